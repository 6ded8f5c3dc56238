package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

/**
 * Upgrade reward offered after an app update.
 */
public class UpgradeRewardData {

    @SerializedName("coupon_num")
    public int couponNum;

    @SerializedName("coins")
    public int coins;

    @SerializedName("can_receive")
    public boolean canReceive;
}
