/* Stand-in for the mobutils ad mediation SDK (not public): the strategy the app hands with its cache tu list */
package com.mobutils.android.mediation.api;

public interface CacheTuRequestStrategy {
    boolean applyStrategy();

    int getMaxPidRequests();
}
