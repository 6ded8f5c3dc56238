package com.daltedex.smartdialer.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.init.InitApp;
import com.game.matrix_crazygame.R;

/**
 * The launcher page and host of the home tabs: page 0 recommend, page 1 benefit center, page 2
 * mine. The current page is kept in the user pref "home_curr_page", which a launcher start may set
 * beforehand (IntentUtil.getStartupIntentClearTop) and the tabs read.
 */
public class HomeActivity extends AppCompatActivity {

    public static final int PAGE_RECOMMEND = 0;
    public static final int PAGE_BENEFIT = 1;
    public static final int PAGE_MINE = 2;

    private static final String TAG = "HomeActivity";
    private static final String KEY_CURR_PAGE = "home_curr_page";
    private static final int PAGE_COUNT = 3;

    private final View[] mTabs = new View[PAGE_COUNT];
    private int mCurrPage = -1;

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
        transaction.commitNowAllowingStateLoss();
        mCurrPage = page;
        for (int i = 0; i < PAGE_COUNT; i++) {
            mTabs[i].setSelected(i == page);
        }
        UserPref.setKey(KEY_CURR_PAGE, page);
    }

    /**
     * The page fragment of each tab. The tabs are empty pages until their fragments join.
     */
    private Fragment createPage(int page) {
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
