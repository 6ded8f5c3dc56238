/*
 * Maps the Baichuan login callback onto ITaoBaoCallback. Success reports authorized true with the
 * open id and nick; failure reports authorized false with the numeric code turned into a string.
 */
package com.daltedex.mig.shopping.taobao

import android.app.Activity
import com.alibaba.alibclogin.AlibcLogin
import com.alibaba.alibclogin.AlibcLoginCallback
import com.daltedex.mig.shopping.model.ITaoBaoCallback

/**
 * Taobao authorization through the Baichuan login; its outcome is handed to the callback.
 */
object TaoBaoUtils {

    fun goTaobaoAuth(activity: Activity?, callback: ITaoBaoCallback) {
        AlibcLogin.getInstance().showLogin(object : AlibcLoginCallback {
            override fun onSuccess(loginResult: Int, openId: String?, userNick: String?) {
                callback.loginSuccess(openId, true, userNick)
            }

            override fun onFailure(code: Int, msg: String?) {
                callback.loginFail(code.toString(), false, msg)
            }
        })
    }
}
