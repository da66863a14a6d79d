/*
 * Drives MainActivity's JavaScript-facing calls (login, logout, submit, pay, setTime, back) end to
 * end, against a local SdkServer and the logs under the UCGameSdk and UCSDKManager tags. Each
 * call's answer is observed as a URL that RecordingWebView recorded, for example one containing
 * loginSuccess or payFailed.
 */
package com.telrorix.tssg;

import static com.telrorix.tssg.GameSession.awaitUrl;
import static com.telrorix.tssg.GameSession.hasLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.zensavia.plugin.UCSDKConstants;
import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.ui.b.f;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The game's calls, from the page's side of MainActivity to the stand-ins and back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class MainActivityTest {
    private GameSession game;

    @Before
    public void launch() throws Exception {
        // Static user and AppData state survives between tests in the process, so it is reset
        // before each session starts.
        f.a(null);
        AppData.payInfo = null;
        AppData.roleInfo = null;
        game = new GameSession();
        // Every test starts only after the game URL has loaded.
        assertNotNull(awaitUrl("gameId="));
    }

    @After
    public void stop() {
        game.server.stop();
    }

    /**
     * Logs in through the page call and waits until the page is told of success.
     */
    private void login() {
        game.activity.callJavaFunc("login");
        assertNotNull(awaitUrl("loginSuccess"));
    }

    @Test
    public void launchStartsUpAndLoadsTheGameUrl() {
        String url = awaitUrl("gameId=");
        assertTrue(url, url.startsWith(AppData.gameUrl + "?t="));
        // Fixes the query the game URL ends with: game id, platform, channel, an empty imei and
        // the package name.
        assertTrue(url, url.endsWith("&gameId=6065&platform=0&channel=1&imei=&packageName=com.telrorix.tssg"));
        assertEquals("1", SdkConstants.isShowIdcardClose);
        assertEquals("0", SdkConstants.isUnderAgeEnterGame);
    }

    @Test
    public void initFailureShowsAToast() {
        // With the server stopped, a new activity's startup must fail and show exactly one toast.
        game.server.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(GameSession.await(() -> ShadowToast.shownToastCount() == 1));
        // A zero app id makes the second startup fail as well. The finally block sets a nonzero id
        // back even if the wait fails.
        UCSDKConstants.UCSDK_APP_ID = 0;
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(GameSession.await(() -> ShadowToast.shownToastCount() == 2));
        } finally {
            UCSDKConstants.UCSDK_APP_ID = 1200001;
        }
        assertEquals("初始化失败,请退出游戏重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameHostFilesComeFromAssetsOthersFromTheNetwork() throws Exception {
        WebViewClient client = shadowOf(game.activity.webView).getWebViewClient();
        // The host is matched case-insensitively, and a hashed .css name is still answered from
        // assets as JavaScript with a CORS header.
        WebResourceResponse local = client.shouldInterceptRequest(game.activity.webView, "https://GAME-CDN.example/js/game.min_ab12.css");
        assertEquals("text/javascript", local.getMimeType());
        assertEquals("*", local.getResponseHeaders().get("Access-Control-Allow-Origin"));
        assertEquals("window.localGame = true;\n", new String(local.getData().readAllBytes(), "UTF-8"));
        // A file missing from assets, or a request to a different host, returns null so the
        // WebView fetches it itself.
        assertNull(client.shouldInterceptRequest(game.activity.webView, "https://game-cdn.example/js/missing.js"));
        assertNull(client.shouldInterceptRequest(game.activity.webView, "https://other.example/js/game.min.js"));
    }

    @Test
    public void loginAnswersTheSdkUserAndAFailedServerAnswersLoginFailed() throws Exception {
        login();
        // The user JSON is the second quoted argument in the loaded javascript URL. Splitting on
        // "','" and removing the trailing "')" leaves only the JSON.
        JSONObject user = new JSONObject(awaitUrl("loginSuccess").split("','")[1].replace("')", ""));
        assertEquals(f.a().userId, user.getString("userId"));
        assertEquals(AppData.userInfo.userToken, user.getString("token"));
        // Once the server is down, a second login must report loginFailed.
        game.server.stop();
        game.activity.callJavaFunc("login");
        assertNotNull(awaitUrl("loginFailed"));
    }

    @Test
    public void logoutReloadsTheGame() {
        game.activity.callJavaFunc("logout");
        assertNotNull(awaitUrl("logoutSuccess"));
        // A second URL with gameId= proves that the game page was loaded again.
        assertTrue(GameSession.await(() -> RecordingWebView.urls.stream().filter(u -> u.contains("gameId=")).count() == 2));
    }

    @Test
    public void submitReportsTheRoleOnceLoggedIn() {
        String role = "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLv\":3}";
        // Submitting before login fails and sends nothing.
        game.activity.callJavaFunc("submit", role);
        assertNotNull(awaitUrl("submitFailed"));
        login();
        game.activity.callJavaFunc("submit", role);
        assertNotNull(awaitUrl("submitSuccess"));
        // roleLv 3 must reach the server as roleLevel 3, and the name must be kept as given.
        assertTrue(game.server.roleReports.get(0).get("roleInfo").contains("\"roleId\":\"r1\",\"roleVip\":0,\"roleName\":\"Hero\",\"roleLevel\":3"));
        assertTrue(hasLog("UCGameSdk", "roleId=r1"));
        // A non-numeric balance makes parsing fail. This gives a second submitFailed and no second
        // server report.
        game.activity.callJavaFunc("submit", "{\"roleId\":\"r2\",\"balance\":\"lots\"}");
        assertTrue(GameSession.await(() -> RecordingWebView.urls.stream().filter(u -> u.contains("submitFailed")).count() == 2));
        assertEquals(1, game.server.roleReports.size());
    }

    @Test
    public void payCreatesTheServerOrderAndOpensUcPayWithIt() {
        login();
        // Price 3 times count 2 gives the 6.00 order amount that the UCSDKManager log must show.
        game.activity.callJavaFunc("pay", "{\"orderId\":\"g-1\",\"price\":\"3\",\"count\":2}");
        // The onPayUserExit log marks the end of the pay flow, so the order and log checks are
        // safe to run afterwards.
        assertTrue(GameSession.await(() -> hasLog("UCSDKManager", "onPayUserExit")));
        // Takes the single order the server created, keyed by the server's order id. That id must
        // appear as cpOrderId, and the game's own id g-1 as callbackInfo.
        Map.Entry<String, JSONObject> order = game.server.orders.entrySet().iterator().next();
        assertTrue(hasLog("UCGameSdk", "sign=" + order.getValue().optString("sign")));
        assertTrue(hasLog("UCGameSdk", "cpOrderId=" + order.getKey()));
        assertTrue(hasLog("UCSDKManager", "'orderId':'" + order.getKey() + "''orderAmount':'6.00'"));
        assertTrue(hasLog("UCGameSdk", "callbackInfo=g-1"));
    }

    @Test
    public void payFailsOnBadParamsOrARefusedOrder() {
        game.activity.callJavaFunc("pay", "not json");
        assertNotNull(awaitUrl("payFailed"));
        // Clearing means the second awaitUrl cannot match the first payFailed.
        RecordingWebView.urls.clear();
        // Without an orderId the pay call fails before any server order is created.
        game.activity.callJavaFunc("pay", "{\"price\":\"6\"}");
        assertNotNull(awaitUrl("payFailed"));
        assertTrue(game.server.orders.isEmpty());
    }

    @Test
    public void setTimeReportsThePlayTime() {
        login();
        game.activity.callJavaFunc("setTime");
        assertTrue(GameSession.await(() -> !game.server.playTimeReports.isEmpty()));
        Map<String, String> report = game.server.playTimeReports.get(0);
        assertEquals(f.a().userId, report.get("user_id"));
        // The reported play time must parse as a non-negative integer.
        assertTrue(Integer.parseInt(report.get("play_time")) >= 0);
    }

    @Test
    public void backExitsThroughUcAndKillsTheApp() {
        // Back must finish the activity and kill the process; the UCSDKManager log shows that the
        // call passed through it.
        game.activity.onBackPressed();
        assertTrue(GameSession.await(() -> game.activity.isFinishing()));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(hasLog("UCSDKManager", "onBackPressed"));
    }
}
