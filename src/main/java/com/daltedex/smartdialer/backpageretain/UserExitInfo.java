package com.daltedex.smartdialer.backpageretain;

import com.google.gson.annotations.SerializedName;

/**
 * Balances shown by the exit (back-press retention) dialog.
 */
public class UserExitInfo {

    @SerializedName("coupon_num")
    public int couponNum;

    @SerializedName("coins")
    public int coins;

    @SerializedName("show_dialog")
    public boolean showDialog;
}
