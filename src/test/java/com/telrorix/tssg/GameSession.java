/*
 * Starts MainActivity under Robolectric against a local SdkServer, and offers polling helpers that
 * read what the page received. Tests construct a session, wait on URLs or log lines with the
 * static helpers, and stop the server at the end.
 */
package com.telrorix.tssg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensavia.sdk.constant.SdkConstants;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/** MainActivity started against the SDK server stand-in, with the page's view of it. */
public class GameSession {
    public final SdkServer server = new SdkServer();
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    public GameSession() throws IOException {
        // Must happen before the activity is built, so that startup requests reach the local
        // server.
        SdkConstants.SDK_BASE_URL = server.url();
        // The list is static and shared across tests. Clearing it means waits only see this
        // session's loads.
        RecordingWebView.urls.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Runs the main looper, its clock following, until the condition holds or 8 s pass. */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            // Advances the looper clock by 100 ms per pass so delayed main-thread work runs. The
            // 20 ms real sleep lets background request threads post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Waits for a URL containing text to load and returns it, or null. */
    public static String awaitUrl(String text) {
        // An array, because the lambda cannot assign a local variable.
        String[] found = new String[1];
        await(() -> {
            for (String url : RecordingWebView.urls) {
                if (url.contains(text)) {
                    found[0] = url;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Whether a log line under the tag contains the text. */
    public static boolean hasLog(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }
}
