/*
 * The screen state comes from the view model's two LiveData streams: wheelFortune feeds showInfo
 * and wheelResult feeds showResult. updateCounts copies the ticket and play counts into
 * WheelPanController, where go, leave and the dialogs read them, so every count change passes
 * through it. The go button is disabled from a play request until its result arrives. Leaving runs
 * the detention checks before the host's exitIntercept.
 */
package com.daltedex.mig.shopping.wheelpan.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.daltedex.mig.shopping.R
import com.daltedex.mig.shopping.ShoppingManager
import com.daltedex.mig.shopping.bean.WheelInfo
import com.daltedex.mig.shopping.bean.WheelResultResp
import com.daltedex.mig.shopping.common.Commons
import com.daltedex.mig.shopping.model.CouponStatInterface
import com.daltedex.mig.shopping.ui.base.BaseActivity
import com.daltedex.mig.shopping.wheelpan.dialog.WheelPanLackDialogFragment
import com.daltedex.mig.shopping.wheelpan.model.WheelPanController
import com.daltedex.mig.shopping.wheelpan.model.WheelPanRecordHelper
import com.daltedex.mig.shopping.wheelpan.model.WheelPanViewModel

/**
 * The new wheel page: shows the tickets, the plays left and the prizes, plays on "go" and shows
 * the prize won; a play short of tickets or of plays today shows a dialog instead. Leaving asks for a
 * detention dialog first, then the host's exitIntercept.
 */
class WheelPanActivity : BaseActivity() {

    lateinit var viewModel: WheelPanViewModel
        private set

    /**
     * The last wheel loaded; go does nothing until it is set, and its cost gates each play.
     */
    private var info: WheelInfo? = null
    /**
     * The last prize won; the result panel's buttons read it.
     */
    private var result: WheelResultResp? = null
    /**
     * Stat argument of the result-close event: "auto" when the page is opened with is_auto_show,
     * else "manual".
     */
    private var closeSource = "manual"

