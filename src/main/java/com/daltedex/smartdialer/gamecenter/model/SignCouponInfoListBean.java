package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Time-limited withdraw coupons of the user.
 */
public class SignCouponInfoListBean {

    @SerializedName("coupon_list")
    public List<Item> couponList;

    public static class Item {
        @SerializedName("title")
        public String title;

        @SerializedName("count")
        public int count;

        /** Expiry, seconds since the epoch. */
        @SerializedName("expire_time")
        public long expireTime;
    }
}
