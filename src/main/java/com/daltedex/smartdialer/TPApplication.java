/*
 * Sets up process-wide state once per process start. It first stores itself as the static app
 * context, then initialises the base layer, network, paint module, shopping SDKs, test key, lock
 * screen and tu cache in a fixed order.
 */
package com.daltedex.smartdialer;

import android.app.Application;
import android.content.Context;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.ActivityStack;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.metis.Metis;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.common.CacheTuUtilNew;
import com.daltedex.smartdialer.init.AppBaseAdapter;
import com.daltedex.smartdialer.init.AppExpCallback;

/**
 * The app's Application: installs the base layer before any screen starts.
 */
public class TPApplication extends Application {

    private static Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any init call, because getAppContext returns null until here and code such as
        // PermissionUtil reads it.
        sAppContext = this;
        BaseUtil.init(new AppBaseAdapter(this));
        Metis.mApplication = this;
        // Registered in Application.onCreate, so ActivityStack receives the lifecycle callbacks of
        // activities created after this.
        registerActivityLifecycleCallbacks(ActivityStack.getInst());
        NetHandler.init();
        PixelPaintExpEntry.init(new AppExpCallback(this));
        // The auth token is read once at startup and passed to the shopping SDK.
        com.daltedex.smartdialer.shopping.util.ShoppingManager.initShoppingSdk(AccountUtil.getAuthToken());
        com.daltedex.mig.shopping.ShoppingManager.INSTANCE.initAlibcSdk(this);
        TestEnvUtil.INSTANCE.initKey();
        com.daltedex.smartdialer.walk.helper.LockScreenController.register(this);
        CacheTuUtilNew.initCacheTu();
    }
}
