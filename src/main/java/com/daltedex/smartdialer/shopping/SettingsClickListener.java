/*
 * Handles the settings button of the network error view by routing each click through
 * ClickTracerAspect. onClick builds a JoinPoint from a static part made once at class load. It
 * wraps the listener, view and join point in a SettingsClickClosure for aroundClick. When the
 * advice proceeds, handleClick opens the system settings screen.
 */
package com.daltedex.smartdialer.shopping;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.daltedex.smartdialer.utils.IntentUtil;

import com.cloud.autotrack.tracer.aspect.ClickTracerAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SettingsClickListener  implements View.OnClickListener {

    SettingsClickListener(ShoppingWheelPanActivity activity) {
        this.activity = activity;
    }

    final ShoppingWheelPanActivity activity;

    private static JoinPoint.StaticPart clickJoinPoint = null;
    static {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        Factory factory = new Factory("ShoppingWheelPanActivity.java", SettingsClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                        "com.daltedex.smartdialer.shopping.ShoppingWheelPanActivity$2", "android.view.View", "v", "", "void"), 127);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        // The order listener, view, join point must match the indexes SettingsClickClosure.run
        // reads.
        Object[] args = {this, v, joinPoint};
        ClickTracerAspect aspect = ClickTracerAspect.aspectOf();
        aspect.aroundClick(new SettingsClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    // Opens the system settings screen if something can handle it.
    static final void handleClick(SettingsClickListener listener, View v, JoinPoint joinPoint) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // startActivity throws ActivityNotFoundException when nothing matches the intent, so the
        // click does nothing when IntentUtil.hasActivityResolver reports false.
        if (!IntentUtil.hasActivityResolver(intent)) {
            return ;
        }
        listener.activity.startActivity(intent);
    }
}
