/*
 * Checks HomeActivity as the launcher target and its three tabs. Clicking a tab sets the current
 * page, stores it in UserPref, and shows that page's fragment tagged home_page_N while hiding the
 * others, so that three fragments exist in the end. At start the stored page is used; a page
 * outside the tab range falls back to 0 and is stored again. A later startup intent can switch to
 * another tab.
 */
package com.daltedex.smartdialer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.smartdialer.utils.IntentUtil;
import com.game.matrix_crazygame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Context ctx = ApplicationProvider.getApplicationContext();

    /**
     * Asserts that the package's launcher intent resolves to HomeActivity, then builds the
     * activity from that same intent.
     */
    private ActivityController<HomeActivity> launch() {
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    @Test
    public void launcherOpensHomeAndTabsSwitchPages() {
        // The stored page is fixed first, because it persists between tests and decides the
        // opening page.
        UserPref.setKey("home_curr_page", 0);
        HomeActivity home = launch().get();
        FragmentManager fm = home.getSupportFragmentManager();
        assertEquals(0, home.getCurrPage());
        assertTrue(home.findViewById(R.id.home_tab_recommend).isSelected());

        home.findViewById(R.id.home_tab_benefit).performClick();
        assertEquals(1, home.getCurrPage());
        assertEquals(1, UserPref.getKeyInt("home_curr_page", -1));
        assertTrue(fm.findFragmentByTag("home_page_0").isHidden());
        assertFalse(fm.findFragmentByTag("home_page_1").isHidden());
        assertFalse(home.findViewById(R.id.home_tab_recommend).isSelected());

        // Going through the mine tab and back shows that each page is hidden when it is left; the
        // count of three shows that returning to a tab reuses its fragment.
        home.findViewById(R.id.home_tab_mine).performClick();
        home.findViewById(R.id.home_tab_recommend).performClick();
        assertEquals(0, home.getCurrPage());
        assertFalse(fm.findFragmentByTag("home_page_0").isHidden());
        assertTrue(fm.findFragmentByTag("home_page_1").isHidden());
        assertTrue(fm.findFragmentByTag("home_page_2").isHidden());
        assertEquals(3, fm.getFragments().size());
    }

    @Test
    public void startsOnStoredPageAndLauncherTargetTab() {
        UserPref.setKey("home_curr_page", 2);
        ActivityController<HomeActivity> controller = launch();
        assertEquals(2, controller.get().getCurrPage());

        // Delivers a startup intent for tab 1 to the running activity, which switches it from the
        // stored page 2 to page 1.
        controller.newIntent(IntentUtil.getStartupIntentClearTop(ctx, true, 1));
        assertEquals(1, controller.get().getCurrPage());
    }

    @Test
    public void storedPageOutOfRangeFallsBackToRecommend() {
        // Page 7 is out of range, so the activity opens on recommend and also writes 0 back to the
        // pref.
        UserPref.setKey("home_curr_page", 7);
        assertEquals(0, launch().get().getCurrPage());
        assertEquals(0, UserPref.getKeyInt("home_curr_page", -1));
    }
}
