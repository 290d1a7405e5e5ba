/*
 * Creates Retrofit services that all share one OkHttp client with a response interceptor.
 * getInstance keeps one shared Api and rebuilds it whenever a different address is passed, while
 * newApiInstance always makes a separate one. Calls return RxJava observables whose bodies are
 * read either as plain text or through Gson.
 */
package com.example.corlibmodule.http.retrofit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit 入口。每个请求都带完整 url（@Url），所以基础地址只取 协议+主机(+端口)+"/"。
 */
public class Api {

    /**
     * The shared instance; getInstance replaces it when the address changes.
     */
    private static Api instance;
    /**
     * Created lazily on first use and reused by every Api, including those made by newApiInstance.
     */
    private static OkHttpClient okHttpClient;

    private final String baseUrl;
    private final CommonApiService apiService;

    private Api(String baseUrl) {
        this.baseUrl = baseUrl;
        // Retrofit uses the first converter that accepts a type. Scalars is registered first so
        // String results are read as raw text; Gson accepts any type, so it has to come last.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(hostOf(baseUrl))
                .client(getClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        apiService = retrofit.create(CommonApiService.class);
    }

    /**
     * 共用的实例；基础地址变了就重建。
     */
    public static synchronized Api getInstance(String baseUrl) {
        // The whole string is compared, so the same host with a different path still causes a
        // rebuild.
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new Api(baseUrl);
        }
        return instance;
    }

    /**
     * 每次新建一个实例（不影响共用的那个）。
     */
    public static Api newApiInstance(String baseUrl) {
        return new Api(baseUrl);
    }

    public CommonApiService getApiService() {
        return apiService;
    }

    private static synchronized OkHttpClient getClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new ResponseInterceptor())
                    .build();
        }
        return okHttpClient;
    }

    private static HttpUrl hostOf(String url) {
        HttpUrl httpUrl = HttpUrl.get(url);
        return new HttpUrl.Builder()
                .scheme(httpUrl.scheme())
                .host(httpUrl.host())
                .port(httpUrl.port())
                .build();
    }
}
