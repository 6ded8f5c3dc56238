/* Stand-in for the mobutils ad mediation SDK (not public): reward callbacks of a shown incentive */
package com.mobutils.android.mediation.api;

public interface IIncentiveMaterialListener {
    void onRewarded(float rewardAmount, String rewardType);

    void onDismissed();
}
