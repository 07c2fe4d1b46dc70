/*
 * Shows the values of an integer-keyed map as a list of single text rows, inflating one
 * activity_map_item layout per row. Positions are used directly as map keys, so the map needs keys
 * 0 to size-1 with String values. clearItems empties the caller's own map and then asks the list
 * to refresh.
 */
package com.melmeria.nmp.tender.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmeria.nmp.R;

import java.util.Map;

public class MapAdapter extends BaseAdapter {

    Map<Integer, Object> items;

    private Context context;

    private LayoutInflater inflater;

    public MapAdapter(Context context, Map<Integer, Object> items) {
        this.items = items;

        this.context = context;
    }

    public void clearItems() {
        items.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Looks up by key, not by order: position 2 returns the value stored under key 2, or null
        // if that key is absent.
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.activity_map_item, null);

        TextView rel_Name = (TextView) view.findViewById(R.id.rel_Name);
        rel_Name.setText((String) items.get(i));

        return view;
    }
}
