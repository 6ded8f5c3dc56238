/*
 * A text view that rewrites text colors into a color state list built by createColorStateList from
 * the given color and a copy whose alpha is set to ALPHA_70 (178). A supplied ColorStateList is
 * kept unchanged only when it gives the pressed state its own non-zero color that differs from the
 * default.
 */
package com.daltedex.smartdialer.framework.widget.funny

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.ColorUtils
import com.daltedex.smartdialer.framework.widget.funny.FunnyWidget.Constant.ALPHA_70
import com.game.matrix_crazygame.R

class FunnyTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    override fun setTextColor(color: Int) {
        // For example, opaque black 0xFF000000 becomes 0xB2000000, since 178 is 0xB2.
        val dimmedColor = ColorUtils.setAlphaComponent(color, ALPHA_70)
        super.setTextColor(com.daltedex.dialer.base.ColorUtils.createColorStateList(color, dimmedColor, dimmedColor))
    }

    override fun setTextColor(colors: ColorStateList?) {
        if (null == colors) {
            super.setTextColor(colors)
        } else {
            // A result of 0 means no entry matched the pressed state. That case, and a pressed
            // color equal to the default, both count as having no distinct pressed color.
            val pressedOrFocusedColor = colors.getColorForState(FunnyWidget.State.PRESSED_STATE_SET, 0)
            val defaultColor = colors.defaultColor
            if (0 != pressedOrFocusedColor && (defaultColor != pressedOrFocusedColor)) {
                super.setTextColor(colors)
                return
            }
            // Only the default color is kept; colors the list gave to other states are dropped.
            val dimmedColor = ColorUtils.setAlphaComponent(defaultColor, ALPHA_70)
            super.setTextColor(com.daltedex.dialer.base.ColorUtils.createColorStateList(
                defaultColor, dimmedColor, dimmedColor))
        }
    }

    @SuppressLint("CustomViewStyleable")
    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        if (null == attrs) {
            return
        }
        val array = getContext().obtainStyledAttributes(attrs, R.styleable.FunnyWidget)
        try {

        } finally {
            array.recycle()
        }
    }
}
