package com.daltedex.mig.shopping.utils

import com.daltedex.mig.shopping.ShoppingManager
import org.json.JSONObject

object UsageUtils {

    const val PATH = "path_mig_shopping"

    /** Sends {"event": event, key: value..} to the host's usageByJson; a null value is sent as "". */
    fun record(event: String, vararg kv: Pair<String, Any?>) {
        val json = JSONObject()
        json.put("event", event)
        for ((key, value) in kv) {
            json.put(key, value ?: "")
        }
        ShoppingManager.getShoppingInterface()?.usageByJson(PATH, json.toString())
    }
}
