package com.daltedex.mig.shopping.debug.ui

import android.widget.Toast
import com.daltedex.mig.shopping.ShoppingManager
import com.daltedex.mig.shopping.debug.model.RequestNetCallBack

/** Tells the debug page's user whether the config request with the chosen token worked. */
class TestNetCallBack(private val activity: TestActivity) : RequestNetCallBack {

    override fun success() {
        show("配置请求成功: " + (ShoppingManager.mConfigInfo?.url ?: ""))
    }

    override fun fail() {
        show("配置请求失败")
    }

    private fun show(msg: String) {
        activity.runOnUiThread {
            if (!activity.isFinishing) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
