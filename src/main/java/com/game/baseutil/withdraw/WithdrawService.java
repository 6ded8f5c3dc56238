/*
 * Retrofit declarations of the two withdraw GET requests. Each takes the auth token as the _token
 * query and yields an RxJava Observable of a BaseResponse, so nothing is sent until it is
 * subscribed.
 */
package com.game.baseutil.withdraw;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.game.baseutil.withdraw.model.WithdrawGuideStatus;
import com.game.baseutil.withdraw.model.WithdrawInfoModel;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Withdraw state requests of the game server.
 */
public interface WithdrawService {

    String PARAM_TOKEN = "_token";

    String PATH_WITHDRAW_STATUS = "/yellowpage_v3/matrix_general/crazy_vegas/withdraw/status";
    String PATH_WITHDRAW_GUIDE_STATUS = "/yellowpage_v3/matrix_general/crazy_vegas/withdraw/guide_status";

    /**
     * Besides the token, params adds further query pairs, such as those
     * WithdrawRequestParams.getParams builds.
     */
    @GET(PATH_WITHDRAW_STATUS)
    Observable<BaseResponse<WithdrawInfoModel>> getWithdrawStatus(@Query(PARAM_TOKEN) String token, @QueryMap Map<String, String> params);

    @GET(PATH_WITHDRAW_GUIDE_STATUS)
    Observable<BaseResponse<WithdrawGuideStatus>> withdrawGuideStatus(@Query(PARAM_TOKEN) String token);
}
