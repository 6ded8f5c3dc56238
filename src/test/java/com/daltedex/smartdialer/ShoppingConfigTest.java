/*
 * Checks ShoppingConfig's bridge methods: page jumps by name, preference access, toasts, touch
 * listeners that depend on the debug flag, and the exit intercept. Each test instance builds one
 * config on the application context. next() pops the latest activity started on the application.
 */
package com.daltedex.smartdialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.mig.shopping.ShoppingManager;
import com.daltedex.mig.shopping.model.CouponStatInterface;
import com.daltedex.smartdialer.shopping.ShoppingWheelPanActivity;
import com.game.baseutil.withdraw.CouponCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShoppingConfigTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final ShoppingConfig config = new ShoppingConfig(app);

    private String next() {
        android.content.Intent i = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing was started, which is how an unknown page name is detected.
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void jumpPagePrefsAndToast() {
        config.jumpPage("coupon_center", "{}");
        assertEquals(CouponCenterActivity.class.getName(), next());
        config.jumpPage("wheel_pan_page", "{}");
        assertEquals(ShoppingWheelPanActivity.class.getName(), next());
        // An unrecognised page name starts nothing.
        config.jumpPage("other", "{}");
        assertNull(next());

        config.setKeyInt("k_int", 4);
        config.setKeyBoolean("k_bool", true);
        config.setKeyString("k_str", "v");
        // A value from setKeyInt is readable through PrefUtil, so config writes go to the same
        // store.
        assertEquals(4, PrefUtil.getKeyInt("k_int", 0));
        assertTrue(config.getKeyBoolean("k_bool", false));
        assertEquals("v", config.getKeyString("k_str", ""));

        config.showToast(app, "hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void touchListenerDebugClickVsStatTouch() {
        View[] got = new View[1];
        CouponStatInterface cb = (v, tag) -> got[0] = v;
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View debug = new View(a);
        // In debug mode the listener fires on a plain click and passes the view back. In release
        // mode only a touch listener is installed, with no click listener.
        ShoppingManager.INSTANCE.setMIsDebug(true);
        config.setOnTouchListener("s", a, debug, cb);
        debug.performClick();
        assertEquals(debug, got[0]);

        View release = new View(a);
        ShoppingManager.INSTANCE.setMIsDebug(false);
        config.setOnTouchListener("s", a, release, cb);
        assertNull(shadowOf(release).getOnClickListener());
        assertNotNull(shadowOf(release).getOnTouchListener());
    }

    @Test
    public void exitInterceptOnlyForWheelPan() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A plain AppCompatActivity is not the wheel-pan page, so no exit_show fragment is added
        // and the activity keeps running. Idling the main looper first lets any posted fragment
        // transaction run.
        config.exitIntercept(a);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("exit_show"));
        assertFalse(a.isFinishing());
    }
}