    private lateinit var tvTicket: TextView
    private lateinit var tvLeft: TextView
    private lateinit var layoutPrizes: LinearLayout
    private lateinit var btnGo: Button
    private lateinit var layoutResult: View
    private lateinit var tvResult: TextView
    private lateinit var btnUse: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shopping_activity_wheel_pan)
        closeSource = if (intent.getBooleanExtra("is_auto_show", false)) "auto" else "manual"
        tvTicket = findViewById(R.id.tv_ticket_count)
        tvLeft = findViewById(R.id.tv_left_times)
        layoutPrizes = findViewById(R.id.layout_prizes)
        btnGo = findViewById(R.id.btn_go)
        layoutResult = findViewById(R.id.layout_result)
        tvResult = findViewById(R.id.tv_result)
        btnUse = findViewById(R.id.btn_result_use)

        findViewById<View>(R.id.iv_close).setOnClickListener { leave() }
        // Closing the result only hides the panel; the page stays.
        findViewById<View>(R.id.btn_result_close).setOnClickListener {
            WheelPanRecordHelper.TICKETSWHEEL_GO_RESULT_CLOSE_CLICK(result?.title ?: "", closeSource)
            layoutResult.visibility = View.GONE
        }
        btnUse.setOnClickListener {
            // With no prize yet, there is nothing to open.
            val won = result ?: return@setOnClickListener
            WheelPanRecordHelper.TICKETSWHEEL_GO_RESULT_COUPON_CLICK(won.title ?: "", won.pid)
            ShoppingManager.openWebUrlActivity(this, won.url, won.title, Commons.SOURCE_WHEEL_PAN_PAGE, true)
        }
        // With a host, go runs only when the host's touch listener accepts the tap through onSuc;
        // without a host, a plain click plays.
        val host = ShoppingManager.getShoppingInterface()
        if (host != null) {
            host.setOnTouchListener(Commons.SOURCE_WHEEL_PAN_PAGE, this, btnGo, object : CouponStatInterface {
                override fun onSuc(view: View, tag: Int) {
                    go()
                }
            })
        } else {
            btnGo.setOnClickListener { go() }
        }

        viewModel = ViewModelProvider(this).get(WheelPanViewModel::class.java)
        // The observers are bound to this activity's lifecycle, so the latest update that arrives
        // while the page is stopped is delivered when it returns.
        viewModel.wheelFortune.observe(this) { showInfo(it) }
        viewModel.wheelResult.observe(this) { showResult(it.result) }
        viewModel.wheelOfFortune(ShoppingManager.mToken)
        WheelPanRecordHelper.TICKETSWHEEL_PV()
    }

    private fun showInfo(wheel: WheelInfo?) {
        // A null wheel is ignored, and the previous info stays.
        info = wheel ?: return
        updateCounts(wheel.ticket_count, wheel.left_times)
        layoutPrizes.removeAllViews()
        wheel.prizes?.forEach { prize ->
            val tv = TextView(this)
            tv.text = prize.title
            // The tag holds the prize id, so showResult can mark the prize won.
            tv.tag = prize.id
            // The padding is in pixels.
            tv.setPadding(16, 16, 16, 16)
            layoutPrizes.addView(tv)
        }
    }

    private fun updateCounts(tickets: Int, left: Int) {
        WheelPanController.ticketCount = tickets
        WheelPanController.leftTimes = left
        tvTicket.text = "抽奖券：$tickets"
        tvLeft.text = "今日剩余次数：$left"
    }

    /**
     * Plays left are checked before tickets. With 0 plays left, 3 tickets and a cost of 5, the
     * no-remain dialog shows; with 2 plays left, the no-ticket dialog shows a cost of 5.
     */
    private fun go() {
        val wheel = info ?: return
        WheelPanRecordHelper.TICKETSWHEEL_GO_CLICK("go", WheelPanController.ticketCount)
        if (WheelPanController.leftTimes <= 0) {
            WheelPanLackDialogFragment.newInstanceNoRemain().show(supportFragmentManager, "no_remain")
            return
        }
        if (WheelPanController.ticketCount < wheel.cost) {
            WheelPanLackDialogFragment.newInstanceNoTicket(wheel.cost).show(supportFragmentManager, "no_ticket")
            return
        }
        // Stays disabled until showResult runs, so a second tap cannot start another play in the
        // meantime.
        btnGo.isEnabled = false
        viewModel.wheelPlay(ShoppingManager.mToken)
    }

    private fun showResult(won: WheelResultResp?) {
        // Re-enabled first, so a failed play also frees the button.
        btnGo.isEnabled = true
        // A null result is a failed play, wrapped by WheelResultWap.
        if (won == null) {
            toast("抽奖失败，请稍后再试")
            return
        }
        result = won
        WheelPanController.enterWheelPan = true
        updateCounts(won.ticket_count, won.left_times)
        // Only the child whose tag equals prize_id gets the highlight colour; the others get 0, a
        // transparent background.
        for (i in 0 until layoutPrizes.childCount) {
            val child = layoutPrizes.getChildAt(i)
            child.isSelected = child.tag == won.prize_id
            child.setBackgroundColor(if (child.isSelected) 0xFFFFC107.toInt() else 0)
        }
        tvResult.text = "恭喜获得：${won.title ?: ""}"
        // The use button shows only for a prize that has a URL.
        btnUse.visibility = if (won.url.isNullOrEmpty()) View.GONE else View.VISIBLE
        layoutResult.visibility = View.VISIBLE
        WheelPanRecordHelper.TICKETSWHEEL_GO_RESULT_PV(won.title ?: "")
    }

    private fun toast(msg: String) {
        ShoppingManager.getShoppingInterface()?.showToast(this, msg)
    }

    /** Close or back: a detention dialog when one is due, else the host decides (exitIntercept). */
    private fun leave() {
        // Cash detention is tried before app-exit detention. A non-null return means that check
        // took over, and the page stays for now.
        val tickets = WheelPanController.ticketCount
        if (WheelPanController.enableShowCashDetentionDialog(this, tickets) != null) {
            return
        }
        if (WheelPanController.enableShowAppExitDetentionDialog(this, tickets) != null) {
            return
        }
        // With no host, the page simply finishes.
        val host = ShoppingManager.getShoppingInterface()
        if (host != null) {
            host.exitIntercept(this)
        } else {
            finish()
        }
    }

    /**
     * Back takes the same path as the close icon.
     */
    override fun onBackPressed() {
        leave()
    }

    override fun onDestroy() {
        ShoppingManager.getShoppingInterface()?.activityDestroy(Commons.SOURCE_WHEEL_PAN_PAGE)
        super.onDestroy()
    }
}
