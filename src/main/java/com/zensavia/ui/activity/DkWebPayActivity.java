/*
 * Shows the web payment page inside a WebView and turns its outcome into one pay result for the
 * caller. openActivity passes a query-style parameter string, and setupData strips any leading '?'
 * and POSTs it to the pay URL from UrlConfig. The WebViewClient shows a loading dialog on each
 * page start and hides it on finish or error, and it runs every navigated URL through checkWebJump
 * exactly once, using the isLoadingUrl flag. payOrderId and queryOrder are public and must be
 * called in that order: the first stores the order id, the second starts one delayed order query.
 * If no query has started by onDestroy, the page reports a cancelled payment; otherwise the query
 * callback reports success or failure and closes the page.
 */
package com.zensavia.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.utils.ResourcesUtils;
import com.zensavia.sdk.utils.SdkHandlerUtils;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.b.UrlConfig;
import com.zensavia.ui.b.OrderQueryHelper;
import com.zensavia.ui.bean.http.pay.QueryOrderResultBean;
import com.zensavia.ui.c.OrderQueryCallback;
import com.zensavia.ui.helper.LoadingDialogHelper;
import com.zensavia.ui.helper.a.JsForWebHelper;

/**
 * 支付页面使用 WebView 支付
 */
public class DkWebPayActivity extends BaseActivity implements View.OnClickListener{
    /**通用日志tag*/
    public static final String TAG = "DkWebPayActivityTAG";

    /**支付页面需要的参数，以 POST 方式提交给支付页面 */
    private static final String KEY_URL_PARAMS = "urlParams";
    /**布局中的 {@link WebView} */
    private WebView wv_content;
    /**布局中的返回按钮*/
    private ImageView iv_return;
    /**布局中的关闭按钮*/
    private ImageView iv_cancel;
    /**布局中显示标题的 {@link TextView}*/
    private TextView tv_title;
    /**支付订单ID*/
    private String orderId = null;
    /**是否已经开始查询订单，防止重复查询*/
    private boolean isResumeToQueryOrder = false;
    /**是否已发起订单查询，未查询时关闭页面视为取消支付*/
    private boolean isQueryOrder = false;
    /**shouldOverrideUrlLoading 已检查过跳转时为 true，onPageStarted 中不再重复检查*/
    private boolean isLoadingUrl;

    /**
     * 处理url中的js操作
     */
    private JsForWebHelper jsForWebHelper;

