/*
 * Renders the "mine" tab task grid and routes taps: convert binds icon, title and, for the wheel
 * task only, a remaining-times label and optional Lottie icon, while also sending exposure stats
 * for shopping, no-coupon-withdraw and walk items. A tap goes through openTask, which drops fast
 * repeat clicks and waits for LoginChecker, then picks a destination screen by type. The shopping
 * pid parsed during binding is kept in a field and reused by the click statistics.
 */
package com.daltedex.smartdialer.home.mine.task;

import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.mig.shopping.utils.ShoppingABTest;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.chatreward.view.ConversationActivity;
import com.daltedex.smartdialer.login.LoginChecker;
import com.daltedex.smartdialer.nc.NcActivity;
import com.daltedex.smartdialer.shopping.ShoppingWheelPanActivity;
import com.daltedex.smartdialer.shopping.util.ShoppingManager;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.walk.view.WalkActivity;
import com.game.idiomhero.util.LottieAnimHelper;
import com.game.matrix_crazygame.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MineTaskAdapter extends BaseQuickAdapter<MineTabInfo.MineTaskInfo, BaseViewHolder> {
    /**
     * Type codes compared against MineTaskInfo.type; any type not listed falls to the generic
     * browser branch in openTask.
     */
    public static int TYPE_INVITE_TASK = 1;//邀请任务
    public static int TYPE_SHOPPING_TASK = 2;//购物任务
    public static int TYPE_NO_COUPON_WITHDRAW_TASK = 3;//无券提现
    public static int TYPE_CHAT_REWARD = 4;//群提现
    public static final int TYPE_SHOPPING_WHEEL_TASK = 5;//大转盘
    public static int TYPE_WALK = 6;//走路赚钱
    public static final String CATE_NATIVE = "native";
    public static final String CATE_H5 = "h5";
    /**
     * Shared by all rows: the last pid parsed in convert, also sent on shopping clicks.
     */
    private String mShoppingPid = "";

    public MineTaskAdapter() {
        super(R.layout.item_mine_task_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MineTabInfo.MineTaskInfo item) {
        ConstraintLayout layoutContainer = helper.getView(R.id.layout_container);
        if (item.type == TYPE_SHOPPING_TASK) {
            // 解析出pid，用于统计
            final Matcher matcher = Pattern.compile("adZoneId=\\d+").matcher(item.url);
            if (matcher.find()) {
                mShoppingPid = matcher.group(0).split("=")[1];
            }
            Map<String, Object> params = new HashMap<>();
            params.put("pid", mShoppingPid);
            params.put("action_id", "crazy_game_new_shopping_entrance");
            params.put("page_name", "crazy_tab_mine_page");
            params.put("position", "tab");
            // Runs on every bind, so each rebind while scrolling records another view event.
            StatRecorder.record("shop_crazy_game_new_shopping_module_view", params);
        }
        Glide.with(mContext)
                .load(item.icon)
                .dontAnimate()
                .error(R.drawable.icon_mine_task_default)
                .into((ImageView) helper.getView(R.id.iv_icon));
        ((TextView)helper.getView(com.daltedex.business.R.id.tv_title)).setText(item.title);

        TextView leftTimesTv = helper.getView(R.id.left_times);
        if (item.type == TYPE_SHOPPING_WHEEL_TASK) {
            // leftTimes 3 gives "剩余3次"; the text is set even when the new wheel pan hides the
            // label.
            leftTimesTv.setText(String.format("剩余%d次", item.detail.leftTimes));
            if (ShoppingManager.getInstance().isNewWheelPan()) {
                leftTimesTv.setVisibility(View.GONE);
            } else {
                leftTimesTv.setVisibility(View.VISIBLE);
            }
            // The count shown here is also saved to preferences under this key each bind.
            PrefUtil.setKey("shopping_wheel_left_times", item.detail.leftTimes);
            // The test switches between the static icon and a looping Lottie animation, setting
            // both views' visibility so one shows.
            if (ShoppingABTest.INSTANCE.enableMinePageAnimEnter()) {
                helper.getView(R.id.iv_icon).setVisibility(View.GONE);
                helper.getView(R.id.lottie_icon).setVisibility(View.VISIBLE);
                LottieAnimHelper.playAnimation(helper.getView(R.id.lottie_icon), "lottie_animations/wheel_pan_enter", true);
            } else {
                helper.getView(R.id.iv_icon).setVisibility(View.VISIBLE);
                helper.getView(R.id.lottie_icon).setVisibility(View.GONE);
            }
        } else {
            leftTimesTv.setVisibility(View.GONE);
        }
        layoutContainer.setOnClickListener(v -> openTask(item));
        if (item.type == TYPE_NO_COUPON_WITHDRAW_TASK) {
            StatRecorder.recordEvent("path_welfare_page", "mine_no_coupon_withdraw_task_show");
        } else if (item.type == TYPE_WALK) {
            StatRec.record("path_walk", "walk_entrance_show", new Pair<>("source_from", "me_page"));
        }
    }

    private void openTask(MineTabInfo.MineTaskInfo item) {
        // Rapid repeat taps are ignored before any login check or navigation.
        if (FastClickUtils.getInstance().isFastDoubleClick()) {
            return;
        }
        // Nothing is opened or recorded unless LoginChecker lets the user continue.
        if (!LoginChecker.isNext(mContext)) {
            return;
        }
        if (item.type == TYPE_INVITE_TASK) {
            StatRecorder.recordEvent("path_iam_center", "iam_invite_newicon_click");
            BrowserActivity.start(mContext, item.url, false, "invite");
        } else if (item.type == TYPE_SHOPPING_TASK) {
            StatRecorder.recordEvent("path_iam_center", "mine_shopping_task_click");
            // Appends the installed-app list that MineTaskListView computed; url "u?a=1" with
            // "com.x," becomes "u?a=1&hasInstalledAppName=com.x,&position=tab".
            String goodParams = item.url + "&hasInstalledAppName=" + item.detail.hasInstalledAppName + "&position=tab";
            Map<String, Object> params = new HashMap<>();
            params.put("pid", mShoppingPid);
            params.put("action_id", "crazy_game_new_shopping_entrance");
            params.put("page_name", "crazy_tab_mine_page");
            params.put("good_params", goodParams);
            params.put("position", "tab");
            StatRecorder.record("shop_crazy_game_new_shopping_action_click", params);
            ShoppingManager.getInstance().jumpShopping(mContext, goodParams);
        } else if (item.type == TYPE_CHAT_REWARD) {
            Map<String, Object> params = new HashMap<>();
            params.put("event", "chat_entrance_my_tab_click");
            StatRecorder.record("path_reward_group", params);
            ConversationActivity.start(mContext, "my_tab");
        } else if (item.type == TYPE_NO_COUPON_WITHDRAW_TASK) {
            StatRecorder.recordEvent("path_welfare_page", "mine_no_coupon_withdraw_task_click");
            NcActivity.start(mContext);
        } else if (item.type == TYPE_SHOPPING_WHEEL_TASK) {
            StatRecorder.recordEvent("path_iam_center", "mine_shopping_wheel_task_click");
            ShoppingWheelPanActivity.start(mContext, false);
        } else if (item.type == TYPE_WALK) {
            WalkActivity.start(mContext, "me_page");
        }
        else {
            // Unknown types record their type, title and url, then open the url in
            // BrowserActivity.
            Map<String, Object> params = new HashMap<>();
            params.put("event", "mine_task_click");
            params.put("type", item.type);
            params.put("title", item.title);
            params.put("url", item.url);
            StatRecorder.record("path_iam_center", params);
            BrowserActivity.start(mContext, item.url, false, "");
        }

    }
}
