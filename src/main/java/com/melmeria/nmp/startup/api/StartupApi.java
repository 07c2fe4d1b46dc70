/*
 * Retrofit declaration of a single GET call that fetches the startup advertisement details.
 */
package com.melmeria.nmp.startup.api;

import com.melmeria.nmp.startup.model.StartupAdResult;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface StartupApi {
    /**
     * 启动广告
     */
    @GET("startup/ad/detail/")
    Observable<StartupAdResult> getAdDetail();
}
