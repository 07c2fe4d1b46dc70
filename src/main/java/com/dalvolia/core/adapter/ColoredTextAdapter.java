/*
 * Shows each ColoredTextItem in a list as a row of two text views, reusing recycled rows through a
 * holder kept in the view's tag. The right-hand text takes the item's color when one is set.
 * Otherwise it falls back to the colors captured when the row was first inflated, so a recycled
 * row never keeps a previous item's color.
 */
package com.dalvolia.core.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.dalvolia.core.bean.ColoredTextItem;

public class ColoredTextAdapter extends BaseListAdapter {
    private ViewHolder holder;

    public ColoredTextAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_colored_text_row, null);
            holder.textLeft = (TextView) convertView.findViewById(R.id.item_text_left);
            holder.textRight = (TextView) convertView.findViewById(R.id.item_text_right);
            // Captured once per inflated row, before any item color is applied, so the fallback
            // branch can restore the layout's own colors.
            holder.defaultRightColors = holder.textRight.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ColoredTextItem item = (ColoredTextItem) items.get(position);
        holder.textLeft.setText(item.getTextLeft());
        holder.textRight.setText(item.getTextRight());
        // A color of 0 means none was set, so the row's default text color is used.
        if (item.getColor() != 0) {
            holder.textRight.setTextColor(item.getColor());
        } else {
            holder.textRight.setTextColor(holder.defaultRightColors);
        }
        return convertView;
    }

    class ViewHolder {
        public TextView textLeft;
        public TextView textRight;
        public ColorStateList defaultRightColors;
    }
}
