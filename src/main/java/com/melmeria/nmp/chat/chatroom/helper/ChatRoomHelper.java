package com.melmeria.nmp.chat.chatroom.helper;

/**
 * Remembers the chat room (live room) the user is in; logout leaves it.
 */
public class ChatRoomHelper {

    private static String roomId;

    public static void enter(String id) {
        roomId = id;
    }

    public static String getRoomId() {
        return roomId;
    }

    public static void logout() {
        roomId = null;
    }
}
