/*
 * Loads the game-list configuration from the server, keeps the latest result in a lazily created
 * singleton and hands it to callers. fetchGameInfo checks the ad gate and the listener's context
 * before querying. On a successful response it sets two server-time helpers, passes the response's
 * ezDivs, rewardTus and fullscreenTus to InitApp, and stores the game list. It then schedules
 * copying of bundled "plugin" assets on an IO thread. Debug launching looks for a matching APK in
 * the app's external "pluginTest" directory, installs and preloads it through RePlugin, and
 * otherwise launches the game normally through GameCellUtil.
 */
package com.daltedex.smartdialer.gamecenter.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.permission.checker.PermissionUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.download.GameCellUtil;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.gamecenter.model.GameBodyInfo;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.home.recommend.bean.RecommendTab;
import com.daltedex.smartdialer.init.InitApp;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.daltedex.smartdialer.utils.ServerTimeHelper;
import com.qihoo360.replugin.RePlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import rx.Subscription;

public class GameBodyManager {
    private static final String TAG = "GameBodyManager";

    /**
     * Preference flag read with a default of false, so copyPreInstall does nothing unless the flag
     * is stored as true.
     */
    private static final String PREINSTALL_KEY = "preinstall1";

    private static final int PREINSTALL_VERSION = 1;

    private static GameBodyManager sInst = null;

    /**
     * Null until the first successful fetch, then replaced by a new object on each successful
     * fetch.
     */
    private GameBodyInfo mGameBodyInfo;


    /**
     * Set only after GameCellUtil.downloadBackground returns, so it is checked again inside the
     * task in case several tasks were queued before the first one finished.
     */
    private boolean isDownloaded = false;
    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized GameBodyManager getInstance() {
        if (sInst == null) {
            sInst = new GameBodyManager();
        }

        return sInst;
    }

    /**
     * Returns null and calls onFailed at once when the gate is closed or the listener has no
     * context. Otherwise it returns the subscription from the query.
     */
    public Subscription fetchGameInfo(@NonNull final IGameInfoFetchListener listener) {
        if (!AdGateUtil.isAdOpen() || listener.ctx() == null) {
            listener.onFailed();
            return null;
        }

        NetApiManager.ObserverCallBack<BaseResponse<RecommendTab>> observerCallBack = new NetApiManager.ObserverCallBack<BaseResponse<RecommendTab>>() {
            @Override
            public void onNext(BaseResponse<RecommendTab> result) {
                if (result != null) {
                    // Success needs result code 2000, a non-null payload and a non-null game list.
                    // Every other case, including a null result, reaches onFailed below.
                    if (result.resultCode == 2000 && result.result != null && result.result.getGameList() != null) {
                        // The response timestamp is parsed as an int, and the same value is given
                        // to both time helpers.
                        ServerTimeHelper.setServerTime(Integer.parseInt(result.timestamp));//设置服务器时间
                        com.daltedex.module_pixelpaint.util.ServerTimeHelper.setServerTime(Integer.parseInt(result.timestamp));//设置PixelPaint的时间
                        InitApp.registerEz(result.result.ezDivs);
                        InitApp.registerReward(result.result.rewardTus);
                        InitApp.registerFullscreen(result.result.fullscreenTus);
                        // The cached info is built before parseGameInfo and the listener run, so
                        // both already see the new game list.
                        mGameBodyInfo = new GameBodyInfo();
                        mGameBodyInfo.gameList = result.result.getGameList();

                        parseGameInfo();
                        listener.onSuccessful(result.result);
                        return;
                    }
                }

                listener.onFailed();
            }

            @Override
            public void onError(Throwable e) {
                listener.onFailed();
            }
        };

        return NetApiManager.getInstance().queryGameListConfig(observerCallBack);
    }

    /**
     * Runs only on Wi-Fi with read-storage permission, and only until one download has completed.
     */
    private void downloadBackground() {
        if (!NetworkUtil.isWifi()) return;
        if (!PermissionUtil.isPermissionGranted("android.permission.READ_EXTERNAL_STORAGE"))
            return;
        if(isDownloaded)return;

        BackgroundExecutor.execute(() -> {
            if (isDownloaded) return;
            GameCellUtil.downloadBackground();
            isDownloaded = true;
        }, BackgroundExecutor.ThreadType.IO);
    }


