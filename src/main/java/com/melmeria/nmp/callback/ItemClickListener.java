/*
 * Callback interface passing a clicked view and its bound data item.
 */
package com.melmeria.nmp.callback;

import android.view.View;

public interface ItemClickListener<T> {
    void onItemClick(View v, T data);
}
