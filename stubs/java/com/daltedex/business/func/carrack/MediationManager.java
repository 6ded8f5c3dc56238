/* Stand-in for the mediation manager of the business SDK (not public; the return type of
 * bbase.carrack().getMediationManager()): keeps the ad sources the app creates and the cache tu list
 * with its request strategy. */
package com.daltedex.business.func.carrack;

import com.mobutils.android.mediation.api.CacheTuRequestStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MediationManager {

    private final Map<Integer, String> mSources = new HashMap<>();
    private final ArrayList<Integer> mCacheTuList = new ArrayList<>();
    private CacheTuRequestStrategy mStrategy;

    public synchronized void createIncentiveSource(int tu) {
        mSources.put(tu, "incentive");
    }

    public synchronized void createPopupSource(int tu) {
        mSources.put(tu, "popup");
    }

    public synchronized void createEmbeddedSource(int tu, int count) {
        mSources.put(tu, "embedded:" + count);
    }

    public synchronized void setCacheTuList(ArrayList<Integer> tus, CacheTuRequestStrategy strategy) {
        mCacheTuList.clear();
        if (tus != null) {
            mCacheTuList.addAll(tus);
        }
        mStrategy = strategy;
    }
}
