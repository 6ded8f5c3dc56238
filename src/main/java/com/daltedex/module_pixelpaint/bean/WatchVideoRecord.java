package com.daltedex.module_pixelpaint.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the watch-video upload: which ad network (sspid) played the video, and when.
 */
public class WatchVideoRecord {
    @SerializedName("sspid")
    public int sspid;
    @SerializedName("timestamp")
    public long timestamp;

    public static WatchVideoRecord newInstance(int sspid) {
        WatchVideoRecord record = new WatchVideoRecord();
        record.sspid = sspid;
        record.timestamp = System.currentTimeMillis();
        return record;
    }
}
