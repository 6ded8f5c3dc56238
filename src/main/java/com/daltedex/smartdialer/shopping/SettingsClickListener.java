package com.daltedex.smartdialer.shopping;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.daltedex.smartdialer.utils.IntentUtil;

import org.aspectj.a.b.b;
import org.aspectj.lang.a;

class SettingsClickListener  implements View.OnClickListener {

    SettingsClickListener(ShoppingWheelPanActivity activity) {
        this.activity = activity;
    }

    final ShoppingWheelPanActivity activity;

    private static a.a_2 clickJoinPoint = null;
    static {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        b factory = new b("ShoppingWheelPanActivity.java", SettingsClickListener.class);
        clickJoinPoint = factory.a(
                "method-execution", factory.a("1", "onClick",
                        "com.daltedex.smartdialer.shopping.ShoppingWheelPanActivity$2", "android.view.View", "v", "", "void"), 127);
    }

    @Override
    public void onClick(View v) {
        a joinPoint = b.a(clickJoinPoint, this, this, v);
        // Order must match the indexes SettingsClickClosure.run reads.
        Object[] args = {this, v, joinPoint};
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        aspect.a(new SettingsClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    // Opens the system settings screen if something can handle it.
    static final void handleClick(SettingsClickListener listener, View v, a joinPoint) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // Without a resolver the tap does nothing, since startActivity would throw
        // ActivityNotFoundException.
        if (!IntentUtil.hasActivityResolver(intent)) {
            return ;
        }
        // Started from the activity, so no new-task flag is needed.
        listener.activity.startActivity(intent);
    }
}
