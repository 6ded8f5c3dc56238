/*
 * Stand-in for the account sign-in SDK (its sign-in page and server), which can't be had here.
 * It opens no page: it signs the user in at once, as the page would once the user has signed in,
 * and hands back a new session whose ticket and auth token it makes itself.
 */
package stubs.account;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public final class AccountSignIn {

    private AccountSignIn() {
    }

    /** {ticket, auth token} of a new session. */
    public static String[] signIn(Context context, String source) {
        Log.i("AccountSignIn", "sign-in requested from " + source + ": signed in");
        return new String[]{UUID.randomUUID().toString(), UUID.randomUUID().toString().replace("-", "")};
    }
}
