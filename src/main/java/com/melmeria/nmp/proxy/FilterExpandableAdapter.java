/*
 * Builds an expandable filter list. Each group header shows an enum's text and expands to a single
 * child row holding a grid of that group's options, taken from childItems by group position. The
 * inner FilterGridAdapter draws each option and reads the shared selectedItems map to decide which
 * cell looks checked. Taps in the grid write back to selectedItems with one entry per group, which
 * callers read through getSelectedItems. Group positions 0, 1 and 2 are cast to
 * DrugCategoryFilter, OptionItem and HospitalAgentType, and selectLimit greys out some group 2
 * options.
 */
package com.melmeria.nmp.proxy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.TextView;

import com.melmeria.nmp.RequestCodes;
import com.melmeria.nmp.u.bean.OptionItem;
import com.melmeria.nmp.filter.DrugCategoryFilter;
import com.melmeria.nmp.filter.HospitalAgentType;
import com.melmeria.nmp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterExpandableAdapter extends BaseExpandableListAdapter{

    private Context context;
    private LayoutInflater inflater;
    /**
     * Maps group position to the chosen option's key or id; a missing entry means nothing is
     * chosen in that group. getSelectedItems returns this same map, so callers see and can change
     * the live state.
     */
    private HashMap<Integer,Integer> selectedItems = new HashMap<>();
    private HashMap<Integer,Boolean> leftDisabled = new HashMap<>();
    private HashMap<Integer,Boolean> rightDisabled = new HashMap<>();
    /**
     * Group headers in display order; each enum's index is the group position used as the key into
     * childItems and selectedItems.
     */
    public List<Enum> groups;
    /**
     * Options per group, keyed by group position. Every shown group needs an entry here, or the
     * grid fails when it reads the list's size.
     */
    private HashMap<Integer, ArrayList<Object>> childItems;
    /**
     * Compared against 1 and 2 to grey out group 2 options whose key equals
     * RequestCodes.RESULT_CODE_4 or RESULT_CODE_5.
     */
    private Integer selectLimit;

    public FilterExpandableAdapter(Context context, List<Enum>  groups, HashMap<Integer,ArrayList<Object>>  childItems, Integer selectLimit) {
        this.context = context;
        this.groups = groups;
        this.childItems = childItems;
        this.inflater = LayoutInflater.from(context);
        // A null limit becomes 1, so by default neither RESULT_CODE_4 (needs more than 1) nor
        // RESULT_CODE_5 (needs more than 2) is disabled.
        this.selectLimit = selectLimit==null? 1:selectLimit;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has one child row holding the whole grid, so getChild with child 0 yields
        // only the group's first option.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder;
        if (convertView == null){
            groupHolder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.filter_item_group,null);
            groupHolder.titleView = (TextView)convertView.findViewById(R.id.title);
            convertView.setTag(groupHolder);
        }else{
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        // Header text is the enum's toString, so any display name has to come from the enum
        // itself.
        groupHolder.titleView.setText(groups.get(groupPosition).toString());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final GridViewHolder gridHolder;
        if (convertView == null){
            gridHolder = new GridViewHolder();
            convertView = inflater.inflate(R.layout.filter_grid,null);
            gridHolder.gridView = (GridView)convertView.findViewById(R.id.grid);
            convertView.setTag(gridHolder);
        }else{
            gridHolder = (GridViewHolder)convertView.getTag();
        }

        // A fresh grid adapter is built on every bind, so a recycled grid view always shows the
        // options of the group now being bound.
        FilterGridAdapter adapter = new FilterGridAdapter(groupPosition, childItems.get(groupPosition));
        gridHolder.gridView.setAdapter(adapter);

        if (groupPosition == 2 || groupPosition == 0){
            gridHolder.gridView.setNumColumns(3);
        }
        // The listener is replaced along with the adapter on each bind, and it captures the final
        // groupPosition of this bind.
        gridHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Looks up the tapped option by adapter position i in the same list the grid
                // adapter draws.
                Object item = childItems.get(groupPosition).get(i);
                //互斥判断
                if (groupPosition == 2) {
                    // Uses the same rule as FilterGridAdapter.getView. For example, with
                    // selectLimit 2 a RESULT_CODE_4 option is ignored but a RESULT_CODE_5 option
                    // is accepted, since 2 is not greater than 2.
                    HospitalAgentType type = (HospitalAgentType) item;
                    if (type.getKey().equals(RequestCodes.RESULT_CODE_4) && selectLimit > 1 ||
                            type.getKey().equals(RequestCodes.RESULT_CODE_5) && selectLimit > 2 ){
                        return;
                    }
                }
                // Every visible cell is unchecked before the tapped one is toggled, which keeps
                // the group single-choice. Disabled cells are restyled as disabled instead.
                // getChildAt indexes visible cells, so x is offset by the first visible position
                // to find the adapter position.
                for (int x = 0; x < adapterView.getChildCount(); x++){
                    if (groupPosition == 2){
                        HospitalAgentType type = (HospitalAgentType) childItems.get(groupPosition).get(adapterView.getFirstVisiblePosition() + x);
                        if (type.getKey().equals(RequestCodes.RESULT_CODE_4) && selectLimit > 1 ||
                                type.getKey().equals(RequestCodes.RESULT_CODE_5) && selectLimit > 2 ){
                            setItemDisabled((CheckedTextView)gridHolder.gridView.getChildAt(x));
                            continue;
                        }
                    }
                    setItemChecked((CheckedTextView)gridHolder.gridView.getChildAt(x),false);
                }
                // The loop above has just unchecked this cell, so toggle turns it on and the
                // tapped option becomes the group's choice.
                CheckedTextView checkedView = (CheckedTextView)view;
                checkedView.toggle();
                if (checkedView.isChecked()){
                    // The stored value is the field that FilterGridAdapter.getView compares
                    // against when it redraws the check, so both switches must read the same field
                    // for each group.
                    switch (groupPosition){
                        case 0:
                            selectedItems.put(groupPosition,((DrugCategoryFilter)item).getKey());
                            break;
                        case 1:
                            selectedItems.put(groupPosition, ((OptionItem)item).getId());
                            break;
                        case 2:
                            selectedItems.put(groupPosition,((HospitalAgentType)item).getKey());
                    }
                }else{
                    selectedItems.remove(groupPosition);
                }
                // Restyles the tapped cell, because toggle changes only the check flag and not the
                // background or text colour.
                setItemChecked(checkedView,checkedView.isChecked());

            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Redraws the list so group 2 cells pick up their new disabled state. A null limit is not
     * replaced by 1 here, and it is unboxed as soon as a group 2 key matches RESULT_CODE_4 or
     * RESULT_CODE_5.
     */
    public void setSelectLimit(Integer limit){
        selectLimit = limit;
        notifyDataSetChanged();
    }

    /**
     * Checked cells get the checked drawable and white text, and unchecked ones get the selector
     * drawable and the standard font colour, so the look matches the check flag after each call.
     */
    private void setItemChecked(CheckedTextView view,boolean selected){
        if (selected){
            view.setBackgroundResource(R.drawable.filter_grid_checked);
            view.setTextColor(context.getResources().getColor(R.color.white));
            view.setChecked(true);
        }else{
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.filter_grid_selector));
            view.setChecked(false);
            view.setTextColor(context.getResources().getColor(R.color.black_font_color));
        }
    }
    /**
     * Unchecks the cell and paints it in flat disabled colours. It does not block taps;
     * onItemClick rejects those separately.
     */
    private void setItemDisabled(CheckedTextView view){
        view.setChecked(false);
        view.setBackgroundColor(context.getResources().getColor(R.color.disabled_grid));
        view.setTextColor(context.getResources().getColor(R.color.disabled_text));
    }

    class GroupViewHolder{
        TextView titleView;
    }

    class GridViewHolder{
        GridView gridView;
    }

    class ItemViewHolder{
        CheckedTextView checkedTextView;
    }

    public HashMap<Integer,Integer> getSelectedItems(){
        return selectedItems;
    }

    /**
     * Draws one group's options as grid cells. key is the group position, used both to find the
     * saved choice in selectedItems and to pick the item type to cast to.
     */
    public class FilterGridAdapter extends BaseAdapter {

        private ArrayList<Object> items;
        private Integer key;

        public FilterGridAdapter(Integer key, ArrayList<Object> items){
            this.key = key;
            this.items = items;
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
            ItemViewHolder itemHolder ;
            if (convertView == null ){
                itemHolder = new ItemViewHolder();
                convertView = inflater.inflate(R.layout.grid_item_layout,null);
                itemHolder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.checkedTextView);

                convertView.setTag(itemHolder);
            }else{
                itemHolder = (ItemViewHolder) convertView.getTag();
            }
            itemHolder.checkedTextView.setText(items.get(position).toString().trim());

            // Check state is recomputed from selectedItems on every bind and each path sets it, so
            // a recycled cell never keeps another option's check.
            Integer selectedValue = selectedItems.get(key);
            // cur is read from childItems rather than items; the two are the same list when
            // getChildView builds the adapter.
            Object cur = childItems.get(key).get(position);
            if (selectedValue != null ){
                // Example: if selectedItems holds 5 for group 1, only the OptionItem whose id
                // equals 5 is drawn checked and every other cell unchecked.
                switch (key){
                    case 0:
                        if (((DrugCategoryFilter)cur).getKey().equals(selectedValue)){
                            setItemChecked(itemHolder.checkedTextView,true);
                        }else{
                            setItemChecked(itemHolder.checkedTextView,false);
                        }
                        break;
                    case 1:
                        if (((OptionItem)cur).getId().equals(selectedValue)){
                            setItemChecked(itemHolder.checkedTextView,true);
                        }else{
                            setItemChecked(itemHolder.checkedTextView,false);
                        }
                        break;
                    case 2:
                        if (((HospitalAgentType)cur).getKey().equals(selectedValue)){
                            setItemChecked(itemHolder.checkedTextView,true);
                        }else{
                            setItemChecked(itemHolder.checkedTextView,false);
                        }
                        break;
                }

            }else{
                setItemChecked(itemHolder.checkedTextView,false);
            }
            // Disabling runs after the check step, so a disabled option is drawn unchecked even if
            // selectedItems still holds it.
            if (key == 2 ){
                HospitalAgentType type = (HospitalAgentType)cur;
                if (type.getKey().equals(RequestCodes.RESULT_CODE_4) && selectLimit > 1 ){
                    setItemDisabled(itemHolder.checkedTextView);
                }else if (type.getKey().equals(RequestCodes.RESULT_CODE_5) && selectLimit > 2){
                    setItemDisabled(itemHolder.checkedTextView);
                }
            }
            return convertView;
        }
    }
}
