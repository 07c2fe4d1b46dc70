package com.netease.nimlib.sdk.robot.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/* Stand-in for the NetEase IM SDK (not served): a local, in-process message store with the members the app calls. */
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
