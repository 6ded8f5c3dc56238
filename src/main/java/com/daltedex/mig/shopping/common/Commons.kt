/*
 * Shared string constants: extra keys for a weixin program's success flag and error message, and
 * source tags for shopping flows.
 */
package com.daltedex.mig.shopping.common

object Commons {
    /**
     * Extras
     */
    const val EXTRA_WEIXIN_PROGRAM_SUCCESS = "extra_weixin_program_success"
    const val EXTRA_WEIXIN_PROGRAM_ERRMSG = "extra_weixin_program_errmsg"

    /**
     * Sources
     */
    const val SOURCE_SHOPPING = "shopping"
    const val SOURCE_COUPON_CENTER = "coupon_center"
    const val SOURCE_WHEEL_PAN_PAGE = "wheel_pan_page"


}
