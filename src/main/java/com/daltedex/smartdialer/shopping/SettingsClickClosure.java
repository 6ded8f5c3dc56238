/*
 * Holds a settings click's listener, view and join point so the aspect's around advice can run
 * SettingsClickListener.handleClick with them.
 */
package com.daltedex.smartdialer.shopping;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SettingsClickClosure extends AroundClosure {

    public SettingsClickClosure(Object[] args) {
        super(args);
    }


    @Override
    public Object run(Object[] args) {
        SettingsClickListener.handleClick((SettingsClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
