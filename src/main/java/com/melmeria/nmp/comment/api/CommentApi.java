/*
 * Retrofit endpoints for posting comments, reading comment pages and fetching new notifications,
 * each returning an RxJava Observable. Every call sends a mobile query value. Only posting and the
 * notification fetch carry an Authorization header, so comment pages can be read without a token.
 */
package com.melmeria.nmp.comment.api;

import com.melmeria.nmp.comment.model.CommentPage;
import com.melmeria.nmp.comment.model.NotifyItem;
import com.dalvolia.core.bean.StatusInfo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.HashMap;
import java.util.List;

/**
 * 评论-接口
 */
public interface CommentApi {

    // post comment
    @POST("comment/api/{commentModel}/v2")
    Observable<StatusInfo> postComment(@Header("Authorization") String token,
                                       @Path("commentModel") String commentModel,
                                       @Body HashMap<String, Object> body,
                                       @Query("mobile") String mobile);

    // 评论列表
    @GET("comment/api/{commentModel}/{objectId}")
    Observable<CommentPage> getFirstCommentPage(@Path("commentModel") String commentModel,
                                                @Path("objectId") Integer objectId,
                                                @Query("first") Integer firstId,
                                                @Query("page") Integer page,
                                                @Query("mobile") String mobile);

    /**
     * Uses the same path as getFirstCommentPage but has no first parameter. Retrofit leaves out
     * query parameters whose value is null, so calling getFirstCommentPage with a null firstId
     * sends the same request as this method.
     */
    @GET("comment/api/{commentModel}/{objectId}")
    Observable<CommentPage> getCommentPage(@Path("commentModel") String commentModel,
                                           @Path("objectId") Integer objectId,
                                           @Query("page") Integer page,
                                           @Query("mobile") String mobile);

    // 获取新的通知
    @GET("comment/api/notify/new")
    Observable<List<NotifyItem>> getNotifies(@Header("Authorization") String token, @Query("mobile") String mobile);
}
