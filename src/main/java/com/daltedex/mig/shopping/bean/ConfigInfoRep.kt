package com.daltedex.mig.shopping.bean

import androidx.annotation.Keep

/** Payload of the config request: {"scene":{"main":{..}}}. */
@Keep
data class ConfigInfoRep(
        val scene: ConfigInfoMain? = null
)
