// Stand-in for BaseQuickDiffCallback of BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library), which
// the registry does not serve: a DiffUtil callback between the adapter's list and a new list.
package com.chad.library.adapter.base.diff;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickDiffCallback<T> extends DiffUtil.Callback {

    private final List<T> mNewList;
    private List<T> mOldList = new ArrayList<>();

    public BaseQuickDiffCallback(@Nullable List<T> newList) {
        mNewList = newList == null ? new ArrayList<T>() : newList;
    }

    @NonNull
    public List<T> getNewList() {
        return mNewList;
    }

    @NonNull
    public List<T> getOldList() {
        return mOldList;
    }

    public void setOldList(@Nullable List<T> oldList) {
        mOldList = oldList == null ? new ArrayList<T>() : oldList;
    }

    @Override
    public int getOldListSize() {
        return mOldList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewList.size();
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return areItemsTheSame(mOldList.get(oldItemPosition), mNewList.get(newItemPosition));
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return areContentsTheSame(mOldList.get(oldItemPosition), mNewList.get(newItemPosition));
    }

    protected abstract boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem);

    protected abstract boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem);
}
