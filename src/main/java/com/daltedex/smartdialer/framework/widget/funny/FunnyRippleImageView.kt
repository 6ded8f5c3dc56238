/*
 * A frame that stacks an ImageView under a full-size transparent cover view whose TinyDrawable
 * background draws a black ripple at ALPHA_10 alpha. Click listeners set after construction go to
 * the cover, and image setters go to the inner ImageView. The XML attributes funnySrc and
 * funnyScaleType set the initial image and scale type. isInitialized turns true on the first
 * pre-draw after attach, and from then on image changes also call apply.
 */
package com.daltedex.smartdialer.framework.widget.funny

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.graphics.ColorUtils
import com.daltedex.smartdialer.framework.widget.funny.FunnyWidget.Constant.ALPHA_10
import com.daltedex.smartdialer.framework.widget.tinydrawable.TinyDrawable
import com.game.matrix_crazygame.R

class FunnyRippleImageView : FrameLayout {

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

    /**
     * Set in init, so it is ready once any constructor returns; the base constructor runs before
     * it exists.
     */
    lateinit var imageView: ImageView
    /**
     * Added after imageView, so it is drawn on top and gets touches first.
     */
    lateinit var cover: View

    override fun setOnClickListener(l: OnClickListener?) {
        // Clicks go to the cover because it lies above the image and is the view that draws the
        // ripple. A click handler from XML comes from the base constructor before the cover
        // exists, and stays on this frame.
        if (::cover.isInitialized) cover.setOnClickListener(l) else super.setOnClickListener(l)
    }

    /**
     * False until the first pre-draw after attach, and never reset afterwards.
     */
    var isInitialized = false
    private var resourceId = 0

    fun setImageResource(resId: Int) {
        imageView.setImageResource(resId)
        if (isInitialized) {
            apply(context)
        }
    }

    fun setImageDrawable(drawable: Drawable?) {
        imageView.setImageDrawable(drawable)
        if (isInitialized) {
            apply(context)
        }
    }

    private fun apply(context: Context) {
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // 初始化
        imageView = ImageView(context)
        cover = View(context)
        // The transparent base color lets the image show through, and the ripple is black at alpha
        // 26 of 255.
        cover.background = TinyDrawable.get().color(Color.TRANSPARENT)
            .rippleColor(ColorUtils.setAlphaComponent(Color.BLACK, ALPHA_10))
            .apply()

        // add view
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // 获取属性
        if (null != attrs) {
            val array = getContext().obtainStyledAttributes(attrs, R.styleable.FunnyWidget)
            try {
                resourceId = array.getResourceId(R.styleable.FunnyWidget_funnySrc, 0)
                if (0 != resourceId) {
                    setImageResource(resourceId)
                }

                // The value is an index into sScaleTypeArray: the default 6 gives CENTER_CROP, 1
                // gives FIT_XY, and a negative value keeps the ImageView's own scale type.
                array.getInt(R.styleable.FunnyWidget_funnyScaleType, 6).let {
                    if (it >= 0) {
                        imageView.scaleType = sScaleTypeArray[it]
                    }
                }
            } finally {
                array.recycle()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                viewTreeObserver.removeOnPreDrawListener(this)
                isInitialized = true
                apply(context)
                return true
            }
        })
    }

    /**
     * Property initializers run right after the super constructor returns, so this array is filled
     * before the constructor bodies call init.
     */
    private val sScaleTypeArray = arrayOf(
        ImageView.ScaleType.MATRIX,
        ImageView.ScaleType.FIT_XY,
        ImageView.ScaleType.FIT_START,
        ImageView.ScaleType.FIT_CENTER,
        ImageView.ScaleType.FIT_END,
        ImageView.ScaleType.CENTER,
        ImageView.ScaleType.CENTER_CROP,
        ImageView.ScaleType.CENTER_INSIDE
    )
}
