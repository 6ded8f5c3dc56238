/*
 * Holds the module's shared constants: key strings, asset paths, policy links read from string
 * resources, and integer ad placement ids. Most ad ids are offsets added to MATRIX_TU_PREFIX,
 * which ManifestMetaInfoUtil reads from the manifest when the class is initialized; a few are
 * fixed absolute numbers. Four sets group ids so callers can test membership with contains. Static
 * fields initialize once, in declaration order, on first access to any field that is not a
 * compile-time constant, so the app context must already be available then.
 */
package com.daltedex.module_pixelpaint.common;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ManifestMetaInfoUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class Constants {

    public static final String KEY_OPEN_DRAWACTIVITY_COUNT = "OPEN_DRAWACTIVITY_COUNT";
    public static final String KEY_HAS_PLAY_LEVEL = "key_has_play_level";
    public static final String FIRST_SHOW_WUDIPENQIANG = "FIRST_SHOW_WUDIPENQIANG";
    public static final String KEY_HAS_UPLOAD_PIC = "key_has_load_pic";
    public static final String KEY_HAS_DEBRIS_TO_GET = "key_has_debris_to_get";
    /**
     * Together with the CP pair below these bound two adjacent bands, 500000–799999 and
     * 800000–887999, since 799999 + 1 = 800000; the fixed ids AD_ZHUIGUANG_TU through
     * AD_FULLSCREEN_TU fall inside the game band, while AD_OFFLINE_REWARD_NATIVE, 888332, lies
     * above it.
     */
    public static final int USE_CACHE_TU_GAME_START = 800000;
    public static final int USE_CACHE_TU_GAME_END = 887999;
    public static final String PUZZLE_GAME_NAME = "puzzle";
    public static final String IDIOM_GAME_NAME = "idiom_master";
    public static final String LUCKY_COIN_NAME = "luck_coin";
    public static final String GAME_BUBBLE_NAME = "game_bubble";
    public static final String TAG_KEY = "tag";
    public static final int USE_CACHE_TU_CP_START = 500000;
    public static final int USE_CACHE_TU_CP_END = 799999;
    public static final String MATERIALS_DIR = "materials";
    /**
     * File.separator is '/' on Android, so this yields the relative path
     * materials/game_level.json, and QUESTION_BANK_PATH is built the same way.
     */
    public static final String GAME_LEVEL_JSON_PATH = MATERIALS_DIR + File.separator + "game_level.json";
    public static final String QUESTION_BANK_PATH = MATERIALS_DIR + File.separator + "question_bank.json";
    public static final String EMPTY_STR = "";
    /**
     * Each link is resolved from a string resource once, during class initialization, so it keeps
     * the locale active at that moment; if getAppContext() returned null, the getString call would
     * throw and the class would fail to initialize with ExceptionInInitializerError.
     */
    public static final String PRIVACY_POLICY_URL = BaseUtil.getAppContext().getString(R.string.separate_privacy_new_link);
    public static final String USER_AGREEMENT_URL = BaseUtil.getAppContext().getString(R.string.separate_policy_new_link);
    public static final String LOGOFF_CLEAR_URL = BaseUtil.getAppContext().getString(R.string.logoff_clear_link);
    public static final String PRIVACY_POLICY_LOCAL_URL = BaseUtil.getAppContext().getString(R.string.separate_policy_local_link);
    /**
     * Base for every relative ad id below; it must stay declared above them because static fields
     * initialize in textual order, and a read through Constants.MATRIX_TU_PREFIX before this line
     * runs would see 0. Example: with a prefix of 100000, AD_REWARD_PROPERTY_TU is 100028.
     */
    public static final int MATRIX_TU_PREFIX = ManifestMetaInfoUtil.getTuPrefix(BaseUtil.getAppContext());
    // 游戏方块可交互模块 激励视频
    public static final int AD_REWARD_PROPERTY_TU = MATRIX_TU_PREFIX + 28;
    // 游戏方块可交互模块 问答插屏
    public static final int AD_PUZZLE_QUESTION_TU = MATRIX_TU_PREFIX + 33;
    // 游戏方块可交互模块 banner
    public static final int AD_PUZZLE_BOTTOM_BANNER_TU = MATRIX_TU_PREFIX + 36;
    // 抽奖模块 feeds流
    public static final int AD_LOTTERY_NATIVE_TU = MATRIX_TU_PREFIX + 603;
    public static final int AD_BUBBLE_FULL_TU = MATRIX_TU_PREFIX + 19;
    /**
     * Several offsets repeat under different names: +33 here equals AD_PUZZLE_QUESTION_TU, and +28
     * on the next line equals AD_REWARD_PROPERTY_TU, so code comparing ids cannot tell those pairs
     * apart.
     */
    public static final int AD_BUBBLE_REWARD_TU = MATRIX_TU_PREFIX + 33;
    public static final int AD_PROP_REWARD_TU = MATRIX_TU_PREFIX + 28;
    public static final int AD_CP_GAME_FULL_TU = MATRIX_TU_PREFIX + 188;
    public static final int AD_CP_GAME_REWARD_TU = MATRIX_TU_PREFIX + 187;
    public static final int AD_FLOAT_GAME_COUPON = MATRIX_TU_PREFIX + 183;
    public static final int AD_PROP_FULL_TU = MATRIX_TU_PREFIX + 25;
    public static final int AD_WITHDRAW_POPUP_TU = MATRIX_TU_PREFIX + 186;
    public static final int AD_GAME_NEXT_FULL_TU = MATRIX_TU_PREFIX + 206;
    public static final String KEY_GAME_BOTTOM_STREAM_AD_SWITCH = "game_bottom_stream_ad_switch";
    public static final String KEY_GAME_BOTTOM_STREAM_AD_MODE = "game_bottom_stream_ad_mode";
    public static final String KEY_GAME_BOTTOM_STREAM_AD_INTERVAL_TIME = "game_bottom_stream_ad_interval_time";
    public static final String KEY_ZHUITOU_AD_OPEN = "is_zhitou_open";
    /**
     * Ends in a slash, so relative endpoint paths can be appended directly.
     */
    public static final String SERVER_HOST = "http://game-server.example/";

    // 激励新贵首次触发
    public static final int AD_KAOLA_XIAOXIAOLE_ADD_TIME_REWARD_TU = MATRIX_TU_PREFIX + 31;
    //注册流
    public static final int AD_BENEFIT_NAGA_ICON_TU = MATRIX_TU_PREFIX + 87;
    //完成拼图激励
    public static final int TU_COMPLETE_PUZZLE_BENEFIT = MATRIX_TU_PREFIX + 269;
    //目标弹窗激励
    public static final int AD_TARGET_DIALOG_TU = MATRIX_TU_PREFIX + 2;
    //通关双倍
    public static final int AD_GAME_FINISH_DOUBLE_REWARD_TU = MATRIX_TU_PREFIX + 1;
    //跳过激励
    public static final int TU_SKIP_REWARD = MATRIX_TU_PREFIX + 199;
    //奖励列表红包入口
    public static final int PRIZE_LIST_PAGE_NAGA_ICON_TU = MATRIX_TU_PREFIX + 5;
    //荣誉红包入口
    public static final int HONOR_NAGA_ICON_TU = MATRIX_TU_PREFIX + 6;

    // 首页幸运币全屏奖励激励-开关ICON 1，结果3
    public static final int LUCKY_COIN_FULLSCREEN_TU = MATRIX_TU_PREFIX + 9;
    // 首页幸运币奖励激励 1～99次
    public static final int LUCKY_COIN_REWARD_TU = MATRIX_TU_PREFIX + 23;
    // 首页幸运币通关奖励激励 第4次
    public static final int AD_GAME_FINISH_OPEN_REWARD_TU_4 = MATRIX_TU_PREFIX + 48;
    // 增加游戏时间激励
    public static final int ADD_GAME_TIME_TU = MATRIX_TU_PREFIX + 15;
    // 过关追投广告
    public static final int AD_ZHITOU_PASS_GAME_TU = MATRIX_TU_PREFIX + 133;
    // 激励视频拉取失败(流)广告
    public static final int AD_REWARD_AD_FETCH_FAILED_INFO_FLOW_TU = MATRIX_TU_PREFIX + 73;
    //追投激励视频拉取失败
    public static final int AD_ZHUITOU_REWARD_AD_FETCH_FAILED_TU = MATRIX_TU_PREFIX + 134;
    // 过关弹窗广告（信息流广告，专用于naga）
    public static final int AD_PASS_GAME_DIALOG_NAGA_STREAM_TU = MATRIX_TU_PREFIX + 100;
    // 过关弹窗底部信息流广告
    public static final int AD_PASS_GAME_DIALOG_BOTTOM_INFO_FLOW_TU = MATRIX_TU_PREFIX + 205;
    // 游戏底部追投广告位
    //现金拼图追投
    public static final int AD_ZHUITOU_GAME_BOTTOM_TU_PUZZLE_CASH = MATRIX_TU_PREFIX + 130;
    //优惠券拼图追投
    public static final int AD_ZHUITOU_GAME_BOTTOM_TU_PUZZLE_COUPON = MATRIX_TU_PREFIX + 129;
    //现金猜成语追投
    public static final int AD_ZHUITOU_GAME_BOTTOM_TU_IDIOM_CASH = MATRIX_TU_PREFIX + 127;
    //优惠券猜成语追投
    public static final int AD_ZHUITOU_GAME_BOTTOM_TU_IDIOM_COUPON = MATRIX_TU_PREFIX + 128;

    /**
     * Appears in CACHE_STREAM_TU_LIST with AD_ZHUITOU_DIALOG_BOTTOM_STREAM_AD and
     * AD_REWARD_AD_FETCH_FAILED_INFO_FLOW_TU; these three are the only prefix-based ids in that
     * set.
     */
    public static final int AD_RECEIVE_DIALOG_BOTTOM_STREAM_AD = MATRIX_TU_PREFIX + 226;

    //弹窗第三方流
    public static final int AD_ZHUITOU_DIALOG_BOTTOM_STREAM_AD = MATRIX_TU_PREFIX + 236;
    //弹窗第三方激励
    public static final int AD_ZHUITOU_DIALOG_REWARD_AD = MATRIX_TU_PREFIX + 237;

    // 生产tu
    public static final int AD_EMBEDED_TU = 800040;
    /**
     * Equal to USE_CACHE_TU_GAME_START, so this fixed id is the lower bound of the game band.
     */
    public static final int AD_ZHUIGUANG_TU = 800000;
    public static final int AD_REWARD_TU = 800010;
    public static final int AD_FULLSCREEN_TU = 800050;
    public static final int AD_OFFLINE_REWARD_NATIVE = 888332;

    /**
     * Named only by offset; none of these seven ids appears in any of the sets below.
     */
    public static final int AD_CACHE_TU_115 = MATRIX_TU_PREFIX + 115;
    public static final int AD_CACHE_TU_124 = MATRIX_TU_PREFIX + 124;
    public static final int AD_CACHE_TU_125 = MATRIX_TU_PREFIX + 125;
    public static final int AD_CACHE_TU_143 = MATRIX_TU_PREFIX + 143;
    public static final int AD_CACHE_TU_144 = MATRIX_TU_PREFIX + 144;
    public static final int AD_CACHE_TU_170 = MATRIX_TU_PREFIX + 170;
    public static final int AD_CACHE_TU_171 = MATRIX_TU_PREFIX + 171;

    /**
     * Keys come in plain, _naga and naga_native variants for open and install coupon counts, so
     * each variant is read and written under its own string.
     */
    public static final String KEY_ZHUITOU_OPEN_REWARD_COUPON_NUM = "open_coupon_num";
    public static final String KEY_ZHUITOU_INSTALL_REWARD_COUPON_NUM = "install_coupon_num";
    public static final String KEY_ZHUITOU_OPEN_REWARD_COUPON_NUM_NAGA = "open_coupon_num_naga";
    public static final String KEY_NAGA_NATIVE_OPEN_REWARD_COUPON_NUM = "naga_native_open_coupon_num";
    public static final String KEY_ZHUITOU_INSTALL_REWARD_COUPON_NUM_NAGA = "install_coupon_num_naga";
    public static final String KEY_NAGA_NATIVE_INSTALL_REWARD_COUPON_NUM = "naga_native_install_coupon_num";

    public static final String GAME_BOTTOM_ZHUITOU_NAME = "game_bottom_zhuitou";

    /**
     * Double-brace initialization: an anonymous HashSet subclass whose instance initializer adds
     * each id, run after MATRIX_TU_PREFIX because it is declared later. The final modifier fixes
     * only the reference, so the contents stay mutable and a change made anywhere is seen by all
     * readers. It includes +23 and +48, the values of LUCKY_COIN_REWARD_TU and
     * AD_GAME_FINISH_OPEN_REWARD_TU_4, and +33, shared by two named ids above.
     */
    public static final Set<Integer> ZHUITOU_AD_LIST = new HashSet<Integer>() {{
        add(MATRIX_TU_PREFIX + 47);
        add(MATRIX_TU_PREFIX + 30);
        add(MATRIX_TU_PREFIX + 34);
        add(MATRIX_TU_PREFIX + 48);
        add(MATRIX_TU_PREFIX + 23);
        add(MATRIX_TU_PREFIX + 33);
        add(MATRIX_TU_PREFIX + 29);
        add(MATRIX_TU_PREFIX + 27);
        add(MATRIX_TU_PREFIX + 32);
        add(MATRIX_TU_PREFIX + 45);
        add(MATRIX_TU_PREFIX + 182);
        add(MATRIX_TU_PREFIX + 181);
        add(MATRIX_TU_PREFIX + 179);
        add(MATRIX_TU_PREFIX + 204);
        add(MATRIX_TU_PREFIX + 209);
    }};

    /**
     * Every id here is also in ZHUITOU_AD_LIST, which additionally holds +23, +33, +182 and +209;
     * the order of the add calls has no effect because a HashSet is unordered.
     */
    public static final Set<Integer> SCREEN_TU_LIST = new HashSet<Integer>() {{
        add(MATRIX_TU_PREFIX + 47);
        add(MATRIX_TU_PREFIX + 30);
        add(MATRIX_TU_PREFIX + 45);
        add(MATRIX_TU_PREFIX + 34);
        add(MATRIX_TU_PREFIX + 204);
        add(MATRIX_TU_PREFIX + 48);
        add(MATRIX_TU_PREFIX + 29);
        add(MATRIX_TU_PREFIX + 27);
        add(MATRIX_TU_PREFIX + 32);
        add(MATRIX_TU_PREFIX + 181);
        add(MATRIX_TU_PREFIX + 179);
    }};

    /**
     * Because this is a HashSet, if a prefix-based id ever equals one of the fixed ids, the set
     * silently keeps a single entry.
     */
    public static final Set<Integer> CACHE_STREAM_TU_LIST = new HashSet<Integer>() {{
        add(AD_REWARD_AD_FETCH_FAILED_INFO_FLOW_TU);
        add(AD_RECEIVE_DIALOG_BOTTOM_STREAM_AD);
        add(AD_ZHUITOU_DIALOG_BOTTOM_STREAM_AD);
        //走缓存处理的流广告添加在这
        add(AD_EMBEDED_TU);
        // Steps of 100 give 800140, 800240, 800340 and 800440, all inside the 800000–887999 game
        // band; AD_OFFLINE_REWARD_NATIVE is the only entry here that lies outside it.
        add(AD_EMBEDED_TU + 100);
        add(AD_EMBEDED_TU + 200);
        add(AD_EMBEDED_TU + 300);
        add(AD_EMBEDED_TU + 400);
        add(AD_OFFLINE_REWARD_NATIVE);
    }};

    /**
     * Same ids as SCREEN_TU_LIST except that +179 is absent; lookups compare by Integer equality,
     * so passing an int autoboxes and matches by value.
     */
    public static final Set<Integer> SHOW_OPTIMIZE_WITH_FULLSCREEN_TU_LIST = new HashSet<Integer>() {{
        add(MATRIX_TU_PREFIX + 47);
        add(MATRIX_TU_PREFIX + 30);
        add(MATRIX_TU_PREFIX + 45);
        add(MATRIX_TU_PREFIX + 34);
        add(MATRIX_TU_PREFIX + 204);
        add(MATRIX_TU_PREFIX + 48);
        add(MATRIX_TU_PREFIX + 29);
        add(MATRIX_TU_PREFIX + 27);
        add(MATRIX_TU_PREFIX + 32);
        add(MATRIX_TU_PREFIX + 181);
    }};
}
