/*
 * Adds insert, remove, count and lookup methods on top of the paging base adapter's items list.
 * Each insert or removal calls notifyDataSetChanged so an attached list redraws. Row views come
 * from a subclass's getView.
 */
package com.dalvolia.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class GenericListAdapter<T> extends com.galvovik.listview.PagingBaseAdapter<T> {
    protected Context mContext;
    protected LayoutInflater mInflater;

    public GenericListAdapter(Context c) {
        mContext = c;
        mInflater = LayoutInflater.from(c);
    }

    /**
     * Leaves mContext and mInflater null, so subclasses using this constructor cannot rely on
     * them.
     */
    public GenericListAdapter() {
    }

    public void addItem(T item) {
        // Inserts at index 0, so the newest item appears at the top.
        items.add(0, item);
        notifyDataSetChanged();
    }

    public void addItemToPosition(T item, int position) {
        items.add(position, item);
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int pos) {
        return items.get(pos);
    }

    public long getItemId(int pos) {
        return 0;
    }

    // Subclasses provide the row views.
    public View getView(int pos, View convertView, ViewGroup parent) {
        throw new NullPointerException();
    }

    public void removeItemAtPosition(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

}
