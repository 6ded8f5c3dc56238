/*
 * Holds one process-wide adapter set by init and serves app services through it. Context, debug
 * flags, controller results, extra info and the JS version are read from the adapter on each call.
 * The request config and package info are built once from adapter-supplied builders and then
 * cached. init must run before any other call, because every other getter goes to the adapter and
 * throws IllegalStateException while it is unset.
 */
package com.daltedex.dialer.base.baseutil;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.dialer.base.baseutil.net.LooopRequestConfig;
import com.daltedex.dialer.base.baseutil.net.RequestConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class BaseUtil {

    /**
     * Set only by init. A second init call replaces it, but sConfig and sPackageInfo keep whatever
     * was already built from the earlier adapter.
     */
    private static IAdapter sInst;

    /**
     * Volatile so the double-checked lazy build below hands other threads a fully built object.
     */
    private static volatile RequestConfig sConfig;
    private static volatile BasePackageInfo sPackageInfo;

    public static void init(IAdapter inst) {
        sInst = inst;
    }

    public static IAdapter getAdapter() {
        if (sInst == null) {
            throw new IllegalStateException("BaseUtil adapter was not initialized");
        }
        return sInst;
    }

    public static Context getAppContext() {
        if (sInst == null) {
            throw new IllegalStateException("BaseUtil adapter was not initialized");
        }
        return sInst.getAppContext();
    }

    public static boolean isDebugMode() {
        if (sInst == null) {
            throw new IllegalStateException("BaseUtil adapter was not initialized");
        }
        return sInst.isDebugMode();
    }

    public static RequestConfig getRequestConfig() {
        // The unlocked check skips the monitor once a config is cached. The second check under the
        // lock stops two threads that both saw null from building twice.
        if (sConfig == null) {
            synchronized (BaseUtil.class) {
                if (sConfig == null) {
                    //build config if config is null
                    sConfig = getAdapter().getRequestConfigBuilder().build();
                }
            }
        }
        // Only reached with null when the builder's build returned null; nothing is cached then,
        // so each later call builds again.
        if (sConfig == null) throw new IllegalArgumentException("BaseUtil request config should" +
                " be initialized");
        return sConfig;
    }


    /**
     * Triggers the first build and validation of the package info, so it can throw the same
     * exceptions as getBasePackageInfo.
     */
    public static boolean isUseHawaii() {
        return getBasePackageInfo().useHawaii;
    }


    /**
     * Built on the first call and cached once valid. Throws IllegalArgumentException if packageName,
     * channelCode, appName or sdDirName is null or empty; TextUtils.isEmpty treats both the same.
     */
    public static BasePackageInfo getBasePackageInfo() {
        if (sPackageInfo == null) {
            synchronized (BaseUtil.class) {
                if (sPackageInfo == null) {
                    // Built into a local and checked before assignment, so a failing check leaves
                    // sPackageInfo null and the next call rebuilds and rechecks instead of caching
                    // bad data.
                    BasePackageInfo info = getAdapter().getBasePackageInfoBuilder()
                            .build();
                    if (TextUtils.isEmpty(info.packageName)) {
                        throw new IllegalArgumentException(
                                "BaseUtil init BasePackageInfo packageName cannot be empty!");
                    }
                    if(TextUtils.isEmpty(info.channelCode)){
                        throw new IllegalArgumentException(
                                "BaseUtil init BasePackageInfo channelCode cannot be empty!");
                    }

                    if(TextUtils.isEmpty(info.appName)){
                        throw new IllegalArgumentException(
                                "BaseUtil init BasePackageInfo appName cannot be empty!");
                    }

                    if(TextUtils.isEmpty(info.sdDirName)){
                        throw new IllegalArgumentException(
                                "BaseUtil init BasePackageInfo sdDirName cannot be empty!");
                    }
                    sPackageInfo = info;
                }
            }

        }
        if(sPackageInfo==null){
            throw new IllegalArgumentException("BaseUtil base package info should be initialized");
        }
        return sPackageInfo;
    }

    public static String getControllerResult(String key){
        if (sInst == null) {
            throw new IllegalStateException("BaseUtil adapter was not initialized");
        }
        return sInst.getControllerResult(key);
    }


    public static Object getExtraInfo(String key) {
        if (sInst == null) {
            throw new IllegalStateException("BaseUtil adapter was not initialized");
        }
        // key is a String, so this resolves to the String overload of IAdapter.getExtraInfo, not
        // the Object one.
        return sInst.getExtraInfo(key);
    }

    public static String getJsVersion() {
        if (sInst == null) {
            throw new IllegalStateException("BaseUtil adapter was not initialized");
        }
        return sInst.getJsVersion();
    }

    /**
     * Implemented by the host app and passed to init; BaseUtil and NetHandler take all their
     * configuration from it.
     */
    public interface IAdapter {
        Context getAppContext();

        RequestConfig.RequestConfigBuilder getRequestConfigBuilder();

        LooopRequestConfig getLooopConfig();

        Object getExtraInfo(Object key);

        Object getExtraInfo(String key);

        String getJsVersion();

        BasePackageInfo.BasePackageInfoBuilder getBasePackageInfoBuilder();

        List<Interceptor> getSelfNetWorkInterceptors();

        List<Interceptor> getSelfInterceptors();

        Interceptor getLogInterceptor();

        String getSimPhoneNumber();

        ArrayList<String> getWS2ProxyAddress();

        String getControllerResult(String key);

        boolean isDebugMode();

        boolean isDebugServer();

        boolean isStrictDebugMode();
    }


}
