package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

/**
 * State of the last withdraw request (amount in fen).
 */
public class WithdrawInfoModel {

    @SerializedName("status")
    public int status;

    @SerializedName("amount")
    public int amount;

    @SerializedName("message")
    public String message;
}
