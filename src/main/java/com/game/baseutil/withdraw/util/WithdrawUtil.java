package com.game.baseutil.withdraw.util;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * State of the withdraw guide banner shown on the home tabs: whether the user closed it, and the
 * guide status (1 = 0.3 yuan, 2 = 5 yuan, anything else = no guide). The state lives in the app
 * preferences under the keys below, so every holder of the guide state reads the same values.
 */
public final class WithdrawUtil {

    public static final String KEY_GUIDE_CLOSED = "withdraw_guide_closed";
    public static final String KEY_GUIDE_STATUS = "withdraw_guide_status";

    private WithdrawUtil() {
    }

    public static void setGuideClosed(boolean closed) {
        PrefUtil.setKey(KEY_GUIDE_CLOSED, closed);
    }

    public static boolean isGuideClosed() {
        return PrefUtil.getKeyBoolean(KEY_GUIDE_CLOSED, false);
    }

    public static int getGuideStatus() {
        return PrefUtil.getKeyInt(KEY_GUIDE_STATUS, 0);
    }
}
