/*
 * Records each created activity as a weak reference in creation order, so other code can find the
 * top screen without keeping destroyed ones alive. Creation appends, destruction removes that
 * entry plus any already collected, and every list access is synchronized on the singleton.
 */
package com.daltedex.dialer.base.baseutil;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The live activities, oldest first. Fed by the Application through its lifecycle callbacks.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStack sInst = new ActivityStack();

    private final ArrayList<WeakReference<Activity>> mActivities = new ArrayList<>();

    public static ActivityStack getInst() {
        return sInst;
    }

    /** The newest live activity, or null. */
    public synchronized Activity currActivity() {
        // Walks newest to oldest past cleared references; with A then B created and B collected, A
        // is returned.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.get(i).get();
            if (activity != null) {
                return activity;
            }
        }
        return null;
    }

    public synchronized ArrayList<WeakReference<Activity>> getActivityList() {
        // Returns a copy so callers can iterate while activities are created or destroyed; the
        // references inside are shared.
        return new ArrayList<>(mActivities);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(new WeakReference<>(activity));
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        Iterator<WeakReference<Activity>> it = mActivities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            // Also prunes cleared references, so the list does not keep growing with dead entries.
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
