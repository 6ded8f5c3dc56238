package com.daltedex.mig.shopping.bean

import androidx.annotation.Keep

/** Answer of the wheel API; err_code 0 is success. */
@Keep
data class BaseHttpRepose<T>(
        val err_code: Int = -1,
        val msg: String? = null,
        val data: T? = null
) {
    fun isSuccess(): Boolean = err_code == 0
}
