/*
 * Shows a centered reward dialog with a bottom stream ad and two exits. The get button just
 * records and dismisses. A touch on the ad image, once OnStatTouchListener reports success, plays
 * a reward video, and closing that video requests coupons from the server. A successful grant
 * opens GetDoubleCupsDialog with the outer dismiss listener and sets two flags, so this dialog's
 * own dismissal neither calls that listener nor destroys its ad view. Network and touch
 * subscriptions share one CompositeSubscription that dismissal clears and drops.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.anti.CouponStatCallback;
import com.daltedex.module_pixelpaint.anti.OnStatTouchListener;
import com.daltedex.module_pixelpaint.bean.ZhuitouRefreshEvent;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.daltedex.module_pixelpaint.view.DialogBottomStreamAdView;
import com.mobutils.android.mediation.api.IMaterial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ZhuitouReceiveDialog extends Dialog {

    /**
     * The constructor's initView replaces this value. Dismissal sets it to null, after which
     * getCoupon no longer tracks new requests.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private int mCouponNum;
    private DialogBottomStreamAdView mAdView;
    private int mStreamAdTu;

    private int mRewardAdTu;
    private RewardAdPresenter mRewardAdHelper;

    /**
     * Set only after a successful grant, so dismissImpl skips the outer listener that was handed
     * to GetDoubleCupsDialog.
     */
    private boolean mNotNotifyDismiss = false;
    /**
     * Tag from the touch callback, sent along with the coupon request.
     */
    private int mCouponTag;
    /**
     * Used both for the touch listener and for the coupon request.
     */
    private static final int SOURCE = 142;

    private DialogInterface.OnDismissListener mDialogListener;

    public ZhuitouReceiveDialog(@NonNull Context context, int couponNum, int streamAdTu
            ,int rewardAdTu, DialogInterface.OnDismissListener dialogListener) {
        super(context, R.style.dialog_scale);
        mCouponNum = couponNum;
        mStreamAdTu = streamAdTu;
        mRewardAdTu = rewardAdTu;
        mDialogListener = dialogListener;
        // Views are built here rather than in onCreate, so mAdView is set before any focus
        // callback uses it.
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        if (window == null) return;

        // Makes the window full width, content height, and centered on screen.
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        window.setDimAmount(0.67f);
        StatRecorder.recordEvent("path_puzzle", "receive_show");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Resumes the ad each time the dialog window gains focus.
        if (hasFocus) mAdView.onResume(this);
    }

    @Override
    public void dismiss() {
        // super.dismiss throws IllegalArgumentException when the window is no longer attached. It
        // is ignored so that cleanup still runs.
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
        }
        // Failures during cleanup are swallowed as well.
        try {
            dismissImpl();
        } catch (Exception e) {
        }
    }

    private void dismissImpl() {
        if (!mNotNotifyDismiss) {
            if (mDialogListener != null) {
                mDialogListener.onDismiss(this);
            }
        }
        // Nulling the set means a later dismiss skips this step, while the listener and ad-destroy
        // steps run again.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
        if (mShouldDestroyAd) {
            if (mAdView != null) {
                mAdView.onDestroy();
            }
        }
    }

    /**
     * Cleared after a successful grant so the ad view is not destroyed when this dialog closes.
     */
    private boolean mShouldDestroyAd = true;

    /**
     * All three callbacks are empty.
     */
    DialogBottomStreamAdView.BottomStreamListener mAdListener =  new DialogBottomStreamAdView.BottomStreamListener() {
        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdFailed() {
        }
    };

    private void initView() {
        setContentView(R.layout.dlg_zhuitou_receive);
        setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside touch closes the dialog. It closes through the get
        // button or the coupon flow.
        setCancelable(false);

        mAdView = findViewById(R.id.bottom_stream_ad_view);
        mAdView.bindListener(mAdListener);
        mAdView.bindData("zhuitou");
        // The stream ad is requested only when mStreamAdTu is positive.
        if (mStreamAdTu > 0) mAdView.requestStreamAd(mStreamAdTu, 267, 150);

        // This set is handed to the ad view and the touch listener, and getCoupon adds to it, so
        // dismissImpl clears them together.
        mCompositeSubscription = new CompositeSubscription();
        mAdView.bindHost(mCompositeSubscription, mDialogListener);
        findViewById(R.id.ad_iv).setOnTouchListener(OnStatTouchListener.newInstance(SOURCE, getContext(), mCouponStatCallback, mCompositeSubscription));

        int couponNum = mCouponNum;
        ImageView icoin = findViewById(R.id.iv_coin);
        TextView tvCoin = findViewById(R.id.tv_coin);
        View ivGet = findViewById(R.id.iv_get);
        // Attached before the early return so the get button works even when there are no coupons.
        ivGet.setOnClickListener(new ReceiveNormalClickListener(this));
        // A zero or negative couponNum leaves the coin views as laid out and the coupon views
        // untouched.
        if (couponNum <= 0) return;
        tvCoin.setVisibility(View.GONE);
        icoin.setVisibility(View.GONE);
        if (couponNum > 0) {
            TextView coupon = findViewById(R.id.tv_coupon);
            ImageView icoupon = findViewById(R.id.iv_coupon);
            coupon.setVisibility(View.VISIBLE);
            icoupon.setVisibility(View.VISIBLE);
            // A couponNum of 3 gives a label ending in "+3".
            coupon.setText(String.format("提现券+%s", couponNum));
        }
    }

    private CouponStatCallback mCouponStatCallback = new CouponStatCallback() {
        @Override
        public void onSuc(View v, int tag) {
            // The tag is stored before the ad starts, so getCoupon sends the tag from the latest
            // touch.
            mCouponTag = tag;
            openBtnClick();
        }
    };

    /**
     * Records the ad click, then starts the reward video through the presenter, which is built on
     * first use.
     */
    private void openBtnClick() {
        StatRecorder.recordEvent("path_direct_ad", "zhuitou_receive_dialog_with_reward_ad_click");
        ensureAdPresenter();
        mRewardAdHelper.startRewardAD(null);
    }

    private void ensureAdPresenter() {
        // Built once. Later touches reuse the same listener and the same loading dialog.
        if (mRewardAdHelper == null) {
            mRewardAdHelper = new RewardAdPresenter(getContext(), mRewardAdTu, new IRewardPopListener() {
                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdDisable() {

                }

                @Override
                public void onAdClose(List<Object> rewards) {
                    // The coupon request is made only when the video closes; onReward does
                    // nothing.
                    getCoupon();
                }
                @Override
                public void onReward(List<Object> rewards) {

                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onFetchAdSuccess(IMaterial material) {

                }

                @Override
                public void onFetchAdFailed() {

                }

                @Override
                public void onAdClick() {

                }
            });
            mRewardAdHelper.setLoadingDialog(new VideoLoadingDialog(getContext(), 6));
            mRewardAdHelper.setAutoGetCoupon(false);
        }
    }

    private void record(String event) {
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("event", event);
        StatRecorder.record("path_ad_show", eventData);
    }


    /**
     * Requests coupons for SOURCE with mCouponTag. Every path that gets past the alive and null
     * checks ends by dismissing this dialog.
     */
    private void getCoupon() {
        Subscription subscription = ApiSevice.getInstance().getCoupon(SOURCE, 1, mCouponTag, "", new ApiSevice.ObserverCallBack<BaseResponse<CouponInfo>>() {
            @Override
            public void onNext(BaseResponse<CouponInfo> response) {
                // A dead activity or a null response only shows the error toast and leaves the
                // dialog open.
                if (!ContextUtil.activityIsAlive(getContext()) || response == null) {
                    ToastUtil.showToast(BaseUtil.getAppContext(), "网络出错，请重试");
                    return;
                }
                // Any code other than 2000 calls setTodayReceiveExtraCouponLimit. Codes 20052 and
                // 20062 also show the limit toast first.
                if (response.resultCode != 2000) {
                    if (response.resultCode == 20052 || response.resultCode == 20062) {
                        ToastUtil.showToast(BaseUtil.getAppContext(), "今日获得提现券数量已达上限");
                    }
                    ZhuitouUtil.setTodayReceiveExtraCouponLimit();
                } else {
                    // A 2000 response with a null result or a count of zero goes straight to
                    // dismiss.
                    if (response.result != null && response.result.count > 0) {
                        RxBus.getIns().post(new ZhuitouRefreshEvent());
                        // Both flags must be set before the dismiss below. That way the ad view
                        // survives and the outer listener, now owned by GetDoubleCupsDialog, is
                        // not called here.
                        mShouldDestroyAd = false;
                        mNotNotifyDismiss = true;
                        GetDoubleCupsDialog getDoubleCupsDialog = new GetDoubleCupsDialog(getContext(), 0, Constants.AD_ZHUITOU_DIALOG_BOTTOM_STREAM_AD, true, response.result.count, false, true, -1, mDialogListener);
                        getDoubleCupsDialog.show();
                        StatRecorder.recordEvent("path_direct_ad", "zhuitou_receive_dialog_with_reward_suc_dialog_show");
                    }
                }
                ZhuitouReceiveDialog.this.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(BaseUtil.getAppContext(), "网络出错，请重试");
                // The toast shows even when the activity is gone, but dismiss is skipped in that
                // case.
                if (!ContextUtil.activityIsAlive(getContext())) return;
                ZhuitouReceiveDialog.this.dismiss();
            }
        });
        // If the dialog was already dismissed, the set is null and this request is not tracked or
        // cancelled.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

}
