package com.netease.nimlib.sdk.robot.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/* Stand-in for the NetEase IM SDK (no served artifact holds the version the app calls): a local, in-process message store with the members the app calls. */
public class RobotAttachment implements MsgAttachment {
    private boolean robotSend;

    public boolean isRobotSend() {
        return robotSend;
    }

    @Override
    public String toJson(boolean send) {
        return "{}";
    }
}
