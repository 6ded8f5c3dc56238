/*
 * Binds one ad item inside a reward dialog, turns a touch on its action button into an ad action,
 * and claims a coupon from the server once the user comes back. The constructor caches the views.
 * bindData fills them, records show stats and attaches a touch listener whose callback runs
 * doGetCouponClick. That method performs the ad's call-to-action and sets mHasClick. onResume then
 * either shows ZhuiTouAdClickHintDialog after an install, or calls rewardCoupon for open ads,
 * which maps server result codes to toasts and to the dismiss listener. bindData must run before
 * any touch or onResume, because both read adData without a null check.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.advertisement.util.NetworkUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.metis.event.MetisEventMonitor;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.anti.CouponStatCallback;
import com.daltedex.module_pixelpaint.anti.OnStatTouchListener;
import com.daltedex.module_pixelpaint.bean.ZhuitouRefreshEvent;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.CouponSourceUtil;
import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.module_pixelpaint.data.ZhuitouAdModel;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.mobutils.android.mediation.impl.zg.monitor.ZGUtils;

import java.util.HashMap;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

/**
 * 每个View Holder对应一种item的UI展示，同时实现它的数据逻辑
 */
public class ZhuitouAdViewHolderNew {

    private Context mContext;
    private View itemView;
    private ZhuitouAdModel adData;
    private ImageView adIv;
    private TextView adTitleTv;
    private TextView adButtonTv;
    private TextView adAppNameTv;
    private TextView adDescTv;
    /**
     * Set only after doGetCouponClick passes its checks; until then onResume returns at once.
     */
    private boolean mHasClick = false;
    /**
     * Set when the stat callback fires and exposed through isClickZhuiTou(); nothing in this class
     * resets it.
     */
    private boolean isClickZhuiTou = false;
    /**
     * Tag supplied by OnStatTouchListener; it is sent with the getCoupon request in rewardCoupon.
     */
    private int mCouponTag;
    /**
     * Stored by onResume and handed to the listener's onDismiss, so it is null until onResume has
     * run after a click.
     */
    private Dialog mExternalDialog;
    private final DialogInterface.OnDismissListener mListener;
    private int mGameLevel;
    private String mGameName;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Invoked by the touch listener attached in bindData; it stores the tag before calling
     * doGetCouponClick so the later coupon request carries it.
     */
    private CouponStatCallback mCouponStatCallback = new CouponStatCallback() {
        @Override
        public void onSuc(View view, int tag) {
            mCouponTag = tag;
            isClickZhuiTou = true;
            doGetCouponClick();
        }
    };

    /**
     * Keeps the install hint dialog to at most one showing per holder, since later resumes may
     * find the package still installed; it is never reset here.
     */
    private boolean isShowing = false;


    /**
     * The action button is passed in rather than looked up in itemView; the app name and
     * description views are null-checked in bindData because the layout may lack them.
     */
    public ZhuitouAdViewHolderNew(Context context, View itemView, TextView adButtonTv, DialogInterface.OnDismissListener listener, final CompositeSubscription compositeSubscription) {
        adIv = itemView.findViewById(R.id.ad_img);
        adTitleTv = itemView.findViewById(R.id.ad_title);
        adAppNameTv = itemView.findViewById(R.id.app_name_tv);
        this.adButtonTv = adButtonTv;
        adDescTv = itemView.findViewById(R.id.tv_tip);
        mCompositeSubscription = compositeSubscription;
        mListener = listener;
        this.itemView = itemView;
        mContext = context;
    }

