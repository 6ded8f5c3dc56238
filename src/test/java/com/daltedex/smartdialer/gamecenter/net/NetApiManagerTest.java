/*
 * Calls NetApiManager against the stubbed server and records each outcome as a string in a shared
 * list. The first test fires 24 requests on the default stub data and waits until 24 outcomes have
 * arrived, each of which must be "ok". The second test serves its own walk_step_info.json for each
 * call. It checks which answers reach onSuccess and which reach onFail with which message, and
 * whether key_reach_daily_limit is stored by the time the callback has run.
 */
package com.daltedex.smartdialer.gamecenter.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.chatreward.model.net.IResponse;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.walk.model.WalkBean;
import com.daltedex.testutil.Await;
import com.game.idiomhero.net.IdiomHeroNetClient;
import com.game.idiomhero.net.IdiomHeroResponse;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetApiManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Read when the instance is built; JUnit builds a new instance for each test, so this is the
     * value from before that test.
     */
    private final String oldData = System.getProperty("stub.data");

    @After
    public void restore() {
        if (oldData == null) {
            System.clearProperty("stub.data");
        } else {
            System.setProperty("stub.data", oldData);
        }
    }

    /** Collects every result as "ok" (resultCode 2000), "bad" or "error". */
    private final List<String> results = new ArrayList<>();

    /**
     * A value that is not a BaseResponse gives code -1 and is recorded as "bad"; because &&
     * short-circuits, the cast on the next line only runs when the code is 2000. A resultCode of
     * 2000 with a null result also counts as "bad".
     */
    private <T> NetApiManager.ObserverCallBack<T> cb() {
        return new NetApiManager.ObserverCallBack<T>() {
            @Override
            public void onNext(T value) {
                int code = value instanceof BaseResponse ? ((BaseResponse<?>) value).resultCode : -1;
                results.add(code == 2000 && ((BaseResponse<?>) value).result != null ? "ok" : "bad");
            }

            @Override
            public void onError(Throwable e) {
                results.add("error");
            }
        };
    }

    /**
     * The same rule for IdiomHero calls, which report their outcome as code and data instead of
     * resultCode and result.
     */
    private <T> IdiomHeroNetClient.IdiomHeroCallback<IdiomHeroResponse<T>> hero() {
        return new IdiomHeroNetClient.IdiomHeroCallback<IdiomHeroResponse<T>>() {
            @Override
            public void onSuccess(IdiomHeroResponse<T> response) {
                results.add(response.code == 2000 && response.data != null ? "ok" : "bad");
            }

            @Override
            public void onError(Throwable e) {
                results.add("error");
            }
        };
    }

    @Test
    public void everyCallReachesItsCallbackWithServerData() {
        NetApiManager api = NetApiManager.getInstance();
        // Every call in this test passes its own callback; one per call gives 24 in total,
        // matching the count awaited below.
        api.fetchUpgradeReward("coin", "c0", "6700", cb());
        api.fetchUpgradeReward("coupon", "c0", "6700", cb());
        api.getUpgradeRewardConfig(cb());
        api.getWithdrawNotifyStatus(cb());
        api.getWithdrawGuideStatus(cb());
        api.sendCoins("offline", true, 10, 5, 2, hero());
        api.sendCoins("daily", 1, hero());
        api.sendCoins("homepage_bubble", 1, 7, hero());
        api.getBoxInfo(cb());
        api.getSigninInfo(cb());
        api.signin(false, cb());
        api.signinGift(1, cb());
        api.addSignTaskTime(cb());
        api.getOfflineConfig(cb());
        api.getRedPacketBubble(cb());
        api.getBenefitCenterInfo("", cb());
        api.queryGameListConfig(cb());
        api.reduceCoupon(1, cb());
        api.requestInstallCoins("install", 50, "v3", cb());
        api.getGroupRedPacketInfo(cb());
        api.cpGameInfo("com.partner.game", cb());
        api.signCouponList(cb());
        api.getExitUserInfo(cb());
        api.cpWatchVideoStrategy("reward", 1, 2, cb());
        // All requests are fired before any waiting, so the outcomes may come back in any order;
        // only the count and that every entry is "ok" are checked.
        Await.until(() -> results.size() == 24);
        for (String r : results) {
            assertEquals("ok", r);
        }
    }

    /**
     * Points the stub at the temporary folder and replaces or deletes the walk answer, then waits
     * until this call adds exactly one new entry beyond the size recorded beforehand.
     */
    private void walk(String json) throws Exception {
        System.setProperty("stub.data", tmp.getRoot().getPath());
        File file = new File(tmp.getRoot(), "yellowpage_v3/matrix_general/crazy_vegas/walk_step_info.json");
        file.getParentFile().mkdirs();
        // With no file the path has no answer, which this test expects to arrive as the
        // network-error message.
        if (json == null) {
            file.delete();
        } else {
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        }
        int before = results.size();
        NetApiManager.getInstance().getWalkStepInfo(new IResponse<WalkBean>() {
            @Override
            public void onSuccess(WalkBean data) {
                results.add("steps " + data.todaySteps);
            }

            @Override
            public void onFail(int code, String msg) {
                results.add(code + " " + msg);
            }
        });
        Await.until(() -> results.size() > before);
    }

    @Test
    public void walkInfoNeedsLegalResultAndStoresLimitBeforeCallback() throws Exception {
        // A 2000 answer with steps is recorded as "steps 800", and the limit flag has been stored
        // by the time walk returns after its callback.
        walk("{\"resultCode\":2000,\"result\":{\"today_steps\":800,\"reach_daily_limit\":true}}");
        assertTrue(PrefUtil.getKeyBoolean("key_reach_daily_limit", false));
        // Even with resultCode 2000, an answer without today_steps goes to onFail with code 0 and
        // the service-error message, as does resultCode 5001.
        walk("{\"resultCode\":2000,\"result\":{\"reach_daily_limit\":false}}");
        walk("{\"resultCode\":5001,\"result\":{\"today_steps\":800}}");
        walk(null);
        assertEquals("steps 800", results.get(0));
        assertEquals("0 服务异常，请稍候重试～", results.get(1));
        assertEquals("0 服务异常，请稍候重试～", results.get(2));
        assertEquals("0 网络异常，请稍候重试～", results.get(3));
        // None of the three failed calls changed the stored flag, so it is still true.
        assertTrue(PrefUtil.getKeyBoolean("key_reach_daily_limit", false));
        walk("{\"resultCode\":2000,\"result\":{\"today_steps\":0,\"reach_daily_limit\":false}}");
        // A default of true is passed, so this passes only if false was actually written.
        assertFalse(PrefUtil.getKeyBoolean("key_reach_daily_limit", true));
    }
}
