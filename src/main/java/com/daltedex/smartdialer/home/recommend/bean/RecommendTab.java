package com.daltedex.smartdialer.home.recommend.bean;

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the recommend tab request: the game lists of the home recommend tab, the state of
 * today's recommendation event and the ezalter divisions and ad tus the server hands out with it.
 */
public class RecommendTab implements Serializable {

    @SerializedName("game_list")
    public ArrayList<GameBodyCell> gameList;

    @SerializedName("guess_like_list")
    public List<GameBodyCell> guessLikeList;

    @SerializedName("good_game_list")
    public List<GameBodyCell> goodGameList;

    /** 2 = today's recommendation event is closed. */
    @SerializedName("event_status")
    public int eventStatus;

    /** Seconds left of today's event. */
    @SerializedName("event_end_today_second")
    public long eventEndTodaySecond;

    @SerializedName("ez_divs")
    public List<String> ezDivs;

    @SerializedName("reward_tus")
    public List<Integer> rewardTus;

    @SerializedName("fullscreen_tus")
    public List<Integer> fullscreenTus;

    public ArrayList<GameBodyCell> getGameList() {
        return gameList;
    }
}
