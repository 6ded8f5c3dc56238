/*
 * Forwards every get and set to the host's ShoppingInterface. When no host interface is
 * registered, each getter returns the default passed in and each setter is dropped, so nothing is
 * stored until the host is set.
 */
package com.daltedex.mig.shopping.utils

import com.daltedex.mig.shopping.ShoppingManager

/** Key-value store of the module, kept by the host through ShoppingInterface. */
object KvUtils {

    /**
     * def covers only a missing host; for an unknown key, the host's own getter decides the
     * result.
     */
    fun getKeyBoolean(key: String, def: Boolean): Boolean =
        ShoppingManager.getShoppingInterface()?.getKeyBoolean(key, def) ?: def

    fun setKeyBoolean(key: String, value: Boolean) {
        ShoppingManager.getShoppingInterface()?.setKeyBoolean(key, value)
    }

    fun getKeyString(key: String, def: String): String =
        ShoppingManager.getShoppingInterface()?.getKeyString(key, def) ?: def

    fun setKeyString(key: String, value: String) {
        ShoppingManager.getShoppingInterface()?.setKeyString(key, value)
    }

    fun getKeyInt(key: String, def: Int): Int =
        ShoppingManager.getShoppingInterface()?.getKeyInt(key, def) ?: def

    fun setKeyInt(key: String, value: Int) {
        ShoppingManager.getShoppingInterface()?.setKeyInt(key, value)
    }
}
