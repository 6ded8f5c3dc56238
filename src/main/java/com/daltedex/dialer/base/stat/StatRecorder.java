package com.daltedex.dialer.base.stat;

import com.daltedex.base.tplog.TLog;

import org.json.JSONObject;

import java.util.Map;

/**
 * Usage records: each one is written to the log under the tag "StatRecorder" as path and data.
 */
public class StatRecorder {

    public static void recordEvent(String path, String event) {
        TLog.i("StatRecorder", path + " event=" + event);
    }

    public static void record(String path, Map<String, Object> data) {
        TLog.i("StatRecorder", path + " " + (data == null ? "{}" : new JSONObject(data).toString()));
    }
}
