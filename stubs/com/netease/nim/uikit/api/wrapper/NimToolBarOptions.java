package com.netease.nim.uikit.api.wrapper;

import com.netease.nim.uikit.common.activity.ToolBarOptions;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
public class NimToolBarOptions extends ToolBarOptions {
}
