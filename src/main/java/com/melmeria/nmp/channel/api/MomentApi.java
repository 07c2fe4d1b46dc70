/*
 * Declares the Retrofit calls for moments, their replies and praise, channels, and the sku a
 * moment points at. Each returns an RxJava Observable, so nothing is sent until it is subscribed.
 * Every call except the three sku lookups sends the Authorization header. Most calls take mobile
 * as a separate query value, while the list calls carry it inside their params map. Publishing is
 * two steps: each picture goes through uploadPic first, then the returned ids, joined by commas,
 * go into the pics of the MomentPublishRequest given to createMoment.
 */
package com.melmeria.nmp.channel.api;

import com.melmeria.nmp.channel.bean.Channel;
import com.melmeria.nmp.channel.bean.Moment;
import com.melmeria.nmp.channel.bean.MomentPublishRequest;
import com.melmeria.nmp.channel.bean.MomentsPage;
import com.melmeria.nmp.channel.bean.PicUploadResult;
import com.melmeria.nmp.channel.bean.PraiseResponse;
import com.melmeria.nmp.sku.model.Sku;
import com.dalvolia.core.bean.StatusInfo;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Moments (posts), their comments and praise, and channels. Several screens call the same
 * endpoint under their own name, so those names are declared side by side on one path.
 */
public interface MomentApi {

    /** Moments feed page: page, mobile, and optionally oa (circle area) or channel. */
    @GET("moments/api/list")
    Observable<MomentsPage> getMomentsListPaged(@Header("Authorization") String auth, @QueryMap Map<String, String> params);

    /**
     * Same request as getMomentsListPaged. The map's keys become query parameters as given, so the
     * caller decides page, mobile and any oa or channel filter.
     */
    @GET("moments/api/list")
    Observable<MomentsPage> listMoments(@Header("Authorization") String auth, @QueryMap Map<String, String> params);

    /**
     * Same list endpoint again; to get one channel's moments, the caller puts the channel id under
     * the channel key of the map.
     */
    @GET("moments/api/list")
    Observable<MomentsPage> getChannelMoments(@Header("Authorization") String auth, @QueryMap Map<String, String> params);

    /**
     * Moments of one user, addressed by eid in the path. Page and mobile are single query values,
     * and Retrofit leaves out a query whose value is null.
     */
    @GET("moments/api/user/{eid}")
    Observable<MomentsPage> getUserMoments(@Header("Authorization") String auth, @Path("eid") String eid,
                                           @Query("page") Integer page, @Query("mobile") String mobile);

    /** The replies of one moment, a page at a time. */
    @GET("moments/api/{id}/replies")
    Observable<MomentsPage> getComments(@Header("Authorization") String auth, @Path("id") Integer momentId,
                                        @Query("page") Integer page, @Query("mobile") String mobile);

    /** As getComments, with the moment itself under "main" (main=1). */
    @GET("moments/api/{id}/replies")
    Observable<MomentsPage> getCommentsWithMain(@Header("Authorization") String auth, @Path("id") Integer momentId,
                                                @Query("page") Integer page, @Query("main") Integer main,
                                                @Query("mobile") String mobile);

    /** Body: main (moment id), content, pid (optional reply parent). */
    @POST("moments/api/reply")
    Observable<PraiseResponse> postComment(@Header("Authorization") String auth, @Body Map<String, Object> params,
                                           @Query("mobile") String mobile);

    /**
     * Praise for one moment. The same POST is declared under three names, all answering with
     * PraiseResponse, whose status tells a new praise (201) from a repeat (202).
     */
    @POST("moments/api/{id}/praise")
    Observable<PraiseResponse> praiseMomentAdd(@Header("Authorization") String auth, @Path("id") Integer momentId,
                                               @Query("mobile") String mobile);

    /**
     * Identical request to praiseMomentAdd.
     */
    @POST("moments/api/{id}/praise")
    Observable<PraiseResponse> praiseMoment(@Header("Authorization") String auth, @Path("id") Integer momentId,
                                            @Query("mobile") String mobile);

    /**
     * Identical to praiseMomentAdd; which name a screen uses does not change the request.
     */
    @POST("moments/api/{id}/praise")
    Observable<PraiseResponse> praise(@Header("Authorization") String auth, @Path("id") Integer momentId,
                                      @Query("mobile") String mobile);

    /**
     * The request object is written as the JSON body by the converter Retrofit is built with, and
     * the answer is the created Moment.
     */
    @POST("moments/api")
    Observable<Moment> createMoment(@Header("Authorization") String auth, @Body MomentPublishRequest request,
                                    @Query("mobile") String mobile);

