package com.daltedex.smartdialer.walk.helper

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.daltedex.dialer.base.baseutil.ActivityStack
import com.daltedex.smartdialer.walk.view.LockScreenReceiver
import com.daltedex.smartdialer.walk.view.WalkLockActivity

/**
 * The walk lock screen: registers the receiver for screen on/off and user present (those reach
 * only receivers registered at run time) and tells whether the lock page is on top.
 */
object LockScreenController {

    const val TAG = "WalkLockScreen"

    private var registeredOn: Context? = null

    /** Registers the receiver on the application once. */
    @JvmStatic
    fun register(context: Context) {
        val app = context.applicationContext
        if (registeredOn === app) {
            return
        }
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_USER_PRESENT)
        val lockScreenReceiver = LockScreenReceiver()
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(lockScreenReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            app.registerReceiver(lockScreenReceiver, filter)
        }
        registeredOn = app
    }

    @JvmStatic
    fun isLockScreenTop(): Boolean {
        val top = ActivityStack.getInst().currActivity()
        return top is WalkLockActivity && !top.isFinishing
    }
}
