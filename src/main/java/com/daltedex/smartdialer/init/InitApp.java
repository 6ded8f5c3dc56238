package com.daltedex.smartdialer.init;

import com.daltedex.module_pixelpaint.common.CacheTuUtilNew;
import com.daltedex.smartdialer.utils.EzalterUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * App start helpers: the home tab shown first, and what the server hands out with the game list
 * (ezalter divisions to trigger; the reward and fullscreen ad tus for the ad cache).
 */
public class InitApp {

    /** The home tab (page 0, home recommend) when "home_curr_page" is unset. */
    public static int defaultTab() {
        return 0;
    }

    public static void registerEz(List<String> ezDivs) {
        if (ezDivs == null || ezDivs.isEmpty()) {
            return;
        }
        EzalterUtil.triggerDiv(new ArrayList<>(ezDivs));
    }

    public static void registerReward(List<Integer> rewardTus) {
        CacheTuUtilNew.initCommonCacheList(rewardTus);
    }

    public static void registerFullscreen(List<Integer> fullscreenTus) {
        CacheTuUtilNew.initFullscreenCacheList(fullscreenTus);
    }
}
