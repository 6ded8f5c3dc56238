/*
 * Static facade over one ExpCallback that the host registers with init. Each method forwards to
 * it, and before init, or after init(null), it returns a fixed fallback or does nothing. The field
 * is a plain static, so the last init call wins, and EzParamUtils reads the same field directly.
 */
package com.daltedex.module_pixelpaint;

import android.text.TextUtils;

import java.util.ArrayList;

public class PixelPaintExpEntry {

    /**
     * Null until init runs; every method here checks it before forwarding.
     */
    public static ExpCallback sInst = null;

    public static void init(ExpCallback inst) {
        sInst = inst;
    }

    public static boolean canShow(String key) {
        // An empty or null key is allowed without asking the callback, and so is any key while no
        // callback is set.
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        if (sInst != null) {
            return sInst.canShow(key);
        }
        return true;
    }

    public static void launchWebActivity(String url) {
        // Empty or null URLs stop here, so the callback never receives them.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (sInst != null) {
            sInst.launchWebView(url);
        }
    }

    public static void launchWebActivity(String url, boolean showTitleIfExist, String sourceTag) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (sInst != null) {
            sInst.launchWebView(url, showTitleIfExist, sourceTag);
        }
    }

    public static boolean shouldShowPolicyDialog() {
        if (sInst != null) {
            return sInst.shouldShowPolicyDialog();
        }
        return false;
    }

    public static boolean canShowBenefit() {
        // Both parts must hold: the callback must allow the benefit_center key, and this class's
        // own shouldShowAd must return true.
        return canShow("benefit_center") && shouldShowAd();
    }

    public static boolean shouldShowAd() {
        return false;
    }

    public static String getChannelCode() {
        if(sInst != null) {
            return sInst.getChannelCode();
        }
        // Unlike getControllerValue, which falls back to "", this fallback is null.
        return null;
    }

    public static boolean shouldShowStreamAdClose() {
        // Compares against this exact code; a null channel code from a missing callback gives
        // false.
        return TextUtils.equals("016101", getChannelCode());
    }

    public static int getCriticalVideoCount(String channelCode) {
        // 20 is used both for an empty channel code and when no callback is set, so the callback
        // never sees an empty code.
        if (TextUtils.isEmpty(channelCode)) {
            return 20;
        }
        if(sInst != null) {
            return sInst.getCriticalVideoCount(channelCode);
        }
        return 20;
    }

    public static String getEzalterValue(String key, String defaultValue) {
        if (sInst != null) {
            return sInst.ezGetValue(key, defaultValue);
        }
        return defaultValue;
    }

    public static void triggerDiv(ArrayList<String> list) {
        if (sInst != null) {
            sInst.ezTrigger(list);
        }
    }

    public static String getControllerValue(String key) {
        if (sInst != null) {
            return sInst.getControllerValue(key);
        }
        return "";
    }

    /**
     * The 60 fallback applies when no callback is set or the controller value is not a number.
     */
    public static int getPuzzleHomeInterval () {
        if(sInst != null) {
            try {
                // Integer.parseInt(null) also throws NumberFormatException, so a null or padded
                // value such as " 45" ends in 60 too.
                return Integer.parseInt(sInst.getControllerValue("puzzle_home_interval"));
            } catch (NumberFormatException e) {
                return 60;
            }
        }

        return 60;
    }

    public static void startGloryRoad() {
        // Without a callback this and the other navigation actions below do nothing and give no
        // signal.
        if(sInst != null) {
            sInst.startGloryRoad();
        }
    }

    public static void gotoRanking() {
        if(sInst != null) {
            sInst.gotoRanking();
        }
    }

    public static void onCoinClick() {
        if(sInst != null) {
            sInst.onCoinClick();
        }
    }

    /**
     * Implemented by the host and passed to init; calls from this class and from EzParamUtils all
     * go through it.
     */
    public interface ExpCallback {
        boolean canShow(String key);

        void launchWebView(String url);

        void launchWebView(String url, boolean showTitleIfExist, String sourceTag);

        boolean shouldShowPolicyDialog();

        boolean shouldShowAd();

        String getChannelCode();

        int getCriticalVideoCount(String channelCode);

        String ezGetValue(String key, String defaultValue);

        void ezTrigger(ArrayList<String> list);

        String getControllerValue(String key);

        void startGloryRoad();

        void gotoRanking();

        void onCoinClick();
    }
}
