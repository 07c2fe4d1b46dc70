/*
 * Background service that handles chat room requests one intent at a time and routes each by its
 * action string. onHandleIntent builds the auth preferences on first use and drops intents that
 * have no action. It passes the intent's extras to the handler that matches one of the ACTION
 * constants, and ignores any other action.
 */
package com.melmeria.nmp.chat.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melmeria.nmp.account.AuthPrefs;
import com.dalvolia.core.BaseIntentService;

public class ChatRoomService extends BaseIntentService {
    public static final String MESSENGER_CHATROOM = "com.melmeria.nmp.chat.chatroom.MESSENGER_CHATROOM";

    private ChatRoomApi api;
    private AuthPrefs authManager;



    /**
     * onHandleIntent compares these action strings with equals, so a caller must set one of them
     * exactly for any work to happen.
     */
    public static final String ACTION_GET_TEAM_LIST = "com.melmeria.nmp.chat.chatroom.ACTION_GET_TEAM_LIST";
    public static final String ACTION_GET_LAST_TEAM_NOTIFICATION = "com.melmeria.nmp.chat.chatroom.ACTION_GET_LAST_TEAM_NOTIFICATION";
    public static final String ACTION_GET_CHATROOM_LIVE = "com.melmeria.nmp.chat.chatroom.ACTION_GET_CHATROOM_LIVE";



    public static final String EXTRA_TEAM_PAGE = "com.melmeria.nmp.chat.chatroom.TEAM_PAGE";
    public static final String EXTRA_TEAM_ID = "com.melmeria.nmp.chat.chatroom.EXTRA_TEAM_ID";

    public ChatRoomService() {
        super("ChatRoomService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Created lazily with the application context and kept on the instance, so later intents
        // reuse it.
        if (authManager == null) {
            authManager = new AuthPrefs(getApplicationContext());
        }
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        // Null when the intent carries no extras; the handlers receive it unchanged.
        Bundle extras = intent.getExtras();
        if (action.equals(ACTION_GET_TEAM_LIST)) {
            handleActionTeamList(extras);
        } else if (action.equals(ACTION_GET_LAST_TEAM_NOTIFICATION)) {
            handleActionLastTeamNotification(extras);
        } else if (action.equals(ACTION_GET_CHATROOM_LIVE)) {
            handleActionChatRoomLive(extras);
        }
    }

    private void handleActionTeamList(Bundle extras) {
    }

    private void handleActionLastTeamNotification(Bundle extras) {
    }

    private void handleActionChatRoomLive(Bundle extras) {
    }


}
