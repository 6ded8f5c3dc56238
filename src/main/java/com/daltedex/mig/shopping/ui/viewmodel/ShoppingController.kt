package com.daltedex.mig.shopping.ui.viewmodel

import android.text.TextUtils
import com.daltedex.mig.shopping.ShoppingManager

object ShoppingController {

    /** True while no mall config with a URL has arrived, so the config is asked again. */
    fun needRequestNet(): Boolean = TextUtils.isEmpty(ShoppingManager.mConfigInfo?.url)
}
