package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.home.recommend.bean.RecommendTab;
import com.daltedex.smartdialer.model.net.SendCoins;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.walk.model.WalkBean;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * Game center requests of the app. Token, timestamp and versions travel in the query string, the
 * request data of a POST in its JSON body.
 */
public interface GameCenterService {

    String PARAM_TOKEN = "_token";
    String PARAM_TS = "_ts";
    String PARAM_API_VERSION = "api_version";
    String PARAM_GROUP = "group";

    String PATH_SEND_COINS = "/yellowpage_v3/matrix_general/crazy_vegas/send_coins";
    String PATH_SEND_COUPON_ADD_TAG = "/yellowpage_v3/matrix_general/crazy_vegas/send_coupon_add_tag";
    String PATH_RECOMMEND_TAB = "/yellowpage_v3/matrix_general/crazy_vegas/recommend_tab";
    String PATH_WALK_STEP_INFO = "/yellowpage_v3/matrix_general/crazy_vegas/walk_step_info";

    @POST(PATH_SEND_COINS)
    Observable<BaseResponse<SendCoins>> sendCoins(@Query(PARAM_TOKEN) String token, @Query(PARAM_TS) long timestamp,
                                                  @Body Map<String, Object> body,
                                                  @Query(PARAM_API_VERSION) String apiVersion,
                                                  @Query(PARAM_GROUP) String group);

    @POST(PATH_SEND_COUPON_ADD_TAG)
    Observable<BaseResponse<SendCoins>> sendCouponAddTag(@Query(PARAM_TOKEN) String token, @Body Map<String, Object> body);

    /**
     * listType "all" gives every list, "recommend_list" today's recommendations.
     */
    @GET(PATH_RECOMMEND_TAB)
    Observable<BaseResponse<RecommendTab>> recommendTab(@Query(PARAM_TOKEN) String token, @Query(PARAM_GROUP) String group,
                                                        @Query("list_type") String listType);

    /**
     * The same request with the withdraw parameters added to the query.
     */
    @GET(PATH_RECOMMEND_TAB)
    Observable<BaseResponse<RecommendTab>> recommendTab(@Query(PARAM_TOKEN) String token, @Query(PARAM_GROUP) String group,
                                                        @Query("list_type") String listType,
                                                        @QueryMap Map<String, ?> withdrawParams);

    @GET(PATH_WALK_STEP_INFO)
    Observable<BaseResponse<WalkBean>> getWalkStepInfo(@Query(PARAM_TOKEN) String token);
}
