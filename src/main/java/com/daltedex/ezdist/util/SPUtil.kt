/*
 * Stores ints in the ezdist preferences file through one shared instance; the file is looked up
 * from BaseUtil's context on every access.
 */
package com.daltedex.ezdist.util

import android.content.Context
import android.content.SharedPreferences
import com.daltedex.dialer.base.baseutil.BaseUtil

/**
 * Preferences of the upgrade module.
 */
class SPUtil private constructor() {

    private val prefs: SharedPreferences
        get() = BaseUtil.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * An unset key reads as 0.
     */
    fun getInt(key: String): Int = prefs.getInt(key, 0)

    fun putInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    companion object {
        private const val PREF_NAME = "ezdist"
        private val instance = SPUtil()

        @JvmStatic
        fun getInstance(): SPUtil = instance
    }
}
