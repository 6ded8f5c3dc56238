package com.daltedex.smartdialer.home.mine;

import com.daltedex.dialer.base.pref.UserPref;

/**
 * Profile of the signed-in user as kept in the user preferences.
 */
public class UserInfoHolder {

    static final String KEY_AVATAR = "user_info_avatar";

    /** URL of the user's avatar, null when none is known. */
    public static String avatar() {
        return UserPref.getKeyString(KEY_AVATAR, null);
    }
}
