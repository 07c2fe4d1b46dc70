/*
 * Builds a sectioned list by appending a title string followed by that section's SkuPro rows, and
 * records each title's index in headerPositions. getView uses that index list to tell titles from
 * items. Titles are drawn as disabled rows with their own colors; items are shown by area name and
 * disabled when the area id is 0. clear resets both lists together so the recorded indexes stay in
 * step with rows.
 */
package com.melmeria.nmp.sku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmeria.nmp.sku.model.SkuPro;
import com.melmeria.nmp.R;

import java.util.ArrayList;
import java.util.List;

public class SkuProAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Object> rows;
    private Context context;
    private List<Integer> headerPositions = new ArrayList<>();
    /**
     * A single holder field is shared by all rows and reassigned on each getView call, so it only
     * describes the row currently being bound.
     */
    private ItemHolder holder;

    public SkuProAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        rows = new ArrayList<>();
    }

    public void addSection(String section, List<SkuPro> areas) {
        // The title's index is rows.size() before the title is appended. For example, a first
        // section of 3 items gives headers [0] and 4 rows; a second section then records index 4.
        if (headerPositions.size() == 0) {
            headerPositions.add(0);
        } else {
            headerPositions.add(rows.size());
        }
        rows.add(section);
        rows.addAll(areas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 0) {
            return 1;
        }
        // Type 0 is returned only when there are exactly two sections and the position comes
        // before the second title. With headers [0,4], positions 0 to 3 are type 0 and positions
        // from 4 on are type 1. With one or three sections, every row is type 1.
        if (headerPositions.size() == 2 && position < headerPositions.get(1)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 当前位置是否为分组标题
        boolean isRevenueType = false;
        for (int index = 0; index < headerPositions.size(); ++index) {
            if (headerPositions.get(index) == position) {
                isRevenueType = true;
                break;
            }
        }
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = inflater.inflate(2131427955, null);
            holder.label = (TextView) convertView.findViewById(2131298854);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // Titles are cast to String and items to SkuPro, so each index in headerPositions must
        // hold a title and every other index must hold a SkuPro.
        if (isRevenueType) {
            String revenue = (String) rows.get(position);
            holder.label.setText(revenue);
            holder.label.setTextColor(context.getResources().getColor(2131099692));
            convertView.setEnabled(false);
            convertView.setBackgroundColor(context.getResources().getColor(2131099830));
        } else {
            SkuPro aitem = (SkuPro) rows.get(position);
            holder.label.setText(aitem.getArea().getName());
            holder.label.setTextColor(context.getResources().getColor(2131099900));
            convertView.setEnabled(true);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            // The row is first enabled and then this check decides; an area with id 0 is drawn
            // like any other item but stays disabled.
            if (aitem.getArea().getId() == 0) {
                convertView.setEnabled(false);
            } else {
                convertView.setEnabled(true);
            }
        }

        return convertView;
    }

    public void clear() {
        this.rows.clear();
        this.headerPositions.clear();
        notifyDataSetChanged();
    }

    class ItemHolder {
        TextView label;
    }
}
