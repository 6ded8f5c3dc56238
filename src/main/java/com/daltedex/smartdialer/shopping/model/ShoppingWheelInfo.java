package com.daltedex.smartdialer.shopping.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Shopping wheel part of the benefit-center data: whether to open the wheel and the spins left.
 */
public class ShoppingWheelInfo implements Serializable {
    @SerializedName("show_shopping_wheel")
    public boolean showShoppingWheel;
    @SerializedName("left_times")
    public int leftTimes;
}
