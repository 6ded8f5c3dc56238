/*
 * Fills the benefit page's box and walk labels from two network requests. fetchInfo and
 * fetchWalkInfo each remove their earlier request from the shared CompositeSubscription before
 * starting a new one and adding it there, so the host's composite holds at most one box request
 * and one walk request at a time. The callbacks write into the labels only while those fields are
 * set. onDestroy removes both requests and nulls the labels, so answers that still arrive are
 * dropped. Errors and failures leave the labels as they were.
 */
package com.daltedex.smartdialer.gamecenter.view.delegate;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daltedex.smartdialer.chatreward.model.net.IResponse;
import com.daltedex.smartdialer.gamecenter.model.HomeBoxInfo;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.utils.EzalterUtil;
import com.daltedex.smartdialer.walk.model.WalkBean;
import com.daltedex.smartdialer.walk.view.WalkActivity;
import com.game.matrix_crazygame.R;

import java.util.Locale;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Bottom part of the benefit page: the treasure box state and, where walking pays, today's steps
 * (a tap opens the walk page).
 */
public class BenefitBottomDelegate {

    private final Fragment mHost;
    /**
     * Belongs to the host, which can cancel every request added here at once.
     */
    private final CompositeSubscription mSubscription;
    private TextView mTvBox;
    private TextView mTvWalk;
    private Subscription mBoxRequest;
    private Subscription mWalkRequest;

    public BenefitBottomDelegate(View root, Fragment host, CompositeSubscription subscription) {
        mHost = host;
        mSubscription = subscription;
        mTvBox = root.findViewById(R.id.tvBoxInfo);
        mTvWalk = root.findViewById(R.id.tvWalkInfo);
        // The walk page is opened with "benefit_page" as its source.
        mTvWalk.setOnClickListener(v -> WalkActivity.start(v.getContext(), "benefit_page"));
    }

    public void fetchInfo() {
        replace(mBoxRequest);
        mBoxRequest = NetApiManager.getInstance().getBoxInfo(new NetApiManager.ObserverCallBack<BaseResponse<HomeBoxInfo>>() {
            @Override
            public void onNext(BaseResponse<HomeBoxInfo> value) {
                // Anything but a 2000 result code carrying a result is ignored, as is an answer
                // after onDestroy.
                if (mTvBox == null || value == null || value.resultCode != 2000 || value.result == null) {
                    return;
                }
                HomeBoxInfo box = value.result;
                mTvBox.setVisibility(View.VISIBLE);
                // Status 1 shows the coins to claim; any other status shows leftTime as a
                // countdown in minutes and seconds, e.g. 125 gives "02:05", and minutes are not
                // capped, so 3725 gives "62:05".
                mTvBox.setText(box.status == 1
                        ? String.format(Locale.CHINA, "宝箱可开启 +%d金币", box.coins)
                        : String.format(Locale.CHINA, "下个宝箱 %02d:%02d", box.leftTime / 60, box.leftTime % 60));
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        mSubscription.add(mBoxRequest);
    }

    public void fetchWalkInfo() {
        // With the feature off, the label is hidden and no request is made.
        if (!EzalterUtil.supportWalkMakeMoney()) {
            mTvWalk.setVisibility(View.GONE);
            return;
        }
        replace(mWalkRequest);
        mWalkRequest = NetApiManager.getInstance().getWalkStepInfo(new IResponse<WalkBean>() {
            @Override
            public void onSuccess(WalkBean data) {
                // The label may still be set while the host fragment is detached, so both are
                // checked.
                if (mTvWalk == null || !mHost.isAdded()) {
                    return;
                }
                mTvWalk.setVisibility(View.VISIBLE);
                mTvWalk.setText(data.getReachDailyLimit()
                        ? String.format(Locale.CHINA, "今日步数 %d，奖励已领满", data.todaySteps)
                        : String.format(Locale.CHINA, "今日步数 %d，走路赚金币", data.todaySteps));
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        mSubscription.add(mWalkRequest);
    }

    /**
     * In RxJava 1, removing from a CompositeSubscription also unsubscribes, which cancels the
     * earlier request; null means nothing was started yet.
     */
    private void replace(Subscription previous) {
        if (previous != null) {
            mSubscription.remove(previous);
        }
    }

    /**
     * Labels are nulled after the requests are cancelled, so any callback still arriving returns
     * early.
     */
    public void onDestroy() {
        replace(mBoxRequest);
        replace(mWalkRequest);
        mTvBox = null;
        mTvWalk = null;
    }
}
