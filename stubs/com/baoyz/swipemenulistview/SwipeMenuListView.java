/* Stand-in for baoyz SwipeMenuListView (not served): the row menu opens on a long press instead of a swipe. */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;

public class SwipeMenuListView extends ListView {
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The menu takes the list's long-press listener, so calling setOnItemLongClickListener
        // later replaces it and the menu stops opening, unlike the library, where a swipe opens
        // the menu.
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return openMenu(view, position);
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    private boolean openMenu(View row, final int position) {
        if (menuCreator == null) return false;
        final SwipeMenu menu = new SwipeMenu(getContext());
        menuCreator.create(menu);
        PopupMenu popup = new PopupMenu(getContext(), row);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            // Only each item's title reaches the popup; the background, width, title size and
            // colour set on SwipeMenuItem are dropped, whereas the library draws them in the
            // swiped-open row.
            popup.getMenu().add(0, i, i, menu.getMenuItems().get(i).getTitle());
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return menuItemClickListener != null && menuItemClickListener.onMenuItemClick(position, menu, item.getItemId());
            }
        });
        popup.show();
        return true;
    }
}
