/*
 * Decides whether to show one of two retention dialogs and keeps the counters and flags they read.
 * ticketCount and leftTimes live only in memory. The other values are read from and written to
 * KvUtils on every access, and some use keys prefixed with DateUtils.todayDate, so each new prefix
 * starts from its default. Each check returns null when the activity is finishing or a condition
 * fails; otherwise it adds the dialog with no container, clears its flag and returns the dialog.
 */
package com.daltedex.mig.shopping.wheelpan.model

import androidx.fragment.app.FragmentActivity

import com.daltedex.mig.shopping.utils.DateUtils
import com.daltedex.mig.shopping.utils.KvUtils
import com.daltedex.mig.shopping.utils.ShoppingABTest
import com.daltedex.mig.shopping.wheelpan.dialog.CashPageFinishDetentionDialogFragment

object WheelPanController {

    var ticketCount: Int = 0

    var leftTimes: Int = 0

    /**
     * Stored under a date-prefixed key, so it reads 1 until it is written for the current date.
     */
    var everydayTimes: Int
        get() = KvUtils.getKeyInt(DateUtils.todayDate + KET_EVERYDAY_TIMES, 1)
        set(value) = KvUtils.setKeyInt(DateUtils.todayDate + KET_EVERYDAY_TIMES, value)


    var enterWheelPan: Boolean
        get() = KvUtils.getKeyBoolean(KET_ENTER_WHEEL_PAN, false)
        set(value) = KvUtils.setKeyBoolean(KET_ENTER_WHEEL_PAN, value)

    /**
     * Date-prefixed with a default of true: once cleared, the cash dialog stays off until the
     * prefix changes.
     */
    private var enableCashDetentionDialog: Boolean
        get() = KvUtils.getKeyBoolean(DateUtils.todayDate + KET_CASH_DETENTION_EVERYDAY_TIMES, true)
        set(value) = KvUtils.setKeyBoolean(DateUtils.todayDate + KET_CASH_DETENTION_EVERYDAY_TIMES, value)

    /**
     * Not date-prefixed, so once it is cleared it stays false in storage.
     */
    private var enableAppExitDetentionDialog: Boolean
        get() = KvUtils.getKeyBoolean(KET_APP_EXIT_DETENTION_EVERYDAY_TIMES, true)
        set(value) = KvUtils.setKeyBoolean(KET_APP_EXIT_DETENTION_EVERYDAY_TIMES, value)


    private const val KET_EVERYDAY_TIMES = "ket_everyday_times"
    private const val KET_ENTER_WHEEL_PAN = "ket_enter_wheel_pan"
    private const val KET_CASH_DETENTION_EVERYDAY_TIMES = "ket_cash_detention_everyday_times"
    private const val KET_APP_EXIT_DETENTION_EVERYDAY_TIMES = "ket_app_exit_detention_everyday_times"


    /**
     * 检查是否需要显示开现金的挽留窗
     */
    fun enableShowCashDetentionDialog(activity: FragmentActivity, ticketCount: Int): CashPageFinishDetentionDialogFragment? {
        if (activity.isFinishing) {
            return null
        }
        // The ticketCount parameter shadows the property. For example, leftTimes 2 with
        // ticketCount 11 passes, while ticketCount 10 or leftTimes 0 returns null.
        return if (ShoppingABTest.enableCashDetentionDialog()
                && !(leftTimes <= 0 || ticketCount <= 10) && enableCashDetentionDialog) {
            val dialog = CashPageFinishDetentionDialogFragment.newInstanceCash()
            activity.supportFragmentManager.beginTransaction().add(dialog, "cash_exit_remain").commitAllowingStateLoss()
            enableCashDetentionDialog = false
            dialog
        } else {
            null
        }
    }

    /**
     * 检查是否要显示退出APP的挽留窗
     */
    fun enableShowAppExitDetentionDialog(activity: FragmentActivity, ticketCount: Int): CashPageFinishDetentionDialogFragment? {
        if (activity.isFinishing) {
            return null
        }
        // Requires enterWheelPan to be false and ticketCount to be above 10, so 10 itself returns
        // null.
        return if (ShoppingABTest.enableAppExitDetentionDialog() &&
                !enterWheelPan &&
                ticketCount > 10 && enableAppExitDetentionDialog) {
            val dialog = CashPageFinishDetentionDialogFragment.newInstanceApp()
            activity.supportFragmentManager.beginTransaction().add(dialog, "app_exit_remain").commitAllowingStateLoss()
            enableAppExitDetentionDialog = false
            dialog
        } else {
            null
        }
    }

}
