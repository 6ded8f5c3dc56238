/*
 * Declares Retrofit calls that take the target URL per call and return the response body as a
 * String.
 */
package com.daltedex.dialer.base.baseutil.net;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Plain string requests against a full (or base-relative) URL.
 */
public interface SimpleRequestService {

    @GET
    Call<String> simpleGetRequest(@Url String url);

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST
    Call<String> simplePostRequest(@Url String url, @Body String jsonBody);

    /**
     * Form-encodes postBody; the overload above is picked when the body is a String, this one when
     * it is a Map.
     */
    @FormUrlEncoded
    @POST
    Call<String> simplePostRequest(@Url String url, @FieldMap Map<String, Object> postBody);
}
