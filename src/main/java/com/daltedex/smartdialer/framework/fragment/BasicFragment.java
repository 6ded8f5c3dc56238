package com.daltedex.smartdialer.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the home tab fragments. A subclass either gives a layout through getLayoutResId() or
 * inflates its own view in onCreateView; initWidget() then loadData() run once the view exists.
 * Every subscription added to getSubscription() is released when the fragment is destroyed.
 */
public class BasicFragment extends Fragment {

    private final CompositeSubscription mSubscription = new CompositeSubscription();

    public CompositeSubscription getSubscription() {
        return mSubscription;
    }

    /**
     * 0 means the subclass inflates its view itself.
     */
    public int getLayoutResId() {
        return 0;
    }

    public void initWidget() {
    }

    public void loadData() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        int layoutResId = getLayoutResId();
        if (layoutResId > 0) {
            return inflater.inflate(layoutResId, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWidget();
        loadData();
    }

    @Override
    public void onDestroy() {
        mSubscription.clear();
        super.onDestroy();
    }
}
