/*
 * Generic ListView adapter over a List that hands row reuse to ViewHolder. getView gets a holder
 * for the recycled or new row, passes it and the item to the subclass's convert, and returns the
 * holder's root view. Subclasses only supply convert and the layout id.
 */
package com.melmeria.nmp.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 主要针对convertView的使用和数据item的复用
 *
 * @see ViewHolder
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data;
    protected final int layoutId;

    public BaseListAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        LayoutInflater.from(context);
        this.data = data;
        this.layoutId = layoutId;
    }

    private ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(context, convertView, parent, layoutId, position);
    }

    @Override
    public int getCount() {
        // data is used as given, so it must be non-null.
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = getViewHolder(position, convertView, parent);
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    /**
     * 将数据项绑定到holder的控件上
     */
    public abstract void convert(ViewHolder holder, T item, int position);
}
