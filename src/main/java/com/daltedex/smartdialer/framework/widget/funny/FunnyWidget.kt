/*
 * Shared constants and two process-wide LRU caches for the funny widgets. BitmapCache keys bitmaps
 * on a view's funny_widget_resource_id_tag plus a type string and a size, so views with the same
 * tag share entries. SourceCache keys drawables on a bitmap's hashCode and a size. Both caches
 * hold weak references, so a lookup returns null once the object has been collected. State holds
 * state sets in which a negative attribute means that state must be off.
 */
package com.daltedex.smartdialer.framework.widget.funny

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.LruCache
import android.view.View
import com.game.matrix_crazygame.R
import java.lang.ref.WeakReference

class FunnyWidget {
    object BitmapCache {
        /**
         * Size is counted per entry by default, so at most 30 keys are kept and the least recently
         * used key is evicted first.
         */
        private val bitmapCaches = LruCache<String, WeakReference<Bitmap>>(30)
        fun pushCache(width: Int, height: Int, source: View, type: String, bitmap: Bitmap) {
            // Views without the id tag are never cached, and getCache returns null for them.
            if (null == source.getTag(R.id.funny_widget_resource_id_tag)) return
            // Example key: tag 15, type "bg" and size 100x40 give "15_bg_100_40".
            bitmapCaches.put(
                "${source.getTag(R.id.funny_widget_resource_id_tag)}_${type}_${width}_${height}",
                WeakReference(bitmap)
            )
        }

        fun getCache(width: Int, height: Int, source: View, type: String): Bitmap? {
            if (null == source.getTag(R.id.funny_widget_resource_id_tag)) return null
            val bitmapWR = bitmapCaches.get("${source.getTag(R.id.funny_widget_resource_id_tag)}_${type}_${width}_${height}")
            return bitmapWR?.get()
        }
    }

    object SourceCache {
        private val sourceCaches = LruCache<String, WeakReference<Drawable>>(30)
        fun pushCache(width: Int, height: Int, source: Bitmap, drawable: Drawable) {
            // Two bitmaps with the same hashCode and size share one slot.
            sourceCaches.put("${source.hashCode()}_${width}_${height}", WeakReference(drawable))
        }

        fun getCache(width: Int, height: Int, source: Bitmap): Drawable? {
            val drawableWR = sourceCaches.get("${source.hashCode()}_${width}_${height}")
            return drawableWR?.get()
        }
    }

    object Constant {
        /**
         * 26 of 255 is about 10 percent alpha.
         */
        const val ALPHA_10 = 26
        /**
         * Integer math gives 17850 / 100 = 178.
         */
        const val ALPHA_70 = 70 * 255 / 100
    }

    object State {
        val DISABLED_STATE_SET = intArrayOf(-android.R.attr.state_enabled)
        val FOCUSED_STATE_SET = intArrayOf(android.R.attr.state_focused)
        val ACTIVATED_STATE_SET = intArrayOf(android.R.attr.state_activated)
        val PRESSED_STATE_SET = intArrayOf(android.R.attr.state_pressed)
        val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
        val SELECTED_STATE_SET = intArrayOf(android.R.attr.state_selected)
        val NOT_PRESSED_OR_FOCUSED_STATE_SET =
            intArrayOf(-android.R.attr.state_pressed, -android.R.attr.state_focused)
        /**
         * An empty set matches any state.
         */
        val EMPTY_STATE_SET = intArrayOf()
    }
}
