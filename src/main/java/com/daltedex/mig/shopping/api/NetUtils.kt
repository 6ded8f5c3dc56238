package com.daltedex.mig.shopping.api

import com.daltedex.dialer.base.baseutil.BaseUtil

object NetUtils {

    private const val RELEASE_HOST = "https://api.service.example/"

    /** Base URL of the mall API: the debug server when one is set, else the release host. */
    val host: String
        get() {
            if (BaseUtil.getAdapter().isDebugServer()) {
                val config = BaseUtil.getRequestConfig()
                return "http://" + config.debugServer + ":" + config.debugPort + "/"
            }
            return RELEASE_HOST
        }
}
