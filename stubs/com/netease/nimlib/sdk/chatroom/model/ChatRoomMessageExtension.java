package com.netease.nimlib.sdk.chatroom.model;

/* Stand-in for the NetEase IM SDK (no served artifact holds the version the app calls): a local, in-process message store with the members the app calls. */
public class ChatRoomMessageExtension implements java.io.Serializable {
    private String senderNick;

    public String getSenderNick() { return senderNick; }

    public void setSenderNick(String senderNick) { this.senderNick = senderNick; }
}
