// Stand-in for the ezalter experiment (A/B test) SDK, which is not public. Like the SDK it asks
// the experiment server (path /ezalter/params of the app's server) for the parameters of the
// diversions the app triggers and keeps them in a local cache; getParamValue reads that cache and
// answers the caller's default for a parameter not received yet.
package com.daltedex.ezalter;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.RequestConfig;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class EzalterClient {
    public static final String PREF_NAME = "ezalter_params";
    public static final String PATH_PARAMS = "/ezalter/params";
    private static final String RELEASE_BASE_URL = "https://api.service.example";

    private static volatile EzalterClient sInstance;

    private final OkHttpClient mClient = new OkHttpClient();
    private final Set<String> mRequested = ConcurrentHashMap.newKeySet();

    public static EzalterClient getInstance() {
        if (sInstance == null) {
            synchronized (EzalterClient.class) {
                if (sInstance == null) {
                    sInstance = new EzalterClient();
                }
            }
        }
        return sInstance;
    }

    private static SharedPreferences prefs() {
        return BaseUtil.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static String baseUrl() {
        if (BaseUtil.getAdapter().isDebugServer()) {
            RequestConfig config = BaseUtil.getRequestConfig();
            return "http://" + config.debugServer + ":" + config.debugPort;
        }
        return RELEASE_BASE_URL;
    }

    /**
     * Requests the parameters of each diversion not requested yet in this process; a failed
     * request lets a later trigger ask again.
     */
    public void triggerDiversion(List<String> keys) {
        if (keys == null) {
            return;
        }
        final List<String> fresh = new ArrayList<>();
        for (String key : keys) {
            if (key != null && mRequested.add(key)) {
                fresh.add(key);
            }
        }
        if (fresh.isEmpty()) {
            return;
        }
        String url;
        try {
            url = baseUrl() + PATH_PARAMS + "?div=" + URLEncoder.encode(String.join(",", fresh), "UTF-8");
        } catch (IOException e) {
            mRequested.removeAll(fresh);
            return;
        }
        mClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mRequested.removeAll(fresh);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        mRequested.removeAll(fresh);
                        return;
                    }
                    JSONObject params = new JSONObject(body.string()).optJSONObject("params");
                    if (params == null) {
                        return;
                    }
                    SharedPreferences.Editor editor = prefs().edit();
                    Iterator<String> names = params.keys();
                    while (names.hasNext()) {
                        String name = names.next();
                        editor.putString(name, params.optString(name));
                    }
                    editor.apply();
                } catch (Exception e) {
                    mRequested.removeAll(fresh);
                }
            }
        });
    }

    public String getParamValue(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }
}
