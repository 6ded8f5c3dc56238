package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

/**
 * One banner of the benefit center (activity_list).
 */
public class BenefitCenterActivitiesBean {

    @SerializedName("title")
    public String title;

    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("link_url")
    public String linkUrl;
}
