/*
 * Gson model of the limited-time sign task: a title, the seconds left, and one Detail per day with
 * its reward and sign state.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Limited-time sign task: one entry per day, claimable while leftTime (seconds) runs.
 */
public class SignLimitedTimeTaskInfo {

    @SerializedName("title")
    public String title;

    @SerializedName("left_time")
    public long leftTime;

    @SerializedName("detail_list")
    public List<Detail> detailList;

    public static class Detail {
        /**
         * Values of Detail.status are 0 locked, 1 can be signed now and 2 already signed. A
         * missing status key leaves 0, the locked state.
         */
        public static final int STATUS_LOCKED = 0;
        public static final int STATUS_CAN_SIGN = 1;
        public static final int STATUS_SIGNED = 2;

        @SerializedName("day")
        public int day;

        @SerializedName("tag")
        public int tag;

        @SerializedName("reward_num")
        public int rewardNum;

        @SerializedName("status")
        public int status;
    }
}
