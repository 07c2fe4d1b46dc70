/*
 * Wraps one inflated list row. The row view carries its holder as a tag, so a recycled row returns
 * the same holder. Child views are looked up once and cached by id. The setter methods return the
 * holder so calls can be chained.
 */
package com.melmeria.nmp.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    private final SparseArray<View> views;
    private View convertView;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId,
                       int position) {
        this.views = new SparseArray<View>();
        convertView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        // setTag
        convertView.setTag(this);
    }

    /**
     * 拿到一个ViewHolder对象
     */
    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int position) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            // A recycled convertView must have been inflated by this class; a view with any other
            // tag fails the cast, and one with no tag throws on the next line.
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    public ViewHolder setText2(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * 通过viewId获取控件
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // On a miss the row is searched once and the result is cached. A view that is not found
        // stays null, so it is searched again on the next call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type throws ClassCastException at the
        // caller's assignment.
        return (T) view;
    }

    public ViewHolder setImageResource2(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 利用ImageLoader加载网络图片
     */
    public ViewHolder setImageUrl(int viewId, String url) {
        ImageView imageView = getView(viewId);
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(url, imageView);
        return this;
    }

}
