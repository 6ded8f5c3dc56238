/*
 * Robolectric tests for the mine tab's task grid: MineTaskListView, its RecyclerView and
 * MineTaskAdapter. Each test either lets HomeActivity open on the mine page or builds the view and
 * calls fetchData. It then uses Await.until to wait for the grid to fill or hide, and checks the
 * surviving tiles, how they look and where a tap leads. The fetch answer is a JSON file written
 * under a temporary directory whose path goes into the stub.data system property, and restore puts
 * the old value back after each test. Installed apps are faked through the shadow PackageManager,
 * and A/B flags through the ezalter_params shared preferences.
 */
package com.daltedex.smartdialer.home.mine.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.chatreward.view.ConversationActivity;
import com.daltedex.smartdialer.home.HomeActivity;
import com.daltedex.smartdialer.nc.NcActivity;
import com.daltedex.smartdialer.shopping.ShoppingWheelPanActivity;
import com.daltedex.smartdialer.shopping.util.ShoppingManager;
import com.daltedex.smartdialer.walk.view.WalkActivity;
import com.daltedex.testutil.Await;
import com.game.matrix_crazygame.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.stream.Collectors;

import static com.daltedex.smartdialer.notify.NotifyActivityTest.layout;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab's task grid: fetch, cleaning, tiles and their taps. */
@RunWith(RobolectricTestRunner.class)
public class MineTaskListViewTest {
    private final Context ctx = ApplicationProvider.getApplicationContext();
    /**
     * Read when the test instance is built, before any test changes the property, so restore can
     * put back the value later tests expect.
     */
    private final String oldData = System.getProperty("stub.data");

    @After
    public void restore() {
        // clearProperty is needed when nothing was set, because System.setProperty rejects a null
        // value.
        if (oldData == null) System.clearProperty("stub.data");
        else System.setProperty("stub.data", oldData);
    }

    /**
     * Registers a bare package with Robolectric's PackageManager, which is enough for the code's
     * installed-app checks to find it.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(ctx.getPackageManager()).installPackage(info);
    }

    /**
     * Writes the mine tab answer into a fresh temporary directory and points stub.data there. With
     * json null only the folders are made, so the file is missing and the fetch fails.
     */
    private void serve(String json) throws Exception {
        Path dir = Files.createTempDirectory("mine");
        Path file = dir.resolve("yellowpage_v3/matrix_general/crazy_vegas/my_tab.json");
        Files.createDirectories(file.getParent());
        if (json != null) Files.write(file, json.getBytes("UTF-8"));
        System.setProperty("stub.data", dir.toString());
    }

    /**
     * Joins the adapter's item types in order, for example "2,5", so a single assertEquals checks
     * both which tiles survived and their order.
     */
    private static String types(RecyclerView rv) {
        return ((MineTaskAdapter) rv.getAdapter()).getData().stream()
                .map(i -> String.valueOf(i.type)).collect(Collectors.joining(","));
    }

    /**
     * Joins every message logged under the StatRecorder tag, so tests can look for a usage-stat
     * field with contains.
     */
    private static String statLogs() {
        return ShadowLog.getLogsForTag("StatRecorder").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    /**
     * Clicks the child at index and checks which activity started next; page null asserts that
     * nothing started. The one-second idle first runs main-looper tasks due by then, so work
     * posted by the previous tap has finished.
     */
    private static void tap(Activity home, RecyclerView rv, int index, Class<?> page) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rv.getChildAt(index).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call sees only the start
        // caused since the previous check.
        assertEquals(page == null ? null : page.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void mineTabShowsTasksAndTapsOpenTheirPages() {
        // Taobao is installed so the shopping tile keeps its app list and the stat line below can
        // name it.
        install("com.taobao.taobao");
        // Set before the activity is built, so HomeActivity opens directly on the mine page that
        // holds the grid.
        UserPref.setKey("home_curr_page", HomeActivity.PAGE_MINE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MineTaskListView view = home.findViewById(R.id.mine_task_list);
        Await.until(() -> view.getVisibility() == View.VISIBLE);
        RecyclerView rv = view.findViewById(R.id.recycler_view);
        assertEquals("1,2,3,4,5,6,7", types(rv));
        // The RecyclerView creates no child views until it is measured and laid out, so getChildAt
        // would return null without this.
        layout(rv);
        // Child 4 is the type 5 tile, the only one here that shows remaining times. The same count
        // 3 is also stored in shopping_wheel_left_times.
        TextView leftTimes = rv.getChildAt(4).findViewById(R.id.left_times);
        assertEquals(View.VISIBLE, leftTimes.getVisibility());
        assertEquals("剩余3次", leftTimes.getText().toString());
        assertEquals(3, PrefUtil.getKeyInt("shopping_wheel_left_times", 0));
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.left_times).getVisibility());
        // The stat record carries the pid value from the served data.
        assertTrue(statLogs().contains("\"pid\":\"109876543210\""));

        tap(home, rv, 0, null); // signed out: the tap signs in, the next one opens
        tap(home, rv, 0, BrowserActivity.class);
        tap(home, rv, 2, NcActivity.class);
        tap(home, rv, 3, ConversationActivity.class);
        tap(home, rv, 4, ShoppingWheelPanActivity.class);
        tap(home, rv, 5, WalkActivity.class);
        tap(home, rv, 6, BrowserActivity.class);
        // Tile 1 is clicked by hand instead of through tap because the checks read the started
        // intent's url extra and the stat log, not the target class.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rv.getChildAt(1).performClick();
        // The logged query lists each installed shopping app followed by a comma, here only
        // Taobao.
        assertTrue(statLogs().contains("adZoneId=109876543210&from=mine&hasInstalledAppName=com.taobao.taobao,&position=tab"));
        // The opened url carries the stored auth token as a whole query parameter, bounded by & on
        // both sides.
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("url").contains("&token=" + UserPref.getKeyString("account_auth_token", "") + "&"));
    }

