/*
 * Tests rows of the delivery game list. Binding a cell sets the reward badge from its reward
 * amount, unit and opened-today flag, and sets the action label from its status. A status outside
 * the label table gives an empty label, and the downloading row shows its progress. A second test
 * lays out the real list in DeliveryGameFragment and taps the action views. A tap downloads the
 * APK from the stub server until the label reads install, a second tap starts an install of the
 * file-provider URI, and a tap on an installed game starts its launcher page.
 */
package com.daltedex.smartdialer.home.delivery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.daltedex.smartdialer.gamecenter.model.DeliveryGameInfo;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.home.HomeActivity;
import com.daltedex.testutil.Await;
import com.game.matrix_crazygame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.*;
import java.util.Arrays;

/** Delivery game rows: reward badge, action label and the action tap. */
@RunWith(RobolectricTestRunner.class)
public class HolderDeliveryGameItemTest {

    /**
     * Fixed game star_farm at 35% download progress; only status, reward, unit and the
     * opened-today flag vary.
     */
    private static GameBodyCell cell(int status, int reward, String unit, boolean openedToday) {
        GameBodyCell c = new GameBodyCell();
        c.code = "star_farm";
        c.apkTitle = "Star Farm";
        c.apkUrl = "file:///android_asset/games/star_farm.apk";
        c.isU3dGame = true;
        c.deliveryStatus = status;
        c.rewardNums = reward;
        c.rewardUnit = unit;
        c.isOpenRewardToday = openedToday;
        c.downloadProgress = 35;
        return c;
    }

    /**
     * Sends a real down/up touch pair 50 ms apart rather than performClick, so the view's own
     * touch handling decides whether a click happens.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void rowsShowRewardAndStatusAndOpenTheGame() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeliveryGameFragment fragment = DeliveryGameFragment.newInstance();
        // commitNow attaches the fragment before the holder that refers to it is built.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View row = LayoutInflater.from(activity).inflate(R.layout.delivery_game_item, null);
        HolderDeliveryGameItem holder = new HolderDeliveryGameItem(fragment, row);
        TextView reward = row.findViewById(R.id.reward_amount_tv);
        TextView action = row.findViewById(R.id.tv_action);

        // Status 1 with reward 50 shows the badge as "+50" and labels the action as download.
        holder.bindHolder(cell(1, 50, "wc", false), 0);
        assertEquals(View.VISIBLE, reward.getVisibility());
        assertEquals("+50", reward.getText().toString());
        assertEquals("下载", action.getText().toString());

        // Status 4 labels the action as open; the badge is hidden when the reward was already
        // opened today and shown when it was not.
        holder.bindHolder(cell(4, 20, "c", true), 1);
        assertEquals(View.GONE, reward.getVisibility());
        assertEquals("打开", action.getText().toString());
        holder.bindHolder(cell(4, 20, "c", false), 1);
        assertEquals(View.VISIBLE, reward.getVisibility());
        // With unit "x" the badge is hidden even though the reward is 20 and it was not opened
        // today, and a reward of 0 is hidden with unit "c"; status 3 labels the action as install.
        holder.bindHolder(cell(3, 20, "x", false), 1);
        assertEquals(View.GONE, reward.getVisibility());
        assertEquals("安装", action.getText().toString());
        holder.bindHolder(cell(3, 0, "c", false), 1);
        assertEquals(View.GONE, reward.getVisibility());

        // a status past the labels (the table's length) shows no label instead of failing
        holder.bindHolder(cell(DeliveryConstant.STATUS_TO_STR.length, 0, "c", false), 1);
        assertEquals("", action.getText().toString());
        // Status 0 also gives an empty label.
        holder.bindHolder(cell(0, 0, "c", false), 1);
        assertEquals("", action.getText().toString());


        View loading = LayoutInflater.from(activity).inflate(R.layout.delivery_game_item_downloading, null);
        // The downloading row uses the cell's 35% both as the label suffix and as the bar's
        // progress.
        new HolderDeliveryGameItemDownloading(fragment, loading).bindHolder(cell(2, 0, "c", false), 2);
        assertEquals("下载35%", ((TextView) loading.findViewById(R.id.tv_action)).getText().toString());
        assertEquals(35, ((ProgressBar) loading.findViewById(R.id.progress_bar)).getProgress());
    }

    @Test
    public void tapDownloadsInstallsOrOpensByStatus() throws Exception {
        Path dir = Files.createTempDirectory("apk");
        // Served as the star_farm.apk download: 100,000 bytes, enough that the label is still at
        // 0% just after the tap.
        Files.write(dir.resolve("star_farm.apk.json"), new byte[100_000]);
        System.setProperty("stub.data", dir.toString());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeliveryGameFragment fragment = DeliveryGameFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        GameBodyCell get = cell(1, 0, "c", false), open = cell(4, 0, "c", false);
        // The first row downloads from the stub server; the second is given this app's own
        // package, so opening it starts this app's launcher page.
        get.apkUrl = "http://" + System.getProperty("app.server") + "/star_farm.apk";
        open.pkgName = activity.getPackageName();
        DeliveryGameInfo info = new DeliveryGameInfo();
        info.gameList = Arrays.asList(get, open);
        fragment.bindData(info, "test");
        RecyclerView list = fragment.requireView().findViewById(R.id.deliveryGameList);
        TextView[] action = new TextView[2];
        // Measures and lays out the list so both row holders exist, then reads the action views
        // again, since a rebind can leave different views at those positions.
        Runnable layout = () -> {
            list.measure(1080, 2000);
            list.layout(0, 0, 1080, 2000);
            for (int i = 0; i < 2; i++) action[i] = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_action);
        };
        try {
            layout.run();
            tap(action[0]);
            layout.run();
            assertEquals("下载0%", action[0].getText().toString());
            // Lays the list out again on each check, so the label of a rebound row is seen once
            // the download has finished and the row reads install.
            Await.until(() -> { layout.run(); return action[0].getText().toString().equals("安装"); });
            tap(action[0]);
            // The install intent points at the downloaded APK through the app's file provider.
            assertEquals("content://com.game.matrix_crazygame.fileprovider/games/star_farm.apk",
                    shadowOf(activity).getNextStartedActivity().getData().toString());
            tap(action[1]);
            // The open action starts its activity through the application, so it is looked for on
            // the application's shadow and not on the activity's.
            assertEquals(HomeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity().getComponent().getClassName());
        } finally {
            System.clearProperty("stub.data");
        }
    }
}
