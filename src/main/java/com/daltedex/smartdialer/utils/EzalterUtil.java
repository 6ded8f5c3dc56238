/*
 * Thin static wrapper over EzalterClient experiment parameters. triggerDiv asks the client to
 * divert the given keys, and the getters read a parameter's string value with a default. Typed
 * getters turn the default into a string, read the value, then convert it back. The flag helpers
 * compare particular keys against fixed values.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.ezalter.EzalterClient;
import com.daltedex.module_pixelpaint.util.ValueOf;

import java.util.ArrayList;

public class EzalterUtil {
    public static void triggerDiv(ArrayList<String> key) {
        EzalterClient.getInstance().triggerDiversion(key);
    }

    public static void triggerDiv(String key) {
        ArrayList<String> keys = new ArrayList<>();
        keys.add(key);
        triggerDiv(keys);
    }

    public static String getValue(String key, String df) {
        return EzalterClient.getInstance().getParamValue(key, df);
    }

    /**
     * The default is passed as "true" or "false", so when the key is absent ValueOf.toBoolean sees
     * that string.
     */
    public static boolean getBoolValue(String key, boolean df) {
        String value = getValue(key, String.valueOf(df));
        return ValueOf.toBoolean(value);
    }

    /**
     * A value of "12" gives 12, while "abc" fails to parse and gives df. An absent key round-trips
     * through String.valueOf(df), so it also gives df.
     */
    public static int getIntValue(String key, int df) {
        String value = getValue(key, String.valueOf(df));
        int intValue = 0;
        try {
            intValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            intValue = df;
        }
        return intValue;
    }

    /**
     * True only when the value is exactly "1"; any other value, including "true", maps to "0".
     */
    public static boolean withdrawGuideEnable() {
        String value = "1".equals(getValue("withdraw_30500_banner", "0")) ? "1" : "0";
        return "1".equals(value);
    }

    public static boolean isRedPcaketGroupV3(){
        return false;
    }

    public static int getLocalNoticeEzParam() {
        return getIntValue("local_notice_20210720", 0);
    }

    public static boolean isNotifyTest() {
        return "1".equals(getValue("DUST_NEW_0720", "0"));
    }

    public static boolean supportWalkMakeMoney() {
        return getIntValue("walk_screenlock", 0) == 1;
    }

    public static boolean isLimitGift() {
        return "1".equals(getValue("limit_big_gift_2", "0"));
    }

    /**
     * True for either variant: "1" or "2" in param_kuaishou_video_0819. The default "0", or any
     * other value such as "3", gives false.
     */
    public static boolean isKuaiShouTest() {
        return isKuaiShouTest1() || isKuaiShouTest2();
    }

    public static boolean isKuaiShouTest1() {
        return "1".equals(getValue("param_kuaishou_video_0819", "0"));
    }

    public static boolean isKuaiShouTest2() {
        return "2".equals(getValue("param_kuaishou_video_0819", "0"));
    }

}
