package com.daltedex.mig.shopping.bean

import androidx.annotation.Keep

/** Mall settings: the mall URL, the app key (app_id) and the ad zone (pid). */
@Keep
data class ConfigPro(
        val url: String? = null,
        val app_id: String = "",
        val pid: String = ""
)
