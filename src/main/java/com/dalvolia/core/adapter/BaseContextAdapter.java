package com.dalvolia.core.adapter;

import android.content.Context;

/**
 * A BaseListAdapter made from a Context; subclasses write getView with mInflater and items.
 */
public abstract class BaseContextAdapter<T> extends BaseListAdapter<T> {
    public BaseContextAdapter(Context context) {
        super(context);
    }
}
