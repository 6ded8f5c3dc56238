package com.daltedex.module_pixelpaint.data;

import android.text.TextUtils;

import com.daltedex.module_pixelpaint.EzParamUtils;
import com.google.gson.Gson;

/**
 * Staged zhuitou coupon amounts: the first (split - 1) rewards of a day get the early amount, the
 * rest the later one. Refreshed from the remote param "zhuitou_reward_config" (JSON with these field
 * names); a missing or bad param keeps the defaults.
 */
public class ZhuitouRewardConfig {

    private static final String PARAM_KEY = "zhuitou_reward_config";

    public int installDailyTimeSplit = 3;
    public int installRewardNumEarly = 6;
    public int installRewardNumLater = 3;
    public int openDailyTimeSplit = 3;
    public int openRewardNumEarly = 2;
    public int openRewardNumLater = 1;

    private static ZhuitouRewardConfig sConfig = new ZhuitouRewardConfig();

    public static void updateConfig() {
        String json = EzParamUtils.getStringValue(PARAM_KEY, "");
        ZhuitouRewardConfig config = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                config = new Gson().fromJson(json, ZhuitouRewardConfig.class);
            } catch (Exception ignored) {
            }
        }
        sConfig = config != null ? config : new ZhuitouRewardConfig();
    }

    public static ZhuitouRewardConfig getConfig() {
        return sConfig;
    }
}
