/*
 * Holds the three image views of one ActivePicAdapter row, filled by its ViewBinder.
 */
package com.melmeria.nmp.active.adapter;

import android.widget.ImageView;

import butterknife.Bind;

class ActivePicAdapter$ViewHolder {
    @Bind(2131297769)
    ImageView ivSelect;
    @Bind(2131297715)
    ImageView ivClose;
    @Bind(2131297776)
    ImageView ivState;
}
