package com.daltedex.smartdialer.thirdgame.view;

import android.view.View;

import org.aspectj.a.b.b;
import org.aspectj.lang.a;
import org.jetbrains.annotations.Nullable;

/**
 * Click handler whose body calls owner.gotoWithdrawActivity(). The owner is fixed at construction.
 */
final class RightWithdrawListener implements View.OnClickListener {
    private static a.a_2 onClickStaticPart = null;
    final GameFloatView owner;

    static {
        // Runs at class load, so onClickStaticPart is set before the first onClick reads it.
        initStaticParts();
    }

    RightWithdrawListener(GameFloatView owner) {
        this.owner = owner;
    }

    // Describes the onClick execution join point for the AspectJ factory
    private static void initStaticParts() {
        b factory;
        onClickStaticPart = (factory = new b("GameFloatView.kt", RightWithdrawListener.class))
                .a("method-execution",
                factory.a("11", "onClick", "com.daltedex.smartdialer.thirdgame.view.GameFloatView$bindRight$3",
                "android.view.View", "v", "", "void"), 589);
    }

    static final void performClick(RightWithdrawListener listener, View view, a joinPoint) {
        listener.owner.gotoWithdrawActivity();
    }

    // The click is routed through the autotrack aspect, which proceeds to performClick
    @Override
    public final void onClick(@Nullable View view) {
        a joinPoint = b.a(onClickStaticPart, this, this, view);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        // Element order must match the casts in RightWithdrawClosure.run: listener, view, then
        // join point.
        Object[] state = {this, view, joinPoint};
        aspect.a(new RightWithdrawClosure(state).linkClosureAndJoinPoint(69648));
    }
}
