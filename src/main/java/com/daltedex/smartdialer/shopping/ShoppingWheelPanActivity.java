/*
 * Runs the shopping lottery wheel screen: it loads the prizes and the user's remaining spins,
 * draws the wheel, and on a lottery button press asks the server for the prize before spinning to
 * it. onCreate calls fetchData, whose reply feeds initWheelPan. A lottery tap reaches
 * wheelStart(), then fetchPositionAndWheelStart for the server draw, then
 * findPositionAndWheelStart to map the prize id to a wheel index, then wheelStart(int,
 * WheelResult) to spin and show the result dialog. mWheelInfo, mLeftTimes and mEnoughCoupon are
 * shared across these steps and refreshed from each reply, and every request joins
 * mCompositeSubscription, which onDestroy clears.
 */
package com.daltedex.smartdialer.shopping;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.metis.event.MetisEventMonitor;
import com.daltedex.module_pixelpaint.anti.CouponStatCallback;
import com.daltedex.module_pixelpaint.anti.OnStatTouchListener;
import com.daltedex.module_pixelpaint.util.DensityUtil;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.shopping.dialog.CouponRotrayTableResultDialogFragment;
import com.daltedex.smartdialer.shopping.dialog.ExitWheelShowDialogFragment;
import com.daltedex.smartdialer.shopping.model.WheelInfo;
import com.daltedex.smartdialer.shopping.model.WheelPrize;
import com.daltedex.smartdialer.shopping.model.WheelResult;
import com.daltedex.smartdialer.shopping.util.ShoppingManager;
import com.daltedex.smartdialer.shopping.web.ShoppingService;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.widget.NetErrorWidget;
import com.daltedex.smartdialer.widget.wheelsruflibrary.listener.RotateListener;
import com.daltedex.smartdialer.widget.wheelsruflibrary.view.WheelSurfView;
import com.game.matrix_crazygame.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ShoppingWheelPanActivity extends BaseAppCompatActivity {

    private static final String TAG = "ShoppingWheelPanActivit";

    /**
     * Preference key that counts closes of an auto-shown page made before any lottery press;
     * clickCloseBtn increments it.
     */
    public static final String KEY_CLICK_SHOPPING_WHEEL_BACK_COUNT = "click_shopping_wheel_back_count";

    private static final String RULE_URL = "http://cdn.wheelrules.example/crazy_game/activity_rules_roller0701.html";

    /**
     * Marks that no prize in mWheelInfo matched the server's prize id; a real list index is never
     * negative.
     */
    private static final int VALUE_INVALIDE_PRIZE_ID = -1;

    private ConstraintLayout mBtnGet;
    private TextView mTvLeftTimes;
    private TextView mTvCouponNum;
    private ImageView mIbClose;
    private ImageView mIvLight;

    /**
     * Whether the user has enough coupons for a draw, taken from the last wheel or draw reply and
     * checked by wheelStart().
     */
    private boolean mEnoughCoupon = false;

    /**
     * Set from the is_auto_show extra; it only changes how clickCloseBtn counts closes.
     */
    private boolean mIsAutoShow = false;

    private WheelSurfView wheelSurfView;

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private AnimatorSet mAnimatorSet = new AnimatorSet();

    /**
     * Package-private so RetryClickListener can hide it before refetching; it is shown on any load
     * failure.
     */
    View mErrorView;

    /**
     * Spins left, from the last reply; zero or below blocks a draw, and the label never shows a
     * negative number.
     */
    private int mLeftTimes = 0;

    private AnimationDrawable mLightAnimation;

    private WheelInfo mWheelInfo;

    /**
     * Sent with both the wheel info request and the draw request.
     */
    private int mWheelApiVersion = 1;

    /**
     * Opens the module page when ShoppingManager.isNewWheelPan returns true and this activity
     * otherwise; a null context only logs an error.
     */
    public static void start(Context context, boolean isAutoShow) {
        if (context == null) {
            TLog.e(TAG, "start context is null!!!");
            return;
        }
        if (ShoppingManager.getInstance().isNewWheelPan()) {
            com.daltedex.mig.shopping.ShoppingManager.INSTANCE.openWheelPanPage(context, isAutoShow);
        } else {
            Intent intent = new Intent(context, ShoppingWheelPanActivity.class);
            intent.putExtra("is_auto_show", isAutoShow);
            // A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, since the intent then
            // has no task to join.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Given to the lottery button's OnStatTouchListener. onSuc starts a draw, and both outcomes
     * mark the button as pressed, which stops clickCloseBtn from counting the close.
     */
    private CouponStatCallback mCouponStatCallback = new CouponStatCallback() {


        @Override
        public void onSuc(View view, int id) {
            hasClickLotteryBtn = true;
            StatRecorder.recordEvent("path_shopping", "shopping_lottery_page_click_button");
            wheelStart();
        }

        @Override
        public boolean onFailed() {
            hasClickLotteryBtn = true;
            return super.onFailed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setFullScreenAndTransparentBar(this);
        setContentView(R.layout.activity_shopping_wheel_pan);
        // A missing intent leaves mIsAutoShow false.
        if (getIntent() != null) {
            mIsAutoShow = getIntent().getBooleanExtra("is_auto_show", false);
        }
        fetchData();
        // Both click listeners hold this activity so their handlers can reach mErrorView,
        // fetchData and startActivity; the widget starts hidden until a load fails.
        mErrorView = new NetErrorWidget(this, new RetryClickListener(this), new SettingsClickListener(this), true);
        mErrorView.setVisibility(View.GONE);
        ((ViewGroup) findViewById(R.id.error_frame)).addView(mErrorView);
        mIvLight = findViewById(R.id.iv_light);
        // The slow light loops until a spin starts.
        setLightAnimation(R.drawable.shopping_lottery_light_slow);
        wheelSurfView = findViewById(R.id.wheelSurfView);
        mBtnGet = findViewById(R.id.layout_btn);
        mTvLeftTimes = findViewById(R.id.tv_left_times);
        mTvCouponNum = findViewById(R.id.tv_coupon_num);
        findViewById(R.id.tv_rule).setOnClickListener(v -> BrowserActivity.start(this, RULE_URL, true, ""));
        mIbClose = findViewById(R.id.iv_close);
        mIbClose.setOnClickListener(v -> {
            clickCloseBtn();
        });

        // The lottery button pulses from here until onDestroy cancels it.
        runScaleAnimation();

    }

    /**
     * Back is swallowed, so leaving goes through the close button and clickCloseBtn.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    /**
     * fetch base data from server.
     */
    final void fetchData() {
        // Loads the prizes and counters with callbacks on the main thread. Any error, null body,
        // null result or result code other than 2000 shows the error view instead of the wheel.
        Subscription subscription = NetHandler.createService(ShoppingService.class)
                                          .wheelOfFortune(AccountUtil.getAuthToken(), mWheelApiVersion)
                                          .subscribeOn(BackgroundExecutor.postui())
                                          .observeOn(AndroidSchedulers.mainThread())
                                          .subscribe(new Subscriber<BaseResponse<WheelInfo>>() {

                                              @Override
                                              public void onCompleted() {
                                              }

                                              @Override
                                              public void onError(Throwable e) {
                                                  ShoppingWheelPanActivity.this.mErrorView.setVisibility(View.VISIBLE);
                                              }

                                              @Override
                                              public void onNext(BaseResponse<WheelInfo> wheelInfoBaseResponse) {
                                                  if (wheelInfoBaseResponse == null || wheelInfoBaseResponse.resultCode != 2000 || wheelInfoBaseResponse.result == null) {
                                                      ShoppingWheelPanActivity.this.mErrorView.setVisibility(View.VISIBLE);
                                                      return;
                                                  }
                                                  // Kept for findPositionAndWheelStart, which maps a
                                                  // drawn prize id back to its index in this list.
                                                  mWheelInfo = wheelInfoBaseResponse.result;
                                                  initWheelPan(mWheelInfo);
                                              }
                                          });
        // Added to the composite so onDestroy can unsubscribe and no callback touches views after
        // the activity is gone.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    private void initWheelPan(WheelInfo info) {
        // An empty or missing prize list counts as a load failure, leaving the retry button to try
        // again.
        if (info.mWheelPrizes == null || info.mWheelPrizes.isEmpty()) {
            mErrorView.setVisibility(View.VISIBLE);
            return;
        }

        StatRecorder.recordEvent("path_shopping", "shopping_lottery_page_show");
        mTvCouponNum.setText(String.format("%d", info.needCouponNum));
        mLeftTimes = info.leftTimes;
        // A negative count shows as 0, e.g. -1 prints "0", while mLeftTimes keeps the real value.
        mTvLeftTimes.setText(String.format("%d", Math.max(mLeftTimes, 0)));
        mEnoughCoupon = info.enoughCoupon;

        // The lottery button gets its touch handling only after data loads, so a press before that
        // starts no draw.
        mBtnGet.setOnTouchListener(OnStatTouchListener.newInstance(55, this, mCouponStatCallback, mCompositeSubscription));
        MetisEventMonitor.register(this, mBtnGet, "other", "shopping_wheel");

        Integer[] colors = new Integer[2];
        colors[0] = Color.parseColor("#FFFFE6");
        colors[1] = Color.parseColor("#FFD893");
        int size = info.mWheelPrizes.size();
        Integer[] allColors = new Integer[size];
        String[] allDeses = new String[size];
        List<Bitmap> bitmaps = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Slices alternate the two colors by index: 5 prizes give first, second, first,
            // second, first.
            allColors[i] = colors[i % 2];
            WheelPrize wheelPrize = info.mWheelPrizes.get(i);
            if (wheelPrize != null) {
                // The icon comes from the prize type via getDrawableInWheel, and the cast needs
                // that drawable to be a BitmapDrawable. A null prize adds no bitmap and leaves its
                // title null.
                bitmaps.add(((BitmapDrawable) BaseUtil.getAppContext().getDrawable(getDrawableInWheel(wheelPrize))).getBitmap());
                allDeses[i] = wheelPrize.title;
            }
        }
        List<Bitmap> rotateBitmaps = WheelSurfView.rotateBitmaps(bitmaps);
        WheelSurfView.Builder builder = new WheelSurfView.Builder()
                                                .setColors(allColors)
                                                .setDeses(allDeses)
                                                .setIcons(rotateBitmaps)
                                                .setType(1)
                                                .setTypeNum(size)
                                                .setTextSize(DensityUtil.dp2px(11f))
                                                .setAutoFitGo(false)
                                                .setImageGoSize(DensityUtil.dp2px(98f), DensityUtil.dp2px(106f))
                                                .setTextColor(0xffd46700)
                                                .setImageSize(DensityUtil.dp2px(37f), DensityUtil.dp2px(37f))
                                                .setDiffRadius(30);
        wheelSurfView.setConfig(builder.build());
    }

    private void wheelStart() {
        // Guards run in order, no spins left and then not enough coupons; each shows a toast and
        // sends no request.
        if (mLeftTimes <= 0) {
            ToastUtil.showMessageInCenter(this, "今日机会已用完，请明日再来；");
            return;
        }
        if (mEnoughCoupon) {
            fetchPositionAndWheelStart();
        } else {
            ToastUtil.showMessageInCenter(this, "提现券不足，请攒攒再来哦～ 下次手气爆棚！");
        }
    }

    private void fetchPositionAndWheelStart() {
        // The buttons are disabled first so a second tap or a close cannot interrupt the draw;
        // onError and a bad reply below both turn them back on.
        setBtnClickStatus(false);
        // The draw request carries the current time in whole seconds, e.g. 12345 ms gives 12.
        Subscription subscription = NetHandler.createService(ShoppingService.class)
                                            .wheelPlay(AccountUtil.getAuthToken(), System.currentTimeMillis() / 1000, mWheelApiVersion)
                                            .subscribeOn(BackgroundExecutor.postui())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Subscriber<BaseResponse<WheelResult>>() {

                                                @Override
                                                public void onCompleted() {
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    ToastUtil.showMessageInCenter(ShoppingWheelPanActivity.this, "抽奖失败，请稍候重试~");
                                                    setBtnClickStatus(true);
                                                }

                                                @Override
                                                public void onNext(BaseResponse<WheelResult> wheelResultBaseResponse) {
                                                    if (wheelResultBaseResponse == null || wheelResultBaseResponse.resultCode != 2000 || wheelResultBaseResponse.result == null) {
                                                        ToastUtil.showMessageInCenter(ShoppingWheelPanActivity.this, "抽奖失败，请稍候重试~");
                                                        setBtnClickStatus(true);
                                                        return;
                                                    }
                                                    findPositionAndWheelStart(wheelResultBaseResponse.result);
                                                }
                                            });
        if (mCompositeSubscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    private void findPositionAndWheelStart(WheelResult item) {
        // Counters below are refreshed from the draw reply before the prize is matched, so they
        // update even if no index matches.
        if (mWheelInfo == null || mWheelInfo.mWheelPrizes.isEmpty() || item == null) {
            ToastUtil.showMessageInCenter(this, "抽奖失败，请稍候重试~");
            setBtnClickStatus(true);
            return;
        }
        mTvCouponNum.setText(String.format("%d", item.needCouponNum));
        mLeftTimes = item.leftTimes;
        mTvLeftTimes.setText(String.format("%d", Math.max(mLeftTimes, 0)));
        mEnoughCoupon = item.enoughCoupon;

        // Linear search for the first non-null prize whose id equals the drawn id: ids 7, 3, 9
        // with drawn id 9 give index 2. No match leaves -1, shows a toast and re-enables the
        // buttons.
        int target = VALUE_INVALIDE_PRIZE_ID;
        for(int i = 0, size = mWheelInfo.mWheelPrizes.size(); i < size; i++) {
            WheelPrize wheelPrize = mWheelInfo.mWheelPrizes.get(i);
            if (wheelPrize == null) {
                continue;
            }
            if (wheelPrize.id == item.id) {
                target = i;
                break;
            }
        }
        if (target == VALUE_INVALIDE_PRIZE_ID) {
            ToastUtil.showMessageInCenter(this, "抽奖失败，请稍候重试~");
            setBtnClickStatus(true);
            return;
        }
        wheelStart(target, item);
    }

    /**
     * Does nothing when the view or prize data is missing or the index is negative.
     */
    private void wheelStart(int stopPosition, @NonNull WheelResult item) {
        if (wheelSurfView == null || mWheelInfo == null || stopPosition < 0) {
            return;
        }
        // A fresh listener per draw captures this stopPosition and item.
        wheelSurfView.setRotateListener(new RotateListener() {
            @Override
            public void rotateBefore(ImageView go) {
                if (wheelSurfView != null) {
                    // Turns the zero-based prize index into the value given to startRotate: 8
                    // prizes and index 2 give 8 - 2 + 1 = 7, while index 0 gives 9.
                    int target = mWheelInfo.mWheelPrizes.size() - stopPosition + 1;
                    wheelSurfView.startRotate(target);
                }
            }

            @Override
            public void rotating(ValueAnimator valueAnimator) {

            }

            @Override
            public void rotateEnd(int position, String des) {
                // Back to the slow light once the wheel stops.
                setLightAnimation(R.drawable.shopping_lottery_light_slow);
                CouponRotrayTableResultDialogFragment fragment = CouponRotrayTableResultDialogFragment.newInstance(item);
                // The result dialog decides what follows: another draw runs the same checks as a
                // button press, and dismissing re-enables the buttons.
                fragment.setOnDismissListener(new CouponRotrayTableResultDialogFragment.OnCouponLuckyResultDialogClickListener() {
                    @Override
                    public void luckyDrawOnceMore() {
                        wheelStart();
                    }

                    @Override
                    public void dismissDialog() {
                        setBtnClickStatus(true);
                    }
                });
                // commitAllowingStateLoss lets the dialog be added even after the activity state
                // was saved, at the cost of losing it on restore.
                getSupportFragmentManager().beginTransaction().add(fragment, "shopping_wheel").commitAllowingStateLoss();
            }
        });

        wheelSurfView.start();

        // The fast light runs and the buttons stay disabled until the result dialog is dismissed.
        setLightAnimation(R.drawable.shopping_lottery_light);

        setBtnClickStatus(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes pending requests so their callbacks do not run against a destroyed
        // activity.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
        // Stops the button pulse and the light loop, both of which would otherwise repeat without
        // end.
        cancelAnimation();

        if (mLightAnimation != null) {
            mLightAnimation.stop();
        }
    }

    /**
     * A null prize or an unlisted type falls back to the gift icon.
     */
    private int getDrawableInWheel(WheelPrize item) {
        if (item == null) {
            return R.drawable.icon_shopping_lottery_gift;
        }
        //1:200元 2:50元 3:优惠券 4:红包 5:100元
        switch (item.type) {
            case 1:
                return R.drawable.icon_shopping_lottery_200;
            case 2:
                return R.drawable.icon_shopping_lottery_50;
            case 3:
                return R.drawable.icon_shopping_lottery_coupon;
            case 4:
                return R.drawable.icon_shopping_lottery_redpacket;
            case 5:
                return R.drawable.icon_shopping_lottery_100;
            default:
                return R.drawable.icon_shopping_lottery_gift;
        }
    }

    /**
     * Scales the lottery button from 1 to 1.05 to 0.9 in both axes over 800 ms, repeating without
     * end.
     */
    private void runScaleAnimation() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mBtnGet, "scaleX", 1f, 1.05f, 0.9f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mBtnGet, "scaleY", 1f, 1.05f, 0.9f);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimatorSet.playTogether(scaleX, scaleY);
        mAnimatorSet.setDuration(800);
        mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimatorSet.start();
    }

    public void cancelAnimation() {
        // Only a running set is cancelled, so a call when nothing runs has no effect.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }

    /**
     * Swaps the light image and loops it, stopping the previous animation first so two never run.
     * The resource must be an animation list, because getDrawable is cast to AnimationDrawable.
     */
    private void setLightAnimation(int resId) {
        if (mLightAnimation != null) {
            mLightAnimation.stop();
        }
        mIvLight.setImageResource(resId);
        mLightAnimation = (AnimationDrawable) mIvLight.getDrawable();
        mLightAnimation.setOneShot(false);
        mLightAnimation.start();
    }

    /**
     * Locks or unlocks the close button and the lottery button together, so neither can act while
     * a draw is in progress.
     */
    private void setBtnClickStatus(boolean clickable) {
        if (mIbClose != null) {
            mIbClose.setClickable(clickable);
        }
        if (mBtnGet != null) {
            mBtnGet.setEnabled(clickable);
        }
    }

    /**
     * Set by either outcome of the lottery button's touch callback and read only by clickCloseBtn.
     */
    private boolean hasClickLotteryBtn = false;

    private void clickCloseBtn() {
        StatRecorder.recordEvent("path_shopping", "shopping_lottery_page_click_back");
        // Only an auto-shown page closed before any lottery press adds one to the stored count,
        // e.g. 2 becomes 3.
        if (!hasClickLotteryBtn && mIsAutoShow) {
            PrefUtil.setKey(KEY_CLICK_SHOPPING_WHEEL_BACK_COUNT, PrefUtil.getKeyInt(KEY_CLICK_SHOPPING_WHEEL_BACK_COUNT, 0) + 1);
        }
        // The exit dialog shows only on the first close ever: the flag defaults to true and is
        // stored false right after the dialog is added, so later closes finish at once.
        if (PrefUtil.getKeyBoolean("need_show_exit_wheel_dialog", true)) {
            // The wheel is hidden behind the dialog, and the activity finishes only when the
            // dialog's close is clicked.
            findViewById(R.id.wheel_layout).setVisibility(View.INVISIBLE);
            ExitWheelShowDialogFragment fragment = ExitWheelShowDialogFragment.getInstance();
            fragment.setICloseCallBack(new ExitWheelShowDialogFragment.ICloseCallBack() {
                @Override
                public void clickClose() {
                    finish();
                }
            });
            getSupportFragmentManager().beginTransaction().add(fragment, "exit_show").commitAllowingStateLoss();
            PrefUtil.setKey("need_show_exit_wheel_dialog", false);
        } else {
            finish();
        }
    }

}
