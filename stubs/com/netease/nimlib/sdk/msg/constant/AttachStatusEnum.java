package com.netease.nimlib.sdk.msg.constant;

/* Stand-in for the NetEase IM SDK (not served): a local, in-process message store with the members the app calls. */
public enum AttachStatusEnum {
    def, transferring, transferred, fail
}
