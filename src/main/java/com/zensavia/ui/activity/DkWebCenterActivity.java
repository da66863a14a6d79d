/*
 * Shows a web page inside the SDK's own layout and opens it with a POST whose body is the caller's
 * parameter string. openActivity packs the URL, title and parameters into the intent, and onCreate
 * reads them back under the same keys. onCreate then binds views looked up by resource name,
 * enables scripts and DOM storage, and posts to the URL. Every navigation inside the page goes
 * through checkWebJump. onDestroy hands the WebView to webViewOnDestroy before the base teardown.
 */
package com.zensavia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zensavia.sdk.utils.ResourcesUtils;

/**
 * 通用网页：以 POST 方式打开带参数的页面
 */
public class DkWebCenterActivity extends BaseActivity implements View.OnClickListener {

    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";
    private static final String KEY_URL_PARAMS = "urlParams";

    private WebView wv_content;
    private TextView tv_title;

    /**
     * The three extras must use the keys onCreate reads. paramsStr may be null, and the page is
     * then posted with an empty body.
     */
    public static void openActivity(Activity activity, String url, String title, String paramsStr) {
        Intent intent = new Intent(activity, DkWebCenterActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL_PARAMS, paramsStr);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are resolved from names at runtime, so renaming them in the
        // resources means changing these strings too.
        setContentView(ResourcesUtils.getIdByName(mActivity, "layout", "dk_sdk_activity_web"));
        wv_content = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "wv_content"));
        tv_title = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_title"));
        findViewById(ResourcesUtils.getIdByName(mActivity, "id", "iv_return")).setOnClickListener(this);
        findViewById(ResourcesUtils.getIdByName(mActivity, "id", "iv_cancel")).setOnClickListener(this);
        // The overridden setTitle below writes into tv_title, so this call has to come after
        // tv_title is bound.
        setTitle(getIntent().getStringExtra(KEY_TITLE));

        wv_content.getSettings().setJavaScriptEnabled(true);
        wv_content.getSettings().setDomStorageEnabled(true);
        wv_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When checkWebJump returns true, the WebView does not load the URL itself.
                return checkWebJump(url);
            }
        });
        String paramsStr = getIntent().getStringExtra(KEY_URL_PARAMS);
        // The body is the string's bytes in the default charset, for example "a=1&b=2". A missing
        // extra becomes a zero-length body rather than null.
        wv_content.postUrl(getIntent().getStringExtra(KEY_URL), paramsStr == null ? new byte[0] : paramsStr.getBytes());
    }

    @Override
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Both the return and the cancel icon simply close the page.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the WebView is released while the activity is still
        // valid.
        webViewOnDestroy(wv_content);
        super.onDestroy();
    }
}
