/*
 * Drives RewardAdPresenter through the listener it reports to. That listener is a dynamic proxy
 * that appends each method name, plus a List argument when there is one, to events, so order and
 * payload are checked as strings. Setup restarts the cache walk before building an activity.
 * tearDown clears the CarrackManager mode property, which tests set to "deny" or "fail" to make
 * loads fail. The tests cover a full reward run, the early exits and failures, the type-6 loading
 * dialog swap, and the tu range checks.
 */
package com.daltedex.module_pixelpaint.commercial.ads.presenter;

import android.app.*;
import android.content.Context;
import android.net.*;

import com.daltedex.business.bbase;
import com.daltedex.business.func.carrack.CarrackManager;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.AdTests;
import com.daltedex.module_pixelpaint.ads.AdUtils;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.dialog.*;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.testutil.Await;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.lang.reflect.Proxy;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardAdPresenterTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AdTests.settleCacheWalk(); // before the activity's setup idles the app-start walk
        activity = AdTests.activity();
    }

    @After
    public void tearDown() {
        System.clearProperty(CarrackManager.MODE_PROPERTY);
    }

    /**
     * For example, a call to onReward with the list ["gift"] is recorded as "onReward[gift]", and
     * a call with no args as just its name.
     */
    private RewardAdPresenter presenter(int tu) {
        return new RewardAdPresenter(activity, tu, (IRewardPopListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{IRewardPopListener.class}, (p, m, a) ->
                        events.add(m.getName() + (a != null && a[0] instanceof List ? a[0] : ""))));
    }

    @Test
    public void rewardVideoRunsThroughListenerRecordsAndRefillsCaches() {
        RewardAdPresenter p = presenter(Constants.AD_ZHUITOU_DIALOG_REWARD_AD);
        p.startRewardAD(Collections.singletonList("gift"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof AdLoadingDialog && loading.isShowing());
        // Events arrive asynchronously. The list below is the order the presenter reports for a
        // successful run, ending with close.
        Await.until(() -> events.contains("onAdClose[gift]"));
        assertEquals(Arrays.asList("onFetchAdSuccess", "onAdShow", "onReward[gift]", "onVideoComplete",
                "onAdClick", "onAdClose[gift]"), events);
        assertFalse(loading.isShowing());
        assertEquals(23, p.getEcpm()); // 888237 outbids the cached 8881xx tus
        // The watch-video strategy is saved to prefs after the run, and its json holds max_count
        // 20.
        Await.until(() -> PrefUtil.getKeyString(AdUtils.KEY_WATCH_VIDEO_STRATEGY, null) != null);
        assertTrue(PrefUtil.getKeyString(AdUtils.KEY_WATCH_VIDEO_STRATEGY, "").contains("\"max_count\":20"));
        // no-cache tus [170, 171] + screen tus [214, 216, 215, 218], cut to 5
        Await.until(() -> bbase.carrack().hasCache(888215));
        assertTrue(bbase.carrack().hasCache(888171));
        assertFalse(bbase.carrack().hasCache(888218));
    }

    @Test
    public void failuresEndInFetchFailedAndTheFallbackDialog() {
        // Tu 0 reports nothing. With the ad gate off, 888052 reports only onAdDisable and shows no
        // dialog.
        presenter(0).startRewardAD(null);
        PrefUtil.setKey(AdGateUtil.KEY_AD_GATE_OPEN, false);
        presenter(888052).startRewardAD(null);
        assertEquals(Collections.singletonList("onAdDisable"), events);
        assertNull(ShadowDialog.getLatestDialog());
        PrefUtil.setKey(AdGateUtil.KEY_AD_GATE_OPEN, true);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Without an active network the presenter toasts instead of loading; the saved network
        // info is put back afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        presenter(888052).startRewardAD(null);
        assertEquals("网络异常，请稍候重试", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);
        // Cleared so the deny and fail cases count their events from zero.
        events.clear();

        System.setProperty(CarrackManager.MODE_PROPERTY, "deny");
        // Deny fails at once: onFetchAdFailed is already recorded and RewardFailInfoFlowAdDialog
        // is showing.
        presenter(888052).startRewardAD(null);
        assertEquals(Collections.singletonList("onFetchAdFailed"), events);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardFailInfoFlowAdDialog);

        System.setProperty(CarrackManager.MODE_PROPERTY, "fail");
        // Fail reports asynchronously, hence the wait for the second event.
        presenter(Constants.AD_ZHUITOU_DIALOG_REWARD_AD).startRewardAD(null);
        Await.until(() -> events.size() == 2);
        assertEquals("onFetchAdFailed", events.get(1));
    }

    @Test
    public void type6LoadingIsSwappedUnlessBlacklisted() {
        RewardAdPresenter p = presenter(Constants.AD_ZHUITOU_DIALOG_REWARD_AD);
        // For this tu, a given type-6 loading dialog is swapped for VideoLoadingAddCoinDialog,
        // while 888052 keeps the dialog it was handed.
        p.setLoadingDialog(new VideoLoadingDialog(activity, 6));
        p.startRewardAD(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VideoLoadingAddCoinDialog);
        VideoLoadingDialog own = new VideoLoadingDialog(activity, 6);
        RewardAdPresenter black = presenter(888052);
        black.setLoadingDialog(own);
        black.startRewardAD(null);
        assertSame(own, ShadowDialog.getLatestDialog());
    }

    @Test
    public void tuRanges() {
        // Boundaries: isCpTu covers 500000 to 799999 and isGameTu 800000 to 887999. isAppTu is
        // false for 600000 and AD_CP_GAME_REWARD_TU, but true for 888052 and -1.
        assertFalse(RewardAdPresenter.isCpTu(499999));
        assertTrue(RewardAdPresenter.isCpTu(500000) && RewardAdPresenter.isCpTu(799999));
        assertTrue(RewardAdPresenter.isGameTu(800000) && RewardAdPresenter.isGameTu(887999));
        assertFalse(RewardAdPresenter.isGameTu(888000) || RewardAdPresenter.isAppTu(600000));
        assertFalse(RewardAdPresenter.isAppTu(Constants.AD_CP_GAME_REWARD_TU));
        assertTrue(RewardAdPresenter.isAppTu(888052) && RewardAdPresenter.isAppTu(-1));
    }
}
