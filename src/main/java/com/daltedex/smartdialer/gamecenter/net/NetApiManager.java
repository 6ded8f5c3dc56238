/*
 * Wraps the app's reward, sign-in, withdraw, walk-step and game-center HTTP calls behind one
 * process-wide instance. Most methods create a service interface through NetHandler.createService
 * and pass the account auth token plus fixed version or channel strings. They subscribe on
 * Schedulers.io() or BackgroundExecutor.postui(), observe on the Android main thread, and feed
 * results to an ObserverCallBack through HttpsObserver. The three sendCoins overloads instead
 * build a parameter map and delegate to IdiomHeroNetClient. Each method returns its Subscription
 * so the caller can unsubscribe, for example when a screen is closed, and stop further callbacks.
 */
package com.daltedex.smartdialer.gamecenter.net;

import android.text.TextUtils;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.assist.CpWatchVideoStrategyBean;
import com.daltedex.smartdialer.backpageretain.UserExitInfo;
import com.daltedex.smartdialer.chatreward.model.GroupRewardBean;
import com.daltedex.smartdialer.chatreward.model.net.IResponse;
import com.daltedex.smartdialer.gamecenter.model.CPGameDetailBean;
import com.daltedex.smartdialer.gamecenter.model.HomeBoxInfo;
import com.daltedex.smartdialer.gamecenter.model.HomeRedpacketBoombInfo;
import com.daltedex.smartdialer.gamecenter.model.OfflineRewardConfigBean;
import com.daltedex.smartdialer.gamecenter.model.SignCouponInfoListBean;
import com.daltedex.smartdialer.gamecenter.sign.model.SigninInfo;
import com.daltedex.smartdialer.gamecenter.sign.model.SigninReward;
import com.daltedex.smartdialer.home.recommend.bean.RecommendTab;
import com.daltedex.smartdialer.model.net.ReduceCouponInfo;
import com.daltedex.smartdialer.model.net.SendCoins;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.shopping.util.ShoppingManager;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.daltedex.smartdialer.utils.EzalterUtil;
import com.daltedex.smartdialer.walk.model.WalkBean;
import com.game.baseutil.withdraw.WithdrawService;
import com.game.baseutil.withdraw.WithdrawRequestParams;
import com.game.baseutil.withdraw.model.BenefitCenterDataBean;
import com.game.baseutil.withdraw.model.SignLimitedTimeAddTimeInfo;
import com.game.baseutil.withdraw.model.SignLimitedTimeReward;
import com.game.baseutil.withdraw.model.UpgradeRewardData;
import com.game.baseutil.withdraw.model.WithdrawInfoModel;
import com.game.baseutil.withdraw.model.WithdrawGuideStatus;
import com.game.idiomhero.net.IdiomHeroNetClient;
import com.game.idiomhero.net.IdiomHeroResponse;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * RxJava+retrofil 接口管理类
 */
public class NetApiManager {

    /**
     * Declared volatile so that, with the double-checked locking in getInstance, another thread
     * never sees a reference to a partly constructed instance.
     */
    private static volatile NetApiManager instance;


    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each creating their own instance.
     */
    public static NetApiManager getInstance() {
        if (instance == null) {
            synchronized (NetApiManager.class) {
                if (instance == null) {
                    instance = new NetApiManager();
                }
            }
        }
        return instance;
    }

    /**
     * Static pass-through to AccountUtil, so callers without the instance can get the same token
     * the requests send.
     */
    public static String getAuthToken() {
        return AccountUtil.getAuthToken();
    }