    /**
     * 跳转支付页面
     * @param activity 传递过来的 activity
     * @param paramsStr 远程拼接的参数字符串
     */
    public static void openActivity(Activity activity, String paramsStr) {
        // A null activity or an empty string makes this a no-op, so no page opens and no result is
        // reported from here. The string travels as an intent extra and later becomes the POST
        // body.
        if (activity != null && !TextUtils.isEmpty(paramsStr)) {
            Intent intent = new Intent(activity, DkWebPayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra(KEY_URL_PARAMS, paramsStr);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is looked up by name at run time. setupUI must come next because it finds
        // views in this layout, and setupData needs the WebView that setupUI stores.
        setContentView(ResourcesUtils.getIdByName(mActivity, "layout", "dk_sdk_activity_web"));
        setupUI();
        setupData();
    }

    /**
     * 设置 标题
     */
    @Override
    public void setTitle(String title) {
        // tv_title is assigned only in setupUI, so this override works only after setupUI has run.
        tv_title.setText(title);
    }

    /**
     * 初始化布局
     */
    private void setupUI() {
        wv_content = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "wv_content"));
        iv_return = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "iv_return"));
        iv_cancel = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "iv_cancel"));
        tv_title = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_title"));

        setTitle("充值中心");
        iv_cancel.setOnClickListener(this);
        iv_return.setOnClickListener(this);
    }

    /**
     * 加载所需要的数据
     * url【 {@link #KEY_URL_PARAMS} 】支付时的参数设置
     */
    private void setupData() {
        String paramsStr = getIntent().getStringExtra(KEY_URL_PARAMS);
        // For example, "?a=1&b=2" becomes "a=1&b=2", so the POST body is a plain form string
        // without the query marker.
        if (!TextUtils.isEmpty(paramsStr) && paramsStr.startsWith("?")) {
            paramsStr = paramsStr.substring(1);
        }

        // The client and settings are installed before postUrl, so the first load already has
        // JavaScript, DOM storage and the loading-dialog hooks.
        initWebView(wv_content);

        // With an empty string nothing is posted and the WebView stays blank. Closing the page
        // then reports cancellation from onDestroy.
        if (!TextUtils.isEmpty(paramsStr)) {
            wv_content.postUrl(UrlConfig.getWebSdkPay(), paramsStr.getBytes());
        }

        jsForWebHelper = new JsForWebHelper(mActivity);
        // Page JavaScript can call the helper's exposed methods through this fixed object name.
        wv_content.addJavascriptInterface(jsForWebHelper, "zensavia");
    }

    /**
     * 初始化 WebView
     */
    private void initWebView(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                SdkLogUtils.i(TAG, "onPageStarted");
                // The check stops a second dialog from stacking up when a redirect starts another
                // page before the first one finishes.
                if (!isDialogShowing()) {
                    SdkLogUtils.i(TAG, "onPageStarted showLoadingDialog");
                    showLoadingDialog(true);
                }

                // The URL is checked here only when shouldOverrideUrlLoading has not already
                // checked it. This covers the initial postUrl load, because WebView does not pass
                // app-initiated loads to shouldOverrideUrlLoading.
                if (!isLoadingUrl){
                    checkWebJump(url);
                    SdkLogUtils.i(TAG, "onPageStarted：checkWebJump url "+url);
                }

                // The flag is reset so that the next page start with no override check before it
                // is checked again.
                isLoadingUrl = false;
            }

            // 由 checkWebJump 判断是否拦截本次跳转
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The flag is set first so that the matching onPageStarted skips a second
                // checkWebJump for the same URL. A true result stops the WebView from loading the
                // URL itself.
                isLoadingUrl = true;
                boolean jump = checkWebJump(url);
                SdkLogUtils.i(TAG, "shouldOverrideUrlLoading：url "+url+"---jump "+jump);

                return jump;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Newer WebView versions call this overload. It passes the URL string to the other
                // overload, so both paths set the flag and share one check.
                return this.shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Every finish and error callback dismisses the dialog shown in onPageStarted, so
                // a failed load does not leave it covering the page.
                dismissLoadingDialog();

                SdkLogUtils.i(TAG, "onPageFinished");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                dismissLoadingDialog();

                SdkLogUtils.i(TAG, "onReceivedError1");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                dismissLoadingDialog();
                SdkLogUtils.i(TAG, "onReceivedError2");
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                dismissLoadingDialog();

                SdkLogUtils.i(TAG, "onReceivedHttpError");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // By default the base handler cancels the request, so a page with a certificate
                // error is not shown.
                super.onReceivedSslError(view, handler, error);

                dismissLoadingDialog();

                SdkLogUtils.i(TAG, "onReceivedSslError");
            }
        });

        webView.setWebChromeClient(new WebChromeClient());

        // 监听下载，只记录下载链接
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are only logged, and nothing is fetched.
                SdkLogUtils.i(TAG, "onDownloadStart：url "+url);
            }
        });

        // 设置是否启用js
        webView.getSettings().setJavaScriptEnabled(true);
        //设置自动加载图片
        webView.getSettings().setLoadsImagesAutomatically(true);
        // 开启 DOM 存储功能
        webView.getSettings().setDomStorageEnabled(true);
        //设置默认编码
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // 允许js自动打开窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 不使用缓存，只从网络获取数据
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * 销毁页面
     */
    @Override
    protected void onDestroy() {
        webViewOnDestroy(wv_content);
        super.onDestroy();

        SdkLogUtils.i(TAG, "onDestroy 支付页面关闭了" + orderId);

        // Both dialogs are closed: this page's loading dialog and the shared one that queryOrder
        // opens, so neither outlives the activity.
        dismissLoadingDialog();
        LoadingDialogHelper.dismissLoadingDialog();

        // When no query has started, either because there is no order id or because queryOrder was
        // never called, closing counts as a cancelled payment. Once a query has started, its
        // callback reports success or failure instead.
        if (!isQueryOrder) {
            ResultListenerHelper.payCancel();
            SdkLogUtils.i(TAG, "onDestroy payCancel");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (wv_content != null) {
            // The WebView is paused and resumed along with the activity.
            wv_content.onPause();
        }

        SdkLogUtils.i(TAG, "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (wv_content != null) {
            wv_content.onResume();
        }

        SdkLogUtils.i(TAG, "onResume");
    }

    @Override
    public void onClick(View v) {
        // Both buttons only close the page. onDestroy then decides whether to report a
        // cancellation or leave the result to a running query.
        if (v.getId() == iv_return.getId()) {
            finish();
        } else if (v.getId() == iv_cancel.getId()) {
            finish();
        }
    }

    /**
     * 检查订单
     */
    public void queryOrder() {
        SdkLogUtils.i(TAG, "检查订单：" + orderId + "-------"+!isResumeToQueryOrder);
        // For example, after payOrderId("A1"), the first call sets the flag and queries and a
        // second call is skipped. A call made before any order id exists only logs, and it leaves
        // the flag unset, so a later call can still start the query.
        if (!TextUtils.isEmpty(orderId) && !isResumeToQueryOrder) {
            isResumeToQueryOrder = true;
            queryOrder(orderId);
        }
    }

    /**
     * 支付订单ID
     *
     * @param orderId 订单ID
     */
    public void payOrderId(String orderId) {
        // This only stores the id, and a later queryOrder call is what acts on it. The private
        // queryOrder captures its own copy, so changing the id afterwards does not change a query
        // that has already started.
        this.orderId = orderId;
        SdkLogUtils.i(TAG, "payOrderId："+orderId);
    }

    /**
     * 延迟1s 进行订单查询，查询订单
     */
    private void queryOrder(final String orderId) {
        // This is set before the delay, so closing the page during the wait no longer reports a
        // cancellation.
        isQueryOrder = true;

        SdkLogUtils.i(TAG, "queryOrder："+orderId);
        // This shared dialog is closed in onDestroy through LoadingDialogHelper.
        LoadingDialogHelper.showLoadingDialog(this.mActivity,  false);
        final OrderQueryHelper orderQueryHelper = OrderQueryHelper.getInstance();
        final OrderQueryCallback callback = new OrderQueryCallback() {
            @Override
            public void onSuccess(QueryOrderResultBean queryOrderResultBean) {
                if (queryOrderResultBean != null) {
                    SdkLogUtils.i(TAG, "查询订单成功："+queryOrderResultBean.toString());
                }

                // 充值成功
                ResultListenerHelper.paySuccess();

                // 关闭支付页面
                if (!isFinishing()) {
                    finish();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                SdkLogUtils.i(TAG, "查询订单失败："+code+":"+message);
                // 充值失败
                ResultListenerHelper.payFail(code, message);

                // 关闭支付页面
                if (!isFinishing()) {
                    finish();
                }
            }
        };
        // The singleton's stop flag is cleared first, so a helper whose query was stopped earlier
        // will run this one.
        orderQueryHelper.isQueryStopped = false;
        // The query starts 1000 ms after this call, through SdkHandlerUtils.
        SdkHandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                orderQueryHelper.orderQueryPay(mActivity, orderId, callback);
            }
        }, 1000L);
    }
}
