/*
 * Gson-mapped title and game list of the promoted games. hasData reports whether there is at least
 * one game to show.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The promoted downloadable games of the recommend tab.
 */
public class DeliveryGameInfo implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("game_list")
    public List<GameBodyCell> gameList;

    /**
     * Returns false for a null info, a null list or an empty list.
     */
    public static boolean hasData(DeliveryGameInfo info) {
        return info != null && info.gameList != null && !info.gameList.isEmpty();
    }
}
