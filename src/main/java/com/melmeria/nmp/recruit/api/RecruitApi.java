/*
 * Retrofit declarations of the hiring endpoints; every method returns an RxJava Observable, so
 * nothing is sent until it is subscribed to. The reads (list and detail) carry no Authorization
 * header, while the user's own list, delete, publish and edit take it as their first argument, and
 * every method except getRecruit also sends the mobile query.
 */
package com.melmeria.nmp.recruit.api;

import com.dalvolia.core.bean.StatusInfo;
import com.google.gson.JsonObject;
import com.melmeria.nmp.recruit.model.JobPosting;
import com.melmeria.nmp.recruit.model.RecruitResponse;

import java.util.HashMap;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Job postings (hiring): the public list, one posting, and the user's own postings with
 * publish, edit and delete.
 */
public interface RecruitApi {
    @GET("hiring/api/list")
    Observable<RecruitResponse> getRecruitList(@Query("type") Integer type, @Query("offset") Integer offset,
                                               @Query("job_type") Integer jobType, @Query("keyword") String keyword,
                                               @Query("area") Integer area, @Query("mobile") String mobile);

    /**
     * Same path as the three detail methods below; this one sends no mobile query.
     */
    @GET("hiring/api/detail/{pk}")
    Observable<JobPosting> getRecruit(@Path("pk") Object id);

    @GET("hiring/api/detail/{pk}")
    Observable<JobPosting> getJobDetail(@Path("pk") Object id, @Query("mobile") String mobile);

    @GET("hiring/api/detail/{pk}")
    Observable<JobPosting> getJobPosting(@Path("pk") Object id, @Query("mobile") String mobile);

    @GET("hiring/api/detail/{pk}")
    Observable<JobPosting> getJob(@Path("pk") Object id, @Query("mobile") String mobile);

    /**
     * Pages by page number, unlike the public list, which pages by offset.
     */
    @GET("hiring/api/mine/list")
    Observable<RecruitResponse> listMyRecruits(@Header("Authorization") String auth, @Query("page") Integer page,
                                               @Query("mobile") String mobile);

    @DELETE("hiring/api/{pk}")
    Observable<StatusInfo> deleteRecruit(@Header("Authorization") String auth, @Path("pk") Integer id,
                                         @Query("mobile") String mobile);

    /**
     * The body is sent as the posted JSON, and the reply is read into an untyped map rather than a
     * model class.
     */
    @POST("hiring/api/pub")
    Observable<HashMap<String, Object>> releaseRecruit(@Header("Authorization") String auth, @Body JsonObject body,
                                                       @Query("mobile") String mobile);

    @PUT("hiring/api/{pk}")
    Observable<HashMap<String, Object>> updateRecruit(@Header("Authorization") String auth, @Path("pk") Integer id,
                                                      @Body JsonObject body, @Query("mobile") String mobile);

    @POST("hiring/api/pub")
    Observable<HashMap<String, Object>> release(@Header("Authorization") String auth, @Body JsonObject body,
                                                @Query("mobile") String mobile);

    @PUT("hiring/api/{pk}")
    Observable<HashMap<String, Object>> modify(@Header("Authorization") String auth, @Path("pk") Integer id,
                                               @Body JsonObject body, @Query("mobile") String mobile);
}
