/*
 * Gson model of the benefit center page, with one field per JSON part. A part missing from the
 * reply leaves its field null, so readers check each one before use.
 */
package com.game.baseutil.withdraw.model;

import com.daltedex.smartdialer.shopping.model.ShoppingWheelInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Benefit center page data. The JSON keys match the part names the page asks for.
 */
public class BenefitCenterDataBean {

    @SerializedName("user_info")
    public BenefitCenterUserInfoBean userInfo;

    @SerializedName("activity_list")
    public List<BenefitCenterActivitiesBean> activityList;

    /**
     * Declared as ArrayList rather than List, so callers get ArrayList methods without a cast.
     */
    @SerializedName("task_list")
    public ArrayList<BenefitCenterTasksBean> taskList;

    @SerializedName("game_list")
    public List<BenefitCenterGameBean> gameList;

    @SerializedName("shopping_wheel_info")
    public ShoppingWheelInfo shoppingWheelInfo;

    @SerializedName("sign_task")
    public SignLimitedTimeTaskInfo signTaskInfo;
}
