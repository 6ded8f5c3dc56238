/*
 * Build-type and logging switches. Each build check compares two fixed literals against "release",
 * so in this build isQa, isQaOrDev, isDev, isQaDebug and isDebug all return false. Each logging
 * and encryption switch prefers a stored preference when its key exists and otherwise falls back
 * to that build result.
 */
package com.daltedex.smartdialer.utils;

import android.text.TextUtils;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.pref.UserPref;

public class DaltedexUtils extends BaseUtil {
    // build type of this build is "release"
    public static boolean isQa() {
        return TextUtils.equals("daily", "release");
    }

    public static boolean isQaOrDev() {
        return TextUtils.equals("debug", "release") || TextUtils.equals("daily", "release");
    }

    public static boolean isDev(){
        return TextUtils.equals("debug", "release");
    }

    /**
     * When no preference is stored this returns !isDev(), which is true in this build.
     */
    public static boolean encryptSdkOpen(){
        if(PrefUtil.containsKey("encrypt_sdk_open")){
            return PrefUtil.getKeyBoolean("encrypt_sdk_open", true);
        }else {
            return isDev() ? false : true;
        }
    }

    /**
     * containsKey is checked first, so an explicitly stored false wins over the fallback; the true
     * passed to getKeyBoolean is never the deciding default.
     */
    public static boolean logBBase() {
        if (PrefUtil.containsKey("bbase_log_open")) {
            return PrefUtil.getKeyBoolean("bbase_log_open", true);
        } else {
            return isQa();
        }
    }

    public static boolean logMediation() {
        if (PrefUtil.containsKey("mediation_log_open")) {
            return PrefUtil.getKeyBoolean("mediation_log_open", true);
        } else {
            return isQa();
        }
    }

    public static boolean logUsage() {
        if (PrefUtil.containsKey("usage_log_open")) {
            return PrefUtil.getKeyBoolean("usage_log_open", true);
        } else {
            return isQa();
        }
    }

    /**
     * isQaOrDev() is false here, so the short-circuit skips the UserPref lookup and the result is
     * always false.
     */
    public static boolean isQaDebug() {
       return isQaOrDev() && UserPref.getKeyBoolean("game_center_ass", false);
    }

    public static boolean isDebug() {
        return false;
    }
}
