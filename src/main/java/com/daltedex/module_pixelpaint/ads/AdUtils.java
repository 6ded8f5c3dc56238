package com.daltedex.module_pixelpaint.ads;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.bean.WatchVideoStrategy;
import com.google.gson.Gson;

public class AdUtils {

    public static final String KEY_WATCH_VIDEO_STRATEGY = "key_watch_video_strategy";

    /** Keeps the latest strategy the server sent, as JSON in the prefs. */
    public static void updateWatchVideoStrategy(WatchVideoStrategy strategy) {
        if (strategy == null) {
            return;
        }
        PrefUtil.setKey(KEY_WATCH_VIDEO_STRATEGY, new Gson().toJson(strategy));
    }
}
