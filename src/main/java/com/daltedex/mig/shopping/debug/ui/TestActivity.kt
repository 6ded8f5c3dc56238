/*
 * A debug screen that changes the test settings held in TestController and, for the token,
 * re-initialises networking through ShoppingManager. The token button stores any typed token,
 * flips the dev-token flag and calls initNetwork with the stored token. The environment button
 * only flips mIsPreEnv and shows a toast. The log button turns on SLogUtils debug output, and the
 * other button opens EzListActivity. Both labels are set from the flags at startup and again after
 * each toggle.
 */
package com.daltedex.mig.shopping.debug.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import com.daltedex.mig.shopping.R
import com.daltedex.mig.shopping.ShoppingManager
import com.daltedex.mig.shopping.debug.model.TestController
import com.daltedex.mig.shopping.ui.base.BaseActivity
import com.daltedex.mig.shopping.utils.SLogUtils

class TestActivity : BaseActivity() {

    private var etToken: EditText? = null
    private var btnToken: Button? = null
    private var btnPreEnv: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shopping_activity_test)

        etToken = findViewById<EditText>(R.id.et_token)
        btnToken = findViewById<Button>(R.id.btn_token)
        btnPreEnv = findViewById<Button>(R.id.btn_pre_env)
        refreshBtnText()
        refreshBtnPreText()

        // A non-empty input replaces the stored token. isDevToken flips on every tap, even when
        // the field is empty, so the label can change while the token stays the same.
        btnToken?.setOnClickListener {
            val input = etToken?.text?.toString()
            if (!TextUtils.isEmpty(input)) {
                TestController.token = etToken?.text?.toString()!!
            }

            TestController.isDevToken = !TestController.isDevToken
            refreshBtnText()

            ShoppingManager.initNetwork(TestController.token, true, TestNetCallBack(this@TestActivity))
        }

        findViewById<Button>(R.id.btn_ez)?.setOnClickListener {
            startActivity(Intent(this, EzListActivity::class.java))
        }

        findViewById<Button>(R.id.btn_log)?.setOnClickListener {
            SLogUtils.setDebug(true)
        }

        // Unlike the token button, this handler never calls initNetwork, so the running network
        // setup is left as it was.
        btnPreEnv?.setOnClickListener {
            TestController.mIsPreEnv = !TestController.mIsPreEnv
            refreshBtnPreText()
            runOnUiThread {
                ShoppingManager.getShoppingInterface()?.showToast(this@TestActivity, "重启APP进入即可生效")
            }

        }
    }


    /**
     * The label reads the shared flag and not a local copy, so it stays correct however often the
     * button is toggled.
     */
    fun refreshBtnText() {
        btnToken?.text = if (TestController.isDevToken) {
            "目前是测试token"
        } else {
            "目前是正式token"
        }

    }

    fun refreshBtnPreText() {
        btnPreEnv?.text = if (TestController.mIsPreEnv) {
            "目前是预发布环境"
        } else {
            "目前是正式环境"
        }

    }
}
