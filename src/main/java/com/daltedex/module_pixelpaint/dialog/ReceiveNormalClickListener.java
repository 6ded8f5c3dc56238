/*
 * Handles a tap on the dialog's plain get button. The click becomes an AspectJ join point and goes
 * to ClickTracerAspect.aroundClick inside a closure. Running that closure calls onClickAroundBody,
 * which records a stat event and dismisses the dialog without any reward flow.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;

import com.cloud.autotrack.tracer.aspect.ClickTracerAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReceiveNormalClickListener implements View.OnClickListener {
    final ZhuitouReceiveDialog dialog;

    ReceiveNormalClickListener(ZhuitouReceiveDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Static description of this onClick execution. It is built once by the static initializer and
     * reused for every click's join point.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("ZhuitouReceiveDialog.java", ReceiveNormalClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.ZhuitouReceiveDialog$1", "android.view.View", "v", "", "void"), 137);
    }

    @Override
    public void onClick(View v) {
        // The listener, the view and the join point are packed in this order, which
        // ReceiveNormalClickListenerAjcClosure.run relies on when unpacking.
        JoinPoint joinPoint = Factory.makeJP(ReceiveNormalClickListener.joinPoint, this, this, v);

        ClickTracerAspect aspect = ClickTracerAspect.aspectOf();
        aspect.aroundClick(new ReceiveNormalClickListenerAjcClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }


    /**
     * The real click body. It is static, so the closure can call it with the listener passed in
     * explicitly.
     */
    static final void onClickAroundBody(ReceiveNormalClickListener receiveNormalClickListener, View v, JoinPoint jp) {
        StatRecorder.recordEvent("path_direct_ad", "zhuitou_receive_dialog_with_reward_normal_click");
        receiveNormalClickListener.dialog.dismiss();
    }


}
