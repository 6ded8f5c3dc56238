/*
 * Shows the reward feedback for "zhuitou" coupon grants and works out how many coupons each grant
 * is worth. The feedback is either a dialog hosted on a chosen activity or a centered custom
 * toast, decided by a remote parameter. Per-day state lives in PrefEssentialUtil under keys built
 * from a fixed prefix plus BenefitUtil.getDate of the server time, so every new date starts from
 * the defaults (false or 0). showToast bumps the install or open counter, and the coupon-count
 * getters read those counters to choose the early or later reward amount. The rest reads
 * experiment controller values to gate the bottom-stream ads.
 */
package com.daltedex.module_pixelpaint.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.dialer.base.baseutil.ActivityStack;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.EzParamUtils;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.BenefitUtil;
import com.daltedex.module_pixelpaint.data.ZhuitouRewardConfig;
import com.daltedex.module_pixelpaint.dialog.GetDoubleCupsDialog;
import com.daltedex.module_pixelpaint.dialog.ZhuitouReceiveDialog;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.ServerTimeHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds only static members and no instance state; all persisted state goes through
 * PrefEssentialUtil.
 */
public class ZhuitouUtil {
    // 是否达到追投奖励的每日最高限制
    private static final String KEY_COUPON_LIMIT_DAILY_PRE = "key_zhuitou_reward_coupon_daily_limit_";
    // 今日已获取的安装奖励次数
    private static final String KEY_TODAY_COUPON_INSTALL = "key_zhuitou_today_reward_coupon_install_";
    // 今日已获取的打开奖励次数
    private static final String KEY_TODAY_COUPON_OPEN = "key_zhuitou_today_reward_coupon_open_";
    // 今日是否领取过额外奖励
    private static final String KEY_TODAY_EXTRA_COUPON_LIMIT = "key_zhuitou_today_extra_coupon_limit_";

    /**
     * Log tag used by every log call in this class.
     */
    public static final String TAG = "zhuitou";

    /**
     * Reads the flag for today's server date, defaulting to false, so a new day reports "not
     * limited" until setTodayLimit runs again that day.
     */
    public static boolean isTodayLimit(){
        return PrefEssentialUtil.getKeyBoolean(KEY_COUPON_LIMIT_DAILY_PRE + BenefitUtil.getDate(ServerTimeHelper.getServerTime()), false);
    }

    public static void setTodayLimit(){
        PrefEssentialUtil.setKey(KEY_COUPON_LIMIT_DAILY_PRE + BenefitUtil.getDate(ServerTimeHelper.getServerTime()), true);
    }

    /**
     * Same as the four-argument overload with no dismiss listener.
     */
    public static void showToast(Context context, String msg, int couponCnt) {
        showToast(context, msg, couponCnt, null);
    }

