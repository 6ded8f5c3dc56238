/*
 * Binds one delivery-list game cell to a row: Glide loads the icon, the title is set, a reward
 * badge is shown or hidden, and the action text comes from the delivery status. A touch listener
 * on the action view forwards the current position, cell and result code to
 * DeliveryGameFragment.onItemClick. The last bound cell and position are kept in fields so the
 * later callback reports whatever this recycled row now shows.
 */
package com.daltedex.smartdialer.home.delivery;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.compat.R;
import com.daltedex.dialer.base.ui.holder.HolderBase;
import com.daltedex.metis.event.MetisEventMonitor;
import com.daltedex.module_pixelpaint.anti.CouponStatCallback;
import com.daltedex.module_pixelpaint.anti.OnStatTouchListener;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;

class HolderDeliveryGameItem extends HolderBase {
    private static final String TAG = "delivery";
    private ImageView iconIv;
    private View rewardBgIv;
    private TextView rewardAmountTv;
    private TextView titleTv;
    private TextView actionTv;
    private GameBodyCell data;
    private int position;
    private DeliveryGameFragment fragment;
    private boolean needRegisterMetis = true;
    /**
     * Reads data and position when it fires, so after a rebind it reports the new item; nothing is
     * forwarded once the fragment has no context.
     */
    private CouponStatCallback mCouponStatCallback = new CouponStatCallback() {
        @Override
        public void onSuc(View v, int code) {
            if (fragment != null && fragment.getContext() != null) {
                fragment.onItemClick(position, data, code);
            }
        }
    };

    public HolderDeliveryGameItem(DeliveryGameFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        iconIv = itemView.findViewById(R.id.icon);
        rewardBgIv = itemView.findViewById(com.game.matrix_crazygame.R.id.reward_bg_iv);
        rewardAmountTv = itemView.findViewById(com.game.matrix_crazygame.R.id.reward_amount_tv);
        titleTv = itemView.findViewById(R.id.title);
        actionTv = itemView.findViewById(com.game.matrix_crazygame.R.id.tv_action);
    }

    @Override
    public void bindHolder(Object data, Object position) {
        // A wrong argument type returns before any field or view changes, so the row keeps its
        // previous binding.
        if (!(data instanceof GameBodyCell)) {
            return;
        }
        if (!(position instanceof Integer)) {
            return;
        }

        this.data = (GameBodyCell) data;
        this.position = (Integer) position;

        Glide.with(itemView.getContext()).load(this.data.gameIcon).into(iconIv);
        titleTv.setText(this.data.apkTitle);

        // A badge needs a positive count and a unit of exactly "wc" or "c"; rewardNums 5 with unit
        // "c" passes, while 0 or any other unit hides it.
        boolean isShowReward = this.data.rewardNums > 0
                && ((TextUtils.equals("wc", this.data.rewardUnit))
                || TextUtils.equals("c", this.data.rewardUnit));

        // A valid reward is still hidden once the game is in the opened status and today's open
        // reward is already taken.
        if (isShowReward && this.data.deliveryStatus == DeliveryConstant.STATUS_OPENED && this.data.isOpenRewardToday) {
            isShowReward = false;
        }

        if (isShowReward) {
            rewardBgIv.setVisibility(View.VISIBLE);
            rewardAmountTv.setVisibility(View.VISIBLE);
            Resources res = rewardAmountTv.getResources();
            // Unit "wc" picks the coupon-named drawable, anything else here the coin one; it sits
            // right of text such as "+5".
            Drawable drawable = res.getDrawable(TextUtils.equals("wc", this.data.rewardUnit)
                    ? com.game.matrix_crazygame.R.drawable.ic_delivery_game_item_reward_type_coupon
                    : com.game.matrix_crazygame.R.drawable.ic_delivery_game_item_reward_type_coin);
            rewardAmountTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            rewardAmountTv.setText(String.format("+%s", this.data.rewardNums));
        } else {
            rewardBgIv.setVisibility(View.GONE);
            rewardAmountTv.setVisibility(View.GONE);
        }

        // Status 0, negative values and values at or past the table length give empty text instead
        // of indexing out of STATUS_TO_STR.
        if (this.data.deliveryStatus > 0 && this.data.deliveryStatus < DeliveryConstant.STATUS_TO_STR.length) {
            actionTv.setText(DeliveryConstant.STATUS_TO_STR[this.data.deliveryStatus]);
        } else {
            actionTv.setText("");
        }

        actionTv.setOnTouchListener(OnStatTouchListener.newInstance(124, actionTv.getContext(), mCouponStatCallback, fragment.mCompositeSubscription));

        // The flag is per holder, so registration runs on the first bind only and recycled rebinds
        // skip it.
        if (needRegisterMetis) {
            MetisEventMonitor.register(actionTv.getContext(), actionTv, "other", "delivery_game");
            needRegisterMetis = false;
        }
    }

}
