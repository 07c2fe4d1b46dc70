package com.netease.nim.uikit.common.ui.drop;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
/* The kit's drag-to-clear unread bubble; the stand-in draws none. */
public class DropManager {
    private static final DropManager instance = new DropManager();

    public static DropManager getInstance() {
        return instance;
    }

    public void destroy() {
    }
}
