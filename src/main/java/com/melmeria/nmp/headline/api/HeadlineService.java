package com.melmeria.nmp.headline.api;

import com.melmeria.nmp.mix.model.AdInfo;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * The headline advertisement (image and button colour) shown on the headline picture page.
 */
public interface HeadlineService {
    @GET("headline/api/ad")
    Observable<AdInfo> getHeadlineAd();
}
