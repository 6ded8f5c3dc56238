/*
 * Robolectric tests that launch the H5 game page through H5GameLauncher and check the float view
 * it puts on the page: where it sits, which lifecycle stat events it logs, that a second attach
 * replaces it, what each panel button does, and how the reward and video-ad flow reaches it. Stat
 * events are checked by scanning ShadowLog entries under the StatRecorder tag. Each test clears
 * that log before the steps whose events it asserts. openGame is the shared entry: it starts the
 * launcher, takes the started intent and drives H5GamePage through setup, so the float view is
 * already in the content frame when a test begins.
 */
package com.daltedex.smartdialer.thirdgame.leto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.daltedex.smartdialer.thirdgame.view.GameFloatView;
import com.daltedex.testutil.Await;
import com.game.baseutil.withdraw.WithdrawActivity;
import com.game.matrix_crazygame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import stubs.game.H5GamePage;

@RunWith(RobolectricTestRunner.class)
public class H5GameFloatViewTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Returns true when any StatRecorder log line names the h5 game path, the event wrapped in
     * double quotes and the game title that openGame passes. Matching the quoted name keeps a
     * short event name from matching inside a longer one that contains it.
     */
    private static boolean recorded(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatRecorder")) {
            if (item.msg.contains("path_h5game") && item.msg.contains("\"" + event + "\"")
                    && item.msg.contains("Idiom Quest")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the direct children of content that carry the float container id. findViewById stops
     * at the first match, so only this count can show that no duplicate was left behind.
     */
    private static int floatViews(ViewGroup content) {
        int n = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            n += content.getChildAt(i).getId() == R.id.game_float_container ? 1 : 0;
        }
        return n;
    }

    /**
     * setup() runs create, start and resume, so the float view already exists when this returns.
     */
    private ActivityController<H5GamePage> openGame() {
        H5GameLauncher.start(app, "g100", "Idiom Quest");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(H5GamePage.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(H5GamePage.class, intent).setup();
    }

    @Test
    public void gameLaunchAttachesOneFloatViewThatFollowsThePage() {
        // The log is cleared before openGame because the show event is logged during setup inside
        // it.
        ShadowLog.clear();
        ActivityController<H5GamePage> page = openGame();
        ViewGroup content = page.get().findViewById(android.R.id.content);
        View first = content.findViewById(R.id.game_float_container);
        assertTrue(first instanceof H5GameFloatView);
        assertEquals(View.VISIBLE, first.getVisibility());
        // Top-start gravity in the FrameLayout params pins the view to the corner of the content
        // frame.
        assertEquals(Gravity.START | Gravity.TOP, ((FrameLayout.LayoutParams) first.getLayoutParams()).gravity);
        assertTrue(recorded("h5_game_show"));

        // A pause and resume round trip logs the pause-time event, and the full teardown
        // afterwards logs play time and must detach the view.
        page.pause().resume();
        assertTrue(recorded("h5_game_pause_time"));
        page.pause().stop().destroy();
        assertTrue(recorded("h5_game_play_time"));
        assertNull(first.getParent());
    }

    @Test
    public void secondAttachReplacesTheFirst() {
        Activity page = openGame().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        View first = content.findViewById(R.id.game_float_container);
        // attach is called on a page that already holds the float view added at launch.
        GameFloatView second = H5GameFloatView.attach(page);
        assertNotSame(first, second);
        assertNull(first.getParent());
        assertSame(second, content.findViewById(R.id.game_float_container));
        // This is checked separately because findViewById returning second does not rule out a
        // second child with the same id.
        assertEquals(1, floatViews(content));
    }

    @Test
    public void eachPanelButtonRunsItsBodyAndRecords() {
        Activity page = openGame().get();
        View view = page.findViewById(R.id.game_float_container);
        View leftPanel = view.findViewById(R.id.ll_float_left);

        // Each toggle flips the left panel. Starting from launch, i=0 (logo) gives VISIBLE, i=1
        // (left toggle) gives GONE and i=2 (right toggle) gives VISIBLE again, so the expected
        // state alternates with i.
        int[] toggles = {R.id.iv_float_logo, R.id.tv_float_left_toggle, R.id.tv_float_right_toggle};
        for (int i = 0; i < toggles.length; i++) {
            ShadowLog.clear();
            view.findViewById(toggles[i]).performClick();
            assertEquals(i % 2 == 0 ? View.VISIBLE : View.GONE, leftPanel.getVisibility());
            assertTrue(recorded("h5_game_avatar_click") && recorded("h5_game_float_all_show"));
        }
        // getNextStartedActivity consumes the intent it returns, so each pass sees only the start
        // caused by its own click.
        for (int id : new int[]{R.id.tv_float_left_withdraw, R.id.tv_float_right_withdraw}) {
            ShadowLog.clear();
            view.findViewById(id).performClick();
            assertEquals(WithdrawActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(recorded("h5_game_withdraw_click"));
        }
        // After the left exit the page already reports finishing, so on the right exit it is the
        // recorded event that shows this button also ran.
        for (int id : new int[]{R.id.tv_float_left_exit, R.id.tv_float_right_exit}) {
            ShadowLog.clear();
            view.findViewById(id).performClick();
            assertTrue(page.isFinishing());
            assertTrue(recorded("h5_game_exit_click"));
        }
    }

    /**
     * Clicks the first view in the window whose text matches. findViewsWithText matches by
     * case-insensitive containment, and get(0) throws if nothing is found.
     */
    private static void press(Activity page, String text) {
        ArrayList<View> found = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void firstLoadCoinsAndTheHostsRewardAndVideoAdReachTheFloatView() {
        ShadowLog.clear();
        Activity page = openGame().get();
        View view = page.findViewById(R.id.game_float_container);
        // The first-load coin toast appears asynchronously, so the test waits for any toast before
        // it reads the toast's custom view.
        Await.until(() -> ShadowToast.getLatestToast() != null);
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("+0.01元", ((TextView) toast.findViewById(R.id.tv_reward_toast_amount)).getText().toString());
        assertTrue(recorded("h5_game_first_reward_show"));

        View tips = view.findViewById(R.id.tv_float_reward_tips);
        // Pressing the host's reward button must show the float view's reward tips and log the
        // reward-show event.
        press(page, "领奖");
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertTrue(recorded("h5_game_reward_show"));
        // The float view hides while the video ad plays. Advancing the main looper by three
        // seconds lets the ad close, after which the view is back and the tips are gone.
        press(page, "看视频");
        assertEquals(View.GONE, view.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, tips.getVisibility());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(recorded("h5_reward_ad_shown") && recorded("h5_reward_ad_closed"));
    }
}
