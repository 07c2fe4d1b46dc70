package com.melmeria.nmp.chat.chatroom.helper;

/**
 * 聊天室消息浏览界面
 */

public class ChatRoomMsgListPanel {
}
