package com.melmeria.nmp.broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the chat notice broadcast to registered receivers.
 */
public class ChatNoticeSender {

    /**
     * Receivers must register for this exact action string; the intent carries no extras.
     */
    public static void sendChatNotice(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.melmeria.nmp.broadcast.action.CHAT_NOTICE");
        context.sendBroadcast(intent);
    }
}