    /** One picture as base64 JPEG; the answer carries its id for createMoment. */
    @FormUrlEncoded
    @POST("moments/api/pic")
    Observable<PicUploadResult> uploadPic(@Header("Authorization") String auth, @Field("pic") String base64,
                                          @Query("mobile") String mobile);

    /** All channels, each with is_sub for this user. */
    @GET("channel/api/list")
    Observable<List<Channel>> getChannel(@Header("Authorization") String auth, @Query("mobile") String mobile);

    /**
     * Same request as getChannel(auth, mobile).
     */
    @GET("channel/api/list")
    Observable<List<Channel>> getChannels(@Header("Authorization") String auth, @Query("mobile") String mobile);

    /**
     * Same request as getChannel(auth, mobile).
     */
    @GET("channel/api/list")
    Observable<List<Channel>> getChannelList(@Header("Authorization") String auth, @Query("mobile") String mobile);

    /**
     * Same request again; with no type value the full list comes back, unlike listChannels.
     */
    @GET("channel/api/list")
    Observable<List<Channel>> fetchChannels(@Header("Authorization") String auth, @Query("mobile") String mobile);

    /** type "hot": the hot channels only. */
    @GET("channel/api/list")
    Observable<List<Channel>> listChannels(@Header("Authorization") String auth, @Query("type") String type,
                                           @Query("mobile") String mobile);

    /**
     * Overload of getChannel, told apart by its Integer parameter: it fetches one channel by id
     * instead of the list.
     */
    @GET("channel/api/{id}")
    Observable<Channel> getChannel(@Header("Authorization") String auth, @Path("id") Integer channelId,
                                   @Query("mobile") String mobile);

    /**
     * Same single-channel request as getChannel(auth, channelId, mobile).
     */
    @GET("channel/api/{id}")
    Observable<Channel> getChannelDetail(@Header("Authorization") String auth, @Path("id") Integer channelId,
                                         @Query("mobile") String mobile);

    /**
     * Takes the channel id as text, while unsubscribeChannel takes an Integer. Both fill the same
     * path, so a number gives the same URL either way: "7" and 7 both hit channel/api/7/sub.
     */
    @POST("channel/api/{id}/sub")
    Observable<StatusInfo> subscribeChannel(@Header("Authorization") String auth, @Path("id") String channelId,
                                            @Query("mobile") String mobile);

    /**
     * DELETE on the subscription path undoes subscribeChannel; the answer is a plain StatusInfo.
     */
    @DELETE("channel/api/{id}/sub")
    Observable<StatusInfo> unsubscribeChannel(@Header("Authorization") String auth, @Path("id") Integer channelId,
                                              @Query("mobile") String mobile);

    /** ids: comma-separated channel ids. */
    @FormUrlEncoded
    @POST("channel/api/sub")
    Observable<StatusInfo> subscribeChannels(@Header("Authorization") String auth, @Field("ids") String ids,
                                             @Query("mobile") String mobile);

    /** Moderators: pin, unpin or remove a moment of their channel. */
    @POST("channel/api/{channel}/top/{id}")
    Observable<StatusInfo> setMomentTop(@Header("Authorization") String auth, @Path("id") Integer momentId,
                                        @Path("channel") Integer channelId, @Query("mobile") String mobile);

    /**
     * DELETE on the pin path undoes setMomentTop. As there, the moment id is the second argument
     * and the channel id the third, the reverse of their order in the path.
     */
    @DELETE("channel/api/{channel}/top/{id}")
    Observable<StatusInfo> cancelMomentTop(@Header("Authorization") String auth, @Path("id") Integer momentId,
                                           @Path("channel") Integer channelId, @Query("mobile") String mobile);

    /**
     * Removes a moment from a channel. Arguments come in the same order as setMomentTop, moment id
     * before channel id.
     */
    @DELETE("channel/api/{channel}/moments/{id}")
    Observable<StatusInfo> deleteMoment(@Header("Authorization") String auth, @Path("id") Integer momentId,
                                        @Path("channel") Integer channelId, @Query("mobile") String mobile);

    /** The sku a moment points at (target id). */
    @GET("sku/api/detail/{id}")
    Observable<Sku> getSku(@Path("id") String targetId, @Query("mobile") String mobile);

    /**
     * Same sku detail request as getSku; these lookups send no Authorization header, only the
     * target id and mobile.
     */
    @GET("sku/api/detail/{id}")
    Observable<Sku> getSkuDetail(@Path("id") String targetId, @Query("mobile") String mobile);

    /**
     * Same sku detail request as getSku.
     */
    @GET("sku/api/detail/{id}")
    Observable<Sku> getMomentSku(@Path("id") String targetId, @Query("mobile") String mobile);
}
