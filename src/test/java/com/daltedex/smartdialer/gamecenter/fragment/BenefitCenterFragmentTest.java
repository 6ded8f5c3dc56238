/*
 * Runs the benefit tab of HomeActivity against served benefit_center responses. It checks what the
 * fragment renders, when the shopping wheel opens, how partial refreshes and RxBus events update
 * the page, the error page with retry, and the login-gated entries and withdraw guide. Helpers
 * inherited from BenefitTestBase (openHome, serve, benefit, nextStarted, click) prepare the server
 * data and the home page. skipGuide marks the guide finished before each test.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.smartdialer.gamecenter.model.BenefitTabRefreshEvent;
import com.daltedex.smartdialer.gamecenter.view.BenefitGamePlayView;
import com.daltedex.smartdialer.gamecenter.view.BenefitNewTaskListView;
import com.daltedex.smartdialer.gamecenter.view.BenefitTaskListView;
import com.daltedex.smartdialer.gamecenter.view.delegate.BenefitSignEvent;
import com.daltedex.smartdialer.gamecenter.view.delegate.CouponUpdateEvent;
import com.daltedex.smartdialer.home.HomeActivity;
import com.daltedex.testutil.Await;
import com.game.baseutil.withdraw.CouponCenterActivity;
import com.game.baseutil.withdraw.WithdrawActivity;
import com.game.baseutil.withdraw.util.WithdrawUtil;
import com.game.idiomhero.util.DateUtil;
import com.game.idiomhero.util.MoneyUtil;
import com.game.matrix_crazygame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BenefitCenterFragmentTest extends BenefitTestBase {

    private static final String WHEEL = "com.daltedex.smartdialer.shopping.ShoppingWheelPanActivity";
    private HomeActivity home;

    @Before
    public void skipGuide() {
        PrefEssentialUtil.setKey("key_has_guide_finished", true);
    }

    /**
     * Stores the wheel back-click count first, because the wheel decision reads it when data
     * arrives. It then opens home on page 1 and waits until either the cash text or the error page
     * appears.
     */
    private BenefitCenterFragment open(int clickBackCount) throws Exception {
        PrefUtil.setKey("click_shopping_wheel_back_count", clickBackCount);
        home = openHome(1);
        BenefitCenterFragment f = (BenefitCenterFragment) home.getSupportFragmentManager().findFragmentByTag("home_page_1");
        Await.until(() -> text(R.id.tvCash).length() > 0 || home.findViewById(R.id.flErrorContainer).getVisibility() == View.VISIBLE);
        return f;
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private ViewGroup group(int id) {
        return home.findViewById(id);
    }

    /** Serves new coins, posts the event and waits until the user info shows them. */
    private void refresh(Object event, int coins) throws Exception {
        refresh(() -> RxBus.getIns().post(event), coins);
    }

    /**
     * Serves the new data before running fetch, so the fetch cannot read the old response. It then
     * waits until the cash text equals the new coin total converted to yuan.
     */
    private void refresh(Runnable fetch, int coins) throws Exception {
        serve("benefit_center", benefit(coins, false, GAMES, DAYS));
        fetch.run();
        Await.until(() -> text(R.id.tvCash).equals(MoneyUtil.coinsToYuan(coins)));
    }

    /**
     * Posts an event and blocks until the given condition holds.
     */
    private void post(Object event, java.util.function.BooleanSupplier done) {
        RxBus.getIns().post(event);
        Await.until(done);
    }

    @Test
    public void benefitTabRendersServerDataAndOpensWheelOnce() throws Exception {
        serve("benefit_center", benefit(12500, true, GAMES, DAYS));
        open(0);
        assertEquals(MoneyUtil.coinsToYuan(12500), text(R.id.tvCash));
        // The coupon count of 5 is also saved to shopping_wheel_ticket, and the remaining wheel
        // count is saved to shopping_wheel_left_times, while user_total_coins stays unset.
        assertEquals("5", text(R.id.tvCoupon));
        assertEquals("含3枚限时提现券", text(R.id.tvLimitCoupon));
        assertEquals(5, PrefUtil.getKeyInt("shopping_wheel_ticket", 0));
        assertEquals(-1, UserPref.getKeyInt("user_total_coins", -1));
        assertEquals(View.VISIBLE, group(R.id.llBannerContainer).getVisibility());
        assertTrue(group(R.id.llDailyContainer).getChildAt(0) instanceof BenefitNewTaskListView);
        assertEquals(View.VISIBLE, group(R.id.llGameContainer).getChildAt(0).getVisibility());
        assertEquals(1, group(R.id.llCouponLimitTimeContainer).getChildCount());
        assertEquals(4, PrefUtil.getKeyInt("shopping_wheel_left_times", 0));
        // With zero back clicks and no wheel shown today, the wheel opens once and today's flag is
        // stored, so the later refresh starts nothing.
        assertEquals(WHEEL, nextStarted(home));
        assertTrue(PrefUtil.getKeyBoolean("has_show_shopping_wheel_" + DateUtil.today(), false));
        refresh(new BenefitTabRefreshEvent(), 2);
        assertNull(nextStarted(home));
    }

    @Test
    public void wheelOpensOnlyOnBenefitPageBelowThreeBacksAndNotShownToday() throws Exception {
        serve("benefit_center", benefit(10000, false, GAMES, DAYS));
        // Three back clicks block the wheel. After lowering the count to 2, a refresh with
        // home_curr_page 0 still starts nothing, and so does a PART_USER_INFO fetch on page 1. A
        // full refreshData on page 1 opens it.
        BenefitCenterFragment f = open(3);
        assertNull(nextStarted(home));
        assertEquals(4, PrefUtil.getKeyInt("shopping_wheel_left_times", 0));
        PrefUtil.setKey("click_shopping_wheel_back_count", 2);
        UserPref.setKey("home_curr_page", 0);
        refresh(f::refreshData, 20000);
        assertNull(nextStarted(home));
        UserPref.setKey("home_curr_page", 1);
        refresh(() -> f.fetchData(BenefitCenterFragment.PART_USER_INFO), 30000);
        assertNull(nextStarted(home));
        refresh(f::refreshData, 40000);
        assertEquals(WHEEL, nextStarted(home));
    }

    @Test
    public void partRefreshRendersOnlyNamedPartsAndSwitchesTaskViewAndDropsSignTask() throws Exception {
        serve("benefit_center", benefit(1000, true, GAMES, DAYS));
        open(3);
        // The new response is served before the events, but a PART_GAME_LIST refresh re-renders
        // just the game list, which becomes empty and gone. The unknown part name changes nothing,
        // so cash, tasks and coupons keep the old data.
        serve("benefit_center", benefit(2000, false, "[]", "[]"));
        BenefitGamePlayView games = (BenefitGamePlayView) group(R.id.llGameContainer).getChildAt(0);
        post(new BenefitTabRefreshEvent(BenefitCenterFragment.PART_GAME_LIST, "unknown"), () -> games.getVisibility() == View.GONE);
        assertEquals(MoneyUtil.coinsToYuan(1000), text(R.id.tvCash));
        assertTrue(group(R.id.llDailyContainer).getChildAt(0) instanceof BenefitNewTaskListView);
        assertEquals(1, group(R.id.llCouponLimitTimeContainer).getChildCount());

        // CouponUpdateEvent refreshes the user info, which picks up the 2000 coins.
        post(new CouponUpdateEvent(), () -> text(R.id.tvCash).equals(MoneyUtil.coinsToYuan(2000)));

        // BenefitSignEvent renders the new data's empty limited-time coupon list and replaces the
        // new-user task view with the plain task list.
        post(new BenefitSignEvent(), () -> group(R.id.llCouponLimitTimeContainer).getChildCount() == 0);
        View tasks = group(R.id.llDailyContainer).getChildAt(0);
        assertTrue(tasks instanceof BenefitTaskListView);
        assertFalse(tasks instanceof BenefitNewTaskListView);
        assertEquals(0, group(R.id.llCouponLimitTimeContainer).getChildCount());
    }

    @Test
    public void failedFetchShowsErrorPageAndRetryRendersAll() throws Exception {
        // No benefit_center response is served before opening, so the first fetch fails and the
        // error page shows. Reloading after serving renders the page.
        open(3);
        View error = home.findViewById(R.id.flErrorContainer);
        assertEquals(View.VISIBLE, error.getVisibility());
        serve("benefit_center", benefit(300, false, GAMES, DAYS));
        click(error.findViewById(R.id.errorBtnReload));
        Await.until(() -> error.getVisibility() == View.GONE);
        assertEquals(MoneyUtil.coinsToYuan(300), text(R.id.tvCash));
    }

    @Test
    public void entriesNeedLoginAndWithdrawGuideShowsByTypeAndClosesOnClick() throws Exception {
        // With guide status 1 the guide shows 0.3 to redeem; type 2 shows 5 and type 3 hides the
        // guide.
        PrefUtil.setKey(WithdrawUtil.KEY_GUIDE_STATUS, 1);
        serve("benefit_center", benefit(300, false, GAMES, DAYS));
        BenefitCenterFragment f = open(3);
        View guide = home.findViewById(R.id.layoutWithdrawGuide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals("0.3", text(R.id.withdrawGuideRedeemText));
        f.refreshWithdrawGuide(2);
        assertEquals("5", text(R.id.withdrawGuideRedeemText));
        f.refreshWithdrawGuide(3);
        assertEquals(View.GONE, guide.getVisibility());
        f.refreshWithdrawGuide(1);

        // Without account_ticket the cash entry starts nothing. With it set, cash opens
        // WithdrawActivity and the coupon entry opens CouponCenterActivity.
        click(home.findViewById(R.id.bgCash));
        assertNull(nextStarted(home));
        UserPref.setKey("account_ticket", "ticket");
        click(home.findViewById(R.id.bgCash));
        assertEquals(WithdrawActivity.class.getName(), nextStarted(home));
        click(home.findViewById(R.id.bgCoupon));
        assertEquals(CouponCenterActivity.class.getName(), nextStarted(home));
        // Clicking the guide opens the withdraw page, marks the guide closed and hides it.
        click(guide);
        assertEquals(WithdrawActivity.class.getName(), nextStarted(home));
        assertTrue(WithdrawUtil.isGuideClosed());
        assertEquals(View.GONE, guide.getVisibility());

        // A fresh WithdrawActivity shows the served withdraw status, and the second child of its
        // content view ends with the message.
        serve("withdraw/status", "{\"status\":1,\"amount\":30,\"message\":\"done\"}");
        ViewGroup page = Robolectric.buildActivity(WithdrawActivity.class).setup().get().findViewById(android.R.id.content);
        Await.until(() -> ((TextView) page.getChildAt(1)).getText().toString().endsWith("done"));
    }
}
