/* STAND-IN for the NetEase IM SDK (com.netease.nimlib.sdk), the version the app calls not served: only what the app calls; a local, offline IM state (NimStore). */
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/** The attachment of an audio/video call record. */
public class AVChatAttachment implements MsgAttachment {
    private final int duration;

    public AVChatAttachment(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"duration\":" + duration + "}";
    }
}
