/*
 * Runs MainActivity as an interactive console session under Robolectric. play builds a GameSession
 * and reads console lines, turning each into a back press or a callJavaFunc call. After each
 * command, settle advances the main looper and print reports whatever is new. The three counters
 * persist across settle calls, so each URL, log line and toast is printed once. main starts JUnit
 * on this class so that play runs inside the Robolectric runner.
 */
package com.telrorix.tssg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.List;

/**
 * The start: MainActivity under Robolectric against the SDK server stand-in on loopback. Each line
 * typed is the page's side of the bridge, "FUNCTION [JSON]" as callJavaFunc takes it (login,
 * logout, submit, pay, setTime), or "back"; "quit" or the end of input stops it. It prints each URL
 * the WebView loads, the toasts, and what the stand-ins received. It is no test: its name keeps it
 * out of mvn test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class Start {
    /**
     * Index into RecordingWebView.urls up to which print has already printed; like the two
     * counters below it, it only grows.
     */
    private int urlsShown;
    /**
     * Index into ShadowLog's list; it advances past every log line, including those print skips,
     * so none is examined twice.
     */
    private int logsShown;
    /**
     * Number of toasts already printed, compared against ShadowToast.shownToastCount.
     */
    private int toastsShown;

    public static void main(String[] args) {
        // Going through JUnitCore, rather than calling play directly, is what applies the
        // Robolectric runner and the RecordingWebView shadow named in the annotations.
        JUnitCore.main(Start.class.getName());
    }

    @Test
    public void play() throws Exception {
        GameSession game = new GameSession();
        System.out.println("SDK server stand-in at " + game.server.url());
        // Lets startup run and prints its output before the prompt appears.
        settle();
        System.out.println("Type: login | logout | submit {json} | pay {json} | setTime | back | quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            line = line.trim();
            if (line.equals("back")) {
                game.activity.onBackPressed();
            } else if (!line.isEmpty()) {
                // Example: "pay {\"a\":1}" splits at the first space into function "pay" and
                // argument "{\"a\":1}". "login" has no space, so it passes null as the argument.
                int space = line.indexOf(' ');
                game.activity.callJavaFunc(space < 0 ? line : line.substring(0, space),
                        space < 0 ? null : line.substring(space + 1).trim());
            }
            settle();
            // Checked after settle, so any finish caused by work that the command posted has had a
            // chance to run.
            if (game.activity.isFinishing()) {
                System.out.println("the game has exited");
                break;
            }
        }
        game.server.stop();
    }

    /** Runs the app until nothing new has shown for half a second, printing what shows. */
    private void settle() throws InterruptedException {
        // Stops once 500 ms of real time pass with nothing new printed, or after 10 s at most even
        // if output keeps coming. Each round advances the looper clock by 100 ms and sleeps 20 ms
        // so that other threads can answer.
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 10000;
        while (System.currentTimeMillis() - quietSince < 500 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (print()) {
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }

    private boolean print() {
        boolean shown = false;
        for (; urlsShown < RecordingWebView.urls.size(); urlsShown++, shown = true) {
            System.out.println("WebView: " + RecordingWebView.urls.get(urlsShown));
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem item = logs.get(logsShown);
            // Only these two tags count as something shown; other log lines are passed over
            // silently.
            if (item.tag.equals("UCGameSdk") || item.tag.equals("SdkServer")) {
                System.out.println(item.tag + " received: " + item.msg);
                shown = true;
            }
        }
        for (; toastsShown < ShadowToast.shownToastCount(); toastsShown++, shown = true) {
            // Only the latest toast's text is available. If two toasts appear before one print,
            // both lines show the later toast's text.
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        return shown;
    }
}
