/*
 * Tests the intent routing in IntentUtil. It covers opening the agreement and privacy pages in
 * BrowserActivity with an online or bundled URL, checking whether an implicit intent resolves to
 * an activity, launching another package's launcher activity, and building the HomeActivity
 * startup intent. Package resolution is staged through ShadowPackageManager and connectivity
 * through the ConnectivityManager shadow. Started intents are read back from the host activity's
 * shadow or the application's shadow.
 */
package com.daltedex.smartdialer.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.home.HomeActivity;
import com.game.matrix_crazygame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntentUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void agreementPageOpensInTheBrowserOnlineOrBundled() {
        // A bare Activity is the host, so the intents it starts can be read from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.startAgreementPage(host);
        Intent online = shadowOf(host).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), online.getComponent().getClassName());
        assertEquals("用户协议", online.getStringExtra("target_forward_title"));
        String url = app.getString(R.string.separate_policy_new_link);
        assertEquals(url, online.getStringExtra("target_forward_url"));
        // BrowserActivity is built from the forwarded intent itself, to prove that it loads the
        // forwarded URL into its WebView.
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, online).setup().get();
        WebView web = findWebView(page.getWindow().getDecorView());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // With no active network the privacy page gets the bundled local link instead of an online
        // one.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        IntentUtil.startPrivacyPage(host);
        assertEquals(app.getString(R.string.separate_privacy_local_link),
                shadowOf(host).getNextStartedActivity().getStringExtra("target_forward_url"));
    }

    /**
     * Searches the view tree depth-first and returns the first WebView it finds, or null if there
     * is none.
     */
    private static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void hasActivityResolverNeedsADefaultActivity() throws Exception {
        // A null intent and an action that no activity has registered both report no resolver.
        assertFalse(IntentUtil.hasActivityResolver(null));
        assertFalse(IntentUtil.hasActivityResolver(new Intent("com.daltedex.test.OPEN")));
        ShadowPackageManager spm = shadowOf(app.getPackageManager());
        ComponentName browser = new ComponentName(app, BrowserActivity.class);
        spm.addIntentFilterForActivity(browser, new IntentFilter("com.daltedex.test.PEEK"));
        // a filter without CATEGORY_DEFAULT can't take an implicit start
        assertFalse(IntentUtil.hasActivityResolver(new Intent("com.daltedex.test.PEEK")));
        IntentFilter withDefault = new IntentFilter("com.daltedex.test.OPEN");
        withDefault.addCategory(Intent.CATEGORY_DEFAULT);
        spm.addIntentFilterForActivity(browser, withDefault);
        assertTrue(IntentUtil.hasActivityResolver(new Intent("com.daltedex.test.OPEN")));
    }

    @Test
    public void startOtherAppOnlyWhenItHasALauncher() throws Exception {
        // An absent package returns false and starts nothing.
        assertFalse(IntentUtil.startOtherApp(app, "com.example.absent"));
        assertNull(shadowOf(app).getNextStartedActivity());

        ShadowPackageManager spm = shadowOf(app.getPackageManager());
        ComponentName other = new ComponentName("com.example.other", "com.example.other.Main");
        spm.addActivityIfNotPresent(other);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(other, launcher);
        assertTrue(IntentUtil.startOtherApp(app, "com.example.other"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(other, started.getComponent());
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void startupIntentOpensHomeAndStoresTheTabOnlyFromLauncher() {
        Intent fromLauncher = IntentUtil.getStartupIntentClearTop(app, true, 1);
        assertEquals(HomeActivity.class.getName(), fromLauncher.getComponent().getClassName());
        assertTrue(fromLauncher.hasCategory(Intent.CATEGORY_LAUNCHER));
        // The flags are compared exactly, so any extra flag on the intent would fail this check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, fromLauncher.getFlags());
        // written through the app UserPref, read through the base one (one store)
        assertEquals(1, UserPref.getKeyInt("home_curr_page", -1));

        // A start that is not from the launcher adds no launcher category, and the stored tab
        // keeps the 1 from the previous call instead of taking 0.
        Intent other = IntentUtil.getStartupIntentClearTop(app, false, 0);
        assertFalse(other.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(1, UserPref.getKeyInt("home_curr_page", -1));
    }
}
