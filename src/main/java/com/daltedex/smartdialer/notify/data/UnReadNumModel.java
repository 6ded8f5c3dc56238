package com.daltedex.smartdialer.notify.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Number of unread notices of the user.
 */
public class UnReadNumModel implements Serializable {

    @SerializedName("unread_num")
    public int unreadNum;
}
