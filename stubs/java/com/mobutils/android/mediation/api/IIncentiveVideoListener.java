/* Stand-in for the mobutils ad mediation SDK (not public): video callbacks of a shown incentive */
package com.mobutils.android.mediation.api;

public interface IIncentiveVideoListener {
    void onVideoComplete();
}
