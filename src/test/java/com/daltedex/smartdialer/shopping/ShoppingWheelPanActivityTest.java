/*
 * Robolectric tests for ShoppingWheelPanActivity, its result dialog
 * CouponRotrayTableResultDialogFragment and a few ShoppingManager helpers. setUp points stub.data
 * at a fresh temporary directory and writes default answers for loading the wheel and for a draw.
 * Tests overwrite those answers with serveWheel, servePlay or serve before the request that reads
 * them. open starts the page through its static start method, checks the new-task flag and waits
 * for the left-times text or the error view. spin taps the draw button with touch events and waits
 * for the disc to turn or a toast. It then runs the main looper five seconds so the animation ends
 * and the dialog tagged shopping_wheel is added.
 */
package com.daltedex.smartdialer.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.shopping.dialog.CouponRotrayTableResultDialogFragment;
import com.daltedex.smartdialer.shopping.model.WheelResult;
import com.daltedex.smartdialer.shopping.util.ShoppingManager;
import com.daltedex.testutil.Await;
import com.game.matrix_crazygame.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShoppingWheelPanActivityTest {

    /**
     * Folder of both wheel answers, relative to the stub.data directory.
     */
    private static final String DIR = "yellowpage_v3/matrix_general/crazy_vegas/shopping/";
    /** Five prizes of different types; type 7 falls back to the gift icon. */
    private static final String PRIZES = "[{\"id\":11,\"type\":1,\"title\":\"200元\"},{\"id\":12,\"type\":3,\"num\":5,\"title\":\"提现券\"},"
            + "{\"id\":13,\"type\":4,\"num\":88,\"title\":\"红包\"},{\"id\":14,\"type\":5,\"title\":\"100元\"},{\"id\":15,\"type\":7,\"title\":\"好物券\"}]";

    private Application app;
    private Path data;
    private String oldData;

    @Before
    public void setUp() throws IOException {
        app = ApplicationProvider.getApplicationContext();
        oldData = System.getProperty("stub.data");
        data = Files.createTempDirectory("shop-wheel");
        System.setProperty("stub.data", data.toString());
        // Defaults: five prizes, three tries left and enough coupons; the draw lands on prize 15
        // with type 7, num 1 and two tries left.
        serveWheel(PRIZES, 3, true);
        servePlay(15, 7, 1, 2);
    }

    @After
    public void tearDown() {
        if (oldData == null) {
            System.clearProperty("stub.data");
        } else {
            System.setProperty("stub.data", oldData);
        }
    }

    /**
     * Writes DIR + name + ".json", replacing any earlier answer with the same name.
     */
    private void serve(String name, String json) throws IOException {
        Path file = data.resolve(DIR + name + ".json");
        Files.createDirectories(file.getParent());
        Files.write(file, json.getBytes(StandardCharsets.UTF_8));
    }

    private void serveWheel(String prizes, int leftTimes, boolean enough) throws IOException {
        // need_coupon_num is fixed at 10 here, which the coupon label shows after loading.
        serve("get_wheel_of_fortune", "{\"resultCode\":2000,\"result\":{\"wheel_of_fortune\":" + prizes
                + ",\"left_times\":" + leftTimes + ",\"enough_coupon\":" + enough + ",\"need_coupon_num\":10}}");
    }

    private void servePlay(int id, int type, int num, int leftTimes) throws IOException {
        // Every draw answer carries need_coupon_num 12 and the same goods coupon. Its prices are
        // divided by 100 for display, so 5000 shows as 50 and 3000 as 30.
        serve("play_wheel_of_fortune", "{\"resultCode\":2000,\"result\":{\"id\":" + id + ",\"type\":" + type + ",\"num\":" + num
                + ",\"left_times\":" + leftTimes + ",\"enough_coupon\":true,\"need_coupon_num\":12,\"shopping_coupon_info\":"
                + "{\"name\":\"保温杯\",\"url\":\"https://item.example/i?id=1&x=2\",\"origin_price\":5000,\"discount_price\":3000,\"gift_amount\":500}}}");
    }

    /** Starts the page the way the app does and waits for the wheel answer. */
    private ShoppingWheelPanActivity open(boolean autoShow) {
        ShoppingWheelPanActivity.start(app, autoShow);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The intent targets this activity and has FLAG_ACTIVITY_NEW_TASK, which an activity start
        // from a non-activity context needs.
        assertEquals(ShoppingWheelPanActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ShoppingWheelPanActivity activity = Robolectric.buildActivity(ShoppingWheelPanActivity.class, intent).setup().get();
        // Either outcome ends the wait: a filled left-times label after a good answer, or the
        // error view after a failed one.
        Await.until(() -> text(activity, R.id.tv_left_times).length() > 0 || activity.mErrorView.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(ShoppingWheelPanActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sends a down and an up at the same point 80 ms apart, so code that reacts to touch events
     * runs as it would for a finger.
     */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 20, 20, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }

    /**
     * The rotating disc is the first child of wheelSurfView, and its rotation shows where a spin
     * stopped.
     */
    private static View pan(ShoppingWheelPanActivity activity) {
        return ((android.view.ViewGroup) activity.findViewById(R.id.wheelSurfView)).getChildAt(0);
    }

    /** Taps the draw button and lets the wheel turn to its end; returns the result dialog. */
    private static CouponRotrayTableResultDialogFragment spin(ShoppingWheelPanActivity activity) {
        tap(activity.findViewById(R.id.layout_btn));
        // A rotation other than 0 means the spin has begun; a toast means the draw was refused.
        Await.until(() -> pan(activity).getRotation() != 0 || ShadowToast.getLatestToast() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return (CouponRotrayTableResultDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("shopping_wheel");
    }

    /** Lets the spin run until a result dialog other than the given one is up. */
    private static CouponRotrayTableResultDialogFragment nextDialog(ShoppingWheelPanActivity activity, Object previous) {
        // Each check advances the looper half a second to move the animation forward. A dialog
        // other than previous means the new draw's result is up.
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Object shown = activity.getSupportFragmentManager().findFragmentByTag("shopping_wheel");
            return shown != null && shown != previous;
        });
        return (CouponRotrayTableResultDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("shopping_wheel");
    }

    @Test
    public void opensAndShowsWheel() {
        ShoppingWheelPanActivity activity = open(false);
        assertEquals("3", text(activity, R.id.tv_left_times));
        assertEquals("10", text(activity, R.id.tv_coupon_num));
        assertEquals(View.GONE, activity.mErrorView.getVisibility());
        assertTrue(activity.findViewById(R.id.layout_btn).isEnabled());
    }

    @Test
    public void spinTurnsToPrizeAndOpensGoodsCouponResult() {
        ShoppingWheelPanActivity activity = open(false);
        CouponRotrayTableResultDialogFragment dialog = spin(activity);
        assertNotNull(dialog);
        // prize 15 is index 4 of 5: startRotate(5 - 4 + 1 = 2) stops the disc at 72 degrees
        assertEquals(72f, pan(activity).getRotation(), 0.01f);
        // After the draw, the left times and coupon count come from the draw answer: 2 and 12.
        assertEquals("2", text(activity, R.id.tv_left_times));
        assertEquals("12", text(activity, R.id.tv_coupon_num));
        // The draw button stays disabled while the result dialog is open.
        assertFalse(activity.findViewById(R.id.layout_btn).isEnabled());
        View v = dialog.requireView();
        // A type 7 prize shows the goods coupon view without the light.
        assertEquals(View.VISIBLE, v.findViewById(R.id.crt_coupon_view).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.crt_cash_view).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.crt_coupon_light).getVisibility());
        assertEquals("保温杯", ((TextView) v.findViewById(R.id.crt_goods_title)).getText().toString());
        assertEquals("原价：50元", ((TextView) v.findViewById(R.id.crt_goods_origin_price)).getText().toString());
        assertEquals("30元", ((TextView) v.findViewById(R.id.crt_goods_coupon_price)).getText().toString());
        assertEquals("25", ((TextView) v.findViewById(R.id.crt_goods_coupon_count)).getText().toString());

        // close: dismissed and the buttons work again
        v.findViewById(R.id.crt_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.layout_btn).isEnabled());
        assertTrue(activity.findViewById(R.id.iv_close).isClickable());
    }

    @Test
    public void resultDialogByType() {
        ShoppingWheelPanActivity activity = open(false);
        WheelResult result = new WheelResult();
        // Type 3 with num 5 shows the cash coupon view with the light, and the count follows an
        // asterisk.
        result.type = 3;
        result.num = 5;
        View v = show(activity, result, "t3");
        assertEquals(View.VISIBLE, v.findViewById(R.id.crt_cash_coupon_view).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.crt_coupon_view).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.crt_coupon_light).getVisibility());
        assertEquals("提现券*5", ((TextView) v.findViewById(R.id.crt_cash_coupon_count)).getText().toString());

        // Type 4 shows the cash view, and num 1250 divided by 100 gives 12.5.
        result.type = 4;
        result.num = 1250;
        v = show(activity, result, "t4");
        assertEquals(View.VISIBLE, v.findViewById(R.id.crt_cash_view).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.crt_cash_coupon_view).getVisibility());
        assertEquals("12.5元", ((TextView) v.findViewById(R.id.cash_count)).getText().toString());
    }

    /**
     * commitNow adds the dialog synchronously, so its view exists on return; separate tags keep
     * the two dialogs apart.
     */
    private static View show(ShoppingWheelPanActivity activity, WheelResult result, String tag) {
        Fragment f = CouponRotrayTableResultDialogFragment.newInstance(result);
        activity.getSupportFragmentManager().beginTransaction().add(f, tag).commitNow();
        return f.requireView();
    }

    @Test
    public void retryDrawsAgainAndGoUseOpensTaobaoLink() throws IOException {
        ShoppingWheelPanActivity activity = open(false);
        // The retry draw lands on prize 12, type 3 with five items, and leaves one try.
        servePlay(12, 3, 5, 1);
        CouponRotrayTableResultDialogFragment dialog = spin(activity);
        tap(dialog.requireView().findViewById(R.id.crt_retry));
        // Left times 1 shows that the retry's draw answer has been applied.
        Await.until(() -> "1".equals(text(activity, R.id.tv_left_times)));
        dialog = nextDialog(activity, dialog);
        // prize 12 is index 1 of 5: startRotate(5) stops the disc at 288 degrees
        assertEquals(288f, pan(activity).getRotation(), 0.01f);
        assertEquals(View.VISIBLE, dialog.requireView().findViewById(R.id.crt_cash_coupon_view).getVisibility());

        // Go-use opens an ACTION_VIEW intent whose data is ShoppingManager.BASE_URL followed by
        // the URL-encoded goods url from the draw answer.
        dialog.requireView().findViewById(R.id.crt_go_use_coupon).performClick();
        // The intent is started from the application context, so it is read from the application's
        // shadow.
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(ShoppingManager.BASE_URL + "https%3A%2F%2Fitem.example%2Fi%3Fid%3D1%26x%3D2", view.getDataString());
    }

    @Test
    public void noTimesLeftAndTooFewCouponsOnlyToast() throws IOException {
        // With zero tries left, the tap only shows a toast and no draw starts.
        serveWheel(PRIZES, 0, true);
        ShoppingWheelPanActivity activity = open(false);
        assertEquals("0", text(activity, R.id.tv_left_times));
        tap(activity.findViewById(R.id.layout_btn));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("今日机会已用完，请明日再来；", ShadowToast.getTextOfLatestToast());

        // With tries left but too few coupons the other toast shows, and the disc stays at
        // rotation 0.
        serveWheel(PRIZES, 2, false);
        activity = open(false);
        tap(activity.findViewById(R.id.layout_btn));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("提现券不足，请攒攒再来哦～ 下次手气爆棚！", ShadowToast.getTextOfLatestToast());
        assertEquals(0f, pan(activity).getRotation(), 0f);
    }

    @Test
    public void prizeNotOnWheelFailsAndReenables() throws IOException {
        // Prize id 99 is not one of the five on the wheel. The draw fails with a toast, the button
        // is enabled again, and the label takes left_times 2 from the draw answer, although the
        // disc never turns.
        servePlay(99, 7, 1, 2);
        ShoppingWheelPanActivity activity = open(false);
        tap(activity.findViewById(R.id.layout_btn));
        Await.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("抽奖失败，请稍候重试~", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.layout_btn).isEnabled());
        assertEquals("2", text(activity, R.id.tv_left_times));
        assertEquals(0f, pan(activity).getRotation(), 0f);
    }

    @Test
    public void errorAnswerShowsErrorViewAndRetryLoads() throws IOException {
        // resultCode 5000 is a failure, so the page shows its error view.
        serve("get_wheel_of_fortune", "{\"resultCode\":5000}");
        ShoppingWheelPanActivity activity = open(false);
        assertEquals(View.VISIBLE, activity.mErrorView.getVisibility());

        // An empty prize list also counts as a failure. The reload hides the error view at once,
        // then shows it again when the answer arrives.
        serveWheel("[]", 3, true);
        activity.mErrorView.findViewById(R.id.errorBtnReload).performClick();
        assertEquals(View.GONE, activity.mErrorView.getVisibility());
        Await.until(() -> activity.mErrorView.getVisibility() == View.VISIBLE);

        serveWheel(PRIZES, 3, true);
        activity.mErrorView.findViewById(R.id.errorBtnReload).performClick();
        Await.until(() -> "3".equals(text(activity, R.id.tv_left_times)));
        assertEquals(View.GONE, activity.mErrorView.getVisibility());

        // The settings button starts nothing while no activity resolves Settings.ACTION_SETTINGS.
        // Once a ResolveInfo is registered for it, the button starts that intent.
        activity.mErrorView.findViewById(R.id.errorBtnNetSetting).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_SETTINGS), new android.content.pm.ResolveInfo());
        activity.mErrorView.findViewById(R.id.errorBtnNetSetting).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void closeCountsAutoShowAndShowsExitDialogOnce() {
        // Opened with autoShow true, so closing may show the exit dialog.
        ShoppingWheelPanActivity activity = open(true);
        // onBackPressed alone leaves the page open; closing goes through iv_close.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing raises the back count to 1, makes the wheel layout invisible and adds the
        // exit_show dialog. Only that dialog's button finishes the page.
        assertEquals(1, PrefUtil.getKeyInt(ShoppingWheelPanActivity.KEY_CLICK_SHOPPING_WHEEL_BACK_COUNT, 0));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.wheel_layout).getVisibility());
        Fragment exit = activity.getSupportFragmentManager().findFragmentByTag("exit_show");
        assertFalse(activity.isFinishing());
        exit.requireView().findViewById(R.id.tv_btn).performClick();
        assertTrue(activity.isFinishing());

        // second page: not auto-shown, no dialog, finishes at once
        activity = open(false);
        activity.findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("exit_show"));
        assertTrue(activity.isFinishing());
        // The count stays at 1, because closing a page that was not auto-shown does not raise it.
        assertEquals(1, PrefUtil.getKeyInt(ShoppingWheelPanActivity.KEY_CLICK_SHOPPING_WHEEL_BACK_COUNT, 0));
    }

    @Test
    public void shoppingManagerHelpers() {
        ShoppingManager manager = ShoppingManager.getInstance();
        // An empty string stays empty, and a space is encoded as +, as form encoding does.
        assertEquals("", manager.getURLEncoderString(""));
        assertEquals("a%3Fb%3D1+2", manager.getURLEncoderString("a?b=1 2"));

        // Gives 0 with no shopping app installed and 1 once Taobao is installed.
        assertEquals(0, manager.hasShowWheelForBenefit());
        android.content.pm.PackageInfo taobao = new android.content.pm.PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(app.getPackageManager()).installPackage(taobao);
        assertEquals(1, manager.hasShowWheelForBenefit());

        // Starts false. Tries left and the has_withdraw_ flag for today are set next, and setting
        // the per-day shown key turns it false again.
        assertFalse(manager.isWheelExitDialog());
        PrefUtil.setKey("shopping_wheel_left_times", 2);
        PrefUtil.setKey("has_withdraw_" + com.game.idiomhero.util.DateUtil.today(), true);
        // still needs a logged-in user
        assertEquals(com.daltedex.smartdialer.login.LoginChecker.isLogined(), manager.isWheelExitDialog());
        PrefUtil.setKey("has_show_shopping_wheel_exit_dialog_" + com.game.idiomhero.util.DateUtil.today(), true);
        assertFalse(manager.isWheelExitDialog());
    }

    /**
     * Minimal service used only as a non-activity context for starting the page.
     */
    public static class S extends android.app.Service {
        @Override
        public android.os.IBinder onBind(Intent intent) { return null; }
    }

    @Test
    public void startsFromAService() {
        S service = Robolectric.setupService(S.class);
        // Both this activity's start and the ShoppingManager in com.daltedex.mig.shopping add
        // FLAG_ACTIVITY_NEW_TASK when called from a service.
        ShoppingWheelPanActivity.start(service, false);
        assertTrue((shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        com.daltedex.mig.shopping.ShoppingManager.INSTANCE.openWheelPanPage(service, false);
        assertTrue((shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
