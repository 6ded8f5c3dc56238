/*
 * Static helpers that read experiment parameters and fire triggers through the callback held in
 * PixelPaintExpEntry.sInst. Values come back as strings and are converted here. When no callback
 * is registered, every read returns the caller's default and triggers are dropped.
 */
package com.daltedex.module_pixelpaint;

import android.text.TextUtils;

import com.daltedex.module_pixelpaint.util.ValueOf;

import java.util.ArrayList;

public class EzParamUtils {
    /**
     * Wraps the single key in a one-element list so it takes the same path as the list version.
     */
    public static void triggerDiv(String div) {
        ArrayList<String> list = new ArrayList<>();
        list.add(div);
        triggerDiv(list);
    }

    public static void triggerDiv(ArrayList<String> list) {
        if (PixelPaintExpEntry.sInst != null) {
            PixelPaintExpEntry.sInst.ezTrigger(list);
        }
    }

    public static String getStringValue(String key, String defStr) {
        if (PixelPaintExpEntry.sInst != null) {
            return PixelPaintExpEntry.sInst.ezGetValue(key, defStr);
        }
        return defStr;
    }

    public static boolean getBoolValue(String key, boolean defValue) {
        if (PixelPaintExpEntry.sInst != null) {
            // The default is sent in string form, so an unset key comes back as "true" or "false"
            // before conversion.
            String result = PixelPaintExpEntry.sInst.ezGetValue(key, String.valueOf(defValue));
            return ValueOf.toBoolean(result);
        }
        return defValue;
    }

    /**
     * A null or non-numeric result falls back to defValue. For example, "abc" returns defValue,
     * while "15" returns 15.
     */
    public static int getIntValue(String key, int defValue) {
        if (PixelPaintExpEntry.sInst != null) {
            String result = PixelPaintExpEntry.sInst.ezGetValue(key, String.valueOf(defValue));
            try {
                return Integer.valueOf(result);
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    /**
     *  购物返现金额动态化
     */
    public static boolean isShoppingMoney() {

        // Only the exact string "1" counts as on; "0", any other text, null or no callback all
        // give false.
        String defaultValue = "0";

        String s = EzParamUtils.getStringValue("shopping_money1", defaultValue);

        return TextUtils.equals("1", s);
    }

    /**
     * 追投参数
     */
    public static int getZhuitouToastDialogParam() {
        // 0 is returned when the key is unset, not numeric, or no callback exists.
        return getIntValue("param_zhuitou_toast_dialog_0813", 0);
    }

    public static int kuaiShouTableScreenAdInterval() {
        // For example, a missing or non-numeric value gives 60, while "30" gives 30.
        return getIntValue("param_kuaishou_table_screen_ad_interval", 60);
    }
}
