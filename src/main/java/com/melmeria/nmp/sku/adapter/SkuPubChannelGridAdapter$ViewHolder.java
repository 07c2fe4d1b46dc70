/*
 * Holds the single CheckedTextView that the matching view binder assigns from a bound view.
 */
package com.melmeria.nmp.sku.adapter;

import android.widget.CheckedTextView;

import butterknife.Bind;

import com.melmeria.nmp.R;

class SkuPubChannelGridAdapter$ViewHolder {
    @Bind(R.id.checkedTextView)
    CheckedTextView checkedTextView;
}
