package com.daltedex.ezdist.util

import android.content.Context
import android.net.ConnectivityManager
import java.util.UUID

private val sessionId: String = UUID.randomUUID().toString()

/** Id of this run of the app, sent with each upgrade record. */
fun getSessionId(): String = sessionId

fun isNetworkConnected(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    @Suppress("DEPRECATION")
    return manager?.activeNetworkInfo?.isConnected == true
}
