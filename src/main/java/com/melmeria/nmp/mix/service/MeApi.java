/*
 * Retrofit interface for visit history, the user's SKUs, visit recording and feedback. Each call
 * sends the token as the Authorization header plus a mobile query parameter, and returns an RxJava
 * Observable.
 */
package com.melmeria.nmp.mix.service;

import com.melmeria.nmp.mix.model.VisitList;
import com.melmeria.nmp.sku.model.Sku;
import com.dalvolia.core.bean.StatusInfo;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

public interface MeApi {
    /**
     * page is sent as a query parameter for paged history.
     */
    @GET("footmark/api/be/visited")
    Observable<VisitList> fetchVisited(
            @Header("Authorization") String token,
            @Query("page") Integer page,
            @Query("mobile") String mobile);

    @GET("document/api/my/sku/")
    Observable<List<Sku>> fetchSkus(
            @Header("Authorization") String token,
            @Query("mobile") String mobile);

    /**
     * recordVisit and recordVisitByEid post to the same path, naming the target by the object_id
     * or the eid form field respectively.
     */
    @FormUrlEncoded
    @POST("footmark/api/visit")
    Observable<StatusInfo> recordVisit(
            @Header("Authorization") String token,
            @Field("model") String model,
            @Field("object_id") Integer objectId,
            @Query("mobile") String mobile);

    /**
     * content is sent form-encoded in the request body.
     */
    @FormUrlEncoded
    @POST("user/api/feedback")
    Observable<StatusInfo> sendFeedback(
            @Header("Authorization") String token,
            @Field("content") String content,
            @Query("mobile") String mobile);

    @FormUrlEncoded
    @POST("footmark/api/visit")
    Observable<StatusInfo> recordVisitByEid(
            @Header("Authorization") String token,
            @Field("model") String model,
            @Field("eid") String eid,
            @Query("mobile") String mobile);
}
