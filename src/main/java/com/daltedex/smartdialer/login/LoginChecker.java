package com.daltedex.smartdialer.login;

import android.content.Context;

import com.daltedex.dialer.base.account.AccountUtil;

import rx.functions.Action1;

/**
 * Login gate for user actions: an action runs only for a logged-in user; otherwise the login page
 * is opened instead.
 */
public class LoginChecker {
    public static final String LOGIN_SOURCE = "login_check";

    public static boolean isLogined() {
        return AccountUtil.isLogged();
    }

    /**
     * True when logged in. Otherwise starts the login (when there is a context) and returns false.
     */
    public static boolean isNext(Context ctx) {
        if (isLogined()) {
            return true;
        }
        if (ctx != null) {
            AccountUtil.login(ctx, LOGIN_SOURCE);
        }
        return false;
    }

    /**
     * Runs action with the context when the login check passes.
     */
    public static void next(Context ctx, Action1<Object> action) {
        if (isNext(ctx) && action != null) {
            action.call(ctx);
        }
    }
}
