/*
 * Exposes three calls to the mall page's JavaScript. Those that touch the UI or the host move to
 * the main thread with runOnUiThread, because WebView calls JavaScript interface methods on a
 * background thread.
 */
package com.daltedex.mig.shopping.js

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.webkit.JavascriptInterface
import com.daltedex.mig.shopping.ShoppingManager

/** The mall page's bridge ("shopping" in JS) to the host. */
class ShoppingJsInterface(private val activity: Activity) {

    @JavascriptInterface
    fun isPkgInstalled(pkg: String): Boolean = isPkgInstalled(activity, pkg)

    @JavascriptInterface
    fun jumpPage(path: String, paramJson: String) {
        activity.runOnUiThread { ShoppingManager.getShoppingInterface()?.jumpPage(path, paramJson) }
    }

    @JavascriptInterface
    fun close() {
        activity.runOnUiThread { activity.finish() }
    }

    companion object {
        @JvmStatic
        fun isPkgInstalled(context: Context?, pkg: String): Boolean {
            if (context == null) {
                return false
            }
            return try {
                context.packageManager.getPackageInfo(pkg, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }
}
