package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SystemMessageType;

/* Stand-in for the NetEase IM SDK (no served artifact holds the version the app calls): a local, in-process message store with the members the app calls. */
public class SystemMessage implements java.io.Serializable {
    private SystemMessageType type;
    private String targetId;
    private String fromAccount;
    private String content;
    private long time;

    public SystemMessage(SystemMessageType type, String targetId, String fromAccount, String content) {
        this.type = type;
        this.targetId = targetId;
        this.fromAccount = fromAccount;
        this.content = content;
        this.time = System.currentTimeMillis();
    }

    public SystemMessageType getType() { return type; }

    public String getTargetId() { return targetId; }

    public String getFromAccount() { return fromAccount; }

    public String getContent() { return content; }

    public long getTime() { return time; }
}
