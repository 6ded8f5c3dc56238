/*
 * Gson-mapped offline reward settings: a minute cap and the coins granted per minute.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

/**
 * Offline reward configuration.
 */
public class OfflineRewardConfigBean {

    @SerializedName("max_minutes")
    public int maxMinutes;

    @SerializedName("coins_per_minute")
    public int coinsPerMinute;
}
