/*
 * Gson-mapped bubble offer: show gates display, coins is the amount shown, and bubbleId and tag
 * are sent back on claim.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

/**
 * Red-packet bubble offered on the benefit page.
 */
public class HomeRedpacketBoombInfo {

    @SerializedName("show")
    public boolean show;

    @SerializedName("bubble_id")
    public int bubbleId;

    @SerializedName("coins")
    public int coins;

    @SerializedName("tag")
    public int tag;
}
