package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

/**
 * Coupons left after a reduction.
 */
public class ReduceCouponInfo {

    @SerializedName("left_count")
    public int leftCount;
}
