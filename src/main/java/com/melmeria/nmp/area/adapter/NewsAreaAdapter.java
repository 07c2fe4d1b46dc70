/*
 * Lists Area entries by name with an underlined first-letter header on the first row of each
 * letter, and lets callers look an entry up by name. Sections are first-letter char codes: getView
 * maps a position to its code, then back to the lowest position with that code, and shows the
 * header only when the two match. Views are recycled through a ViewHolder kept in each view's tag.
 */
package com.melmeria.nmp.area.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;
import com.dalvolia.core.adapter.BaseListAdapter;

import java.util.List;

public class NewsAreaAdapter extends BaseListAdapter<Area> implements SectionIndexer {
    private List<Area> newsItems;
    private LayoutInflater inflater;

    public NewsAreaAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        // The list the base adapter holds at construction; setItems replaces it, so lookups use items.
        newsItems = items;
    }

    /**
     * Does an exact, case-sensitive scan of the current items and returns the first match, or null
     * if there is none. For example, "Beijing" does not find "beijing".
     */
    public Area findByName(String name) {
        for (Area area : items) {
            if (area.getName().equals(name)) {
                return area;
            }
        }
        return null;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns -1 when no item starts with the section's char. Each call costs one pass over
        // the items, and getView makes one call per row.
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (items.get(i).getFirstLetter().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return items.get(position).getFirstLetter().charAt(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated only when none is offered for reuse; otherwise the holder tagged
        // on that view is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sidebar_infobar_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Area item = items.get(position);
        holder.name.setText(item.getName());
        // the letter header is shown only on the first item of its section
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.tvFirstLetter.setVisibility(View.VISIBLE);
            holder.tvFirstLetter.setText(item.getFirstLetter());
            holder.tvFirstLetter.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else {
            holder.tvFirstLetter.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.tv_first_letter)
        TextView tvFirstLetter;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
