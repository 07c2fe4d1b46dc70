/*
 * Holds one shared Retrofit built from OkHttp, the RxJava2 call adapter and a Gson converter with
 * a custom date pattern. create, createRx and createService all delegate to create2, so every
 * service proxy comes from the same instance. getInstance() builds with 40-second timeouts and
 * getInstance(int) with the given ones, but both fill one field, so whichever runs first fixes the
 * timeouts for every later caller. baseUrl lets a system property replace the hard-coded server
 * address.
 */
package com.melmeria.nmp.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

/**
 * 创建RetrofitClient
 * <p>单例模式
 */
public class RetrofitClient {

    private Retrofit retrofit;

    private static class SingletonHolder {
        /**
         * Shared by both getters, so only one client, with one set of timeouts, ever exists.
         */
        private static volatile RetrofitClient instance;

        private static RetrofitClient getDefault() {
            if (instance == null) {
                synchronized (RetrofitClient.class) {
                    if (instance == null) {
                        instance = new RetrofitClient();
                    }
                }
            }
            return instance;
        }

        /**
         * timeoutSeconds is used only if no instance exists yet. Calling getInstance() and then
         * getInstance(10) returns the 40-second client.
         */
        private static RetrofitClient getWithTimeout(int timeoutSeconds) {
            if (instance == null) {
                synchronized (RetrofitClient.class) {
                    if (instance == null) {
                        instance = new RetrofitClient(timeoutSeconds);
                    }
                }
            }
            return instance;
        }

    }

    public static RetrofitClient getInstance() {
        return SingletonHolder.getDefault();
    }

    public static RetrofitClient getInstance(int timeoutSeconds) {
        return SingletonHolder.getWithTimeout(timeoutSeconds);
    }

    private RetrofitClient() {
        // This Gson feeds the converter, so response bodies use this date pattern with default
        // field naming. Error bodies are parsed separately in the observers with snake_case
        // naming.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:sss")
                .create();

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.addInterceptor(loggingInterceptor);
        // Each timeout covers one phase (connect, read or write), not the whole call. Together
        // with retryOnConnectionFailure, a single call can take longer than 40 seconds.
        httpClientBuilder.connectTimeout(40, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(40, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(40, TimeUnit.SECONDS);
        httpClientBuilder.retryOnConnectionFailure(true);
        OkHttpClient okHttpClient = httpClientBuilder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.baseUrl(baseUrl("https://www.shop-backend.example/"));
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        retrofit = retrofitBuilder.build();

    }

    private RetrofitClient(int timeoutSeconds) {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:sss")
                .create();

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.addInterceptor(loggingInterceptor);
        // In OkHttp a timeout of 0 means no limit, and a negative value throws
        // IllegalArgumentException here.
        httpClientBuilder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
        httpClientBuilder.retryOnConnectionFailure(true);
        OkHttpClient okHttpClient = httpClientBuilder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.baseUrl(baseUrl("https://www.shop-backend.example/"));
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        retrofit = retrofitBuilder.build();

    }

    /**
     * create2 is the only place proxies are made; create, createRx and createService return
     * exactly what it returns.
     */
    public <T> T create2(Class<T> clazz){
        return this.retrofit.create(clazz);
    }

    public <T> T create(Class<T> clazz) {
        return create2(clazz);
    }

    public <T> T createRx(Class<T> clazz) {
        return create2(clazz);
    }

    public <T> T createService(Class<T> clazz) {
        return create2(clazz);
    }

    /**
     * The system property nmp.backend.url, when set, replaces the given base URL (e.g. to point
     * the app at a test server); without it the given URL stays.
     */
    static String baseUrl(String givenUrl) {
        // The property is read on each call, but it only matters when a client is constructed.
        // Setting it after the first getInstance has no effect on the shared client. The value
        // must end in "/", or Retrofit's build() rejects it.
        return System.getProperty("nmp.backend.url", givenUrl);
    }

}
