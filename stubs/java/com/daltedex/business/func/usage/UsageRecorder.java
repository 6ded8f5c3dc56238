/* Stand-in for the usage recorder of the business SDK (not public; the return type of
 * bbase.usage()): logs each ad event it is given. */
package com.daltedex.business.func.usage;

import android.util.Log;

import java.util.Map;

public class UsageRecorder {

    private static final String TAG = "usage";

    public void recordADClose(int tu, String placement, Map<String, Object> extra) {
        record("ad_close", tu, placement, extra);
    }

    public void recordADClick(int tu, String placement, Map<String, Object> extra) {
        record("ad_click", tu, placement, extra);
    }

    private void record(String event, int tu, String placement, Map<String, Object> extra) {
        Log.i(TAG, event + " tu=" + tu + (placement == null ? "" : " pid=" + placement)
                + (extra == null ? "" : " " + extra));
    }
}
