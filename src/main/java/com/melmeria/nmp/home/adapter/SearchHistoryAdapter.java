/*
 * Lists saved search terms kept in the search_history preferences as one comma-separated string.
 * The constructor calls loadHistory for a search type, which picks the preference key, splits the
 * stored text into HomeSearch items and makes them the displayed list. getView shows each item's
 * content in a single TextView, reusing row views through a tag holder. clear empties only the
 * list held in memory and leaves the stored preferences as they are.
 */
package com.melmeria.nmp.home.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmeria.nmp.home.model.HomeSearch;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

    private Context context;

    private List<HomeSearch> displayList;

    private ArrayList<HomeSearch> history;

    private String historyText;

    public SearchHistoryAdapter(Context context, String searchType) {
        this.context = context;
        loadHistory(searchType);
        displayList = history;
    }

    /**
     * The types sku, data, purchase and data_magic all read search_data_magic, while hir and
     * search_company each have their own key.
     */
    public void loadHistory(String searchType) {

        SharedPreferences preferences = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
        // 多数搜索类型共用 search_data_magic 记录
        if ("sku".equals(searchType)) {
            historyText = preferences.getString("search_data_magic", "");
        } else if ("data".equals(searchType)) {
            historyText = preferences.getString("search_data_magic", "");
        } else if ("purchase".equals(searchType)) {
            historyText = preferences.getString("search_data_magic", "");
        } else if ("hir".equals(searchType)) {
            historyText = preferences.getString("search_hir", "");
        } else if ("search_company".equals(searchType)) {
            historyText = preferences.getString("search_company", "");
        } else if ("data_magic".equals(searchType)) {
            historyText = preferences.getString("search_data_magic", "");
        }

        // Splitting drops trailing empty pieces, so "a,b," gives two terms.
        String[] array = historyText.split(",");
        history = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            history.add(new HomeSearch().setContent(array[i]));
        }
        displayList = history;
        // Splitting an empty string yields one empty element, which this removes, so no stored
        // history gives an empty list; only the first element is checked, so ",a" leaves just a.
        if ("".equals(displayList.get(0).getContent())) {
            displayList.remove(0);
        }
    }

    @Override
    public int getCount() {
        return displayList == null ? 0 : displayList.size();
    }

    @Override
    public Object getItem(int position) {
        // With no list, an Integer 0 is returned in place of a HomeSearch.
        return displayList == null ? Integer.valueOf(0) : displayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder holder = null;
        // The holder is created once per inflated row and kept as its tag, so recycled rows reuse
        // the looked-up TextView.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131427616, null);
            holder = new SearchViewHolder();
            holder.text = (TextView) convertView.findViewById(2131296649);
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }
        HomeSearch search = displayList.get(position);
        holder.text.setText(search.getContent());
        return convertView;
    }

    public void clear() {
        // Clears the same list object that history refers to, since loadHistory makes both fields
        // point to it.
        displayList.clear();
    }

    private class SearchViewHolder {
        private TextView text;
    }
}
