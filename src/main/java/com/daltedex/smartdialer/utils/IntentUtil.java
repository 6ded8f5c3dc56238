/*
 * Static helpers that build and launch intents: generic activity starts, checks for a resolving
 * activity, in-app browser pages for agreement, privacy and account-removal rules, launching
 * another installed app, and the home screen intent. Page URLs come from string resources, and two
 * of the pages pick an online or a local link depending on network state.
 */
package com.daltedex.smartdialer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.annotation.NonNull;

import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.home.HomeActivity;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.pref.UserPref;
import com.game.matrix_crazygame.R;

import java.util.List;

public class IntentUtil {

    /**
     * Starts an activity from any context: one that is not an activity has no task to join.
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Uses the PackageManager of ModelManager's context, not a caller's. MATCH_DEFAULT_ONLY keeps
     * only activities declaring CATEGORY_DEFAULT, the ones an implicit startActivity can reach.
     * Any Throwable from the query is reported as false.
     */
    public static boolean hasActivityResolver(Intent intent) {
        if (intent == null) {
            return false;
        }
        boolean retVal;
        PackageManager pm = ModelManager.getContext().getPackageManager();
        try {
            List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            retVal = list != null && !list.isEmpty();
        } catch (Throwable e) {
            retVal = false;
        }
        return retVal;
    }

    /**
     * The online link is chosen when the network is up, otherwise the local one. Unlike
     * startActivity above, this calls context.startActivity directly, so no NEW_TASK flag is
     * added.
     */
    public static void startAgreementPage(Context context) {
        final String url = NetworkUtil.isNetworkAvailable() ?
                context.getResources().getString(R.string.separate_policy_new_link) :
                context.getResources().getString(R.string.separate_policy_local_link);
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(BrowserActivity.EXTRA_TITLE, "用户协议");
        intent.putExtra(BrowserActivity.EXTRA_URL, url);
        context.startActivity(intent);
    }

    public static void startPrivacyPage(Context context) {
        final String url = NetworkUtil.isNetworkAvailable() ?
                context.getResources().getString(R.string.separate_privacy_new_link) :
                context.getResources().getString(R.string.separate_privacy_local_link);
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(BrowserActivity.EXTRA_TITLE, "隐私政策");
        intent.putExtra(BrowserActivity.EXTRA_URL, url);
        context.startActivity(intent);
    }

    /**
     * No network check here: the same link resource is used online and offline.
     */
    public static void startLogoutRulePage(Context context) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(BrowserActivity.EXTRA_TITLE, "账号注销");
        final String url = context.getResources().getString(R.string.logout_rule_link);
        intent.putExtra(BrowserActivity.EXTRA_URL, url);
        context.startActivity(intent);
    }

    /**
     * Sets no EXTRA_TITLE, unlike the three page helpers above.
     */
    public static void startBrowserActivity(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(BrowserActivity.EXTRA_URL, url);
        context.startActivity(intent);
    }

    /**
     * 判断应用是否安装，安装则启动
     * @param packageName 应用对应包名
     * @return true 成功启动应用，false 没有安装该应用
     */
    public static boolean startOtherApp(@NonNull Context context, String packageName) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, which gives false. setFlags replaces any flags already on the returned
        // intent.
        Intent startIntent = context.getApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName);//包名
        if (startIntent != null) {
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startIntent);
            return true;
        }
        return false;
    }

    /**
     * When from_launcher is true, target_tab is written to home_curr_page as the intent is built,
     * before and whether or not it is ever started; otherwise target_tab is ignored.
     */
    public static Intent getStartupIntentClearTop(Context context, boolean from_launcher, int target_tab) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        if (from_launcher) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            UserPref.setKey("home_curr_page", target_tab);
        }
        // CLEAR_TOP brings an existing HomeActivity forward and finishes the activities above
        // it, rather than stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

}
