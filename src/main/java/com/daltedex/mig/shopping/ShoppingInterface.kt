/*
 * Lists the callbacks a host app must supply to the shopping module: exiting, app ids, page jumps,
 * reporting key-value data, storing typed key-value pairs, reading dynamic parameters, touch
 * handling, toasts and destroy notices. ShoppingManager keeps the implementation passed to
 * initShopping and hands it out through getShoppingInterface. Only miniProgramId and the
 * three-argument getEzParamStringValue have default bodies.
 */
package com.daltedex.mig.shopping

import android.app.Activity
import android.content.Context
import android.view.View
import com.daltedex.mig.shopping.model.CouponStatInterface

interface ShoppingInterface {

    /**
     * 退出商城
     */
    fun exitIntercept(activity: Activity?)

    /**
     * 获取应用的微信appId
     */
    fun wxAppID(): String

    /**
     * 获取应用 miniProgramId
     */
    fun miniProgramId(): String {
        // Hosts that do not override this get this fixed string back.
        return "YOUR_MINI_PROGRAM_ID"
    }

    /**
     * 页面跳转
     */
    fun jumpPage(path: String, paramJson: String)

    /**
     * 上报key-value数据
     */
    fun usageByJson(path: String, json: String)

    /**
     * 保存一个布尔变量
     */
    fun setKeyBoolean(key: String, value: Boolean)

    /**
     * 获取一个布尔变量
     */
    fun getKeyBoolean(key: String, defValue: Boolean): Boolean

    /**
     * 保存一个int值
     */
    fun setKeyInt(key: String, value: Int)

    /**
     * 获取一个int值
     */
    fun getKeyInt(key: String, defValue: Int): Int


    /**
     * 保存一个字符串
     */
    fun setKeyString(key: String, value: String)

    /**
     * 获取一个字符串
     */
    fun getKeyString(key: String, defValue: String): String

    /**
     * 保存一个long型
     */
    fun setKeyLong(key: String, value: Long)

    /**
     * 获取一个long型
     */
    fun getKeyLong(key: String, defValue: Long): Long

    /**
     * 获取输入一个动态配置的模块名和字段名 返回对应字符串值
     */
    fun getEzParamStringValue(div:String,paramName: String,defaultValue: String): String{
        // The default ignores div and paramName and always returns defaultValue, so only hosts
        // that override it give module-level values.
        return defaultValue
    }

    /**
     * 获取输入一个key 返回对应字符串值
     */
    fun getEzParamStringValue(paramName: String,defaultValue: String):String

    /**
     * The source string and the CouponStatInterface are passed through to the host.
     */
    fun setOnTouchListener(source: String, context: Context,view: View, couponStatInterface: CouponStatInterface)

    fun showToast(context: Context, msg: String)

    /**
     * source names the dialog being destroyed, in the same way as activityDestroy names its
     * activity.
     */
    fun dialogDestroy(source: String)

    fun activityDestroy(source: String)
}
