package com.netease.nim.uikit.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
/* One list row: the adapter makes the holder, which builds the row view (tagged with the holder) and fills it per item. */
public abstract class TViewHolder {
    protected Context context;
    protected BaseAdapter adapter;
    protected View view;

    public View getView(Context context, BaseAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        view = inflate();
        view.setTag(this);
        return view;
    }

    protected abstract View inflate();

    public abstract void refresh(Object item);
}
