/*
 * Retrofit GET endpoints whose address comes per call through @Url: an absolute value replaces the
 * client's base URL, and a relative one is resolved against it. Responses arrive as RxJava
 * Observables of banner and SKU models.
 */
package com.melmeria.nmp.banner.service;

import com.melmeria.nmp.region.model.BannerItem;
import com.melmeria.nmp.region.model.SkuDetail;
import com.melmeria.nmp.region.model.SkuOverview;
import com.melmeria.nmp.sku.model.SkuPageBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

import java.util.ArrayList;

public interface BannerService {
    /**
     * 获取Banner
     */
    @GET
    Observable<ArrayList<BannerItem>> getBanners(@Header("Authorization") String authHeader,
                                          @Url String url);

    @GET
    Observable<SkuOverview> getSkuOverview(@Header("Authorization") String authHeader,
                                    @Url String url);

    /**
     * getSkuPage and getSkuList send a caller-supplied Host header instead of an Authorization
     * header, and they have identical signatures and result type.
     */
    @GET
    Observable<SkuPageBean> getSkuPage(@Header("Host")String host,
                                @Url String url);

    @GET
    Observable<SkuPageBean> getSkuList(@Header("Host")String host,
                                @Url String url);

    @GET
    Observable<SkuDetail> getSkuDetail(@Header("Authorization") String authHeader, @Url String url);
}
