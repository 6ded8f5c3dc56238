package com.daltedex.module_pixelpaint.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a watch-video upload: videos watched today, the daily cap and the seconds
 * to wait before the next one.
 */
public class WatchVideoStrategy {
    @SerializedName("watch_count")
    public int watchCount;
    @SerializedName("max_count")
    public int maxCount;
    @SerializedName("interval")
    public int interval;
}
