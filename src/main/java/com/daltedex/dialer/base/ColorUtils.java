/*
 * Builds ColorStateLists that map pressed, focused and default states, plus an optional disabled
 * color.
 */
package com.daltedex.dialer.base;

import android.content.res.ColorStateList;

public class ColorUtils {

    public static ColorStateList createColorStateList(int normal, int pressed, int focused) {
        // The first matching row wins, so pressed beats focused and the empty row catches every
        // other state.
        int[][] states = {
                {android.R.attr.state_pressed},
                {android.R.attr.state_focused},
                {}
        };
        return new ColorStateList(states, new int[]{pressed, focused, normal});
    }

    public static ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
        // The negated enabled row matches any disabled view, so unable applies even while pressed.
        int[][] states = {
                {-android.R.attr.state_enabled},
                {android.R.attr.state_pressed},
                {android.R.attr.state_focused},
                {}
        };
        return new ColorStateList(states, new int[]{unable, pressed, focused, normal});
    }
}
