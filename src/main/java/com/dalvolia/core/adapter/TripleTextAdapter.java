/*
 * Shows each TripleTextItem as a row of left, middle and right text views. A row is inflated only
 * when no recycled view is passed in. Its three views are found once and stored in a holder set as
 * the view's tag, so reuse skips the lookups.
 */
package com.dalvolia.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.dalvolia.core.bean.TripleTextItem;

public class TripleTextAdapter extends BaseListAdapter<TripleTextItem> {
    /**
     * Points at the holder of the row bound most recently; each getView call overwrites it.
     */
    private ViewHolder holder;

    public TripleTextAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_triple_text_row, null);
            holder.textLeft = (TextView) convertView.findViewById(R.id.item_text_left);
            holder.textMiddle = (TextView) convertView.findViewById(R.id.item_text_middle);
            holder.textRight = (TextView) convertView.findViewById(R.id.item_text_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TripleTextItem item = items.get(position);
        holder.textLeft.setText(item.getTextLeft());
        holder.textMiddle.setText(item.getTextMiddle());
        holder.textRight.setText(item.getTextRight());
        return convertView;
    }

    class ViewHolder {
        public TextView textLeft;
        public TextView textMiddle;
        public TextView textRight;
    }
}
