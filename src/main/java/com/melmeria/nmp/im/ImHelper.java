package com.melmeria.nmp.im;

import android.content.Intent;

import com.melmeria.nmp.AppContextHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * IM-side registrations of the app. Incoming messages are announced with the NOTIFY_NOTICE
 * broadcast (type 1), on which the main screen recounts the unread total.
 */
public class ImHelper {
    private static final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            Intent intent = new Intent("com.melmeria.nmp.chat.session.action.NOTIFY_NOTICE");
            intent.putExtra("com.melmeria.nmp.chat.extra.NOTIFY_NOTICE", 1);
            AppContextHolder.getAppContext().sendBroadcast(intent);
        }
    };

    /** Safe to call again: the same observer is registered once. */
    public static void init() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
    }
}
