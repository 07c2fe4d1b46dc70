package com.melmeria.nmp.chat.chatroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.chat.chatroom.helper.ChatRoomHelper;
import com.netease.nim.uikit.common.activity.UI;

/**
 * The live room of a team notice (ToolBarActivity lets it rotate). The IM stand-in has no
 * chat-room service, so the screen shows which room was entered.
 */
public class ChatRoomActivity extends UI {

    private static final String EXTRA_ROOM_ID = "EXTRA_ROOM_ID";

    /** Player state of the room's video, also used by the video screen. */
    public interface OnPlayerListener {
        void onPlay();

        void onPause();

        void onCompleted();
    }

    public static void activityStart(Context context, String roomId) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);
        String roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        ChatRoomHelper.enter(roomId);
        ((TextView) findViewById(R.id.tv_room)).setText(roomId);
    }
}
