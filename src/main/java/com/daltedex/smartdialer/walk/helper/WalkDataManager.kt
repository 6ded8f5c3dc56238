package com.daltedex.smartdialer.walk.helper

import com.daltedex.dialer.base.pref.PrefUtil

/**
 * Walk settings kept in the preferences.
 */
object WalkDataManager {

    const val KEY_LOCK_SCREEN_ENABLE = "walk_lock_screen_enable"

    /** The lock screen setting of the walk page; on unless turned off. */
    @JvmStatic
    fun isLockScreenEnable(): Boolean {
        return PrefUtil.getKeyBoolean(KEY_LOCK_SCREEN_ENABLE, true)
    }
}
