package com.daltedex.module_pixelpaint.benefit.model;

/**
 * Result of a coupon request: how many coupons the user got.
 */
public class CouponInfo {
    public int count;
}
