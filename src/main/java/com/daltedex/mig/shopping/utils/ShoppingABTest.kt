/*
 * Each enable function reads one experiment parameter through TestController.getEzLocalValue, with
 * "0" as the fallback, and is true only for the exact string "1".
 */
package com.daltedex.mig.shopping.utils

import com.daltedex.mig.shopping.debug.bean.EzAttr
import com.daltedex.mig.shopping.debug.model.TestController

/**
 * Experiment switches of the shopping module: each is on when its experiment parameter is "1".
 * The @EzAttr fields (named as the parameters) are listed by the debug page, whose local
 * overrides TestController.getEzLocalValue reads before the host's experiment value.
 */
object ShoppingABTest {
    private const val PARAM_NEW_UI = "shopping_new_ui"
    private const val PARAM_WHEEL_PAN_HAS_PDD = "shopping_wheel_pan_has_pdd"
    private const val PARAM_CASH_DETENTION_DIALOG = "shopping_cash_detention_dialog"
    private const val PARAM_APP_EXIT_DETENTION_DIALOG = "shopping_app_exit_detention_dialog"
    private const val PARAM_MINE_PAGE_ANIM_ENTER = "shopping_mine_page_anim_enter"
    private const val PARAM_LOGIN_WHEEL_ENTER = "shopping_login_wheel_enter"

    /**
     * params lists the values a debug row cycles through: "0", then "1", then back to "0". Nothing
     * in this object reads the fields directly.
     */
    @EzAttr(name = "新版大转盘", params = ["0", "1"])
    private val shopping_new_ui = "0"
    @EzAttr(name = "转盘支持微信", params = ["0", "1"])
    private val shopping_wheel_pan_has_pdd = "0"
    @EzAttr(name = "现金页挽留弹窗", params = ["0", "1"])
    private val shopping_cash_detention_dialog = "0"
    @EzAttr(name = "退出APP挽留弹窗", params = ["0", "1"])
    private val shopping_app_exit_detention_dialog = "0"
    @EzAttr(name = "我的页转盘入场动画", params = ["0", "1"])
    private val shopping_mine_page_anim_enter = "0"
    @EzAttr(name = "登录转盘入口", params = ["0", "1"])
    private val shopping_login_wheel_enter = "0"

    /**
     * Any other value, such as "true" or "01", counts as off.
     */
    private fun isOn(param: String): Boolean = "1" == TestController.getEzLocalValue(param, "0")

    fun enableNewUi(): Boolean = isOn(PARAM_NEW_UI)

    fun enableWheelPanHasPDD(): Boolean = isOn(PARAM_WHEEL_PAN_HAS_PDD)

    fun enableCashDetentionDialog(): Boolean = isOn(PARAM_CASH_DETENTION_DIALOG)

    fun enableAppExitDetentionDialog(): Boolean = isOn(PARAM_APP_EXIT_DETENTION_DIALOG)

    fun enableMinePageAnimEnter(): Boolean = isOn(PARAM_MINE_PAGE_ANIM_ENTER)

    fun enableLoginWheelEnter(): Boolean = isOn(PARAM_LOGIN_WHEEL_ENTER)
}
