/*
 * Callbacks that a reward ad flow reports to its caller: ad disabled, fetch result, show, click,
 * video completion, reward and close, the last two with payloads.
 */
package com.daltedex.module_pixelpaint.commercial.ads.listener;

import com.mobutils.android.mediation.api.IMaterial;

import java.util.List;

public interface IRewardPopListener {
    void onAdDisable();

    void onReward(List<Object> payloads);

    void onAdClose(List<Object> payloads);

    void onAdShow();

    void onAdClick();

    void onVideoComplete();

    void onFetchAdSuccess(IMaterial material);

    void onFetchAdFailed();
}
