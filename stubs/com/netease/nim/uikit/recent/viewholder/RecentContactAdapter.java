/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
package com.netease.nim.uikit.recent.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.common.adapter.TAdapterDelegate;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/* The recent conversations of a ListView, one row holder per item as the delegate says. */
public class RecentContactAdapter extends BaseAdapter {
    private final Context context;
    private final List<RecentContact> items;
    private final TAdapterDelegate delegate;
    private final List<Class<?>> viewTypes = new ArrayList<Class<?>>();
    private RecentContactsCallback callback;

    public RecentContactAdapter(Context context, List<RecentContact> items, TAdapterDelegate delegate) {
        this.context = context;
        this.items = items;
        this.delegate = delegate;
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    public RecentContactsCallback getCallback() {
        return callback;
    }

    /* The kit stops loading avatars while the list flings; the stand-in shows no avatars. */
    public void onMutable(boolean mutable) {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return delegate.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> type = delegate.viewHolderAtPosition(position);
        if (!viewTypes.contains(type)) viewTypes.add(type);
        return viewTypes.indexOf(type);
    }

    @Override
    public boolean isEnabled(int position) {
        return delegate.enabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            try {
                convertView = delegate.viewHolderAtPosition(position).newInstance().getView(context, this);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        ((TViewHolder) convertView.getTag()).refresh(items.get(position));
        return convertView;
    }
}
