/*
 * Custom view that fetches the "mine" tab task list and shows it in a four-column grid through
 * MineTaskAdapter. fetchData sends the request on an IO thread and handles the result on the main
 * thread; any error, bad code or empty list hides the whole view. cleanData filters the response
 * before display and may add a default wheel-pan task, changes shopping tasks' app lists, and
 * fills in hasInstalledAppName, which the adapter later appends to click parameters. clear cancels
 * an in-flight request and should be called when the owner goes away.
 */
package com.daltedex.smartdialer.home.mine.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.mig.shopping.utils.ShoppingABTest;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.daltedex.smartdialer.gamecenter.sign.dialog.GridItemDecoration;
import com.daltedex.smartdialer.shopping.util.ShoppingManager;
import com.daltedex.smartdialer.utils.DimentionUtil;
import com.daltedex.smartdialer.utils.EzalterUtil;
import com.daltedex.smartdialer.utils.PackageUtil;
import com.game.idiomhero.net.IdiomHeroResponse;
import com.game.matrix_crazygame.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MineTaskListView extends ConstraintLayout {
    private RecyclerView mRecyclerView;
    private MineTaskAdapter mAdapter;
    private Context mContext;
    /**
     * Collects each fetch's subscription so clear can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public MineTaskListView(@NonNull Context context) {
        super(context, null);
        initView(context);
    }

    public MineTaskListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_mine_task_list, this);
        mContext = context;
        mRecyclerView = findViewById(R.id.recycler_view);
        // Four items per row, with 6dp horizontal and 22dp vertical gaps and no line drawn after
        // the last row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        GridItemDecoration decoration = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(DimentionUtil.dp2px(6))
                .setVerticalSpan(DimentionUtil.dp2px(22))
                .setColorResource(com.daltedex.business.R.color.transparent)
                .setShowLastLine(false)
                .build();
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new MineTaskAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    public void fetchData() {
        // The operation version is 7, or 7 + 2 = 9 when the walk-to-earn feature is supported.
        Subscription subscription = NetHandler.createService(MineTaskService.class)
                .getMineTabTask(AccountUtil.getAuthToken(), MineTaskService.VALUE_API_VERSION,
                        EzalterUtil.supportWalkMakeMoney() ? MineTaskService.VALUE_OPERATION_VERSION + 2 : MineTaskService.VALUE_OPERATION_VERSION)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<IdiomHeroResponse<MineTabInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request hides the grid entirely and shows a network-error
                        // toast.
                        setVisibility(GONE);
                        ToastUtil.showToast(mContext, "网络异常，请检查网络后重试～");
                    }

                    @Override
                    public void onNext(IdiomHeroResponse<MineTabInfo> response) {
                        // Only code 2000 with a non-empty task list counts as success; anything
                        // else hides the view.
                        if (response == null || response.code != 2000 || response.data == null || response.data.mineTaskList == null || response.data.mineTaskList.isEmpty()) {
                            setVisibility(GONE);
                            return;
                        }
                        // Filtering can remove every item, so the result is checked again before
                        // showing.
                        List<MineTabInfo.MineTaskInfo> data = cleanData(response.data.mineTaskList);
                        if (data == null || data.size() == 0) {
                            setVisibility(GONE);
                            return;
                        }
                        setVisibility(VISIBLE);
                        mAdapter.setNewData(data);
                    }
                });
        if (mCompositeSubscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    private List<MineTabInfo.MineTaskInfo> cleanData(List<MineTabInfo.MineTaskInfo> responseList) {
        if (responseList == null || responseList.size() == 0) {
            return responseList;
        }
        // Under this test a default wheel task is added to the response list itself when none came
        // from the server.
        if (ShoppingABTest.INSTANCE.enableLoginWheelEnter()) {
            MineTabInfo.MineTaskInfo mineTaskInfo = defaultWheelPanTaskIfMissing(responseList);
            if (mineTaskInfo != null) {
                responseList.add(mineTaskInfo);
            }
        }
        List<MineTabInfo.MineTaskInfo> data = new ArrayList<>();
        for (MineTabInfo.MineTaskInfo info : responseList) {
            if (info == null) {
                continue;
            }
            // An h5 task without a url has nowhere to go, so it is dropped.
            if (TextUtils.equals(MineTaskAdapter.CATE_H5, info.cate) && TextUtils.isEmpty(info.url)) {
                continue;
            }
            if (info.type == MineTaskAdapter.TYPE_SHOPPING_TASK || info.type == MineTaskAdapter.TYPE_SHOPPING_WHEEL_TASK) {
                //隐藏无商城和大转盘
                if (info.detail == null || info.detail.appNames == null) {
                    continue;
                }
                List<String> allApkNames = info.detail.appNames;
                // This adds directly to the response's own appNames list, so the list must allow
                // additions.
                if (ShoppingABTest.INSTANCE.enableWheelPanHasPDD()) {
                    allApkNames.add("com.tencent.mm");
                }
                String hasInstallApkNames = "";
                for (String pkgName : allApkNames) {
                    if (PackageUtil.isPkgInstalled(pkgName)) {
                        // Builds a comma-terminated list: with appNames [a, b] and only b
                        // installed the result is "b,".
                        hasInstallApkNames += pkgName + ",";
                    }
                }
                info.detail.hasInstalledAppName = hasInstallApkNames;
                // The value is stored before this check, but an item with no installed app is
                // still dropped.
                if (hasInstallApkNames.isEmpty()) {
                    continue;
                }
                // Marks the shared ShoppingManager flag when a new-style wheel task survives
                // filtering.
                if (info.type == MineTaskAdapter.TYPE_SHOPPING_WHEEL_TASK && ShoppingManager.getInstance().isNewWheelPan()) {
                    ShoppingManager.getInstance().isShowWheelPan = true;
                }
            }
            data.add(info);
        }
        return data;
    }

    public void clear() {
        // CompositeSubscription.clear unsubscribes pending requests but leaves the composite
        // usable for later fetchData calls.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
    }

    /**
     * Returns a built-in wheel-pan task when the list has none, otherwise null; the default offers
     * 10 turns and one app to check.
     */
    private MineTabInfo.MineTaskInfo defaultWheelPanTaskIfMissing(List<MineTabInfo.MineTaskInfo> data) {
        boolean hasWheelPanData = false;
        for (MineTabInfo.MineTaskInfo info : data) {
            if (info != null && info.type == MineTaskAdapter.TYPE_SHOPPING_WHEEL_TASK) {
                hasWheelPanData = true;
            }
        }
        if (!hasWheelPanData) {
            MineTabInfo.MineTaskInfo info = new MineTabInfo.MineTaskInfo();
            info.cate = MineTaskAdapter.CATE_NATIVE;
            info.type = MineTaskAdapter.TYPE_SHOPPING_WHEEL_TASK;
            info.title = "领券大转盘";
            MineTabInfo.MineTaskDetailInfo detailInfo = new MineTabInfo.MineTaskDetailInfo();
            // Wrapped in ArrayList because cleanData may add to appNames, which the fixed-size
            // list from Arrays.asList would reject.
            detailInfo.appNames = new ArrayList<>(Arrays.asList("com.taobao.taobao"));
            detailInfo.leftTimes = 10;
            info.detail = detailInfo;
            info.icon = "http://cdn.example/matrix_crazy_vegas/icon_mine_shopping_wheel_task.png";
            return info;
        }
        return null;
    }
}
