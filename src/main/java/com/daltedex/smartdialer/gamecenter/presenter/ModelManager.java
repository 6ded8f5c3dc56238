package com.daltedex.smartdialer.gamecenter.presenter;

import android.text.TextUtils;

import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.game.baseutil.withdraw.model.BenefitCenterDataBean;

import rx.Subscription;

/**
 * Loads the benefit center data. The requested part names go to the server as a comma list
 * ("" = every part) and are handed back to the listener with the data.
 */
public class ModelManager {

    public static final int CODE_OK = 2000;

    public static Subscription fetchBenefitData(final IGameInfoFetchListener listener, final String... parts) {
        String type = parts == null ? "" : TextUtils.join(",", parts);
        return NetApiManager.getInstance().getBenefitCenterInfo(type, new NetApiManager.ObserverCallBack<BaseResponse<BenefitCenterDataBean>>() {
            @Override
            public void onNext(BaseResponse<BenefitCenterDataBean> response) {
                if (response != null && response.resultCode == CODE_OK && response.result != null) {
                    listener.onSuccess(response.result, parts);
                } else {
                    listener.onFailed();
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onFailed();
            }
        });
    }

    public interface IGameInfoFetchListener {
        void onSuccess(BenefitCenterDataBean data, String... params);

        void onFailed();
    }
}
