package com.netease.nim.uikit.business.contact.core.item;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
public interface ItemTypes {
    int LABEL = -1;
    int FUNC = 0;
    int FRIEND = 1;
    int TEAM = 2;

    interface TEAMS {
        int NORMAL_TEAM = 131073;
        int ADVANCED_TEAM = 131074;
    }
}
