package com.daltedex.module_pixelpaint.framework.stat;

import android.util.Pair;

import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * Records an event of a usage path with optional key/value pairs (values of any type).
 */
public class StatRec {

    @SafeVarargs
    public static void record(String path, String event, Pair<String, ?>... kv) {
        Map<String, Object> data = new HashMap<>();
        data.put("event", event);
        if (kv != null) {
            for (Pair<String, ?> pair : kv) {
                if (pair != null && pair.first != null) {
                    data.put(pair.first, pair.second);
                }
            }
        }
        StatRecorder.record(path, data);
    }
}
