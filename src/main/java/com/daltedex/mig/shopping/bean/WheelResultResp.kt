package com.daltedex.mig.shopping.bean

import androidx.annotation.Keep

/** One play: the prize won (pid and url of a goods coupon, if any) and the counts after it. */
@Keep
data class WheelResultResp(
        val prize_id: Int = 0,
        val title: String? = null,
        val pid: String? = null,
        val url: String? = null,
        val ticket_count: Int = 0,
        val left_times: Int = 0
)
