/*
 * Shows a limited-time sign-in task: a title with the time left, above a row of equal-width day
 * cells built by bind. The countdown is pinned to an end moment computed in bind. Only bind and
 * onResume redraw it; nothing here ticks it. Tapping a claimable day sends signinGift with that
 * day's tag. Success posts BenefitSignEvent and leaves the cells unchanged until new data is
 * bound; failure only shows a toast.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.content.Context;
import android.os.SystemClock;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.dialer.base.RxBus;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.gamecenter.view.delegate.BenefitSignEvent;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.game.baseutil.withdraw.model.SignLimitedTimeReward;
import com.game.baseutil.withdraw.model.SignLimitedTimeTaskInfo;

import java.util.Locale;

/**
 * Limited-time sign task: a countdown and one row per day. A day that can be signed is claimed
 * with signinGift; a successful claim posts {@link BenefitSignEvent} so the benefit page reloads.
 */
public class BenefitCouponLimitTimeView extends LinearLayout {

    private final TextView mTitle;
    private final LinearLayout mDays;
    /**
     * The last bound task. It stays null until bind, and onResume skips the title until then
     * because updateTitle reads it.
     */
    private SignLimitedTimeTaskInfo mInfo;
    /**
     * End moment on the elapsedRealtime clock, which keeps counting during sleep and ignores
     * wall-clock changes.
     */
    private long mEndAt;

    public BenefitCouponLimitTimeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mTitle = new TextView(context);
        mTitle.setTextSize(16);
        mTitle.setPadding(24, 16, 24, 16);
        addView(mTitle);
        mDays = new LinearLayout(context);
        mDays.setOrientation(HORIZONTAL);
        addView(mDays);
    }

    public void bind(SignLimitedTimeTaskInfo info) {
        mInfo = info;
        // leftTime is in seconds. Turning it once into a fixed end lets every later redraw show
        // the true remaining time.
        mEndAt = SystemClock.elapsedRealtime() + info.leftTime * 1000;
        updateTitle();
        mDays.removeAllViews();
        for (final SignLimitedTimeTaskInfo.Detail detail : info.detailList) {
            TextView day = new TextView(getContext());
            day.setPadding(16, 8, 16, 8);
            // Any status other than signed or claimable shows as locked.
            String state = detail.status == SignLimitedTimeTaskInfo.Detail.STATUS_SIGNED ? "已领"
                    : detail.status == SignLimitedTimeTaskInfo.Detail.STATUS_CAN_SIGN ? "领取" : "未解锁";
            day.setText(String.format(Locale.CHINA, "第%d天\n+%d\n%s", detail.day, detail.rewardNum, state));
            if (detail.status == SignLimitedTimeTaskInfo.Detail.STATUS_CAN_SIGN) {
                day.setOnClickListener(v -> claim(detail));
            }
            // A width of 0 with weight 1 gives every day the same share of the row.
            mDays.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void onResume() {
        if (mInfo != null) {
            updateTitle();
        }
    }

    private void updateTitle() {
        // Clamped at 0 once the end has passed. For example, 3725 seconds left shows 01:02:05.
        // Hours do not wrap, so 90000 seconds shows 25:00:00.
        long left = Math.max(0, (mEndAt - SystemClock.elapsedRealtime()) / 1000);
        mTitle.setText(String.format(Locale.CHINA, "%s  剩余%02d:%02d:%02d",
                mInfo.title == null ? "限时签到" : mInfo.title, left / 3600, left / 60 % 60, left % 60));
    }

    private void claim(SignLimitedTimeTaskInfo.Detail detail) {
        NetApiManager.getInstance().signinGift(detail.tag, new NetApiManager.ObserverCallBack<BaseResponse<SignLimitedTimeReward>>() {
            @Override
            public void onNext(BaseResponse<SignLimitedTimeReward> value) {
                // Success needs resultCode 2000 and a result. The day cell is not changed here; it
                // only updates when new data is bound.
                if (value != null && value.resultCode == 2000 && value.result != null) {
                    RxBus.getIns().post(new BenefitSignEvent());
                } else {
                    Toast.makeText(getContext(), "领取失败，请稍候重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getContext(), "网络异常，请稍候重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
