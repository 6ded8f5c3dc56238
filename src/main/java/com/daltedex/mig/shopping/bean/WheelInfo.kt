package com.daltedex.mig.shopping.bean

import androidx.annotation.Keep

/** The wheel: tickets held, plays left today, tickets per play and the prizes on it. */
@Keep
data class WheelInfo(
        val ticket_count: Int = 0,
        val left_times: Int = 0,
        val cost: Int = 0,
        val prizes: List<Prize>? = null
) {
    @Keep
    data class Prize(
            val id: Int = 0,
            val title: String? = null
    )
}
