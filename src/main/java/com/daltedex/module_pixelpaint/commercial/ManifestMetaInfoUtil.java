package com.daltedex.module_pixelpaint.commercial;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestMetaInfoUtil {

    /** Name of the application meta-data that holds the ad tu prefix (e.g. 888000). */
    public static final String META_TU_PREFIX = "MATRIX_TU_PREFIX";

    /** The tu prefix from the manifest meta-data, or 0 when it is absent. */
    public static int getTuPrefix(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(META_TU_PREFIX);
            return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            return 0;
        }
    }
}
