package com.daltedex.module_pixelpaint.anti;

import android.view.View;

/**
 * Outcome of the touch check made by {@link OnStatTouchListener}.
 */
public abstract class CouponStatCallback {

    /** The tap was accepted; tag goes with the coupon request. */
    public abstract void onSuc(View view, int tag);

    /**
     * The tap was rejected. Returns whether the touch counts as consumed; by default it does not.
     */
    public boolean onFailed() {
        return false;
    }
}
