/*
 * Shows the user's time-limited withdraw coupons in a scrolling list built entirely in code, with
 * no layout resource. onCreate builds the view and then calls load, which requests the coupon
 * list. A good response goes to render, which writes one row per coupon. A bad response or a
 * network error instead replaces the list with a tappable message that calls load again. render
 * and showMessage share mList and each clears it first, so the screen holds either coupon rows or
 * a single message. Requests are collected so onDestroy can drop any that are still pending.
 */
package com.daltedex.smartdialer.gamecenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.daltedex.smartdialer.gamecenter.model.SignCouponInfoListBean;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.subscriptions.CompositeSubscription;

/**
 * List of the user's time-limited withdraw coupons, each with its count and expiry.
 */
public class SignCouponDetailActivity extends AppCompatActivity {

    /**
     * Holds every request started by load, retries included, so onDestroy can cancel them
     * together.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();
    private LinearLayout mList;

    /**
     * Returns silently on a null context. A context that is not an Activity has no task to join,
     * so the intent gets FLAG_ACTIVITY_NEW_TASK, which Android needs for such starts.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SignCouponDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mList);
        setContentView(scrollView);
        load();
    }

    private void load() {
        mSubscription.add(NetApiManager.getInstance().signCouponList(new NetApiManager.ObserverCallBack<BaseResponse<SignCouponInfoListBean>>() {
            @Override
            public void onNext(BaseResponse<SignCouponInfoListBean> value) {
                // Success needs resultCode 2000 and a non-null result. A null response, any other
                // code or a null result shows the retry message.
                if (value == null || value.resultCode != 2000 || value.result == null) {
                    showMessage("加载失败，点击重试", true);
                    return;
                }
                render(value.result);
            }

            @Override
            public void onError(Throwable e) {
                showMessage("网络异常，点击重试", true);
            }
        }));
    }

    void render(SignCouponInfoListBean data) {
        mList.removeAllViews();
        // A missing or empty list is not an error, so its message gets no retry tap.
        if (data.couponList == null || data.couponList.isEmpty()) {
            showMessage("暂无限时提现券", false);
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        for (SignCouponInfoListBean.Item item : data.couponList) {
            TextView row = new TextView(this);
            row.setPadding(32, 24, 32, 24);
            // expireTime is in seconds and Date takes milliseconds, so it is multiplied by 1000 in
            // long arithmetic; 1700000000 becomes 1700000000000.
            row.setText(String.format(Locale.CHINA, "%s x%d  %s到期", item.title, item.count,
                    format.format(new Date(item.expireTime * 1000))));
            mList.addView(row);
        }
    }

    /**
     * Replaces the whole list with one line of text. With retry, tapping it repeats load, and the
     * next result clears this message again.
     */
    private void showMessage(String text, boolean retry) {
        mList.removeAllViews();
        TextView message = new TextView(this);
        message.setPadding(32, 24, 32, 24);
        message.setText(text);
        if (retry) {
            message.setOnClickListener(v -> load());
        }
        mList.addView(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes every pending request, so no callback reaches the views of a
        // destroyed activity.
        mSubscription.clear();
    }
}
