package com.daltedex.dialer.base;

import android.os.SystemClock;

public class ClickUtils {

    private static final long INTERVAL_MS = 500;
    private static long sLastClick;

    /** True when called again within 500 ms of the last accepted click. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastClick != 0 && now - sLastClick < INTERVAL_MS) {
            return true;
        }
        sLastClick = now;
        return false;
    }
}
