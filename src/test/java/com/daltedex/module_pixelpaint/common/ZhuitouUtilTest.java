/*
 * Checks ZhuitouUtil's reward helpers under Robolectric. It covers which UI a reward message gets,
 * how the daily counters move, how coupon amounts step down after repeated rewards, and how
 * hundredths of cash are formatted. Remote parameters are set through AdTests.param right before
 * the calls that read them, so the order of parameter and reward calls inside each test matters.
 */
package com.daltedex.module_pixelpaint.common;

import android.app.Activity;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.*;
import com.daltedex.module_pixelpaint.dialog.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ZhuitouUtilTest {

    @Test
    public void paramPicksToastOrDialogAndCountsByMessage() {
        Activity activity = AdTests.activity();
        // With no dialog parameter set, the three-argument call shows a custom toast whose
        // coupon_num view reads +3. It also bumps the install counter, because this message text
        // counts as an install reward.
        ZhuitouUtil.showToast(activity, "领取成功", 3);
        TextView num = ShadowToast.getLatestToast().getView().findViewById(R.id.coupon_num);
        assertEquals("+3枚", num.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, ZhuitouUtil.getTodayRewardInstallCouponTime());

        // Parameter value 1 switches showToast to the double-cups dialog. Value 2 below picks the
        // receive dialog, until today's extra-coupon limit is set, after which it falls back to
        // double cups.
        AdTests.param("param_zhuitou_toast_dialog_0813", "1");
        // an application context: the activity is found on the ActivityStack
        ZhuitouUtil.showToast(RuntimeEnvironment.getApplication(), "打开成功", 2, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GetDoubleCupsDialog);
        assertEquals(1, ZhuitouUtil.getTodayRewardOpenCouponTime());

        AdTests.param("param_zhuitou_toast_dialog_0813", "2");
        ZhuitouUtil.showToast(activity, "其他", 2, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ZhuitouReceiveDialog);
        ZhuitouUtil.setTodayReceiveExtraCouponLimit();
        ZhuitouUtil.showToast(activity, "其他", 2, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GetDoubleCupsDialog);
        assertEquals(1, ZhuitouUtil.getTodayRewardOpenCouponTime()); // other text counts nothing
    }

    @Test
    public void rewardAmountsAreStagedAfterTheActivateDay() {
        // The install reward starts at the configured 9. Once delay_day is 0 it becomes 6, and
        // after two recorded installs it becomes 3, so the delay-day offset decides whether the
        // staged amounts apply.
        AdTests.param("crazygame_condition_zhitou_install_coupon", "9");
        assertEquals(9, ZhuitouUtil.getInstallRewardCouponNum(false));
        AdTests.param("crazygame_condition_zhitou_delay_day", "0");
        assertEquals(6, ZhuitouUtil.getInstallRewardCouponNum(false));
        ZhuitouUtil.setTodayRewardInstallCoupon();
        assertEquals(6, ZhuitouUtil.getInstallRewardCouponNum(true));
        ZhuitouUtil.setTodayRewardInstallCoupon();
        assertEquals(3, ZhuitouUtil.getInstallRewardCouponNum(false));
        // Open rewards come from this JSON config: 5 with no opens recorded, 4 after one open, and
        // 2 once delay_day is -1.
        AdTests.param("zhuitou_reward_config", "{\"openDailyTimeSplit\":2,\"openRewardNumEarly\":5,\"openRewardNumLater\":4}");
        AdTests.param("crazygame_condition_zhitou_delay_day", "0");
        assertEquals(5, ZhuitouUtil.getOpenRewardCouponNum(false));
        ZhuitouUtil.setTodayRewardOpenCoupon();
        assertEquals(4, ZhuitouUtil.getOpenRewardCouponNum(false));
        AdTests.param("crazygame_condition_zhitou_delay_day", "-1");
        assertEquals(2, ZhuitouUtil.getOpenRewardCouponNum(false));
    }

    @Test
    public void cashStringDropsTrailingZeros() {
        // The amount is divided by 100 by default and printed without trailing zeros: 150 gives
        // 1.5 and 200 gives 2. The two-argument form takes the divisor, so 5 over 10 gives 0.5.
        assertEquals("1.5", ZhuitouUtil.getCashStringNoSuffixZero(150));
        assertEquals("2", ZhuitouUtil.getCashStringNoSuffixZero(200));
        assertEquals("1.23", ZhuitouUtil.getCashStringNoSuffixZero(123));
        assertEquals("0.5", ZhuitouUtil.getCashStringNoSuffixZero(5, 10));
        // The boolean form treats the value as cash, so the toast shows +1.5 with the yuan suffix
        // instead of a coupon count.
        ZhuitouUtil.showToast(AdTests.activity(), "提现", 150, true);
        TextView num = ShadowToast.getLatestToast().getView().findViewById(R.id.coupon_num);
        assertEquals("+1.5元", num.getText().toString());
    }
}
