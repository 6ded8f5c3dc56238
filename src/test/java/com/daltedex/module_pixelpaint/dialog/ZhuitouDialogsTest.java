/*
 * Drives the reward dialogs and the open-ad list holder end to end under Robolectric. Coupon
 * responses are served by AdTests.serveCoupon, and installed packages are faked through the shadow
 * package manager. Every dialog gets closed::add as its dismiss listener, so the closed list
 * counts finished flows. setUp subscribes refreshes to ZhuitouRefreshEvent on RxBus, so each
 * reward that refreshes shows up as one entry. tearDown restores the server, so a served error
 * code does not carry into the next test.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.*;
import android.net.*;
import android.view.*;
import android.widget.TextView;

import com.daltedex.business.bbase;
import com.daltedex.dialer.base.RxBus;
import com.daltedex.module_pixelpaint.*;
import com.daltedex.module_pixelpaint.bean.ZhuitouRefreshEvent;
import com.daltedex.module_pixelpaint.common.*;
import com.daltedex.module_pixelpaint.data.ZhuitouAdModel;
import com.daltedex.testutil.Await;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.util.*;

import rx.plugins.RxJavaHooks;
import rx.subscriptions.CompositeSubscription;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZhuitouDialogsTest {
    /**
     * Package name of the faked target app; install(PKG) is what lets the open and install checks
     * pass.
     */
    private static final String PKG = "com.example.target";
    private final List<DialogInterface> closed = new ArrayList<>();
    private final List<Object> refreshes = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = AdTests.activity();
        RxBus.getIns().toObservable(ZhuitouRefreshEvent.class).subscribe(refreshes::add);
    }

    @After
    public void tearDown() {
        AdTests.restoreServer();
    }

    /**
     * Builds a coupon response with the given resultCode. Its errMsg, busy, is the text the holder
     * toasts for code 20051.
     */
    private static String coupon(int code) {
        return "{\"resultCode\":" + code + ",\"errMsg\":\"busy\",\"result\":{\"count\":2}}";
    }

    /**
     * Requests the pass-game material and idles so it is loaded, then wraps it in a direct ad for
     * PKG worth 2 coupons from source 55. The install argument chooses an install ad rather than
     * an open ad.
     */
    private ZhuitouAdModel ad(boolean install) {
        bbase.carrack().requestMaterialBySourceName(Constants.AD_ZHITOU_PASS_GAME_TU, null);
        AdTests.idle();
        ZhuitouAdModel ad = new ZhuitouAdModel();
        ad.pkgName = PKG;
        ad.appName = "Target";
        ad.isInstall = install;
        ad.isZhitouAd = true;
        ad.couponNumber = 2;
        ad.couponSource = 55;
        ad.material = bbase.carrack().fetchEmbeddedMaterial(Constants.AD_ZHITOU_PASS_GAME_TU);
        return ad;
    }

    /**
     * Registers a package with the shadow package manager, so the code under test sees the app as
     * installed.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void adTouchPlaysVideoThenCouponOpensDoubleCupsDialog() throws Exception {
        ZhuitouReceiveDialog d = new ZhuitouReceiveDialog(activity, 3, Constants.AD_ZHUITOU_DIALOG_BOTTOM_STREAM_AD,
                Constants.AD_ZHUITOU_DIALOG_REWARD_AD, closed::add);
        d.show();
        assertEquals("提现券+3", ((TextView) d.findViewById(R.id.tv_coupon)).getText().toString());
        // Tapping the ad image plays the reward video. When the coupon arrives, the receive dialog
        // closes and hands its listener to the double-cups dialog, so closed stays empty until
        // that dialog is dismissed.
        AdTests.tap(d.findViewById(R.id.ad_iv));
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof GetDoubleCupsDialog);
        assertFalse(d.isShowing());
        assertEquals(1, refreshes.size());
        assertTrue(closed.isEmpty()); // the double-cups dialog took the listener
        ShadowDialog.getLatestDialog().dismiss();
        AdTests.idle();
        assertEquals(1, closed.size());

        // Code 20052 ends the flow with the limit toast and records today's extra-coupon limit.
        // The third dialog below depends on this: with the limit set, its get button dismisses it
        // and reports to closed.
        AdTests.serveCoupon(coupon(20052));
        d = new ZhuitouReceiveDialog(activity, 3, 0, Constants.AD_ZHUITOU_DIALOG_REWARD_AD, closed::add);
        d.show();
        AdTests.tap(d.findViewById(R.id.ad_iv));
        Await.until(() -> closed.size() == 2);
        assertEquals("今日获得提现券数量已达上限", ShadowToast.getTextOfLatestToast());
        assertTrue(ZhuitouUtil.isTodayReceiveExtraCouponLimit());

        d = new ZhuitouReceiveDialog(activity, 3, 0, Constants.AD_ZHUITOU_DIALOG_REWARD_AD, closed::add);
        d.show();
        d.findViewById(R.id.iv_get).performClick();
        assertFalse(d.isShowing());
        assertEquals(3, closed.size());
    }

    @Test
    public void receiveDialogShowsItsDirectAdAndRewardsTheOpenOnReturn() throws Exception {
        ZhuitouReceiveDialog d = new ZhuitouReceiveDialog(activity, 3, Constants.AD_ZHUITOU_DIALOG_BOTTOM_STREAM_AD,
                Constants.AD_ZHUITOU_DIALOG_REWARD_AD, closed::add);
        d.show();
        AdTests.idle();
        assertEquals("Fruit Farm", ((TextView) d.findViewById(R.id.app_name_tv)).getText().toString());
        // Installing the package named by the ad data's open material lets the ad button open the
        // app. Regaining window focus is the return that triggers the reward.
        install("com.example.fruitfarm"); // the ad data's open material
        AdTests.tap(d.findViewById(R.id.ad_btn));
        d.onWindowFocusChanged(true);
        Await.until(() -> refreshes.size() == 1);
        assertFalse(d.isShowing());
        assertEquals(1, ZhuitouUtil.getTodayRewardOpenCouponTime());
    }

    @Test
    public void installHintRewardsOnceTheAppIsInstalled() throws Exception {
        ZhuiTouAdClickHintDialog d = new ZhuiTouAdClickHintDialog(activity, 55, ad(true), closed::add);
        d.show();
        View action = d.findViewById(R.id.tvAction);
        // Before the package is installed, the action toasts that the app is missing. After
        // install, the tap plus the focus return rewards once and closes the dialog.
        AdTests.tap(action);
        assertEquals("哎呀，您没有安装Target~", ShadowToast.getTextOfLatestToast());
        install(PKG);
        AdTests.tap(action);
        d.onWindowFocusChanged(true);
        Await.until(() -> !d.isShowing());
        assertEquals(1, closed.size());
        assertEquals(1, ZhuitouUtil.getTodayRewardInstallCouponTime());

        // Code 20062 is the category-wide limit: the dialog still closes, shows that limit's toast
        // and sets isTodayLimit.
        AdTests.serveCoupon(coupon(20062));
        ZhuiTouAdClickHintDialog limited = new ZhuiTouAdClickHintDialog(activity, 55, ad(true), closed::add);
        limited.show();
        AdTests.tap(limited.findViewById(R.id.tvAction));
        limited.onWindowFocusChanged(true);
        Await.until(() -> !limited.isShowing());
        assertEquals("今日获得提现券数量已达大分类上限", ShadowToast.getTextOfLatestToast());
        assertTrue(ZhuitouUtil.isTodayLimit());
    }

    @Test
    public void openAdHolderRequestsCouponOncePerClickAndToastsEachResultCode() throws Exception {
        install(PKG);
        // Each code is served to a fresh holder in turn. 2000 is the one that rewards, giving the
        // single refresh and open count checked after the loop; the others toast errMsg or one of
        // the two limit texts.
        int[] codes = {2000, 20051, 20052, 20062};
        String[] toasts = {null, "busy", "今日获得提现券数量已达上限", "今日获得提现券数量已达大分类上限"};
        for (int i = 0; i < codes.length; i++) {
            AdTests.serveCoupon(coupon(codes[i]));
            TextView button = new TextView(activity);
            ZhuitouAdViewHolderNew holder = new ZhuitouAdViewHolderNew(activity,
                    LayoutInflater.from(activity).inflate(R.layout.zhuitou_ad_item, null), button, closed::add,
                    new CompositeSubscription());
            holder.bindData(ad(false), null, 0);
            assertEquals("立即打开", button.getText().toString());
            // An onResume before the click must send nothing. The two onResume calls after the tap
            // must yield exactly one toast, so one click arms one request and the first return
            // consumes it.
            int shown = ShadowToast.shownToastCount();
            holder.onResume(null); // not clicked: no request
            AdTests.tap(button);
            holder.onResume(null);
            holder.onResume(null);
            Await.until(() -> ShadowToast.shownToastCount() > shown);
            AdTests.idle();
            assertEquals(shown + 1, ShadowToast.shownToastCount());
            if (toasts[i] != null) {
                assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            }
        }
        assertEquals(1, refreshes.size());
        assertEquals(1, ZhuitouUtil.getTodayRewardOpenCouponTime());
        assertTrue(ZhuitouUtil.isTodayLimit());
    }

    @Test
    public void openAdHolderSendsNoRequestWithoutNetworkAndRetriesOnReturn() throws Exception {
        install(PKG);
        TextView button = new TextView(activity);
        ZhuitouAdViewHolderNew holder = new ZhuitouAdViewHolderNew(activity,
                LayoutInflater.from(activity).inflate(R.layout.zhuitou_ad_item, null), button, closed::add,
                new CompositeSubscription());
        holder.bindData(ad(false), null, 0);
        AdTests.tap(button);
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the return toasts the network error. The RxJava start hook
        // counts observables started on the test thread, and that count must stay zero to show no
        // request was sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        Thread main = Thread.currentThread();
        int[] sent = {0};
        RxJavaHooks.setOnObservableStart((o, s) -> {
            if (Thread.currentThread() == main) sent[0]++;
            return s;
        });
        holder.onResume(null);
        RxJavaHooks.reset();
        shadowOf(cm).setActiveNetworkInfo(network);
        assertEquals(0, sent[0]);
        assertEquals("网络异常，请稍候重试～", ShadowToast.getTextOfLatestToast());
        // With the network restored, the next return retries, so the click stays pending after the
        // failed attempt.
        holder.onResume(null);
        Await.until(() -> refreshes.size() == 1);
    }
}
