/*
 * Gson-mapped entry of the wheel's prize list, giving its id, type, quantity and display title.
 */
package com.daltedex.smartdialer.shopping.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WheelPrize implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("type")
    public int type;
    @SerializedName("num")
    public int num;
    @SerializedName("title")
    public String title;

}
