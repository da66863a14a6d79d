/*
 * Runs the activity through a full lifecycle and checks that each step reaches the UCSDKManager
 * log. After destroy, a login is still logged under the UCGameSdk tag, but no login verification
 * result is logged.
 */
package com.telrorix.tssg;

import static com.telrorix.tssg.GameSession.hasLog;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensavia.sdk.ZensaVia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** In a process of its own: destroying the activity unregisters the UC receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class LifecycleTest {

    @Test
    public void lifecycleReachesTheUcManagerAndDestroyUnregistersUc() throws Exception {
        GameSession game = new GameSession();
        // Steps through pause, stop, restart, start, resume, pause, stop and destroy, so every
        // callback in the loop below fires at least once.
        game.controller.pause().stop().restart().start().resume().pause().stop().destroy();
        for (String call : new String[]{"onPause", "onStop", "onRestart", "onStart", "onResume", "onDestroy"}) {
            assertTrue(call, hasLog("UCSDKManager", call));
        }
        ZensaVia.getInstance().login();
        // Runs the main-thread work queued by login before the log is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(hasLog("UCGameSdk", "login"));
        // No verification result after destroy shows that the receiver is no longer registered.
        assertFalse(hasLog("UCSDKManager", "channelLoginVerifyResult"));
        game.server.stop();
    }
}
