/*
 * Reads a JSON list of ad unit ids, grouped into six categories, from a remote parameter, falling
 * back to a built-in default. It registers each id with the mediation manager as an incentive,
 * popup or embedded source and stores the ids in static lists. It then schedules cache requests
 * for them. initCacheTu fills the lists through the init methods, which only fill an empty list,
 * and then calls startCacheAll. startCacheAll merges the lists into one request order and starts a
 * timer that runs every five minutes. Each tick passes the next batch of uncached ids to
 * startCacheTu, which keeps one repeating request per id.
 */
package com.daltedex.module_pixelpaint.common;

import android.os.Build;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.business.bbase;
import com.daltedex.module_pixelpaint.EzParamUtils;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.CacheRewardAdPresenterNew;
import com.mobutils.android.mediation.api.CacheTuRequestStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class CacheTuUtilNew {

    public static final String KEY_HAS_LOGIN_CACHE_TU = "KEY_HAS_LOGIN_CACHE_TU";
    //25分钟
    private static final long INTERVAL = 1500000;

    public static final String TAG = "CacheTuUtilNew";

    /**
     * Used when the remote "cache_tu_list" value is absent; each of the six keys feeds one of the
     * six static lists below.
     */
    private static final String CACHE_TU_DEFAULT = "{\"cache_reward_tu\":[888115,888124,888125,888143,888144,888170,888171],"
            + "\"cache_game_reward_tu\":[888194,888195],"
            + "\"cache_fullscreen_tu\":[888214,888216],"
            + "\"cache_table_screen_tu\":[888215,888218],"
            + "\"cache_embedded_tu\":[888228,888229],"
            + "\"cache_game_embedded_tu\":[888330,888331]}";

    /**
     * Each category list is filled at most once by its init method while empty; the getters hand
     * out these same live instances.
     */
    private static List<Integer> sCacheCommonTuList = new ArrayList<>();

    private static List<Integer> sCacheGameTuList = new ArrayList<>();

    private static List<Integer> sCacheFullscreenTuList = new ArrayList<>();

    private static List<Integer> sCacheTableScreenTuList = new ArrayList<>();

    private static List<Integer> sCacheCommonStreamTuList = new ArrayList<>();
    private static List<Integer> sCacheGameStreamTuList = new ArrayList<>();

    /**
     * Created lazily by startCacheTu and holds every per-id repeating request subscription.
     */
    private static CompositeSubscription sCompositeSubscription;
    /**
     * The batch timer started by startCacheAll; it is cancelled when it reaches the end of the
     * merged list, or replaced when startCacheAll runs again.
     */
    private static Subscription sInitSubscription;
    /**
     * Index in the merged list where the next batch scan resumes; it is static and keeps its value
     * across ticks and across calls to startCacheAll.
     */
    private static int sStartCacheIndex = 0;
    /**
     * Latest repeating subscription per id, so that restarting an id can drop its previous
     * repeater from the composite.
     */
    private static Map<Integer, Subscription> sRunningSubscription = new HashMap<>();

    /**
     * One presenter shared by all ids, created on the first request tick.
     */
    private static CacheRewardAdPresenterNew sCacheAdPresenter;

    public static void initCacheTu() {
        String config = EzParamUtils.getStringValue("cache_tu_list", CACHE_TU_DEFAULT);
        TLog.i(TAG, "cache init config:" + config);
        // With an empty config nothing is registered and no caching starts.
        if (TextUtils.isEmpty(config)) {
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject(config);

            // All lists must be filled before startCacheAll merges them. A category whose parsing
            // fails yields null, its init call ignores it, and the other categories still load.
            initCommonCacheList(presetCacheTus(jsonObj, "cache_reward_tu"));
            initGameCacheList(presetCacheTus(jsonObj, "cache_game_reward_tu"));

            initFullscreenCacheList(presetCacheScreenTus(jsonObj, "cache_fullscreen_tu"));
            initTableScreenCacheList(presetCacheScreenTus(jsonObj, "cache_table_screen_tu"));

            initCommonStreamCacheList(presetCacheStreamTus(jsonObj, "cache_embedded_tu"));
            initGameStreamCacheList(presetCacheStreamTus(jsonObj, "cache_game_embedded_tu"));

            startCacheAll();

            TLog.i(TAG, "cache init success");
        } catch (Exception e) {
            TLog.e(TAG, "cache init fail:" + e.getMessage());
        }
    }

    /**
     * Registers each id under the key as an incentive source. A missing key makes getJSONArray
     * throw, and an element that is not an Integer fails the cast. Either case returns null, but
     * ids registered before the failure stay registered: with a bad element at index 2, ids 0 and
     * 1 are already created.
     */
    private static List<Integer> presetCacheTus(JSONObject jsonObj, String cacheTuTypeKey) {
        List<Integer> cacheList = null;
        try {
            if (jsonObj != null) {
                JSONArray jsonArray = jsonObj.getJSONArray(cacheTuTypeKey);
                if (jsonArray != null) {
                    cacheList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        int tu = (int) jsonArray.get(i);
                        bbase.carrack().getMediationManager().createIncentiveSource(tu);
                        cacheList.add(tu);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            cacheList = null;
        }


        return cacheList;
    }

    /**
     * Same parsing and failure rules as presetCacheTus, but each id is registered as a popup
     * source.
     */
    private static List<Integer> presetCacheScreenTus(JSONObject jsonObj, String cacheTuTypeKey) {
        List<Integer> cacheList = null;
        try {
            if (jsonObj != null) {
                JSONArray jsonArray = jsonObj.getJSONArray(cacheTuTypeKey);
                if (jsonArray != null) {
                    cacheList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        int tu = (int) jsonArray.get(i);
                        bbase.carrack().getMediationManager().createPopupSource(tu);
                        cacheList.add(tu);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            cacheList = null;
        }
        return cacheList;
    }

    /**
     * Same parsing and failure rules as presetCacheTus, but each id is registered as an embedded
     * source with a second argument of 1.
     */
    private static List<Integer> presetCacheStreamTus(JSONObject jsonObj, String cacheTuTypeKey) {
        List<Integer> cacheList = null;
        try {
            if (jsonObj != null) {
                JSONArray jsonArray = jsonObj.getJSONArray(cacheTuTypeKey);
                if (jsonArray != null) {
                    cacheList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        int tu = (int) jsonArray.get(i);
                        bbase.carrack().getMediationManager().createEmbeddedSource(tu, 1);
                        cacheList.add(tu);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            cacheList = null;
        }
        return cacheList;
    }

    /**
     * 普通Reward缓存
     *
     * @param cacheList
     */
    public static void initCommonCacheList(List<Integer> cacheList) {
        // Null or empty input is ignored. If the list already has entries, the first data is kept,
        // so calling initCacheTu again does not duplicate ids.
        if (cacheList == null || cacheList.size() == 0) {
            return;
        }

        if (sCacheCommonTuList != null && sCacheCommonTuList.size() > 0) {
            //已经缓存数据了
            return;
        }

        if (sCacheCommonTuList == null) {
            sCacheCommonTuList = new ArrayList<>();
        }

        sCacheCommonTuList.addAll(cacheList);
    }

    /**
     * 游戏Reward缓存
     *
     * @param cacheList
     */
    public static void initGameCacheList(List<Integer> cacheList) {
        // Same rules as initCommonCacheList, applied to the game reward list.
        if (cacheList == null || cacheList.size() == 0) {
            return;
        }

        if (sCacheGameTuList != null && sCacheGameTuList.size() > 0) {
            //已经缓存数据了
            return;
        }

        if (sCacheGameTuList == null) {
            sCacheGameTuList = new ArrayList<>();
        }

        sCacheGameTuList.addAll(cacheList);
    }

    /**
     * 全屏插屏广告缓存
     *
     * @param cacheList
     */
    public static void initFullscreenCacheList(List<Integer> cacheList) {
        // Same rules as initCommonCacheList, applied to the fullscreen list.
        if (cacheList == null || cacheList.size() == 0) {
            return;
        }

        if (sCacheFullscreenTuList != null && sCacheFullscreenTuList.size() > 0) {
            //已经缓存数据了
            return;
        }

        if (sCacheFullscreenTuList == null) {
            sCacheFullscreenTuList = new ArrayList<>();
        }

        sCacheFullscreenTuList.addAll(cacheList);
    }

    /**
     * 半屏插屏广告缓存
     *
     * @param cacheList
     */
    public static void initTableScreenCacheList(List<Integer> cacheList) {
        // Same rules as initCommonCacheList, applied to the table screen list.
        if (cacheList == null || cacheList.size() == 0) {
            return;
        }

        if (sCacheTableScreenTuList != null && sCacheTableScreenTuList.size() > 0) {
            //已经缓存数据了
            return;
        }

        if (sCacheTableScreenTuList == null) {
            sCacheTableScreenTuList = new ArrayList<>();
        }

        sCacheTableScreenTuList.addAll(cacheList);
    }

    /**
     * 信息流广告缓存
     *
     * @param cacheList
     */
    public static void initCommonStreamCacheList(List<Integer> cacheList) {
        // Same rules as initCommonCacheList, applied to the common stream list.
        if (cacheList == null || cacheList.size() == 0) {
            return;
        }

        if (sCacheCommonStreamTuList != null && sCacheCommonStreamTuList.size() > 0) {
            //已经缓存数据了
            return;
        }

        if (sCacheCommonStreamTuList == null) {
            sCacheCommonStreamTuList = new ArrayList<>();
        }

        sCacheCommonStreamTuList.addAll(cacheList);
    }



    /**
     * 信息流广告缓存 游戏中
     *
     * @param cacheList
     */
    public static void initGameStreamCacheList(List<Integer> cacheList) {
        // Same rules as initCommonCacheList, applied to the game stream list.
        if (cacheList == null || cacheList.size() == 0) {
            return;
        }

        if (sCacheGameStreamTuList != null && sCacheGameStreamTuList.size() > 0) {
            //已经缓存数据了
            return;
        }

        if (sCacheGameStreamTuList == null) {
            sCacheGameStreamTuList = new ArrayList<>();
        }

        sCacheGameStreamTuList.addAll(cacheList);
    }

    /**
     * The getters return the live static lists, so a caller that changes one also changes what
     * isCacheTu and startCacheAll see.
     */
    public static List<Integer> getCommonCacheTuList() {
        return sCacheCommonTuList;
    }

    public static List<Integer> getGameCacheTuList() {
        return sCacheGameTuList;
    }

    public static List<Integer> getFullscreenTuList() {
        return sCacheFullscreenTuList;
    }

    public static List<Integer> getTableScreenTuList() {
        return sCacheTableScreenTuList;
    }

    public static List<Integer> getCommonStreamCacheTuList() {
        return sCacheCommonStreamTuList;
    }

    public static List<Integer> getGameStreamCacheTuList() {
        return sCacheGameStreamTuList;
    }

    /**
     * 是否要使用缓存的tu
     *
     * @param tu
     * @return
     */
    public static boolean isCacheTu(int tu) {
        // Checks membership across all six lists by linear scan; an id that no init call has
        // loaded returns false.
        return sCacheCommonTuList.contains(tu) || sCacheGameTuList.contains(tu) || sCacheFullscreenTuList.contains(tu)
                || sCacheTableScreenTuList.contains(tu) || sCacheCommonStreamTuList.contains(tu) || sCacheGameStreamTuList.contains(tu);
    }

    public static boolean isPopupTu(int tu) {
        // True only for ids in the fullscreen or table screen lists.
        return sCacheFullscreenTuList.contains(tu) || sCacheTableScreenTuList.contains(tu);
    }

    public static void startCacheAll() {
        TLog.i(TAG, "startCacheAll ");

        // Builds the request order: reward ids first, then popup ids inserted at index
        // NO_CACHE_REQUEST_SIZE when there are more than five reward ids, then stream ids. With
        // the default config there are 9 reward ids, so the merged order is 5 reward, 4 popup, the
        // other 4 reward, then 4 stream, 17 ids in total.
        final ArrayList<Integer> cacheList = new ArrayList<>();
        cacheList.addAll(sCacheCommonTuList);
        cacheList.addAll(sCacheGameTuList);

        ArrayList<Integer> screenCacheList = new ArrayList<>();
        screenCacheList.addAll(sCacheFullscreenTuList);
        screenCacheList.addAll(sCacheTableScreenTuList);
        if (cacheList.size() > NO_CACHE_REQUEST_SIZE) {
            cacheList.addAll(NO_CACHE_REQUEST_SIZE, screenCacheList);
        } else {
            cacheList.addAll(screenCacheList);
        }

        ArrayList<Integer> streamCacheList = new ArrayList<>();
        streamCacheList.addAll(sCacheCommonStreamTuList);
        streamCacheList.addAll(sCacheGameStreamTuList);

        cacheList.addAll(streamCacheList);

        if (cacheList.size() > 0) {
            // The strategy reports applyStrategy as true only below Android M, and its per-pid
            // limit comes from the remote parameter read by getMaxPidRequestSize.
            bbase.carrack().getMediationManager().setCacheTuList(cacheList, new CacheTuRequestStrategy() {
                @Override
                public boolean applyStrategy() {
                    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
                }

                @Override
                public int getMaxPidRequests() {
                    return getMaxPidRequestSize();
                }
            });

            // Cancels an earlier batch timer so that two timers never advance the shared
            // sStartCacheIndex at once.
            if (sInitSubscription != null && !sInitSubscription.isUnsubscribed()) {
                sInitSubscription.unsubscribe();
                sInitSubscription = null;
            }

            // The batch size is read once here and stays fixed for the whole life of this timer.
            final int startCacheSize = getCacheTuRequestSize();
            // The first tick fires immediately, later ticks every five minutes, and each is
            // delivered on the main thread.
            sInitSubscription = Observable.interval(0, 5, TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Long aLong) {
                    TLog.i(TAG, "startCacheAll ing");

                    List<Integer> subList = new ArrayList<>();
                    boolean hasHandleAll = false;
                    // The index is recorded before the size check, so the id that stops a full
                    // batch is looked at again on the next tick. Ids that already have a cache are
                    // skipped and do not count toward the batch. With 17 ids, a batch of 5 and
                    // nothing cached, the ticks take 0–4, 5–9, 10–14 and then 15–16.
                    for (int i = sStartCacheIndex; i < cacheList.size(); i++) {
                        sStartCacheIndex = i;
                        if (subList.size() >= startCacheSize) {
                            break;
                        }

                        if (!bbase.carrack().hasCache(cacheList.get(i))) {
                            subList.add(cacheList.get(i));
                        }

                        if (i == cacheList.size() - 1) {
                            //已经处理到列表最后一个了
                            hasHandleAll = true;
                        }
                    }

                    if (subList.size() > 0) {
                        startCacheList(subList);
                    }

                    //已经是列表的最后一个了，并且已经开启了缓存请求，取消循环
                    if (sStartCacheIndex == cacheList.size() - 1 && hasHandleAll) {
                        // Both conditions are needed: a full batch can break with the index
                        // already on the last id before that id is handled, and then hasHandleAll
                        // stays false.
                        sInitSubscription.unsubscribe();
                        sInitSubscription = null;
                    }
                }
            });
        }
    }

    /**
     * Null or empty input is ignored; otherwise each id gets its own repeating request.
     */
    public static void startCacheList(List<Integer> cacheList) {
        if (cacheList == null || cacheList.size() <= 0) {
            return;
        }

        for (int tu : cacheList) {
            startCacheTu(tu);
        }
    }

    /**
     * Synchronized because the composite and the map are shared static state. Restarting an id
     * removes its previous subscription from the composite before a new one is added, leaving one
     * repeater per id.
     */
    public static synchronized void startCacheTu(final int targetTu) {
        if (sCompositeSubscription != null) {
            if (sRunningSubscription.containsKey(targetTu)) {
                Subscription oldSubscription = sRunningSubscription.get(targetTu);
                if (oldSubscription != null) {
                    sCompositeSubscription.remove(oldSubscription);
                }
            }
        } else {
            sCompositeSubscription = new CompositeSubscription();
        }

        TLog.i(TAG, "startCacheTu - " + targetTu);
        // Requests immediately, then every INTERVAL milliseconds (1,500,000 ms, which is 25
        // minutes), on the main thread, through the shared presenter with null extra arguments.
        Subscription subscription = Observable.interval(0, INTERVAL, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onNext(Long aLong) {
                if (sCacheAdPresenter == null) {
                    sCacheAdPresenter = new CacheRewardAdPresenterNew();
                }
                sCacheAdPresenter.requestAd(targetTu,null, null);
            }
        });
        // The map entry for this id is overwritten, so it always points at the newest repeater.
        sCompositeSubscription.add(subscription);
        sRunningSubscription.put(targetTu, subscription);
    }

    /**
     * 每次缓存请求数量
     *
     * @return
     */
    private static int getCacheTuRequestSize() {
        // The number of uncached ids started per five-minute tick in startCacheAll; it defaults to
        // 5.
        return EzParamUtils.getIntValue("cache_tu_request_size", 5);
    }

    /**
     * Used as the insertion point for popup ids in startCacheAll and as the default for
     * getNoCacheTuRequestSize.
     */
    private static final int NO_CACHE_REQUEST_SIZE = 5;

    /**
     * Reads the remote int under its key with NO_CACHE_REQUEST_SIZE as the default; the merge in
     * startCacheAll uses the constant, not this value.
     */
    public static int getNoCacheTuRequestSize() {
        return EzParamUtils.getIntValue("no_huancun_ad_requst", NO_CACHE_REQUEST_SIZE);
    }


    /**
     * 最大的pid请求数量
     */
    private static final int MAX_PID_REQUEST_SIZE = 30;

    /**
     * Supplies getMaxPidRequests in the strategy passed to the mediation manager, defaulting to
     * 30.
     */
    private static int getMaxPidRequestSize() {
        return EzParamUtils.getIntValue("cache_tu_max_pid_request_size", MAX_PID_REQUEST_SIZE);
    }

}
