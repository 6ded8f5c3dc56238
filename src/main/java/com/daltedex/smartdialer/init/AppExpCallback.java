/*
 * Connects the pixel paint module to the app. Switches and numbers are read from controller
 * values, and experiment calls are passed to EzalterUtil. Web pages open above the current
 * activity, and the module entries this app has no page for are only logged. getControllerValue is
 * the single read path that canShow and getCriticalVideoCount build on.
 */
package com.daltedex.smartdialer.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.advertisement.util.AdUtils;
import com.daltedex.dialer.base.baseutil.ActivityStack;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.daltedex.smartdialer.utils.EzalterUtil;

import java.util.ArrayList;

/**
 * The app's PixelPaintExpEntry.ExpCallback: switches and values come from the experiment client,
 * web pages open in BrowserActivity.
 */
public class AppExpCallback implements PixelPaintExpEntry.ExpCallback {

    private final Context mContext;

    public AppExpCallback(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** A switch is on unless its controller value says "0" or "false". */
    @Override
    public boolean canShow(String key) {
        String value = getControllerValue(key);
        // An unset key gives "" from getControllerValue, which counts as on, and so does any other
        // text such as "1" or "off".
        return !("0".equals(value) || "false".equalsIgnoreCase(value));
    }

    @Override
    public void launchWebView(String url) {
        // Opens with no title and no source tag.
        launchWebView(url, false, null);
    }

    @Override
    public void launchWebView(String url, boolean showTitleIfExist, String sourceTag) {
        Activity top = ActivityStack.getInst().currActivity();
        // The top activity is used when there is one, so the page opens in its task. With only the
        // application context, Android requires FLAG_ACTIVITY_NEW_TASK to start an activity, hence
        // the flag below.
        Context ctx = top != null ? top : mContext;
        Intent intent = new Intent(ctx, BrowserActivity.class);
        intent.putExtra(BrowserActivity.EXTRA_URL, url);
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        TLog.i("AppExpCallback", "web " + url + " from " + sourceTag + " title=" + showTitleIfExist);
        ctx.startActivity(intent);
    }

    @Override
    public boolean shouldShowPolicyDialog() {
        return false;
    }

    @Override
    public boolean shouldShowAd() {
        return AdUtils.isAdOpen();
    }

    @Override
    public String getChannelCode() {
        return ChannelCodeUtils.getChannelCode(mContext);
    }

    /** The controller's "critical_video_count", 20 when unset or not a number. */
    @Override
    public int getCriticalVideoCount(String channelCode) {
        try {
            // An unset key reaches parseInt as "", which throws, so the fallback of 20 also covers
            // missing values.
            return Integer.parseInt(getControllerValue("critical_video_count"));
        } catch (NumberFormatException e) {
            return 20;
        }
    }

    @Override
    public String ezGetValue(String key, String defaultValue) {
        return EzalterUtil.getValue(key, defaultValue);
    }

    @Override
    public void ezTrigger(ArrayList<String> list) {
        EzalterUtil.triggerDiv(list);
    }

    @Override
    public String getControllerValue(String key) {
        String value = BaseUtil.getControllerResult(key);
        // Turns null and empty into "", so callers such as canShow and parseInt never get null.
        return TextUtils.isEmpty(value) ? "" : value;
    }

    @Override
    public void startGloryRoad() {
        TLog.i("AppExpCallback", "glory road is not part of this app");
    }

    @Override
    public void gotoRanking() {
        TLog.i("AppExpCallback", "ranking is not part of this app");
    }

    @Override
    public void onCoinClick() {
        TLog.i("AppExpCallback", "coin click");
    }
}
