package com.daltedex.module_pixelpaint.util;

import com.daltedex.dialer.base.pref.PrefUtil;

import java.util.Calendar;

/**
 * Server clock: the server time (seconds) reported by the game list sets an offset to the local
 * clock. The activation day counts calendar days since the first time the clock was read.
 */
public class ServerTimeHelper {
    public static final String KEY_ACTIVATE_TIME = "pixelpaint_activate_time";

    private static volatile long sOffsetMillis = 0;

    public static void setServerTime(int seconds) {
        sOffsetMillis = seconds * 1000L - System.currentTimeMillis();
    }

    /** Server time in milliseconds. */
    public static long getServerTime() {
        return System.currentTimeMillis() + sOffsetMillis;
    }

    /** Days since activation: 0 on the day of activation. */
    public static int getActivateDay() {
        long now = getServerTime();
        long activated = PrefUtil.getKeyLong(KEY_ACTIVATE_TIME, 0L);
        if (activated <= 0 || activated > now) {
            PrefUtil.setKey(KEY_ACTIVATE_TIME, now);
            return 0;
        }
        return (int) ((noonOfDay(now) - noonOfDay(activated)) / (24L * 60 * 60 * 1000));
    }

    private static long noonOfDay(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        cal.set(Calendar.HOUR_OF_DAY, 12);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
}
