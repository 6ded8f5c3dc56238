package com.daltedex.smartdialer.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.smartdialer.download.GameCellUtil;
import com.daltedex.smartdialer.gamecenter.fragment.BenefitCenterFragment;
import com.daltedex.smartdialer.gamecenter.fragment.NewGuideStep1Fragment;
import com.daltedex.smartdialer.gamecenter.fragment.NewGuideStep2Fragment;
import com.daltedex.smartdialer.gamecenter.fragment.NewGuideStepNcFragment;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.gamecenter.util.DialogManager;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.game.baseutil.withdraw.model.WithdrawGuideStatus;
import com.game.baseutil.withdraw.util.WithdrawUtil;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.home.mine.MineFragment;
import com.daltedex.smartdialer.home.recommend.HomeRecommendFragment;
import com.daltedex.smartdialer.init.InitApp;
import com.game.matrix_crazygame.R;

import rx.subscriptions.CompositeSubscription;

/**
 * The launcher page and host of the home tabs: page 0 recommend, page 1 benefit center, page 2
 * mine. The current page is kept in the user pref "home_curr_page", which a launcher start may set
 * beforehand (IntentUtil.getStartupIntentClearTop) and the tabs read.
 */
public class HomeActivity extends AppCompatActivity {

    public static final int PAGE_RECOMMEND = 0;
    public static final int PAGE_BENEFIT = 1;
    public static final int PAGE_MINE = 2;

    public static final String GUIDE_TAG = "new_user_guide";

    private static final String TAG = "HomeActivity";
    private static final String KEY_CURR_PAGE = "home_curr_page";
    private static final int PAGE_COUNT = 3;

