package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

/**
 * Time added to the limited-time sign task (seconds).
 */
public class SignLimitedTimeAddTimeInfo {

    @SerializedName("add_time")
    public long addTime;

    @SerializedName("left_time")
    public long leftTime;
}
