package com.netease.nimlib.sdk.msg.constant;

/* Stand-in for the NetEase IM SDK (no served artifact holds the version the app calls): a local, in-process message store with the members the app calls. */
public enum MsgDirectionEnum {
    Out, In
}
