/*
 * Holds a room's root view, owning activity, room id and input and message-list panels;
 * newInstance only creates an instance and leaves every field unset.
 */
package com.melmeria.nmp.chat.chatroom.fragment;

import android.app.Activity;
import android.view.View;

import com.melmeria.nmp.chat.chatroom.helper.ChatRoomInputPanel;
import com.melmeria.nmp.chat.chatroom.helper.ChatRoomMsgListPanel;

public class ChatRoomFragment {

    private View rootView; // 容器view

    protected Activity mActivity;

    private String roomId; // 群组id

    public static ChatRoomFragment newInstance() {
        return new ChatRoomFragment();
    }

    protected ChatRoomInputPanel inputPanel;

    protected ChatRoomMsgListPanel messageListPanel;
}
