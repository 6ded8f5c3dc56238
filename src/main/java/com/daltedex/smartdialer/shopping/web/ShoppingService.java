/*
 * Retrofit description of the two wheel endpoints, each returning an RxJava Observable of a
 * BaseResponse. The fetch call reads the wheel and its counters as WheelInfo; the play call
 * performs a spin and returns WheelResult.
 */
package com.daltedex.smartdialer.shopping.web;

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.smartdialer.shopping.model.WheelInfo;
import com.daltedex.smartdialer.shopping.model.WheelResult;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ShoppingService {

    String PARAM_TOKEN = "_token";
    String PARAM_TS = "_ts";
    String PARAM_API_VERSION = "api_version";

    String PATH_GET_WHEEL = "/yellowpage_v3/matrix_general/crazy_vegas/shopping/get_wheel_of_fortune";
    String PATH_PLAY_WHEEL = "/yellowpage_v3/matrix_general/crazy_vegas/shopping/play_wheel_of_fortune";

    @GET(PATH_GET_WHEEL)
    Observable<BaseResponse<WheelInfo>> wheelOfFortune(@Query(PARAM_TOKEN) String token, @Query(PARAM_API_VERSION) int api_version);

    /**
     * Although this is a POST, every argument is sent as a query parameter and there is no request
     * body; _ts carries the caller's timestamp.
     */
    @POST(PATH_PLAY_WHEEL)
    Observable<BaseResponse<WheelResult>> wheelPlay(@Query(PARAM_TOKEN) String token, @Query(PARAM_TS) long timestamp, @Query(PARAM_API_VERSION) int api_version);
}
