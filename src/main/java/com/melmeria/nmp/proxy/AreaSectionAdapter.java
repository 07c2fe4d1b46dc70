/*
 * Flattens titled groups of Area objects into one scrolling list, placing each section title
 * string just before its areas and recording the title's index in sectionPositions. addSection and
 * clear change items and sectionPositions together, so the two lists stay in step. isEnabled and
 * getView both look up sectionPositions to tell header rows from area rows, and they cast every
 * other row to Area. Header rows and areas with id 0 cannot be selected.
 */
package com.melmeria.nmp.proxy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;

import java.util.ArrayList;
import java.util.List;

public class AreaSectionAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds String headers and Area rows in the order they were added, so a row's type is known
     * only by checking sectionPositions.
     */
    private List<Object> items;
    /**
     * Index in items of each header row. For example, addSection("A", three areas) followed by
     * addSection("B", two areas) gives [0, 4] and seven items.
     */
    private List<Integer> sectionPositions = new ArrayList<>();
    /**
     * Shared by every getView call and reassigned on each one, so it only refers to the row being
     * bound at that moment.
     */
    private ItemHolder holder;

    class ItemHolder {
        TextView titleText;
        TextView trailingView;
    }

    public AreaSectionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }

    /**
     * Records the header's index before appending, so the title lands at that index and its areas
     * follow it. With no sections yet, items is also empty after clear, so 0 matches items.size().
     */
    public void addSection(String text, List<Area> areas) {
        if(sectionPositions.size() == 0) {
            sectionPositions.add(0);
        } else {
            sectionPositions.add(items.size());
        }
        items.add(text);
        items.addAll(areas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the ListView call isEnabled for each row, which lets headers and
        // id-0 areas refuse clicks.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are checked first, because the cast on the next line would fail on their
        // String.
        if (sectionPositions.contains(position)) {
            return false;
        }
        return ((Area) items.get(position)).getId() != 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        boolean isSection = false;

        for (int i = 0; i < sectionPositions.size(); i++) {
            if (sectionPositions.get(i) == position) {
                isSection = true;
                break;
            }
        }

        // A recycled view may come from either kind of row, so both branches below reset the
        // colour, enabled state, background and trailing view.
        if (view == null) {
            holder = new ItemHolder();
            view = inflater.inflate(R.layout.melmeria_list_item_area_section, null);
            holder.titleText = (TextView) view.findViewById(R.id.list_item_area_section_text);
            holder.trailingView = (TextView) view.findViewById(R.id.list_item_area_section_trailing_view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }

        if (isSection) {
            String sectionText = (String) items.get(position);
            holder.titleText.setText(sectionText);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.orange5));
            view.setEnabled(false);
            view.setBackgroundColor(context.getResources().getColor(R.color.grey2));
            holder.trailingView.setVisibility(View.VISIBLE);
        } else {
            holder.trailingView.setVisibility(View.GONE);
            Area area = (Area) items.get(position);
            holder.titleText.setText(area.getName());
            holder.titleText.setTextColor(context.getResources().getColor(R.color.black));
            view.setEnabled(true);
            view.setBackgroundColor(context.getResources().getColor(R.color.white));
            if(area.getId() == 0) {
                // an area with id 0 is not selectable
                view.setEnabled(false);
            }
        }

        return view;
    }


    /**
     * Both lists are emptied together, so the next addSection starts again at index 0.
     */
    public void clear() {
        items.clear();
        sectionPositions.clear();
        notifyDataSetChanged();
    }
}
