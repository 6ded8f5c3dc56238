package com.daltedex.smartdialer.thirdgame.view

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.daltedex.smartdialer.model.net.SendCoins
import com.game.baseutil.withdraw.WithdrawActivity
import com.game.idiomhero.model.RewardResult
import com.game.matrix_crazygame.R

/**
 * Float panel over a third-party game: the user's avatar as a logo that opens or closes a panel
 * with collapse, withdraw and exit buttons (the panel of the screen side the view sits on), and a
 * short tip when a reward arrives. Hidden until show(). Subclasses add their records to the
 * callbacks.
 */
open class GameFloatView(context: Context) : FrameLayout(context) {

    /** When the game was last paused (0 before the first pause). */
    protected var pauseTime: Long = 0

    /** When the view was shown over the game. */
    protected var startEnterTime: Long = 0

    private var expanded = false
    private val ivLogo: ImageView
    private val leftPanel: View
    private val rightPanel: View
    private val rewardTips: View
    private val hideTips = Runnable { rewardTips.visibility = View.GONE }

    init {
        LayoutInflater.from(context).inflate(R.layout.game_float_view, this, true)
        ivLogo = findViewById(R.id.iv_float_logo)
        leftPanel = findViewById(R.id.ll_float_left)
        rightPanel = findViewById(R.id.ll_float_right)
        rewardTips = findViewById(R.id.tv_float_reward_tips)
        visibility = View.GONE
        bindLeft()
        bindRight()
        bindLogo()
    }

    private fun bindLeft() {
        findViewById<View>(R.id.tv_float_left_toggle).setOnClickListener(LeftToggleListener(this))
        findViewById<View>(R.id.tv_float_left_exit).setOnClickListener(LeftExitListener(this))
        findViewById<View>(R.id.tv_float_left_withdraw).setOnClickListener(LeftWithdrawListener(this))
    }

    private fun bindRight() {
        findViewById<View>(R.id.tv_float_right_toggle).setOnClickListener(RightToggleListener(this))
        findViewById<View>(R.id.tv_float_right_exit).setOnClickListener(RightExitListener(this))
        findViewById<View>(R.id.tv_float_right_withdraw).setOnClickListener(RightWithdrawListener(this))
    }

    private fun bindLogo() {
        ivLogo.setOnClickListener(LogoToggleListener(this))
    }

    fun show() {
        visibility = View.VISIBLE
        startEnterTime = System.currentTimeMillis()
        bindAvatar(ivLogo)
    }

    /** Opens the panel on the side the view sits on, or closes it. */
    open fun toggle() {
        expanded = !expanded
        val parentView = parent as? View
        val onLeft = parentView == null || left + width / 2 <= parentView.width / 2
        leftPanel.visibility = if (expanded && onLeft) View.VISIBLE else View.GONE
        rightPanel.visibility = if (expanded && !onLeft) View.VISIBLE else View.GONE
    }

    open fun gotoWithdrawActivity() {
        WithdrawActivity.start(context)
    }

    /** Leaves the game: finishes the game page the view is on. */
    open fun finishActivity() {
        (context as? Activity)?.finish()
    }

    open fun onGamePaused(gameId: String?) {
        pauseTime = System.currentTimeMillis()
    }

    open fun onGameResumed(gameId: String?) {
        updateAvatar()
    }

    open fun updateAvatar() {
        bindAvatar(ivLogo)
    }

    open fun bindAvatar(ivAvatarLogo: ImageView?) {
        ivAvatarLogo?.setImageResource(R.drawable.icon_default_head)
    }

    open fun onRewardGot(num: Int, result: RewardResult) {
        showRewardTips(result)
    }

    /** Shows the reward tip for a few seconds. */
    protected fun showRewardTips(result: RewardResult) {
        rewardTips.visibility = View.VISIBLE
        removeCallbacks(hideTips)
        postDelayed(hideTips, TIPS_DURATION_MS)
    }

    /** The float view stays out of a video ad's way until the ad completes. */
    open fun onVideoAdStart(gameId: String?) {
        visibility = View.GONE
    }

    open fun onVideoAdComplete(gameId: String?) {
        visibility = View.VISIBLE
    }

    /** Called when the first reward of a game session arrives; subclasses show it. */
    open fun onFirstRewardShow(sendCoins: SendCoins?) {
    }

    open fun onDestroyed() {
        removeCallbacks(hideTips)
        (parent as? ViewGroup)?.removeView(this)
    }

    private companion object {
        const val TIPS_DURATION_MS = 3000L
    }
}
