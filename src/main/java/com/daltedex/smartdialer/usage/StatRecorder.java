package com.daltedex.smartdialer.usage;

import java.util.HashMap;
import java.util.Map;

/**
 * App-level usage records (path_shopping, path_welfare_page, ...). They go into the same usage
 * recorder as {@link com.daltedex.dialer.base.stat.StatRecorder}.
 */
public class StatRecorder {

    public static void recordEvent(String path, String event) {
        com.daltedex.dialer.base.stat.StatRecorder.recordEvent(path, event);
    }

    /**
     * Takes any map (Kotlin callers hand over a fastjson HashMap&lt;*, *&gt;); keys are recorded
     * as their string form.
     */
    public static void record(String path, Map<?, ?> data) {
        Map<String, Object> values = new HashMap<>();
        if (data != null) {
            for (Map.Entry<?, ?> entry : data.entrySet()) {
                values.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        com.daltedex.dialer.base.stat.StatRecorder.record(path, values);
    }
}
