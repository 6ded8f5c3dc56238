/*
 * Stand-in for the Alibaba Baichuan trade SDK's entry point (a commerce sign-in SDK that is not
 * public). Only what the app calls: asyncInit, which keeps the application and reports the
 * outcome to the callback on the calling thread.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public final class AlibcTradeSDK {

    /** Code reported when init is asked without an application. */
    public static final int ERROR_NO_APPLICATION = 1;

    private static volatile Application sApplication;

    private AlibcTradeSDK() {
    }

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        if (application == null) {
            if (callback != null) {
                callback.onFailure(ERROR_NO_APPLICATION, "application is null");
            }
            return;
        }
        sApplication = application;
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
