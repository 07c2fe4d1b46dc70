package com.netease.nim.uikit.common.ui.listview;

import android.widget.ListView;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
public class ListViewUtil {
    /* The holder (view tag) of the row for this adapter index, or null when the row is not on screen. */
    public static Object getViewHolderByIndex(ListView listView, int index) {
        int first = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
        int last = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
        if (index < first || index > last || listView.getChildAt(index - first) == null) return null;
        return listView.getChildAt(index - first).getTag();
    }
}
