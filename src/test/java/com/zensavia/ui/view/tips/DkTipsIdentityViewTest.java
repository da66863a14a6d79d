/*
 * Logs the game in through MainActivity before each test. show then builds a ViewStackManager
 * holding the identity tip followed by a plain DkTipsBaseView, and displays the first. Tests find
 * the tip's child views by resource name. nextShown reports that the stack moved on when the tip
 * is detached and the next view is attached. SdkConstants flags and the server's idcard value are
 * set before show or queryUserInfo to steer each branch.
 */
package com.zensavia.ui.view.tips;

import static com.telrorix.tssg.GameSession.await;
import static com.telrorix.tssg.GameSession.awaitUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.telrorix.tssg.GameSession;
import com.telrorix.tssg.RecordingWebView;
import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.utils.ResourcesUtils;
import com.zensavia.ui.activity.DkWebCenterActivity;
import com.zensavia.ui.b.f;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The identity tip shown in a view stack over the game, for a logged-in player. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class DkTipsIdentityViewTest {
    private GameSession game;
    private DkTipsIdentityView identity;
    private DkTipsBaseView next;

    @Before
    public void launch() throws Exception {
        game = new GameSession();
        game.activity.callJavaFunc("login");
        assertNotNull(awaitUrl("loginSuccess"));
    }

    @After
    public void stop() {
        game.server.stop();
    }

    private void show() {
        // Builds a fresh tip and stack on every call, so a test can change SdkConstants flags and
        // show again.
        identity = new DkTipsIdentityView(game.activity);
        next = new DkTipsBaseView(game.activity);
        ViewStackManager stack = new ViewStackManager();
        stack.addView(identity);
        stack.addView(next);
        stack.showNextView(game.activity);
    }

    private View view(String id) {
        return identity.findViewById(ResourcesUtils.getIdByName(game.activity, "id", id));
    }

    private boolean nextShown() {
        // Both conditions are required, so a tip that is removed without the next view appearing
        // does not count as moving on.
        return identity.getParent() == null && next.getParent() != null;
    }

    @Test
    public void cancelShowsOnlyWhenClosableAndMovesOn() {
        // With "0" the cancel text and its divider are hidden. With "1" cancel is visible, and
        // clicking it advances the stack.
        SdkConstants.isShowIdcardClose = "0";
        show();
        assertEquals(View.GONE, view("tv_cancel").getVisibility());
        assertEquals(View.GONE, view("v_divider").getVisibility());
        SdkConstants.isShowIdcardClose = "1";
        show();
        assertEquals(View.VISIBLE, view("tv_cancel").getVisibility());
        view("tv_cancel").performClick();
        assertTrue(nextShown());
    }

    @Test
    public void confirmOpensTheIdentityPageWithTheUsersParams() {
        show();
        view("tv_confirm").performClick();
        assertTrue(identity.isClickSure());
        DkWebCenterActivity page = Robolectric.buildActivity(DkWebCenterActivity.class,
                shadowOf(game.activity).getNextStartedActivity()).setup().get();
        // The expected body is built from f.a()'s userId and userToken, so it matches whatever
        // user and token the server issued at login.
        String expected = "POST " + game.server.url() + "v1/web/indentify/index appid=6065&channel=1&user_id="
                + f.a().userId + "&token=" + f.a().userToken;
        assertEquals(expected, RecordingWebView.urls.get(RecordingWebView.urls.size() - 1));
        TextView title = page.findViewById(ResourcesUtils.getIdByName(page, "id", "tv_title"));
        assertEquals("实名认证", title.getText().toString());
    }

    @Test
    public void eachIdcardAnswerTakesItsBranch() {
        show();
        // The server reports idcard "0" for a user it was given no value for, so the first query
        // shows a toast and leaves the tip attached.
        identity.queryUserInfo();
        assertTrue(await(() -> ShadowToast.shownToastCount() == 1));
        assertEquals("您还未进行实名认证", ShadowToast.getTextOfLatestToast());
        assertNotNull(identity.getParent());

        // idcard "1" makes the tip advance to the next view.
        game.server.setIdcard(f.a().userId, "1");
        identity.queryUserInfo();
        assertTrue(await(this::nextShown));

        // idcard "-1" advances when isUnderAgeEnterGame is "1". With "0", an alert appears
        // instead, and its positive button finishes the game's activity.
        game.server.setIdcard(f.a().userId, "-1");
        SdkConstants.isUnderAgeEnterGame = "1";
        show();
        identity.queryUserInfo();
        assertTrue(await(this::nextShown));

        SdkConstants.isUnderAgeEnterGame = "0";
        show();
        identity.queryUserInfo();
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(identity.getParent());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> game.activity.isFinishing()));
    }
}
