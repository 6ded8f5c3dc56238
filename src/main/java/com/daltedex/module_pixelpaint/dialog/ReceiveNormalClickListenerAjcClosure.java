package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.a.a.a;

/**
 * Calls the listener's click body with the listener, view and join point held in state slots 0, 1
 * and 2.
 */
public class ReceiveNormalClickListenerAjcClosure extends a {
    public ReceiveNormalClickListenerAjcClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ReceiveNormalClickListener.onClickAroundBody((ReceiveNormalClickListener)state[0], (View)state[1], (org.aspectj.lang.a)state[2]);
        return null;
    }
}
