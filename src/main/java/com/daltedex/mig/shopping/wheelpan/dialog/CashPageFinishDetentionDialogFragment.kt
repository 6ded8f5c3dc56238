/*
 * Keeps its source ("cash" or "app") in the fragment arguments, so the text and every recorded
 * event follow it after re-creation. The ticket and play counts come from WheelPanController's
 * shared fields when the view is created. When the view goes, the host is told through
 * dialogDestroy with the same source.
 */
package com.daltedex.mig.shopping.wheelpan.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.daltedex.mig.shopping.R
import com.daltedex.mig.shopping.ShoppingManager
import com.daltedex.mig.shopping.dialog.BaseDialogFragment
import com.daltedex.mig.shopping.wheelpan.model.WheelPanController
import com.daltedex.mig.shopping.wheelpan.model.WheelPanRecordHelper

/**
 * Asks a user who leaves the wheel page with more than 10 tickets to stay and play: "cash" while
 * plays are left today, "app" when the wheel was never played. Go keeps the page, close leaves it.
 */
class CashPageFinishDetentionDialogFragment : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.shopping_dialog_cash_detention

    /**
     * Missing arguments fall back to the cash wording and events.
     */
    private val source: String
        get() = arguments?.getString(KEY_SOURCE) ?: SOURCE_CASH

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The counts are read once; e.g. 12 tickets and 3 plays give "你还有12张抽奖券，今天还能抽3次，确定离开吗？".
        view.findViewById<TextView>(R.id.tv_detention_msg).text =
            if (source == SOURCE_CASH) "你还有${WheelPanController.ticketCount}张抽奖券，今天还能抽${WheelPanController.leftTimes}次，确定离开吗？"
            else "你还有${WheelPanController.ticketCount}张抽奖券，还没有抽过奖，确定离开吗？"
        // Go only dismisses, leaving the wheel page open.
        view.findViewById<View>(R.id.tv_detention_go).setOnClickListener {
            WheelPanRecordHelper.mallGuideGoClick(source)
            dismissAllowingStateLoss()
        }
        // Close dismisses the dialog and finishes the hosting activity. activity is null once the
        // fragment is detached, and then only the dismiss happens.
        view.findViewById<View>(R.id.iv_detention_close).setOnClickListener {
            WheelPanRecordHelper.mallGuideCloseClick(source)
            dismissAllowingStateLoss()
            activity?.finish()
        }
        WheelPanRecordHelper.mallGuidePv(source)
    }

    /**
     * Back records the cancel event under the same source.
     */
    override fun onBackPressed() {
        WheelPanRecordHelper.mallGuideCancelClick(source)
    }

    override fun onDestroyView() {
        ShoppingManager.getShoppingInterface()?.dialogDestroy(source)
        super.onDestroyView()
    }

    companion object {
        private const val KEY_SOURCE = "source"
        const val SOURCE_CASH = "cash"
        const val SOURCE_APP = "app"

        @JvmStatic
        fun newInstanceCash(): CashPageFinishDetentionDialogFragment = newInstance(SOURCE_CASH)

        @JvmStatic
        fun newInstanceApp(): CashPageFinishDetentionDialogFragment = newInstance(SOURCE_APP)

        /**
         * Each factory creates a fresh Bundle that holds only the source.
         */
        private fun newInstance(source: String): CashPageFinishDetentionDialogFragment {
            val dialog = CashPageFinishDetentionDialogFragment()
            dialog.arguments = Bundle().apply { putString(KEY_SOURCE, source) }
            return dialog
        }
    }
}
