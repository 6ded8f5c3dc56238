/*
 * Debug controls persisted through KvUtils: two boolean switches, plus per-parameter overrides
 * that shadow values from the shopping interface. The parameter list is built once, lazily, by
 * reflecting over EzAttr-annotated ShoppingABTest fields, and clean writes "0" into the override
 * for each listed field.
 */
package com.daltedex.mig.shopping.debug.model

import android.text.TextUtils
import com.daltedex.mig.shopping.ShoppingManager
import com.daltedex.mig.shopping.debug.bean.EzAttr
import com.daltedex.mig.shopping.debug.bean.EzBean
import com.daltedex.mig.shopping.utils.KvUtils
import com.daltedex.mig.shopping.utils.ShoppingABTest

object TestController {

    private const val KEY_HEAD = "shopping_ez_local_"

    private const val KET_IS_PRE_ENV = "ket_is_pre_env"
    private const val KET_IS_DEV_TOKEN = "ket_is_dev_token"
    var mIsPreEnv: Boolean
        set(value) = KvUtils.setKeyBoolean(KET_IS_PRE_ENV, value)
        get() = KvUtils.getKeyBoolean(KET_IS_PRE_ENV, false)

    var isDevToken: Boolean
        set(value) = KvUtils.setKeyBoolean(KET_IS_DEV_TOKEN, value)
        get() = KvUtils.getKeyBoolean(KET_IS_DEV_TOKEN, false)

    var token = "YOUR_TOKEN_HERE"

    fun setEzLocalValue(paramName: String, value: String) {
        KvUtils.setKeyString("$KEY_HEAD$paramName", value)
    }

    /**
     * A non-empty stored override wins. Otherwise the shopping interface is asked, with a null
     * default sent as "0", and "0" comes back when it returns null or there is no interface. A
     * value reset by clean is "0", which is non-empty, so it still wins.
     */
    fun getEzLocalValue(paramName: String, defaultValue: String?): String {
        val value = KvUtils.getKeyString("$KEY_HEAD$paramName", "")
        if (TextUtils.isEmpty(value)) {
            ShoppingManager.getShoppingInterface()?.let {
                return it.getEzParamStringValue(paramName, defaultValue
                        ?: "0") ?: "0"
            }
            return "0"
        } else {
            return value
        }
    }


    val ezList: List<EzBean> by lazy {
        return@lazy getEzListByClass()
    }

    fun triggerList() {
        ezList//延迟加载时触发初始化
    }

    fun clean() {
        ezList.forEach {
            setEzLocalValue(it.fname, "0")
        }
    }


    /**
     * 通过使用注解的方式,来获取ShoppingABTest 类所有注解
     */
    private fun getEzListByClass(): MutableList<EzBean> {
        val list = mutableListOf<EzBean>()
        for (field in ShoppingABTest::class.java.declaredFields) {
            try {
                field.isAccessible = true
                //遍历所有属性
                if (field.isAnnotationPresent(EzAttr::class.java)) {
                    //如果包含注解
                    //name
                    val ezAttr: EzAttr = field.getAnnotation(EzAttr::class.java)
                    // Overrides for listed fields are keyed by this lowercased name, so
                    // getEzLocalValue sees them only when given the lowercase name.
                    val fname = field.name.lowercase()
                    //value
                    val value = field[ShoppingABTest].toString()
                    list.add(EzBean(ezAttr.name, ezAttr.params.asList(), fname, value))
                }

            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
        return list
    }
}
