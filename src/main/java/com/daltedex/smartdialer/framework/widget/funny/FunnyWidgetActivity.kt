/*
 * Builds a test screen of clickable views in which every click recolours the back view's
 * background tint at random, except the back view itself, which closes the screen through
 * onBackPressed. initWidget looks up each view by id with getView, and the ?.let guards skip any
 * view that lookup returns as null. btn1 to btn3 get drawables assembled through
 * FunnyDrawableBuilder chains, while btn4 gets a drawable resource id directly. The companion
 * start method opens the screen only when DaltedexUtils.isQaOrDev() returns true.
 */
package com.daltedex.smartdialer.framework.widget.funny

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.daltedex.dialer.base.ColorUtils
import com.daltedex.dialer.base.baseutil.BaseUtil
import com.daltedex.module_pixelpaint.util.DensityUtil
import com.daltedex.module_pixelpaint.util.RandomUtils
import com.daltedex.permission.utils.ResUtils
import com.daltedex.smartdialer.TPApplication
import com.daltedex.smartdialer.framework.activity.BasicActivity
import com.daltedex.smartdialer.framework.widget.funny.drawable.FunnyDrawableBuilder
import com.daltedex.smartdialer.utils.DaltedexUtils
import com.game.matrix_crazygame.R
import kotlin.jvm.JvmStatic

class FunnyWidgetActivity : BasicActivity() {
    private var spType: String? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_funny_widget
    }

    @SuppressLint("SetTextI18n")
    override fun initWidget() {
        getView<View?>(R.id.rippleImageView)?.let {
            it.setOnClickListener {
                test()
            }
        }
        getView<View?>(R.id.tv0)?.let {
            it.setOnClickListener {
                test()
            }
        }
        getView<View?>(R.id.tv1)?.let {
            it.setOnClickListener {
                test()
            }
        }
        getView<View?>(R.id.iv0)?.let {
            it.setOnClickListener {
                test()
            }
        }
        getView<View?>(R.id.iv1)?.let {
            it.setOnClickListener {
                test()
            }
        }
        getView<View?>(R.id.ib0)?.let {
            it.setOnClickListener {
                test()
            }
        }
        getView<View?>(R.id.ib1)?.let {
            it.setOnClickListener {
                test()
            }
        }
        // The back view is the one test recolours, so it is the only view here wired to leave
        // instead.
        getView<View?>(R.id.back)?.let {
            it.setOnClickListener {
                onBackPressed()
            }
        }

        getView<View?>(R.id.btn0)?.let {
            it.setOnClickListener {
                test()
            }
        }

        // A single theme colour with corners of 10dp, converted to pixels by DensityUtil, is
        // handed to the builder.
        getView<FunnyButton>(R.id.btn1)?.let {
            it.setResource(FunnyDrawableBuilder.get().color(ResUtils.getColor(R.color.themeColor)).
                    cornerRadius(DensityUtil.dp2px(10F)).apply())
            it.setOnClickListener {
                test()
            }
        }

        getView<FunnyButton>(R.id.btn2)?.let {
            // Requests a linear gradient running left to right from themeColor to red_900, with
            // the same 10dp corners, alongside the bg_button_upgrade drawable id.
            it.setResource(FunnyDrawableBuilder.get()
                .drawableId(R.drawable.bg_button_upgrade)
                .gradientType(GradientDrawable.LINEAR_GRADIENT)
                .gradientColors(intArrayOf(
                    ResUtils.getColor(R.color.themeColor),
                    ResUtils.getColor(R.color.red_900)
                ))
                .gradientOrientation(GradientDrawable.Orientation.LEFT_RIGHT)
                .cornerRadius(DensityUtil.dp2px(10F)).apply())
            it.setOnClickListener {
                test()
            }
        }


        getView<FunnyButton>(R.id.btn3)?.let {
            // Four colours go to ColorUtils.createColorStateList in the order shown, so reordering
            // them changes which colour maps to which state.
            it.setResource(FunnyDrawableBuilder.get()
                .drawableId(R.drawable.bg_btn_privacy_policy_guide)
                .colorStateList(ColorUtils.createColorStateList(
                    ResUtils.getColor(R.color.themeColor),
                    ResUtils.getColor(R.color.red_400),
                    ResUtils.getColor(R.color.red_400),
                    ResUtils.getColor(R.color.red_100)
                ))
                .cornerRadius(DensityUtil.dp2px(10F)).apply())
            it.setOnClickListener {
                test()
            }
        }


        getView<FunnyButton>(R.id.btn4)?.let {
            // This overload takes a plain drawable resource, with no builder options.
            it.setResource(R.drawable.bg_button_upgrade)
            it.setOnClickListener {
                test()
            }
        }

        getView<View?>(R.id.btn5)?.let {
            it.setOnClickListener {
                test()
            }
        }

        getView<View?>(R.id.btn6)?.let {
            it.setOnClickListener {
                test()
            }
        }

        getView<View?>(R.id.btn7)?.let {
            it.setOnClickListener {
                test()
            }
        }
    }

    fun test() {
        getView<View?>(R.id.back)?.let {
            // The index stays valid only while RandomUtils.getInt returns values below
            // bgColor.size. toInt keeps the low 32 bits, so 0xFF3F51B5 becomes the ARGB int
            // -12627531.
            it.backgroundTintList = ColorStateList.valueOf(bgColor[RandomUtils.getInt(0, bgColor.size)].toInt())
        }
    }

    /**
     * Stored as Long because hex literals above Int.MAX_VALUE, such as 0xFF3F51B5, are Long in
     * Kotlin; the FF top byte makes every colour fully opaque.
     */
    val bgColor = arrayOf<Long>(
        0xFF3F51B5, 0xFFFA6B3E, 0xFF5D74F1, 0xFFF1AE71,
        0xFFCD2A00, 0xFF6F40D8, 0xFF000000, 0xFF3FB2E9
    )

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Only reachable in QA or dev builds
            if (!DaltedexUtils.isQaOrDev()) return
            // An Activity context can launch the screen into its own task without extra flags.
            if (context is Activity) {
                val starter = Intent(context, FunnyWidgetActivity::class.java)
                context.startActivity(starter)
            } else {
                // If both application context lookups return null, the method returns without
                // starting anything.
                val appContext: Context? = TPApplication.getAppContext() ?: BaseUtil.getAppContext()
                appContext?.let {
                    val starter = Intent(it, FunnyWidgetActivity::class.java)
                    // Android requires this flag when startActivity is called from a context that
                    // is not an Activity.
                    starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    it.startActivity(starter)
                }

            }
        }
    }
}
