/*
 * Forwards the carrack's load result for a tu to two optional receivers: the raw
 * LoadMaterialCallBack first, then the reward listener.
 */
package com.daltedex.module_pixelpaint.commercial.ads.presenter;

import com.daltedex.base.tplog.TLog;
import com.daltedex.business.bbase;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.mobutils.android.mediation.api.LoadMaterialCallBack;

/**
 * Background pre-cache of a tu: asks the carrack for a material, which it keeps in its cache until
 * a reward presenter shows it.
 */
public class CacheRewardAdPresenterNew extends AbsAdPresenter {

    /**
     * The tag keeps the name without the New suffix, so these logs appear under that shorter name.
     */
    private static final String TAG = "CacheRewardAdPresenter";

    /** Both callbacks are optional. */
    public void requestAd(final int tu, final LoadMaterialCallBack callBack, final IRewardPopListener listener) {
        // Each call wraps the caller's callbacks in a fresh callback; the presenter keeps no
        // per-request state.
        bbase.carrack().requestMaterialBySourceName(tu, new LoadMaterialCallBack() {
            @Override
            public void onFinished() {
                TLog.i(TAG, "cache finished, tu: " + tu);
                if (callBack != null) {
                    callBack.onFinished();
                }
                if (listener != null) {
                    // Null is passed because this presenter never assigns mMaterial, so a listener
                    // must not dereference the material here.
                    listener.onFetchAdSuccess(null);
                }
            }

            @Override
            public void onFailed() {
                TLog.i(TAG, "cache failed, tu: " + tu);
                if (callBack != null) {
                    callBack.onFailed();
                }
                if (listener != null) {
                    listener.onFetchAdFailed();
                }
            }
        });
    }

    /**
     * Empty because requestAd stores no material and no subscription that would need releasing.
     */
    @Override
    public void onDestroy() {
    }
}
