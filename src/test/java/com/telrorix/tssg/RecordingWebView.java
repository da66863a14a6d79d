/*
 * Robolectric shadow that records, in order, every URL a WebView loads or posts to, so tests can
 * wait for the page's answers.
 */
package com.telrorix.tssg;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Records every URL a WebView loads or posts to, in order. */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    /**
     * A static, copy-on-write list, because background threads add to it while tests iterate over
     * it.
     */
    public static final List<String> urls = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        // The shadow's own loadUrl still runs, so other shadow state stays consistent.
        super.loadUrl(url);
        urls.add(url);
    }

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        // Recorded with a "POST " prefix and the body decoded as UTF-8, so awaitUrl can match the
        // posted parameters. The shadow's postUrl is not called.
        urls.add("POST " + url + " " + new String(postData, StandardCharsets.UTF_8));
    }
}
