/*
 * A plain class here, where the SDK's RecentContact is an interface; update() copies the message
 * digest but never counts, so the unread count moves only through setUnreadCount.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/* Stand-in for the NetEase IM SDK (no served artifact holds the version the app calls): a local, in-process message store with the members the app calls. */
public class RecentContact implements java.io.Serializable {
    private final String contactId;
    private final SessionTypeEnum sessionType;
    private String recentMessageId;
    private String fromAccount;
    private String content;
    private MsgTypeEnum msgType;
    private MsgStatusEnum msgStatus;
    private MsgAttachment attachment;
    private int unreadCount;
    private long tag;
    private long time;

    public RecentContact(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    /** Takes the last message of the session as this contact's digest. */
    public void update(IMMessage message) {
        recentMessageId = message.getUuid();
        fromAccount = message.getFromAccount();
        content = message.getContent();
        msgType = message.getMsgType();
        msgStatus = message.getStatus();
        attachment = message.getAttachment();
        time = message.getTime();
    }

    public String getContactId() { return contactId; }

    public SessionTypeEnum getSessionType() { return sessionType; }

    public String getRecentMessageId() { return recentMessageId; }

    public String getFromAccount() { return fromAccount; }

    public String getContent() { return content; }

    public MsgTypeEnum getMsgType() { return msgType; }

    public MsgStatusEnum getMsgStatus() { return msgStatus; }

    public void setMsgStatus(MsgStatusEnum msgStatus) { this.msgStatus = msgStatus; }

    public MsgAttachment getAttachment() { return attachment; }

    public int getUnreadCount() { return unreadCount; }

    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }

    public long getTag() { return tag; }

    public void setTag(long tag) { this.tag = tag; }

    public long getTime() { return time; }
}
