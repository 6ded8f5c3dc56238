/*
 * A Keep-annotated data holder wrapping a single ConfigPro in main.
 */
package com.daltedex.mig.shopping.bean

import androidx.annotation.Keep

@Keep
data class ConfigInfoMain(
        val main: ConfigPro
)
