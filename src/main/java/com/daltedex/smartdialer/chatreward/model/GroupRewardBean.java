/*
 * Gson fills these two ints from the JSON fields coins and left_count; a field that is absent
 * stays 0.
 */
package com.daltedex.smartdialer.chatreward.model;

import com.google.gson.annotations.SerializedName;

/**
 * Group red-packet reward info.
 */
public class GroupRewardBean {

    @SerializedName("coins")
    public int coins;

    @SerializedName("left_count")
    public int leftCount;
}
