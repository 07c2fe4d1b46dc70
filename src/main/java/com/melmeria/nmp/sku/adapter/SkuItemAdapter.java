/*
 * Feeds a grid from one mixed list of filter items, painting each cell by the item's runtime type
 * and checked flag, and reads back the checked items by type. Every getChecked method walks the
 * whole list, keeps items of one type whose flag is set, and returns one field of each, in list
 * order, in a new list. The limit stays null until setLimit; once set, getView paints blocked
 * HospitalAgentScope items in a flat blocked look and clears their flags, so the scope getters
 * reflect only cells drawn since then.
 */
package com.melmeria.nmp.sku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmeria.nmp.RequestCodes;
import com.melmeria.nmp.filter.DrugCategoryFilter;
import com.melmeria.nmp.filter.HospitalAgentScope;
import com.melmeria.nmp.filter.InsuranceAttribute;
import com.melmeria.nmp.filter.ProductCategory;
import com.melmeria.nmp.filter.SalesChannel;
import com.melmeria.nmp.u.bean.OptionItem;
import com.melmeria.nmp.R;

import java.util.ArrayList;
import java.util.List;

public class SkuItemAdapter extends BaseAdapter {

    /**
     * The empty list is replaced by the constructor's argument; the adapter keeps the caller's
     * list, so changes the caller makes to it show on the next rebind.
     */
    private List<Object> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Null until setLimit, which keeps the blocked check in getView switched off.
     */
    private Integer limit;

    public SkuItemAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * set the limit for adapter item
     *
     * @param limit the new limit
     */
    public void setLimit(Integer limit) {
        // Clears no flags itself; the rebind runs getView, which unchecks blocked scope items as
        // they are drawn. With limit 2, the RESULT_CODE_4 scope is drawn blocked and loses its
        // flag.
        this.limit = limit;
        notifyDataSetChanged();
    }

    /**
     * get checked specification keys
     */
    public List<Integer> getCheckedSpecKeys() {
        // An empty list results when no scope item is checked or the list holds none.
        List<Integer> list = new ArrayList<>();
        for (Object object : items) {
            if (object instanceof HospitalAgentScope) {
                HospitalAgentScope scope = (HospitalAgentScope) object;
                if (scope.isChecked()) {
                    list.add(scope.getKey());
                }
            }
        }
        return list;
    }

    /**
     * get checked specification values
     */
    public List<String> getCheckedSpecValues() {
        List<String> list = new ArrayList<>();
        for (Object object : items) {
            if (object instanceof HospitalAgentScope) {
                HospitalAgentScope scope = (HospitalAgentScope) object;
                if (scope.isChecked()) {
                    // Scope values come out in the same order as the keys from getCheckedSpecKeys.
                    list.add(scope.getVal());
                }
            }
        }
        return list;
    }

    /**
     * get checked group keys
     */
    public List<Integer> getCheckedGroupKeys() {
        // Category keys; getCheckedGroupValues returns the matching vals in the same order.
        List<Integer> list = new ArrayList<>();
        for (Object object : items) {
            if (object instanceof ProductCategory) {
                ProductCategory group = (ProductCategory) object;
                if (group.isChecked()) {
                    list.add(group.getKey());
                }
            }
        }
        return list;
    }

    /**
     * get checked group values
     */
    public List<String> getCheckedGroupValues() {
        List<String> list = new ArrayList<>();
        for (Object object : items) {
            if (object instanceof ProductCategory) {
                ProductCategory group = (ProductCategory) object;
                if (group.isChecked()) {
                    list.add(group.getVal());
                }
            }
        }
        return list;
    }

    /**
     * get checked tag keys
     */
    public List<Integer> getCheckedTagKeys() {
        List<Integer> list = new ArrayList<>();
        for (Object object : items) {
            // Collects the keys of checked SalesChannel items only.
            if (object instanceof SalesChannel) {
                SalesChannel tag = (SalesChannel) object;
                if (tag.isChecked()) {
                    list.add(tag.getKey());
                }
            }
        }
        return list;
    }

    /**
     * get checked attribute ids
     */
    public List<Integer> getCheckedAttrIds() {
        List<Integer> list = new ArrayList<>();
        for (Object object : items) {
            if (object instanceof OptionItem) {
                OptionItem attr = (OptionItem) object;
                if (attr.isChecked()) {
                    // Option items are reported by id, and getCheckedAttrNames gives their names
                    // in the same order.
                    list.add(attr.getId());
                }
            }
        }
        return list;
    }

    /**
     * get checked attribute names
     */
    public List<String> getCheckedAttrNames() {
        List<String> list = new ArrayList<>();
        for (Object object : items) {
            if (object instanceof OptionItem) {
                OptionItem attr = (OptionItem) object;
                if (attr.isChecked()) {
                    list.add(attr.getName());
                }
            }
        }
        return list;
    }

