/*
 * A button that swaps its plain background for a state-list drawable built by
 * FunnyWidgetUtil.getStateListDrawable from that background and the XML funnyMode. The background
 * setters hand color and FunnyGradientDrawable backgrounds to setResource, which stores a resource
 * or drawable id in funny_widget_resource_id_tag (the key BitmapCache reads) and then calls apply.
 * apply does nothing until the first pre-draw after attach sets isInitialized. setResource(resId)
 * calls doApply directly, so an XML funnySrc is wrapped during construction. From that first
 * pre-draw on, setBackground only takes state-list, color or FunnyGradientDrawable backgrounds.
 */
package com.daltedex.smartdialer.framework.widget.funny

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton
import com.daltedex.base.tplog.TLog
import com.daltedex.smartdialer.framework.widget.funny.drawable.FunnyGradientDrawable
import com.game.matrix_crazygame.R
import com.daltedex.module_pixelpaint.util.ValueOf

class FunnyButton : AppCompatButton {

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
     * Turns true on the first pre-draw after attach and is never reset; until then apply is
     * skipped and setBackground takes any drawable.
     */
    var isInitialized = false
    /**
     * Read from funnyMode before funnySrc is applied, because doApply passes it to
     * getStateListDrawable.
     */
    private var mode = 0
    private var resourceId = 0
    /**
     * While true, setBackground passes the drawable a resource inflates straight to the
     * superclass, skipping the type checks.
     */
    private var settingResource = false

    private fun apply() {
        if (!isInitialized) return
        doApply()
    }

    private fun doApply() {
        val bg = background
        // A state list is kept as it is, which also stops an already wrapped background from being
        // wrapped again on a later apply.
        if (bg is StateListDrawable) return
        if (bg is FunnyGradientDrawable) {
            if (!bg.isNeedBitmap) return
        }
        // Without the id tag the background stays unwrapped and only a log line is written.
        if (bg is FunnyGradientDrawable && getTag(R.id.funny_widget_resource_id_tag) == null) {
            // TinyGradientDrawable，需要用户调用setResource(resId: Int)设置图片
            TLog.d(javaClass.simpleName, "先调用 setResource(background: TinyGradientDrawable?) 设置Resource")
        } else if (bg != null) {
            // 设置状态背景
            super.setBackground(FunnyWidgetUtil.getStateListDrawable(this, bg, mode))
        }
    }

    fun setResource(background: Drawable?) {
        // Calls the superclass directly so the overridden setBackground does not send the drawable
        // back here.
        super.setBackground(background)
        if (background is StateListDrawable) return
        else if (background is ColorDrawable) apply()
        else if (background is FunnyGradientDrawable) {
            val drawable = background
            if (drawable.isNeedBitmap) {
                // A zero id is replaced by the sum of the parent's id and this view's id. For
                // example, parent id 10 and view id 5 give 15.
                if (0L == drawable.drawableId()) {
                    TLog.d(javaClass.simpleName,
                            "建议给TinyGradientDrawable指定drawableId，" +
                            "drawableId为你认为同类型同大小的drawable的任意long型数字")
                    drawable.drawableId(ValueOf.toLong(((parent as ViewGroup?)?.id ?: 0) + id))
                }
                // The tag is what BitmapCache keys on, so views that share a drawableId share
                // cached bitmaps of the same size.
                setTag(R.id.funny_widget_resource_id_tag,
                        ValueOf.toLong(drawable.drawableId()))
                apply()
            }
        } else throw IllegalArgumentException("必须设置为FunnyDrawable")
    }

    fun setResource(@DrawableRes resId: Int) {
        resourceId = resId
        settingResource = true
        // View.setBackgroundResource calls setBackground, so the flag has to be set before this
        // call and cleared after it.
        super.setBackgroundResource(resId)
        settingResource = false
        if (0 == resId) throw IllegalArgumentException("建议给TinyGradientDrawable指定drawableId，drawableId为你认为同类型同大小的drawable的任意long型数字")
        setTag(R.id.funny_widget_resource_id_tag, ValueOf.toLong(resourceId))
        // doApply, not apply, so the wrap also happens before the first pre-draw, as it does when
        // init runs from the constructor.
        doApply()
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        if (isInitialized) apply()
    }

    override fun setBackground(background: Drawable?) {
        // Until the first pre-draw, any drawable is accepted, including one the superclass
        // constructor sets from XML, and so is any drawable of a resource set through
        // setBackgroundResource or setResource(resId). After that, only the listed types are
        // allowed and anything else throws.
        if (!isInitialized || settingResource) super.setBackground(background)
        else if (background is StateListDrawable) super.setBackground(background)
        else if (background is ColorDrawable) setResource(background)
        else if (background is FunnyGradientDrawable) setResource(background)
        // 未设置StateBackground，且设置了Drawable
        else throw IllegalArgumentException("setBackground为xml drawable时，必须使用TinyGradientDrawable，或使用setBackgroundResource(resId: Int)")
    }

    override fun setBackgroundResource(resId: Int) {
        settingResource = true
        super.setBackgroundResource(resId)
        settingResource = false
        setTag(R.id.funny_widget_resource_id_tag, ValueOf.toLong(resId))
        // Before the first pre-draw only the tag is recorded; the pre-draw listener wraps the
        // background later.
        if (isInitialized) apply()
    }

    @SuppressLint("CustomViewStyleable")
    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        if (null != attrs) {
            val array = getContext().obtainStyledAttributes(attrs, R.styleable.FunnyWidget)
            try {
                mode = array.getInteger(R.styleable.FunnyWidget_funnyMode, 0)
                resourceId = array.getResourceId(R.styleable.FunnyWidget_funnySrc, 0)
                if (0 != resourceId) {
                    setResource(resourceId)
                }
            } finally {
                array.recycle()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Every attach adds a one-shot listener that removes itself, so apply runs once per attach
        // at the first frame.
        viewTreeObserver.addOnPreDrawListener(object :
                ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                viewTreeObserver.removeOnPreDrawListener(this)
                isInitialized = true
                apply()
                return true
            }
        })
    }
}
