/*
 * Shows a list of Channel items as named chips whose style follows each item's select flag. The
 * flag lives on the Channel objects themselves, so code that changes it must call
 * notifyDataSetChanged for getView to restyle the chips. clearAndGetSelected gathers the flagged
 * items, clears their flags and redraws.
 */
package com.melmeria.nmp.moments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.channel.bean.Channel;

import java.util.ArrayList;
import java.util.List;

public class SelectableItemAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<Channel> items;
    /**
     * Reused by every clearAndGetSelected call, so a list a caller received earlier is emptied and
     * refilled by the next call.
     */
    private ArrayList<Channel> selectedItems;

    public SelectableItemAdapter( Context context,List<Channel> items ) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.selectedItems = new ArrayList<>();
    }

    /**
     * Collects the items whose flag is set into selectedItems, resets their flag and redraws. It
     * returns the same list instance, not a copy.
     */
    public List<Channel> clearAndGetSelected(){
        // Cleared first, so earlier results do not pile up across calls.
        selectedItems.clear();
        for (Channel item : items) {
            if (item.isSelect()) {
                selectedItems.add(item);
            }
        }
        // Only the collected items are reset; every other item already has a false flag.
        for (Channel item : selectedItems) {
            item.setIsSelect(false);
        }
        notifyDataSetChanged();
        return this.selectedItems;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem( int position ) {
        return items.get(position);
    }

    @Override
    public long getItemId( int position ) {
        return position;
    }
    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        ItemHolder holder;
        // A new chip is inflated and its name view is looked up once; a recycled chip reuses the
        // holder from its tag.
        if( convertView == null ) {
            convertView = inflater.inflate(R.layout.editor_item, null);
            holder = new ItemHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        }
        else
            holder = (ItemHolder) convertView.getTag();

        Channel item = this.items.get(position);
        holder.nameView.setText(item.getName());

        //设置Item被选中样式
        if (item.isSelect()) {
            // Each branch sets both the background and the text color, so a recycled view never
            // keeps the other state's style.
            holder.nameView.setBackgroundResource(R.drawable.bg_button_kind_select);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.nameView.setBackgroundResource(R.drawable.bg_button_kind);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.lightGrey));
        }

        return convertView;
    }

    /**
     * Caches the name view of one chip.
     */
    private static class ItemHolder {
        private TextView nameView;
    }
}
