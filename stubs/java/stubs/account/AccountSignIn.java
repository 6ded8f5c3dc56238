/*
 * Stand-in for the account sign-in SDK (its sign-in page and server), which can't be had here.
 * It opens no page and signs nobody in: every request answers "not signed in", so the app stays in
 * its signed-out state.
 */
package stubs.account;

import android.content.Context;
import android.util.Log;

public final class AccountSignIn {

    private AccountSignIn() {
    }

    /** {ticket, auth token} of a new session, or null when sign-in did not happen. */
    public static String[] signIn(Context context, String source) {
        Log.i("AccountSignIn", "sign-in requested from " + source + ": not available, still signed out");
        return null;
    }
}