    /**
     * The listener is handed only to the dialogs; on the plain toast path nothing shown here ever
     * calls it. Param 1 always uses GetDoubleCupsDialog, param 2 uses the reward dialog unless
     * today's extra coupon was already taken, and any other value shows only the toast.
     */
    public static void showToast(Context context, String msg, int couponCnt, DialogInterface.OnDismissListener listener) {
        int toastDialog = EzParamUtils.getZhuitouToastDialogParam();
        Log.i(TAG, String.format("ez param: %s, dialog listener is null: %s", toastDialog, listener == null));
        if (toastDialog == 1) {
            // With no usable activity there is nowhere to attach a dialog, so the error is
            // recorded and it falls back to the toast.
            Activity activity = findActivity(context);
            if (activity != null) {
                Log.i(TAG, "activity is not null: " + activity.getClass().getSimpleName());
                GetDoubleCupsDialog dialog = new GetDoubleCupsDialog(activity, 0, Constants.AD_ZHUITOU_DIALOG_BOTTOM_STREAM_AD, true, couponCnt, false, true, -1, listener);
                dialog.show();
                StatRecorder.recordEvent("path_direct_ad", "zhuitou_receive_dialog_show");
            } else {
                StatRecorder.recordEvent("path_direct_ad", "zhuitou_receive_dialog_error_1");
                Log.e(TAG, "not found activity");
                toastImpl(context, msg, couponCnt);
            }
        } else if (toastDialog == 2) {
            Activity activity = findActivity(context);
            if (activity != null) {
                // This flag is set through setTodayReceiveExtraCouponLimit, so once it is set the
                // reward dialog stays hidden for the rest of that date.
                boolean todayLimit = isTodayReceiveExtraCouponLimit();
                Log.i(TAG, String.format("activity is not null: %s, today coupon limit: %s", activity.getClass().getSimpleName(), todayLimit));
                if (!todayLimit) { // 今天没有领取过才展示带奖励的 dialog
                    ZhuitouReceiveDialog dialog = new ZhuitouReceiveDialog(activity, couponCnt, Constants.AD_ZHUITOU_DIALOG_BOTTOM_STREAM_AD, Constants.AD_ZHUITOU_DIALOG_REWARD_AD, listener);
                    dialog.show();
                    StatRecorder.recordEvent("path_direct_ad", "zhuitou_receive_dialog_with_reward_show");
                } else { // 回落为普通的领取 dialog
                    GetDoubleCupsDialog dialog = new GetDoubleCupsDialog(activity, 0, Constants.AD_ZHUITOU_DIALOG_BOTTOM_STREAM_AD, true, couponCnt, false, true, -1, listener);
                    dialog.show();
                    StatRecorder.recordEvent("path_direct_ad", "zhuitou_receive_dialog_show");
                }

            } else {
                StatRecorder.recordEvent("path_direct_ad", "zhuitou_receive_dialog_error_1");
                Log.e(TAG, "not found activity");
                toastImpl(context, msg, couponCnt);
            }
        } else {
            toastImpl(context, msg, couponCnt);
        }

        // Runs after whichever UI was shown, so the counter is raised even on the toast fallback.
        // "安装" and "领取" both count as install; "打开" counts as open only when neither of those
        // appears. A null msg throws here.
        if (msg.contains("安装") || msg.contains("领取")) {
            setTodayRewardInstallCoupon();
        } else if (msg.contains("打开")) {
            setTodayRewardOpenCoupon();
        }
    }

    /**
     * Prefers the activity behind the given context and only falls back to the activity stack when
     * the context yields none.
     */
    private static Activity findActivity(Context context) {
        Activity activity = ContextUtil.findActivity(context);
        if (activity != null) {
            Log.i(TAG, "findActivity case 1");
            return activity;
        } else {
            return findAvailableActivity();
        }
    }

    /**
     * Returns the current top activity if it is a game. Otherwise it searches the stack for a game
     * or coupon center. If that also fails, it still returns the current activity, which may be a
     * non-game page or null.
     */
    private static Activity findAvailableActivity() {
        Activity activity = ActivityStack.getInst().currActivity();
        if (isPuzzleOrIdiom(activity)) {
            Log.i(TAG, "find game activity");
            return activity;
        } else {
            Activity available = searchAvailableActivity(ActivityStack.getInst().getActivityList());
            if (available != null) {
                Log.i(TAG, "find game activity step 2");
                return available;
            }
        }

        Log.e(TAG, "not game activity, not coupon center !!!!!!");

        return activity;
    }

