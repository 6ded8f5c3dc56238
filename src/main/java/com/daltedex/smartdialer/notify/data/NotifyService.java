/*
 * Declares the notification endpoints as a Retrofit interface. Each call returns an RxJava
 * Observable of a BaseResponse that wraps its model, and no request goes out until it is
 * subscribed.
 */
package com.daltedex.smartdialer.notify.data;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface NotifyService {
    /**
     * Paths have no leading slash, so Retrofit resolves them against the path of the base URL.
     */
    String PATH_GET_QUICK = "a/fw/yellowpage_v3/matrix_general/crazy_vegas/get_user_noti_quick";
    String PATH_GET_NOTI = "a/fw/yellowpage_v3/matrix_general/crazy_vegas/get_user_noti";
    String PATH_UNREAD_NUM = "a/fw/yellowpage_v3/matrix_general/crazy_vegas/get_unread_noti_num";
    String PATH_READ_NOTI = "a/fw/yellowpage_v3/matrix_general/crazy_vegas/read_user_noti";

    String PARAM_TOKEN = "_token";
    String PARAM_TS = "_ts";
    String PARAM_API_VERSION = "api_version";

    @GET(PATH_GET_QUICK)
    Observable<BaseResponse<QuickModel>> getQuickList(@Query(PARAM_TOKEN) String token ,@Query("gl_version") String gl_version);

    @GET(PATH_GET_NOTI)
    Observable<BaseResponse<NotifyModel>> getNotifyList(@Query(PARAM_TOKEN) String token, @Query("page_num") int num, @Query("page_size") int size, @Query("gl_version") String gl_version);

    @GET(PATH_UNREAD_NUM)
    Observable<BaseResponse<UnReadNumModel>> getUnreadNum(@Query(PARAM_TOKEN) String token);

    /**
     * The only write call: the token still goes as a query parameter, while the map is sent as the
     * request body and serialized by the converter registered with Retrofit.
     */
    @POST(PATH_READ_NOTI)
    Observable<BaseResponse<ReadModel>> postRead(@Query(PARAM_TOKEN) String token, @Body Map<String,Object> body);
}
