package com.netease.nim.uikit.common.ui.popupmenu;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import java.util.List;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
/* A popup of the items' titles; a pick calls the listener with that item. */
public class NIMPopupMenu {
    public interface MenuItemClickListener {
        void onItemClick(PopupMenuItem item);
    }

    private final Context context;
    private final List<PopupMenuItem> items;
    private final MenuItemClickListener listener;
    private PopupMenu popup;

    public NIMPopupMenu(Context context, List<PopupMenuItem> items, MenuItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void notifyData() {
        if (popup == null) return;
        popup.getMenu().clear();
        for (int i = 0; i < items.size(); i++) popup.getMenu().add(0, i, i, items.get(i).getTitle());
    }

    public void show(View anchor) {
        popup = new PopupMenu(context, anchor);
        notifyData();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(android.view.MenuItem item) {
                listener.onItemClick(items.get(item.getItemId()));
                return true;
            }
        });
        popup.show();
    }
}