    public void init() {

    }

    /**
     * Only schedules the preinstall copy, and only once a game list is cached.
     */
    private void parseGameInfo() {
        if (mGameBodyInfo != null) {
            copyPreInstall();
        }
    }

    /**
     * Null before any successful fetch.
     */
    @Nullable
    public List<GameBodyCell> getGameBodyCells() {
        if (mGameBodyInfo != null) {
            return mGameBodyInfo.gameList;
        }
        return null;
    }

    public GameBodyInfo getGameBodyInfo() {
        return mGameBodyInfo;
    }

    /**
     * Needs the preference flag and read-storage permission. Each asset under "plugin" is written
     * to /sdcard/<package name>/plugin/, creating the directory when it is missing. Errors are
     * printed and not passed on.
     */
    private void copyPreInstall() {
        if (!PrefUtil.getKeyBoolean(PREINSTALL_KEY, false)) return;
        //判断是否有权限，没有就直接return；
        if (!PermissionUtil.isPermissionGranted("android.permission.READ_EXTERNAL_STORAGE")) {
            return;
        }
        //预安装插件逻辑
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AssetManager assetManager = TPApplication.getAppContext().getAssets();
                String pluginPath = "/sdcard/" + TPApplication.getAppContext().getPackageName() + "/plugin/";
                File pluginDir = new File(pluginPath);
                if (!pluginDir.exists()) {
                    pluginDir.mkdirs();
                }
                try {
                    String[] fileList = assetManager.list("plugin");
                    if (fileList != null) {
                        if (fileList.length > 0) {
                            for (String fileName : fileList) {
                                String assetPath = "plugin" + File.separator + fileName;
                                String newPath = pluginPath + File.separator + fileName;
                                copy(assetManager, assetPath, newPath);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }, BackgroundExecutor.ThreadType.IO);
    }

    /**
     * Creates the target when it is missing and otherwise truncates it. It copies in 1024-byte
     * chunks until read returns -1. Streams are closed by try-with-resources and exceptions go to
     * the caller.
     */
    public void copy(AssetManager assetManager, String src, String desPath) throws Exception {
        File file = new File(desPath);
        if (!file.exists()) {
            file.createNewFile();
        }
        try (InputStream is = assetManager.open(src);
             FileOutputStream fos = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int byteCount;
            while ((byteCount = is.read(buffer, 0, 1024)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
        }
    }

    /**
     * 调试用的游戏启动入口：pluginTest目录中有匹配的插件时先安装再启动，否则直接启动
     *
     * @param activity 当前页面
     * @param item     要启动的游戏
     * @return 是否通过调试插件启动
     */
    public boolean startDebugGame(Activity activity, GameBodyCell item) {
        // A false result still means the game was launched, only without a debug plugin.
        if (installAndStartDebugGame(activity, item)) {
            return true;
        }
        GameCellUtil.doAction(activity, item);
        return false;
    }

    /**
     * Returns true only when a matching APK was installed, preloaded and launched. Matching is a
     * substring test, so code "ab" also matches "xab.apk". The first hit in listFiles order is
     * used.
     */
    public boolean installAndStartDebugGame(Activity activity, GameBodyCell item) {
        File pluginTestDir = TPApplication.getAppContext().getExternalFilesDir("pluginTest");
        if (pluginTestDir == null || !pluginTestDir.exists()) {
            return false;
        }
        File[] fileList = pluginTestDir.listFiles();
        String apkFilePath = null;
        if (fileList == null) {
            return false;
        }
        for (File f : fileList) {
            if (f.isFile()) {
                if (f.getName().contains(item.code)) {
                    apkFilePath = f.getAbsolutePath();
                    break;
                }
            }
        }
        if (apkFilePath == null) {
            return false;
        }
        // The path returned by install is passed straight to preload. If preload fails, this
        // returns false without launching.
        if (RePlugin.preload(RePlugin.install(apkFilePath))) {
            GameCellUtil.doAction(activity, item);
            return true;
        }
        return false;
    }

    /**
     * ctx() must be non-null for fetchGameInfo to send a request. Only one of onSuccessful or
     * onFailed is called per fetch.
     */
    public interface IGameInfoFetchListener {
        void onSuccessful(RecommendTab data);

        void onFailed();

        Context ctx();
    }
}
