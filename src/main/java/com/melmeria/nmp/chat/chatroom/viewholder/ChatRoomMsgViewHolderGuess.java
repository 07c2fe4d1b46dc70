/*
 * Extends ChatRoomViewHolderText without adding or overriding anything, so it behaves exactly like
 * it.
 */
package com.melmeria.nmp.chat.chatroom.viewholder;

public class ChatRoomMsgViewHolderGuess extends ChatRoomViewHolderText {
}
