/*
 * Exercises the SDK core without MainActivity. One test routes invokePluginMethod calls against a
 * local SdkServer, one checks CustomData's conversions, and one raises login results from a worker
 * thread. Each result goes into results through record, which tags it with the thread it ran on,
 * so the assertions check both order and thread. Asynchronous results are awaited with
 * GameSession.await until the expected count is present.
 */
package com.zensavia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.telrorix.tssg.GameSession;
import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.callback.DkResultCallback;
import com.zensavia.sdk.core.listener.LoginListener;
import com.zensavia.sdk.core.listener.PayListener;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.helper.ResultListenerHelper;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

/** The SDK core's own rules: plugin dispatch, CustomData's typed reads, results on the UI thread. */
@RunWith(RobolectricTestRunner.class)
public class ZensaViaTest {
    private final List<String> results = new ArrayList<>();

    private void record(String result) {
        // Tagging inside the callback itself is what lets the assertions prove that delivery
        // happened on the main looper rather than on the caller's thread.
        results.add(result + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : " off main"));
    }

    @Test
    public void pluginsAnswerOnlyMethodsTheyHave() throws IOException {
        SdkServer server = new SdkServer();
        // Set before init so that the SDK's requests reach this server. The static field is never
        // reset, so it stays set for later tests in the same JVM.
        SdkConstants.SDK_BASE_URL = server.url();
        ZensaVia.getInstance().init(Robolectric.setupActivity(Activity.class));
        ZensaVia.getInstance().setPayListener(new PayListener() {
            public void onSuccess() {
            }

            public void onCancel() {
            }

            public void onFailed(int errCode, String errMsg) {
                record("payFailed " + errCode);
            }
        });
        // An unknown method name and plugin type 7 both return null. The idle looper followed by
        // the empty results shows that neither one reached the pay listener.
        assertNull(ZensaVia.getInstance().invokePluginMethod(0, "noSuchMethod", new CustomData()));
        assertNull(ZensaVia.getInstance().invokePluginMethod(7, "channelPay", new CustomData()));
        ShadowLooper.idleMainLooper();
        assertTrue(results.isEmpty());
        // Only PLUGIN_TYPE_PAY with channelPay reaches the pay listener. With empty CustomData it
        // fails with -107, delivered on the main thread.
        ZensaVia.getInstance().invokePluginMethod(ZensaVia.PLUGIN_TYPE_PAY, "channelPay", new CustomData());
        GameSession.await(() -> !results.isEmpty());
        assertEquals("[payFailed -107 on main]", results.toString());
        server.stop();
    }

    @Test
    public void customDataReadsEachType() throws JSONException {
        CustomData data = new CustomData();
        // Values of mixed types go in. getInteger parses " 34" to 34 despite the leading space,
        // getString renders the int 12 as "12", and a key put with null still counts as contained.
        data.put("int", 12);
        data.put("text", " 34");
        data.put("json", "{\"sign\":\"ab\"}");
        data.put("none", null);
        assertEquals(12, data.getInteger("int"));
        assertEquals(34, data.getInteger("text"));
        assertEquals("12", data.getString("int"));
        assertNull(data.getString("none"));
        assertTrue(data.contains("none"));
        assertFalse(data.contains("other"));
        assertEquals("ab", data.getJSONObject("json").getString("sign"));
    }

    @Test
    public void loginResultsReachListenerAndCallbackOnTheUiThread() throws InterruptedException {
        ZensaVia.getInstance().setLoginListener(new LoginListener() {
            public void onSuccess(UserInfo userInfo) {
                record("listener " + userInfo.userId);
            }

            public void onCancel() {
            }

            public void onFailed(int errCode, String errMsg) {
                record("listener failed " + errMsg);
            }
        });
        Sdk.getInstance().setDkResultCallback(new DkResultCallback() {
            @Override
            public void loginFail(int code, String msg) {
                record("callback failed " + msg);
            }
        });
        final UserInfo user = new UserInfo();
        user.userId = "u1";
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // Both results are raised off the main thread. The empty check after join shows
                // that neither listener nor callback ran synchronously.
                ResultListenerHelper.loginSuccess(user);
                ResultListenerHelper.loginFail(3, "no");
            }
        });
        thread.start();
        thread.join();
        assertTrue(results.isEmpty());
        // Three entries are expected. loginSuccess reaches only the listener, while loginFail
        // reaches the DkResultCallback first and then the LoginListener.
        GameSession.await(() -> results.size() == 3);
        assertEquals("[listener u1 on main, callback failed no on main, listener failed no on main]", results.toString());
    }
}
