/*
 * Shows one text notification in a list row: the constructor looks up the row's views once and
 * makes the holder the row's click handler, bind fills the views from an ItemData, and
 * bindReadStatus refreshes only the unread dot. A later click reports the position and item that
 * the last bind or bindReadStatus stored.
 */
package com.daltedex.smartdialer.notify;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.smartdialer.notify.data.ItemData;
import com.game.matrix_crazygame.R;

public class NotifyTxtHolder extends NotifyBaseHolder implements View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvTime;
    private ImageView mIcon;
    private View mRedPoint;
    private ItemData mData;
    private int mPosition;

    public NotifyTxtHolder(View itemView) {
        super(itemView);
        mIcon = itemView.findViewById(R.id.iv_icon);
        mTvTitle = itemView.findViewById(com.daltedex.business.R.id.tv_title);
        mTvTime = itemView.findViewById(R.id.tv_time);
        mTvContent = itemView.findViewById(R.id.tv_content);
        mRedPoint = itemView.findViewById(R.id.view_red_point);
        itemView.setOnClickListener(this);
    }

    /**
     * Position and item are stored before the null check, so a click on a row bound with null
     * reports null. With null data the views keep whatever an earlier bind put in them.
     */
    public void bind(int position, ItemData data) {
        mPosition = position;
        mData = data;
        if (mData == null) {
            return;
        }

        Glide.with(mContext).load(mData.icon).dontAnimate().placeholder(R.drawable.ic_notify_le).into(mIcon);
        mRedPoint.setVisibility(mData.hasRead ? View.GONE : View.VISIBLE);
        mTvTitle.setText(mData.title);
        mTvTime.setText(NotifyTimeUtil.getTimeStr(mData.releaseTime));
        mTvContent.setText(mData.content);
    }

    /**
     * A lighter refresh than bind: it replaces the stored item and updates only the red dot, which
     * is visible while hasRead is false and gone once the item is read.
     */
    public void bindReadStatus(ItemData data) {

        mData = data;
        if(mData == null) return;
        mRedPoint.setVisibility(mData.hasRead ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The listener is told first; openItem runs whether or not a listener is set.
        if (mOnHolderListener != null) {
            mOnHolderListener.onHolderItemClick(mPosition, mData);
        }
        openItem(mData);
    }
}
