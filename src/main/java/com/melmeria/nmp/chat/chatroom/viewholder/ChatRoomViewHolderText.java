/*
 * Declares ChatRoomViewHolderText with no members, so it carries no behaviour.
 */
package com.melmeria.nmp.chat.chatroom.viewholder;

public class ChatRoomViewHolderText {
}
