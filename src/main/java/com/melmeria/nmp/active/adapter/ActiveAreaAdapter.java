/*
 * Binds Area items into a grid, one name cell each, and shows selection by background and text
 * colour. Entry 0 ignores its name and shows a fixed label chosen by the type string: the city
 * type labels it as the whole province, and the province type labels it as the whole country.
 */
package com.melmeria.nmp.active.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;
import com.dalvolia.core.adapter.BaseListAdapter;

public class ActiveAreaAdapter extends BaseListAdapter {

    /**
     * Either "city" or "pro" as passed by the activity; any other value leaves entry 0's text as
     * the inflated or recycled cell had it.
     */
    private String areaType;

    public ActiveAreaAdapter(Context context, String areaType) {
        super(context);
        this.areaType = areaType;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not area ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new cell is inflated only when no recycled view is offered; the holder is kept in the
        // tag so later binds skip the view lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_active_area_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Area area = (Area) items.get(position);
        // the first item is the "whole province" / "whole country" entry
        if (position == 0) {
            if ("city".equals(areaType)) {
                holder.name.setText("全省");
            } else if ("pro".equals(areaType)) {
                holder.name.setText("全国");
            }
        } else {
            holder.name.setText(area.getName());
        }
        // Both branches set the background and the text colour, so a recycled cell never keeps a
        // previous item's look.
        if (area.isSelect()) {
            holder.name.setBackgroundResource(R.drawable.border_solid_vertical_blue_round);
            holder.name.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.name.setBackgroundResource(R.drawable.border_solid_vertical_grey);
            holder.name.setTextColor(context.getResources().getColor(R.color.text_color_title));
        }
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.name)
        TextView name;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
