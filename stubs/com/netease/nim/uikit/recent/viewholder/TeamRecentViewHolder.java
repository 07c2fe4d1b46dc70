package com.netease.nim.uikit.recent.viewholder;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
/* A team conversation row (the row's name is the team's name). */
public class TeamRecentViewHolder extends RecentViewHolder {
}
