/*
 * Process-wide singleton facade over the shopping SDK and Taobao helpers. It starts the SDK, opens
 * its shopping screen, runs Taobao authorization and reports the result through its own
 * ILoginCallback. It also opens deep links in other apps and decides from preferences whether the
 * wheel exit dialog is due. The only instance state is the isShowWheelPan flag, shared by every
 * caller of getInstance().
 */
package com.daltedex.smartdialer.shopping.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.daltedex.business.bbase;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.mig.shopping.model.ITaoBaoCallback;
import com.daltedex.mig.shopping.taobao.TaoBaoUtils;
import com.daltedex.mig.shopping.utils.ShoppingABTest;
import com.daltedex.smartdialer.ShoppingConfig;
import com.daltedex.smartdialer.login.LoginChecker;
import com.daltedex.smartdialer.utils.PackageUtil;
import com.game.idiomhero.util.DateUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.jetbrains.annotations.Nullable;

public class ShoppingManager {

    /**
     * Holder idiom: INSTANCE is built when the holder class is first loaded, so getInstance()
     * creates it lazily, and the JVM's class-initialization locking keeps it to one instance
     * across threads.
     */
    private static class ShoppingSingletonHolder {
        private final static ShoppingManager INSTANCE = new ShoppingManager();
    }

    public static ShoppingManager getInstance() {
        return ShoppingSingletonHolder.INSTANCE;
    }

    /**
     * The value ends with an empty h5Url= parameter, so any text appended becomes that parameter's
     * value and must already be percent-encoded.
     */
    public static String BASE_URL = "tbopen://m.taobao.com/tbopen/index.html?action=ali.open.nav&module=h5&bc_fl_src=tunion_mm_mm&h5Url=";

    public boolean isShowWheelPan = false;


    /**
     * Always hands the SDK the application context from bbase.app(), never the caller's context,
     * and a ShoppingConfig built on that same context.
     */
    public static void initShoppingSdk(String appKey) {
        com.daltedex.mig.shopping.ShoppingManager.INSTANCE.initShopping(bbase.app(), appKey, false, false, new ShoppingConfig(bbase.app()));
    }

    public void jumpShopping(Context context, String url) {
        com.daltedex.mig.shopping.ShoppingManager.INSTANCE.openShoppingActivity(context, null);
    }

    public boolean isNewWheelPan() {
        return ShoppingABTest.INSTANCE.enableNewUi();
    }

    /**
     * Adapts ITaoBaoCallback to the smaller ILoginCallback. The code, authorized flag, message,
     * openId and nick are dropped, so callers learn only success or failure.
     */
    public void goTaobaoDetail(ILoginCallback callback) {
        TaoBaoUtils.INSTANCE.goTaobaoAuth(null, new ITaoBaoCallback() {
            @Override
            public void loginFail(@Nullable String code, boolean authorized, @Nullable String message) {
                callback.loginFail();
            }

            @Override
            public void loginSuccess(@Nullable String openId, boolean authorized, @Nullable String nick) {
                callback.loginSuccess();
            }
        });
    }


    /**
     * Opens the url with whatever app claims it through an implicit VIEW intent. NEW_TASK lets a
     * non-activity context start it. Any exception, such as no app handling the scheme, becomes a
     * centered toast that names appName.
     */
    public void startWithThirdPartyApp(Context context, String url, String appName) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showMessageInCenter(context, "打开链接失败，请确认是否已经安装" + appName);
        }
    }

    /**
     * Returns "" for an empty input; a null str throws NullPointerException at isEmpty(). UTF-8 is
     * always supported in Java, so the catch is not reached in practice. Example: "a b&c" encodes
     * to "a+b%26c".
     */
    public String getURLEncoderString(String str) {
        if (str.isEmpty()) {
            return "";
        }
        String result = "";
        try {
            result = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * True only when spins remain, the dialog has not been shown today, a withdrawal happened
     * today and the user is logged in.
     */
    public boolean isWheelExitDialog() {
        int wheelTimes = PrefUtil.getKeyInt("shopping_wheel_left_times", 0);
        // Both flags are keyed with DateUtil.today(), so each is tracked separately for every
        // day.
        boolean hasShow = PrefUtil.getKeyBoolean("has_show_shopping_wheel_exit_dialog_" + DateUtil.today(), false);
        boolean hasWithdraw = PrefUtil.getKeyBoolean("has_withdraw_" + DateUtil.today(), false);
        return wheelTimes > 0 && !hasShow && hasWithdraw && LoginChecker.isLogined();
    }

    /**
     * 淘宝已安装返回 1，否则返回 0
     */
    public int hasShowWheelForBenefit() {
        // Installation is judged only by the package name "com.taobao.taobao".
        boolean installTaoBao = PackageUtil.isPkgInstalled("com.taobao.taobao");
        return installTaoBao ? 1 : 0;
    }

    public interface ILoginCallback {
        void loginSuccess();

        void loginFail();
    }
}
