package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reward granted by a limited-time sign task claim.
 */
public class SignLimitedTimeReward {

    @SerializedName("reward_num")
    public int rewardNum;

    @SerializedName("reward_unit")
    public String rewardUnit;
}
