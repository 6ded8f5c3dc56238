/*
 * Shows a dialog that invites the user to open or install an advertised app for a coupon reward,
 * and grants the coupon when they come back. The action button's touch listener stores a coupon
 * tag and calls doGetCouponClick. That method records a stat, checks that the package is
 * installed, sets mHasClick and runs the ad material's call-to-action. When the window regains
 * focus, update either requests the install reward once the package is present or dismisses the
 * dialog for other ads. rewardCoupon sends one coupon request per click, shows the result and
 * dismisses; dismiss notifies the listener unless the reward handed it to the toast, clears
 * pending requests and destroys the ad material.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.advertisement.util.NetworkUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.metis.event.MetisEventMonitor;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.anti.CouponStatCallback;
import com.daltedex.module_pixelpaint.anti.OnStatTouchListener;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.module_pixelpaint.data.ZhuitouAdModel;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.mobutils.android.mediation.impl.zg.monitor.ZGUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ZhuiTouAdClickHintDialog extends BaseDialog {
    /**
     * Source id passed both to the action button's touch listener and to the coupon request.
     */
    private final int mSource;
    private final ZhuitouAdModel adData;
    private final DialogInterface.OnDismissListener mListener;
    private final CompositeSubscription mSubscriptions;
    private TextView tvAction;
    /**
     * Set only after a call-to-action has run, so focus changes before any click never reach the
     * reward logic in update.
     */
    private boolean mHasClick = false;
    /**
     * Stops repeated focus gains from sending more than one coupon request per click;
     * doGetCouponClick resets it for each new click.
     */
    private boolean mHasTriggerReward = false;
    //对于需要加载下一批广告的游戏，之前的广告已经dismiss了，因此下一批广告稍后展示
    private boolean mNotNotifyDismiss = false;

    private final String mGameName;
    private final int mGameLevel;

    /**
     * Written by the touch callback just before doGetCouponClick and sent with the coupon request,
     * so it always holds the tag of the latest successful touch.
     */
    private int mCouponTag;

    public ZhuiTouAdClickHintDialog(@NonNull Context context, int source, ZhuitouAdModel data) {
        this(context, source, data, null);
    }

    public ZhuiTouAdClickHintDialog(@NonNull Context context, int source, ZhuitouAdModel data, DialogInterface.OnDismissListener listener) {
        // Delegates with a null game name and level 0, which are the values later passed to
        // shouldDelayNotifyNextLevelGame.
        this(context, source, data, null, 0, listener);
    }

    public ZhuiTouAdClickHintDialog(Context context, int source, ZhuitouAdModel data, String gameName, int gameLevel, DialogInterface.OnDismissListener listener) {
        super(context);
        // The back key and outside taps cannot close the dialog, so it closes through the close
        // button, the reward flow or an explicit dismiss call.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mSource = source;
        adData = data;
        mListener = listener;

        mGameName = gameName;
        mGameLevel = gameLevel;

        mSubscriptions = new CompositeSubscription();

        // Runs inside the constructor, so views and listeners are bound before the dialog is
        // shown.
        init();
    }

    @Override
    protected void init() {
        setContentView(R.layout.dialog_zhuitou_ad_open_hint);
        // The close listener is attached before the null check, so the dialog can still be closed
        // when there is no ad data.
        findViewById(R.id.close).setOnClickListener(v-> {
            if (adData != null) {
                Map<String, Object> map = new HashMap<>(3);
                map.put("event", "click_hint_dialog_close");
                map.put("ad_package_name", adData.pkgName);
                map.put("sspid", adData.sspid);
                StatRecorder.record("path_direct_ad", map);
            }
            dismiss();
        });
        // Without ad data, only the close button works and tvAction stays null.
        if (adData == null) {
            return;
        }

        ImageView icon = findViewById(R.id.ivAppIcon);
        TextView name = findViewById(R.id.tvAppName);
        TextView num = findViewById(R.id.tvNum);
        // The coupon count from the ad model fills the format string, and the result is rendered
        // as HTML.
        num.setText(Html.fromHtml(getContext().getString(R.string.zhuitou_ad_open_hint_text, adData.getCouponNum())));

        Activity activity = ContextUtil.findActivity(getContext());
        // Returning here also skips binding the name, the action button listener and the show
        // stat, so the user can only close the dialog.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        Glide.with(getContext())
            .load(adData.iconUrl)
            .transform(new GlideRoundTransform(getContext(), 14))
            .placeholder(R.drawable.puzzle_ic_zhuitou_dialog_ad_placeholder)
            .error(R.drawable.puzzle_ic_zhuitou_dialog_ad_placeholder)
            .into(icon);
        name.setText(adData.appName);
        tvAction = findViewById(R.id.tvAction);
        // Touch handling is delegated to OnStatTouchListener, which gets mSubscriptions; a coupon
        // tag comes back through onSuc.
        tvAction.setOnTouchListener(OnStatTouchListener.newInstance(mSource, mContext, new CouponStatCallback() {
            @Override
            public void onSuc(View view, int couponTag) {
                mCouponTag = couponTag;
                doGetCouponClick();
            }
        }, mSubscriptions));
        MetisEventMonitor.register(mContext, tvAction, "ad", "zhuitou_ad_click_hint_dialog");

        Map<String, Object> map = new HashMap<>(3);
        map.put("event", "show_hint_dialog");
        map.put("ad_package_name", adData.pkgName);
        map.put("sspid", adData.sspid);
        StatRecorder.record("path_direct_ad", map);
    }

    private void doGetCouponClick() {
        // Repeated fast taps are dropped before any stat is recorded.
        if (ClickUtils.isFastClick()) {
            return;
        }

        Map<String, Object> map = new HashMap<>(3);
        map.put("event", "click_hint_dialog_go");
        map.put("ad_package_name", adData.pkgName);
        map.put("sspid", adData.sspid);
        StatRecorder.record("path_direct_ad", map);

        // When the app is missing, the method returns before mHasClick is set, so later focus
        // changes do not try to reward.
        if (!ZGUtils.isPackageInstalled(BaseUtil.getAppContext(), adData.pkgName)) {
            ToastUtil.showMessageInCenter(getContext(), String.format("哎呀，您没有安装%s~", adData.appName));
            return;
        }
        if (adData == null || adData.material == null) {
            dismiss();
            return;
        }

        mHasClick = true;
        mHasTriggerReward = false;
        // Once this call runs, the next gain of window focus reaches update with mHasClick true.
        adData.material.callToAction(tvAction);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only focus gains matter; losing focus (for example, to the opened app) does nothing.
        if (!hasFocus) {
            return;
        }

        update();
    }

    public void update() {
        if (adData == null) {
            return;
        }

        if (!mHasClick) {
            return;
        }

        // Install-type ads reward only when the package is present; if it is absent, the dialog
        // simply stays open. Any other ad type dismisses on return.
        if (adData.isInstall) {
            boolean installed = false;
            try {
                installed = ZGUtils.isPackageInstalled(BaseUtil.getAppContext(), adData.pkgName);
            } catch (Exception e) {}
            if (installed) {
                // The button is disabled before the request, so further taps cannot start another
                // click cycle.
                tvAction.setEnabled(false);
                rewardCoupon(ZhuitouUtil.getInstallRewardCouponNum(isForNaGa()), adData.pkgName);
            }
        } else {
            dismiss();
        }
    }

    private boolean isForNaGa() {
        // The SSP id comparison chooses which install reward amount ZhuitouUtil returns.
        return adData != null && adData.material != null && adData.material.getZGSSPId() == 118;
    }

    private void rewardCoupon(int couponNum, String pkgName) {
        // Runs before mHasTriggerReward is set, so after an offline attempt the next focus gain
        // can try again.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            return;
        }
        if (mHasTriggerReward) {
            return;
        }
        // Set before the request is sent, so focus gains while it is in flight return early.
        mHasTriggerReward = true;
        Subscription subscription = ApiSevice.getInstance().getCoupon(mSource, couponNum, mCouponTag, pkgName, new ApiSevice.ObserverCallBack<BaseResponse<CouponInfo>>() {
            @Override
            public void onNext(BaseResponse<CouponInfo> baseResponse) {
                // Success needs a non-null result, result code 2000 and a positive count; every
                // other response goes to the error branch.
                if (baseResponse != null && baseResponse.result != null && baseResponse.resultCode == 2000 && baseResponse.result.count > 0) {
                    // When the next level should be delayed, the listener is given to the toast,
                    // and mNotNotifyDismiss keeps dismiss from calling it too.
                    boolean shouldNotifyNext = ZhuitouUtil.shouldDelayNotifyNextLevelGame(mGameName, mGameLevel);
                    Log.i("zhuitou", String.format("ZhuiTouAdClickHintDialog rewardCoupon shouldNotifyNext: %s", shouldNotifyNext));
                    ZhuitouUtil.showToast(BaseUtil.getAppContext(), adData.isInstall ? "领取成功" : "打开成功", couponNum, shouldNotifyNext ? mListener : null);
                    recordGetReward(couponNum);

                    if (shouldNotifyNext) {
                        mNotNotifyDismiss = true;
                    }
                } else {
                    if (baseResponse == null) {
                        ToastUtil.showMessageInCenter(BaseUtil.getAppContext(), "服务异常，请稍候重试～");
                    } else if (baseResponse.resultCode == 20051) {
                        ToastUtil.showMessageInCenter(BaseUtil.getAppContext(), baseResponse.errMsg);
                    } else if (baseResponse.resultCode == 20052) {
                        // Both limit codes record today's limit locally before their message is
                        // shown.
                        ZhuitouUtil.setTodayLimit();
                        ToastUtil.showMessageInCenter(BaseUtil.getAppContext(), "今日获得提现券数量已达上限");
                    } else if (baseResponse.resultCode == 20062) {
                        ZhuitouUtil.setTodayLimit();
                        ToastUtil.showMessageInCenter(BaseUtil.getAppContext(), "今日获得提现券数量已达大分类上限");
                    } else {
                        ToastUtil.showMessageInCenter(BaseUtil.getAppContext(), "服务异常，请稍候重试～");
                    }
                }
                // Dismissing is skipped when the host activity is no longer alive.
                if (ContextUtil.activityIsAlive(mContext)) {
                    dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showMessageInCenter(BaseUtil.getAppContext(), "网络异常，请稍候重试～");
                e.printStackTrace();
                if (ContextUtil.activityIsAlive(mContext)) {
                    dismiss();
                }
            }
        });
        // Tracked so that dismiss can unsubscribe a request that is still in flight.
        if (mSubscriptions != null) {
            mSubscriptions.add(subscription);
        }
    }

    private void recordGetReward(int num) {
        if (adData == null) {
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>(6);
        map.put("event", "direct_ad_get_benefit");
        map.put("reward_type", "coupon");
        map.put("reward_num", num);
        map.put("ad_type", adData.isInstall ? "install" : "open");
        map.put("ad_package_name", adData.pkgName);
        map.put("sspid", adData.sspid);
        StatRecorder.record("path_direct_ad", map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window == null)
            return;
        // Dims the content behind the dialog to 67 percent; no dim is set if there is no window.
        window.setDimAmount(0.67f);
    }

    @Override
    public void dismiss() {
        // The listener call honours the delay flag. Clearing the subscriptions unsubscribes
        // pending requests, and nulling the material makes any later doGetCouponClick dismiss
        // instead of running a call-to-action.
        super.dismiss();
        if (!mNotNotifyDismiss && mListener != null) {
            mListener.onDismiss(this);
        }
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
        if (adData != null && adData.material != null) {
            adData.material.destroy();
            adData.material = null;
        }
    }
}
