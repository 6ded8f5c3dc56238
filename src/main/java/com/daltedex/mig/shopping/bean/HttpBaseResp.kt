/*
 * Envelope of mall API answers; err_code defaults to 0, where BaseHttpRepose defaults to -1.
 */
package com.daltedex.mig.shopping.bean

import androidx.annotation.Keep

@Keep
data class HttpBaseResp<T>(
        val err_code: Int = 0,
        val msg: String? = null,
        val data: T? = null
)
