package com.netease.nimlib.sdk.msg.attachment;

/* Stand-in for the NetEase IM SDK (not served): a local, in-process message store with the members the app calls. */
public interface MsgAttachmentParser extends java.io.Serializable {
    MsgAttachment parse(String attach);
}
