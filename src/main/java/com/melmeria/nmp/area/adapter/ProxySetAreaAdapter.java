/*
 * Binds each Area to a stock multiple-choice row, showing its name and using its select flag as
 * the check mark.
 */
package com.melmeria.nmp.area.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.melmeria.nmp.area.Area;
import com.dalvolia.core.adapter.BaseListAdapter;

/**
 * Rows of the areas offered in the agent application dialog: the area name, checked while the
 * area is selected.
 */
public class ProxySetAreaAdapter extends BaseListAdapter<Area> {

    private final String level;

    public ProxySetAreaAdapter(Context context, String level) {
        super(context);
        this.level = level;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: the layout is inflated only for a new row, but text and check state
        // are set every time so a reused row shows the current area.
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        Area area = getItem(position);
        CheckedTextView textView = (CheckedTextView) convertView.findViewById(android.R.id.text1);
        textView.setText(area.getName());
        textView.setChecked(area.isSelect());
        return convertView;
    }
}
