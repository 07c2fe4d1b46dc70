/*
 * Drives an expandable list of four filter groups in which each group has one child row, a grid of
 * that group's values. The children map, keyed by group position 0 to 3, must hold
 * ProductCategory, OptionItem, InsuranceAttribute and HospitalAgentScope items in that order, as
 * the casts throughout require. Checked state lives on those items: grid clicks change it,
 * SkuValueAdapter paints cells from it, and getSelection, restoreSelection and clearSelection
 * read, set or reset it. Accepted clicks, restoreSelection, clearSelection and setLimit end in
 * notifyDataSetChanged so the grids rebind, and the limit decides which HospitalAgentScope items
 * are blocked from selection.
 */
package com.melmeria.nmp.sku.adapter;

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
import com.melmeria.nmp.filter.HospitalAgentScope;
import com.melmeria.nmp.filter.InsuranceAttribute;
import com.melmeria.nmp.filter.ProductCategory;
import com.melmeria.nmp.u.bean.OptionItem;
import com.melmeria.nmp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkuExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Group headers; the list size sets the group count and each entry's toString becomes its
     * header text.
     */
    public List<Enum> groups;
    /**
     * Value lists per group position; the grid adapters read these same lists, so flag changes
     * made anywhere show up on the next rebind.
     */
    private HashMap<Integer, ArrayList<Object>> children;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Blocks scope items: a key equal to RESULT_CODE_4 is blocked when limit is above 1, and one
     * equal to RESULT_CODE_5 when above 2. For example, limit 2 blocks only the first, limit 3
     * blocks both, and the default of 1 blocks neither.
     */
    private Integer limit;

    /**
     * Map returned by getSelection, holding one list per group position; restoreSelection may
     * replace it with the caller's map.
     */
    private HashMap<Integer, List<Integer>> selectedMap = new HashMap<>();
    /**
     * Per-group lists reused across calls: getSelection clears and refills them, so a list handed
     * out earlier changes on the next call.
     */
    private List<Integer> selected0 = new ArrayList<>();
    private List<Integer> selected1 = new ArrayList<>();
    private List<Integer> selected2 = new ArrayList<>();
    private List<Integer> selected3 = new ArrayList<>();

    public SkuExpandableAdapter(Context context, List<Enum> groups, HashMap<Integer, ArrayList<Object>> children, Integer limit) {
        this.context = context;
        this.groups = groups;
        this.children = children;
        this.inflater = LayoutInflater.from(context);
        // A null limit becomes 1, the value at which no scope item is blocked.
        this.limit = limit == null ? 1 : limit;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are plain positions; hasStableIds reports false to match.
        return childPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looks up an item in the group's value list, although each group shows only one child
        // row.
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child row per group: the grid that shows every value of the group.
        return 1;
    }

    @Override
    public int getChildTypeCount() {
        // Must cover every value getChildType returns, here 0 and 1.
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The scope row has its own type, so its column count never reaches another group's row.
        return groupPosition == 3 ? 1 : 0;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.sku_item_layout, null);
            holder.gridView = (GridView) convertView.findViewById(R.id.sku_gv);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // A fresh grid adapter on every bind, built over the group's own value list so it paints
        // from the same flags the click handler changes.
        SkuValueAdapter adapter = new SkuValueAdapter(groupPosition, children.get(groupPosition));
        holder.gridView.setAdapter(adapter);

        // Only the scope grid is forced to three columns; other grids keep the column count of the
        // inflated layout.
        if (groupPosition == 3) {
            holder.gridView.setNumColumns(3);
        }

        // The listener is replaced on each bind and captures this bind's group position and
        // holder, so it acts on the grid it was set on.
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item, found by grid position in the group's list; the grid adapter
                // lists the same items in the same order.
                Object childsItem = children.get(groupPosition).get(position);
                // scope items above the current limit cannot be selected
                if (groupPosition == 3) {
                    HospitalAgentScope scope = (HospitalAgentScope) childsItem;
                    // A blocked scope cell ends the click here with no flag change and no repaint;
                    // for example, with limit 2 a click on the RESULT_CODE_4 item does nothing.
                    if (scope.getKey().equals(RequestCodes.RESULT_CODE_4) && limit > 1) {
                        return;
                    } else if (scope.getKey().equals(RequestCodes.RESULT_CODE_5) && limit > 2) {
                        return;
                    }
                }

                // Repaints each grid cell before the toggle: blocked scope cells get the blocked
                // look and all others the unchecked look. Cells are fetched by getChildAt using
                // the adapter position as the child index.
                for (int i = 0; i < parent.getCount(); i++) {
                    if (groupPosition == 3) {
                        HospitalAgentScope scope = (HospitalAgentScope) children.get(groupPosition).get(i);
                        if (scope.getKey().equals(RequestCodes.RESULT_CODE_4) && limit > 1) {
                            resetItem((CheckedTextView) holder.gridView.getChildAt(i));
                        } else if (scope.getKey().equals(RequestCodes.RESULT_CODE_5) && limit > 2) {
                            resetItem((CheckedTextView) holder.gridView.getChildAt(i));
                        } else {
                            setItemChecked((CheckedTextView) holder.gridView.getChildAt(i), false);
                        }
                    } else {
                        setItemChecked((CheckedTextView) holder.gridView.getChildAt(i), false);
                    }
                }
                // The loop above has just unchecked this cell, so toggle leaves it checked and the
                // switch below runs.
                CheckedTextView text = (CheckedTextView) holder.gridView.getChildAt(position);
                text.toggle();
                if (text.isChecked()) {
                    switch (groupPosition) {
                        case 0:
                            ProductCategory category = (ProductCategory) childsItem;
                            // Key 0 acts as the whole-group choice: picking it unchecks every
                            // category and checks only itself. Picking any other category unchecks
                            // the item at index 0, so the key-0 item must be first, then calls
                            // chengChecked on the clicked one. Example: with keys 0, 3, 7 and key
                            // 3 checked, clicking key 0 leaves only key 0 checked.
                            if (category.getKey().intValue() == 0) {
                                for (ProductCategory item : (ArrayList<ProductCategory>) (ArrayList) children.get(0)) {
                                    item.setIsChecked(false);
                                }
                                category.setIsChecked(true);
                            } else {
                                ((ProductCategory) children.get(0).get(0)).setIsChecked(false);
                                category.chengChecked();
                            }
                            // The cell's look follows the item's resulting flag, not the toggle.
                            if (category.isChecked()) {
                                setItemChecked(text, true);
                            } else {
                                setItemChecked(text, false);
                            }
                            break;
                        case 1:
                            OptionItem item = (OptionItem) childsItem;
                            // Same rule as for categories, but the whole-group item is the one
                            // named 全部, while index 0 is the one unchecked when another is picked.
                            if (item.getName().equals("全部")) {
                                for (OptionItem it : (ArrayList<OptionItem>) (ArrayList) children.get(1)) {
                                    it.setIsChecked(false);
                                }
                                item.setIsChecked(true);
                            } else {
                                ((OptionItem) children.get(1).get(0)).setIsChecked(false);
                                item.chengChecked();
                            }
                            if (item.isChecked()) {
                                setItemChecked(text, true);
                            } else {
                                setItemChecked(text, false);
                            }

                            break;
                        case 2:
                            InsuranceAttribute attribute = (InsuranceAttribute) childsItem;
                            // Key 0 is the whole-group attribute here, with the same rule as for
                            // categories.
                            if (attribute.getKey() == 0) {
                                for (InsuranceAttribute att : (ArrayList<InsuranceAttribute>) (ArrayList) children.get(2)) {
                                    att.setIsChecked(false);
                                }
                                attribute.setIsChecked(true);
                            } else {
                                ((InsuranceAttribute) children.get(2).get(0)).setIsChecked(false);
                                attribute.chengChecked();
                            }
                            if (attribute.isChecked()) {
                                setItemChecked(text, true);
                            } else {
                                setItemChecked(text, false);
                            }
                            break;
                        case 3:
                            // Scopes are single choice: every scope flag is cleared before
                            // chengChecked runs on the clicked one.
                            for (int i = 0; i < children.get(3).size(); i++) {
                                ((HospitalAgentScope) children.get(groupPosition).get(i)).setIsChecked(false);
                            }
                            HospitalAgentScope scope = (HospitalAgentScope) childsItem;
                            scope.chengChecked();

                            if (scope.isChecked()) {
                                setItemChecked(text, true);
                            } else {
                                setItemChecked(text, false);
                            }
                            break;
                    }
                } else {
                    // Drops the group's entry from the cached selection map.
                    selectedMap.remove(groupPosition);
                }

                // Rebinds every row, so each grid repaints from the item flags just set, including
                // items unchecked above.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.sku_header_layout, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.sku_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The header shows the group enum's toString.
        holder.titleText.setText(groups.get(groupPosition).toString());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Grid adapter for one group's values; category holds the group position and picks the cast
     * used when painting.
     */
    public class SkuValueAdapter extends BaseAdapter {

        private ArrayList<Object> items;
        private Integer category;

        public SkuValueAdapter(Integer category, ArrayList<Object> items) {
            this.category = category;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = inflater.inflate(R.layout.sku_value_layout, null);
                holder.checkedText = (CheckedTextView) convertView.findViewById(R.id.sku_value_tv);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            holder.checkedText.setText(items.get(position).toString().trim());

            // Reads the item through the children map by group position; this is the same list as
            // items, since getChildView builds the adapter from children.get(groupPosition).
            Object childsItem = children.get(category).get(position);

            // Inside case 0 the name category refers to the local ProductCategory, which shadows
            // the field; outside the switch it means the group position again.
            switch (category) {
                case 0:
                    ProductCategory category = (ProductCategory) childsItem;
                    if (category.isChecked()) {
                        setItemChecked(holder.checkedText, true);
                    } else {
                        setItemChecked(holder.checkedText, false);
                    }
                    break;
                case 1:
                    OptionItem item = (OptionItem) childsItem;
                    if (item.isChecked()) {
                        setItemChecked(holder.checkedText, true);
                    } else {
                        setItemChecked(holder.checkedText, false);
                    }
                    break;
                case 2:
                    InsuranceAttribute attribute = (InsuranceAttribute) childsItem;
                    if (attribute.isChecked()) {
                        setItemChecked(holder.checkedText, true);
                    } else {
                        setItemChecked(holder.checkedText, false);
                    }
                    break;
                case 3:
                    HospitalAgentScope scope = (HospitalAgentScope) childsItem;

                    if (scope.isChecked()) {
                        setItemChecked(holder.checkedText, true);
                    } else {
                        setItemChecked(holder.checkedText, false);
                    }
                    break;
            }

            // Runs after the flag-based paint so blocked scope cells always show the blocked look.
            // Clearing selected3 only empties the cached list until getSelection refills it; the
            // item flags stay as they are.
            if (category == 3) {
                HospitalAgentScope scope = (HospitalAgentScope) childsItem;
                if (scope.getKey().equals(RequestCodes.RESULT_CODE_4) && limit > 1) {
                    resetItem(holder.checkedText);
                    selected3.clear();
                } else if (scope.getKey().equals(RequestCodes.RESULT_CODE_5) && limit > 2) {
                    resetItem(holder.checkedText);
                    selected3.clear();
                }
            }
            return convertView;
        }
    }

    /**
     * Rebuilds the four lists from the item flags in list order, using getKey for categories,
     * attributes and scopes and getId for option items. It returns the held map itself, so after
     * restoreSelection the caller's map gets these lists written into it. Example: categories with
     * keys 0, 2, 5 where 2 and 5 are checked give [2, 5] under key 0.
     */
    public HashMap<Integer, List<Integer>> getSelection() {
        selected0.clear();
        selected1.clear();
        selected2.clear();
        selected3.clear();
        for (int i = 0; i < children.get(0).size(); i++) {
            ProductCategory category = (ProductCategory) children.get(0).get(i);
            if (category.isChecked()) {
                selected0.add(category.getKey());
            }
        }
        for (int i = 0; i < children.get(1).size(); i++) {
            OptionItem item = (OptionItem) children.get(1).get(i);
            if (item.isChecked()) {
                selected1.add(item.getId());
            }
        }
        for (int i = 0; i < children.get(2).size(); i++) {
            InsuranceAttribute attribute = (InsuranceAttribute) children.get(2).get(i);
            if (attribute.isChecked()) {
                selected2.add(attribute.getKey());
            }
        }
        for (int i = 0; i < children.get(3).size(); i++) {
            HospitalAgentScope scope = (HospitalAgentScope) children.get(3).get(i);
            if (scope.isChecked()) {
                selected3.add(scope.getKey());
            }
        }
        selectedMap.put(0, selected0);
        selectedMap.put(1, selected1);
        selectedMap.put(2, selected2);
        selectedMap.put(3, selected3);
        return selectedMap;
    }

    /**
     * restore selection
     * @param selectedMap the selected keys of each group
     * @param needRestore whether to uncheck all items before applying the selection
     */
    public void restoreSelection(HashMap<Integer, List<Integer>> selectedMap, boolean needRestore) {
        // The map passed in must hold a list under each key 0 to 3. If it is not the map
        // currently held, that map is emptied here first. From now on getSelection writes
        // into the caller's map.
        if (this.selectedMap != selectedMap) {
            // Emptying the previous map also empties a map handed out earlier by getSelection.
            this.selectedMap.clear();
        }
        this.selectedMap = selectedMap;
        // With needRestore false, flags already set stay set and listed keys are added on top: a
        // category with key 4 already checked and a list of [2] leave both 2 and 4 checked; with
        // needRestore true only 2 is.
        for (int i = 0; i < children.get(0).size(); i++) {
            Object childsItem = children.get(0).get(i);
            if (needRestore) {
                ((ProductCategory) childsItem).setIsChecked(false);
            }
            List<Integer> selected0 = selectedMap.get(0);
            if (selected0.contains(((ProductCategory) childsItem).getKey())) {
                ((ProductCategory) childsItem).setIsChecked(true);
            }
        }
        for (int i = 0; i < children.get(1).size(); i++) {
            Object childsItem = children.get(1).get(i);
            if (needRestore) {
                ((OptionItem) childsItem).setIsChecked(false);
            }
            List<Integer> selected1 = selectedMap.get(1);
            // Option items are matched by id, the same value getSelection stores for them.
            if (selected1.contains(((OptionItem) childsItem).getId())) {
                ((OptionItem) childsItem).setIsChecked(true);
            }
        }
        for (int i = 0; i < children.get(2).size(); i++) {
            Object childsItem = children.get(2).get(i);
            if (needRestore) {
                ((InsuranceAttribute) childsItem).setIsChecked(false);
            }
            List<Integer> selected2 = selectedMap.get(2);
            if (selected2.contains(((InsuranceAttribute) childsItem).getKey())) {
                ((InsuranceAttribute) childsItem).setIsChecked(true);
            }
        }
        for (int i = 0; i < children.get(3).size(); i++) {
            Object childsItem = children.get(3).get(i);
            if (needRestore) {
                ((HospitalAgentScope) childsItem).setIsChecked(false);
            }
            List<Integer> selected3 = selectedMap.get(3);
            if (selected3.contains(((HospitalAgentScope) childsItem).getKey())) {
                ((HospitalAgentScope) childsItem).setIsChecked(true);
            }
        }
        // Rebinds so the grids show the restored flags.
        notifyDataSetChanged();
    }

    public void clearSelection() {
        // Empties the cached map and lists and unchecks every item's flag.
        for (Object item : children.get(0)) {
            ((ProductCategory) item).setIsChecked(false);
        }
        for (Object item : children.get(1)) {
            ((OptionItem) item).setIsChecked(false);
        }
        for (Object item : children.get(2)) {
            ((InsuranceAttribute) item).setIsChecked(false);
        }
        for (Object item : children.get(3)) {
            ((HospitalAgentScope) item).setIsChecked(false);
        }
        // If restoreSelection handed in a map, that caller's map is emptied here too.
        selectedMap.clear();
        selected0.clear();
        selected1.clear();
        selected2.clear();
        selected3.clear();
        // Rebinds so every grid shows its items unchecked.
        notifyDataSetChanged();
    }

    /**
     * View holders cached through setTag so recycled rows skip findViewById.
     */
    class GroupViewHolder {
        TextView titleText;
    }


    class ChildViewHolder {
        GridView gridView;
    }

    class ItemViewHolder {
        CheckedTextView checkedText;

    }

    /**
     * set limit for adapter
     *
     * @param limit the new limit
     */
    public void setLimit(Integer limit) {
        // Expects a non-null value: unlike the constructor, this stores null as is, and the limit
        // checks unbox it. Scopes now blocked are unchecked. Rebinding repaints which scopes are
        // blocked.
        this.limit = limit;
        for (Object item : children.get(3)) {
            HospitalAgentScope scope = (HospitalAgentScope) item;
            // Example: limit 3 unchecks both the RESULT_CODE_4 and RESULT_CODE_5 scopes; limit 1
            // unchecks none and rechecks nothing that was cleared before.
            if ((scope.getKey().equals(RequestCodes.RESULT_CODE_4) && limit > 1)
                    || (scope.getKey().equals(RequestCodes.RESULT_CODE_5) && limit > 2)) {
                scope.setIsChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * set textview checked
     *
     * @param textView the item view
     * @param checked whether the item is checked
     */
    private void setItemChecked(CheckedTextView textView, boolean checked) {
        // Besides the look, sets the view's checked state, which the click handler's toggle reads:
        // white text on sku_item_normal when checked, color_b2b2b2 text on sku_item_disable when
        // not.
        if (checked) {
            textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sku_item_normal));
            textView.setTextColor(context.getResources().getColor(R.color.white));
            textView.setChecked(true);
        } else {
            textView.setChecked(false);
            textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sku_item_disable));
            textView.setTextColor(context.getResources().getColor(R.color.color_b2b2b2));
        }
    }

    /**
     * reset item to the unselectable look
     *
     * @param checkedText the item view
     */
    private void resetItem(CheckedTextView checkedText) {
        // Blocked look: a flat color_f7f7f7 background replaces the drawable and text turns
        // color_bdbdbd. Only the view changes; the item's flag is left to the callers.
        checkedText.setChecked(false);
        checkedText.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
        checkedText.setTextColor(context.getResources().getColor(R.color.color_bdbdbd));
    }
}
