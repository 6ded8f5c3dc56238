// Stand-in for BaseViewHolder of BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library), which the
// registry does not serve: view lookup with a cache, and child clicks passed to the adapter's listener.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private BaseQuickAdapter mAdapter;

    public BaseViewHolder(@NonNull View view) {
        super(view);
    }

    void setAdapter(BaseQuickAdapter adapter) {
        mAdapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Tapping any of these child views calls the adapter's OnItemChildClickListener with the
     * holder's current position.
     */
    public BaseViewHolder addOnClickListener(@IdRes int... viewIds) {
        for (int id : viewIds) {
            View view = getView(id);
            if (view == null) {
                continue;
            }
            view.setClickable(true);
            view.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION || mAdapter == null
                        || mAdapter.getOnItemChildClickListener() == null) {
                    return;
                }
                mAdapter.getOnItemChildClickListener().onItemChildClick(mAdapter, v, position);
            });
        }
        return this;
    }
}
