package com.daltedex.mig.shopping.utils

import com.daltedex.module_pixelpaint.EzParamUtils

/**
 * Experiment switches of the shopping module: each is on when its experiment parameter is "1".
 */
object ShoppingABTest {
    private const val PARAM_NEW_UI = "shopping_new_ui"
    private const val PARAM_WHEEL_PAN_HAS_PDD = "shopping_wheel_pan_has_pdd"
    private const val PARAM_CASH_DETENTION_DIALOG = "shopping_cash_detention_dialog"
    private const val PARAM_APP_EXIT_DETENTION_DIALOG = "shopping_app_exit_detention_dialog"
    private const val PARAM_MINE_PAGE_ANIM_ENTER = "shopping_mine_page_anim_enter"
    private const val PARAM_LOGIN_WHEEL_ENTER = "shopping_login_wheel_enter"

    private fun isOn(param: String): Boolean = "1" == EzParamUtils.getStringValue(param, "0")

    fun enableNewUi(): Boolean = isOn(PARAM_NEW_UI)

    fun enableWheelPanHasPDD(): Boolean = isOn(PARAM_WHEEL_PAN_HAS_PDD)

    fun enableCashDetentionDialog(): Boolean = isOn(PARAM_CASH_DETENTION_DIALOG)

    fun enableAppExitDetentionDialog(): Boolean = isOn(PARAM_APP_EXIT_DETENTION_DIALOG)

    fun enableMinePageAnimEnter(): Boolean = isOn(PARAM_MINE_PAGE_ANIM_ENTER)

    fun enableLoginWheelEnter(): Boolean = isOn(PARAM_LOGIN_WHEEL_ENTER)
}