    public void bindData(ZhuitouAdModel adData, String gameName, int gameLevel) {
        Log.i("zhuitou", String.format("zhuitou ad model: %s, %s, %s", adData, gameName, gameLevel));
        this.adData = adData;
        mGameName = gameName;
        mGameLevel = gameLevel;

        Glide.with(itemView.getContext())
                .load(adData.iconUrl)
                .transform(new GlideRoundTransform(getContext(), 14))
                .error(R.drawable.puzzle_ic_zhuitou_dialog_ad_placeholder)
                .into(adIv);

        // Sets the title for direct ads only; the naga branch below writes its own title instead.
        refreshRewardText();

        // For direct ads, isInstall true shows an install label and false shows an open label.
        if (this.adData.isZhitouAd) {
            if (adData.isInstall) {
                adButtonTv.setText("立即安装");
            } else {
                adButtonTv.setText("立即打开");
            }
        } else if (this.adData.isForNaga) {
            // nagaType 2 is install-and-register, 3 is install and 4 is open; any other type
            // leaves the title and button text unchanged. These use couponNumber, whereas
            // refreshRewardText uses getCouponNum().
            if(this.adData.nagaType == 2) {
                adTitleTv.setText(Html.fromHtml(getContext().getString(R.string.naga_native_ad_reward_text_install_register, this.adData.couponNumber)));
                adButtonTv.setText("立即安装注册");
            } else if(this.adData.nagaType == 3) {
                adTitleTv.setText(Html.fromHtml(getContext().getString(R.string.zhuitou_ad_reward_text_install_new, this.adData.couponNumber)));
                adButtonTv.setText("立即安装");
            } else if(this.adData.nagaType == 4) {
                adTitleTv.setText(Html.fromHtml(getContext().getString(R.string.zhuitou_ad_reward_text_open_new, this.adData.couponNumber)));
                adButtonTv.setText("立即打开");
            }
        }

        if (adAppNameTv != null) {
            adAppNameTv.setText(this.adData.appName);
        }
        // Tells the user to allow the install or open and then return to this page; that return is
        // what onResume acts on.
        if (adDescTv != null) {
            if (adData.isInstall) {
                adDescTv.setText(String.format("请务必允许“%s”安装应用\n安装应用后请返回本页面领奖", getContext().getString(R.string.app_name)));

            } else {
                adDescTv.setText(String.format("请务必允许“%s”打开应用\n打开后请返回本页面领奖", getContext().getString(R.string.app_name)));

            }
        }
        // Reports the impression on the button before the touch listener is attached.
        this.adData.material.onImpressionForCallToAction(adButtonTv);

        // The reward flow starts from the touch listener's callback, not from a click listener.
        adButtonTv.setOnTouchListener(OnStatTouchListener.newInstance(this.adData.couponSource, getContext(), mCouponStatCallback, mCompositeSubscription));

        // couponSource 53 is registered under a different monitor label than every other source.
        if (this.adData.couponSource == 53) {
            MetisEventMonitor.register(getContext(), adButtonTv, "ad", String.valueOf(Constants.AD_PASS_GAME_DIALOG_NAGA_STREAM_TU));
        } else {
            MetisEventMonitor.register(getContext(), adButtonTv, "ad", "get_double_cups_dialog_zhuitou_ad");
        }

        if (this.adData.isZhitouAd) {
            Map<String, Object> params = new HashMap<>();
            params.put("event", "receive_dialog_direct_ad_show");
            params.put("type", adData.isInstall ? "install" : "open");
            params.put("ad_package_name", this.adData.pkgName);
            params.put("sspid", this.adData.sspid);
            StatRecorder.record("path_direct_ad", params);
        }

        if(this.adData.nagaPutType > 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("event", "receive_dialog_naga_native_show");
            params.put("put_type", this.adData.nagaPutType);
            StatRecorder.record("path_ad_show", params);
        }
    }

    /**
     * Runs when the stat callback fires. Rapid repeat taps are dropped by ClickUtils.isFastClick.
     */
    private void doGetCouponClick() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Open ads need the target app to be present already; otherwise a toast is shown and
        // mHasClick stays unchanged.
        if (!adData.isInstall && !ZGUtils.isPackageInstalled(BaseUtil.getAppContext(), adData.pkgName)) {// 未安装，展示安装文案
            ToastUtil.showMessageInCenter(getContext(), String.format("哎呀，您没有安装%s~", adData.appName));
            return;
        }
        mHasClick = true;
        // Each accepted click clears the reward guard, so the following onResume may request the
        // coupon again.
        mHasTriggerReward = false;
        adData.material.callToAction(adButtonTv);

