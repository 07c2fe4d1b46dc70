/*
 * Offers a name-substring filter over a source list of Area entries and shows the matching names
 * as checked-text rows. setNewsList sets the source, and each filter run builds its result from
 * that source. The result goes to setItems, which changes what getView reads from items. A null or
 * empty query shows the whole source.
 */
package com.melmeria.nmp.area.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.Filter;
import android.widget.Filterable;

import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;
import com.dalvolia.core.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsSearchAdapter extends BaseListAdapter<Area> implements Filterable {

    /**
     * This is the source for filtering, not the shown rows; it starts empty, so a filter run
     * before setNewsList yields no rows.
     */
    private List<Area> newsList = new ArrayList<>();

    private ItemHolder holder;

    public NewsSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence filterString) {
                FilterResults results = new FilterResults();
                if (filterString == null || filterString.length() == 0) {
                    // No filter implemented we return all the list
                    results.count = newsList.size();
                    results.values = newsList;
                } else {
                    List<Area> filtered = new ArrayList<>();
                    for (Area area : newsList) {
                        // contains is a case-sensitive substring match: the query "jing" keeps
                        // "Beijing" but not "JINGZHOU".
                        if (area.getName().contains(filterString)) {
                            filtered.add(area);
                        }
                    }
                    results.count = filtered.size();
                    results.values = filtered;
                }
                return results;

            }

            @Override
            protected void publishResults(CharSequence s, FilterResults filterResults) {
                // Android calls this on the UI thread after performFiltering has run on a worker
                // thread, so the shown items change only here.
                setItems((List<Area>) filterResults.values);
            }
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = mInflater.inflate(R.layout.word_choice_item, null);
            holder.label = (CheckedTextView) convertView.findViewById(R.id.choice_item_label);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        Area item = items.get(position);
        holder.label.setText(item.getName());
        return convertView;
    }

    class ItemHolder {
        CheckedTextView label;
    }

    /**
     * Only replaces the filter source; the shown items stay as they are until a filter runs again.
     */
    public void setNewsList(List<Area> newsList) {
        this.newsList = newsList;
    }
}
