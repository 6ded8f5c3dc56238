/*
 * A fluent builder: each setter stores one value and returns the builder, and apply() turns the
 * stored values into one FunnyGradientDrawable. Gradient colours take precedence over a colour
 * state list, which takes precedence over the plain colour.
 */
package com.daltedex.smartdialer.framework.widget.funny.drawable

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.graphics.ColorUtils
import com.daltedex.smartdialer.framework.widget.funny.FunnyWidget.Constant.ALPHA_70

/** Builds a FunnyGradientDrawable: a plain colour gets a dimmed pressed/focused/disabled state. */
class FunnyDrawableBuilder private constructor() {
    private var color = 0
    private var cornerRadius = 0f
    private var drawableId = 0
    private var colorStateList: ColorStateList? = null
    private var gradientType = GradientDrawable.LINEAR_GRADIENT
    private var gradientColors: IntArray? = null
    private var gradientOrientation = GradientDrawable.Orientation.TOP_BOTTOM

    fun color(color: Int) = apply { this.color = color }

    fun cornerRadius(radius: Number) = apply { cornerRadius = radius.toFloat() }

    fun drawableId(id: Int) = apply { drawableId = id }

    fun colorStateList(colors: ColorStateList) = apply { colorStateList = colors }

    fun gradientType(type: Int) = apply { gradientType = type }

    fun gradientColors(colors: IntArray) = apply { gradientColors = colors }

    fun gradientOrientation(orientation: GradientDrawable.Orientation) = apply { gradientOrientation = orientation }

    /**
     * This no-argument apply() is the build step; the setters' apply { } with a lambda is Kotlin's
     * scope function, not this method.
     */
    fun apply(): Drawable {
        val drawable = FunnyGradientDrawable()
        drawable.cornerRadius = cornerRadius
        // Widened to Long for the drawable's bitmap cache key; it stays 0 when drawableId was
        // never called.
        drawable.drawableId(drawableId.toLong())
        val colors = gradientColors
        when {
            colors != null -> {
                drawable.gradientType = gradientType
                drawable.colors = colors
                drawable.orientation = gradientOrientation
                // A gradient cannot carry per-state colours, so the drawable is flagged to have
                // its states drawn from bitmaps.
                drawable.isNeedBitmap = true
            }
            colorStateList != null -> drawable.color = colorStateList
            else -> {
                // Keeps the RGB and sets the alpha to ALPHA_70: opaque red 0xFFFF0000 becomes red
                // at ALPHA_70. The list gets the plain colour first and this dimmed colour in the
                // other three slots.
                val dimmed = ColorUtils.setAlphaComponent(color, ALPHA_70)
                drawable.color = com.daltedex.dialer.base.ColorUtils.createColorStateList(color, dimmed, dimmed, dimmed)
            }
        }
        return drawable
    }

    companion object {
        @JvmStatic
        fun get() = FunnyDrawableBuilder()
    }
}
