/*
 * Implements the shopping module's host interface by forwarding its requests to this app's stats,
 * navigation, remote params, preferences, anti-fraud touch tracking and exit dialog. One
 * CompositeSubscription is shared by every touch listener this instance creates. Either
 * activityDestroy or dialogDestroy clears it, which unsubscribes all of them whatever the source.
 * Preference getters and setters pass straight through to PrefUtil, so both modules read and write
 * the same stored values.
 */
package com.daltedex.smartdialer

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.ezalter.EzalterClient
import com.daltedex.metis.event.MetisEventMonitor
import com.daltedex.mig.shopping.ShoppingInterface
import com.daltedex.mig.shopping.ShoppingManager
import com.daltedex.mig.shopping.model.CouponStatInterface
import com.daltedex.mig.shopping.wheelpan.ui.WheelPanActivity
import com.daltedex.module_pixelpaint.EzParamUtils
import com.daltedex.module_pixelpaint.anti.CouponStatCallback
import com.daltedex.module_pixelpaint.anti.OnStatTouchListener
import com.daltedex.smartdialer.shopping.ShoppingWheelPanActivity
import com.daltedex.smartdialer.shopping.dialog.ExitWheelShowDialogFragment
import com.daltedex.smartdialer.usage.StatRecorder
import com.game.baseutil.withdraw.CouponCenterActivity
import rx.subscriptions.CompositeSubscription

class ShoppingConfig(private val context: Context) : ShoppingInterface {

    private val TAG = "ShoppingConfig"

    private val mCompositeSubscription = CompositeSubscription()

    override fun usageByJson(path: String, json: String) {
        // The JSON is parsed into a map before recording; a malformed string is printed and
        // dropped, so the caller never sees the exception.
        try {
            StatRecorder.record(
                path,
                JSON.parseObject(json, HashMap::class.java)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun jumpPage(path: String, paramJson: String) {
        TLog.d(TAG, ">>>>>>>>>>>>>path= $path  paramJson= $paramJson")
        // Only two paths open a page; any other path is only logged, and paramJson is never used
        // beyond the log.
        if ("coupon_center" == path) {
            CouponCenterActivity.start(context)
        } else if ("wheel_pan_page" == path) {
            ShoppingWheelPanActivity.start(context, false)
        }
    }

    override fun getEzParamStringValue(div: String, paramName: String, defaultValue: String): String {
        // Diversion for the given group is triggered before the read, so the value reflects that
        // experiment group.
        EzalterClient.getInstance().triggerDiversion(listOf(div))
        // The Elvis operator covers a null from the Java-side lookup, so callers always get a
        // non-null string.
        return EzParamUtils.getStringValue(paramName, defaultValue) ?: defaultValue
    }

    override fun getEzParamStringValue(paramName: String, defaultValue: String): String {
        return EzParamUtils.getStringValue(paramName, defaultValue) ?: defaultValue
    }

    override fun showToast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun activityDestroy(source: String) {
        // clear() unsubscribes every tracked subscription but leaves the composite usable for
        // listeners added later.
        mCompositeSubscription.clear()
    }

    override fun dialogDestroy(source: String) {
        mCompositeSubscription.clear()
    }

    override fun setOnTouchListener(
        source: String,
        context: Context,
        view: View,
        couponStatInterface: CouponStatInterface
    ) {
        // Adapts the app's callback to the module's interface; a null view is ignored, and the tag
        // is always reported as 0.
        val couponStatCallback: CouponStatCallback = object : CouponStatCallback() {
            override fun onSuc(view: View?, tag: Int) {
                view?.let {
                    couponStatInterface.onSuc(
                        it,
                        0
                    )
                }
            }
        }
        // In debug mode a plain click reports success directly, bypassing touch tracking and event
        // registration.
        if (ShoppingManager.mIsDebug) {
            view.setOnClickListener {
                couponStatInterface.onSuc(
                    view,
                    0
                )
            }
        } else {
            // The shared subscription is passed in so the listener's work is cancelled when
            // destroy is called.
            view.setOnTouchListener(
                OnStatTouchListener.newInstance(
                    55,
                    context,
                    couponStatCallback,
                    mCompositeSubscription
                )
            )
            MetisEventMonitor.register(
                context,
                view, "other", source
            )
        }

    }

    override fun setKeyInt(key: String, value: Int) {
        PrefUtil.setKey(key, value)
    }

    override fun setKeyLong(key: String, value: Long) {
        PrefUtil.setKey(key, value)
    }

    override fun setKeyBoolean(key: String, value: Boolean) {
        PrefUtil.setKey(key, value)
    }

    override fun setKeyString(key: String, value: String) {
        PrefUtil.setKey(key, value)
    }

    override fun getKeyInt(key: String, defValue: Int): Int {
        return PrefUtil.getKeyInt(key, defValue)
    }

    override fun getKeyLong(key: String, defValue: Long): Long {
        return PrefUtil.getKeyLong(key, defValue)
    }

    override fun getKeyBoolean(key: String, defValue: Boolean): Boolean {
        return PrefUtil.getKeyBoolean(key, defValue)
    }

    override fun getKeyString(key: String, defValue: String): String {
        return PrefUtil.getKeyString(key, defValue)
    }

    override fun exitIntercept(activity: Activity?) {
        val exitWheelShowDialogFragment = ExitWheelShowDialogFragment.getInstance()
        // The close callback is set before the type check, but the dialog is only shown for
        // WheelPanActivity; other activities are left as they are.
        exitWheelShowDialogFragment.setICloseCallBack(object : ExitWheelShowDialogFragment.ICloseCallBack {
            override fun clickClose() {
                activity?.finish()
            }
        })
        if (activity !is WheelPanActivity) {
            return
        }
        // commitAllowingStateLoss lets the dialog be added even after the activity's state has
        // been saved, instead of throwing.
        activity.supportFragmentManager?.beginTransaction()
            ?.add(exitWheelShowDialogFragment, "exit_show")
            ?.commitAllowingStateLoss()
    }

    override fun miniProgramId(): String {
       return "YOUR_MINI_PROGRAM_ID"
    }

    override fun wxAppID(): String {
        return "YOUR_WX_APP_ID"
    }
}
