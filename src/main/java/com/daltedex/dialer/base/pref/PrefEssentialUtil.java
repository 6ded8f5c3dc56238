/*
 * Reads and writes booleans and ints in the essential_pref file through its own PrefStore.
 */
package com.daltedex.dialer.base.pref;

/**
 * A second preference file for the essential counters (daily limits).
 */
public class PrefEssentialUtil {

    private static final PrefStore sStore = new PrefStore("essential_pref");

    public static boolean getKeyBoolean(String key, boolean def) {
        return sStore.getBoolean(key, def);
    }

    public static int getKeyInt(String key, int def) {
        return sStore.getInt(key, def);
    }

    public static void setKey(String key, boolean value) {
        // apply() updates memory at once and writes the file in the background, so a following
        // read already sees the value.
        sStore.edit().putBoolean(key, value).apply();
    }

    public static void setKey(String key, int value) {
        sStore.edit().putInt(key, value).apply();
    }
}
