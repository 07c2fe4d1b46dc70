package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;

/* Stand-in for the NetEase IM SDK (no served artifact holds the version the app calls): a local, in-process message store with the members the app calls. */
public class ChatRoomMember implements java.io.Serializable {
    private String account;
    private String nick;
    private MemberType memberType = MemberType.NORMAL;

    public String getAccount() { return account; }

    public String getNick() { return nick; }

    public MemberType getMemberType() { return memberType; }
}
