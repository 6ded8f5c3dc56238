/*
 * start launches the page as a new task that stays out of the recents list. onCreate lets the
 * window show while the device is locked, fills in the time and date, and registers a receiver for
 * LockScreenReceiver's action. onDestroy unregisters that receiver, so it lives exactly as long as
 * the page.
 */
package com.daltedex.smartdialer.walk.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.game.matrix_crazygame.R
import java.util.Date

/**
 * The walk lock page shown over the lock screen: the time and date and a button to unlock (close
 * the page). It also closes when LockScreenReceiver passes on a secure unlock.
 */
class WalkLockActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            // A null context starts nothing.
            if (context == null) {
                return
            }
            val intent = Intent(context, WalkLockActivity::class.java)
            // NEW_TASK lets a context that is not an activity start this page, and
            // EXCLUDE_FROM_RECENTS keeps the lock page off the recents list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            context.startActivity(intent)
        }
    }

    private val userPresentReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Any broadcast that matches the filter registered in onCreate closes the page; the
            // intent's contents are not checked.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 27 and later use the activity method; older versions need the window flag instead.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        }
        setContentView(R.layout.activity_walk_lock)
        // The time and date come from one instant in the user's locale formats and are set once,
        // so they do not update while the page stays open.
        val now = Date()
        findViewById<TextView>(R.id.tv_walk_lock_time).text = DateFormat.getTimeFormat(this).format(now)
        findViewById<TextView>(R.id.tv_walk_lock_date).text = DateFormat.getDateFormat(this).format(now)
        findViewById<TextView>(R.id.tv_walk_lock_unlock).setOnClickListener { finish() }
        val filter = IntentFilter(LockScreenReceiver.ACTION_ON_USER_PRESENT)
        // From API 33 the receiver is registered as not exported, so other apps cannot deliver the
        // action to it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(userPresentReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(userPresentReceiver, filter)
        }
    }

    override fun onDestroy() {
        // This matches the registration in onCreate; a receiver left registered would keep this
        // activity alive.
        unregisterReceiver(userPresentReceiver)
        super.onDestroy()
    }
}
