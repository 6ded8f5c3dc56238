/*
 * Exercises the wheel-pan feature under Robolectric: opening the page through ShoppingManager, a
 * draw, the no-plays-left and too-few-tickets dialogs, the play API's error mapping, the from-code
 * picked by installed packages, and the detention dialogs shown on leaving. Each test starts with
 * ShoppingManager initialised, debug on, token "tk" and both detention switches set to "1".
 * MigData.serve(path, json) replaces single responses, and restore() in tearDown undoes them.
 * WheelPanController is a singleton, so the values a test sets on it (tickets, plays left, entered
 * flag) are the ones the activity under test reads.
 */
package com.daltedex.mig.shopping.wheelpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.daltedex.mig.shopping.MigData;
import com.daltedex.mig.shopping.ShoppingManager;
import com.daltedex.mig.shopping.api.WheelPanApi;
import com.daltedex.mig.shopping.debug.model.TestController;
import com.daltedex.mig.shopping.net.ApiException;
import com.daltedex.mig.shopping.wheelpan.model.WheelPanController;
import com.daltedex.mig.shopping.wheelpan.ui.WheelPanActivity;
import com.daltedex.smartdialer.ShoppingConfig;
import com.daltedex.testutil.Await;
import com.game.baseutil.withdraw.CouponCenterActivity;
import com.game.matrix_crazygame.R;

