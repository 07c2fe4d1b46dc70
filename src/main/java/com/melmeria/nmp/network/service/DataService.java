/*
 * Retrofit interface for data queries, where each method maps to one GET request and returns an
 * Observable of the parsed page or record. Every method sends the caller's mobile value as a query
 * parameter. The listing calls also send a token as the Authorization header and a map of filter
 * options that Retrofit expands into query parameters. getDataPage instead takes its whole address
 * and Host header from the caller.
 */
package com.melmeria.nmp.network.service;

import com.melmeria.nmp.data.model.Bid;
import com.melmeria.nmp.data.model.BidPage;
import com.melmeria.nmp.data.model.DataPage;
import com.melmeria.nmp.data.model.JiyaoPage;
import com.melmeria.nmp.data.model.SearchLeft;
import com.melmeria.nmp.data.model.SkuShortPage;
import com.melmeria.nmp.data.model.YibaoPage;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

public interface DataService {
    /**
     * The slug fills the {slug} path segment and is URL-encoded, so a slash inside it is sent as
     * an encoded character rather than starting a new segment.
     */
    @GET("data/api/zhongbiao/v3/{slug}")
    Observable<Bid> getBid(@Path("slug") String slug,
                    @Query("mobile") String mobile);


    /**
     * page is a primitive int, so it is always sent, 0 included.
     */
    @GET("data/api/relatedskus/v3/{key}")
    Observable<SkuShortPage> getRelatedSkus(@Path("key") String key,
                                     @Query("type") String type,
                                     @Query("page") int page,
                                     @Query("mobile") String mobile);

    @GET
    Observable<DataPage> getDataPage(@Header("Host") String host,
                              @Url String url,
                              @Query("mobile") String mobile);

    /**
     * Each options entry becomes a query parameter alongside mobile, and a null key or value in
     * the map makes Retrofit throw when the call is built.
     */
    @GET("data/api/zhongbiao/v3")
    Observable<BidPage> getBidPage(@Header("Authorization") String token,
                            @QueryMap Map<String, Object> options,
                            @Query("mobile") String mobile);

    @GET("user/api/dataextra")
    Observable<SearchLeft> getDataExtra(@Header("Authorization") String token, @Query("mobile") String mobile);

    @GET("data/api/yibao/new")
    Observable<YibaoPage> getYibaoPage(@Header("Authorization") String token,
                                @QueryMap Map<String, Object> options,
                                @Query("mobile") String mobile);

    @GET("data/api/limit")
    Observable<SearchLeft> getLimit(@Header("Authorization") String token, @Query("mobile") String mobile);

    @GET("data/api/jiyao/v2")
    Observable<JiyaoPage> getJiyaoPage(@Header("Authorization") String token,
                                @QueryMap Map<String, Object> options,
                                @Query("mobile") String mobile);
}
