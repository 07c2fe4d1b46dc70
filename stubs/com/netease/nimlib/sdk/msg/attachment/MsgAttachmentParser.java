package com.netease.nimlib.sdk.msg.attachment;

/* Stand-in for the NetEase IM SDK (no served artifact holds the version the app calls): a local, in-process message store with the members the app calls. */
public interface MsgAttachmentParser extends java.io.Serializable {
    MsgAttachment parse(String attach);
}
