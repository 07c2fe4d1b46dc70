package com.melmeria.nmp.chat.chatroom.helper;

/**
 * 聊天室成员资料缓存
 */
public class ChatRoomMemberCache {
}
