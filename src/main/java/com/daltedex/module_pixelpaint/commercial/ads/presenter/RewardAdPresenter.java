/*
 * Shows a rewarded video or popup ad for an ad space number (tu) and reports fetch, show, click,
 * reward and close events to an IRewardPopListener. startRewardAD checks the ad switch and the
 * network. It then either shows a prefetched ad at once or requests material and shows the space
 * with the highest eCPM among the requested and cached spaces. Each step is logged as a stat event
 * tagged with a per-request hash. After an impression the presenter uploads a watch record and
 * starts caching spaces that have nothing cached. onDestroy drops the listener, dialog and
 * context, so later callbacks stop notifying and skip the fallback dialog.
 */
package com.daltedex.module_pixelpaint.commercial.ads.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.business.bbase;
import com.daltedex.business.func.carrack.CarrackManager;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.advertisement.util.AdUtils;
import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.bean.WatchVideoRecord;
import com.daltedex.module_pixelpaint.bean.WatchVideoStrategy;
import com.daltedex.module_pixelpaint.benefit.BenefitUtil;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.common.CacheTuUtilNew;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.dialog.AbsLoadingDialog;
import com.daltedex.module_pixelpaint.dialog.AdLoadingDialog;
import com.daltedex.module_pixelpaint.dialog.RewardFailInfoFlowAdDialog;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingAddCoinDialog;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.net.retrofit.GameCenterService;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.daltedex.module_pixelpaint.util.ServerTimeHelper;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.mobutils.android.mediation.api.IIncentiveMaterial;
import com.mobutils.android.mediation.api.IIncentiveMaterialListener;
import com.mobutils.android.mediation.api.IIncentiveVideoListener;
import com.mobutils.android.mediation.api.IPopupMaterial;
import com.mobutils.android.mediation.api.LoadMaterialCallBack;
import com.mobutils.android.mediation.api.OnMaterialClickListener;
import com.mobutils.android.mediation.api.OnMaterialCloseListener;
import com.mobutils.android.mediation.api.OnMaterialShownListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class RewardAdPresenter extends AbsAdPresenter{

    private static final String TAG = "RewardAdPresenter";
    private static final String REWARD_AD_ACTIVITY_CLASS_NAME = "com.daltedex.smartdialer.assist.RewardAdActivity";

    /**
     * Prefix for a per-day counter: the date string is appended, so each day starts counting again
     * from zero.
     */
    private static final String KEY_DAILY_SHOW_COUNT = "key_reward_ad_show_count_for_test_";
    /**
     * Prefix for a per-day, per-SSP counter: the key is this prefix, then the date, then the
     * sspid.
     */
    private static final String KEY_DAILY_SHOW_SSPID_COUNT = "key_reward_ad_show_sspid_count_for_test_";
    private static final String AD_SHOW_COUNT_TAG = "show_count";

    private Context mContext;
    private IRewardPopListener mListener;
    private AbsLoadingDialog mLoadingDialog;
    /**
     * Set by showRewardAd and handed back unchanged to onReward and onAdClose. A null payload list
     * on a later request keeps the earlier one.
     */
    private List<Object> mPayloads = null;
    private int mTu;
    /**
     * Hash that ties together all stat events of one showRewardAd call. It is read by every
     * recordTu call until the next request replaces it.
     */
    private String recordS = "";


    public RewardAdPresenter(Context context, int tu){
        this(context, tu, null);
    }

    /**
     * Starts with an AdLoadingDialog. setLoadingDialog may replace it before the ad is started.
     */
    public RewardAdPresenter(Context context, int tu, IRewardPopListener listener) {
        mContext = context;
        mTu = tu;
        mListener = listener;
        mLoadingDialog = new AdLoadingDialog(context);
    }

    public void setLoadingDialog(AbsLoadingDialog dialog){
        // A VideoLoadingDialog of type 6 is swapped for a new add-coin dialog unless the tu is
        // blacklisted. Any other dialog, null included, is stored as given; with null, showLoading
        // and dismissLoading do nothing.
        if(dialog instanceof VideoLoadingDialog && ((VideoLoadingDialog)dialog).getType() == 6 && !inLoadingBlackList()){
            mLoadingDialog = new VideoLoadingAddCoinDialog(mContext);
            return;
        }
        mLoadingDialog = dialog;
    }

    // Tus that must not get the add-coin loading dialog
    private boolean inLoadingBlackList() {
        if(mTu == 888052 || mTu == Constants.AD_FLOAT_GAME_COUPON){
            return true;
        }
        if(mTu == Constants.AD_GAME_FINISH_OPEN_REWARD_TU_4){
            // AD_GAME_FINISH_OPEN_REWARD_TU_4 is blacklisted only when the context is that
            // activity class, matched by its class name string.
            if(mContext instanceof Activity && TextUtils.equals(mContext.getClass().getName(), REWARD_AD_ACTIVITY_CLASS_NAME)){
                return true;
            }
        }
        return false;
    }

    public void setAutoGetCoupon(boolean autoGetCoupon) {
    }

    private void showLoading(){
        if(mLoadingDialog != null){
            mLoadingDialog.showLoading();
        }
    }

    private void dismissLoading(){
        if(mLoadingDialog != null){
            mLoadingDialog.dismissLoading();
        }
    }

    public void startRewardAD(List<Object> payloads){
        showRewardAd(mTu, payloads);
    }

    private void showRewardAd(final int tu, List<Object> payloads) {
        // The long and the int are added as numbers before the string join. For example, time 1000
        // and tu 5 hash the text "1005".
        recordS = MD5Util.getMD5(System.currentTimeMillis() + tu + "");
        recordTu(tu, "reward_video_request");
        TLog.i(TAG, String.format("showRewardAd tu: %s", tu));
        // recordS and the request event are already recorded, so even a zero tu leaves a stat
        // entry.
        if (tu == 0) {
            return;
        }
        if (!AdUtils.isAdOpen()) {
            if (mListener != null) {
                mListener.onAdDisable();
            }
            return;
        }
        if (!NetworkUtil.isConnected(mContext)) {
            ToastUtil.showToast(mContext, "网络异常，请稍候重试");
            return;
        }
        if(payloads != null){
            mPayloads = payloads;
        }
        // mPrefetchAd and mMaterial are inherited fields. A prefetched ad for this same tu skips
        // the network request and the loading dialog.
        if(mPrefetchAd && mTu == tu){
            showReward(tu);
        }else {
            if (bbase.carrack().allowRequestMaterial()) {
                showLoading();
                requestAd(tu);
            } else {
                TLog.i(TAG, String.format("not allow request, tu: %s", tu));
                // Refusal to request counts as a fetch failure, so the listener and the fallback
                // dialog still run.
                onFetchAdFailed();
            }
        }
    }

    private void requestAd(final int tu) {
        // Both outcomes go on to pick the best space, so a failed request can still show material
        // cached for another space.
        bbase.carrack().requestMaterialBySourceName(tu, new LoadMaterialCallBack() {
            @Override
            public void onFinished() {
                TLog.i(TAG, String.format("request ad onFinished, tu: %s", tu));
                getHighestEcpmTu(tu);
            }

            @Override
            public void onFailed() {
                TLog.i(TAG, String.format("request ad onFailed, tu: %s", tu));
                recordTu(tu, "reward_video_request_failed");
                getHighestEcpmTu(tu);
            }
        });
    }

    /**
     * App tus pick from the common cache list and game tus from the game cache list. Any other tu,
     * for example a cp tu, is shown directly.
     */
    private void getHighestEcpmTu(int tu){
        if(isAppTu(tu)) {
            showHighestEcpmTu(tu, CacheTuUtilNew.getCommonCacheTuList());
        }
        else if(isGameTu(tu)){
            showHighestEcpmTu(tu, CacheTuUtilNew.getGameCacheTuList());
        }
        else {
            showReward(tu);
        }
    }

    /**
     * The requested tu comes first, then the cache spaces. Screen tus also compete with the
     * fullscreen and table-screen lists. A non-positive result from getHighestEcpmMaterialSpace is
     * treated as failure by showReward.
     */
    private void showHighestEcpmTu(int tu, List<Integer> cacheList) {
        List<Integer> tuList = new ArrayList<>();
        tuList.add(tu);
        tuList.addAll(cacheList);
        if(Constants.SCREEN_TU_LIST.contains(tu)){
            tuList.addAll(CacheTuUtilNew.getFullscreenTuList());
            tuList.addAll(CacheTuUtilNew.getTableScreenTuList());
        }
        showReward(bbase.carrack().getHighestEcpmMaterialSpace(tuList));
    }

    private void showReward(final int tu){
        // The loading dialog is closed first on every path, failure included.
        dismissLoading();
        if(tu <= 0){
            onFetchAdFailed();
            return;
        }
        // Any previous material is destroyed before a new one is shown, so only one is held at a
        // time.
        if(mMaterial != null) {
            bbase.carrack().destroy(mMaterial);
            mMaterial = null;
        }
        // Popup spaces use a separate show path with their own callbacks.
        if(CacheTuUtilNew.isPopupTu(tu)){
            showPopup(tu);
            return;
        }
        // tu here may differ from mTu when another cached space won the eCPM choice. The callbacks
        // log the shown tu, while recordTu adds mTu as original_tu.
        bbase.carrack().showIncentive(tu,
                new IIncentiveMaterialListener() {
                    @Override
                    public void onRewarded(float rewardAmount, String rewardType) {
                        TLog.i(TAG, "onRewarded : " + tu);
                        // The payloads stored by showRewardAd are passed back, so the caller can
                        // tell which action earned the reward.
                        if (mListener != null) {
                            mListener.onReward(mPayloads);
                        }
                    }
                    @Override
                    public void onDismissed() {
                        TLog.i(TAG, "onDismissed : " + tu);
                    }
                },
                new OnMaterialClickListener() {
                    @Override
                    public void onMaterialClick() {
                        doMaterialClick(tu);
                    }
                },
                new OnMaterialCloseListener() {
                    @Override
                    public void onMaterialClose() {
                        doMaterialClose(tu);
                    }
                },

                new CarrackManager.OnIncentiveMaterialFetchCallback() {
                    @Override
                    public void onFailed() {
                        TLog.i(TAG, "onFailed : " + tu);
                        recordTu(tu, "reward_video_request_failed");
                        onFetchAdFailed();
                    }

                    @Override
                    public void onSuccess(IIncentiveMaterial material) {
                        TLog.i(TAG, "onSuccess : " + tu);
                        // The material is stored before the listener runs, so getEcpm and recordTu
                        // can read it from here on.
                        mMaterial = material;
                        if(mListener != null){
                            mListener.onFetchAdSuccess(mMaterial);
                        }
                    }
                }, new OnMaterialShownListener() {
                    @Override
                    public void onMaterialShown() {
                        TLog.i(TAG, "onMaterialShown : " + tu);
                        recordTu(tu, "reward_video_impression");
                        if (BaseUtil.isDebugMode()) {
                            outputAdShowLog(mMaterial.getSSPId());
                        }
                        // Each impression uploads a watch record, which may update the strategy
                        // from the server reply.
                        checkWatchVideoStrategy(mMaterial.getSSPId());
                        if(mListener != null){
                            mListener.onAdShow();
                        }
                        // After an impression, caching restarts for spaces that have nothing
                        // cached.
                        cacheTu(tu);
                    }
                }, new IIncentiveVideoListener() {
                    @Override
                    public void onVideoComplete() {
                        TLog.i(TAG, "onVideoComplete : " + tu);
                        if(mListener != null){
                            mListener.onVideoComplete();
                        }
                    }
                });
    }

    /**
     * Shared by the incentive and popup paths, so both log the close the same way and pass the
     * payloads back.
     */
    private void doMaterialClose(int tu) {
        TLog.i(TAG, "onMaterialClose : " + tu);
        recordTu(tu, "reward_video_close");
        bbase.usage().recordADClose(tu, null, null);
        if (mListener != null) {
            mListener.onAdClose(mPayloads);
        }
    }

    /**
     * Shared click handling for the incentive and popup paths.
     */
    private void doMaterialClick(int tu) {
        TLog.i(TAG, "onMaterialClick : " + tu);
        recordTu(tu, "reward_video_click");
        bbase.usage().recordADClick(tu, null, null);
        if (mListener != null) {
            mListener.onAdClick();
        }
    }

    private void showPopup(final int tu) {
        bbase.carrack().showMaterialByPopup(tu, new OnMaterialClickListener() {
            @Override
            public void onMaterialClick() {
                doMaterialClick(tu);
            }
        }, new OnMaterialCloseListener() {
            @Override
            public void onMaterialClose() {
                doMaterialClose(tu);
            }
        }, new CarrackManager.OnPopupMaterialFetchCallback() {
            @Override
            public void onFailed() {
                TLog.i(TAG, "onFailed : " + tu);
                recordTu(tu, "reward_video_request_failed");
                onFetchAdFailed();
            }

            @Override
            public void onSuccess(IPopupMaterial material) {
                TLog.i(TAG, "onSuccess : " + tu);
                mMaterial = material;
                if(mListener != null){
                    // Unlike the incentive path, the listener gets null here instead of the
                    // material.
                    mListener.onFetchAdSuccess(null);
                }
                if(material != null) {
                    // The impression listener is attached only after a successful fetch. Popup
                    // impressions record a stat and notify the listener, but do not upload a watch
                    // record or refill caches.
                    material.setOnMaterialShownListener(new OnMaterialShownListener() {
                        @Override
                        public void onMaterialShown() {
                            recordTu(tu, "reward_video_impression");
                            if (mListener != null) {
                                mListener.onAdShow();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs only in debug mode. It increments today's total and today's count for this sspid; for
     * example, the third show today logs 3.
     */
    private void outputAdShowLog(int sspid){
        String date = BenefitUtil.getDate(ServerTimeHelper.getServerTime());

        String key = KEY_DAILY_SHOW_COUNT + date;
        int currentShowCount = PrefEssentialUtil.getKeyInt(key, 0) + 1;
        PrefEssentialUtil.setKey(key, currentShowCount);
        TLog.i(AD_SHOW_COUNT_TAG, String.format("today reward ad current show count: %s", currentShowCount));

        String sspidKey = KEY_DAILY_SHOW_SSPID_COUNT + date + sspid;
        int currentSspidShowCount = PrefEssentialUtil.getKeyInt(sspidKey, 0) + 1;
        PrefEssentialUtil.setKey(sspidKey, currentSspidShowCount);
        TLog.i(AD_SHOW_COUNT_TAG, String.format("today reward ad current show sspid: %s, count: %s",
                sspid, currentSspidShowCount));

        // For any other sspid, the stored count for sspid 101 is logged next to it, read without
        // being changed.
        if(sspid != 101){
            String sspidKey101 = KEY_DAILY_SHOW_SSPID_COUNT + date + "101";
            int currentSspidShowCount101 = PrefEssentialUtil.getKeyInt(sspidKey101, 0);
            TLog.i(AD_SHOW_COUNT_TAG, String.format("today reward ad current show sspid: %s, count: %s",
                    sspid, currentSspidShowCount101));
        }
    }

    private void checkWatchVideoStrategy(int sspid) {
        WatchVideoRecord record = WatchVideoRecord.newInstance(sspid);
        // The upload runs on the network executor and its result is handled on the main thread.
        NetHandler.createService(GameCenterService.class)
                .uploadWatchVideoRecord(AccountUtil.getAuthToken(), "v1", record)
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<WatchVideoStrategy>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseResponse<WatchVideoStrategy> response) {
                        if(response != null){
                            // The stored strategy changes only for resultCode 2000 with a non-null
                            // result.
                            if(response.resultCode == 2000 && response.result != null){
                                com.daltedex.module_pixelpaint.ads.AdUtils.updateWatchVideoStrategy(response.result);
                            }
                        }
                    }
                });
    }

    /**
     * The list is chosen by mTu, the original space, not by the tu that was shown.
     */
    private void cacheTu(int tu) {
        List<Integer> tuList = new ArrayList<>();
        if (isGameTu(mTu)) {
            tuList.addAll(getNoCacheTuList(CacheTuUtilNew.getGameCacheTuList()));
        } else if(isAppTu(mTu)){
            tuList.addAll(getNoCacheTuList(CacheTuUtilNew.getCommonCacheTuList()));
            List<Integer> screenTuList = new ArrayList<>();
            screenTuList.addAll(getNoCacheTuList(CacheTuUtilNew.getFullscreenTuList()));
            screenTuList.addAll(getNoCacheTuList(CacheTuUtilNew.getTableScreenTuList()));
            // Screen spaces are inserted after the first five common spaces. For example, 7 common
            // and 3 screen spaces give the order c1..c5, s1..s3, c6, c7.
            if(tuList.size() > 5){
                tuList.addAll(5, screenTuList);
            }else{
                tuList.addAll(screenTuList);
            }
        }
        // Truncation keeps the front of the list. With a limit of 8, the example above keeps five
        // common and three screen spaces.
        if (tuList.size() > CacheTuUtilNew.getNoCacheTuRequestSize()) {
            tuList = tuList.subList(0, CacheTuUtilNew.getNoCacheTuRequestSize());
        }
        // The shown tu is appended after truncation, so the list can end up one longer than the
        // limit.
        if(CacheTuUtilNew.isCacheTu(tu) && !tuList.contains(tu)){
            tuList.add(tu);
        }
        CacheTuUtilNew.startCacheList(tuList);
    }

    /**
     * Returns, in their original order, only the spaces that have no cached material. A null or
     * empty input gives an empty list.
     */
    private List<Integer> getNoCacheTuList(List<Integer> tuList) {
        List<Integer> noCacheTuList = new ArrayList<>();
        if(tuList == null || tuList.size() == 0){
            return noCacheTuList;
        }
        for(int i = 0; i < tuList.size(); i++){
            if(!bbase.carrack().hasCache(tuList.get(i))){
                noCacheTuList.add(tuList.get(i));
            }
        }
        return noCacheTuList;
    }

    private void recordTu(int tu, String event) {
        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("recordS", recordS);
        params.put("tu", tu);
        // pid is added only once a material is held.
        params.put("original_tu", mTu);
        if (mMaterial != null) {
            params.put("pid", mMaterial.getPlacement());
        }
        // For these two spaces the stored third-party game name is attached. It may be null if it
        // was never saved.
        if(mTu == Constants.AD_CP_GAME_REWARD_TU || mTu == Constants.AD_FLOAT_GAME_COUPON){
            String gamename = PrefUtil.getKeyString("third_game_app_name", null);
            params.put("gamename", gamename);
        }
        StatRecorder.record("path_unified_ad_space", params);
    }

    @Override
    public void onDestroy() {
        // After this, later ad callbacks find a null listener and context, so they notify nobody
        // and onFetchAdFailed shows no dialog.
        destroyAd(mTu);
        mListener = null;
        mLoadingDialog = null;
        mContext = null;
    }

    /**
     * The listener is told first. The fallback dialog then shows unless the context is gone or is
     * the reward ad activity.
     */
    public void onFetchAdFailed(){
        if(mListener != null){
            mListener.onFetchAdFailed();
        }
        if(mContext == null){
            return;
        }
        if(mContext instanceof Activity && TextUtils.equals(mContext.getClass().getName(), REWARD_AD_ACTIVITY_CLASS_NAME)){
            return;
        }
        try {
            // The dialog's extra option depends on mTu being in ZHUITOU_AD_LIST.
            boolean showWxConcern = Constants.ZHUITOU_AD_LIST.contains(mTu);
            new RewardFailInfoFlowAdDialog(mContext,mTu, showWxConcern).show();
        }catch (Exception e){

        }
    }

    /**
     * Returns 0 when no material is held. Otherwise the material's eCPM is cast to int, dropping
     * any fraction.
     */
    public int getEcpm(){
        if(mMaterial == null){
            return 0;
        }
        return (int)mMaterial.getEcpm();
    }

    /**
     * Anything outside the cp and game ranges counts as an app tu, except AD_CP_GAME_REWARD_TU.
     */
    static boolean isAppTu(int tu){
        return !isCpTu(tu) && !isGameTu(tu) && tu != Constants.AD_CP_GAME_REWARD_TU;
    }

    /**
     * Both bounds are inclusive.
     */
    static boolean isCpTu(int tu){return tu >= Constants.USE_CACHE_TU_CP_START && tu <= Constants.USE_CACHE_TU_CP_END;}

    static boolean isGameTu(int tu){return tu >= Constants.USE_CACHE_TU_GAME_START && tu <= Constants.USE_CACHE_TU_GAME_END ;}

}
