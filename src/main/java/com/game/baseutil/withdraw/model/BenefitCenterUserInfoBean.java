package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

/**
 * User balances on the benefit center.
 */
public class BenefitCenterUserInfoBean {

    @SerializedName("coins")
    public int coins;

    @SerializedName("withdraw_coupon_num")
    public int withdrawCouponNum;

    @SerializedName("time_limit_valid_cnt")
    public int timeLimitValidCnt;

    /** Seconds left of the new-user benefit period. */
    @SerializedName("user_benefit_left_time")
    public long userBenefitLeftTime;

    @SerializedName("is_newer")
    public boolean isNewer;

    /**
     * The new-user task list is shown to a new user while the benefit period still runs.
     */
    public boolean showNewerTask() {
        return isNewer && userBenefitLeftTime > 0;
    }
}
