package com.daltedex.dialer.base.account;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.mig.shopping.ShoppingManager;
import com.daltedex.smartdialer.home.recommend.HomeRecommendFragment;

import stubs.account.AccountSignIn;

/**
 * The signed-in session: its ticket and the auth token every service sends as _token. Both live in
 * the user preferences; an empty ticket means signed out.
 */
public class AccountUtil {

    static final String KEY_TICKET = "account_ticket";
    static final String KEY_AUTH_TOKEN = "account_auth_token";

    public static String getAuthToken() {
        return UserPref.getKeyString(KEY_AUTH_TOKEN, "");
    }

    public static String getTicket() {
        return UserPref.getKeyString(KEY_TICKET, "");
    }

    public static boolean isLogged() {
        return !TextUtils.isEmpty(getTicket());
    }

    /**
     * Starts sign-in; a session the sign-in hands back is kept, its token goes to the shopping module
     * and the recommend tab refreshes when it slides in next.
     */
    public static void login(Context ctx, String source) {
        TLog.i("AccountUtil", "login from " + source);
        String[] session = AccountSignIn.signIn(ctx, source);
        if (session != null && !TextUtils.isEmpty(session[0])) {
            UserPref.setKey(KEY_TICKET, session[0]);
            UserPref.setKey(KEY_AUTH_TOKEN, session[1]);
            ShoppingManager.INSTANCE.refreshToken(session[1]);
            HomeRecommendFragment.setNeedRefresh(true);
        }
    }
}
