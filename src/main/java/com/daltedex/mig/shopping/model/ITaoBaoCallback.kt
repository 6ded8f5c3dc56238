package com.daltedex.mig.shopping.model

/**
 * Result of the Taobao authorization: loginSuccess(openId, authorized, nick) or
 * loginFail(code, authorized, message).
 */
interface ITaoBaoCallback {
    fun loginFail(code: String?, authorized: Boolean, message: String?)

    fun loginSuccess(openId: String?, authorized: Boolean, nick: String?)
}
