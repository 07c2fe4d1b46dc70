package com.melmeria.nmp.chat.chatroom;

import com.melmeria.nmp.chat.chatroom.model.ChatRoomLive;
import com.melmeria.nmp.chat.chatroom.model.ChatRoomTeamPage;
import com.melmeria.nmp.chat.chatroom.model.CustomTeamNotification;

import f.a.g_2;

import j.s.f_2;
import j.s.i_2;
import j.s.r;

import java.util.List;

/**
 * All paths start with a slash. getChatRoomTeamList alone sends no Authorization token, and every
 * call also carries the caller's mobile.
 */
public interface ChatRoomApi {

    /**
     * 获取聊天室列表
     *
     * @param name   名称
     * @param page   页码
     * @param mobile mobile
     * @return
     */
    @f_2("/groupchat/api/chatroom/team/list")
    g_2<ChatRoomTeamPage> getChatRoomTeamList(@r("name") String name,
                                              @r("page") Integer page,
                                              @r("mobile") String mobile);

    /**
     * 聊天室相关信息
     *
     * @param token  JWT 的凭证
     * @param mobile mobile
     * @return
     */
    @f_2("/user/api/nim/check")
    g_2<Object> getTeamEnterStatus(@i_2("Authorization") String token,
                                   @r("mobile") String mobile);

    /**
     * 获取聊天室直播信息. Like getTeamEnterStatus, it needs the JWT token under Authorization as well as
     * mobile.
     */
    @f_2("/groupchat/api/chatroom/detail/new")
    g_2<ChatRoomLive> getChatRoomLive(@i_2("Authorization") String token,
                                      @r("mobile") String mobile);

    /**
     *  get群组通知
     * @param token
     * @param tid
     * @param mobile
     * @return
     */
    @f_2("/groupchat/api/team/notice/latest")
    g_2<List<CustomTeamNotification>> getLastTeamNotification(@i_2("Authorization") String token,
                                                              @r("tid") String tid,
                                                              @r("mobile") String mobile);
}
