/*
 * Builds a fresh query map holding the app version code, as a decimal string, and the channel
 * code. Since each call makes a new map, a caller may change it freely, and it fits the @QueryMap
 * of WithdrawService.getWithdrawStatus.
 */
package com.game.baseutil.withdraw;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Query parameters every withdraw-related request carries.
 */
public class WithdrawRequestParams {

    public static Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("app_version", String.valueOf(BaseUtil.getBasePackageInfo().versionCode));
        params.put("channel_code", ChannelCodeUtils.getChannelCode(BaseUtil.getAppContext()));
        return params;
    }
}
