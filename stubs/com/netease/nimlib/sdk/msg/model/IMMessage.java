/* STAND-IN for the NetEase IM SDK (com.netease.nimlib.sdk), the version the app calls not served: only what the app calls; a local, offline IM state (NimStore). */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

/** A message (an interface in the SDK; a plain class here, made by MessageBuilder). */
public class IMMessage implements Serializable {
    private final String uuid = UUID.randomUUID().toString();
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private String fromAccount;
    private String content;
    private MsgAttachment attachment;
    private long time = System.currentTimeMillis();
    /**
     * Status, direction and attachment status start as null and change only through the setters
     * below, while SDK messages come with a status and direction already set.
     */
    private MsgStatusEnum status;
    private MsgDirectionEnum direct;
    private AttachStatusEnum attachStatus;
    private Map<String, Object> remoteExtension;
    private CustomMessageConfig config;

    public IMMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
    }

    public String getUuid() { return uuid; }
    public String getSessionId() { return sessionId; }
    public SessionTypeEnum getSessionType() { return sessionType; }
    public MsgTypeEnum getMsgType() { return msgType; }
    public String getFromAccount() { return fromAccount; }
    public void setFromAccount(String fromAccount) { this.fromAccount = fromAccount; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public MsgAttachment getAttachment() { return attachment; }
    public void setAttachment(MsgAttachment attachment) { this.attachment = attachment; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public MsgStatusEnum getStatus() { return status; }
    public void setStatus(MsgStatusEnum status) { this.status = status; }
    public MsgDirectionEnum getDirect() { return direct; }
    public void setDirect(MsgDirectionEnum direct) { this.direct = direct; }
    public AttachStatusEnum getAttachStatus() { return attachStatus; }
    public void setAttachStatus(AttachStatusEnum attachStatus) { this.attachStatus = attachStatus; }
    public Map<String, Object> getRemoteExtension() { return remoteExtension; }
    public void setRemoteExtension(Map<String, Object> remoteExtension) { this.remoteExtension = remoteExtension; }
    public CustomMessageConfig getConfig() { return config; }
    public void setConfig(CustomMessageConfig config) { this.config = config; }
}
