package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ads.InviteNewManager;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.view.DialogBottomStreamAdView;

/**
 * Shown when a reward video fails to load: a short note, an info-flow ad in its place (the zhuitou
 * fetch-failed tu for zhuitou placements, the common one otherwise) and a close button. When
 * InviteNewManager lets the tu show it, an invite entry opens the invite page and records the invite.
 */
public class RewardFailInfoFlowAdDialog extends Dialog {

    private final DialogBottomStreamAdView mAdView;

    public RewardFailInfoFlowAdDialog(Context context, int tu, boolean showWxConcern) {
        super(context, R.style.dialog_scale);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setBackgroundResource(R.drawable.zhuitou_dialog_bg);
        TextView message = new TextView(context);
        message.setText("视频暂时没有加载出来，请稍后再试");
        content.addView(message);
        if (showWxConcern) {
            TextView concern = new TextView(context);
            concern.setText("关注公众号，领取更多福利");
            content.addView(concern);
        }
        if (InviteNewManager.showInviteEntry(tu)) {
            Button invite = new Button(context);
            invite.setText("邀请好友，领更多奖励");
            invite.setOnClickListener(v -> {
                PixelPaintExpEntry.launchWebActivity(InviteNewManager.getInviteUrl());
                InviteNewManager.recordInviteOnce();
                dismiss();
            });
            content.addView(invite);
        }
        mAdView = new DialogBottomStreamAdView(context);
        mAdView.bindData("reward_fail_" + tu);
        content.addView(mAdView);
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(v -> dismiss());
        content.addView(close);
        setContentView(content);
        mAdView.requestStreamAd(showWxConcern ? Constants.AD_ZHUITOU_REWARD_AD_FETCH_FAILED_TU
                : Constants.AD_REWARD_AD_FETCH_FAILED_INFO_FLOW_TU, 267, 150);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mAdView.onDestroy();
    }
}
