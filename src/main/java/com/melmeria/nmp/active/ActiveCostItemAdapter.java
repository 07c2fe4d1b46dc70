/*
 * Lists cost items as rows of a BaseAdapter and reports which positions count as selected.
 * addItems appends items and clearItems empties the list, and each change calls
 * notifyDataSetChanged so the list redraws. getView reuses recycled rows through the ViewHolder
 * kept in each row's tag. isSelected combines the list given to setSelectedPositions with a rule
 * that treats a lone item as selected.
 */
package com.melmeria.nmp.active;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.mix.Selectable;

import java.util.ArrayList;
import java.util.List;

public class ActiveCostItemAdapter extends BaseAdapter implements Selectable {
    private Context context;
    private List<CostItem> items = new ArrayList<>();
    private int selectedIconRes,unselectedIconRes;
    /**
     * Positions that isSelected reports as selected. This may be set to null, in which case only
     * the lone-item rule can report a selection.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    /**
     * Cleared by a non-null setSelectedPositions, so a lone item reads as selected until an
     * explicit selection is set. clearItems re-arms it.
     */
    private boolean autoSelectPending = true;
    private ActiveJoinActivity.CostSelectListener joinListener;

    public ActiveCostItemAdapter(Context c){
        context = c;
        this.items = items;
        this.joinListener = joinListener;
        selectedIconRes = R.drawable.cost_is_select;
        unselectedIconRes = R.drawable.cost_no_select;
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
        // The id is the position itself, so ids shift whenever items are added or cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered. The holder is stored in the
        // row's tag so later calls skip the view lookup.
        if (convertView == null){
            // Inflating with a null parent means no parent applies the layout params of the row's
            // XML root.
            convertView = LayoutInflater.from(context).inflate
                    (R.layout.include_active_join_cost, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        CostItem item = items.get(position);
        // The label is the name, then the price's integer part made positive, then the yuan sign.
        // For example, an item named Ticket priced -12.5 shows as Ticket12元.
        holder.tv.setText(item.getName() + Math.abs(item.getPrice().intValue()) + "元");
        // The CostItem is also stored on the TextView's tag, so code that holds only the view can
        // reach its item.
        holder.tv.setTag(item);
        return convertView;
    }


    public void addItems(List<CostItem> costItems){
        // New items go after the existing ones, so positions already in selectedPositions still
        // point at the same indices.
        items.addAll(costItems);
        notifyDataSetChanged();
    }

    public void setSelectedPositions(List<Integer> list) {
        // The list is kept by reference rather than copied, so later changes made by the caller
        // show through.
        selectedPositions = list;
        if (list != null) autoSelectPending = false;
        notifyDataSetChanged();
    }

    @Override
    public boolean isSelected(int position) {
        // A position found in selectedPositions returns true at once. For example, with [0, 2],
        // positions 0 and 2 return true, and position 1 falls through to the lone-item rule.
        if (selectedPositions !=null && selectedPositions.size() > 0 ){
            for (Integer i:selectedPositions){
                if (position == i){
                    return true;
                }
            }
        }
        // a single cost item is reported as selected until a selection is set
        if (items.size() == 1 && autoSelectPending){
            // Once a selection is set, even position 0 reports unselected unless it is in
            // selectedPositions.
            return true;
        }
        return false;
    }
    class ViewHolder{

        @Bind(R.id.tv)
        TextView tv;
        public ViewHolder (View v){
            ButterKnife.bind(this,v);
        }
    }

    public void clearItems() {
        // selectedPositions is left as it was, so old positions still apply to the items added
        // next.
        items.clear();
        autoSelectPending = true;
        notifyDataSetChanged();
    }
}
