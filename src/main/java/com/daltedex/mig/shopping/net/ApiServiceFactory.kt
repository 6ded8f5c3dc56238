/*
 * Builds a new Retrofit with a Gson converter on each call. Every Retrofit shares one
 * OkHttpClient, created on first use with 15-second connect and read timeouts.
 */
package com.daltedex.mig.shopping.net

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiServiceFactory {

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    /** Retrofit with Gson for the mall API; service methods may be suspend functions. */
    fun createRetrofit(baseUrl: String): Retrofit {
        // Retrofit rejects a baseUrl whose path does not end in "/".
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
