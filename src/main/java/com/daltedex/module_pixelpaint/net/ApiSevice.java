/*
 * Posts coupon requests to the server. getCoupon builds the request body from its arguments and
 * sends the account token as a query parameter. It runs the call on the network executor and hands
 * the single response or the error to ObserverCallBack on the main thread. The returned
 * Subscription lets the caller stop delivery, for instance by adding it to a page's
 * CompositeSubscription.
 */
package com.daltedex.module_pixelpaint.net;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Coupon reward requests of the module.
 */
public class ApiSevice {

    /**
     * Completion is not forwarded, so a caller learns the outcome only through onNext with the
     * response or onError with the failure.
     */
    public interface ObserverCallBack<T> {
        void onNext(T value);

        void onError(Throwable e);
    }

    /**
     * Retrofit description of the coupon endpoint: the token travels in the query and the request
     * fields go in the body.
     */
    public interface CouponService {
        String PATH_GET_COUPON = "/yellowpage_v3/matrix_general/crazy_vegas/get_coupon";

        @POST(PATH_GET_COUPON)
        Observable<BaseResponse<CouponInfo>> getCoupon(@Query("_token") String token, @Body Map<String, Object> body);
    }

    /**
     * Created eagerly; the instance holds no fields, so all callers share it.
     */
    private static final ApiSevice sInstance = new ApiSevice();

    public static ApiSevice getInstance() {
        return sInstance;
    }

    /**
     * Asks for count coupons from source; couponTag is the tag of the accepted touch, pkgName the
     * advertised app (may be empty). The callback runs on the main thread.
     */
    public Subscription getCoupon(int source, int count, int couponTag, String pkgName,
                                  final ObserverCallBack<BaseResponse<CouponInfo>> cb) {
        // Keys are the server's field names. A null pkgName becomes an empty string, so
        // package_name is always sent.
        Map<String, Object> body = new HashMap<>();
        body.put("source", source);
        body.put("count", count);
        body.put("coupon_tag", couponTag);
        body.put("package_name", pkgName == null ? "" : pkgName);
        // The service comes from NetHandler on each call. The work runs on the network executor
        // and the results arrive on the main thread.
        return NetHandler.createService(CouponService.class)
                .getCoupon(AccountUtil.getAuthToken(), body)
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<CouponInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With a null callback the request is still sent and its outcome is
                        // dropped.
                        if (cb != null) {
                            cb.onError(e);
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<CouponInfo> response) {
                        if (cb != null) {
                            cb.onNext(response);
                        }
                    }
                });
    }
}
