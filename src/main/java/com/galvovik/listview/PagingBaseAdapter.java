/*
 * Keeps the rows of a paged list in one list that grows as each page arrives; subclasses supply
 * the view methods and read items.
 */
package com.galvovik.listview;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a PagingListView: each finished page is appended to items.
 */
public abstract class PagingBaseAdapter<T> extends BaseAdapter {

    protected List<T> items;

    public PagingBaseAdapter() {
        this.items = new ArrayList<T>();
    }

    public PagingBaseAdapter(List<T> items) {
        // The given list is used as is, so appended pages also land in the caller's list.
        this.items = items;
    }

    public void addMoreItems(List<T> newItems) {
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void removeAllItems() {
        this.items.clear();
        notifyDataSetChanged();
    }
}
