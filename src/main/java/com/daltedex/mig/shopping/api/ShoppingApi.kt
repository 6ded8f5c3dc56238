/*
 * Fetches the mall config through a private Retrofit service, so callers only see the suspend
 * wrapper. Each call builds a new Retrofit for NetUtils.host and sends the token and the test-env
 * JSON as the query parameters tk and test_env.
 */
package com.daltedex.mig.shopping.api

import com.daltedex.mig.shopping.bean.ConfigInfoRep
import com.daltedex.mig.shopping.bean.HttpBaseResp
import com.daltedex.mig.shopping.net.ApiServiceFactory
import retrofit2.http.GET
import retrofit2.http.Query

object ShoppingApi {

    private interface ConfigService {
        @GET("fw/biz/mall/config")
        suspend fun getConfigInfo(@Query("tk") tk: String, @Query("test_env") testEnv: String): HttpBaseResp<ConfigInfoRep>
    }

    /** The mall config; testEnvJson is {"test-env":"0|1"[,"pre-env":"1"]}. */
    suspend fun getConfigInfo(token: String, testEnvJson: String): HttpBaseResp<ConfigInfoRep> {
        return ApiServiceFactory.createRetrofit(NetUtils.host)
            .create(ConfigService::class.java)
            .getConfigInfo(token, testEnvJson)
    }
}
