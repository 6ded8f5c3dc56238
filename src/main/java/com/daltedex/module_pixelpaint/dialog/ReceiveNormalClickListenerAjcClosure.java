/*
 * Lets ClickTracerAspect continue a traced get-button click: run ignores its own arguments,
 * unpacks the listener, view and join point from state by position and calls onClickAroundBody.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReceiveNormalClickListenerAjcClosure extends AroundClosure {
    public ReceiveNormalClickListenerAjcClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        ReceiveNormalClickListener.onClickAroundBody((ReceiveNormalClickListener)state[0], (View)state[1], (JoinPoint) state[2]);
        return null;
    }
}
