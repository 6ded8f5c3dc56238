package com.daltedex.module_pixelpaint.commercial.ads

/**
 * The invite entry rule (remote param "invite_new_rule"): the invite page url, the daily limit (day)
 * and the lifetime limit (life) of invites.
 */
data class InviteNewConfig(val url: String = "", val day: Int = 0, val life: Int = 0) {
    companion object {
        /** No url and no allowance: the entry stays hidden until a rule arrives. */
        @JvmStatic
        fun getDefault(): InviteNewConfig = InviteNewConfig()
    }
}
