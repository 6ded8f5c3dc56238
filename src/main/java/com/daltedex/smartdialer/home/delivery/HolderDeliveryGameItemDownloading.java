/*
 * Binds a game cell that is mid-download: Glide loads the icon, the title is set, and the action
 * text and progress bar both show downloadProgress. As in the non-downloading holder, the touch
 * listener's callback forwards the most recently bound position and cell to the fragment with the
 * result code.
 */
package com.daltedex.smartdialer.home.delivery;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.compat.R;
import com.daltedex.dialer.base.ui.holder.HolderBase;
import com.daltedex.metis.event.MetisEventMonitor;
import com.daltedex.module_pixelpaint.anti.CouponStatCallback;
import com.daltedex.module_pixelpaint.anti.OnStatTouchListener;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;

class HolderDeliveryGameItemDownloading extends HolderBase {

    private ImageView iconIv;
    private TextView titleTv;
    private TextView actionTv;
    private ProgressBar progressView;
    private GameBodyCell data;
    private int position;
    private DeliveryGameFragment fragment;
    private boolean needRegisterMetis = true;
    private CouponStatCallback mCouponStatCallback = new CouponStatCallback() {
        @Override
        public void onSuc(View v, int code) {
            // Fields are read at fire time, so a rebound row reports its new item; nothing is sent
            // once the fragment lost its context.
            if (fragment != null && fragment.getContext() != null) {
                fragment.onItemClick(position, data, code);
            }
        }
    };

    public HolderDeliveryGameItemDownloading(DeliveryGameFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        iconIv = itemView.findViewById(R.id.icon);
        titleTv = itemView.findViewById(R.id.title);
        actionTv = itemView.findViewById(com.game.matrix_crazygame.R.id.tv_action);
        progressView = itemView.findViewById(com.daltedex.business.R.id.progress_bar);
    }

    @Override
    public void bindHolder(Object data, Object position) {
        // Either wrong argument type leaves fields and views from the previous bind unchanged.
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

        // "%%" emits a literal percent sign, so progress 42 reads "下载42%" while the bar gets the
        // same 42.
        actionTv.setText(String.format("下载%s%%", this.data.downloadProgress));
        progressView.setProgress(this.data.downloadProgress);

        // Each bind installs a new listener, replacing the old one, bound to the fragment's
        // subscription set.
        actionTv.setOnTouchListener(OnStatTouchListener.newInstance(124, this.actionTv.getContext(), mCouponStatCallback, fragment.mCompositeSubscription));
        // Registration happens once per holder instance, not once per bind.
        if (needRegisterMetis) {
            MetisEventMonitor.register(actionTv.getContext(), actionTv, "other", "delivery_game_dowanloading");
            needRegisterMetis = false;
        }
    }
}
