package com.daltedex.smartdialer.walk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Today's walk data of the user from the server.
 */
public class WalkBean implements Serializable {

    /** Stays -1 when the reply has no step count. */
    @SerializedName("today_steps")
    public int todaySteps = -1;

    @SerializedName("reach_daily_limit")
    public boolean reachDailyLimit;

    /**
     * Usable only when the server sent a step count.
     */
    public boolean isLegal() {
        return todaySteps >= 0;
    }

    public boolean getReachDailyLimit() {
        return reachDailyLimit;
    }
}
