/*
 * Shows Area2 entries as name rows and adds an underlined letter header only on the lowest
 * position for each first letter. getView finds that row by mapping a position to its section,
 * which is the char code of the entry's first letter, and then back to the first row with that
 * code. Items must therefore be grouped by letter for each header to sit at the top of its group.
 * Rows reuse their views through a ViewHolder kept in each view's tag.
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
import com.melmeria.nmp.area.Area2;
import com.dalvolia.core.adapter.BaseListAdapter;

import java.util.List;

/**
 * Alphabetical list of Area2 items with a letter header above the first item of each letter
 * group.
 */
public class MomentsAreaAdapter extends BaseListAdapter<Area2> implements SectionIndexer {
    private List<Area2> moments;
    private LayoutInflater inflater;

    public MomentsAreaAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        // The list the base adapter holds at construction; setItems replaces it, so lookups use items.
        moments = items;
    }

    @Override
    public Object[] getSections() {
        // No section array is offered; sections are the raw first-letter char codes used by the
        // two methods below.
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans the items in order for the first row whose letter matches. For example, section 66
        // ('B') on [Anhui, Beijing, Baotou] gives 1, and a letter no row has gives -1.
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (items.get(i).getFirstLetter().charAt(0) == section)
                return i;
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sidebar_infobar_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Area2 item = items.get(position);
        holder.name.setText(item.getName());
        // the letter header is shown only on the first item of its section
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.tvFirstLetter.setVisibility(View.VISIBLE);
            holder.tvFirstLetter.setText(item.getFirstLetter());
            holder.tvFirstLetter.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else {
            // A recycled view may still show the header from an earlier row, so the header has to
            // be hidden explicitly here.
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
