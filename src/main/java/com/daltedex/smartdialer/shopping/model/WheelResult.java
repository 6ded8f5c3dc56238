/*
 * Gson-mapped response of a spin: the prize that was hit, the spin counters after the spin and an
 * optional coupon.
 */
package com.daltedex.smartdialer.shopping.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WheelResult implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("num")
    public int num;
    @SerializedName("type")
    public int type;
    @SerializedName("title")
    public String title;
    /**
     * The same three counters as WheelInfo, so the caller can refresh its state without fetching
     * the wheel again.
     */
    @SerializedName("left_times")
    public int leftTimes;
    @SerializedName("enough_coupon")
    public boolean enoughCoupon;
    @SerializedName("need_coupon_num")
    public int needCouponNum;
    /**
     * Null when the response has no shopping_coupon_info key.
     */
    @SerializedName("shopping_coupon_info")
    public ShoppingCouponInfo shoppingCouponInfo;
}
