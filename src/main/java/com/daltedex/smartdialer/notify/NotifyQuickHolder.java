package com.daltedex.smartdialer.notify;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.daltedex.smartdialer.notify.data.ItemData;
import com.game.matrix_crazygame.R;

/**
 * The header row of the notice list: one tile (icon and title) per quick entry of the item that
 * NotifyModel.getData put first; a tap opens the entry like a notice row.
 */
public class NotifyQuickHolder extends NotifyBaseHolder {
    private final ViewGroup mContainer;

    public NotifyQuickHolder(@NonNull View itemView) {
        super(itemView);
        mContainer = itemView.findViewById(R.id.notify_quick_container);
    }

    public void bind(ItemData header) {
        mContainer.removeAllViews();
        if (header == null || header.quickList == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (ItemData entry : header.quickList) {
            View tile = inflater.inflate(R.layout.item_notify_quick_entry, mContainer, false);
            Glide.with(mContext).load(entry.icon).dontAnimate().placeholder(R.drawable.ic_notify_le)
                    .into((ImageView) tile.findViewById(R.id.iv_icon));
            ((TextView) tile.findViewById(R.id.tv_title)).setText(entry.title);
            tile.setOnClickListener(v -> openItem(entry));
            mContainer.addView(tile);
        }
    }
}
