package com.daltedex.smartdialer.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The channel code comes from the manifest meta-data CHANNEL_CODE; a build without one reports
 * DEFAULT_CHANNEL.
 */
public class ChannelCodeUtils {
    public static final String META_CHANNEL_CODE = "CHANNEL_CODE";
    public static final String DEFAULT_CHANNEL = "000000";

    public static String getChannelCode(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(META_CHANNEL_CODE);
                if (value != null) {
                    return String.valueOf(value);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fall through to the default
        }
        return DEFAULT_CHANNEL;
    }
}
