/*
 * Holds only constants: a log tag, a limit of 100 and the EXTRA_ROOM_ID string.
 */
package com.melmeria.nmp.chat.chatroom.fragment;

public class OnlineUserFragment {

    private static final String TAG = "OnlineUserFragment";
    private static final int LIMIT = 100;
    private static final String EXTRA_ROOM_ID = "EXTRA_ROOM_ID";
}
