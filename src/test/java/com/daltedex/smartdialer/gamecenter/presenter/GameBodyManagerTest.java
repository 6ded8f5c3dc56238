/*
 * Runs GameBodyManager.fetchGameInfo against the stubbed recommend_tab answer and turns the
 * listener's callback into the string "ok" or "failed". A good answer keeps the parsed game cells,
 * while a null context, a closed ad gate, a non-2000 code, a missing game_list or a missing file
 * each fail and leave the last good list in place. Other tests follow a fetched APK game through
 * download to a plugin start, check that server ad slots fill empty ad-cache lists, and start a
 * debug game from an APK in the app's own files folder.
 */
package com.daltedex.smartdialer.gamecenter.presenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.common.CacheTuUtilNew;
import com.daltedex.smartdialer.download.GameCellUtil;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.home.recommend.bean.RecommendTab;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.testutil.Await;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import stubs.replugin.PluginPage;

/** The game list fetch and what it leaves for the other pages. */
@RunWith(RobolectricTestRunner.class)
public class GameBodyManagerTest {
    private final String oldData = System.getProperty("stub.data");
    private final Context ctx = ApplicationProvider.getApplicationContext();

    @After
    public void restore() {
        if (oldData == null) System.clearProperty("stub.data");
        else System.setProperty("stub.data", oldData);
    }

    /** "ok", "failed" or "" while waiting. */
    private String fetch(Context context) {
        // A one-element array lets the anonymous listener write the outcome; it stays "" until a
        // callback runs, which is what the wait below checks.
        String[] result = {""};
        GameBodyManager.getInstance().fetchGameInfo(new GameBodyManager.IGameInfoFetchListener() {
            @Override
            public void onSuccessful(RecommendTab data) {
                result[0] = "ok";
            }

            @Override
            public void onFailed() {
                result[0] = "failed";
            }

            @Override
            public Context ctx() {
                // The context is handed to the manager through the listener, so fetch(null) tests
                // a listener that gives no context.
                return context;
            }
        });
        Await.until(() -> !result[0].isEmpty());
        return result[0];
    }

    private void serveTab(String json) throws Exception {
        // A new temporary folder for each call, so an answer served earlier cannot be picked up
        // again.
        Path dir = Files.createTempDirectory("gbm");
        Path tab = dir.resolve("yellowpage_v3/matrix_general/crazy_vegas/recommend_tab.json");
        Files.createDirectories(tab.getParent());
        Files.write(tab, json.getBytes());
        System.setProperty("stub.data", dir.toString());
    }

    @Test
    public void fetchKeepsGameListAndFailsOnEveryBadAnswer() throws Exception {
        // The default stub data holds three games.
        assertEquals("ok", fetch(ctx));
        assertEquals(3, GameBodyManager.getInstance().getGameBodyCells().size());

        assertEquals("failed", fetch(null));
        // With the ad gate closed the fetch fails even with good data; the gate is opened again
        // before the next cases.
        PrefUtil.setKey(AdGateUtil.KEY_AD_GATE_OPEN, false);
        assertEquals("failed", fetch(ctx));
        PrefUtil.setKey(AdGateUtil.KEY_AD_GATE_OPEN, true);

        serveTab("{\"resultCode\":4001,\"timestamp\":\"1\",\"result\":{\"game_list\":[]}}");
        assertEquals("failed", fetch(ctx));
        serveTab("{\"resultCode\":2000,\"timestamp\":\"1\",\"result\":{\"event_status\":1}}");
        assertEquals("failed", fetch(ctx));
        // An empty folder has no recommend_tab answer at all.
        System.setProperty("stub.data", Files.createTempDirectory("none").toString());
        assertEquals("failed", fetch(ctx));
        // the list of the last good answer stays
        assertEquals(3, GameBodyManager.getInstance().getGameBodyCells().size());
    }

    @Test
    public void apkGameStartsAsThePluginOfItsDownloadedApk() throws Exception {
        String url = "http://" + System.getProperty("app.server") + "/rush.apk";
        serveTab("{\"resultCode\":2000,\"timestamp\":\"1\",\"result\":{\"game_list\":[{\"code\":\"rush\",\"is_u3d_game\":true,\"apk_url\":\"" + url + "\"}]}}");
        // The stub serves a path from the file of that name plus ".json", so this gives the APK
        // download 10 bytes.
        Files.write(Path.of(System.getProperty("stub.data"), "rush.apk.json"), new byte[10]);
        assertEquals("ok", fetch(ctx));
        // The download has to finish here, before doAction, so the cell's APK can be started as a
        // plugin whose name is the game code.
        GameCellUtil.downloadBackground();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameCellUtil.doAction(activity, GameBodyManager.getInstance().getGameBodyCells().get(0));
        assertEquals("rush", shadowOf(activity).getNextStartedActivity().getStringExtra(PluginPage.EXTRA_PLUGIN));
    }

    @Test
    public void serverAdSlotsGoToTheAdCacheWhenItHasNone() {
        // These lists are changed in place and read again after the fetch, so they are the live
        // cache lists; they are emptied to meet the "has none" condition and restored in finally
        // for later tests.
        List<Integer> reward = CacheTuUtilNew.getCommonCacheTuList(), full = CacheTuUtilNew.getFullscreenTuList();
        List<Integer> oldReward = new ArrayList<>(reward), oldFull = new ArrayList<>(full);
        reward.clear();
        full.clear();
        try {
            assertEquals("ok", fetch(ctx));
            // The default stub data gives reward slots 101 and 102 and fullscreen slot 201.
            assertEquals(Arrays.asList(101, 102), reward);
            assertEquals(Arrays.asList(201), full);
        } finally {
            reward.clear();
            reward.addAll(oldReward);
            full.clear();
            full.addAll(oldFull);
        }
    }

    @Test
    public void debugGameStartsFromThePluginInTheAppsOwnFolder() throws Exception {
        // A placeholder APK named after the game code is placed in the "pluginTest" external files
        // folder, which startDebugGame looks in for it.
        Files.write(Path.of(ctx.getExternalFilesDir("pluginTest").getPath(), "debug_game.apk"), new byte[10]);
        GameBodyCell cell = new GameBodyCell();
        cell.code = "debug_game";
        cell.isU3dGame = true;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(GameBodyManager.getInstance().startDebugGame(activity, cell));
        assertEquals("debug_game", shadowOf(activity).getNextStartedActivity().getStringExtra(PluginPage.EXTRA_PLUGIN));
    }
}
