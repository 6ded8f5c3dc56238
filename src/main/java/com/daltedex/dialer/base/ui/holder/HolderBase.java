package com.daltedex.dialer.base.ui.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row holder that binds its row model and position.
 */
public abstract class HolderBase extends RecyclerView.ViewHolder {

    public HolderBase(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bindHolder(Object data, Object position);
}
