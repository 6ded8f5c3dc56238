package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of a coin reward request: the coins granted.
 */
public class SendCoins implements Serializable {

    @SerializedName("coins")
    public int coins;
}