import java.lang.reflect.Method;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WheelPanTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final WheelPanController wc = WheelPanController.INSTANCE;

    @Before
    public void setUp() {
        ShoppingManager.INSTANCE.initShopping(app, null, false, false, new ShoppingConfig(app));
        ShoppingManager.INSTANCE.setMIsDebug(true); // debug: a plain click plays
        ShoppingManager.INSTANCE.setMToken("tk");
        // Both detention features are turned on through local override values of "1";
        // detentionRules and leavingAsksDetentionThenHost rely on them.
        TestController.INSTANCE.setEzLocalValue("shopping_cash_detention_dialog", "1");
        TestController.INSTANCE.setEzLocalValue("shopping_app_exit_detention_dialog", "1");
    }

    @After
    public void tearDown() {
        MigData.restore();
    }

    /**
     * Follows the host's path: openWheelPanPage only records an intent with is_auto_show set, and
     * the activity is then built from that intent. open() returns once the prize row has children,
     * meaning the info response has been applied.
     */
    private WheelPanActivity open() {
        ShoppingManager.INSTANCE.openWheelPanPage(app, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("is_auto_show", false));
        WheelPanActivity a = Robolectric.buildActivity(WheelPanActivity.class, intent).setup().get();
        Await.until(() -> ((LinearLayout) a.findViewById(R.id.layout_prizes)).getChildCount() > 0);
        return a;
    }

    private static void idle() {
        // Runs posted main-looper work, such as dialog fragment commits, so the fragment manager
        // can be queried right after.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String text(WheelPanActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String info(int tickets, int left) {
        // Builds a successful wheel/info body with the given tickets and plays left, a cost of 10
        // and one prize. For example, info(9, 2) gives 9 tickets, one short of the cost, with 2
        // plays left.
        return "{\"err_code\":0,\"data\":{\"ticket_count\":" + tickets + ",\"left_times\":" + left
                + ",\"cost\":10,\"prizes\":[{\"id\":1,\"title\":\"A\"}]}}";
    }

    @Test
    public void opensShowsAndPlays() {
        WheelPanActivity a = open();
        // The served default data is used here, not info(): six prizes and 35 tickets.
        assertEquals(6, ((LinearLayout) a.findViewById(R.id.layout_prizes)).getChildCount());
        assertEquals("抽奖券：35", text(a, R.id.tv_ticket_count));
        a.findViewById(R.id.btn_go).performClick();
        // The draw result arrives asynchronously, so waiting for the result panel to become
        // visible keeps stale text from being read.
        Await.until(() -> a.findViewById(R.id.layout_result).getVisibility() == View.VISIBLE);
        assertEquals("恭喜获得：家用保温杯 优惠券30元", text(a, R.id.tv_result));
        assertEquals("今日剩余次数：2", text(a, R.id.tv_left_times));
        // The cell at index 3 is the won prize. The controller also records that the page was
        // entered, which detentionRules shows suppresses the app-exit detention.
        assertTrue(((LinearLayout) a.findViewById(R.id.layout_prizes)).getChildAt(3).isSelected());
        assertTrue(wc.getEnterWheelPan());
        // The use button starts a page, passing the prize's address as the "url" extra.
        a.findViewById(R.id.btn_result_use).performClick();
        assertEquals("https://mall.service.example/h5/item.html?id=615482937120",
                shadowOf(a).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void lackDialogs() throws Exception {
        // Zero plays left with 35 tickets picks the no_remain dialog rather than no_ticket.
        MigData.serve("wheel/info", info(35, 0));
        WheelPanActivity a = open();
        a.findViewById(R.id.btn_go).performClick();
        idle();
        Fragment d = a.getSupportFragmentManager().findFragmentByTag("no_remain");
        assertEquals("今日抽奖次数已用完，明天再来吧", ((TextView) d.requireView().findViewById(R.id.tv_lack_msg)).getText().toString());
        // The go action starts CouponCenterActivity and dismisses the dialog; the dismissal shows
        // only after idling.
        d.requireView().findViewById(R.id.tv_lack_go).performClick();
        assertEquals(CouponCenterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("no_remain"));

        // 9 tickets with 2 plays left: 9 is below the cost of 10, so no_ticket is shown instead.
        MigData.serve("wheel/info", info(9, 2));
        WheelPanActivity b = open();
        b.findViewById(R.id.btn_go).performClick();
        idle();
        d = b.getSupportFragmentManager().findFragmentByTag("no_ticket");
        assertEquals("抽奖券不足，每次需要10张", ((TextView) d.requireView().findViewById(R.id.tv_lack_msg)).getText().toString());
        // Closing starts no activity. It logs a stat event whose message holds the event name and
        // a "close" value, read back from ShadowLog under the StatRecorder tag.
        d.requireView().findViewById(R.id.iv_lack_close).performClick();
        idle();
        assertNull(b.getSupportFragmentManager().findFragmentByTag("no_ticket"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("StatRecorder").stream()
                .anyMatch(l -> l.msg.contains("ticketswheel_noticket_close_click") && l.msg.contains("\"close\"")));
    }

    @Test
    public void playBranches() throws Exception {
        // serve takes path and body pairs; here wheel/play answers with err_code 3 and msg "busy".
        MigData.serve("wheel/info", info(9, 2), "wheel/play", "{\"err_code\":3,\"msg\":\"busy\"}");
        // Built without the open() intent, so is_auto_show is absent.
        WheelPanActivity c = Robolectric.buildActivity(WheelPanActivity.class).setup().get();
        Await.until(() -> ((LinearLayout) c.findViewById(R.id.layout_prizes)).getChildCount() > 0);
        // Setting tickets to 20 on the shared controller clears the cost check of 10, so the click
        // reaches wheel/play.
        wc.setTicketCount(20);
        c.findViewById(R.id.btn_go).performClick();
        Await.until(() -> "抽奖失败，请稍后再试".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After the failure toast, the go button is enabled again for another try.
        assertTrue(c.findViewById(R.id.btn_go).isEnabled());
        try {
            // Calls the suspend function wheelPlay from Java through runBlocking, passing the
            // continuation k. A non-zero err_code surfaces as an ApiException carrying the code
            // and msg. The catch casts whatever is thrown, so any other exception type fails with
            // a ClassCastException.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, k) -> WheelPanApi.INSTANCE.wheelPlay("tk", k));
            throw new AssertionError("no ApiException");
        } catch (Exception x) {
            ApiException e = (ApiException) x;
            assertEquals(3, e.getCode());
            assertEquals("busy", e.getMessage());
        }
    }

    @Test
    public void getFromCodes() throws Exception {
        // getFrom is reached by reflection. Traced below: with neither package installed it gives
        // 0; with the first package it is still 0; setting the has_pdd override to "1" gives 2;
        // adding the second package gives 3; setting the override back to "0" gives 1.
        Method m = WheelPanApi.class.getDeclaredMethod("getFrom");
        m.setAccessible(true);
        assertEquals(0, m.invoke(WheelPanApi.INSTANCE));
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wx);
        assertEquals(0, m.invoke(WheelPanApi.INSTANCE)); // WeChat counts only with the PDD switch
        TestController.INSTANCE.setEzLocalValue("shopping_wheel_pan_has_pdd", "1");
        assertEquals(2, m.invoke(WheelPanApi.INSTANCE));
        PackageInfo tb = new PackageInfo();
        tb.packageName = "com.taobao.taobao";
        shadowOf(app.getPackageManager()).installPackage(tb);
        assertEquals(3, m.invoke(WheelPanApi.INSTANCE));
        TestController.INSTANCE.setEzLocalValue("shopping_wheel_pan_has_pdd", "0");
        assertEquals(1, m.invoke(WheelPanApi.INSTANCE));
    }

    @Test
    public void detentionRules() {
        WheelPanActivity a = Robolectric.buildActivity(WheelPanActivity.class).setup().get();
        // The cash detention needs plays left, and the second argument must exceed 10: zero plays
        // or 10 give null, 11 gives a dialog, and a repeat call the same day gives null.
        wc.setLeftTimes(0);
        assertNull(wc.enableShowCashDetentionDialog(a, 11));
        wc.setLeftTimes(1);
        assertNull(wc.enableShowCashDetentionDialog(a, 10));
        assertNotNull(wc.enableShowCashDetentionDialog(a, 11));
        assertNull(wc.enableShowCashDetentionDialog(a, 11)); // once a day

        // The app-exit detention is skipped once the page has been entered, uses the same above-10
        // rule, and is offered only once.
        wc.setEnterWheelPan(true);
        assertNull(wc.enableShowAppExitDetentionDialog(a, 11));
        wc.setEnterWheelPan(false);
        assertNull(wc.enableShowAppExitDetentionDialog(a, 10));
        assertNotNull(wc.enableShowAppExitDetentionDialog(a, 11));
        assertNull(wc.enableShowAppExitDetentionDialog(a, 11)); // once ever
        a.finish();
        assertNull(wc.enableShowCashDetentionDialog(a, 50));
    }

    @Test
    public void leavingAsksDetentionThenHost() {
        // Leaving is a chain. Back shows cash_exit_remain, and its go button keeps the page open.
        // The close icon, with the cash dialog already shown today, then shows app_exit_remain. A
        // second close shows the host's exit_show dialog, whose close finishes the activity.
        WheelPanActivity a = open();
        a.onBackPressed(); // 35 tickets, plays left: cash detention
        idle();
        Fragment cash = a.getSupportFragmentManager().findFragmentByTag("cash_exit_remain");
        assertNotNull(cash);
        cash.requireView().findViewById(R.id.tv_detention_go).performClick();
        assertTrue(!a.isFinishing());
        a.findViewById(R.id.iv_close).performClick(); // cash shown today, app exit next
        idle();
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("app_exit_remain"));
        a.findViewById(R.id.iv_close).performClick(); // host dialog; close finishes
        idle();
        Fragment exit = a.getSupportFragmentManager().findFragmentByTag("exit_show");
        exit.requireView().findViewById(R.id.iv_close).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void showingAnAddedDialogAgainKeepsIt() {
        // Showing the same DialogFragment twice under the same tag leaves it added rather than
        // throwing or removing it.
        WheelPanActivity a = open();
        Fragment d = com.daltedex.mig.shopping.wheelpan.dialog.WheelPanLackDialogFragment.newInstanceNoRemain();
        ((androidx.fragment.app.DialogFragment) d).show(a.getSupportFragmentManager(), "no_remain");
        idle();
        ((androidx.fragment.app.DialogFragment) d).show(a.getSupportFragmentManager(), "no_remain");
        idle();
        assertTrue(d.isAdded());
    }
}
