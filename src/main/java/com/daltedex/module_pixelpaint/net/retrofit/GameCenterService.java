/*
 * Retrofit endpoint that uploads one watched-video record and gets back the server's watch
 * strategy inside the shared response envelope.
 */
package com.daltedex.module_pixelpaint.net.retrofit;

import com.daltedex.module_pixelpaint.bean.WatchVideoRecord;
import com.daltedex.module_pixelpaint.bean.WatchVideoStrategy;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public interface GameCenterService {

    String PATH_UPLOAD_WATCH_VIDEO_RECORD = "/yellowpage_v3/matrix_general/crazy_vegas/upload_watch_video_record";

    /**
     * The token and API version go in the query; the record goes in the body with its
     * SerializedName keys.
     */
    @POST(PATH_UPLOAD_WATCH_VIDEO_RECORD)
    Observable<BaseResponse<WatchVideoStrategy>> uploadWatchVideoRecord(@Query("_token") String token,
                                                                         @Query("api_version") String apiVersion,
                                                                         @Body WatchVideoRecord record);
}
