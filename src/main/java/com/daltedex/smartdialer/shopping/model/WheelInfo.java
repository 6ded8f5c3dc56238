/*
 * Gson-mapped response of the fetch-wheel call: the list of prizes on the wheel, plus how many
 * spins remain and whether the user holds enough coupons to spin.
 */
package com.daltedex.smartdialer.shopping.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WheelInfo implements Serializable {
    @SerializedName("wheel_of_fortune")
    public List<WheelPrize> mWheelPrizes;
    @SerializedName("left_times")
    public int leftTimes;
    @SerializedName("enough_coupon")
    public boolean enoughCoupon;
    @SerializedName("need_coupon_num")
    public int needCouponNum;
}
