/*
 * Checks NetErrorWidget's buttons under Robolectric. Reload calls the constructor's listener.
 * Settings starts the system wireless settings page or, when the four-argument constructor gets a
 * settings listener, calls that listener and starts nothing. A click on the widget's single child
 * page is consumed without reaching reload.
 */
package com.daltedex.smartdialer.widget;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.game.matrix_crazygame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetErrorWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void reloadCallsBackAndSettingsOpenTheSystemPage() {
        // A one-slot array, because the lambda may only capture effectively final locals.
        int[] reloads = {0};
        NetErrorWidget widget = new NetErrorWidget(app, v -> reloads[0]++);
        assertEquals(1, widget.getChildCount());
        assertTrue(widget.findViewById(R.id.errorBtnReload).performClick());
        assertEquals(1, reloads[0]);
        widget.findViewById(R.id.errorBtnNetSetting).performClick();
        // Robolectric records started activities instead of launching them, so this takes the one
        // the settings button asked for.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
        // clicks on the page itself stop there
        assertTrue(widget.getChildAt(0).performClick());
        assertEquals(1, reloads[0]);
    }

    @Test
    public void givenSettingsListenerReplacesTheSystemPage() {
        int[] settings = {0};
        NetErrorWidget widget = new NetErrorWidget(app, null, v -> settings[0]++, true);
        widget.findViewById(R.id.errorBtnNetSetting).performClick();
        assertEquals(1, settings[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
