/*
 * Helps screens draw under the status bar: the window is laid out behind a transparent bar, and a
 * placeholder view is sized to the bar's height.
 */
package com.daltedex.dialer.base.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

public class StatusBarUtil {

    /** Lays the content out under a transparent status bar. */
    public static void setFullScreenAndTransparentBar(Activity activity) {
        Window window = activity.getWindow();
        // Translucent status overrides the bar color, so it is cleared, and the window must draw
        // the bar background for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Gives the fragment's placeholder view the status bar's height. */
    public static void setStatusBarView(Fragment fragment, View statusBarPlaceholder) {
        // A detached fragment has no context to read the height from, so the call does nothing.
        if (statusBarPlaceholder == null || fragment.getContext() == null) {
            return;
        }
        ViewGroup.LayoutParams lp = statusBarPlaceholder.getLayoutParams();
        int height = getStatusBarHeight(fragment.getContext());
        if (lp == null) {
            statusBarPlaceholder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            lp.height = height;
            statusBarPlaceholder.setLayoutParams(lp);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Reads the framework's status_bar_height dimension; if the id is not found the height is
        // 0 and the placeholder collapses.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