    /**
     * get checked option keys
     */
    public List<Integer> getCheckedOptionKeys() {
        List<Integer> list = new ArrayList<>();
        for (Object object : items) {
            if (object instanceof InsuranceAttribute) {
                InsuranceAttribute option = (InsuranceAttribute) object;
                if (option.isChecked()) {
                    // InsuranceAttribute keys; getCheckedOptionValues returns the matching vals in
                    // the same order.
                    list.add(option.getKey());
                }
            }
        }
        return list;
    }

    /**
     * get checked option values
     */
    public List<String> getCheckedOptionValues() {
        List<String> list = new ArrayList<>();
        for (Object object : items) {
            if (object instanceof InsuranceAttribute) {
                InsuranceAttribute option = (InsuranceAttribute) object;
                if (option.isChecked()) {
                    list.add(option.getVal());
                }
            }
        }
        return list;
    }

    /**
     * get checked spec extra keys
     */
    public List<Integer> getCheckedExtraKeys() {
        List<Integer> list = new ArrayList<>();
        for (Object object : items) {
            // Only keys are read for DrugCategoryFilter items.
            if (object instanceof DrugCategoryFilter) {
                DrugCategoryFilter extra = (DrugCategoryFilter) object;
                if (extra.isChecked()) {
                    list.add(extra.getKey());
                }
            }
        }
        return list;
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

        // Inflates a new view on every call and ignores convertView, so nothing is recycled and no
        // holder is kept.
        View view = inflater.inflate(R.layout.spec3_item_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.spec3_tv);
        // Cell text is the item's toString with surrounding whitespace trimmed.
        tv.setText(items.get(position).toString().trim());

        // The first matching type decides the look; an item of none of these types keeps the
        // layout's default look.
        if (items.get(position) instanceof ProductCategory) {
            if (((ProductCategory) items.get(position)).isChecked()) {
                tv.setTextColor(context.getResources().getColor(R.color.white));
                tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sku_item_normal));
            } else {
                tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sku_item_disable));
                tv.setTextColor(context.getResources().getColor(R.color.color_b2b2b2));
            }
        } else if (items.get(position) instanceof OptionItem) {
            if (((OptionItem) items.get(position)).isChecked()) {
                tv.setTextColor(context.getResources().getColor(R.color.white));
                tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sku_item_normal));
            } else {
                tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sku_item_disable));
                tv.setTextColor(context.getResources().getColor(R.color.color_b2b2b2));
            }
        } else if (items.get(position) instanceof InsuranceAttribute) {
            if (((InsuranceAttribute) items.get(position)).isChecked()) {
                tv.setTextColor(context.getResources().getColor(R.color.white));
                tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sku_item_normal));
            } else {
                tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sku_item_disable));
                tv.setTextColor(context.getResources().getColor(R.color.color_b2b2b2));
            }
        } else if (items.get(position) instanceof HospitalAgentScope) {
            // The scope branch paints from the flag first, then may override it below.
            HospitalAgentScope spec = (HospitalAgentScope) items.get(position);
            if (spec.isChecked()) {
                tv.setTextColor(context.getResources().getColor(R.color.white));
                tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sku_item_normal));
            } else {
                tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sku_item_disable));
                tv.setTextColor(context.getResources().getColor(R.color.color_b2b2b2));
            }

            // items above the limit are shown as unselectable and unchecked
            if (limit != null) {
                // Runs after the checked paint, so the blocked look replaces it. Clearing the flag
                // here changes the shared item, so getCheckedSpecKeys omits it afterwards.
                // Example: limit 2 blocks RESULT_CODE_4 only, limit 3 blocks both.
                if (spec.getKey().equals(RequestCodes.RESULT_CODE_4) && limit > 1) {
                    tv.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
                    tv.setTextColor(context.getResources().getColor(R.color.color_bdbdbd));
                    spec.setIsChecked(false);
                } else if (spec.getKey().equals(RequestCodes.RESULT_CODE_5) && limit > 2) {
                    tv.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
                    tv.setTextColor(context.getResources().getColor(R.color.color_bdbdbd));
                    spec.setIsChecked(false);
                }
            }

        } else if (items.get(position) instanceof SalesChannel) {
            if (((SalesChannel) items.get(position)).isChecked()) {
                tv.setTextColor(context.getResources().getColor(R.color.white));
                tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sku_item_normal));
            } else {
                tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sku_item_disable));
                tv.setTextColor(context.getResources().getColor(R.color.color_b2b2b2));
            }
        } else if (items.get(position) instanceof DrugCategoryFilter) {
            if (((DrugCategoryFilter) items.get(position)).isChecked()) {
                tv.setTextColor(context.getResources().getColor(R.color.white));
                tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sku_item_normal));
            } else {
                tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sku_item_disable));
                tv.setTextColor(context.getResources().getColor(R.color.color_b2b2b2));
            }
        }
        // Returns the freshly inflated view.
        return view;
    }


}