    /**
     * Walks the list from the last index down to 0, skipping null or cleared weak references, and
     * returns the first game or CouponCenterActivity it meets. Any exception during the walk is
     * swallowed and yields null, as does a null list.
     */
    private static Activity searchAvailableActivity(ArrayList<WeakReference<Activity>> activityList) {
        if (activityList != null) {
            try {
                for (int i = activityList.size() - 1; i >= 0; i--) {
                    WeakReference<Activity> weakActivity = activityList.get(i);
                    if (weakActivity == null) {
                        continue;
                    }
                    Activity activity = weakActivity.get();
                    if (activity == null) {
                        continue;
                    }
                    if (isPuzzleOrIdiom(activity)) { // 如果前面是游戏
                        return activity;
                    } else if (TextUtils.equals(activity.getClass().getSimpleName(), "CouponCenterActivity")) { // 找券中心
                        return activity;
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Matches by simple class name only, so any class named PuzzleActivity or GamePlayActivity in
     * any package counts as a game.
     */
    public static boolean isPuzzleOrIdiom(Activity currActivity) {
        if (currActivity == null) {
            return false;
        }
        String simpleName = currActivity.getClass().getSimpleName();
        if (TextUtils.equals(simpleName, PuzzleActivity.class.getSimpleName())) {
            return true;
        } else if (TextUtils.equals(simpleName, "GamePlayActivity")) { // 成语游戏页
            return true;
        }
        return false;
    }

    /**
     * Inflates the toast layout without a parent and fills the title and count; for example,
     * couponCnt 6 shows "+6枚". The toast is centered with the long duration.
     */
    public static void toastImpl(Context context, String msg, int couponCnt) {
        View view = LayoutInflater.from(context).inflate(R.layout.zhuitou_reward_coupon_toast, null);
        TextView title = view.findViewById(R.id.title);
        title.setText(msg);
        TextView cupNum = view.findViewById(R.id.coupon_num);
        cupNum.setText(String.format("+%s枚", couponCnt));

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    /**
     * With isCash the count is read as hundredths and formatted; for example, 150 shows "+1.5元",
     * while the coin branch shows "+150金币" for the same value.
     */
    public static void showToast(Context context, String msg, int couponCnt, boolean isCash) {
        View view = LayoutInflater.from(context).inflate(R.layout.zhuitou_reward_coupon_toast, null);
        TextView title = view.findViewById(R.id.title);
        title.setText(msg);
        TextView cupNum = view.findViewById(R.id.coupon_num);
        ImageView iv = view.findViewById(R.id.reward_iv);
        if (isCash) {
            iv.setImageResource(R.drawable.zhuitou_reward_cash_toast_ic);
            cupNum.setText(String.format("+%s元", getCashStringNoSuffixZero(couponCnt)));
        } else {
            iv.setImageResource(R.drawable.zhuitou_reward_coin_toast_ic);
            cupNum.setText(String.format("+%s金币", couponCnt));
        }

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    /**
     * version2 is ignored; the result always comes from the config-based calculation.
     */
    public static int getInstallRewardCouponNum(boolean version2) {
        return getInstallRewardCouponNumConfigImpl();
    }

    /**
     * Reads the remote string (default "6") and falls back to 6 when it is missing or not an
     * integer.
     */
    public static int getInstallRewardCouponNumNormal() {
        String installRewardCoupon = EzParamUtils.getStringValue("crazygame_condition_zhitou_install_coupon", "6");
        try {
            return Integer.parseInt(installRewardCoupon);
        } catch (Exception e) {

        }
        return 6;
    }

    /**
     * version2 is ignored here as well.
     */
    public static int getOpenRewardCouponNum(boolean version2) {
        return getOpenRewardCouponNumConfigImpl();
    }

    /**
     * Same parsing as the install case, with "2" as the default string and 2 as the fallback.
     */
    public static int getOpenRewardCouponNumNormal() {
        String openRewardCoupon = EzParamUtils.getStringValue("crazygame_condition_zhitou_open_coupon", "2");
        try {
            return Integer.parseInt(openRewardCoupon);
        } catch (Exception e) {

        }
        return 2;
    }

    /**
     * The plain remote value is used until the activation day reaches the configured delay, or
     * whenever that delay is -1. After that, the config is refreshed and today's install count is
     * compared with split - 1. With installDailyTimeSplit 3, counts 0 and 1 get the early amount
     * and count 2 onward gets the later one. The count is raised in showToast only after a grant
     * is shown, so it reflects grants already given.
     */
    private static int getInstallRewardCouponNumConfigImpl() {
        int activateDay = ServerTimeHelper.getActivateDay();
        int configDay = getConfigActivateDay();
        if (activateDay < configDay || configDay == -1) {
            return getInstallRewardCouponNumNormal();
        }

        ZhuitouRewardConfig.updateConfig();
        ZhuitouRewardConfig config = ZhuitouRewardConfig.getConfig();
        int timesToday = getTodayRewardInstallCouponTime();
        if (timesToday < (config.installDailyTimeSplit - 1)) {
            return config.installRewardNumEarly;
        } else {
            return config.installRewardNumLater;
        }
    }

    /**
     * Mirrors the install calculation but uses the open counter and the open split and amounts.
     */
    private static int getOpenRewardCouponNumConfigImpl() {
        int activateDay = ServerTimeHelper.getActivateDay();
        int configDay = getConfigActivateDay();
        if (activateDay < configDay || configDay == -1) {
            return getOpenRewardCouponNumNormal();
        }

        ZhuitouRewardConfig.updateConfig();
        ZhuitouRewardConfig config = ZhuitouRewardConfig.getConfig();
        int timesToday = getTodayRewardOpenCouponTime();
        if (timesToday < (config.openDailyTimeSplit - 1)) {
            return config.openRewardNumEarly;
        } else {
            return config.openRewardNumLater;
        }
    }
	
	/**
	 * Treats the value as hundredths (divide 100).
	 */
	public static String getCashStringNoSuffixZero(int cnt) {
        return getCashStringNoSuffixZero(cnt, 100);
    }

    /**
     * Locale.US keeps '.' as the decimal separator, which the suffix checks rely on. For example,
     * 100/100 gives "1.00" and becomes "1"; 150 gives "1.50" and becomes "1.5"; 123 stays "1.23".
     * Only one trailing zero is removed, because two zeros are already handled by the ".00" case.
     */
    public static final String getCashStringNoSuffixZero(int intVal, int divide) {
        String str = String.format(Locale.US, "%.2f", (double) intVal / (divide * 1.0));
        if (str.endsWith(".00")) {
            str = str.replace(".00", "");
        } else {
            if (str.endsWith("0")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    /**
     * Delegates to the experiment switch under KEY_ZHUITOU_AD_OPEN.
     */
    public static boolean canShowZhuiTouAd() {
        return PixelPaintExpEntry.canShow(Constants.KEY_ZHUITOU_AD_OPEN);
    }

    /**
     * The game-type switch and the start-mode check must both pass.
     */
    public static boolean canShowIdiomBottomStreamAd() {
        return isSwitchShow("idiom") && isModeShow();
    }

    public static boolean canShowPuzzleBottomStreamAd() {
        return isSwitchShow("puzzle") && isModeShow();
    }

    /**
     * "show" passes unconditionally. "couponcenter" passes only when start_game_mode is "1", and
     * "gamecenter" only when it is "0". Any other controller value, including null, returns false.
     */
    private static boolean isModeShow() {
        String modeController = PixelPaintExpEntry.getControllerValue(Constants.KEY_GAME_BOTTOM_STREAM_AD_MODE);
        String startMode = PrefUtil.getKeyString("start_game_mode", "0");
        if (TextUtils.equals("show", modeController)) {
            return true;
        } else if (TextUtils.equals("couponcenter", modeController) && TextUtils.equals("1", startMode)) {
            return true;
        } else if (TextUtils.equals("gamecenter", modeController) && TextUtils.equals("0", startMode)) {
            return true;
        }
        return false;
    }

    /**
     * Passes when the controller value is "show" or exactly equals the requested game type
     * ("idiom" or "puzzle").
     */
    private static boolean isSwitchShow(String gameType) {
        String switchController = PixelPaintExpEntry.getControllerValue(Constants.KEY_GAME_BOTTOM_STREAM_AD_SWITCH);
        if (TextUtils.equals("show", switchController)) {
            return true;
        } else if (TextUtils.equals(gameType, switchController)) {
            return true;
        }
        return false;
    }

    /**
     * Falls back to 30 when the controller value is missing or not an integer.
     */
    public static int getBottomStreamAdIntervalTime() {
        String intervalTime = PixelPaintExpEntry.getControllerValue(Constants.KEY_GAME_BOTTOM_STREAM_AD_INTERVAL_TIME);
        try {
            return Integer.parseInt(intervalTime);
        } catch (Exception e) {

        }
        return 30;
    }

    /**
     * Falls back to 6 when the controller value does not parse.
     */
    public static int getNagaNativeInstallRewardCouponNum() {
        String installRewardCoupon = PixelPaintExpEntry.getControllerValue(Constants.KEY_NAGA_NATIVE_INSTALL_REWARD_COUPON_NUM);
        try {
            return Integer.parseInt(installRewardCoupon);
        } catch (Exception e) {

        }
        return 6;
    }

    /**
     * Falls back to 2 when the controller value does not parse.
     */
    public static int getNagaNativeOpenRewardCouponNum() {
        String openRewardCoupon = PixelPaintExpEntry.getControllerValue(Constants.KEY_NAGA_NATIVE_OPEN_REWARD_COUPON_NUM);
        try {
            return Integer.parseInt(openRewardCoupon);
        } catch (Exception e) {

        }
        return 2;
    }

    /**
     * Returns how many install grants showToast has counted for today's server date, starting at
     * 0.
     */
    public static int getTodayRewardInstallCouponTime() {
        String key = KEY_TODAY_COUPON_INSTALL + BenefitUtil.getDate(ServerTimeHelper.getServerTime());
        int value = PrefEssentialUtil.getKeyInt(key, 0);
        Log.i(TAG, String.format("todayRewardInstallCoupon %s, %s", value, key));
        return value;
    }

    /**
     * Reads the current count and writes count + 1 under the same date key; a new date starts
     * again from 0.
     */
    public static void setTodayRewardInstallCoupon() {
        String key = KEY_TODAY_COUPON_INSTALL + BenefitUtil.getDate(ServerTimeHelper.getServerTime());
        int value = PrefEssentialUtil.getKeyInt(key, 0);
        Log.i(TAG, String.format("setTodayRewardInstallCoupon %s, %s", key, value + 1));
        PrefEssentialUtil.setKey(key, value + 1);
    }

    /**
     * Open-grant counterpart of the install count, keyed by today's date.
     */
    public static int getTodayRewardOpenCouponTime() {
        String key = KEY_TODAY_COUPON_OPEN + BenefitUtil.getDate(ServerTimeHelper.getServerTime());
        int value = PrefEssentialUtil.getKeyInt(key, 0);
        Log.i(TAG, String.format("todayRewardOpenCoupon %s, %s", value, key));
        return value;
    }

    /**
     * Reads and increments the open counter the same way as the install one.
     */
    public static void setTodayRewardOpenCoupon() {
        String key = KEY_TODAY_COUPON_OPEN + BenefitUtil.getDate(ServerTimeHelper.getServerTime());
        int value = PrefEssentialUtil.getKeyInt(key, 0);
        Log.i(TAG, String.format("setTodayRewardOpenCoupon %s, %s", key, value + 1));
        PrefEssentialUtil.setKey(key, value + 1);
    }

    /**
     * Activation-day threshold for the config-based amounts, default 5; a value of -1 keeps the
     * plain remote amounts permanently.
     */
    private static int getConfigActivateDay() {
        return EzParamUtils.getIntValue("crazygame_condition_zhitou_delay_day", 5);
    }

    /**
     * Once set, this flag makes showToast fall back to GetDoubleCupsDialog for the rest of the
     * date.
     */
    public static void setTodayReceiveExtraCouponLimit() {
        String key = KEY_TODAY_EXTRA_COUPON_LIMIT + BenefitUtil.getDate(ServerTimeHelper.getServerTime());
        Log.i(TAG, String.format("setTodayReceiveExtraCouponLimit %s", key));
        PrefEssentialUtil.setKey(key, true);
    }
	
	/**
	 * Defaults to false, so the reward dialog can be shown again on each new server date.
	 */
	public static boolean isTodayReceiveExtraCouponLimit() {
        String key = KEY_TODAY_EXTRA_COUPON_LIMIT + BenefitUtil.getDate(ServerTimeHelper.getServerTime());
        boolean value = PrefEssentialUtil.getKeyBoolean(key, false);
        Log.i(TAG, String.format("isTodayReceiveExtraCouponLimit %s, %s", value, key));
        return value;
    }
    
    /**
     * Returns false only when the dialog param is 0; any other param value lets the event checks
     * run, even values that showToast treats as toast-only. Idiom and puzzle passes need
     * levelCount > 0, while lucky coin, game bubble and bottom zhuitou events return true at any
     * level count.
     */
    public static boolean shouldDelayNotifyNextLevelGame(String eventType, int levelCount) {
        if (EzParamUtils.getZhuitouToastDialogParam() == 0) {
            return false;
        }

        if (TextUtils.equals(eventType, Constants.IDIOM_GAME_NAME) && levelCount > 0) { // 成语通关
            Log.i(TAG, "idiom game pass");
            return true;
        } else if (TextUtils.equals(eventType, Constants.PUZZLE_GAME_NAME) && levelCount > 0) { // 拼图通关
            Log.i(TAG, "puzzle game pass");
            return true;
        } else if (TextUtils.equals(eventType, Constants.LUCKY_COIN_NAME)) { // 幸运红包奖励弹窗
            Log.i(TAG, "lucky redpacket");
            return true;
        } else if (TextUtils.equals(eventType, Constants.GAME_BUBBLE_NAME)) {
            Log.i(TAG, "game bubble");
            return true;
        } else if (TextUtils.equals(eventType, Constants.GAME_BOTTOM_ZHUITOU_NAME)) {
            Log.i(TAG, "game bottom zhuitou");
            return true;
        }

        return false;
    }
}
