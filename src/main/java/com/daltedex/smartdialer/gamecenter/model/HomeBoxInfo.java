package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

/**
 * Treasure box state: status 1 = can open, leftTime seconds until the next box.
 */
public class HomeBoxInfo {

    @SerializedName("status")
    public int status;

    @SerializedName("coins")
    public int coins;

    @SerializedName("left_time")
    public long leftTime;
}
