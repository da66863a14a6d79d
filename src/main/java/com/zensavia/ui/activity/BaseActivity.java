/*
 * Base for the SDK's own screens. It shares the loading dialog through LoadingDialogHelper, keeps
 * web links inside a WebView while handing other schemes to the system, and tears a WebView down
 * in a fixed order.
 */
package com.zensavia.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.helper.LoadingDialogHelper;

/**
 * SDK页面的基类
 */
public class BaseActivity extends Activity {

    /**
     * Set in onCreate, so it is null before a subclass's super.onCreate call returns.
     */
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    public void setTitle(String title) {
        super.setTitle(title);
    }

    protected boolean isDialogShowing() {
        return LoadingDialogHelper.isShowing();
    }

    /**
     * The dialog state lives in LoadingDialogHelper, not in this activity, so isDialogShowing
     * reflects whatever that helper holds.
     */
    protected void showLoadingDialog(boolean cancelable) {
        LoadingDialogHelper.showLoadingDialog(this, cancelable);
    }

    protected void dismissLoadingDialog() {
        LoadingDialogHelper.dismissLoadingDialog();
    }

    /**
     * http、https 留在 WebView 中加载；其他协议交给系统打开
     *
     * @return true 表示已交给系统，WebView 不再加载
     */
    protected boolean checkWebJump(String url) {
        // A null URL and the http and https schemes return false, so the WebView loads them
        // itself.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            // For example, a mailto: link opens whichever installed app handles it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            SdkLogUtils.printStackTrace(e);
        }
        // Returns true even when no app could open the link, so the WebView still does not load
        // it.
        return true;
    }

    protected void webViewOnDestroy(WebView webView) {
        if (webView != null) {
            // The view is removed from its parent before destroy, so a destroyed WebView never
            // stays in a layout.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            // Loading stops before child views are removed and the view is destroyed.
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
