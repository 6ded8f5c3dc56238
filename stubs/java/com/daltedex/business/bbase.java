// Stand-in for the "business" SDK entry point (bbase: ads, usage recording), which is not public.
// app(): the application the SDK was set up with; carrack(): its ad manager (CarrackManager tells how
// it fills, and its system property "stub.ads" that makes ads fail), one per application like the
// SDK's per-process state; usage(): its usage recorder.
package com.daltedex.business;

import android.app.Application;

import com.daltedex.business.func.carrack.CarrackManager;
import com.daltedex.business.func.usage.UsageRecorder;
import com.daltedex.dialer.base.baseutil.BaseUtil;

public class bbase {

    private static CarrackManager sCarrack;
    private static Application sCarrackApp;
    private static final UsageRecorder sUsage = new UsageRecorder();

    public static Application app() {
        return (Application) BaseUtil.getAppContext().getApplicationContext();
    }

    public static synchronized CarrackManager carrack() {
        Application app = app();
        if (sCarrack == null || sCarrackApp != app) {
            sCarrack = new CarrackManager();
            sCarrackApp = app;
        }
        return sCarrack;
    }

    public static UsageRecorder usage() {
        return sUsage;
    }
}
