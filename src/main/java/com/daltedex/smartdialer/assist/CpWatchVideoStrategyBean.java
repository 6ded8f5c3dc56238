package com.daltedex.smartdialer.assist;

import com.google.gson.annotations.SerializedName;

/**
 * Whether a partner game should show a reward video now.
 */
public class CpWatchVideoStrategyBean {

    @SerializedName("show_video")
    public boolean showVideo;

    @SerializedName("interval")
    public int interval;
}
