/*
 * Sends coin grants and reward claims of the idiom game to the server through Retrofit and RxJava.
 * Both public methods build the service through NetHandler and add the account token and the
 * current time in seconds as query values. They then run the request on the io scheduler and
 * deliver the reply or the error to the callback on the Android main thread. Replies whose code is
 * not success still reach onSuccess; only failures of the request itself reach onError.
 */
package com.game.idiomhero.net;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.smartdialer.model.net.SendCoins;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Coin and reward requests of the idiom game module. The reply reaches the callback on the main
 * thread; the caller checks its code.
 */
public class IdiomHeroNetClient {

    /**
     * Created eagerly when the class loads. The client keeps no state, so one instance serves
     * every caller.
     */
    private static final IdiomHeroNetClient sInstance = new IdiomHeroNetClient();

    public static IdiomHeroNetClient getInstance() {
        return sInstance;
    }

    /**
     * Sends coins the user earned (body: "type" plus coins, tag and the like).
     */
    public Subscription send(Map<String, Object> body, IdiomHeroCallback<IdiomHeroResponse<SendCoins>> callback) {
        // The timestamp is in whole seconds; for example, 5999 ms gives 5.
        return subscribe(NetHandler.createService(Service.class)
                .sendCoins(AccountUtil.getAuthToken(), System.currentTimeMillis() / 1000, body), callback);
    }

    /**
     * Claims a reward (body: "type", the game and its coins).
     */
    public Subscription post(Map<String, Object> body, IdiomHeroCallback<IdiomHeroResponse<SendCoins>> callback) {
        return subscribe(NetHandler.createService(Service.class)
                .getReward(AccountUtil.getAuthToken(), System.currentTimeMillis() / 1000, body), callback);
    }

    /**
     * The returned Subscription lets the caller unsubscribe, after which the callback is not
     * invoked.
     */
    private static <T> Subscription subscribe(Observable<T> observable, IdiomHeroCallback<T> callback) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, callback::onError);
    }

    public interface IdiomHeroCallback<T> {

        void onSuccess(T response);

        void onError(Throwable e);
    }

    interface Service {
        @POST("/yellowpage_v3/matrix_general/crazy_vegas/send_user_coins")
        Observable<IdiomHeroResponse<SendCoins>> sendCoins(@Query("_token") String token, @Query("_ts") long timestamp,
                                                           @Body Map<String, Object> body);

        @POST("/yellowpage_v3/matrix_general/idiom_hero/get_reward")
        Observable<IdiomHeroResponse<SendCoins>> getReward(@Query("_token") String token, @Query("_ts") long timestamp,
                                                           @Body Map<String, Object> body);
    }
}
