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
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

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

    /** The page a U3D game's plug-in starts in. */
    private static final String U3D_GAME_PAGE = "com.unity3d.player.UnityPlayerActivity";

    /**
     * Opens the game and puts it at the front of the recently played games: an H5 game in the
     * game host's page, any other game (an apk) as its plug-in, else through its apkUrl in the
     * browser page.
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
        if (startPlugin(activity, cell.code)) {
            RecentPlay.add(cell);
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
     * Starts the game's installed plug-in, installing it first from the apk that downloadBackground
     * fetched when it is not installed; false when there is neither.
     */
    private static boolean startPlugin(Activity activity, String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        PluginInfo info = RePlugin.getPluginInfo(code);
        if (info == null) {
            info = RePlugin.install(apkFile(code).getAbsolutePath());
        }
        return info != null && RePlugin.startActivity(activity, RePlugin.createIntent(info.getName(), U3D_GAME_PAGE));
    }

    /**
     * Where the apk of the game code is kept, in the app's "games" folder.
     */
    public static File apkFile(String code) {
        return new File(new File(TPApplication.getAppContext().getFilesDir(), "games"), code + ".apk");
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
        for (GameBodyCell cell : cells) {
            if (cell == null || TextUtils.isEmpty(cell.code) || cell.apkUrl == null || !cell.apkUrl.endsWith(".apk")) {
                continue;
            }
            download(cell, null);
        }
    }

    /**
     * Fetches the game's apk to apkFile(cell.code) unless it is there, telling listener (when set)
     * each new whole percent done. Runs on the caller's (background) thread; false when it failed.
     */
    public static boolean download(GameBodyCell cell, ProgressListener listener) {
        File apk = apkFile(cell.code);
        if (apk.isFile()) {
            return true;
        }
        File dir = apk.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        File part = new File(dir, cell.code + ".apk.part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(cell.apkUrl).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                long total = connection.getContentLength();
                long done = 0;
                int percent = -1;
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (listener != null && total > 0 && done * 100 / total != percent) {
                        percent = (int) (done * 100 / total);
                        listener.onProgress(percent);
                    }
                }
            } finally {
                connection.disconnect();
            }
            if (part.renameTo(apk)) {
                return true;
            }
            part.delete();
        } catch (Exception e) {
            part.delete();
            TLog.e(TAG, "download " + cell.code + " failed: " + e);
        }
        return false;
    }

    public interface ProgressListener {
        void onProgress(int percent);
    }
}
