package com.netease.nim.uikit.recent.viewholder;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
/* A one-to-one conversation row. */
public class CommonRecentViewHolder extends RecentViewHolder {
}
