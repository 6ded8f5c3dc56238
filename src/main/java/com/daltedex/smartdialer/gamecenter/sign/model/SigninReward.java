/*
 * Gson-mapped result of a sign-in: coins granted and the signed-day count.
 */
package com.daltedex.smartdialer.gamecenter.sign.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reward of a daily sign-in.
 */
public class SigninReward {

    @SerializedName("coins")
    public int coins;

    @SerializedName("signed_days")
    public int signedDays;
}
