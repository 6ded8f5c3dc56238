package com.daltedex.module_pixelpaint;

import android.app.Activity;
import android.os.Looper;
import android.view.*;

import com.daltedex.business.bbase;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.module_pixelpaint.common.CacheTuUtilNew;
import com.daltedex.testutil.Await;

import org.robolectric.Robolectric;

import java.lang.reflect.*;
import java.nio.file.*;
import java.util.*;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the ad / zhuitou tests. */
public final class AdTests {
    private static final String COUPON = "yellowpage_v3/matrix_general/crazy_vegas/get_coupon.json";

    /** Sets a remote param over the app's experiment callback. */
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

    /** A finger tap (down with pressure, up inside), outside the fast-click window. */
    public static void tap(View v) throws Exception {
        Field last = ClickUtils.class.getDeclaredField("sLastClick"); // outlives the test clock
        last.setAccessible(true);
        last.setLong(null, 0);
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

    /** Restarts the cache walk as at app start; waits for its first batch. */
    public static void settleCacheWalk() throws Exception {
        resetCacheWalk();
        CacheTuUtilNew.startCacheAll();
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
