/*
 * Shows a list of Area items, one row per item displaying its name. Rows are recycled through a
 * ViewHolder kept in each view's tag, and findAreaByName searches the same items list.
 */
package com.melmeria.nmp.area;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.dalvolia.core.adapter.BaseListAdapter;

public class NewsAreaAdapter extends BaseListAdapter<Area> {

    private LayoutInflater inflater;

    public NewsAreaAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its holder stored as the tag; a recycled row reads that tag
        // back, so the name view is looked up only once per row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_area, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Area area = items.get(position);
        viewHolder.name.setText(area.getName());
        return convertView;
    }

    /**
     * Scans items in order and returns the first area whose name equals the argument, or null when
     * none does, including for a null argument.
     */
    public Area findAreaByName(String name) {
        for (Area a : items) {
            if (a.getName().equals(name)) {
                return a;
            }
        }
        return null;
    }

    class ViewHolder {
        @Bind(R.id.name)
        TextView name;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
