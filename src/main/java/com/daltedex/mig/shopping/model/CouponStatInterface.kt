package com.daltedex.mig.shopping.model

import android.view.View

/** Told when the host accepts a touch on a view given to ShoppingInterface.setOnTouchListener. */
interface CouponStatInterface {
    fun onSuc(view: View, tag: Int)
}
