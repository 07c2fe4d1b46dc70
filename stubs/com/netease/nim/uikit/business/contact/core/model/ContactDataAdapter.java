/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
package com.netease.nim.uikit.business.contact.core.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.LabelItem;
import com.netease.nim.uikit.business.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.business.contact.core.viewholder.AbsContactViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/* A ListView adapter: the non-data items, then the provider's items under their group's label. */
public class ContactDataAdapter extends BaseAdapter {
    private final Context context;
    private final ContactGroupStrategy groupStrategy;
    private final ContactDataProvider dataProvider;
    private final Map<Integer, Class<? extends AbsContactViewHolder<? extends AbsContactItem>>> viewHolders = new LinkedHashMap<Integer, Class<? extends AbsContactViewHolder<? extends AbsContactItem>>>();
    private final List<AbsContactItem> items = new ArrayList<AbsContactItem>();

    public ContactDataAdapter(Context context, ContactGroupStrategy groupStrategy, ContactDataProvider dataProvider) {
        this.context = context;
        this.groupStrategy = groupStrategy;
        this.dataProvider = dataProvider;
    }

    protected List<AbsContactItem> onNonDataItems() {
        return null;
    }

    protected void onPreReady() {
    }

    protected void onPostLoad(boolean empty, String queryText, boolean all) {
    }

    public void addViewHolder(int itemType, Class<? extends AbsContactViewHolder<? extends AbsContactItem>> viewHolder) {
        viewHolders.put(itemType, viewHolder);
    }

    /**
     * This stub builds the whole list synchronously on the calling thread, unlike the kit's
     * adapter, which loads its data in a background task before it notifies the list.
     */
    public void load(boolean reload) {
        onPreReady();
        items.clear();
        List<AbsContactItem> nonData = onNonDataItems();
        if (nonData != null) items.addAll(nonData);
        Map<String, List<AbsContactItem>> groups = new LinkedHashMap<String, List<AbsContactItem>>();
        for (AbsContactItem item : dataProvider.provide()) {
            String group = groupStrategy == null ? null : groupStrategy.belongs(item);
            List<AbsContactItem> list = groups.get(group);
            if (list == null) {
                list = new ArrayList<AbsContactItem>();
                groups.put(group, list);
            }
            list.add(item);
        }
        int count = 0;
        for (Map.Entry<String, List<AbsContactItem>> group : groups.entrySet()) {
            String title = group.getKey() == null ? null : groupStrategy.getTitle(group.getKey());
            if (title != null && title.length() > 0) items.add(new LabelItem(title));
            items.addAll(group.getValue());
            count += group.getValue().size();
        }
        notifyDataSetChanged();
        onPostLoad(count == 0, null, true);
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
        return Math.max(1, viewHolders.size());
    }

    @Override
    public int getItemViewType(int position) {
        int index = new ArrayList<Integer>(viewHolders.keySet()).indexOf(items.get(position).getItemType());
        return Math.max(0, index);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsContactItem item = items.get(position);
        AbsContactViewHolder holder;
        View view = convertView;
        if (view == null) {
            try {
                holder = viewHolders.get(item.getItemType()).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("no view holder for item type " + item.getItemType(), e);
            }
            view = holder.inflate(LayoutInflater.from(context));
            view.setTag(holder);
        } else {
            holder = (AbsContactViewHolder) view.getTag();
        }
        holder.refresh(this, position, item);
        return view;
    }
}
