package com.daltedex.smartdialer.retrofit;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;

import java.io.Serializable;

import rx.Subscriber;

/**
 * The app module's access to the game server. It uses the one Retrofit instance of the base layer,
 * so the base URL follows the same server setting.
 */
public final class NetHandler {

    private static final String TAG = "NetHandler";
    private static final int RESULT_OK = 2000;

    private NetHandler() {
    }

    public static <S> S createService(Class<S> serviceClass) {
        return com.daltedex.dialer.base.baseutil.net.NetHandler.createService(serviceClass);
    }

    /**
     * Unwraps the envelope: a reply with resultCode 2000 reaches onNext(result), any other reply
     * reaches onError. The payload type is bounded so that onNext(T) stays a separate method from
     * onNext(BaseResponse).
     */
    public abstract static class NetRequestSubscriber<T extends Serializable> extends Subscriber<BaseResponse<T>> {

        public abstract void onNext(T data);

        @Override
        public final void onNext(BaseResponse<T> response) {
            if (response == null) {
                onError(new IllegalStateException("empty response"));
            } else if (response.resultCode != RESULT_OK) {
                onError(new IllegalStateException("result code " + response.resultCode + ": " + response.errMsg));
            } else {
                onNext(response.result);
            }
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            TLog.e(TAG, "request failed: " + e);
        }
    }
}