    /**
     * load ez-coin from net;
     */
    public Subscription fetchUpgradeReward(String type, String preChannelCode, String preVersionCode, final ObserverCallBack<BaseResponse<SendCoins>> response) {
        // Seconds since the epoch, found by integer division that drops the milliseconds; for
        // example 12345678 ms becomes 12345.
        long timestamp = System.currentTimeMillis() / 1000;
        Map<String, Object> map = new HashMap<String, Object>();
        // The same fixed "6733" string is also passed as the app version by
        // getUpgradeRewardConfig; the old channel and old version come from the caller.
        map.put("app_version", "6733");
        map.put("old_channel_code", preChannelCode);
        map.put("old_app_version", preVersionCode);

        // TextUtils.equals returns true only for the exact string "coin", so any other type,
        // including null, takes the coupon branch below.
        if (TextUtils.equals("coin", type)) {
            map.put("type", "ez_upgrade");
            return NetHandler.createService(GameCenterService.class)
                    .sendCoins(AccountUtil.getAuthToken(), timestamp, map, "v3.5", "beidou_basic_1")
                    .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpsObserver(response));
        } else {
            map.put("source", 35);
            // When the preference has never been written, the tag sent is -1.
            map.put("tag", PrefUtil.getKeyInt("key_upgrade_apk_tag", -1));
            return NetHandler.createService(GameCenterService.class)
                    .sendCouponAddTag(AccountUtil.getAuthToken(), map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpsObserver(response));
        }
    }


    /**
     * Fetches the upgrade-reward configuration; the channel code is read from the application
     * context at call time.
     */
    public Subscription getUpgradeRewardConfig(final ObserverCallBack<BaseResponse<UpgradeRewardData>> response) {
        return NetHandler.createService(GameCenterService.class)
                .getEzUpgradeWithdrawCoupon(AccountUtil.getAuthToken(), "default", ChannelCodeUtils.getChannelCode(BaseUtil.getAppContext()), "6733")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver(response));
    }

    /**
     * 获取提现信息
     *
     * @param response 观察者
     * @return Subscription
     */
    public Subscription getWithdrawNotifyStatus(final ObserverCallBack<BaseResponse<WithdrawInfoModel>> response) {
        // The body is whatever WithdrawRequestParams.getParams() builds at the moment of the call,
        // so each request reflects current state.
        return NetHandler.createService(WithdrawService.class)
                .getWithdrawStatus(AccountUtil.getAuthToken(), WithdrawRequestParams.getParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver(response));
    }

    /**
     * 得到提现引导状态
     *
     * @param response 观察者
     * @return Subscription
     */
    public Subscription getWithdrawGuideStatus(final ObserverCallBack<BaseResponse<WithdrawGuideStatus>> response) {
        return NetHandler.createService(WithdrawService.class)
                .withdrawGuideStatus(AccountUtil.getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver(response));
    }

    /**
     * 发送金币到服务器
     * @param offlineMin  离线的时长
     * @return subscription
     */
    public Subscription sendCoins(String source, boolean isDouble, int coins, int offlineMin, int tag,final IdiomHeroNetClient.IdiomHeroCallback<IdiomHeroResponse<SendCoins>> tObserverCallBack) {
        // Unlike signin, is_double is sent here as the integer 1 or 0 rather than the strings "1"
        // and "0".
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", source);
        map.put("is_double", isDouble ? 1 : 0);
        // Coins, offline_min and tag are each left out unless positive; for example sendCoins("x",
        // false, 0, 5, 0, cb) sends {type=x, is_double=0, offline_min=5}.
        if (coins > 0) {
            map.put("coins", coins);
        }
        if (offlineMin > 0) {
            map.put("offline_min", offlineMin);
        }
        if(tag > 0) {
            map.put("tag", tag);
        }
        // Threading and callback dispatch for this request belong to IdiomHeroNetClient, not to
        // HttpsObserver, so the callback type differs from the other methods.
        return IdiomHeroNetClient.getInstance().send(map, tObserverCallBack);
    }

    public Subscription sendCoins(String source, int tag, final IdiomHeroNetClient.IdiomHeroCallback<IdiomHeroResponse<SendCoins>> tObserverCallBack) {
        // Capacity 1 is only a sizing hint; the map still grows when the tag is added.
        Map<String, Object> map = new HashMap<>(1);
        map.put("type", source);
        if(tag > 0) {
            map.put("tag", tag);
        }
        return IdiomHeroNetClient.getInstance().send(map, tObserverCallBack);
    }


    /**
     * Sends type and bubble id, with tag only when positive.
     */
    public Subscription sendCoins(String source, int tag, int bubbleId, final IdiomHeroNetClient.IdiomHeroCallback<IdiomHeroResponse<SendCoins>> tObserverCallBack) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("type", source);
        // bubble_id is always sent, even when zero or negative, while tag below is dropped unless
        // positive.
        map.put("bubble_id", bubbleId);
        if(tag > 0){
            map.put("tag", tag);
        }
        return IdiomHeroNetClient.getInstance().send(map, tObserverCallBack);
    }

    /**
     * 获取宝箱信息
     */
    public Subscription getBoxInfo(ObserverCallBack<BaseResponse<HomeBoxInfo>> response) {
        // Uses the static getAuthToken wrapper, which returns the same AccountUtil token the other
        // methods read directly.
        return NetHandler.createService(GameCenterService.class)
                .getBoxInfo(getAuthToken(),"v3.5")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver(response));
    }

    /**
     * 获取签到信息
     */
    public Subscription getSigninInfo(ObserverCallBack<BaseResponse<SigninInfo>> response) {
        // Reads sign-in state only; the signin method below performs the sign-in.
        return NetHandler.createService(GameCenterService.class)
                .getSigninInfo(getAuthToken(), "v3.5")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver(response));
    }

    /**
     * 网络请求，签到
     */
    public Subscription signin(boolean isDouble,ObserverCallBack<BaseResponse<SigninReward>> response){
        // The request carries the current time in seconds, computed the same way as in
        // fetchUpgradeReward.
        long timestamp = System.currentTimeMillis() / 1000;
        HashMap<String,Object> map = new HashMap<>();
        // The flag is sent as the string "1" or "0" here, not as an integer.
        map.put("is_double",isDouble?"1":"0");
        return NetHandler.createService(GameCenterService.class)
                .signin(AccountUtil.getAuthToken(),"v3",timestamp,map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver(response));
    }

    /**
     * 领取签到奖励
     */
    public Subscription signinGift(int tag, ObserverCallBack<BaseResponse< SignLimitedTimeReward>> response){
        // Claims the sign-in reward with version "v6.1", unlike the "v3" used by signin.
        long timestamp = System.currentTimeMillis() / 1000;
        HashMap<String,Object> map = new HashMap<>();
        // The tag is sent as given, with no check that it is positive.
        map.put("tag", tag);
        return NetHandler.createService(GameCenterService.class)
                .signinGift(AccountUtil.getAuthToken(),"v6.1",timestamp,map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver(response));
    }

    /**
     * 给签到任务增加任务时间
     */
    public Subscription addSignTaskTime(ObserverCallBack<BaseResponse<SignLimitedTimeAddTimeInfo>> response){
        // Extends a sign-in task's time; the request type is fixed to "video_task", so callers
        // cannot choose another kind.
        long timestamp = System.currentTimeMillis() / 1000;
        HashMap<String,Object> map = new HashMap<>();
        map.put("type", "video_task");
        return NetHandler.createService(GameCenterService.class)
                .userExtra(AccountUtil.getAuthToken(),timestamp,map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver(response));
    }

    /**
     * 获取离线奖励配置
     */
    public Subscription getOfflineConfig(ObserverCallBack<BaseResponse<OfflineRewardConfigBean>> response){
        // Requests the "offline_reward" configuration with version "v3.5"; the result goes to the
        // caller's callback on the main thread.
        return NetHandler.createService(GameCenterService.class)
                .getOfflineConfig(AccountUtil.getAuthToken(), "offline_reward", "v3.5")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver(response));

    }

    /**
     * 获取红包炸弹气泡
     */
    public Subscription getRedPacketBubble(ObserverCallBack<BaseResponse<HomeRedpacketBoombInfo>> response){
        // From here on, most requests are subscribed on the scheduler from
        // BackgroundExecutor.postui() rather than Schedulers.io(); results still arrive on the
        // main thread.
        return NetHandler.createService(GameCenterService.class)
                .getRedpacketBoombInfo(AccountUtil.getAuthToken(), "homepage_bubble", "v3.5")
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver(response));

    }


    /**
     * 获取福利中心数据
     */
    public Subscription getBenefitCenterInfo(String type, ObserverCallBack<BaseResponse<BenefitCenterDataBean>> response){

        // The ""+ concatenation turns the params object into a String through String.valueOf,
        // which yields "null" for a null value; the limit-gift check becomes 1 or 0.
        return NetHandler.createService(GameCenterService.class)
                .getBenefitCenter(AccountUtil.getAuthToken(), ""+WithdrawRequestParams.getParams(),"beidou_basic_1","v2",type, "v5", "v5", ShoppingManager.getInstance().hasShowWheelForBenefit(), EzalterUtil.isLimitGift() ? 1 : 0)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver(response));

    }

    /**
     * Requests the recommend tab with "all" and the current withdraw params; results arrive on the
     * main thread.
     */
    public Subscription queryGameListConfig(ObserverCallBack<BaseResponse<RecommendTab>> response){
        return NetHandler.createService(GameCenterService.class)
                .recommendTab(AccountUtil.getAuthToken(),"beidou_basic_1","all",WithdrawRequestParams.getParams())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver(response));

    }

    /**
     * count is boxed, so a null Integer is put into the map as a null value rather than failing
     * here.
     */
    public Subscription reduceCoupon(Integer count,ObserverCallBack<BaseResponse<ReduceCouponInfo>> response){

        Map<String,Object> map = new HashMap<>();
        map.put("count",count);
        // Timestamp in seconds, sent alongside the count.
        long timestamp = System.currentTimeMillis() / 1000;
        return NetHandler.createService(GameCenterService.class)
                .reduceCoupon(AccountUtil.getAuthToken(), timestamp,map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver(response));
    }

    /**
     * 安装奖励领取
     */
    public Subscription requestInstallCoins(String source, int coins, String apiVersion,ObserverCallBack<BaseResponse<SendCoins>> response){

        // is_double is fixed to "0" here, and the API version comes from the caller instead of the
        // fixed "v3.5" used by fetchUpgradeReward.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", source);
        map.put("is_double","0");
        map.put("coins",coins);
        long timestamp = System.currentTimeMillis() / 1000;

        // Uses the same sendCoins endpoint as fetchUpgradeReward's coin branch, but with the
        // caller's source and coin amount.
        return NetHandler.createService(GameCenterService.class)
                .sendCoins(AccountUtil.getAuthToken(),timestamp,map,apiVersion,"beidou_basic_1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver(response));
    }

    /**
     * 群奖励接口
     */
    public Subscription getGroupRedPacketInfo(ObserverCallBack<BaseResponse<GroupRewardBean>> response){

        // The seconds timestamp is computed inline as the second argument, the same way as
        // elsewhere.
        return NetHandler.createService(GameCenterService.class)
                .getGroupRedPacketInfo(AccountUtil.getAuthToken(),System.currentTimeMillis() / 1000)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver(response));
    }

    /**
     * CP 应用信息
     */
    public Subscription cpGameInfo(String pkgName, ObserverCallBack<BaseResponse<CPGameDetailBean>> response){

        // The package name is sent as given; the source is fixed to "default".
        return NetHandler.createService(GameCenterService.class)
                .cpGameInfo(AccountUtil.getAuthToken(), "default", pkgName)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver(response));
    }

    public Subscription signCouponList(ObserverCallBack<BaseResponse<SignCouponInfoListBean>> response){

        // Only the auth token is sent; the result goes to the caller's callback.
        return NetHandler.createService(GameCenterService.class)
                .signCouponList(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver(response));
    }

    /**
     * 退出用户信息
     */
    public Subscription getExitUserInfo(ObserverCallBack<BaseResponse<UserExitInfo>> response){

        // Only the auth token is sent; the result goes to the caller's callback.
        return NetHandler.createService(GameCenterService.class)
                .getUserExitInfo(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver(response));
    }

    /**
     * 看视频策略
     */
    public Subscription cpWatchVideoStrategy(String videoType, int tu, int sspId, ObserverCallBack<BaseResponse<CpWatchVideoStrategyBean>> response){

        // The three values go into the request body under the keys video_type, tu and sspid.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("video_type", videoType);
        map.put("tu", tu);
        map.put("sspid", sspId);

        long timestamp = System.currentTimeMillis() / 1000;

        // Subscribed on Schedulers.io(), unlike its neighbours, which use
        // BackgroundExecutor.postui().
        return NetHandler.createService(GameCenterService.class)
                .cpWatchVideoStrategy(AccountUtil.getAuthToken(),timestamp, "default",map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver(response));
    }



    /**
     * 获取步数信息
     */
    public Subscription getWalkStepInfo(@Nullable final IResponse<WalkBean> callback) {
        // Adapts the raw response into the IResponse success/fail contract; a null callback still
        // runs the request and still writes the preference.
        return NetHandler.createService(GameCenterService.class)
                .getWalkStepInfo(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver(new ObserverCallBack<BaseResponse<WalkBean>>() {
                    @Override
                    public void onNext(BaseResponse<WalkBean> walkBeanBaseResponse) {
                        // All four checks must pass, namely non-null response, result code 2000,
                        // non-null result and isLegal(), before anything is stored or reported as
                        // success.
                        if (walkBeanBaseResponse != null && walkBeanBaseResponse.resultCode == 2000
                                && walkBeanBaseResponse.result != null && walkBeanBaseResponse.result.isLegal()) {
                            // The daily-limit flag is saved before the callback runs, so code
                            // reading the preference from onSuccess sees the new value.
                            PrefUtil.setKey("key_reach_daily_limit", walkBeanBaseResponse.result.getReachDailyLimit());
                            if (callback != null) {
                                callback.onSuccess(walkBeanBaseResponse.result);
                            }
                        } else {
                            if (callback != null) {
                                // Any response that fails the checks, such as another result code
                                // or a null result, reports code 0 with a service-error message.
                                callback.onFail(0, "服务异常，请稍候重试～");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            // Transport errors also report code 0 but with a network-error
                            // message, so callers can tell the two cases apart only by the text.
                            callback.onFail(0, "网络异常，请稍候重试～");
                        }
                    }
                }));
    }

    /**
     * Has no completion method, so callers see only each emitted value or an error.
     */
    public interface ObserverCallBack<T> {

        void onNext(T value);

        void onError(Throwable e);
    }

    /**
     * Adapts an RxJava Observer to ObserverCallBack; the callback must be non-null, since both
     * onError and onNext call it without a check.
     */
    static class HttpsObserver<T> implements Observer<T> {
        /**
         * Set once in the constructor and used for every event.
         */
        ObserverCallBack<T> tObserverCallBack;

        public HttpsObserver(ObserverCallBack<T> tObserverCallBack) {
            this.tObserverCallBack = tObserverCallBack;
        }

        /**
         * Completion is ignored; the single response has already been delivered through onNext.
         */
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // The stack trace is printed before the error is forwarded to the callback.
            e.printStackTrace();
            tObserverCallBack.onError(e);
        }

        @Override
        public void onNext(T response) {
            // Each emitted value is forwarded unchanged; checking the result code is left to the
            // callback.
            tObserverCallBack.onNext(response);

        }

    }

}
