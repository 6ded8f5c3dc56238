/*
 * Retrofit interface for the game center endpoints. Every method returns an RxJava Observable of
 * the app's BaseResponse envelope with a typed payload, and callers get an implementation from
 * NetHandler.createService. Paths and query names are kept as constants on the interface, so each
 * method refers to them by name. recommendTab has two overloads on the same path: the second adds
 * a QueryMap of withdraw parameters to the query string.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.assist.CpWatchVideoStrategyBean;
import com.daltedex.smartdialer.backpageretain.UserExitInfo;
import com.daltedex.smartdialer.chatreward.model.GroupRewardBean;
import com.daltedex.smartdialer.gamecenter.model.CPGameDetailBean;
import com.daltedex.smartdialer.gamecenter.model.HomeBoxInfo;
import com.daltedex.smartdialer.gamecenter.model.HomeRedpacketBoombInfo;
import com.daltedex.smartdialer.gamecenter.model.OfflineRewardConfigBean;
import com.daltedex.smartdialer.gamecenter.model.SignCouponInfoListBean;
import com.daltedex.smartdialer.gamecenter.sign.model.SigninInfo;
import com.daltedex.smartdialer.gamecenter.sign.model.SigninReward;
import com.daltedex.smartdialer.model.net.ReduceCouponInfo;
import com.game.baseutil.withdraw.model.BenefitCenterDataBean;
import com.game.baseutil.withdraw.model.SignLimitedTimeAddTimeInfo;
import com.game.baseutil.withdraw.model.SignLimitedTimeReward;
import com.game.baseutil.withdraw.model.UpgradeRewardData;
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

    /**
     * Every path starts with "/". Retrofit therefore resolves it against the host of the base URL
     * and drops any path the base URL itself has. All paths share the same prefix and differ only
     * in their last segment.
     */
    String PATH_SEND_COINS = "/yellowpage_v3/matrix_general/crazy_vegas/send_coins";
    String PATH_SEND_COUPON_ADD_TAG = "/yellowpage_v3/matrix_general/crazy_vegas/send_coupon_add_tag";
    String PATH_RECOMMEND_TAB = "/yellowpage_v3/matrix_general/crazy_vegas/recommend_tab";
    String PATH_WALK_STEP_INFO = "/yellowpage_v3/matrix_general/crazy_vegas/walk_step_info";

    /**
     * The parameters come in the order token, timestamp, body, api version, group, with the body
     * in the middle. Callers must pass the arguments in exactly this order, because the two
     * trailing Strings are not checked against each other by type.
     */
    @POST(PATH_SEND_COINS)
    Observable<BaseResponse<SendCoins>> sendCoins(@Query(PARAM_TOKEN) String token, @Query(PARAM_TS) long timestamp,
                                                  @Body Map<String, Object> body,
                                                  @Query(PARAM_API_VERSION) String apiVersion,
                                                  @Query(PARAM_GROUP) String group);

    /**
     * Sends only the token in the query: no timestamp, api version or group. It returns the same
     * SendCoins payload type as sendCoins.
     */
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
                                                        @QueryMap Map<String, String> withdrawParams);

    /**
     * A GET with the token as its only parameter.
     */
    @GET(PATH_WALK_STEP_INFO)
    Observable<BaseResponse<WalkBean>> getWalkStepInfo(@Query(PARAM_TOKEN) String token);

    /**
     * These paths follow the same rule as the ones above: absolute, sharing one prefix, and
     * resolved against the base URL's host.
     */
    String PATH_UPGRADE_REWARD_CONFIG = "/yellowpage_v3/matrix_general/crazy_vegas/upgrade_reward_config";
    String PATH_BOX_INFO = "/yellowpage_v3/matrix_general/crazy_vegas/box_info";
    String PATH_SIGNIN_INFO = "/yellowpage_v3/matrix_general/crazy_vegas/signin_info";
    String PATH_SIGNIN = "/yellowpage_v3/matrix_general/crazy_vegas/signin";
    String PATH_SIGNIN_GIFT = "/yellowpage_v3/matrix_general/crazy_vegas/signin_gift";
    String PATH_USER_EXTRA = "/yellowpage_v3/matrix_general/crazy_vegas/user_extra";
    String PATH_OFFLINE_CONFIG = "/yellowpage_v3/matrix_general/crazy_vegas/offline_config";
    String PATH_REDPACKET_BOOMB_INFO = "/yellowpage_v3/matrix_general/crazy_vegas/redpacket_boomb_info";
    String PATH_BENEFIT_CENTER = "/yellowpage_v3/matrix_general/crazy_vegas/benefit_center";
    String PATH_REDUCE_COUPON = "/yellowpage_v3/matrix_general/crazy_vegas/reduce_coupon";
    String PATH_GROUP_RED_PACKET_INFO = "/yellowpage_v3/matrix_general/crazy_vegas/group_red_packet_info";
    String PATH_CP_GAME_INFO = "/yellowpage_v3/matrix_general/crazy_vegas/cp_game_info";
    String PATH_SIGN_COUPON_LIST = "/yellowpage_v3/matrix_general/crazy_vegas/sign_coupon_list";
    String PATH_USER_EXIT_INFO = "/yellowpage_v3/matrix_general/crazy_vegas/user_exit_info";
    String PATH_CP_WATCH_VIDEO_STRATEGY = "/yellowpage_v3/matrix_general/crazy_vegas/cp_watch_video_strategy";

    /**
     * Requests PATH_UPGRADE_REWARD_CONFIG with group, channel_code and app_version, and yields
     * UpgradeRewardData. Any of these can be left out by passing null.
     */
    @GET(PATH_UPGRADE_REWARD_CONFIG)
    Observable<BaseResponse<UpgradeRewardData>> getEzUpgradeWithdrawCoupon(@Query(PARAM_TOKEN) String token, @Query(PARAM_GROUP) String group,
                                                                          @Query("channel_code") String channelCode,
                                                                          @Query("app_version") String appVersion);

    /**
     * Only the token and api_version go in the query.
     */
    @GET(PATH_BOX_INFO)
    Observable<BaseResponse<HomeBoxInfo>> getBoxInfo(@Query(PARAM_TOKEN) String token, @Query(PARAM_API_VERSION) String apiVersion);

    /**
     * Same query shape as getBoxInfo, token and api_version, but a different path and payload.
     */
    @GET(PATH_SIGNIN_INFO)
    Observable<BaseResponse<SigninInfo>> getSigninInfo(@Query(PARAM_TOKEN) String token, @Query(PARAM_API_VERSION) String apiVersion);

    /**
     * A POST carrying token, api_version and _ts in the query and the request data in the body.
     * signinGift uses the same shape but returns SignLimitedTimeReward instead.
     */
    @POST(PATH_SIGNIN)
    Observable<BaseResponse<SigninReward>> signin(@Query(PARAM_TOKEN) String token, @Query(PARAM_API_VERSION) String apiVersion,
                                                  @Query(PARAM_TS) long timestamp, @Body Map<String, Object> body);

    /**
     * Same parameters as signin, in the same order, against PATH_SIGNIN_GIFT.
     */
    @POST(PATH_SIGNIN_GIFT)
    Observable<BaseResponse<SignLimitedTimeReward>> signinGift(@Query(PARAM_TOKEN) String token, @Query(PARAM_API_VERSION) String apiVersion,
                                                               @Query(PARAM_TS) long timestamp, @Body Map<String, Object> body);

    /**
     * Carries token and _ts but no api_version.
     */
    @POST(PATH_USER_EXTRA)
    Observable<BaseResponse<SignLimitedTimeAddTimeInfo>> userExtra(@Query(PARAM_TOKEN) String token, @Query(PARAM_TS) long timestamp,
                                                                   @Body Map<String, Object> body);

    /**
     * "type" is sent as a plain string; getRedpacketBoombInfo below uses the same query shape.
     */
    @GET(PATH_OFFLINE_CONFIG)
    Observable<BaseResponse<OfflineRewardConfigBean>> getOfflineConfig(@Query(PARAM_TOKEN) String token, @Query("type") String type,
                                                                      @Query(PARAM_API_VERSION) String apiVersion);

    /**
     * Same parameters as getOfflineConfig against a different path, yielding
     * HomeRedpacketBoombInfo.
     */
    @GET(PATH_REDPACKET_BOOMB_INFO)
    Observable<BaseResponse<HomeRedpacketBoombInfo>> getRedpacketBoombInfo(@Query(PARAM_TOKEN) String token, @Query("type") String type,
                                                                          @Query(PARAM_API_VERSION) String apiVersion);

    /**
     * type is the comma list of the parts wanted ("" = all of them).
     */
    @GET(PATH_BENEFIT_CENTER)
    Observable<BaseResponse<BenefitCenterDataBean>> getBenefitCenter(@Query(PARAM_TOKEN) String token, @Query("withdraw_params") String withdrawParams,
                                                                    @Query(PARAM_GROUP) String group, @Query(PARAM_API_VERSION) String apiVersion,
                                                                    @Query("type") String type, @Query("task_version") String taskVersion,
                                                                    @Query("game_version") String gameVersion,
                                                                    @Query("has_show_wheel") int hasShowWheel,
                                                                    @Query("limit_gift") int limitGift);

    /**
     * A POST with token and _ts in the query; what to reduce goes in the body.
     */
    @POST(PATH_REDUCE_COUPON)
    Observable<BaseResponse<ReduceCouponInfo>> reduceCoupon(@Query(PARAM_TOKEN) String token, @Query(PARAM_TS) long timestamp,
                                                            @Body Map<String, Object> body);

    /**
     * A GET that sends _ts with the token but has no body.
     */
    @GET(PATH_GROUP_RED_PACKET_INFO)
    Observable<BaseResponse<GroupRewardBean>> getGroupRedPacketInfo(@Query(PARAM_TOKEN) String token, @Query(PARAM_TS) long timestamp);

    /**
     * pkg_name selects the game whose details are returned.
     */
    @GET(PATH_CP_GAME_INFO)
    Observable<BaseResponse<CPGameDetailBean>> cpGameInfo(@Query(PARAM_TOKEN) String token, @Query(PARAM_GROUP) String group,
                                                          @Query("pkg_name") String pkgName);

    /**
     * A GET with the token as its only parameter.
     */
    @GET(PATH_SIGN_COUPON_LIST)
    Observable<BaseResponse<SignCouponInfoListBean>> signCouponList(@Query(PARAM_TOKEN) String token);

    /**
     * A GET with the token as its only parameter.
     */
    @GET(PATH_USER_EXIT_INFO)
    Observable<BaseResponse<UserExitInfo>> getUserExitInfo(@Query(PARAM_TOKEN) String token);

    /**
     * The only POST here that also carries group in the query, next to token and _ts.
     */
    @POST(PATH_CP_WATCH_VIDEO_STRATEGY)
    Observable<BaseResponse<CpWatchVideoStrategyBean>> cpWatchVideoStrategy(@Query(PARAM_TOKEN) String token, @Query(PARAM_TS) long timestamp,
                                                                            @Query(PARAM_GROUP) String group, @Body Map<String, Object> body);
}
