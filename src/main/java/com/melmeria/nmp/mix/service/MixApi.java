/*
 * Retrofit interface for the update check, share configuration, document agree and apply actions,
 * and device reporting; each returns an RxJava Observable and passes a mobile query parameter.
 */
package com.melmeria.nmp.mix.service;

import com.melmeria.nmp.mix.model.Document;
import com.melmeria.nmp.mix.model.ShareInfo;
import com.melmeria.nmp.mix.model.UpgradeInfo;
import com.dalvolia.core.bean.StatusInfo;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MixApi {
    /**
     * The only call here without an Authorization header; it returns UpgradeInfo, the same type
     * MixIntentService hands to ApkUpdater.
     */
    @GET("pub/api/lastest/2")
    Observable<UpgradeInfo> fetchLatestVersion(@Query("mobile") String mobile);

    @GET("shareconfig/api/config")
    Observable<ShareInfo> fetchShareConfig(@Header("Authorization") String token,  @Query("type") Integer type,  @Query("mobile") String mobile);

    /**
     * documentId fills the {documentId} path segment, and is_agree goes in the form body.
     */
    @FormUrlEncoded
    @PUT("document/api/agree/{documentId}")
    Observable<StatusInfo> agreeDocument(
            @Header("Authorization") String token,
            @Path(value = "documentId") Integer documentId,
            @Field("is_agree") Integer isAgree,
            @Query("mobile") String mobile);

    @FormUrlEncoded
    @POST("document/api/apply")
    Observable<Document> applyDocument(
            @Header("Authorization") String token,
            @Field("document_id") Integer documentId,
            @Field("accid") String accid,
            @Query("mobile") String mobile);

    /**
     * type fills the path segment; the device token travels as the form field token, separate from
     * the Authorization header.
     */
    @FormUrlEncoded
    @POST("stats/api/device/{type}")
    Observable<StatusInfo> reportDevice(
            @Header("Authorization") String token,
            @Path(value = "type") String type,
            @Field("token") String deviceToken,
            @Field("ver") String version,
            @Query("mobile") String mobile);
}
