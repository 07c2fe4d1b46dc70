/*
 * Declares the Retrofit endpoints for the chat backend: chat sessions and messages, user info and
 * paging, remarks, blacklist, quick-word phrases, group chats, a payment order and batch contact
 * upload. Every call sends the session token in the Authorization header and the user's mobile as
 * a query parameter, so callers take both from the same stored credentials, as ChatIntentService
 * does through AuthPrefs. All methods but one return an RxJava Observable that issues its request
 * on subscription. addBatchContacts returns a Call instead, so it can be run blocking with
 * execute() or in the background with enqueue().
 */
package com.melmeria.nmp.chat.custom.service;

import com.melmeria.nmp.chat.custom.model.ChatConnect;
import com.melmeria.nmp.chat.custom.model.ChatPage;
import com.melmeria.nmp.chat.custom.model.ChatReceive;
import com.melmeria.nmp.chat.custom.model.ChatRotate;
import com.melmeria.nmp.chat.custom.model.ChatUser;
import com.melmeria.nmp.chat.custom.model.ChatUserBlack;
import com.melmeria.nmp.chat.custom.model.Phrase;
import com.melmeria.nmp.chat.team.TeamLimit;
import com.melmeria.nmp.user.model.UserProfile;
import com.melmeria.nmp.share.WXPayOrder;
import com.google.gson.JsonObject;
import com.dalvolia.core.bean.StatusInfo;

import io.reactivex.Observable;

import retrofit2.http.PUT;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.ArrayList;
import java.util.List;

public interface ChatApi {
    @GET("chat/api/rotate")
    Observable<ChatRotate> chatRotate(@Header("Authorization") String token, @Query("mobile") String mobile);

    @FormUrlEncoded
    @POST("chat/api/target")
    Observable<ChatUser> getChatUserTarget(@Header("Authorization") String token, @Field("target") String userType
            , @Query("mobile") String mobile);

    @FormUrlEncoded
    @POST("chat/api/connect")
    Observable<ChatConnect> chatUserConnect(@Header("Authorization") String token, @Field("eid") String eid
            , @Query("msg") String msg, @Query("mobile") String mobile);

    @FormUrlEncoded
    @POST("chat/api/agree")
    Observable<StatusInfo> agreeChatUser(@Header("Authorization") String token, @Field("eid") String eid
            , @Query("mobile") String mobile);

    @GET("chat/api/user/info/v2")
    Observable<UserProfile> getChatUserInfo(@Header("Authorization") String token, @Query("eid") String eid
            , @Query("is_friend") String is_friend, @Query("mobile") String mobile);

    @GET("chat/api/users/page")
    Observable<ChatPage> getChatUserPage(@Header("Authorization") String token
            , @Query("page") Integer page, @Query("mobile") String mobile);

    @FormUrlEncoded
    @POST("chat/api/send/image")
    Observable<ChatReceive> chatSendImage(@Header("Authorization") String token, @Field("target") String target
            , @Field("pic") String pic, @Query("mobile") String mobile);
    @FormUrlEncoded
    @POST("chat/api/send")
    Observable<ChatReceive> chatSend(@Header("Authorization") String token, @Field("target") String target
            , @Field("msg") String content, @Query("mobile") String mobile);

    @FormUrlEncoded
    @POST("chat/api/deluser")
    Observable<StatusInfo> deleteChatUser(@Header("Authorization") String token, @Field("eid") String eid
            , @Query("mobile") String mobile);

    @FormUrlEncoded
    @POST("chat/api/remark")
    Observable<StatusInfo> remarkChatUser(@Header("Authorization") String token, @Field("eid") String eid
            , @Field("remark") String remark, @Query("mobile") String mobile);

    /**
     * Retrofit writes the boolean in its string form, so the body carries is_custom=true or
     * is_custom=false.
     */
    @FormUrlEncoded
    @POST("chat/api/custom")
    Observable<StatusInfo> customChatUser(@Header("Authorization") String token, @Field("eid") String eid
            , @Field("is_custom") boolean custom, @Query("mobile") String mobile);

    /**
     * The mobile number goes out twice, as the mobileField form field and as the mobileQuery URL
     * parameter, and the two arguments may differ; the quantity field is filled from the argument
     * named site.
     */
    @FormUrlEncoded
    @POST("expo/api/site/wechat")
    Observable<WXPayOrder> createOrder(@Header("Authorization") String token, @Field("trade_type") String payType,
                                       @Field("real_name") String realName, @Field("mobile") String mobileField,
                                       @Field("quantity") String site, @Query("mobile") String mobileQuery);

    @GET("chat/api/user/mobile/num")
    Observable<UserProfile> addMobuleNum(@Header("Authorization") String token, @Query("mobile") String mobile);

    /**
     * Retrofit substitutes pid into {pid} and URL-encodes it; this call, createQuickWord,
     * editQuickWord and getQuickWords together cover the phrase operations.
     */
    @DELETE("chat/api/phrase/{pid}")
    Observable<StatusInfo> deleteQuickWord(@Header("Authorization") String token, @Path("pid") String pid
            , @Query("mobile") String mobile);

    @GET("user/api/groupchat/mine")
    Observable<TeamLimit> getTeamLimit(@Header("Authorization") String token, @Query("mobile") String mobile);

    @POST("chat/api/phrase")
    Observable<StatusInfo> createQuickWord(@Header("Authorization") String token, @Body JsonObject object, @Query("mobile") String mobile);

    @PUT("chat/api/phrase/{pid}")
    Observable<StatusInfo> editQuickWord(@Header("Authorization") String token, @Path("pid") String pid
            , @Body JsonObject object, @Query("mobile") String mobile);

    /**
     * Adding and removing use the same path and differ only in HTTP method, GET here and POST in
     * deleteBlackChatUser, so swapping the annotations would reverse the operation.
     */
    @GET("chat/api/black/v2/{eid}")
    Observable<ChatUserBlack> addBlackChatUser(@Header("Authorization") String token, @Path("eid") String eid
            , @Query("mobile") String mobile);

    @POST("chat/api/black/v2/{eid}")
    Observable<ChatUserBlack> deleteBlackChatUser(@Header("Authorization") String token, @Path("eid") String eid
            , @Query("mobile") String mobile);

    /**
     * roomId travels as the form field group_id, whereas deleteTeam puts the same id in the path.
     */
    @FormUrlEncoded
    @POST("user/api/groupchat")
    Observable<StatusInfo> createTeam(@Header("Authorization") String token, @Field("group_id") String roomId
            , @Query("mobile") String mobile);

    @DELETE("user/api/groupchat/{group_id}")
    Observable<StatusInfo> deleteTeam(@Header("Authorization") String token, @Path("group_id") String roomId
            , @Query("mobile") String mobile);

    @GET("chat/api/users/sync")
    Observable<List<ChatUser>> syncFriends(@Header("Authorization") String token, @Query("mobile") String mobile);

    @GET("chat/api/phrase/list")
    Observable<ArrayList<Phrase>> getQuickWords(@Header("Authorization") String token, @Query("mobile") String mobile);

    /**
     * The forced JSON content type matches the body of the form {"eids":[...]} built by
     * ChatIntentService.getSubJson.
     */
    @Headers("Content-type:application/json; charset=utf-8")
    @POST("chat/api/conn/batch")
    Call<StatusInfo> addBatchContacts(@Header("Authorization") String token, @Body JsonObject object
            , @Query("mobile") String mobile);
}
