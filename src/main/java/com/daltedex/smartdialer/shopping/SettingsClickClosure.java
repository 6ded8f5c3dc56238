package com.daltedex.smartdialer.shopping;

import android.view.View;

import org.aspectj.a.a.a;

public class SettingsClickClosure extends a {

    public SettingsClickClosure(Object[] args) {
        super(args);
    }


    @Override
    public Object run(Object[] args) {
        // Reads the array built in SettingsClickListener.onClick, so index order must match it:
        // listener, view, joinPoint.
        Object[] state = this.state;
        SettingsClickListener.handleClick((SettingsClickListener) state[0], (View) state[1], (org.aspectj.lang.a) state[2]);
        return null;
    }
}
