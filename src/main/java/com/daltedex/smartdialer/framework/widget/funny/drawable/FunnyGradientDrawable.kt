package com.daltedex.smartdialer.framework.widget.funny.drawable

import android.graphics.drawable.GradientDrawable

/**
 * A GradientDrawable that FunnyButton wraps into a state list. Only a gradient, which can't carry
 * per-state colours, needs its states drawn from a bitmap; drawableId is the bitmap cache key.
 */
class FunnyGradientDrawable : GradientDrawable() {
    var isNeedBitmap = false
    private var drawableId = 0L

    fun drawableId(): Long = drawableId

    fun drawableId(id: Long) {
        drawableId = id
    }
}
