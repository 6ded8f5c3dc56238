package com.daltedex.smartdialer.pref;

/**
 * The app-level name of the per-user preferences: it writes into the same store as
 * {@link com.daltedex.dialer.base.pref.UserPref}, so a key set here is read back there.
 */
public class UserPref {

    public static void setKey(String key, int value) {
        com.daltedex.dialer.base.pref.UserPref.setKey(key, value);
    }
}
