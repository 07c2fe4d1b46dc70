/*
 * Declares Retrofit endpoints for listing, viewing, applying to and subscribing to expo entries.
 * Each returns an RxJava Observable, and the request is made when the Observable is subscribed.
 * Every call passes a mobile query parameter; most also send an Authorization header, but the ad
 * list, SKU detail and detail calls send none. Paths starting with "/" resolve from the server
 * root, while the others are relative to the base URL path.
 */
package com.melmeria.nmp.meeting.api;

import com.melmeria.nmp.meeting.model.Meeting;
import com.melmeria.nmp.meeting.model.MeetingAdvertising;
import com.melmeria.nmp.meeting.model.MeetingDetail;
import com.melmeria.nmp.meeting.model.MeetingDetailAd;
import com.melmeria.nmp.meeting.model.MeetingDetailBean;
import com.melmeria.nmp.meeting.model.MeetingMineSku;
import com.melmeria.nmp.meeting.model.MeetingPage;

import com.dalvolia.core.bean.StatusInfo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.HashMap;
import java.util.List;

/**
 * The two calls that post data, applySku and subscribe, send a raw HashMap body that the client's
 * converter serialises. unsubscribe instead carries the expo id in the path of a DELETE request.
 */
public interface MeetingApi {

    // 用户申请一个专场
    @POST("expo/api/m/sku/apply")
    Observable<Meeting> applySku(@Header("Authorization") String authHeader, @Body HashMap slots, @Query("mobile") String mobile);

    // 获取专场资讯列表
    @GET("expo/m/news/list/")
    Observable<List<MeetingAdvertising>> fetchNews(@Header("Authorization") String authHeader, @Query("mobile") String mobile);


    // 获取专场广告
    @GET("/expo/api/adv/list")
    Observable<List<MeetingDetailAd>> fetchAdList(@Query("expo") String expo, @Query("mobile") String mobile);

    /**
     * Fetches one SKU detail, with the uuid in the path and mode, page, eid and mobile as query
     * parameters, and no auth header. page is a primitive int, so it is always sent.
     */
    @GET("/expo/api/m/detail/sku/{uuid}")
    Observable<MeetingDetailBean> fetchSkuDetail(@Path("uuid") String uuid, @Query("mode") String mode, @Query("page") int page, @Query("eid") String eid, @Query("mobile") String mobile);
    // 获取专场列表
    @GET("expo/api/m/list")
    Observable<MeetingPage> fetchPage(@Header("Authorization") String authHeader, @Query("mine") String mine, @Query("mobile") String mobile);
    // 获取专场详情
    @GET("/expo/api/m/detail/{uuid}")
    Observable<MeetingDetail> fetchDetail(@Path("uuid") String uuid, @Query("mobile") String mobile);
    // 获取用户在某个专场的所有申请专场列表
    @GET("expo/api/m/mine/skus")
    Observable<MeetingMineSku> fetchMineSkus(@Header("Authorization") String authHeader, @Query("expo") String expo, @Query("mobile") String mobile);

    // 订阅一个专场
    @POST("expo/api/subscribe")
    Observable<StatusInfo> subscribe(@Header("Authorization") String authHeader, @Body HashMap slots, @Query("mobile") String mobile);

    // 取消订阅一个专场
    @DELETE("expo/api/subscribe/{expo}")
    Observable<StatusInfo> unsubscribe(@Header("Authorization") String authHeader, @Path("expo") String expo, @Query("mobile") String mobile);

    // 获取订阅专场的更新
    @GET("/expo/api/m/my/sub/update/")
    Observable<Meeting> fetchUpdate(@Header("Authorization") String authHeader, @Query("mobile") String mobile);

    // 检测是否订阅以及专场状态
    @GET("expo/api/m/subscribe/check/{expo}")
    Observable<Meeting> checkSubscribe(@Header("Authorization") String authHeader, @Path("expo") String expo, @Query("mobile") String mobile);
}
