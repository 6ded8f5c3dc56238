package com.daltedex.smartdialer.home.delivery;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.dialer.base.ui.holder.HolderBase;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.smartdialer.download.GameCellUtil;
import com.daltedex.smartdialer.gamecenter.model.DeliveryGameInfo;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.game.matrix_crazygame.R;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * The "delivery games" section of a tab: promoted downloadable games, one row each, with the
 * reward for opening them. A game still downloading shows its progress instead.
 */
public class DeliveryGameFragment extends Fragment {

    private static final String PATH = "path_delivery_game";

    /** Released with the fragment; the rows' touch checks add their requests to it. */
    public CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private final List<GameBodyCell> mGames = new ArrayList<>();
    private final DeliveryAdapter mAdapter = new DeliveryAdapter();
    private DeliveryGameInfo mInfo;
    private String mSource = "";
    private boolean mShown;

    public static DeliveryGameFragment newInstance() {
        return new DeliveryGameFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.delivery_game_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.deliveryGameList);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setNestedScrollingEnabled(false);
        list.setAdapter(mAdapter);
        render();
    }

    /**
     * Shows the games of info; source names the tab that hosts the section, for the stats.
     */
    public void bindData(@Nullable DeliveryGameInfo info, String source) {
        mInfo = info;
        mSource = source == null ? "" : source;
        mGames.clear();
        if (DeliveryGameInfo.hasData(info)) {
            mGames.addAll(info.gameList);
        }
        mAdapter.notifyDataSetChanged();
        render();
    }

    private void render() {
        View view = getView();
        if (view == null) {
            return;
        }
        TextView title = view.findViewById(R.id.deliveryGameTitle);
        if (mInfo != null && mInfo.title != null && !mInfo.title.isEmpty()) {
            title.setText(mInfo.title);
        }
    }

    /**
     * The hosting tab came into view: the section's impression is recorded once per showing.
     */
    public void onSlideIn() {
        if (mShown || mGames.isEmpty()) {
            return;
        }
        mShown = true;
        StatRec.record(PATH, "delivery_game_show", new Pair<>("source", mSource), new Pair<>("count", mGames.size()));
    }

    public void onSlideOut() {
        mShown = false;
    }

    /**
     * A row's action was tapped (past the touch check, whose code is couponTag): the game is
     * downloaded, installed or opened as its state asks.
     */
    void onItemClick(int position, GameBodyCell data, int couponTag) {
        if (data == null || getActivity() == null) {
            return;
        }
        StatRec.record(PATH, "delivery_game_click", new Pair<>("game", data.code),
                new Pair<>("status", data.deliveryStatus), new Pair<>("position", position),
                new Pair<>("coupon_tag", couponTag), new Pair<>("source", mSource));
        GameCellUtil.doAction(getActivity(), data);
    }

    @Override
    public void onDestroy() {
        mCompositeSubscription.clear();
        super.onDestroy();
    }

    private class DeliveryAdapter extends RecyclerView.Adapter<HolderBase> {
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_DOWNLOADING = 1;

        @Override
        public int getItemViewType(int position) {
            return mGames.get(position).deliveryStatus == DeliveryConstant.STATUS_DOWNLOADING
                    ? TYPE_DOWNLOADING : TYPE_ITEM;
        }

        @NonNull
        @Override
        public HolderBase onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_DOWNLOADING) {
                return new HolderDeliveryGameItemDownloading(DeliveryGameFragment.this,
                        inflater.inflate(R.layout.delivery_game_item_downloading, parent, false));
            }
            return new HolderDeliveryGameItem(DeliveryGameFragment.this,
                    inflater.inflate(R.layout.delivery_game_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HolderBase holder, int position) {
            holder.bindHolder(mGames.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mGames.size();
        }
    }
}
