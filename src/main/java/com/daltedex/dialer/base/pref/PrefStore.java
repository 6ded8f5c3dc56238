/*
 * Wraps one named private preferences file: prefs() looks it up from the application context on
 * every call, the typed getters fall back to the default for missing keys, and edit() hands out an
 * editor that the caller must apply.
 */
package com.daltedex.dialer.base.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * One named SharedPreferences file of the app, opened from BaseUtil's context. A read of a key that
 * holds another type gives the default.
 */
final class PrefStore {

    private final String mName;

    PrefStore(String name) {
        mName = name;
    }

    SharedPreferences prefs() {
        // Looked up per call, so BaseUtil's context must be set before any read or write; Android
        // caches the file per name, so repeated lookups are cheap.
        return BaseUtil.getAppContext().getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    boolean contains(String key) {
        return prefs().contains(key);
    }

    boolean getBoolean(String key, boolean def) {
        try {
            return prefs().getBoolean(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    int getInt(String key, int def) {
        try {
            return prefs().getInt(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    long getLong(String key, long def) {
        try {
            return prefs().getLong(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    float getFloat(String key, float def) {
        try {
            return prefs().getFloat(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    /**
     * A missing key returns def, so a null def gives null.
     */
    String getString(String key, String def) {
        try {
            return prefs().getString(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    SharedPreferences.Editor edit() {
        return prefs().edit();
    }
}
