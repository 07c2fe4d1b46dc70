/*
 * Holds one row's channel name text and selection image, filled by ButterKnife from their IDs.
 */
package com.melmeria.nmp.moments.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

class ChannelAdapter$ViewHolder {
    @Bind(value = {2131298739})
    TextView tvChannel;
    @Bind(value = {2131297769})
    ImageView ivSelect;

}
