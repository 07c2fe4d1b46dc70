/*
 * Declares Retrofit GET endpoints for the chat room team list, the user's chat entry status, live
 * chat room details and the latest team notice. Each call returns an RxJava Observable, so the
 * request runs only when it is subscribed. Endpoints that need a login take the JWT as the
 * Authorization header, and every endpoint sends the mobile query parameter.
 */
package com.melmeria.nmp.chat.chatroom;

import com.melmeria.nmp.chat.chatroom.model.ChatRoomLive;
import com.melmeria.nmp.chat.chatroom.model.ChatRoomTeamPage;
import com.melmeria.nmp.chat.chatroom.model.CustomTeamNotification;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import java.util.List;

public interface ChatRoomApi {

    /**
     * 获取聊天室列表
     *
     * @param name   名称
     * @param page   页码
     * @param mobile mobile
     * @return
     */
    @GET("/groupchat/api/chatroom/team/list")
    Observable<ChatRoomTeamPage> getChatRoomTeamList(@Query("name") String name,
                                              @Query("page") Integer page,
                                              @Query("mobile") String mobile);

    /**
     * 聊天室相关信息
     *
     * @param token  JWT 的凭证
     * @param mobile mobile
     * @return
     */
    @GET("/user/api/nim/check")
    Observable<Object> getTeamEnterStatus(@Header("Authorization") String token,
                                   @Query("mobile") String mobile);

    /**
     * Fetches live chat room details for the authenticated user, with the same header and mobile
     * parameter as the entry status check.
     */
    @GET("/groupchat/api/chatroom/detail/new")
    Observable<ChatRoomLive> getChatRoomLive(@Header("Authorization") String token,
                                      @Query("mobile") String mobile);

    /**
     *  get群组通知
     * @param token
     * @param tid
     * @param mobile
     * @return
     */
    @GET("/groupchat/api/team/notice/latest")
    Observable<List<CustomTeamNotification>> getLastTeamNotification(@Header("Authorization") String token,
                                                              @Query("tid") String tid,
                                                              @Query("mobile") String mobile);
}