        if (adData.isZhitouAd) {
            Map<String, Object> params = new HashMap<>();
            params.put("event", "receive_dialog_direct_ad_click");
            params.put("type", adData.isInstall ? "install" : "open");
            params.put("ad_package_name", adData.pkgName);
            params.put("sspid", adData.sspid);
            StatRecorder.record("path_direct_ad", params);
        }

        if(this.adData.nagaPutType > 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("event", "receive_dialog_naga_native_click");
            params.put("put_type", adData.nagaPutType);
            StatRecorder.record("path_ad_show", params);
        }
    }

    /**
     * Public so callers can redraw the title after the coupon count changes. It is a no-op before
     * bindData, because adData is null then.
     */
    public void refreshRewardText() {
        if (adData == null || adTitleTv == null || getContext() == null) {
            return;
        }
        if (adData.isZhitouAd) {
            if (adData.isInstall) {
                adTitleTv.setText(Html.fromHtml(getContext().getString(R.string.zhuitou_ad_reward_text_install_new, adData.getCouponNum())));
            } else {
                adTitleTv.setText(Html.fromHtml(getContext().getString(R.string.zhuitou_ad_reward_text_open_new, adData.getCouponNum())));
            }
        }
    }

    public boolean isInstall() {
        return adData != null && adData.isInstall;
    }

    /**
     * Call this when the host screen resumes; externalDialog is the dialog that contains this
     * item.
     */
    public void onResume(Dialog externalDialog) {
        if (!mHasClick) {
            return;
        }
        mExternalDialog = externalDialog;
        // For install ads the coupon is not claimed here. The hint dialog gets the ad data and the
        // listener, but only once the package shows as installed; otherwise nothing happens and
        // the next resume checks again.
        if (adData.isInstall) {

            boolean isInstalled = false;
            try {
                isInstalled = ZGUtils.isPackageInstalled(BaseUtil.getAppContext(), adData.pkgName);
            } catch (Exception ignored) {
            }
            if (isInstalled) {
                adButtonTv.setEnabled(false);// 只允许安装完后才调用一次接口
                if (getContext() != null && !isShowing) {
                    isShowing = true;
                    new ZhuiTouAdClickHintDialog(getContext(), adData.couponSource, adData, mGameName, mGameLevel, mListener).show();
                }

                // The host dialog is closed whether or not the hint dialog was just shown.
                if (externalDialog != null && externalDialog.isShowing()) {
                    externalDialog.dismiss();
                }
            }
        } else {
            // For open ads the coupon is claimed directly, and the button is disabled so the
            // action cannot be repeated.
            adButtonTv.setEnabled(false);
            rewardCoupon(adData.couponSource, adData.couponNumber, adData.isInstall, adData.isZhitouAd, adData.pkgName);

            // If the next-level notice is not delayed, the listener fires now, and rewardCoupon
            // passes null or false so it is not notified twice. If it is delayed, rewardCoupon
            // notifies later: on failure through notifyExternalDismiss(true), on success through
            // the toast's listener.
            if (!ZhuitouUtil.shouldDelayNotifyNextLevelGame(mGameName, mGameLevel)) {
                notifyExternalDismiss();
            }
            if (externalDialog != null && externalDialog.isShowing()) {
                externalDialog.dismiss();
            }
        }
    }

    private void notifyExternalDismiss() {
        if (mListener != null) {
            mListener.onDismiss(mExternalDialog);
        }
    }

    /**
     * Calls the listener only when needCallBack is true; rewardCoupon passes shouldNotifyNext
     * here.
     */
    private void notifyExternalDismiss(boolean needCallBack) {
        if (needCallBack) {
            notifyExternalDismiss();
        }
    }

    /**
     * Keeps one coupon request per accepted click; doGetCouponClick clears it.
     */
    private boolean mHasTriggerReward = false;

    /**
     * Requests the coupon and routes every outcome either to a toast plus the listener, or to a
     * success toast.
     */
    private void rewardCoupon(int couponSource, int couponNum, final boolean isInstall, final boolean isZhuitouAd, final String pkg) {
        if (getContext() == null) {
            return;
        }
        final boolean shouldNotifyNext = ZhuitouUtil.shouldDelayNotifyNextLevelGame(mGameName, mGameLevel);

        // The network check comes before the guard is set, so an offline attempt does not use up
        // the click.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            notifyExternalDismiss(shouldNotifyNext);
            return;
        }

        if (mHasTriggerReward) {
            return;
        }

        mHasTriggerReward = true;

        // mCouponTag is the value the stat callback stored for this click.
        ApiSevice.getInstance().getCoupon(couponSource, couponNum, mCouponTag, pkg, new ApiSevice.ObserverCallBack<BaseResponse<CouponInfo>>() {

            @Override
            public void onNext(BaseResponse<CouponInfo> response) {
                if (getContext() == null) {
                    return;
                }

                if (response == null) {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                    notifyExternalDismiss(shouldNotifyNext);
                    return;
                }
                // 20051 shows the server's own message. 20052 and 20062 mark today's limit for
                // couponSource, and also the zhuitou limit for direct ads. 2000 counts as success
                // only when result.count is above zero; every other response shows a generic
                // service error.
                if (response.resultCode == 20051) {
                    ToastUtil.showMessageInCenter(getContext(), response.errMsg);
                    notifyExternalDismiss(shouldNotifyNext);
                } else if (response.resultCode == 20052) {
                    if (isZhuitouAd) {
                        ZhuitouUtil.setTodayLimit();
                    }
                    CouponSourceUtil.setTodayLimit(couponSource);
                    ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达上限");
                    notifyExternalDismiss(shouldNotifyNext);
                } else if (response.resultCode == 20062) {
                    if (isZhuitouAd) {
                        ZhuitouUtil.setTodayLimit();
                    }
                    CouponSourceUtil.setTodayLimit(couponSource);
                    ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达大分类上限");
                    notifyExternalDismiss(shouldNotifyNext);
                } else if (response.resultCode == 2000 && response.result != null && response.result.count > 0) {
                    // The toast receives the listener only when notification was delayed, which
                    // avoids a second onDismiss. The RxBus event then lets other views refresh.
                    ZhuitouUtil.showToast(getContext(), isInstall ? "安装成功" : "打开成功", couponNum, shouldNotifyNext ? mListener : null);
                    RxBus.getIns().post(new ZhuitouRefreshEvent());
                    recordGetReward(couponNum);
                } else {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                    notifyExternalDismiss(shouldNotifyNext);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport failures still notify the listener when notification was delayed, so
                // the next-level flow is not left waiting.
                ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
                e.printStackTrace();
                notifyExternalDismiss(shouldNotifyNext);
            }
        });
    }

    /**
     * Records the reward under path_direct_ad for every successful claim, naga ads included, with
     * the type taken from isInstall.
     */
    private void recordGetReward(int couponNum) {
        if (adData != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("event", "direct_ad_get_benefit");
            params.put("reward_type", "coupon");
            params.put("reward_num", couponNum);
            params.put("ad_type", adData.isInstall ? "install" : "open");
            params.put("ad_package_name", adData.pkgName);
            params.put("sspid", adData.sspid);
            StatRecorder.record("path_direct_ad", params);
        }
    }

    private Context getContext() {
        return mContext;
    }

    public boolean isClickZhuiTou() {
        return isClickZhuiTou;
    }
}
