/*
 * Shows the benefit tab: a header with cash and coupon counts, a banner, a daily task list, a
 * time-limited coupon block, a game list and a withdraw guide banner. fetchData asks ModelManager
 * for data, optionally limited to named parts, and renderData sends each part to its render
 * method, which builds its section view on first use and then rebinds it. Reloads are triggered by
 * RxBus events, by the tab becoming visible, by onResume when backRefresh is set, and by the
 * HomeActivity bridge. backRefresh is shared state: some actions that open another screen set it,
 * so the next visible onResume reloads once and clears it.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.module_pixelpaint.bean.ZhuitouRefreshEvent;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.smartdialer.backpageretain.BackPageRetainManager;
import com.daltedex.smartdialer.framework.fragment.BasicFragment;
import com.daltedex.smartdialer.gamecenter.activity.SignCouponDetailActivity;
import com.daltedex.smartdialer.gamecenter.model.BenefitTabNeedRefreshEvent;
import com.daltedex.smartdialer.gamecenter.model.BenefitTabRefreshEvent;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.gamecenter.presenter.ModelManager;
import com.daltedex.smartdialer.gamecenter.view.BannerView;
import com.daltedex.smartdialer.gamecenter.view.BenefitCouponLimitTimeView;
import com.daltedex.smartdialer.gamecenter.view.BenefitGamePlayView;
import com.daltedex.smartdialer.gamecenter.view.BenefitNewTaskListView;
import com.daltedex.smartdialer.gamecenter.view.BenefitTaskListView;
import com.daltedex.smartdialer.gamecenter.view.RedPacketBubbleViewSplitTu;
import com.daltedex.smartdialer.gamecenter.view.delegate.BenefitBottomDelegate;
import com.daltedex.smartdialer.gamecenter.view.delegate.BenefitSignEvent;
import com.daltedex.smartdialer.gamecenter.view.delegate.CouponUpdateEvent;
import com.daltedex.smartdialer.home.HomeActivity;
import com.daltedex.smartdialer.init.InitApp;
import com.daltedex.smartdialer.login.LoginCheckOnClickListener;
import com.daltedex.smartdialer.login.LoginChecker;
import com.daltedex.smartdialer.personal.feedback.FeedbackActivity;
import com.daltedex.smartdialer.shopping.ShoppingWheelPanActivity;
import com.daltedex.smartdialer.shopping.model.ShoppingWheelInfo;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.widget.NetErrorWidget;
import com.game.baseutil.withdraw.CouponCenterActivity;
import com.game.baseutil.withdraw.WithdrawActivity;
import com.game.baseutil.withdraw.model.BenefitCenterActivitiesBean;
import com.game.baseutil.withdraw.model.BenefitCenterDataBean;
import com.game.baseutil.withdraw.model.BenefitCenterGameBean;
import com.game.baseutil.withdraw.model.BenefitCenterTasksBean;
import com.game.baseutil.withdraw.model.BenefitCenterUserInfoBean;
import com.game.baseutil.withdraw.model.SignLimitedTimeTaskInfo;
import com.game.idiomhero.util.DateUtil;
import com.game.idiomhero.util.MoneyUtil;
import com.game.matrix_crazygame.R;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class BenefitCenterFragment extends BasicFragment implements View.OnClickListener, HomeActivity.HomeActivityBridge {

    /**
     * Part keys passed to fetchData and matched in renderData. The shopping wheel has no key, so
     * it is rendered only by a full fetch with no parts.
     */
    public static final String PART_USER_INFO = "user_info";
    public static final String PART_ACTIVITY_LIST = "activity_list";
    public static final String PART_TASK_LIST = "task_list";
    public static final String PART_GAME_LIST = "game_list";
    public static final String PART_SIGN_TASK = "sign_task";
    private static final String TAG = "BenefitCenterFragment";

    /**
     * Section views are built lazily by the render methods. Null means the section has not been
     * built yet or, for mCouponLimitTimeView, was removed because there was no sign task data.
     */
    private BenefitTaskListView mTaskListView;
    private BenefitGamePlayView mBenefitGamePlayView;
    private BenefitCouponLimitTimeView mCouponLimitTimeView;
    private BannerView mBannerView;

    private LinearLayout llBannerContainer;
    private LinearLayout llDailyContainer;
    private LinearLayout llCouponLimitTimeContainer;
    private LinearLayout llGameContainer;

    private NestedScrollView rootContainer;
    private NetErrorWidget mNetErrorWidget;
    private FrameLayout mFlErrorContainer;

    private BenefitBottomDelegate mBottomDelegate;
    /**
     * Starts true so the first visible onResume loads everything. It is set by the cash and coupon
     * entries, game actions, the shopping wheel launch, BenefitTabNeedRefreshEvent and
     * setBackRefresh, and only onResume clears it.
     */
    private boolean backRefresh = true; // 如果是返回

    private TextView mTvCash;
    private TextView mTvCoupon;
    private TextView mTvLimitCoupon;

    /**
     * Used only by the header scroll effect set up in onViewCreated.
     */
    ImageView ivHeadBg;
    RelativeLayout rlHead;

    private ViewGroup mWithdrawGuideLayout;
    private TextView mRedeemAmountTv;

    public static BenefitCenterFragment newInstance() {
        BenefitCenterFragment fragment = new BenefitCenterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to container.
        return inflater.inflate(R.layout.layout_benefit_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All view lookups happen before any subscription or render, so handlers and render
        // methods can rely on these fields.
        ivHeadBg = view.findViewById(R.id.iv_head_bg);
        rlHead = view.findViewById(R.id.rl_head);
        LinearLayout llContainer = view.findViewById(R.id.llContainer);
        llBannerContainer = view.findViewById(R.id.llBannerContainer);
        llDailyContainer = view.findViewById(R.id.llDailyContainer);
        llCouponLimitTimeContainer = view.findViewById(R.id.llCouponLimitTimeContainer);
        llGameContainer = view.findViewById(R.id.llGameContainer);
        View userInfoView = view.findViewById(R.id.item_user_info);
        rootContainer = view.findViewById(R.id.root_container);
        mFlErrorContainer = view.findViewById(R.id.flErrorContainer);
        mWithdrawGuideLayout = view.findViewById(R.id.layoutWithdrawGuide);
        mRedeemAmountTv = view.findViewById(R.id.withdrawGuideRedeemText);
        // The cash and coupon texts live inside the included user-info layout; taps on bgCash and
        // bgCoupon go to onClick.
        mTvCash = userInfoView.findViewById(R.id.tvCash);
        mTvCoupon = userInfoView.findViewById(R.id.tvCoupon);
        mTvLimitCoupon = userInfoView.findViewById(R.id.tvLimitCoupon);
        userInfoView.findViewById(R.id.bgCash).setOnClickListener(this);
        userInfoView.findViewById(R.id.bgCoupon).setOnClickListener(this);
        mWithdrawGuideLayout.setOnClickListener(this);


        // Inserted at index 1 of llContainer, so it sits directly after the container's first
        // child.
        RedPacketBubbleViewSplitTu redPacketBubbleViewSplitTu = new RedPacketBubbleViewSplitTu(view.getContext());
        llContainer.addView(redPacketBubbleViewSplitTu, 1);

        // Posted so it runs after layout. The header image becomes visible, the head's own
        // background is removed, and the image scrolls by the page's scrollY, with negative values
        // clamped to 0.
        rlHead.post(() -> {
            ivHeadBg.setVisibility(View.VISIBLE);
            rlHead.setBackground(null);
            ivHeadBg.scrollTo(0, 0);
            if (rootContainer != null) {
                // 头部背景跟随页面滚动
                rootContainer.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                        ivHeadBg.scrollTo(0, Math.max(scrollY, 0)));
            }
        });


        // The delegate shares this fragment's subscription. onResume, onHiddenChanged and
        // onDestroyView call it without a null check, so they assume onViewCreated has run.
        mBottomDelegate = new BenefitBottomDelegate(view, this, getSubscription());

        // doClick runs inside LoginCheckOnClickListener; it opens feedback and records the entry
        // with source welfare_page.
        view.findViewById(R.id.btnFeedback).setOnClickListener(new LoginCheckOnClickListener() {
            @Override
            public void doClick(@Nullable View v) {
                FeedbackActivity.start(getActivity());
                StatRec.record("path_feedback", "feedback_entry_click", new Pair<>("source", "welfare_page"));
            }
        });
        StatusBarUtil.setStatusBarView(this, view.findViewById(com.daltedex.module_pixelpaint.R.id.status_bar_translucent_view));
        // Every subscription below is added to getSubscription() and observed on the main thread
        // because the handlers touch views. An error is logged or reported to CrashReport, and in
        // RxJava it ends that subscription, so later events of that type are ignored.
        getSubscription().add(RxBus.getIns()
                .toObservable(BenefitTabRefreshEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Only the parts named in the event are refetched; empty params mean a full
                    // refresh.
                    fetchData(event.getParams());
                }, throwable -> {
                    TLog.i(TAG, "福利页面刷新失败！");
                    CrashReport.postCatchedException(throwable);
                }));
        getSubscription().add(RxBus.getIns()
                .toObservable(BenefitTabNeedRefreshEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Only marks the page stale; the reload happens at the next onResume while the
                    // fragment is not hidden.
                    backRefresh = true;
                }, CrashReport::postCatchedException));

        getSubscription().add(RxBus.getIns()
                .toObservable(CouponUpdateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Coupon changes affect the header counts and the game list, so only those two
                    // parts are refetched.
                    fetchData(PART_USER_INFO, PART_GAME_LIST);
                }, throwable -> {
                    TLog.i(TAG, "福利页面刷新失败！");
                    CrashReport.postCatchedException(throwable);
                }));
        getSubscription().add(RxBus.getIns()
                .toObservable(ZhuitouRefreshEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Same partial refresh as a coupon update: the header and the game list.
                    fetchData(PART_USER_INFO, PART_GAME_LIST);
                }, throwable -> {
                    TLog.i(TAG, "福利页面刷新失败！");
                    CrashReport.postCatchedException(throwable);
                }));
        getSubscription().add(RxBus.getIns()
                .toObservable(com.game.baseutil.withdraw.model.WithdrawEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Any withdraw hides the guide banner, including the event this fragment posts
                    // itself when the banner is tapped.
                    mWithdrawGuideLayout.setVisibility(View.GONE);
                }, CrashReport::postCatchedException));
        getSubscription().add(RxBus.getIns()
                .toObservable(BenefitSignEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(benefitSignEvent -> {
                    // Signing can change any section, so this is a full refresh.
                    fetchData();
                }, throwable -> {
                    TLog.i(TAG, "福利页面刷新失败！");
                    CrashReport.postCatchedException(throwable);
                }));

        // While the guide is not closed, the stored status decides its visibility and text.
        // Otherwise the banner keeps the visibility given by the layout until a WithdrawEvent or a
        // bridge call changes it.
        if (!com.game.baseutil.withdraw.util.WithdrawUtil.isGuideClosed()) {
            refreshWithdrawGuide(com.game.baseutil.withdraw.util.WithdrawUtil.getGuideStatus());
        }
    }

    public void setBackRefresh(boolean backRefresh) {
        this.backRefresh = backRefresh;
    }

    /**
     * Becoming visible always does a full fetch and refreshes the delegate, whatever backRefresh
     * holds. backRefresh is not cleared, so a later visible onResume can fetch again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            fetchData();
            mBottomDelegate.fetchInfo();
            if (mTaskListView != null) {
                // The task list refreshes its ad before resuming; the coupon block resumes only
                // while it exists.
                mTaskListView.updateAd();
            }
            if (mTaskListView != null) {
                mTaskListView.onResume();
            }
            if (mCouponLimitTimeView != null) {
                mCouponLimitTimeView.onResume();
            }
        }
    }

    /**
     * Required by the HomeActivity bridge; this tab does nothing on focus change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus, int whichFragment) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still gets onResume with its host. This skips the work for a tab that
        // isn't shown; onHiddenChanged does it when the tab is shown.
        if (isHidden()) {
            return;
        }
        // Reloads once per return from a screen that set backRefresh. Clearing it afterwards stops
        // later resumes from refetching.
        if (backRefresh) {
            fetchData();
            backRefresh = false;
        }
        if (mTaskListView != null) {
            mTaskListView.onResume();
        }
        if (mCouponLimitTimeView != null) {
            mCouponLimitTimeView.onResume();
        }
        // Every visible resume refreshes both delegate infos, while onHiddenChanged and
        // refreshData call only fetchInfo.
        mBottomDelegate.fetchInfo();
        mBottomDelegate.fetchWalkInfo();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before the login check, so they are not recorded either.
        // When LoginChecker.isNext returns false, the tap is only recorded.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (!LoginChecker.isNext(getActivity())) {
            StatRec.record("path_welfare_page", "home_benefit_click_no_login");
            return;
        }

        int id = v.getId();
        if (id == R.id.bgCash) {
            StatRec.record("path_welfare_page", "home_benefit_click_cash");
            WithdrawActivity.start(getActivity());
            backRefresh = true;
        } else if (id == R.id.bgCoupon) {
            StatRec.record("path_welfare_page", "home_benefit_click_coupon");
            CouponCenterActivity.start(getActivity());
            backRefresh = true;
        } else if (id == R.id.layoutWithdrawGuide) {
            WithdrawActivity.start(getContext());
            com.game.baseutil.withdraw.util.WithdrawUtil.setGuideClosed(true);
            RxBus.getIns().post(new com.game.baseutil.withdraw.model.WithdrawEvent());
            StatRec.record("Path_withdraw_cash", "withdraw_guide_banner_click", new Pair<>("amount", com.game.baseutil.withdraw.util.WithdrawUtil.getGuideStatus() == 1 ? "30" : "500"),
                    new Pair<>("page", "benefit_center"));

        }

    }

    /**
     * part lists the sections to refresh; none means all. ModelManager passes the params back with
     * the data. Both callbacks return early when ContextUtil says the activity is no longer alive,
     * so views are not touched after that. Each call adds its own subscription, and overlapping
     * calls each render when they finish.
     */
    public void fetchData(String... part) {
        getSubscription().add(ModelManager.fetchBenefitData(new ModelManager.IGameInfoFetchListener() {
            @Override
            public void onSuccess(BenefitCenterDataBean data, String... params) {
                if (!ContextUtil.activityIsAlive(getContext())) {
                    return;
                }
                renderData(data, params);
                // A logged-in user whose exit dialog is due gets user info refetched for
                // BackPageRetainManager. This happens only on a full fetch or one naming
                // PART_USER_INFO, once for each such entry.
                if (LoginChecker.isLogined()) {
                    if (BackPageRetainManager.INSTANCE.needShowExitDialog()) {
                        if (params == null || params.length == 0) {
                            BackPageRetainManager.INSTANCE.fetchUserInfo(getContext(), getSubscription(), false, "homepage", null);
                        } else {
                            for (String param : params) {
                                if (PART_USER_INFO.equals(param)) {
                                    BackPageRetainManager.INSTANCE.fetchUserInfo(getContext(), getSubscription(), false, "homepage", null);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed() {
                if (!ContextUtil.activityIsAlive(getContext())) {
                    return;
                }
                // A failed fetch shows the error page; its retry widget triggers a full fetch.
                showErrorPage();
            }
        }, part));
    }

    /**
     * Any success hides the error page first. A full render draws every section, the shopping
     * wheel included. Otherwise each known key renders its section in the order given; unknown
     * keys are ignored and repeated keys render again. Example: {"task_list","user_info"} runs
     * renderTasks, then renderUserInfo.
     */
    private void renderData(BenefitCenterDataBean data, String... part) {
        hideErrorPage();
        if (part == null || part.length == 0) {
            renderUserInfo(data.userInfo);
            renderBanner(data.activityList);
            renderTasks(data.taskList, data.userInfo);
            renderGames(data.gameList);
            renderShoppingWheel(data.shoppingWheelInfo);
            renderSignTask(data.signTaskInfo);
            return;
        }

        for (String s : part) {
            if (TextUtils.equals(s, PART_USER_INFO)) {
                renderUserInfo(data.userInfo);
            } else if (TextUtils.equals(s, PART_ACTIVITY_LIST)) {
                renderBanner(data.activityList);
            } else if (TextUtils.equals(s, PART_TASK_LIST)) {
                renderTasks(data.taskList, data.userInfo);
            } else if (TextUtils.equals(s, PART_GAME_LIST)) {
                renderGames(data.gameList);
            } else if (TextUtils.equals(s, PART_SIGN_TASK)) {
                renderSignTask(data.signTaskInfo);
            }
        }

    }

    /**
     * Null user info leaves the header showing its previous values.
     */
    private void renderUserInfo(BenefitCenterUserInfoBean userInfo) {
        if (userInfo == null) {
            return;
        }
        // The time-limited count is added into the bean's coupon total in place, so the shown
        // count and the stored shopping_wheel_ticket both include it. Example: 2 regular and 3
        // limited show 5, with a note for 3.
        userInfo.withdrawCouponNum += userInfo.timeLimitValidCnt;
        if (LoginChecker.isLogined()) {
            // Coins are cached in UserPref only for a logged-in user; the cash text is set either
            // way.
            UserPref.setKey("user_total_coins", userInfo.coins);
        }
        mTvCash.setText(MoneyUtil.coinsToYuan(userInfo.coins));
        mTvCoupon.setText(String.format("%d", userInfo.withdrawCouponNum));
        if (userInfo.timeLimitValidCnt > 0) {
            mTvLimitCoupon.setVisibility(View.VISIBLE);
            mTvLimitCoupon.setText(String.format("含%d枚限时提现券", userInfo.timeLimitValidCnt));
        } else {
            // INVISIBLE rather than GONE keeps the note's space, so the header layout does not
            // shift when there are no limited coupons.
            mTvLimitCoupon.setVisibility(View.INVISIBLE);
        }

        // The listener is replaced on each render; while the note is invisible it receives no
        // taps.
        mTvLimitCoupon.setOnClickListener(v -> {
            SignCouponDetailActivity.start(getActivity());
            StatRecorder.recordEvent("path_limited_coupon_list", "welfar_center_click");
        });

        PrefUtil.setKey("shopping_wheel_ticket", userInfo.withdrawCouponNum);
    }

    /**
     * An empty or null list hides the container but keeps mBannerView, so the same view is reused
     * when activities come back.
     */
    private void renderBanner(List<BenefitCenterActivitiesBean> activityList) {
        if (activityList == null || activityList.isEmpty()) {
            llBannerContainer.setVisibility(View.GONE);
        } else {
            llBannerContainer.setVisibility(View.VISIBLE);
            if (mBannerView == null) {
                mBannerView = new BannerView(getActivity());
                llBannerContainer.addView(mBannerView);
            }
            mBannerView.setData(activityList);
        }
    }

    /**
     * Runs only on a full render. The left-times value is stored whenever the wheel is enabled.
     * The automatic launch below also needs the saved home page to be the benefit tab, with
     * InitApp.defaultTab() used when none is saved.
     */
    private void renderShoppingWheel(ShoppingWheelInfo info) {
        if (info == null || !info.showShoppingWheel) {
            return;
        }
        PrefUtil.setKey("shopping_wheel_left_times", info.leftTimes);
        if (UserPref.getKeyInt("home_curr_page", InitApp.defaultTab()) != HomeActivity.PAGE_BENEFIT) {
            return;
        }
        // It opens at most once per key built from DateUtil.today(), and never after the back count
        // reaches 3. backRefresh is set so the page reloads on return.
        boolean hasShow = PrefUtil.getKeyBoolean("has_show_shopping_wheel_" + DateUtil.today(), false);
        int clickCount = PrefUtil.getKeyInt("click_shopping_wheel_back_count", 0);
        if (hasShow || clickCount >= 3) {
            return;
        }
        ShoppingWheelPanActivity.start(getContext(), true);
        backRefresh = true;
        PrefUtil.setKey("has_show_shopping_wheel_" + DateUtil.today(), true);
    }

    /**
     * A null or empty list leaves the current task view untouched. bean.showNewerTask() picks
     * BenefitNewTaskListView; otherwise, including a null bean, BenefitTaskListView is used. A
     * view of the wrong kind is replaced, and one of the right kind is kept and rebound.
     */
    private void renderTasks(ArrayList<BenefitCenterTasksBean> tasks, BenefitCenterUserInfoBean bean) {
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        if (mTaskListView == null) {
            // The container is cleared before the first list view is added, so only one task view
            // is ever inside it.
            llDailyContainer.removeAllViews();
            if (bean != null && bean.showNewerTask()) {
                mTaskListView = new BenefitNewTaskListView(getContext());
            } else {
                mTaskListView = new BenefitTaskListView(getContext());
            }
            llDailyContainer.addView(mTaskListView);
        } else {
            if (bean != null && bean.showNewerTask()) {
                if (!(mTaskListView instanceof BenefitNewTaskListView)) {
                    llDailyContainer.removeAllViews();
                    mTaskListView = null;
                    mTaskListView = new BenefitNewTaskListView(getContext());
                    llDailyContainer.addView(mTaskListView);
                }
            } else {
                if (mTaskListView instanceof BenefitNewTaskListView) {
                    llDailyContainer.removeAllViews();
                    mTaskListView = null;
                    mTaskListView = new BenefitTaskListView(getContext());
                    llDailyContainer.addView(mTaskListView);
                }
            }
        }
        // entry_show is recorded at most once per render, when any task is named no_coupon.
        for (BenefitCenterTasksBean task : tasks) {
            if ("no_coupon".equals(task.name)) {
                StatRecorder.recordEvent("path_welfare_page", "entry_show");
                break;
            }
        }
        // The left time falls back to 0 when there is no user info.
        mTaskListView.bind(tasks, bean == null ? 0L : bean.userBenefitLeftTime);
    }

    /**
     * Unlike the other sections, there is no empty check. The view and its listener are built
     * once, then the list is passed to bind as is, even when null or empty.
     */
    private void renderGames(List<BenefitCenterGameBean> gameList) {
        if (mBenefitGamePlayView == null) {
            mBenefitGamePlayView = new BenefitGamePlayView(getActivity());
            mBenefitGamePlayView.setOnActionListener(new BenefitGamePlayView.OnActionListener() {
                @Override
                public void onStartGame(GameBodyCell cell) {
                    // The LoginChecker.next callback opens the game through HomeActivity, skipped
                    // when hosted elsewhere, and sets backRefresh. clickGame gets "1" for
                    // withdraw-coupon cells and "0" otherwise.
                    LoginChecker.next(getActivity(), object -> {
                        HomeActivity homeActivity = homeActivity();
                        if (homeActivity != null) {
                            homeActivity.clickGame(cell, cell.isWithdrawCoupon ? "1" : "0", "benefit");
                        }
                        backRefresh = true;
                    });
                }

                @Override
                public void onGetMore() {
                    // Opens the coupon center through LoginChecker.next and marks the tab for
                    // reload on return.
                    LoginChecker.next(getContext(), object -> {
                        CouponCenterActivity.start(getContext());
                        backRefresh = true;
                    });
                }
            });
            llGameContainer.addView(mBenefitGamePlayView);
        }
        mBenefitGamePlayView.bind(gameList);
    }

    /**
     * No data removes the view and nulls the field, unlike the banner, so onResume and
     * onHiddenChanged skip it until new data builds a fresh one. detailList must be non-null
     * whenever signTaskInfo is present.
     */
    private void renderSignTask(SignLimitedTimeTaskInfo signTaskInfo) {
        if (signTaskInfo == null || signTaskInfo.detailList.isEmpty()) {
            llCouponLimitTimeContainer.removeAllViews();
            mCouponLimitTimeView = null;
        } else {
            if (mCouponLimitTimeView == null) {
                llCouponLimitTimeContainer.removeAllViews();
                mCouponLimitTimeView = new BenefitCouponLimitTimeView(getContext());
                llCouponLimitTimeContainer.addView(mCouponLimitTimeView);
            }
            mCouponLimitTimeView.bind(signTaskInfo);
        }
    }

    /**
     * 展示错误页面
     */
    private void showErrorPage() {
        // Does nothing before the view exists or after detach. The error widget is built once and
        // reused; only the container's visibility changes later.
        if (getContext() == null || mFlErrorContainer == null) {
            return;
        }
        mFlErrorContainer.setVisibility(View.VISIBLE);

        if (mNetErrorWidget == null) {
            // The retry does a full fetch; renderData hides this page again on success.
            mNetErrorWidget = new NetErrorWidget(getContext(), v -> fetchData());
            mFlErrorContainer.addView(mNetErrorWidget);
        }
    }

    /**
     * 隐藏错误页面
     */
    private void hideErrorPage() {
        // Called at the start of every successful render.
        if (mFlErrorContainer != null) {
            mFlErrorContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onViewCreated having created the delegate.
        mBottomDelegate.onDestroy();
    }

    @Override
    public void refreshData() {
        fetchData();
        if (mBottomDelegate != null) {
            mBottomDelegate.fetchInfo();
        }
    }

    @Nullable
    @Override
    public HomeActivity homeActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof HomeActivity) {
            return (HomeActivity) activity;
        }
        return null;
    }

    @Override
    public void refreshWithdrawGuide(int redeemType) {
        if (mWithdrawGuideLayout == null) {
            return;
        }
        switch (redeemType) {
            case 1:
                mWithdrawGuideLayout.setVisibility(View.VISIBLE);
                mRedeemAmountTv.setText("0.3");
                StatRec.record("Path_withdraw_cash", "withdraw_guide_banner_show",
                        new Pair<>("amount", "30"),
                        new Pair<>("page", "benefit_center"));
                break;
            case 2:
                mWithdrawGuideLayout.setVisibility(View.VISIBLE);
                mRedeemAmountTv.setText("5");
                StatRec.record("Path_withdraw_cash", "withdraw_guide_banner_show",
                        new Pair<>("amount", "500"),
                        new Pair<>("page", "benefit_center"));
                break;
            default:
                mWithdrawGuideLayout.setVisibility(View.GONE);
        }
    }
}
