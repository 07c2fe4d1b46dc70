package com.netease.nim.uikit.business.session.activity;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
/* The kit's own team chat screen; the app opens its own TeamMessageActivity2 instead. */
public class TeamMessageActivity extends BaseMessageActivity {
    @Override
    protected com.netease.nim.uikit.business.session.fragment.MessageFragment fragment() {
        return null;
    }

    @Override
    protected int getContentViewId() {
        return 0;
    }

    @Override
    protected void initToolBar() {
    }
}
