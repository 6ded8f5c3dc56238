package com.daltedex.smartdialer.login;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Click listener that runs {@link #doClick(View)} only for a logged-in user; otherwise the login
 * check of {@link LoginChecker#isNext} takes over.
 */
public abstract class LoginCheckOnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (LoginChecker.isNext(v == null ? null : v.getContext())) {
            doClick(v);
        }
    }

    public abstract void doClick(@Nullable View v);
}
