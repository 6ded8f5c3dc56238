/*
 * Gson-mapped details of one partner app: package name, title, icon and reward coins, read from
 * snake_case JSON keys.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

/**
 * Details of a partner (CP) app.
 */
public class CPGameDetailBean {

    @SerializedName("pkg_name")
    public String pkgName;

    @SerializedName("title")
    public String title;

    @SerializedName("icon")
    public String icon;

    @SerializedName("reward_coins")
    public int rewardCoins;
}
