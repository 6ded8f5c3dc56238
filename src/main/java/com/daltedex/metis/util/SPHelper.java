/*
 * Wraps one named SharedPreferences file with typed getters and setters that never throw. The file
 * is opened on first use from the app-wide Context in Metis.mApplication and then cached. While
 * that Context is null, every read returns its default and every write is dropped, and each later
 * call tries to open the file again. Writes go through apply, so they reach memory at once and
 * disk in the background. The constants name three separate files and the keys that record last
 * times in them.
 */
package com.daltedex.metis.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.metis.Metis;

public class SPHelper {

    /**
     * Pass one of these to the constructor; each name is its own private-mode preferences file, so
     * the same key in two files holds two separate values.
     */
    public static final String ANTI_FILE = "M_ANTI_FILE";
    public static final String DST_FILE = "M_DST_FILE";
    public static final String PERMISSION_FILE = "M_PERMISSION_FILE";
    /**
     * Stays null until getPreferences finds a non-null Context; from then on the same instance is
     * reused.
     */
    private String mFileName;
    private SharedPreferences mPreferences;

    public static final String LAST_ANTI_TIME_KEY = "M_LAST_ANTI_TIME_KEY";
    public static final String LAST_PERMISSION_TIME_KEY = "M_LAST_PERMISSION_TIME_KEY";

    public static final String LAST_DST_TIME_KEY = "M_LAST_DST_TIME_KEY";
    /**
     * The trailing underscore lets a caller append a type name to get one distinct key per type.
     */
    public static final String LAST_DST_TIME_KEY_BY_TYPE_PREFIX = "M_LAST_DST_TIME_BY_TYPE_";

    /**
     * Only the name is stored here; no file is touched until the first read or write.
     */
    public SPHelper(String fileName) {
        mFileName = fileName;
    }

    private SharedPreferences getPreferences() {
        // Opening happens at most once per instance after success; a null Context leaves the field
        // null, so the next call retries.
        if (null == mPreferences) {
            try {
                Context context = Metis.mApplication;
                if (null != context) {
                    mPreferences = context.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mPreferences;
    }

    public long getLong(String key) {
        // A missing key, or preferences that could not be opened, gives 0.
        return getLong(key, 0);
    }

    public long getLong(String key, long def) {
        long v = def;
        SharedPreferences sharedPreferences = getPreferences();
        if (null != sharedPreferences) {
            // If the key holds another type, SharedPreferences throws ClassCastException, and the
            // catch returns def instead; the other getters below fall back the same way.
            try {
                v = sharedPreferences.getLong(key, def);
            } catch (Exception e) {
                v = def;
            }
        }
        return v;
    }

    public void setLong(String key, long value) {
        SharedPreferences sharedPreferences = getPreferences();
        if (null != sharedPreferences) {
            try {
                // apply updates the in-memory map before returning, so an immediate getLong sees
                // the new value even though the disk write is still pending.
                sharedPreferences.edit().putLong(key, value).apply();
            } catch (Exception e) {
            }
        }
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        int v = def;
        SharedPreferences sharedPreferences = getPreferences();
        if (null != sharedPreferences) {
            try {
                v = sharedPreferences.getInt(key, def);
            } catch (Exception e) {
                v = def;
            }
        }
        return v;
    }

    public void setInt(String key, int value) {
        SharedPreferences sharedPreferences = getPreferences();
        if (null != sharedPreferences) {
            try {
                sharedPreferences.edit().putInt(key, value).apply();
            } catch (Exception e) {
            }
        }
    }

    public float getFloat(String key) {
        return getFloat(key, 0);
    }

    public float getFloat(String key, float def) {
        float v = def;
        SharedPreferences sharedPreferences = getPreferences();
        if (null != sharedPreferences) {
            try {
                v = sharedPreferences.getFloat(key, def);
            } catch (Exception e) {
                v = def;
            }
        }
        return v;
    }

    public void setFloat(String key, float value) {
        SharedPreferences sharedPreferences = getPreferences();
        if (null != sharedPreferences) {
            try {
                sharedPreferences.edit().putFloat(key, value).apply();
            } catch (Exception e) {
            }
        }
    }

    public String getString(String key) {
        // The fallback here is the empty string, not null.
        return getString(key, "");
    }

    /**
     * A null def comes back as null when the key is absent or unreadable.
     */
    public String getString(String key, String def) {
        String v = def;
        SharedPreferences sharedPreferences = getPreferences();
        if (null != sharedPreferences) {
            try {
                v = sharedPreferences.getString(key, def);
            } catch (Exception e) {
                v = def;
            }
        }
        return v;
    }

    public void setString(String key, String value) {
        SharedPreferences sharedPreferences = getPreferences();
        if (null != sharedPreferences) {
            try {
                sharedPreferences.edit().putString(key, value).apply();
            } catch (Exception e) {
            }
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        boolean v = def;
        SharedPreferences sharedPreferences = getPreferences();
        if (null != sharedPreferences) {
            try {
                v = sharedPreferences.getBoolean(key, def);
            } catch (Exception e) {
                v = def;
            }
        }
        return v;
    }

    public void setBoolean(String key, boolean value) {
        SharedPreferences sharedPreferences = getPreferences();
        if (null != sharedPreferences) {
            try {
                sharedPreferences.edit().putBoolean(key, value).apply();
            } catch (Exception e) {
            }
        }
    }

    public void removeKey(String key) {
        SharedPreferences sharedPreferences = getPreferences();
        if (null != sharedPreferences) {
            try {
                // Removing a key that is not present leaves the file unchanged.
                sharedPreferences.edit().remove(key).apply();
            } catch (Exception e) {
            }
        }
    }
}
