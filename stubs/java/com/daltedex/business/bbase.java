// Stand-in for the "business" SDK entry point (bbase: ads, usage recording), which is not public.
// Only app() is here so far: the application the SDK was set up with.
package com.daltedex.business;

import android.app.Application;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class bbase {

    public static Application app() {
        return (Application) BaseUtil.getAppContext().getApplicationContext();
    }
}
