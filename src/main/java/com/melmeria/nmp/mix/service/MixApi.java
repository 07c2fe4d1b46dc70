package com.melmeria.nmp.mix.service;

import com.melmeria.nmp.mix.model.Document;
import com.melmeria.nmp.mix.model.ShareInfo;
import com.melmeria.nmp.mix.model.UpgradeInfo;
import com.dalvolia.core.bean.StatusInfo;

import f.a.g_2;

import j.s.Field;
import j.s.FormUrlEncoded;
import j.s.GET;
import j.s.Header;
import j.s.POST;
import j.s.PUT;
import j.s.Path;
import j.s.Query;

public interface MixApi {
    @GET("pub/api/lastest/2")
    g_2<UpgradeInfo> fetchLatestVersion(@Query("mobile") String mobile);

    @GET("shareconfig/api/config")
    g_2<ShareInfo> fetchShareConfig(@Header("Authorization") String token,  @Query("type") Integer type,  @Query("mobile") String mobile);

    @FormUrlEncoded
    @PUT("document/api/agree/{documentId}")
    g_2<StatusInfo> agreeDocument(
            @Header("Authorization") String token,
            @Path(value = "documentId") Integer documentId,
            @Field("is_agree") Integer isAgree,
            @Query("mobile") String mobile);

    @FormUrlEncoded
    @POST("document/api/apply")
    g_2<Document> applyDocument(
            @Header("Authorization") String token,
            @Field("document_id") Integer documentId,
            @Field("accid") String accid,
            @Query("mobile") String mobile);

    @FormUrlEncoded
    @POST("stats/api/device/{type}")
    g_2<StatusInfo> reportDevice(
            @Header("Authorization") String token,
            @Path(value = "type") String type,
            @Field("token") String deviceToken,
            @Field("ver") String version,
            @Query("mobile") String mobile);
}
