/*
 * Converts dp to pixels with the system display density, rounded to nearest: 3dp at density 1.5
 * gives 5.
 */
package com.daltedex.module_pixelpaint.util;

import android.content.res.Resources;

public class DensityUtil {

    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
