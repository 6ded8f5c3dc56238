/*
 * One shared instance holds the time of the last accepted click. isFastDoubleClick tests and
 * updates it under a lock.
 */
package com.daltedex.module_pixelpaint.util;

import android.os.SystemClock;

/**
 * Rejects a click that comes within INTERVAL_MS of the last accepted one.
 */
public class FastClickUtils {
    public static final long INTERVAL_MS = 500;

    private static final FastClickUtils INSTANCE = new FastClickUtils();

    /**
     * Starts at minus the interval so that even a first call at elapsed time 0 passes.
     */
    private long mLastClick = -INTERVAL_MS;

    public static FastClickUtils getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // A rejected click leaves mLastClick unchanged: taps at 0, 300 and 600 ms accept 0 and
        // 600.
        if (now - mLastClick < INTERVAL_MS) {
            return true;
        }
        mLastClick = now;
        return false;
    }
}
