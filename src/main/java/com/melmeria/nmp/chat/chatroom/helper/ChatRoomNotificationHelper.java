/*
 * Joins an optional prefix, nickname and content into one notification string, skipping any null
 * or empty part.
 */
package com.melmeria.nmp.chat.chatroom.helper;

import android.text.TextUtils;

public class ChatRoomNotificationHelper {

    /**
     * Parts are appended with no separator, e.g. nickname "Tom" and content " joined" give "Tom
     * joined"; if every part is empty the result is an empty string.
     */
    private static String buildText(String prefix, String nickname, String content) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(prefix)) {
            text.append(prefix);
        }
        if (!TextUtils.isEmpty(nickname)) {
            text.append(nickname);
        }
        if (!TextUtils.isEmpty(content)) {
            text.append(content);
        }
        return text.toString();
    }

    /**
     * The shorter overloads pass null for the leading parts, which then add nothing.
     */
    private static String buildText(String nickname, String content) {
        return buildText(null, nickname, content);
    }

    private static String buildText(String content) {
        return buildText(null, content);
    }

}
