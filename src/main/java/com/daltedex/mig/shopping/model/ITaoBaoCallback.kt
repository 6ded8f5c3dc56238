package com.daltedex.mig.shopping.model

/**
 * Result of the Taobao authorization: loginSuccess(openId, authorized, nick) or
 * loginFail(code, authorized, message).
 */
interface ITaoBaoCallback {
    fun loginFail(s: String?, b: Boolean, s1: String?)

    fun loginSuccess(s: String?, b: Boolean, s1: String?)
}
