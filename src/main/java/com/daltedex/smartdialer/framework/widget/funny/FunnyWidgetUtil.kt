/*
 * Renders a background into per-state bitmaps, reusing cached bitmaps and drawables keyed by size,
 * view and state type. getStateListDrawable picks the bitmap size and gets the pressed and
 * disabled looks from variant. It then orders them in a StateListDrawable whose last entry is the
 * untouched background.
 */
package com.daltedex.smartdialer.framework.widget.funny

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import com.daltedex.smartdialer.framework.widget.funny.FunnyWidget.Constant.ALPHA_10
import com.daltedex.smartdialer.framework.widget.funny.FunnyWidget.Constant.ALPHA_70

/**
 * Draws a background's pressed and disabled looks into bitmaps of the view's size: mode 0 darkens
 * the pressed look with black at ALPHA_10, any other mode fades it to ALPHA_70; disabled is faded
 * to ALPHA_70. Bitmaps are kept in FunnyWidget.BitmapCache, their drawables in SourceCache.
 */
object FunnyWidgetUtil {

    @JvmStatic
    fun getStateListDrawable(view: View, background: Drawable, mode: Int): Drawable {
        // Before layout a view measures 0, so the background's intrinsic size is used instead, at
        // least 1 px; a shape whose intrinsic width is -1 gives a 1 px wide bitmap.
        val width = if (view.width > 0) view.width else maxOf(background.intrinsicWidth, 1)
        val height = if (view.height > 0) view.height else maxOf(background.intrinsicHeight, 1)
        val pressed = if (mode == 0) {
            variant(view, background, width, height, "pressed", 255, ALPHA_10)
        } else {
            variant(view, background, width, height, "pressed", ALPHA_70, 0)
        }
        val disabled = variant(view, background, width, height, "disabled", ALPHA_70, 0)
        // A StateListDrawable uses the first entry that matches, so disabled wins over pressed,
        // and the empty set placed last serves every other state.
        return StateListDrawable().apply {
            addState(FunnyWidget.State.DISABLED_STATE_SET, disabled)
            addState(FunnyWidget.State.PRESSED_STATE_SET, pressed)
            addState(FunnyWidget.State.FOCUSED_STATE_SET, pressed)
            addState(FunnyWidget.State.EMPTY_STATE_SET, background)
        }
    }

    private fun variant(view: View, background: Drawable, width: Int, height: Int, type: String,
                        alpha: Int, shade: Int): Drawable {
        val bitmap = FunnyWidget.BitmapCache.getCache(width, height, view, type)
            ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                val canvas = Canvas(it)
                // When the background has a constant state, a mutated copy is drawn, so setBounds
                // does not resize the original; otherwise the original itself is drawn.
                val source = background.constantState?.newDrawable()?.mutate() ?: background
                source.setBounds(0, 0, width, height)
                source.draw(canvas)
                if (shade > 0) {
                    // SRC_ATOP paints black only where the background has pixels, so shade
                    // ALPHA_10 darkens the pressed look while transparent corners stay clear.
                    canvas.drawColor(Color.argb(shade, 0, 0, 0), android.graphics.PorterDuff.Mode.SRC_ATOP)
                }
                if (alpha < 255) {
                    // DST_IN scales every drawn pixel's alpha by alpha/255, so ALPHA_70 fades the
                    // whole bitmap; at 255 the step is skipped because it would change nothing.
                    canvas.drawColor(Color.argb(alpha, 0, 0, 0), android.graphics.PorterDuff.Mode.DST_IN)
                }
                FunnyWidget.BitmapCache.pushCache(width, height, view, type, it)
            }
        // The drawable is cached per bitmap too, so repeat calls get the same BitmapDrawable
        // instead of wrapping the bitmap again.
        return FunnyWidget.SourceCache.getCache(width, height, bitmap)
            ?: BitmapDrawable(view.resources, bitmap).also {
                FunnyWidget.SourceCache.pushCache(width, height, bitmap, it)
            }
    }
}
