/*
 * Lazily builds one shared Retrofit with a 40-second OkHttp client, the RxJava2 call adapter and a
 * default Gson converter, and hands out service proxies through create. The base URL passes
 * through RetrofitClient.baseUrl, so the system property read there also replaces the port-8443
 * address here. The Retrofit is built once in the private constructor and never replaced.
 */
package com.melmeria.nmp.net;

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
public class DefaultRetrofitClient {

    private Retrofit retrofit;

    private static class SingletonHolder{
        private static volatile DefaultRetrofitClient instance;
        /**
         * In this double-checked lock, the volatile field publishes the fully built client to
         * other threads. The second null check inside the lock stops two threads that both saw
         * null from building two clients.
         */
        private static DefaultRetrofitClient getDefault(){
            if (instance == null) {
                synchronized (DefaultRetrofitClient.class){
                    if (instance == null) {
                        instance = new DefaultRetrofitClient();
                    }
                }
            }
            return instance;
        }
    }

    public static DefaultRetrofitClient getInstance() {
        return SingletonHolder.getDefault();
    }

    private DefaultRetrofitClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.addInterceptor(loggingInterceptor);
        httpClientBuilder.connectTimeout(40, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(40, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(40, TimeUnit.SECONDS);
        httpClientBuilder.retryOnConnectionFailure(true);
        OkHttpClient okHttpClient = httpClientBuilder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.baseUrl(RetrofitClient.baseUrl("https://www.shop-backend.example:8443/"));
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // Unlike RetrofitClient, this converter uses a Gson with no date format set.
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofit = retrofitBuilder.build();

    }

    public <T> T create(Class<T> clazz){
        return this.retrofit.create(clazz);
    }

}
