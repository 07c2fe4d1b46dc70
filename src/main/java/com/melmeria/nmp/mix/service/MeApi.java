package com.melmeria.nmp.mix.service;

import com.melmeria.nmp.mix.model.VisitList;
import com.melmeria.nmp.sku.model.Sku;
import com.dalvolia.core.bean.StatusInfo;

import f.a.g_2;

import j.s.Field;
import j.s.FormUrlEncoded;
import j.s.GET;
import j.s.Header;
import j.s.POST;
import j.s.Query;

import java.util.List;

public interface MeApi {
    @GET("footmark/api/be/visited")
    g_2<VisitList> fetchVisited(
            @Header("Authorization") String token,
            @Query("page") Integer page,
            @Query("mobile") String mobile);

    @GET("document/api/my/sku/")
    g_2<List<Sku>> fetchSkus(
            @Header("Authorization") String token,
            @Query("mobile") String mobile);

    @FormUrlEncoded
    @POST("footmark/api/visit")
    g_2<StatusInfo> recordVisit(
            @Header("Authorization") String token,
            @Field("model") String model,
            @Field("object_id") Integer objectId,
            @Query("mobile") String mobile);

    @FormUrlEncoded
    @POST("user/api/feedback")
    g_2<StatusInfo> sendFeedback(
            @Header("Authorization") String token,
            @Field("content") String content,
            @Query("mobile") String mobile);

    @FormUrlEncoded
    @POST("footmark/api/visit")
    g_2<StatusInfo> recordVisitByEid(
            @Header("Authorization") String token,
            @Field("model") String model,
            @Field("eid") String eid,
            @Query("mobile") String mobile);
}
