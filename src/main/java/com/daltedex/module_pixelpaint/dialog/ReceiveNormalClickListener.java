package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.a.b.b;
import org.aspectj.lang.a;

/**
 * Plain receive button. It records a click and dismisses, which notifies the dismiss listener
 * because no follow-up dialog has taken it.
 */
class ReceiveNormalClickListener implements View.OnClickListener {
    final ZhuitouReceiveDialog dialog;

    ReceiveNormalClickListener(ZhuitouReceiveDialog dialog) {
        this.dialog = dialog;
    }

    private static a.a_2 joinPoint = null;

    static {
        preClinit();
    }

    private static void preClinit() {
        b factory = new b("ZhuitouReceiveDialog.java", ReceiveNormalClickListener.class);
        joinPoint = factory.a("method-execution", factory.a("1", "onClick", "com.daltedex.module_pixelpaint.dialog.ZhuitouReceiveDialog$1", "android.view.View", "v", "", "void"), 137);
    }

    @Override
    public void onClick(View v) {
        a joinPoint = b.a(ReceiveNormalClickListener.joinPoint, this, this, v);

        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        aspect.a(new ReceiveNormalClickListenerAjcClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }


    /**
     * Click body, reached through ReceiveNormalClickListenerAjcClosure.run rather than directly
     * from onClick.
     */
    static final void onClickAroundBody(ReceiveNormalClickListener receiveNormalClickListener, View v, a jp) {
        StatRecorder.recordEvent("path_direct_ad", "zhuitou_receive_dialog_with_reward_normal_click");
        receiveNormalClickListener.dialog.dismiss();
    }


}
