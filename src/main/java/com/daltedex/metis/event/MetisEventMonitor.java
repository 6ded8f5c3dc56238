package com.daltedex.metis.event;

import android.content.Context;
import android.view.View;

import com.daltedex.base.tplog.TLog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the views put under anti-cheat watch, each with its type ("ad", "other") and name.
 */
public class MetisEventMonitor {

    private static final Map<View, String> sWatched = new WeakHashMap<>();

    public static void register(Context ctx, View view, String type, String name) {
        if (view == null) {
            return;
        }
        synchronized (sWatched) {
            sWatched.put(view, type + ":" + name);
        }
        TLog.d("MetisEventMonitor", "watch " + type + ":" + name);
    }
}
