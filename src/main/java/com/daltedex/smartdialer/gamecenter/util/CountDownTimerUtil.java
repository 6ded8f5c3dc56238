package com.daltedex.smartdialer.gamecenter.util;

import android.os.CountDownTimer;

/**
 * A countdown that reports to a callback which can be swapped or removed while it runs.
 */
public class CountDownTimerUtil {

    private final CountDownTimer mTimer;
    private TimerCallBack mCallBack;

    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        mTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mCallBack != null) {
                    mCallBack.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (mCallBack != null) {
                    mCallBack.onFinish();
                }
            }
        };
    }

    public void setOnTimerCallBack(TimerCallBack callBack) {
        mCallBack = callBack;
    }

    public void start() {
        mTimer.start();
    }

    /** Stops the countdown; calling it again does nothing. */
    public void cancel() {
        mTimer.cancel();
    }

    public interface TimerCallBack {
        /** time: milliseconds left. */
        void onTick(long time);

        void onFinish();
    }
}
