package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.view.DialogBottomStreamAdView;

import rx.subscriptions.CompositeSubscription;

/**
 * "Coupons received" dialog with a stream ad at the bottom. The dismiss listener is told when it
 * closes.
 */
public class GetDoubleCupsDialog extends Dialog {

    private final DialogBottomStreamAdView mAdView;
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * @param coinNum      coins received (shown when above 0)
     * @param streamAdTu   tu of the bottom stream ad (requested when showStreamAd and above 0)
     * @param couponNum    coupons received
     * @param isDouble     whether the amount was doubled
     * @param showCoupon   whether the coupon line shows
     * @param source       coupon source of the reward (-1 when none)
     */
    public GetDoubleCupsDialog(Context context, int coinNum, int streamAdTu, boolean showStreamAd, int couponNum,
                               boolean isDouble, boolean showCoupon, int source,
                               DialogInterface.OnDismissListener listener) {
        super(context, R.style.dialog_scale);
        setCanceledOnTouchOutside(false);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setBackgroundResource(R.drawable.zhuitou_dialog_bg);
        TextView title = new TextView(context);
        title.setText(isDouble ? "双倍领取成功" : "领取成功");
        content.addView(title);
        if (coinNum > 0) {
            TextView coin = new TextView(context);
            coin.setText(String.format("金币+%s", coinNum));
            content.addView(coin);
        }
        if (showCoupon && couponNum > 0) {
            TextView coupon = new TextView(context);
            coupon.setText(String.format("提现券+%s", couponNum));
            content.addView(coupon);
        }
        mAdView = new DialogBottomStreamAdView(context);
        mAdView.bindData("zhuitou");
        mAdView.bindHost(mCompositeSubscription, listener);
        content.addView(mAdView);
        Button ok = new Button(context);
        ok.setText("知道了");
        ok.setOnClickListener(v -> dismiss());
        content.addView(ok);
        setContentView(content);
        setOnDismissListener(dialog -> {
            mCompositeSubscription.clear();
            mAdView.onDestroy();
            if (listener != null) {
                listener.onDismiss(dialog);
            }
        });
        if (showStreamAd && streamAdTu > 0) {
            mAdView.requestStreamAd(streamAdTu, 267, 150);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            mAdView.onResume(this);
        }
    }
}
