/*
 * Holds a typed item list for a RecyclerView and offers append, replace and bulk-append methods
 * that each trigger a full notifyDataSetChanged. Subclasses create and bind the
 * ItemClickViewHolder rows.
 */
package com.dalvolia.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.melmeria.nmp.recyclerview.ItemClickViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class GenericRecyclerAdapter<T> extends RecyclerView.Adapter<ItemClickViewHolder> {
    protected Context mContext;
    protected List<T> items;

    public GenericRecyclerAdapter(Context context) {
        super();
        this.mContext = context;
        LayoutInflater.from(mContext);
        items = new ArrayList<>();
    }

    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        // Clears and then copies, so the adapter keeps its own list and later changes to the
        // caller's list do not show up here.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        // An empty list skips the redraw; a null list throws on size().
        if (items.size() > 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    // Subclasses bind their own view holders.
    @Override
    public void onBindViewHolder(ItemClickViewHolder holder, int position) {
        throw new NullPointerException();
    }
}
