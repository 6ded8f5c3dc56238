package com.daltedex.smartdialer.thirdgame

import android.app.Activity
import com.daltedex.dialer.base.pref.PrefUtil
import java.lang.ref.WeakReference

/**
 * State of the third-party game that is running now: the activity it runs in, and whether a game
 * has reached its coupon limit (pref "third_game_coupon_max_<gameKey>").
 */
object ThirdGameManager {

    private var gameActivity: WeakReference<Activity>? = null

    @JvmStatic
    fun holdActivity(activity: Activity) {
        gameActivity = WeakReference(activity)
    }

    /**
     * Title of the held game activity, "" when none is held.
     */
    @JvmStatic
    fun gameAppName(): String {
        return gameActivity?.get()?.title?.toString() ?: ""
    }

    @JvmStatic
    fun isCouponMax(gameKey: String): Boolean {
        return PrefUtil.getKeyBoolean("third_game_coupon_max_$gameKey", false)
    }
}
