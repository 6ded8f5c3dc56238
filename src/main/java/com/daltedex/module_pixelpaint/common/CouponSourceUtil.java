package com.daltedex.module_pixelpaint.common;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_pixelpaint.benefit.BenefitUtil;
import com.daltedex.module_pixelpaint.util.ServerTimeHelper;

/**
 * Daily coupon limits per coupon source, keyed by the server date like ZhuitouUtil's limit.
 */
public class CouponSourceUtil {

    private static final String KEY_COUPON_SOURCE_LIMIT_DAILY_PRE = "key_coupon_source_daily_limit_";

    public static void setTodayLimit(int couponSource) {
        PrefEssentialUtil.setKey(KEY_COUPON_SOURCE_LIMIT_DAILY_PRE + couponSource + "_"
                + BenefitUtil.getDate(ServerTimeHelper.getServerTime()), true);
    }
}
