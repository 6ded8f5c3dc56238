package com.daltedex.module_pixelpaint;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.daltedex.business.bbase;
import com.daltedex.module_pixelpaint.common.CacheTuUtilNew;
import com.daltedex.testutil.Await;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the ad / zhuitou tests. */
public final class AdTests {
    private static final String COUPON = "yellowpage_v3/matrix_general/crazy_vegas/get_coupon.json";

    /** Sets remote params on top of the app's experiment callback (a new app resets them). */
    public static void param(String key, String value) {
        final PixelPaintExpEntry.ExpCallback app = PixelPaintExpEntry.sInst;
        final Map<String, String> params = new HashMap<>();
        params.put(key, value);
        PixelPaintExpEntry.sInst = (PixelPaintExpEntry.ExpCallback) Proxy.newProxyInstance(
                AdTests.class.getClassLoader(), new Class[]{PixelPaintExpEntry.ExpCallback.class},
                (p, m, a) -> m.getName().equals("ezGetValue") && params.containsKey(a[0])
                        ? params.get(a[0]) : m.invoke(app, a));
    }

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A finger tap (down with pressure, up inside), later than the fast-click window. */
    public static void tap(View v) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The cache walk starts from entry 0 (static state outlives a test's application). */
    public static void resetCacheWalk() throws Exception {
        Field index = CacheTuUtilNew.class.getDeclaredField("sStartCacheIndex");
        index.setAccessible(true);
        index.setInt(null, 0);
    }

    /** Lets the app-start cache walk fill its first batch (888115 .. 888144). */
    public static void settleCacheWalk() throws Exception {
        resetCacheWalk();
        Await.until(() -> bbase.carrack().hasCache(888144) && bbase.carrack().hasCache(888115));
    }

    /** Points the server stand-in at a folder whose get_coupon answers json. */
    public static void serveCoupon(String json) throws Exception {
        Path dir = Files.createTempDirectory("stub");
        Path file = dir.resolve(COUPON);
        Files.createDirectories(file.getParent());
        Files.write(file, json.getBytes("UTF-8"));
        System.setProperty("stub.data", dir.toString());
    }

    public static void restoreServer() {
        System.clearProperty("stub.data");
    }
}
