/*
 * Shows an identity-check prompt as one step in the SDK view stack, and moves to the next view
 * once the check allows it. setupUI inflates the layout by resource name and shows the cancel
 * button only when a flag in SdkConstants allows closing. Confirm opens the verification web page
 * and sets isClickSure. queryUserInfo clears that flag and fetches the user's status again; a
 * verified user, or an under-age user when the config allows, moves on to the next view, and
 * anything else is stopped with an exit dialog or a toast. Cancel moves to the next view at once.
 */
package com.zensavia.ui.view.tips;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.callback.DialogSureCallback;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.utils.GsonUtils;
import com.zensavia.sdk.utils.ResourcesUtils;
import com.zensavia.sdk.utils.SdkHandlerUtils;
import com.zensavia.ui.activity.DkWebCenterActivity;
import com.zensavia.ui.b.b;
import com.zensavia.ui.b.UrlConfig;
import com.zensavia.ui.b.e;
import com.zensavia.ui.b.f;
import com.zensavia.ui.bean.http.WebRequestBean;
import com.zensavia.ui.c.j;
import com.zensavia.ui.helper.CommonHelper;
import com.zensavia.ui.helper.DialogHelper;
import com.zensavia.ui.helper.LoadingDialogHelper;
import com.zensavia.ui.helper.ToastHelper;

public class DkTipsIdentityView extends DkTipsBaseView implements View.OnClickListener{

    private final String TAG = DkTipsIdentityView.class.getSimpleName();

    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private View v_divider;

    /**
     * Set true when confirm opens the web page, and cleared at the start of each queryUserInfo.
     */
    private boolean isClickSure = false;

    public DkTipsIdentityView(Context context) {
        super(context);
        setupUI();
    }

    public DkTipsIdentityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupUI();
    }

    public DkTipsIdentityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupUI();
    }

    private void setupUI() {
        if (checkConfigParams()) {

            // Child views are looked up by resource name at runtime, so the ids in the layout must
            // match these strings.
            LayoutInflater.from(mActivity).inflate(
                    ResourcesUtils.getIdByName(mActivity, "layout", "dk_sdk_include_identity"), this);

            tv_title        = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_title"));

            tv_content        = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_content"));

            tv_cancel        = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_cancel"));

            tv_confirm        = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_confirm"));

            v_divider        = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "v_divider"));

            tv_cancel.setOnClickListener(this);
            tv_confirm.setOnClickListener(this);

            // Only the exact value "1" shows cancel and its divider; any other value, null
            // included, hides both.
            if ("1".equals(SdkConstants.isShowIdcardClose)) {
                tv_cancel.setVisibility(VISIBLE);
                v_divider.setVisibility(VISIBLE);
            } else {
                tv_cancel.setVisibility(GONE);
                v_divider.setVisibility(GONE);
            }
        }
    }

    public boolean isClickSure() {
        return isClickSure;
    }

    public void queryUserInfo() {
        isClickSure = false;

        // The loading dialog is dismissed in both the success and the failure callback.
        LoadingDialogHelper.showLoadingDialog(mActivity, false);

        e.a(mActivity, new j() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                LoadingDialogHelper.dismissLoadingDialog();

                String idcard = userInfo.idcard;
                // "1" moves on. "-1" moves on only when isUnderAgeEnterGame is "1"; otherwise a
                // dialog whose only button kills the app is shown. Any other value, null included,
                // shows a toast and stays on this view.
                if ("1".equals(idcard)) {
                    showNextView();
                } else if ("-1".equals(idcard)) {
                    if ("1".equals(SdkConstants.isUnderAgeEnterGame)) {
                        showNextView();
                    } else {
                        DialogHelper.showCallbackTipsDialog(mActivity, "认证结果", "您当前身份认证信息为未成年人，禁止进入游戏，如有疑问请联系客服。",
                            "退出游戏", Gravity.LEFT | Gravity.CENTER_VERTICAL, new DialogSureCallback() {
                            @Override
                            public void onSure(Dialog dialog) {
                                Sdk.getInstance().killApp();
                            }
                        });
                    }
                } else {
                    ToastHelper.s("您还未进行实名认证");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                LoadingDialogHelper.dismissLoadingDialog();

                // On failure the returned message is shown and the view stays, so the query can be
                // run again.
                ToastHelper.s(msg);
            }
        }, f.a());
    }

    public void showNextView() {
        // The stack advances after a 200 ms delay rather than at once.
        SdkHandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewStackManager.showNextView(mActivity);
            }
        }, 200);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == tv_confirm.getId()) {
            String webIdentify = UrlConfig.getWebIdentify();
            // The web request is built from the identify URL and a new WebRequestBean serialized
            // with Gson; its HTTP params become the URL parameters for the web page.
            b webRequest = new b(webIdentify, GsonUtils.getGson().toJson(new WebRequestBean()));
            String urlParams = CommonHelper.getUrlObjectParams(webRequest.getHttpParams().getParams());
            DkWebCenterActivity.openActivity(mActivity, webIdentify, "实名认证", urlParams);
            isClickSure = true;
        } else if (v.getId() == tv_cancel.getId()) {
            // Cancel advances straight away, without the 200 ms delay used by showNextView.
            viewStackManager.showNextView(mActivity);
        }
    }
}