    private final View[] mTabs = new View[PAGE_COUNT];
    private int mCurrPage = -1;
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mTabs[PAGE_RECOMMEND] = findViewById(R.id.home_tab_recommend);
        mTabs[PAGE_BENEFIT] = findViewById(R.id.home_tab_benefit);
        mTabs[PAGE_MINE] = findViewById(R.id.home_tab_mine);
        for (int i = 0; i < PAGE_COUNT; i++) {
            final int page = i;
            mTabs[i].setOnClickListener(v -> switchPage(page));
        }
        switchPage(storedPage());
        fetchWithdrawGuideStatus();
        com.daltedex.ezdist.UpgradeDialogFragment.check(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCurrPage == PAGE_BENEFIT) {
            showNewUserGuide();
        }
    }

    @Override
    protected void onDestroy() {
        mSubscription.clear();
        // A guide still open dies with this page; it frees DialogManager for the next dialogs.
        if (getSupportFragmentManager().findFragmentByTag(GUIDE_TAG) != null) {
            DialogManager.getInstance().dismiss();
        }
        super.onDestroy();
    }

    /**
     * Stores the server's withdraw guide type for the tabs and tells them, unless the user closed
     * the guide.
     */
    private void fetchWithdrawGuideStatus() {
        mSubscription.add(NetApiManager.getInstance().getWithdrawGuideStatus(new NetApiManager.ObserverCallBack<BaseResponse<WithdrawGuideStatus>>() {
            @Override
            public void onNext(BaseResponse<WithdrawGuideStatus> value) {
                if (value == null || value.resultCode != 2000 || value.result == null) {
                    return;
                }
                PrefUtil.setKey(WithdrawUtil.KEY_GUIDE_STATUS, value.result.status);
                if (WithdrawUtil.isGuideClosed()) {
                    return;
                }
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof HomeActivityBridge && fragment.getView() != null) {
                        ((HomeActivityBridge) fragment).refreshWithdrawGuide(value.result.status);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                TLog.i(TAG, "withdraw guide status failed: " + e);
            }
        }));
    }

    /**
     * The new-user guide of the benefit page, one step at a time through DialogManager: step 1
     * first; then, for a logged-in user, the withdraw step when a withdraw guide type (1 or 2) is
     * set, else the no-coupon step, after which the guide is finished.
     */
    private void showNewUserGuide() {
        if (PrefEssentialUtil.getKeyBoolean("key_has_guide_finished", false)
                || DialogManager.getInstance().isDialogShow()) {
            return;
        }
        DialogFragment step;
        if (!PrefUtil.getKeyBoolean("show_new_guide_step_1", false)) {
            step = NewGuideStep1Fragment.newInstance();
        } else if (AccountUtil.isLogged() && !PrefUtil.getKeyBoolean("show_new_guide_step_2", false)) {
            int status = WithdrawUtil.getGuideStatus();
            step = status == 1 || status == 2 ? NewGuideStep2Fragment.newInstance() : NewGuideStepNcFragment.newInstance();
            PrefEssentialUtil.setKey("key_has_guide_finished", true);
        } else {
            return;
        }
        DialogManager.getInstance().show(getSupportFragmentManager(), step, GUIDE_TAG);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        switchPage(storedPage());
    }

    private int storedPage() {
        int page = UserPref.getKeyInt(KEY_CURR_PAGE, InitApp.defaultTab());
        return page >= 0 && page < PAGE_COUNT ? page : PAGE_RECOMMEND;
    }

    public int getCurrPage() {
        return mCurrPage;
    }

    /**
     * Shows the page (created on first use) and hides the others; the fragments hear of it
     * through onHiddenChanged.
     */
    public void switchPage(int page) {
        if (page < 0 || page >= PAGE_COUNT || page == mCurrPage) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < PAGE_COUNT; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(pageTag(i));
            if (fragment == null) {
                if (i == page) {
                    transaction.add(R.id.home_content, createPage(i), pageTag(i));
                }
            } else if (i == page) {
                transaction.show(fragment);
            } else if (!fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        // the page is current before the fragments hear of it (onHiddenChanged checks it)
        mCurrPage = page;
        transaction.commitNowAllowingStateLoss();
        for (int i = 0; i < PAGE_COUNT; i++) {
            mTabs[i].setSelected(i == page);
        }
        UserPref.setKey(KEY_CURR_PAGE, page);
        if (page == PAGE_BENEFIT) {
            showNewUserGuide();
        }
    }

    /**
     * The page fragment of each tab.
     */
    private Fragment createPage(int page) {
        if (page == PAGE_RECOMMEND) {
            return HomeRecommendFragment.newInstance();
        }
        if (page == PAGE_MINE) {
            return new MineFragment();
        }
        if (page == PAGE_BENEFIT) {
            return BenefitCenterFragment.newInstance();
        }
        return new Fragment();
    }

    private static String pageTag(int page) {
        return "home_page_" + page;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(pageTag(mCurrPage));
        if (fragment instanceof HomeActivityBridge) {
            ((HomeActivityBridge) fragment).onWindowFocusChanged(hasFocus, mCurrPage);
        }
    }

    public void clickGame(GameBodyCell cell, String source) {
        if (cell == null) {
            return;
        }
        clickGame(cell, cell.isWithdrawCoupon ? "1" : "0", source);
    }

    /**
     * Opens a game tapped on a home tab; isWithdrawCoupon is "1" when the game pays withdraw
     * coupons, source names the tab ("recommend", "benefit").
     */
    public void clickGame(GameBodyCell cell, String isWithdrawCoupon, String source) {
        if (cell == null) {
            return;
        }
        TLog.i(TAG, "clickGame code=" + cell.code + " withdrawCoupon=" + isWithdrawCoupon + " source=" + source);
        GameCellUtil.doAction(this, cell);
    }

    /**
     * What HomeActivity and its tab fragments tell each other.
     */
    public interface HomeActivityBridge {

        void onWindowFocusChanged(boolean hasFocus, int whichFragment);

        void refreshData();

        @Nullable
        HomeActivity homeActivity();

        void refreshWithdrawGuide(int status);
    }
}