    @Test
    public void abFlagsAddWheelTileAndSwitchItsLook() throws Exception {
        // WeChat is the only app installed; the Pinduoduo package named in the served tile is not.
        install("com.tencent.mm");
        // Turns on four flags in the ezalter_params preferences, which decide whether the wheel
        // tile is added and how it looks.
        ctx.getSharedPreferences("ezalter_params", 0).edit().putString("shopping_login_wheel_enter", "1")
                .putString("shopping_wheel_pan_has_pdd", "1").putString("shopping_mine_page_anim_enter", "1")
                .putString("shopping_new_ui", "1").commit();
        // Three tiles are served: a shopping tile whose only app is missing, a shopping tile with
        // no apps at all, and an h5 tile with an empty url.
        serve("{\"code\":2000,\"data\":{\"mine_task_list\":[{\"type\":2,\"cate\":\"native\",\"url\":\"u\","
                + "\"detail\":{\"app_names\":[\"com.xunmeng.pinduoduo\"]}},{\"type\":2,\"cate\":\"native\"},"
                + "{\"type\":7,\"cate\":\"h5\",\"url\":\"\"}]}}");
        MineTaskListView view = new MineTaskListView(ctx);
        view.fetchData();
        RecyclerView rv = view.findViewById(R.id.recycler_view);
        // fetchData fills the adapter asynchronously, so the test waits until items arrive.
        Await.until(() -> rv.getAdapter().getItemCount() > 0);
        // the shopping tile without apps and the h5 tile without url go; the wheel tile is added
        assertEquals("2,5", types(rv));
        MineTabInfo.MineTaskInfo wheel = ((MineTaskAdapter) rv.getAdapter()).getData().get(1);
        // The added wheel tile lists only WeChat as installed, with a trailing comma.
        assertEquals("com.tencent.mm,", wheel.detail.hasInstalledAppName);
        assertTrue(ShoppingManager.getInstance().isShowWheelPan);
        layout(rv);
        View tile = rv.getChildAt(1);
        // With these flags the wheel tile hides its remaining-times label and static icon and
        // shows the Lottie icon instead.
        assertEquals(View.GONE, tile.findViewById(R.id.left_times).getVisibility());
        assertEquals(View.GONE, tile.findViewById(R.id.iv_icon).getVisibility());
        assertEquals(View.VISIBLE, tile.findViewById(R.id.lottie_icon).getVisibility());
    }

    @Test
    public void failedOrEmptyFetchHidesTheGrid() throws Exception {
        // A single wheel tile whose only app, x, is not installed, so cleaning leaves an empty
        // list.
        serve("{\"code\":2000,\"data\":{\"mine_task_list\":[{\"type\":5,\"cate\":\"native\",\"detail\":{\"app_names\":[\"x\"]}}]}}");
        MineTaskListView view = new MineTaskListView(ctx);
        view.fetchData();
        // An answer that cleans down to nothing hides the grid without any toast.
        Await.until(() -> view.getVisibility() == View.GONE);
        assertNull(ShadowToast.getTextOfLatestToast());

        // With no answer file the fetch fails.
        serve(null);
        // Made visible again first, so the wait below can only pass once this second fetch hides
        // the view.
        view.setVisibility(View.VISIBLE);
        view.fetchData();
        Await.until(() -> view.getVisibility() == View.GONE);
        // A failed fetch both hides the grid and shows the network error toast.
        assertEquals("网络异常，请检查网络后重试～", ShadowToast.getTextOfLatestToast());
    }
}
