/*
 * Lists promoted games in a RecyclerView fed by bindData, which may run before or after the view
 * exists; render applies the title once both are present. Each row's state lives in its
 * GameBodyCell's deliveryStatus, and onItemClick branches on it. Not downloaded starts download,
 * which marks the row downloading, fetches on an IO thread and posts progress and the outcome back
 * to the main thread. Downloaded hands the apk to the package installer, and opened launches the
 * app by package name. The adapter chooses a progress row or a normal row from that status, and
 * onSlideIn and onSlideOut bracket impression stats.
 */
package com.daltedex.smartdialer.home.delivery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.ui.holder.HolderBase;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.smartdialer.download.GameCellUtil;
import com.daltedex.smartdialer.gamecenter.model.DeliveryGameInfo;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.utils.IntentUtil;
import com.game.matrix_crazygame.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * The "delivery games" section of a tab: promoted downloadable games, one row each, with the
 * reward for opening them. A game still downloading shows its progress instead.
 */
public class DeliveryGameFragment extends Fragment {

    /**
     * Stat path shared by every record this section makes.
     */
    private static final String PATH = "path_delivery_game";

    /** Released with the fragment; the rows' touch checks add their requests to it. */
    public CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * The adapter reads this list, and download changes its cells in place.
     */
    private final List<GameBodyCell> mGames = new ArrayList<>();
    private final DeliveryAdapter mAdapter = new DeliveryAdapter();
    /**
     * Kept so render can apply the title once the view exists.
     */
    private DeliveryGameInfo mInfo;
    private String mSource = "";
    /**
     * Set by the first recorded impression and cleared by onSlideOut, so a showing is counted
     * once.
     */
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
        // bindData may have run before the view existed; this applies its title now.
        render();
    }

    /**
     * Shows the games of info; source names the tab that hosts the section, for the stats.
     */
    public void bindData(@Nullable DeliveryGameInfo info, String source) {
        mInfo = info;
        // A null source is stored as an empty string so the stats never receive null.
        mSource = source == null ? "" : source;
        mGames.clear();
        // Without data the list stays empty, and the notify still removes any rows shown before.
        if (DeliveryGameInfo.hasData(info)) {
            mGames.addAll(info.gameList);
        }
        mAdapter.notifyDataSetChanged();
        render();
    }

    private void render() {
        View view = getView();
        // Before onCreateView there is no view; onViewCreated calls render again.
        if (view == null) {
            return;
        }
        TextView title = view.findViewById(R.id.deliveryGameTitle);
        // A missing or empty title leaves the title view as it was.
        if (mInfo != null && mInfo.title != null && !mInfo.title.isEmpty()) {
            title.setText(mInfo.title);
        }
    }

    /**
     * The hosting tab came into view: the section's impression is recorded once per showing.
     */
    public void onSlideIn() {
        // An empty list records nothing and leaves mShown false, so a later onSlideIn after
        // bindData can still record.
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
        File apk = GameCellUtil.apkFile(data.code);
        // A row marked downloaded whose apk file is no longer there is downloaded again instead of
        // installed.
        if (data.deliveryStatus == DeliveryConstant.STATUS_NOT_DOWNLOADED
                || (data.deliveryStatus == DeliveryConstant.STATUS_DOWNLOADED && !apk.isFile())) {
            download(data);
        } else if (data.deliveryStatus == DeliveryConstant.STATUS_DOWNLOADED) {
            // FileProvider throws IllegalArgumentException when no provider with this authority
            // covers the file.
            Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", apk);
            // The read grant lets the installer open the content uri.
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } else if (data.deliveryStatus == DeliveryConstant.STATUS_OPENED) {
            // A downloading row matches no branch, so a tap on it does nothing beyond the stat.
            IntentUtil.startOtherApp(getActivity(), data.pkgName);
        }
    }

    /**
     * Fetches the game's apk in the background, the row showing its progress meanwhile; the row
     * then offers to install it, or to download again when the fetch failed.
     */
    private void download(GameBodyCell data) {
        // Adapter notifications must run on the main thread, so progress and results are posted
        // here.
        Handler main = new Handler(Looper.getMainLooper());
        // The status is set before the notify, so getItemViewType moves the row to the progress
        // layout at once.
        data.deliveryStatus = DeliveryConstant.STATUS_DOWNLOADING;
        data.downloadProgress = 0;
        mAdapter.notifyDataSetChanged();
        BackgroundExecutor.execute(() -> {
            // Each progress value is posted to the main thread, where the cell is updated and the
            // list redrawn.
            boolean done = GameCellUtil.download(data, percent -> main.post(() -> {
                data.downloadProgress = percent;
                mAdapter.notifyDataSetChanged();
            }));
            main.post(() -> {
                // A failed fetch puts the row back to not downloaded, so the next tap starts over.
                data.deliveryStatus = done ? DeliveryConstant.STATUS_DOWNLOADED : DeliveryConstant.STATUS_NOT_DOWNLOADED;
                mAdapter.notifyDataSetChanged();
            });
        }, BackgroundExecutor.ThreadType.IO);
    }

    @Override
    public void onDestroy() {
        // Cancels the requests the rows' touch checks added.
        mCompositeSubscription.clear();
        super.onDestroy();
    }

    private class DeliveryAdapter extends RecyclerView.Adapter<HolderBase> {
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_DOWNLOADING = 1;

        @Override
        public int getItemViewType(int position) {
            // The view type follows the status, so a status change plus a notify swaps the row's
            // holder type.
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
            // The holders were built with this fragment, which lets a tap reach onItemClick.
            holder.bindHolder(mGames.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mGames.size();
        }
    }
}
