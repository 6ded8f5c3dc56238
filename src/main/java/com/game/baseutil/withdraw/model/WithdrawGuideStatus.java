package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

/**
 * Withdraw guide type from the server: 1 = 0.3 yuan, 2 = 5 yuan, other = none.
 */
public class WithdrawGuideStatus {

    @SerializedName("status")
    public int status;
}
