package com.daltedex.module_pixelpaint.anti;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import rx.subscriptions.CompositeSubscription;

/**
 * Touch check for coupon buttons. A tap passes when it went down with pressure on the view and
 * was lifted inside the view's bounds: then onSuc(view, source) runs. An up without its down, an
 * up outside the view or a down without pressure fails and onFailed() runs. Nothing is reported
 * once the owner's subscriptions were unsubscribed (its page is gone).
 */
public class OnStatTouchListener implements View.OnTouchListener {
    private final int mSource;
    private final Context mContext;
    private final CouponStatCallback mCallback;
    private final CompositeSubscription mSubscriptions;

    private boolean mDown;
    private boolean mPressed;

    private OnStatTouchListener(int source, Context context, CouponStatCallback callback,
                                CompositeSubscription subscriptions) {
        mSource = source;
        mContext = context;
        mCallback = callback;
        mSubscriptions = subscriptions;
    }

    public static View.OnTouchListener newInstance(int source, Context ctx, CouponStatCallback cb,
                                                   CompositeSubscription subs) {
        return new OnStatTouchListener(source, ctx, cb, subs);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDown = true;
                mPressed = event.getPressure() > 0f;
                return true;
            case MotionEvent.ACTION_UP: {
                boolean wasDown = mDown;
                mDown = false;
                float x = event.getX();
                float y = event.getY();
                boolean inside = x >= 0 && y >= 0 && x <= v.getWidth() && y <= v.getHeight();
                return report(v, wasDown && mPressed && inside);
            }
            case MotionEvent.ACTION_CANCEL:
                mDown = false;
                return true;
            default:
                return true;
        }
    }

    private boolean report(View v, boolean passed) {
        if (mCallback == null || (mSubscriptions != null && mSubscriptions.isUnsubscribed())) {
            return false;
        }
        if (passed) {
            mCallback.onSuc(v, mSource);
            return true;
        }
        return mCallback.onFailed();
    }
}
