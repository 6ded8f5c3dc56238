/*
 * Builds one shared OkHttpClient and Retrofit in the static initializer, which runs when the class
 * is first used; init exists only to force that moment. Timeouts, the shared connection pool, an
 * optional HTTP proxy, interceptors and the base URL are set up there, with most of them taken
 * from the BaseUtil adapter. BaseUtil.init must therefore run first, or the initializer throws and
 * the class fails to load. The helper methods create a service on the shared Retrofit and run the
 * call synchronously on the calling thread, returning the body or null.
 */
package com.daltedex.dialer.base.baseutil.net;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class NetHandler {

    private static Retrofit sRetrofit;
    private static OkHttpClient sClient;

    static {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        //config basic
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(20, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(20, TimeUnit.SECONDS);
        clientBuilder.connectionPool(SharedOkHttpConnectPool.getInst());

        //config proxy
        LooopRequestConfig looopRequestConfig = BaseUtil.getAdapter().getLooopConfig();
        // The proxy is set only when the config exists and isEnableLooop is true; otherwise OkHttp
        // keeps its default proxy selection.
        if (looopRequestConfig != null && looopRequestConfig.isEnableLooop) {
            clientBuilder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(looopRequestConfig.looopProxyIp, looopRequestConfig.looopProxyPort)));
        }

        // OkHttp runs application interceptors in the order they were added, so the log
        // interceptor runs before those from getSelfInterceptors.
        if (canOutputLog()) {
            Interceptor logInterceptor = BaseUtil.getAdapter().getLogInterceptor();
            if (logInterceptor != null) {
                clientBuilder.addInterceptor(logInterceptor);
            }

        }

        List<Interceptor> selfNetWorkInterceptors = BaseUtil.getAdapter().getSelfNetWorkInterceptors();
        if (selfNetWorkInterceptors != null && !selfNetWorkInterceptors.isEmpty()) {
            TLog.i("baseutil", "sRetrofit add self net work interceptors");
            // Network interceptors run only for requests that reach the network, after OkHttp has
            // chosen a connection. Null entries in the list are skipped.
            for (final Interceptor networkInterceptor : selfNetWorkInterceptors) {
                if (networkInterceptor != null) {
                    clientBuilder.addNetworkInterceptor(networkInterceptor);
                }
            }
        }

        List<Interceptor> selfInterceptors = BaseUtil.getAdapter().getSelfInterceptors();
        if (selfInterceptors != null && !selfInterceptors.isEmpty()) {
            TLog.i("baseutil", "sRetrofit add self interceptors");
            for (final Interceptor interceptor : selfInterceptors) {
                if (interceptor != null) {
                    clientBuilder.addInterceptor(interceptor);
                }
            }
        }

        sClient = clientBuilder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(sClient);
        if (BaseUtil.getAdapter().isDebugServer()) {
            RequestConfig requestConfig = BaseUtil.getRequestConfig();
            retrofitBuilder.baseUrl(String.format("http://%s:%s", requestConfig.debugServer, requestConfig.debugPort));
        } else {
            retrofitBuilder.baseUrl("https://api.service.example");
        }
        retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        // Retrofit uses the first converter that accepts a type. Scalars is added before Gson so
        // that String bodies are passed through as-is and not parsed as JSON.
        retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        sRetrofit = retrofitBuilder.build();

    }

    /**
     * True in debug mode or when versionCode is at least 6997; for example, versionCode 6996
     * outside debug mode gives false. It also builds and validates the package info, which can
     * throw.
     */
    public static boolean canOutputLog(){
        return BaseUtil.isDebugMode() || BaseUtil.getBasePackageInfo().versionCode>=6997;
    }

    /**
     * this method just for trigger static method
     */
    public static void init(){
        TLog.i("baseutil", "sRetrofit begin initialize in static method, this method should " +
                "be called when application onCreate, and after BaseUtil#init()");
    }

    public static <S> S createService(Class<S> serviceClass) {
        if(sRetrofit==null){
            throw new IllegalArgumentException("NetHandler sRetrofit should be initialized");
        }
        return sRetrofit.create(serviceClass);
    }

    public static String getRequest(String url){
        SimpleRequestService requestService = createService(SimpleRequestService.class);
        Call<String> call = requestService.simpleGetRequest(url);
        try {
            // execute blocks until the response arrives. body() is null for a non-2xx response,
            // and any thrown exception also yields null, so a null result can't tell a failure
            // from an empty reply.
            Response<String> response = call.execute();
            return response.body();
        } catch (Exception e) {
            return null;
        }

    }

    public static String postRequest(String url, String jsonBody){
        SimpleRequestService requestService = createService(SimpleRequestService.class);
        Call<String> call = requestService.simplePostRequest(url, jsonBody);
        try {
            Response<String> response = call.execute();
            return response.body();
        } catch (Exception e) {
            return null;
        }

    }

    public static String postRequest(String url, Map<String, Object> postBody){
        SimpleRequestService requestService = createService(SimpleRequestService.class);
        Call<String> call = requestService.simplePostRequest(url, postBody);
        try {
            Response<String> response = call.execute();
            return response.body();
        } catch (Exception e) {
            return null;
        }

    }

    @Deprecated
    public static String getRequest(String url, boolean useGzip) {
        return DeprecatedRequestHandler.getRequest(url, useGzip);
    }

    @Deprecated
    public static int getRequestCode(String url, boolean setUaByKeep) {
        return DeprecatedRequestHandler.getRequestCode(url, setUaByKeep);
    }

    /**
     * Returns the same client that Retrofit uses, so callers share its pool, proxy and
     * interceptors.
     */
    public static OkHttpClient getOkHttpClient() {
        return sClient;
    }

}
