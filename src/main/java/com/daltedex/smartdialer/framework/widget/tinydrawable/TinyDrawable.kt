/*
 * A fluent builder whose apply() puts the colour under a ripple of rippleColor. Both colours
 * default to transparent, so an unset builder draws nothing visible.
 */
package com.daltedex.smartdialer.framework.widget.tinydrawable

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable

/** Builds a colour background that shows a ripple of rippleColor when touched. */
class TinyDrawable private constructor() {
    private var color = Color.TRANSPARENT
    private var rippleColor = Color.TRANSPARENT

    fun color(color: Int) = apply { this.color = color }

    fun rippleColor(color: Int) = apply { rippleColor = color }

    /**
     * The white ColorDrawable is the ripple's mask; only its opaque area matters, so the ripple
     * may cover the whole bounds.
     */
    fun apply(): Drawable = RippleDrawable(ColorStateList.valueOf(rippleColor), ColorDrawable(color), ColorDrawable(Color.WHITE))

    companion object {
        @JvmStatic
        fun get() = TinyDrawable()
    }
}
