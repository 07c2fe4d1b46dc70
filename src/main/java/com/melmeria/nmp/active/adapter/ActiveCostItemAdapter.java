/*
 * Lists ActiveActor price options as text rows and reports which positions count as selected to an
 * ItemFilter consumer. Items arrive only through addItems, which appends and redraws.
 * setSelectedPositions swaps in the caller's list and redraws. accept answers per position from
 * that list, and when exactly one item is loaded it also returns true once on its own.
 */
package com.melmeria.nmp.active.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.active.activity.ActiveJoinActivity;
import com.melmeria.nmp.active.model.ActiveActor;
import com.melmeria.nmp.mix.ItemFilter;

import java.util.ArrayList;
import java.util.List;

public class ActiveCostItemAdapter extends BaseAdapter implements ItemFilter {

    private List<ActiveActor> items = new ArrayList<>();
    private Context context;
    private List<Integer> selectedPositions = new ArrayList<>();
    private ActiveJoinActivity.TicketListener joinCallback;
    /**
     * Starts true and is cleared by the first accept call that takes the single-item default;
     * nothing sets it back.
     */
    private boolean autoSelectPending = true;

    public ActiveCostItemAdapter(Context context){
        this.context = context;
        this.items = items;
        this.joinCallback = joinCallback;
    }

    /**
     * Example: with one item and no selections, the first accept(0) returns true and a second call
     * returns false. A position found in selectedPositions returns true before the flag is
     * touched.
     */
    @Override
    public boolean accept(int position) {
        if (selectedPositions != null && selectedPositions.size() > 0) {
            for (Integer sp : selectedPositions) {
                if (position == sp) {
                    return true;
                }
            }
        }
        // a single item is selected once by default
        if (items.size() == 1 && autoSelectPending) {
            autoSelectPending = false;
            return true;
        }
        return false;
    }

    public void setSelectedPositions(List<Integer> selectedPositions) {
        // Keeps the caller's list object, so later changes to it affect accept; null is allowed
        // because accept checks for it.
        this.selectedPositions = selectedPositions;
        this.notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_active_cost_item, null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActiveActor item = items.get(position);
        // Shows the name, the absolute integer part of the price and 元, so prices of 30 and -30
        // both render as 30. The ActiveActor is kept as the TextView's tag.
        holder.tv.setText(item.getName() + Math.abs(item.getPrice().intValue()) + "元");
        holder.tv.setTag(item);
        return convertView;
    }

    /**
     * Appends to the items already held, so passing the same entries twice lists them twice.
     */
    public void addItems(List<ActiveActor> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    class ViewHolder {

        @Bind(R.id.tv)
        TextView tv;

        public ViewHolder(View convertView) {
            ButterKnife.bind(this,convertView);
        }
    }
}
