package com.netease.nim.uikit.common.activity;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
public class ToolBarOptions {
    public int titleId = 0;
    public String titleString;
    public int navigateId = 0;
    public boolean isNeedNavigate = true;
}
