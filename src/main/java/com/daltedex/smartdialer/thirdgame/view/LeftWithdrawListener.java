/*
 * Turns a click into a call to the owner GameFloatView's gotoWithdrawActivity, passing it through
 * ClickTracerAspect first. onClick packs the listener, the clicked view and a join point into a
 * LeftWithdrawClosure, and the owner is reached only when the aspect runs that closure, whose run
 * calls performClick.
 */
package com.daltedex.smartdialer.thirdgame.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.ClickTracerAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jetbrains.annotations.Nullable;

final class LeftWithdrawListener implements View.OnClickListener {
    /**
     * Filled by the static block when the class loads, before any instance exists, so onClick
     * never reads it as null.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final GameFloatView owner;

    static {
        initStaticParts();
    }

    LeftWithdrawListener(GameFloatView owner) {
        this.owner = owner;
    }

    // Describes the onClick execution join point for the AspectJ factory
    private static void initStaticParts() {
        Factory factory = new Factory("GameFloatView.kt", LeftWithdrawListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "onClick", "com.daltedex.smartdialer.thirdgame.view.GameFloatView$bindLeft$3",
                "android.view.View", "v", "", "void"), 547);
    }

    /**
     * The view and join point are accepted to match the closure's call but go unused.
     */
    static final void performClick(LeftWithdrawListener listener, View view, JoinPoint joinPoint) {
        listener.owner.gotoWithdrawActivity();
    }

    // The click is routed through the autotrack aspect, which proceeds to performClick
    @Override
    public final void onClick(@Nullable View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        ClickTracerAspect aspect = ClickTracerAspect.aspectOf();
        // Order must stay listener, view, join point, because LeftWithdrawClosure casts state[0],
        // state[1] and state[2] to exactly these types.
        Object[] state = {this, view, joinPoint};
        aspect.aroundClick(new LeftWithdrawClosure(state).linkClosureAndJoinPoint(69648));
    }
}
