/*
 * Converts density-independent pixels to whole pixels with the system display density.
 */
package com.daltedex.smartdialer.utils;

import android.content.res.Resources;

public class DimentionUtil {

    public static int dp2px(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, which becomes 28.
        return (int) (dp * density + 0.5f);
    }
}
