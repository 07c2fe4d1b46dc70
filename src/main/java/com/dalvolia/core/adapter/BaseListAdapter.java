/*
 * Keeps a list adapter's rows in one mutable list. Each change method edits that list and then
 * calls notifyDataSetChanged so the attached view redraws, and getCount, getItem and getItemId
 * read from the same list.
 */
package com.dalvolia.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter holding its rows in items; subclasses write getView with mInflater.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    /**
     * Holds the same Context as context. The inflater below is created only when that context is
     * non-null.
     */
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> items = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
        this.mContext = context;
        if (context != null) {
            this.mInflater = LayoutInflater.from(context);
        }
    }

    /**
     * The list given becomes the adapter's list.
     */
    public void setItems(List<T> items) {
        // The adapter keeps the caller's list itself, not a copy, so later addItems,
        // removeAllItems and removeItemAtPosition change the caller's list too.
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<T> newItems) {
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void removeAllItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void removeItemAtPosition(int position) {
        this.items.remove(position);
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // A null list passed to setItems counts as zero rows here.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so the ids of later rows shift when a row is removed.
        return position;
    }
}
