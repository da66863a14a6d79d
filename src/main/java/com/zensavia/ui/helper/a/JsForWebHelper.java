/*
 * Exposes methods that page JavaScript can call. Such calls arrive on a WebView background thread,
 * so each one is posted to the UI thread. It is forwarded only when the activity is a
 * DkWebPayActivity; otherwise it is dropped.
 */
package com.zensavia.ui.helper.a;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.zensavia.ui.activity.DkWebPayActivity;

/**
 * 网页中的 "zensavia" 对象；页面的调用在主线程交给支付页面
 */
public class JsForWebHelper {
    private final Activity activity;

    public JsForWebHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only methods with this annotation can be called from the page.
     */
    @JavascriptInterface
    public void payOrderId(final String orderId) {
        // The order id is passed through exactly as the page sent it, including null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof DkWebPayActivity) {
                    ((DkWebPayActivity) activity).payOrderId(orderId);
                }
            }
        });
    }

    @JavascriptInterface
    public void queryOrder() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof DkWebPayActivity) {
                    ((DkWebPayActivity) activity).queryOrder();
                }
            }
        });
    }
}
