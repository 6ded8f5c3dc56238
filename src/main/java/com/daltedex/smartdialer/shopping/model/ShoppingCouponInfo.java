/*
 * Gson-mapped record of one shopping coupon, as carried inside a wheel result. It holds the
 * coupon's identity, links, images, shop and price fields, and is Serializable so the whole object
 * can go through Java serialization.
 */
package com.daltedex.smartdialer.shopping.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShoppingCouponInfo implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("source")
    public String source;
    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;
    @SerializedName("click_url")
    public String clickUrl;
    @SerializedName("short_title")
    public String shortTitle;
    @SerializedName("image_url")
    public String imageUrl;
    /**
     * The three price fields are whole numbers; the code does not fix their unit.
     */
    @SerializedName("origin_price")
    public int originPrice;
    @SerializedName("pay_price")
    public int payPrice;
    @SerializedName("discount_price")
    public int discountPrice;
    /**
     * A long, so a timestamp beyond the int range still fits.
     */
    @SerializedName("expired_time")
    public long expiredTime;
    @SerializedName("gift_amount")
    public int giftAmount;
    @SerializedName("shop_name")
    public String shopName;
    @SerializedName("volume")
    public String volume;
    @SerializedName("images_url")
    public String imagesUrl;
    @SerializedName("description")
    public String description;

}
