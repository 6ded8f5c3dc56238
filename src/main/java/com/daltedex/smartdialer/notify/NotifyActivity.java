/*
 * Shows the user's notices in a RecyclerView, fetched page by page from NotifyService with the
 * auth token. Tapping a notice marks it read. Only loadPage and its main-thread callbacks change
 * mData, mPage, mHasNext and mLoading, and the adapter reads them. Page 1 replaces the list and
 * merges in the quick entries through NotifyModel.getData; later pages are appended. Every request
 * joins one CompositeSubscription that onDestroy clears.
 */
package com.daltedex.smartdialer.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.smartdialer.notify.data.ItemData;
import com.daltedex.smartdialer.notify.data.NotifyModel;
import com.daltedex.smartdialer.notify.data.NotifyService;
import com.daltedex.smartdialer.notify.data.ReadModel;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.utils.VersionUtil;
import com.game.matrix_crazygame.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import com.daltedex.smartdialer.utils.IntentUtil;

/**
 * The notification list page: the quick entries (as one header row) over the user's notices,
 * loaded page by page as the list reaches its end. Tapping a notice opens it and marks it read.
 */
public class NotifyActivity extends AppCompatActivity implements NotifyBaseHolder.OnHolderListener {
    /**
     * The page size sent with each notice request.
     */
    static final int PAGE_SIZE = 20;
    /**
     * The resultCode a reply must carry for isOk to accept it.
     */
    private static final int CODE_OK = 2000;
    private static final int TYPE_QUICK = 0;
    private static final int TYPE_TXT = 1;
    /**
     * Passed to notifyItemChanged so that a read change rebinds only the read status and not the
     * whole row.
     */
    private static final Object PAYLOAD_READ = "read";

