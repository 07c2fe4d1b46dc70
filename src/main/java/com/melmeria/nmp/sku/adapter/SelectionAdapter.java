/*
 * Renders a position-keyed map of mixed row objects as a choice list with optional extra text per
 * row; the objects are plain strings, JobPosition and Area values. Single choice comes from
 * setSelection, which stores one position and a flag, and a row shows its check only when both
 * agree. Area rows marked as checkboxes show their own isSelect state instead. getSelectedItems
 * scans the same map to collect the checked Area rows.
 */
package com.melmeria.nmp.sku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.filter.JobPosition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectionAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int selectedPosition = -1;
    private boolean hasSelection;
    private Context context;
    /**
     * Rows are looked up with keys 0 to size()-1, so a map whose keys skip a number yields null
     * for that row; such a row gets no text.
     */
    Map<Integer, Object> items;
    private Map<Integer, String> extraTexts = new HashMap<>();
    private boolean showExtras = false;
    private List<Area> selectedItems = new ArrayList<>();

    public SelectionAdapter(Context context, Map<Integer, Object> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public SelectionAdapter(Context context, Map<Integer, Object> items, boolean showExtras) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.showExtras = showExtras;
        this.context = context;
    }

    /**
     * Calling this with hasSelection false hides the check on every single-choice row but keeps
     * the stored position.
     */
    public void setSelection(int selectedPosition, boolean hasSelection) {
        this.selectedPosition = selectedPosition;
        this.hasSelection = hasSelection;
        notifyDataSetChanged();
    }

    /**
     * Empties the caller's own map, since the adapter holds it by reference.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(2131427919, null);
        TextView tvText = (TextView) convertView.findViewById(R.id.tvText);
        ImageView ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
        ImageView ivArrow = (ImageView) convertView.findViewById(R.id.ivArrow);
        TextView tvExText = (TextView) convertView.findViewById(R.id.tvExtra);

        if (items.get(position) instanceof String) {
            tvText.setText((String) items.get(position));
            if (selectedPosition == position && hasSelection) {
                ivCheck.setVisibility(View.VISIBLE);
                tvText.setTextColor(context.getResources().getColor(2131099695));
            } else {
                ivCheck.setVisibility(View.GONE);
                tvText.setTextColor(context.getResources().getColor(2131099887));
            }
        } else if (items.get(position) instanceof JobPosition) {
            // JobPosition rows only get their text; the check icon and the text color keep their
            // layout defaults.
            tvText.setText(((JobPosition) items.get((position))).getValue());
        } else if (items.get(position) instanceof Area) {
            tvText.setText(((Area) items.get(position)).getName());
            // Checkbox areas follow their own isSelect flag, so several can be checked at once.
            // Other areas follow the single selectedPosition.
            if (((Area) items.get(position)).isCheckbox()) {
                if (((Area) items.get(position)).isSelect()) {
                    ivCheck.setVisibility(View.VISIBLE);
                    tvText.setTextColor(context.getResources().getColor(2131099695));
                } else {
                    ivCheck.setVisibility(View.GONE);
                    tvText.setTextColor(context.getResources().getColor(2131099887));
                }
            } else {
                if (selectedPosition == position && hasSelection) {
                    ivCheck.setVisibility(View.VISIBLE);
                    tvText.setTextColor(context.getResources().getColor(2131099695));
                } else {
                    ivCheck.setVisibility(View.GONE);
                    tvText.setTextColor(context.getResources().getColor(2131099887));
                }
            }

        }

        if (showExtras) {
            ivArrow.setVisibility(View.VISIBLE);
            if (!extraTexts.isEmpty()) {
                // Only keys 0 to extraTexts.size()-1 are tried, and the text for the key equal to
                // position is applied. With three entries, rows 0 to 2 get extra text and later
                // rows stay as inflated.
                for (int i = 0; i < extraTexts.size(); i++) {
                    if (position == i) {
                        tvExText.setText(extraTexts.get(i));
                        tvExText.setVisibility(View.VISIBLE);
                    }
                }
            }


        }


        return convertView;
    }

    /**
     * Replaces the whole map rather than merging into it. The texts only appear when the adapter
     * was built with showExtras true.
     */
    public void setExtraTexts(Map<Integer, String> map) {
        this.extraTexts = map;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the same list instance and returns it on each call, so a list kept from an earlier
     * call changes when this runs again.
     */
    public List<Area> getSelectedItems() {
        selectedItems.clear();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof Area) {
                if (((Area) items.get(i)).isSelect()) {
                    selectedItems.add((Area) items.get(i));
                }
            }
        }
        return selectedItems;
    }
}
