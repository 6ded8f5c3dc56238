package com.daltedex.smartdialer.download;

import android.app.Activity;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.gamecenter.presenter.GameBodyManager;
import com.daltedex.smartdialer.home.recommend.RecentPlay;
import com.daltedex.smartdialer.thirdgame.leto.H5GameLauncher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Opening and fetching the games of the game center.
 */
public class GameCellUtil {

    private static final String TAG = "GameCellUtil";

    /**
     * Opens the game and puts it at the front of the recently played games: an H5 game in the
     * game host's page, any other game (an apk) through its apkUrl in the browser page.
     */
    public static void doAction(Activity activity, GameBodyCell cell) {
        if (activity == null || cell == null) {
            return;
        }
        if (!cell.isU3dGame && !cell.isOwnU3dGame) {
            RecentPlay.add(cell);
            H5GameLauncher.start(activity, cell.code, cell.apkTitle);
            return;
        }
        if (TextUtils.isEmpty(cell.apkUrl)) {
            ToastUtil.showToast(activity, "游戏暂未开放，敬请期待");
            return;
        }
        RecentPlay.add(cell);
        BrowserActivity.start(activity, cell.apkUrl, true, "game_center");
    }

    /**
     * Fetches the apk of every listed game that has one into the app's "games" folder, skipping
     * those already there. Runs on the caller's (background) thread.
     */
    public static void downloadBackground() {
        List<GameBodyCell> cells = GameBodyManager.getInstance().getGameBodyCells();
        if (cells == null) {
            return;
        }
        File dir = new File(TPApplication.getAppContext().getFilesDir(), "games");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        for (GameBodyCell cell : cells) {
            if (cell == null || TextUtils.isEmpty(cell.code) || cell.apkUrl == null || !cell.apkUrl.endsWith(".apk")) {
                continue;
            }
            File apk = new File(dir, cell.code + ".apk");
            if (apk.isFile()) {
                continue;
            }
            File part = new File(dir, cell.code + ".apk.part");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(cell.apkUrl).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    connection.disconnect();
                }
                if (!part.renameTo(apk)) {
                    part.delete();
                }
            } catch (Exception e) {
                part.delete();
                TLog.e(TAG, "download " + cell.code + " failed: " + e);
            }
        }
    }
}
