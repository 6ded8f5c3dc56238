/*
 * Logs under the tag "Shopping" only after setDebug(true); e runs String.format only when args are
 * given, so a bare message is logged verbatim.
 */
package com.daltedex.mig.shopping.utils

import android.util.Log

object SLogUtils {

    private const val TAG = "Shopping"

    private var mShow = false

    fun setDebug(show: Boolean) {
        mShow = show
    }

    fun d(msg: String) {
        if (mShow) {
            Log.d(TAG, msg)
        }
    }

    fun e(msg: String, vararg args: Any?) {
        if (mShow) {
            Log.e(TAG, if (args.isEmpty()) msg else String.format(msg, *args))
        }
    }
}
