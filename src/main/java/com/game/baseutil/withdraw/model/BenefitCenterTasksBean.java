/*
 * Gson model of one benefit center task: its texts, the reward amount and unit, the completion
 * status and a link to open.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

/**
 * One task of the benefit center task list.
 */
public class BenefitCenterTasksBean {

    /**
     * Values of status: 0 while the task is open and 1 once it is done; any other value matches
     * neither.
     */
    public static final int STATUS_TODO = 0;
    public static final int STATUS_DONE = 1;

    @SerializedName("name")
    public String name;

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String desc;

    @SerializedName("reward_num")
    public int rewardNum;

    /** "c" coins, "wc" withdraw coupons. */
    @SerializedName("reward_unit")
    public String rewardUnit;

    @SerializedName("status")
    public int status;

    @SerializedName("link_url")
    public String linkUrl;
}
