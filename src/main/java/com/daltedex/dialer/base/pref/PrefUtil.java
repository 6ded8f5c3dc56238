/*
 * Typed get and set helpers over the app_pref file; every setter applies its own one-key edit.
 */
package com.daltedex.dialer.base.pref;

/**
 * The app's main preferences.
 */
public class PrefUtil {

    private static final PrefStore sStore = new PrefStore("app_pref");

    public static boolean containsKey(String key) {
        // True for a key stored with any type, which tells an unset key from one stored with the
        // default value.
        return sStore.contains(key);
    }

    public static boolean getKeyBoolean(String key, boolean def) {
        return sStore.getBoolean(key, def);
    }

    public static int getKeyInt(String key, int def) {
        return sStore.getInt(key, def);
    }

    public static long getKeyLong(String key, long def) {
        return sStore.getLong(key, def);
    }

    public static String getKeyString(String key, String def) {
        return sStore.getString(key, def);
    }

    public static void setKey(String key, boolean value) {
        sStore.edit().putBoolean(key, value).apply();
    }

    public static void setKey(String key, int value) {
        sStore.edit().putInt(key, value).apply();
    }

    public static void setKey(String key, long value) {
        sStore.edit().putLong(key, value).apply();
    }

    public static void setKey(String key, String value) {
        // Putting a null string removes the key, so a later read gives the default.
        sStore.edit().putString(key, value).apply();
    }
}