    private final List<ItemData> mData = new ArrayList<>();
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private final NotifyAdapter mAdapter = new NotifyAdapter();
    private TextView mEmptyView;
    /**
     * mPage is the last page loaded, mHasNext is what the server last reported, and mLoading is
     * true while a request is in flight.
     */
    private int mPage;
    private boolean mHasNext;
    private boolean mLoading;

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NotifyActivity.class);
        IntentUtil.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        mEmptyView = findViewById(R.id.notify_empty);
        RecyclerView list = findViewById(R.id.notify_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom. mLoading keeps repeated
                // onScrolled calls from starting the same page twice, and mHasNext stops loading
                // once the server reports no more pages.
                if (!mLoading && mHasNext && !recyclerView.canScrollVertically(1)) {
                    loadPage(mPage + 1);
                }
            }
        });
        // mPage stays 0 until this first load succeeds.
        loadPage(1);
    }

    @Override
    protected void onDestroy() {
        // clear() unsubscribes pending requests, so their callbacks no longer reach this
        // activity's views.
        mSubscriptions.clear();
        super.onDestroy();
    }

    private static boolean isOk(BaseResponse<?> response) {
        // A null reply, a wrong code or a null result all fail, so after true the callers can read
        // response.result directly.
        return response != null && response.resultCode == CODE_OK && response.result != null;
    }

    /**
     * Page 1 also asks for the quick entries; they are optional, so their failure shows the notices
     * alone.
     */
    private void loadPage(final int page) {
        mLoading = true;
        NotifyService service = NetHandler.createService(NotifyService.class);
        String token = AccountUtil.getAuthToken();
        String version = VersionUtil.getJsVersion();
        // On later pages, Observable.just(null) gives zip one null item as its quick source. On
        // page 1, a quick-list error or bad reply becomes null instead of failing the load.
        Observable<List<ItemData>> quick = page == 1
                ? service.getQuickList(token, version)
                        .map(response -> isOk(response) ? response.result.quickList : null)
                        .onErrorReturn(e -> null)
                : Observable.just(null);
        Observable<NotifyModel> notices = service.getNotifyList(token, page, PAGE_SIZE, version)
                .map(response -> {
                    // A bad notice reply becomes an error, so zip skips combining and the
                    // subscriber's onError runs.
                    if (!isOk(response)) {
                        throw new IllegalStateException("notify list failed: "
                                + (response == null ? "no reply" : response.resultCode));
                    }
                    return response.result;
                });
        // zip waits for one item from each source. Page 1 cleans both lists and merges them with
        // getData, while later pages keep only the cleaned notices.
        mSubscriptions.add(Observable.zip(quick, notices, (quickList, model) -> {
                    List<ItemData> cleaned = NotifyModel.cleanData(model.notifyList);
                    model.notifyList = page == 1 ? NotifyModel.getData(NotifyModel.cleanData(quickList), cleaned) : cleaned;
                    return model;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NotifyModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing mLoading lets the next scroll to the end retry the same page,
                        // since mPage did not advance.
                        mLoading = false;
                        // Rows already shown stay; only an empty list gets the failure text.
                        if (mData.isEmpty()) {
                            showEmpty(R.string.notify_load_failed);
                        }
                    }

                    @Override
                    public void onNext(NotifyModel model) {
                        mLoading = false;
                        // mPage advances only on success, so after page 2 loads the next scroll to
                        // the end asks for page 3.
                        mPage = page;
                        mHasNext = model.hasNext;
                        List<ItemData> items = model.notifyList;
                        if (page == 1) {
                            // Page 1 replaces the list, so loading it again does not duplicate
                            // rows.
                            mData.clear();
                        }
                        if (items != null) {
                            mData.addAll(items);
                        }
                        mAdapter.notifyDataSetChanged();
                        // 0 hides the empty view.
                        showEmpty(mData.isEmpty() ? R.string.notify_empty : 0);
                    }
                }));
    }

    private void showEmpty(int textRes) {
        if (textRes == 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setText(textRes);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks an unread notice read on the server; once it agrees the row's red point goes.
     */
    @Override
    public void onHolderItemClick(int position, ItemData data) {
        // Read notices and null data send nothing.
        if (data == null || data.hasRead) {
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("id", data.id);
        mSubscriptions.add(NetHandler.createService(NotifyService.class)
                .postRead(AccountUtil.getAuthToken(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetHandler.NetRequestSubscriber<ReadModel>() {
                    @Override
                    public void onNext(ReadModel result) {
                        // The flag is set only after the server's reply. If the request fails,
                        // onNext is not called, so the row stays unread and a later tap sends it
                        // again.
                        data.hasRead = true;
                        // The position is the one from the tap, and PAYLOAD_READ routes this
                        // change to bindReadStatus.
                        mAdapter.notifyItemChanged(position, PAYLOAD_READ);
                    }
                }));
    }

    private class NotifyAdapter extends RecyclerView.Adapter<NotifyBaseHolder> {

        @Override
        public int getItemViewType(int position) {
            // A row carrying a quick list is the header row; every other row is a text notice.
            return mData.get(position).quickList != null ? TYPE_QUICK : TYPE_TXT;
        }

        @NonNull
        @Override
        public NotifyBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_QUICK) {
                return new NotifyQuickHolder(inflater.inflate(R.layout.item_notify_quick, parent, false));
            }
            NotifyBaseHolder holder = new NotifyTxtHolder(inflater.inflate(R.layout.item_notify_txt, parent, false));
            // Only text rows get the click listener, so taps on the quick header row never reach
            // onHolderItemClick.
            holder.setOnHolderListener(NotifyActivity.this);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull NotifyBaseHolder holder, int position) {
            if (holder instanceof NotifyQuickHolder) {
                ((NotifyQuickHolder) holder).bind(mData.get(position));
            } else {
                ((NotifyTxtHolder) holder).bind(position, mData.get(position));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull NotifyBaseHolder holder, int position, @NonNull List<Object> payloads) {
            // Only a text row with the read payload gets a partial bind; any other payload, or
            // none, falls back to a full bind.
            if (payloads.contains(PAYLOAD_READ) && holder instanceof NotifyTxtHolder) {
                ((NotifyTxtHolder) holder).bindReadStatus(mData.get(position));
            } else {
                onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }
}
