package com.daltedex.smartdialer.home.recommend.bean;

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.home.widget.VideoItem;
import com.google.gson.annotations.SerializedName;

/**
 * A game of today's recommendation: a game cell with its video and the state of its play task.
 */
public class RecommendGame extends GameBodyCell implements VideoItem {

    /** Task not done yet: play the game to earn rewardCoin. */
    public static final int TASK_TODO = 1;
    /** Task done, reward claimable. */
    public static final int TASK_CLAIMABLE = 2;
    /** Reward claimed. */
    public static final int TASK_CLAIMED = 3;

    @SerializedName("task_status")
    public int taskStatus;

    @SerializedName("reward_coin")
    public int rewardCoin;

    @SerializedName("video_url")
    private String videoUrl;

    @SerializedName("cover_url")
    private String coverUrl;

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public String getCoverUrl() {
        return coverUrl;
    }
}
