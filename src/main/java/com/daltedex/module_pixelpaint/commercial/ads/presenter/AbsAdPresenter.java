package com.daltedex.module_pixelpaint.commercial.ads.presenter;

import com.daltedex.base.tplog.TLog;
import com.daltedex.business.bbase;
import com.mobutils.android.mediation.api.IMaterial;

/**
 * State shared by the ad presenters: whether a material was prefetched and the current material.
 */
public abstract class AbsAdPresenter {

    protected boolean mPrefetchAd = false;
    protected IMaterial mMaterial;

    public abstract void onDestroy();

    /** Releases the current material of the given tu. */
    void destroyAd(int tu) {
        if (mMaterial != null) {
            TLog.i("AbsAdPresenter", "destroy ad, tu: " + tu);
            bbase.carrack().destroy(mMaterial);
            mMaterial = null;
        }
        mPrefetchAd = false;
    }
}
