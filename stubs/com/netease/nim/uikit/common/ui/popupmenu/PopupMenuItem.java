package com.netease.nim.uikit.common.ui.popupmenu;

import android.content.Context;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
public class PopupMenuItem {
    private final Context context;
    private final int tag;
    private final String sessionId;
    private final SessionTypeEnum sessionTypeEnum;
    private final String title;

    public PopupMenuItem(Context context, int tag, String sessionId, SessionTypeEnum sessionTypeEnum, String title) {
        this.context = context;
        this.tag = tag;
        this.sessionId = sessionId;
        this.sessionTypeEnum = sessionTypeEnum;
        this.title = title;
    }

    public Context getContext() { return context; }

    public int getTag() { return tag; }

    public String getSessionId() { return sessionId; }

    public SessionTypeEnum getSessionTypeEnum() { return sessionTypeEnum; }

    public String getTitle() { return title; }
}
