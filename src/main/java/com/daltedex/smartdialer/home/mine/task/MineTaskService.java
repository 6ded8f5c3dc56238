/*
 * Retrofit definition of the "mine" tab task request: a GET to PATH_MINE_TASK with token, API
 * version and operation version as query parameters, emitting one IdiomHeroResponse wrapping
 * MineTabInfo as an RxJava Observable.
 */
package com.daltedex.smartdialer.home.mine.task;

import com.game.idiomhero.net.IdiomHeroResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface MineTaskService {
    String PARAM_TOKEN = "_token";
    String PARAM_API_VERSION = "api_version";
    String PARAM_OPERATION_VERSION = "operation_version";
    String VALUE_API_VERSION = "";
    /**
     * Base version sent by MineTaskListView, which adds 2 when walk-to-earn is supported.
     */
    int VALUE_OPERATION_VERSION = 7;

    String PATH_MINE_TASK = "/yellowpage_v3/matrix_general/crazy_vegas/my_tab";
    @GET(PATH_MINE_TASK)
    Observable<IdiomHeroResponse<MineTabInfo>> getMineTabTask(@Query(PARAM_TOKEN) String token,
                                                              @Query(PARAM_API_VERSION) String apiVersion,
                                                              @Query(PARAM_OPERATION_VERSION) int operationVersion);
}
