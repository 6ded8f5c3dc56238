/*
 * Points the stubbed server at a fresh temporary folder for each test by setting the "stub.data"
 * system property, and writes answers there wrapped in a resultCode 2000 envelope. Before each
 * test it also uses reflection to reset static and singleton state that an earlier test in the
 * same JVM may have left behind: ClickUtils' last-click time, and DialogManager's busy flag and
 * queue. openHome stores the wanted tab before building HomeActivity and records each controller.
 * After each test every recorded page is destroyed and the property is put back as it was.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.smartdialer.gamecenter.util.DialogManager;
import com.daltedex.smartdialer.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Shared set-up: a private server data folder and HomeActivity opened on a tab. */
public abstract class BenefitTestBase {

    /**
     * Folder under the data root that answers are served from: serve("benefit_center", ...) writes
     * <tmp>/yellowpage_v3/matrix_general/crazy_vegas/benefit_center.json.
     */
    static final String DIR = "yellowpage_v3/matrix_general/crazy_vegas/";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private String oldData;
    private final java.util.List<org.robolectric.android.controller.ActivityController<HomeActivity>> opened = new java.util.ArrayList<>();

    @Before
    public void pointServerAtTempData() throws Exception {
        // The old value must be read before the property is overwritten on the next line.
        oldData = System.getProperty("stub.data");
        System.setProperty("stub.data", tmp.getRoot().getPath());
        // The static last-click time is zeroed so that timing left over from an earlier test
        // cannot affect the first click in this one.
        java.lang.reflect.Field last = ClickUtils.class.getDeclaredField("sLastClick");
        last.setAccessible(true);
        last.setLong(null, 0L);
        // A dialog left open by an earlier test keeps the shared DialogManager busy.
        java.lang.reflect.Field busy = DialogManager.class.getDeclaredField("mDialogShow");
        busy.setAccessible(true);
        busy.setBoolean(DialogManager.getInstance(), false);
        // Dialogs still queued from an earlier test are dropped so they are not shown over this
        // test's pages.
        java.lang.reflect.Field queue = DialogManager.class.getDeclaredField("mQueue");
        queue.setAccessible(true);
        ((java.util.Collection<?>) queue.get(DialogManager.getInstance())).clear();
    }

    @After
    public void restoreServerData() {
        // Destroyed pages leave the RxBus, so later tests' events reach only their own pages.
        for (org.robolectric.android.controller.ActivityController<HomeActivity> c : opened) {
            // Pause, stop and destroy run in lifecycle order, matching how a real page is torn
            // down.
            c.pause().stop().destroy();
        }
        if (oldData == null) {
            System.clearProperty("stub.data");
        } else {
            System.setProperty("stub.data", oldData);
        }
    }

    /**
     * Wraps the given result, for example serve("a/b", "{}") writes
     * {"resultCode":2000,"result":{}} to <tmp>/<DIR>a/b.json, creating any missing folders first.
     */
    void serve(String path, String resultJson) throws Exception {
        File file = new File(tmp.getRoot(), DIR + path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("{\"resultCode\":2000,\"result\":" + resultJson + "}").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Deletes the answer file so the path has no data; a file that is already missing is ignored,
     * because the boolean from delete is not checked.
     */
    void remove(String path) {
        new File(tmp.getRoot(), DIR + path + ".json").delete();
    }

    /**
     * Builds a benefit-center result in which only coins, is_newer, the game list and the sign-in
     * days vary; the coupon counts, left time, the single activity, the single task and the wheel
     * info are fixed.
     */
    static String benefit(int coins, boolean newer, String games, String signDetails) {
        return "{\"user_info\":{\"coins\":" + coins + ",\"withdraw_coupon_num\":2,\"time_limit_valid_cnt\":3,"
                + "\"user_benefit_left_time\":600,\"is_newer\":" + newer + "},"
                + "\"activity_list\":[{\"title\":\"b\",\"link_url\":\"https://a.example/x\"}],"
                + "\"task_list\":[{\"name\":\"no_coupon\",\"title\":\"t\",\"reward_num\":1,\"status\":0}],"
                + "\"game_list\":" + games + ","
                + "\"shopping_wheel_info\":{\"show_shopping_wheel\":true,\"left_times\":4},"
                + "\"sign_task\":{\"left_time\":60,\"detail_list\":" + signDetails + "}}";
    }

    /**
     * One game, g1, flagged as a withdraw-coupon game.
     */
    static final String GAMES = "[{\"code\":\"g1\",\"apk_title\":\"G1\",\"is_withdraw_coupon\":true}]";
    static final String DAYS = "[{\"day\":1,\"tag\":1,\"reward_num\":1,\"status\":1}]";

    /**
     * The page is stored before the activity is built because HomeActivity reads "home_curr_page"
     * when it starts; setup() takes the page through create, start and resume.
     */
    HomeActivity openHome(int page) {
        UserPref.setKey("home_curr_page", page);
        opened.add(Robolectric.buildActivity(HomeActivity.class).setup());
        return opened.get(opened.size() - 1).get();
    }

    static void click(View v) {
        // Advances the main looper clock by one second and runs every task that falls due before
        // the click, then idle() runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String nextStarted(HomeActivity home) {
        // Removes the next recorded start from the shadow queue, so each call returns a different
        // intent; the result is null when nothing was started.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
