/*
 * Robolectric tests of the mall manager singleton. They cover the config fetch when the SDK
 * starts, the mall URL built from config, token and installed packages, and the toast with no
 * launch when config is missing. They also cover the config request's success and failure
 * callbacks, and opening the mall for a result or as a titled web page. The singleton's config and
 * token carry over between tests, so each test sets them first; MigData swaps the served answers,
 * and the after-hook restores them.
 */
package com.daltedex.mig.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.daltedex.mig.shopping.bean.ConfigPro;
import com.daltedex.mig.shopping.debug.model.RequestNetCallBack;
import com.daltedex.mig.shopping.js.ShoppingJsInterface;
import com.daltedex.mig.shopping.ui.ShoppingWebActivity;
import com.daltedex.mig.shopping.ui.viewmodel.ShoppingController;
import com.daltedex.testutil.Await;
import com.game.matrix_crazygame.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShoppingManagerTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final ShoppingManager sm = ShoppingManager.INSTANCE;

    @After
    public void tearDown() {
        MigData.restore();
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registers a package with the shadow package manager, so it counts as installed in the
        // built URL.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private Intent opened() {
        // Pops the next activity started from the application, or null when none was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void sdkInitFetchesConfigAndOpensMall() {
        sm.setMConfigInfo(null);
        com.daltedex.smartdialer.shopping.util.ShoppingManager.initShoppingSdk("tk1");
        // The config arrives asynchronously after the SDK start, so the test polls until it is
        // set.
        Await.until(() -> sm.getMConfigInfo() != null);
        ConfigPro config = sm.getMConfigInfo();
        assertEquals("28195033", config.getApp_id());
        assertFalse(ShoppingController.INSTANCE.needRequestNet());

        install("com.taobao.taobao");
        sm.openShoppingActivity(app, null);
        Intent intent = opened();
        assertEquals(ShoppingWebActivity.class.getName(), intent.getComponent().getClassName());
        // A null url makes the config's base URL get appKey, adZoneId, token and
        // hasInstalledAppName appended in that order.
        assertEquals("https://mall.service.example/h5/index.html?appKey=28195033&adZoneId=mm_1203_4411_109800"
                + "&token=tk1&hasInstalledAppName=com.taobao.taobao", intent.getStringExtra("url"));
        assertEquals("shopping", intent.getStringExtra("source"));
    }

    @Test
    public void urlBuildingAndEmptyUrl() {
        sm.setMConfigInfo(new ConfigPro("https://m.example/p?x=1", "k", "z"));
        sm.setMToken("t");
        sm.openShoppingActivity(app, null);
        // The base URL already has a query, so the parameters join with &. Nothing is installed
        // yet in this test, so hasInstalledAppName is empty.
        assertEquals("https://m.example/p?x=1&appKey=k&adZoneId=z&token=t&hasInstalledAppName=", opened().getStringExtra("url"));

        install("com.tencent.mm");
        install("com.taobao.taobao");
        sm.openShoppingActivity(app, "https://m.example/q");
        // A given URL gets only "?&hasInstalledAppName=", with the installed names comma-joined in
        // install order and with no key, zone or token.
        assertEquals("https://m.example/q?&hasInstalledAppName=com.tencent.mm,com.taobao.taobao", opened().getStringExtra("url"));

        sm.setMConfigInfo(null);
        assertTrue(ShoppingController.INSTANCE.needRequestNet());
        sm.openShoppingActivity(app, null);
        // With no config and no URL, only the toast appears and no activity starts.
        assertEquals("商城链接为空", ShadowToast.getTextOfLatestToast());
        assertNull(opened());
    }

    @Test
    public void configWithoutSceneAndFailure() throws Exception {
        Thread.sleep(500); // the start's own config request lands first
        Await.until(() -> sm.getMConfigInfo() != null);
        MigData.serve("config", "{\"err_code\":0,\"data\":{\"scene\":null}}");
        sm.setMConfigInfo(new ConfigPro("u", "a", "p"));
        // An array is used because the anonymous callback can set its elements but cannot assign a
        // captured local.
        boolean[] done = new boolean[2];
        RequestNetCallBack cb = new RequestNetCallBack() {
            public void success() { done[0] = true; }
            public void fail() { done[1] = true; }
        };
        sm.initNetwork("t", true, cb);
        Await.until(() -> done[0]);
        // A successful answer whose scene is null clears the config.
        assertNull(sm.getMConfigInfo());
        // An empty folder has no config answer, so the request fails.
        MigData.serve();
        sm.initNetwork("t", true, cb);
        Await.until(() -> done[1]);
    }

    @Test
    public void forResultAndWebPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sm.setMConfigInfo(new ConfigPro("https://m.example/p", "k", "z"));
        sm.openShoppingActivity(activity, 7);
        // An Activity with a request code starts the mall for a result with that code.
        assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        sm.openWebUrlActivity(app, "https://m.example/item", "Item", "wheel", true);
        Intent intent = opened();
        ShoppingWebActivity page = Robolectric.buildActivity(ShoppingWebActivity.class, intent).setup().get();
        assertEquals("https://m.example/item", shadowOf(page.getWebView()).getLastLoadedUrl());
        assertTrue(shadowOf(page.getWebView()).getJavascriptInterface("shopping") instanceof ShoppingJsInterface);
        // The page loads the URL, adds the shopping JavaScript interface and shows the title bar
        // with the title that was passed.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_title_bar).getVisibility());
        assertEquals("Item", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
        // Back finishes the page with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
