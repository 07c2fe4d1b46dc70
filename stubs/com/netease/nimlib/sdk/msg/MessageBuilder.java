/*
 * Builds messages and stamps each with the store's current account as its sender; nothing is
 * stored or sent until MsgService.sendMessage gets the message.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/* Stand-in for the NetEase IM SDK (no served artifact holds the version the app calls): a local, in-process message store with the members the app calls. */
public class MessageBuilder {
    private static IMMessage create(String sessionId, SessionTypeEnum type, MsgTypeEnum msgType) {
        IMMessage message = new IMMessage(sessionId, type, msgType);
        message.setFromAccount(NimStore.account);
        return message;
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
        IMMessage message = create(sessionId, type, MsgTypeEnum.text);
        message.setContent(text);
        return message;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum type, String content, MsgAttachment attachment) {
        IMMessage message = create(sessionId, type, MsgTypeEnum.custom);
        message.setContent(content);
        message.setAttachment(attachment);
        return message;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum type, MsgAttachment attachment) {
        return createCustomMessage(sessionId, type, null, attachment);
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum type, File file, String displayName) {
        IMMessage message = create(sessionId, type, MsgTypeEnum.image);
        message.setAttachment(new ImageAttachment(file, displayName));
        return message;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum type, File file) {
        return createImageMessage(sessionId, type, file, null);
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum type) {
        return create(sessionId, type, MsgTypeEnum.tip);
    }

    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum type, long time) {
        IMMessage message = create(sessionId, type, MsgTypeEnum.undef);
        message.setTime(time);
        return message;
    }

    private static class ImageAttachment extends FileAttachment {
        ImageAttachment(File file, String name) {
            // Only the path, byte size and display name are set, so width, height and thumbnail
            // stay unset, whereas the SDK's image attachment also describes the picture itself.
            path = file.getPath();
            size = file.length();
            displayName = name;
        }
    }
}
