/*
 * Places the game's floating overlay over an activity and reports its use to StatRecorder under
 * "path_h5game", tagging every event with ThirdGameManager's current game name. attach builds the
 * view, drops an earlier container from the content view and shows the new one; after that the
 * base GameFloatView drives the overridden hooks. Most overrides run the base method first and
 * then record an event. Pause and play durations come from the base fields pauseTime and
 * startEnterTime and are sent as whole seconds in string form.
 */
package com.daltedex.smartdialer.thirdgame.leto

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.daltedex.dialer.base.stat.StatRecorder
import com.daltedex.smartdialer.home.mine.UserInfoHolder
import com.daltedex.smartdialer.model.net.SendCoins
import com.daltedex.smartdialer.thirdgame.ThirdGameManager
import com.daltedex.smartdialer.thirdgame.view.GameFloatView
import com.daltedex.smartdialer.widget.customtoast.RewardToastDialog
import com.game.idiomhero.model.RewardResult
import com.game.idiomhero.util.MoneyUtil
import com.game.matrix_crazygame.R

class H5GameFloatView(context: Context) : GameFloatView(context) {

    init {
        // Runs on construction, and attach always builds a new view, so each attach records one
        // show event.
        record("h5_game_show")
    }

    override fun onGameResumed(gameId: String?) {
        super.onGameResumed(gameId)
        // Sent only once a pause time has been set; the gap is truncated to seconds, e.g. a 2,900
        // ms pause sends "2".
        if (pauseTime > 0) {
            val map = HashMap<String, Any>()
            map["event"] = "h5_game_pause_time"
            map["time"] = ((System.currentTimeMillis() - pauseTime) / 1000).toString()
            map["gamename"] = ThirdGameManager.gameAppName()
            StatRecorder.record("path_h5game", map)
        }
    }

    override fun onRewardGot(num: Int, result: RewardResult) {
        // Shows the tip through the base class's showRewardTips rather than super.onRewardGot; num
        // is stored as an Int, unlike the string time fields.
        super.showRewardTips(result)
        val map = HashMap<String, Any>()
        map["event"] = "h5_game_reward_show"
        map["gamename"] = ThirdGameManager.gameAppName()
        map["num"] = num
        StatRecorder.record("path_h5game", map)
    }

    override fun onDestroyed() {
        super.onDestroyed()
        // Measured from the base class's startEnterTime; e.g. 90,400 ms of play is sent as "90".
        val playTime = System.currentTimeMillis() - startEnterTime
        val map = HashMap<String, Any>()
        map["event"] = "h5_game_play_time"
        map["time"] = (playTime / 1000).toString()
        map["gamename"] = ThirdGameManager.gameAppName()
        StatRecorder.record("path_h5game", map)
    }

    override fun updateAvatar() {

    }

    override fun bindAvatar(ivAvatarLogo: ImageView?) {
        // The default head drawable shows while loading and when the load fails; a null ImageView
        // makes the !! throw a NullPointerException.
        Glide.with(context)
            .load(UserInfoHolder.avatar())
            .error(ContextCompat.getDrawable(context, R.drawable.icon_default_head))
            .placeholder(ContextCompat.getDrawable(context, R.drawable.icon_default_head))
            .dontAnimate()
            .into(ivAvatarLogo!!)
    }

    private fun record(event: String) {
        val map = HashMap<String, Any>()
        map["event"] = event
        map["gamename"] = ThirdGameManager.gameAppName()
        StatRecorder.record("path_h5game", map)
    }

    override fun toggle() {
        super.toggle()
        // Each toggle sends these two events, in this order, after the base toggle has run.
        record("h5_game_avatar_click")
        record("h5_game_float_all_show")
    }

    override fun gotoWithdrawActivity() {
        super.gotoWithdrawActivity()
        record("h5_game_withdraw_click")
    }

    override fun finishActivity() {
        super.finishActivity()
        record("h5_game_exit_click")
    }

    override fun onVideoAdStart(gameId: String?) {
        super.onVideoAdStart(gameId)
        record("h5_reward_ad_shown")
    }

    override fun onVideoAdComplete(gameId: String?) {
        super.onVideoAdComplete(gameId)
        record("h5_reward_ad_closed")
    }

    override fun onFirstRewardShow(sendCoins: SendCoins?) {
        super.onFirstRewardShow(sendCoins)
        // A null sendCoins throws here before any toast; the coins are converted by
        // MoneyUtil.coinsToYuanTrimmed and shown with a "+" prefix and the yuan suffix.
        val s = String.format("+%s元", MoneyUtil.coinsToYuanTrimmed(sendCoins!!.coins))
        RewardToastDialog.showToast(context, s, "首次加载成功，恭喜获得红包奖励！")
        record("h5_game_first_reward_show")
    }

    companion object {
        @JvmStatic
        fun attach(activity: Activity): GameFloatView {
            ThirdGameManager.holdActivity(activity)
            val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
            if (contentView.findViewById<View>(R.id.game_float_container) != null) {
                contentView.removeView(contentView.findViewById(R.id.game_float_container))
            }
            val gameFloatView = H5GameFloatView(activity)
            gameFloatView.id = R.id.game_float_container
            // Wrap-content size pinned to the top-start corner; the RelativeLayout constants are
            // the wrap-content value inherited from ViewGroup.LayoutParams, so FrameLayout accepts
            // them.
            val params = FrameLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.START or Gravity.TOP
            contentView.addView(gameFloatView, params)
            // show runs only after addView, once the view has its parent.
            gameFloatView.show()
            return gameFloatView
        }
    }
}
