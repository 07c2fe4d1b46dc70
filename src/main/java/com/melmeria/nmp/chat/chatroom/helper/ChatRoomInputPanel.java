/*
 * Declares the ChatRoomInputPanel type, which has no fields or methods.
 */
package com.melmeria.nmp.chat.chatroom.helper;

public class ChatRoomInputPanel {
}
