/*
 * Declares the Retrofit POST endpoints for wheel info and wheel play. Both send the token as the
 * tk query parameter and return BaseHttpRepose envelopes, and play also sends support_platform.
 */
package com.daltedex.mig.shopping.api

import com.daltedex.mig.shopping.bean.BaseHttpRepose
import com.daltedex.mig.shopping.bean.WheelInfo
import com.daltedex.mig.shopping.bean.WheelResultResp
import retrofit2.http.POST
import retrofit2.http.Query

interface WheelPanApiService {

    @POST("fw/biz/mall/wheel/info")
    suspend fun wheelOfFortune(@Query("tk") tk: String): BaseHttpRepose<WheelInfo>

    @POST("fw/biz/mall/wheel/play")
    suspend fun wheelPlay(@Query("tk") tk: String, @Query("support_platform") platform: Int): BaseHttpRepose<WheelResultResp>
}
