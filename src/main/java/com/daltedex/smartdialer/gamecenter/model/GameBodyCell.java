package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One game of the game center as the server sends it (game lists, delivery games, notices).
 */
public class GameBodyCell implements Serializable {

    @SerializedName("code")
    public String code;

    @SerializedName("apk_title")
    public String apkTitle;

    @SerializedName("game_icon")
    public String gameIcon;

    @SerializedName("apk_url")
    public String apkUrl;

    @SerializedName("is_withdraw_coupon")
    public boolean isWithdrawCoupon;

    @SerializedName("is_u3d_game")
    public boolean isU3dGame;

    @SerializedName("is_own_u3d_game")
    public boolean isOwnU3dGame;

    /** Reward amount shown on a delivery game; its unit is rewardUnit. */
    @SerializedName("reward_nums")
    public int rewardNums;

    /** "wc" for withdraw coupons, "c" for coins. */
    @SerializedName("reward_unit")
    public String rewardUnit;

    /** Index into DeliveryConstant.STATUS_TO_STR. */
    @SerializedName("delivery_status")
    public int deliveryStatus;

    @SerializedName("is_open_reward_today")
    public boolean isOpenRewardToday;

    /** Download progress of the game's apk, 0..100. */
    @SerializedName("download_progress")
    public int downloadProgress;

    /** Package of the app the delivery game's apk installs. */
    @SerializedName("pkg_name")
    public String pkgName;
}
