/*
 * Answers the base library's questions about the app: its context, request and package
 * configuration, the interceptors for its HTTP client, and its debug flags. Most answers are fixed
 * values such as null, empty lists or false. The rest pass through to the app's version, channel,
 * experiment and environment helpers. getRequestConfigBuilder and isDebugServer read the same
 * system property on every call, so they agree unless the property changes between calls.
 */
package com.daltedex.smartdialer.init;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BasePackageInfo;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.LooopRequestConfig;
import com.daltedex.dialer.base.baseutil.net.RequestConfig;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.daltedex.smartdialer.utils.DaltedexUtils;
import com.daltedex.smartdialer.utils.EzalterUtil;
import com.daltedex.smartdialer.utils.VersionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's BaseUtil.IAdapter. The server comes from the system property "app.server"
 * ("host:port"): when it is set, isDebugServer() is true and the request config points there.
 */
public class AppBaseAdapter implements BaseUtil.IAdapter {

    public static final String SERVER_PROPERTY = "app.server";

    private final Context mContext;

    public AppBaseAdapter(Context context) {
        // Keeps the application context so that a passed activity is not held, and falls back to
        // the given context when getApplicationContext() returns null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public Context getAppContext() {
        return mContext;
    }

    @Override
    public RequestConfig.RequestConfigBuilder getRequestConfigBuilder() {
        RequestConfig.RequestConfigBuilder builder = new RequestConfig.RequestConfigBuilder();
        // The property is read on each call, so a value set after start reaches the next builder.
        String server = System.getProperty(SERVER_PROPERTY);
        if (!TextUtils.isEmpty(server)) {
            int colon = server.lastIndexOf(':');
            if (colon > 0) {
                builder.debugServer(server.substring(0, colon))
                        .debugPort(Integer.parseInt(server.substring(colon + 1).trim()));
            } else {
                // With no colon, the whole value is the host and port 80 is used.
                builder.debugServer(server).debugPort(80);
            }
        }
        // When the property is unset, the builder comes back untouched with its own defaults.
        return builder;
    }

    @Override
    public LooopRequestConfig getLooopConfig() {
        return null;
    }

    @Override
    public Object getExtraInfo(Object o) {
        return null;
    }

    @Override
    public Object getExtraInfo(String o) {
        return null;
    }

    @Override
    public String getJsVersion() {
        return VersionUtil.getJsVersion();
    }

    @Override
    public BasePackageInfo.BasePackageInfoBuilder getBasePackageInfoBuilder() {
        // Stays 0 when the package lookup throws, so the builder still gets a version code.
        int versionCode = 0;
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            TLog.e("AppBaseAdapter", "no package info: " + e);
        }
        // The null check leaves appName null rather than calling toString on a missing label.
        CharSequence label = mContext.getApplicationInfo().loadLabel(mContext.getPackageManager());
        return new BasePackageInfo.BasePackageInfoBuilder()
                .packageName(mContext.getPackageName())
                .channelCode(ChannelCodeUtils.getChannelCode(mContext))
                .appName(label == null ? null : label.toString())
                .sdDirName(mContext.getPackageName())
                .useHawaii(false)
                .versionCode(versionCode);
    }

    @Override
    public List<Interceptor> getSelfNetWorkInterceptors() {
        return Collections.emptyList();
    }

    @Override
    public List<Interceptor> getSelfInterceptors() {
        // Collections.singletonList is immutable, so callers cannot add to this list; each call
        // builds a new interceptor.
        return Collections.singletonList(new com.game.idiomhero.net.EncryptInterceptor());
    }

    /** Logs each request's method, URL and answer status. */
    @Override
    public Interceptor getLogInterceptor() {
        return chain -> {
            Request request = chain.request();
            // Logging comes after proceed so the status code is known; an exception from proceed
            // skips the log and propagates.
            Response response = chain.proceed(request);
            TLog.i("NetLog", request.method() + " " + request.url() + " -> " + response.code());
            return response;
        };
    }

    @Override
    public String getSimPhoneNumber() {
        return null;
    }

    @Override
    public ArrayList<String> getWS2ProxyAddress() {
        return new ArrayList<>();
    }

    /** Server-controlled values come with the experiment parameters; null when unset. */
    @Override
    public String getControllerResult(String result) {
        return EzalterUtil.getValue(result, null);
    }

    @Override
    public boolean isDebugMode() {
        return DaltedexUtils.isQaOrDev();
    }

    @Override
    public boolean isDebugServer() {
        // Uses the same emptiness test as getRequestConfigBuilder, so this is true exactly when
        // that method sets a debug server.
        return !TextUtils.isEmpty(System.getProperty(SERVER_PROPERTY));
    }

    @Override
    public boolean isStrictDebugMode() {
        return DaltedexUtils.isDev();
    }
}
