/*
 * Gson-mapped daily sign-in state: days signed so far, whether today is signed, and a list of
 * integer rewards.
 */
package com.daltedex.smartdialer.gamecenter.sign.model;

import com.google.gson.annotations.SerializedName;

/**
 * Daily sign-in state.
 */
public class SigninInfo {

    @SerializedName("signed_days")
    public int signedDays;

    @SerializedName("today_signed")
    public boolean todaySigned;

    @SerializedName("rewards")
    public java.util.List<Integer> rewards;
}
