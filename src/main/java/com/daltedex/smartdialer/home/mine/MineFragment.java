/*
 * Hosts the mine page's task grid and triggers its fetches: once after the view is created, and
 * again each time HomeActivity shows the page after hiding it. When the fragment's view goes, the
 * grid is cleared and dropped, and onHiddenChanged skips the fetch while no view exists.
 */
package com.daltedex.smartdialer.home.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.daltedex.smartdialer.home.mine.task.MineTaskListView;
import com.game.matrix_crazygame.R;

/**
 * The mine page of HomeActivity: the task grid, fetched when the page is created and again each
 * time it is shown.
 */
public class MineFragment extends Fragment {
    private MineTaskListView mTaskListView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        mTaskListView = view.findViewById(R.id.mine_task_list);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTaskListView.fetchData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The field is null between onDestroyView and the next onCreateView, when a hidden change
        // can still arrive.
        if (!hidden && mTaskListView != null) {
            mTaskListView.fetchData();
        }
    }

    @Override
    public void onDestroyView() {
        // The grid is cleared before the reference is dropped.
        mTaskListView.clear();
        mTaskListView = null;
        super.onDestroyView();
    }
}
