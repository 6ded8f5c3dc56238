/*
 * Wraps the two wheel endpoints in suspend calls that unwrap the response envelope: on success
 * they return its data, which may be null, and otherwise they throw ApiException with the server's
 * error code and message. The play call also sends a code for which of two apps are installed.
 */
package com.daltedex.mig.shopping.api

import com.daltedex.mig.shopping.ShoppingManager
import com.daltedex.mig.shopping.bean.WheelInfo
import com.daltedex.mig.shopping.bean.WheelResultResp
import com.daltedex.mig.shopping.js.ShoppingJsInterface
import com.daltedex.mig.shopping.net.ApiException
import com.daltedex.mig.shopping.net.ApiServiceFactory
import com.daltedex.mig.shopping.utils.ShoppingABTest

object WheelPanApi {

    /**
     * This is built once, on first access to the object, against the host from NetUtils.
     */
    private val api = ApiServiceFactory.createRetrofit(NetUtils.host).create(WheelPanApiService::class.java)

    suspend fun wheelOfFortune(tk: String): WheelInfo? {
        val response = api.wheelOfFortune(tk)
        if (response.isSuccess()) {
            return response.data
        } else {
            throw ApiException(response.err_code, response.msg)
        }
    }

    suspend fun wheelPlay(tk: String): WheelResultResp? {
        val response = api.wheelPlay(tk, getFrom())
        if (response.isSuccess()) {
            return response.data
        } else {
            throw ApiException(response.err_code, response.msg)
        }
    }


    /**
     * supported platform request param for the server
     * 0:have not wx or tb
     * 1:tb
     * 2:wx
     * 3:wx & tb
     */
    private fun getFrom(): Int {
        // This app counts only when the ShoppingABTest flag is also on, so with both apps
        // installed and the flag off the result is 1, not 3.
        val hasWX = ShoppingABTest.enableWheelPanHasPDD() && ShoppingJsInterface.isPkgInstalled(ShoppingManager.mContext, "com.tencent.mm")
        val hasTB = ShoppingJsInterface.isPkgInstalled(ShoppingManager.mContext, "com.taobao.taobao")
        if (hasTB && hasWX) {
            return 3
        } else if (hasTB) {
            return 1
        } else if (hasWX) {
            return 2
        } else {
            return 0
        }
    }
}
