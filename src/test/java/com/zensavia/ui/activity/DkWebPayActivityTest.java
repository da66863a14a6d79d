/*
 * Each test starts a GameSession with its local SdkServer and waits for the first page load
 * carrying gameId=. The server is stopped after every test. openPayPage calls
 * DkWebPayActivity.openActivity, then builds the activity from the intent it started, so the page
 * goes through its real lifecycle. Page behaviour is observed through RecordingWebView's URL list
 * and through the JavaScript interface registered as "zensavia".
 */
package com.zensavia.ui.activity;

import static com.telrorix.tssg.GameSession.awaitUrl;
import static com.telrorix.tssg.GameSession.hasLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.telrorix.tssg.GameSession;
import com.telrorix.tssg.RecordingWebView;
import com.zensavia.sdk.utils.ResourcesUtils;
import com.zensavia.ui.helper.a.JsForWebHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The web pay page, with the game listening for the pay result. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class DkWebPayActivityTest {
    private GameSession game;

    @Before
    public void launch() throws Exception {
        game = new GameSession();
        // Waiting for the gameId= load ensures startup has finished before a test opens the pay
        // page.
        assertNotNull(awaitUrl("gameId="));
    }

    @After
    public void stop() {
        game.server.stop();
    }

    private ActivityController<DkWebPayActivity> openPayPage() {
        // The query "?a=1&b=2" is expected back as the POST body "a=1&b=2" to v1/pay/sdkpay, with
        // the leading '?' dropped.
        DkWebPayActivity.openActivity(game.activity, "?a=1&b=2");
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        // setup runs create through resume, so the page has issued its load before the caller
        // inspects it.
        return Robolectric.buildActivity(DkWebPayActivity.class, intent).setup();
    }

    private static WebView webView(DkWebPayActivity page) {
        return page.findViewById(ResourcesUtils.getIdByName(page, "id", "wv_content"));
    }

    @Test
    public void openingPostsToSdkPayAndClosingUnqueriedCancels() {
        ActivityController<DkWebPayActivity> page = openPayPage();
        assertTrue(RecordingWebView.urls.contains("POST " + game.server.url() + "v1/pay/sdkpay a=1&b=2"));
        // Destroying the page without any order query is what reports payCancel to the game.
        page.pause().stop().destroy();
        assertNotNull(awaitUrl("payCancel"));
    }

    @Test
    public void queryingAnOrderReportsUnpaidThenPaid() {
        // Logging in comes first, because the server refuses queryorder with code 1002 when the
        // token is unknown.
        game.activity.callJavaFunc("login");
        assertNotNull(awaitUrl("loginSuccess"));
        DkWebPayActivity page = openPayPage().get();
        JsForWebHelper js = (JsForWebHelper) shadowOf(webView(page)).getJavascriptInterface("zensavia");
        // payOrderId must come before queryOrder. ZV1 was never marked paid, so the server answers
        // 2001, and the page reports payFailed and finishes.
        js.payOrderId("ZV1");
        js.queryOrder();
        assertNotNull(awaitUrl("payFailed"));
        assertTrue(page.isFinishing());
        assertTrue(hasLog("OrderQueryHelper", "query ZV1 2001 order ZV1 is unpaid"));

        // Marking ZV2 paid before opening a second page makes the same call sequence end in
        // paySuccess instead.
        game.server.markPaid("ZV2");
        page = openPayPage().get();
        js = (JsForWebHelper) shadowOf(webView(page)).getJavascriptInterface("zensavia");
        js.payOrderId("ZV2");
        js.queryOrder();
        assertNotNull(awaitUrl("paySuccess"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void onlyHttpLinksStayInThePage() {
        WebView webView = webView(openPayPage().get());
        // A non-http scheme returns true and is handed to the system as an ACTION_VIEW intent. An
        // https link returns false, so the WebView loads it itself.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://pay?id=1"));
        Intent view = shadowOf(game.activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("weixin://pay?id=1", view.getDataString());
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://pay.example/x"));
    }
}
