/*
 * Picks its wording and stat events from the source string in the fragment arguments; the
 * no-ticket case also stores the cost so the message can show it. Every exit records through
 * WheelPanRecordHelper: go, close or back. Close and back share one close event, told apart by its
 * argument.
 */
package com.daltedex.mig.shopping.wheelpan.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.daltedex.mig.shopping.R
import com.daltedex.mig.shopping.ShoppingManager
import com.daltedex.mig.shopping.dialog.BaseDialogFragment
import com.daltedex.mig.shopping.wheelpan.model.WheelPanRecordHelper

/**
 * Stops a play the wheel page can't make: "noticket" when a play costs more tickets than the user
 * has, "noremain" when today's plays are used up. Go opens the host's coupon center, where the
 * tickets are counted; close or back only dismisses.
 */
class WheelPanLackDialogFragment : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.shopping_dialog_wheel_lack

    /**
     * Without arguments this is false, which gives the no-remain wording and events.
     */
    private val noTicket: Boolean
        get() = arguments?.getString(KEY_SOURCE) == SOURCE_NO_TICKET

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cancelable, so back reaches onKey and onBackPressed.
        isCancelable = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dialog is null when the fragment is not shown as a dialog, and then no key listener is
        // set.
        dialog?.setOnKeyListener(this)
        // getInt yields 0 if no cost was stored; newInstanceNoTicket(5) shows "抽奖券不足，每次需要5张".
        view.findViewById<TextView>(R.id.tv_lack_msg).text =
            if (noTicket) "抽奖券不足，每次需要${arguments?.getInt(KEY_COST)}张"
            else "今日抽奖次数已用完，明天再来吧"
        // Records go, sends the host to "coupon_center" with an empty JSON object as params, then
        // dismisses.
        view.findViewById<View>(R.id.tv_lack_go).setOnClickListener {
            if (noTicket) WheelPanRecordHelper.TICKETSWHEEL_NOTICKET_GO_CLICK()
            else WheelPanRecordHelper.TICKETSWHEEL_NOREMAIN_GO_CLICK()
            ShoppingManager.getShoppingInterface()?.jumpPage("coupon_center", "{}")
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.iv_lack_close).setOnClickListener {
            recordClose("close")
            dismissAllowingStateLoss()
        }
        if (noTicket) WheelPanRecordHelper.TICKETSWHEEL_NOTICKET_PV() else WheelPanRecordHelper.TICKETSWHEEL_NOREMAIN_PV()
    }

    override fun onBackPressed() {
        recordClose("back")
    }

    /**
     * Close and back both come here, passing "close" or "back" as the event argument.
     */
    private fun recordClose(source: String) {
        if (noTicket) WheelPanRecordHelper.TICKETSWHEEL_NOTICKET_CLOSE_CLICK(source)
        else WheelPanRecordHelper.TICKETSWHEEL_NOREMAIN_CLOSE_CLICK(source)
    }

    companion object {
        private const val KEY_SOURCE = "source"
        private const val KEY_COST = "cost"
        private const val SOURCE_NO_TICKET = "noticket"
        private const val SOURCE_NO_REMAIN = "noremain"

        @JvmStatic
        fun newInstanceNoTicket(cost: Int): WheelPanLackDialogFragment = newInstance(SOURCE_NO_TICKET).apply {
            arguments?.putInt(KEY_COST, cost)
        }

        @JvmStatic
        fun newInstanceNoRemain(): WheelPanLackDialogFragment = newInstance(SOURCE_NO_REMAIN)

        private fun newInstance(source: String): WheelPanLackDialogFragment {
            val dialog = WheelPanLackDialogFragment()
            dialog.arguments = Bundle().apply { putString(KEY_SOURCE, source) }
            return dialog
        }
    }
}
