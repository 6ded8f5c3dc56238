/*
 * Resolves a colour resource id to its ARGB value through the app context held by BaseUtil.
 */
package com.daltedex.permission.utils;

import androidx.core.content.ContextCompat;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class ResUtils {

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(BaseUtil.getAppContext(), colorRes);
    }
}
