/*
 * Drives an expandable list in which each Area group has one child row of toggle boxes (yibao,
 * base, dijia, zhongbiao, noBid) and a price field. proMap, keyed by area id, is the shared state:
 * setChildren seeds it from existing SkuPro records, each click or text edit creates or updates
 * the SkuPro for the row's current groupId, and getChildView redraws the boxes from it. zhongbiao
 * and noBid behave as exclusive options stored in the single zhongbiao field (1, 2, or 0 for
 * neither), and the price field is shown only while zhongbiao is checked. Callers read the
 * collected edits back through getProMap.
 */
package com.melmeria.nmp.sku.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import app.util.AppUtils;

import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.sku.model.SkuPro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkuProAdapter2 extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Area groups in display order; setGroups replaces the list and triggers a redraw.
     */
    private List<Area> groups = new ArrayList<Area>();
    /**
     * Per-area edit state keyed by Area id; this class only adds or replaces entries, creating one
     * the first time an area is touched.
     */
    private HashMap<Integer, SkuPro> proMap = new HashMap<Integer, SkuPro>();
    /**
     * SkuPro list given to setChildren; getChild indexes it by group position.
     */
    private List<SkuPro> children = new ArrayList<SkuPro>();

    public SkuProAdapter2(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setGroups(List<Area> groups) {
        this.groups = groups;
        this.notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Uses groupPosition; with one child per group, childPosition is always 0 and plays no
        // part.
        return children.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The area is read first because its id is needed both when listeners are attached to a
        // new row and when any row is rebound.
        final Area area = (Area) getGroup(groupPosition);
        final ChildHolder holder;
        // Listeners are attached only when the row is inflated; they read holder.groupId at event
        // time instead of capturing the area, so a recycled row writes to whichever area it
        // currently shows.
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.sku_pro_cell, null);
            holder.yibaoBox = (CheckedTextView) convertView.findViewById(R.id.is_yibao_box);
            holder.baseBox = (CheckedTextView) convertView.findViewById(R.id.is_base_box);
            holder.dijiaBox = (CheckedTextView) convertView.findViewById(R.id.is_dijia_box);
            holder.zhongbiaoBox = (CheckedTextView) convertView.findViewById(R.id.is_zhongbiao_box);
            holder.noBidBox = (CheckedTextView) convertView.findViewById(R.id.is_no_bid_box);
            holder.priceEdit = (EditText) convertView.findViewById(R.id.dj_edit);
            holder.yibaoBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The box is toggled by hand, and its new isChecked state then drives both the
                    // style and the stored value.
                    holder.yibaoBox.toggle();
                    applyCheckStyle(holder.yibaoBox);
                    SkuPro pro;
                    // Fetch-or-create: the area's existing SkuPro is updated, otherwise a new one
                    // is made, and put stores it either way; every handler below repeats these
                    // steps.
                    if (proMap.containsKey(holder.groupId)) {
                        pro = proMap.get(holder.groupId);
                    }
                    else {
                        pro = new SkuPro();
                    }
                    pro.setYibao(holder.yibaoBox.isChecked());
                    proMap.put(holder.groupId, pro);
                }
            });

            holder.baseBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.baseBox.toggle();
                    applyCheckStyle(holder.baseBox);
                    SkuPro pro;
                    if (proMap.containsKey(holder.groupId)) {
                        pro = proMap.get(holder.groupId);
                    }
                    else {
                        pro = new SkuPro();
                    }
                    pro.setBase(holder.baseBox.isChecked());
                    proMap.put(holder.groupId, pro);
                }
            });

            holder.dijiaBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.dijiaBox.toggle();
                    applyCheckStyle(holder.dijiaBox);
                    SkuPro pro;
                    if (proMap.containsKey(holder.groupId)) {
                        pro = proMap.get(holder.groupId);
                    }
                    else {
                        pro = new SkuPro();
                    }
                    pro.setDijia(holder.dijiaBox.isChecked());
                    proMap.put(holder.groupId, pro);
                }
            });

            holder.zhongbiaoBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.zhongbiaoBox.toggle();
                    // Checking zhongbiao reveals the price field and unchecks noBid; unchecking
                    // clears the text, which fires afterTextChanged and stores a null price.
                    if (holder.zhongbiaoBox.isChecked()) {
                        holder.priceEdit.setVisibility(View.VISIBLE);
                        holder.noBidBox.setChecked(false);
                        applyCheckStyle(holder.noBidBox);
                    }
                    else {
                        holder.priceEdit.setText("");
                        holder.priceEdit.setVisibility(View.INVISIBLE);
                    }

                    applyCheckStyle(holder.zhongbiaoBox);
                    SkuPro pro;
                    if (proMap.containsKey(holder.groupId)) {
                        pro = proMap.get(holder.groupId);
                    }
                    else {
                        pro = new SkuPro();
                    }
                    // zhongbiao is stored as 1 when checked and 0 when not, overwriting a 2 left
                    // by noBid.
                    pro.setZhongbiao(holder.zhongbiaoBox.isChecked() ? 1 : 0);
                    proMap.put(holder.groupId, pro);
                }
            });

            holder.noBidBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.noBidBox.toggle();
                    // Checking noBid unchecks zhongbiao and clears and hides the price; unchecking
                    // noBid only changes the stored value.
                    if (holder.noBidBox.isChecked()) {
                        holder.zhongbiaoBox.setChecked(false);
                        applyCheckStyle(holder.zhongbiaoBox);
                        holder.priceEdit.setText("");
                        holder.priceEdit.setVisibility(View.INVISIBLE);
                    }
                    applyCheckStyle(holder.noBidBox);
                    SkuPro pro;
                    if (proMap.containsKey(holder.groupId)) {
                        pro = proMap.get(holder.groupId);
                    }
                    else {
                        pro = new SkuPro();
                    }
                    // For example, checking noBid stores 2 and unchecking it stores 0, replacing
                    // whatever zhongbiao value the area had.
                    pro.setZhongbiao(holder.noBidBox.isChecked() ? 2 : 0);
                    proMap.put(holder.groupId, pro);
                }
            });

            holder.groupId = area.getId();
            holder.priceEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    SkuPro pro;
                    if (proMap.containsKey(holder.groupId)) {
                        pro = proMap.get(holder.groupId);
                    }
                    else {
                        pro = new SkuPro();
                    }
                    // A price is parsed only when the text is non-blank and zhongbiao is checked,
                    // otherwise it is stored as null; "12.5" gives 12.5f, while "abc" makes
                    // parseFloat throw, is logged and leaves the price null.
                    if (s != null && !"".equals(s.toString().trim()) && holder.zhongbiaoBox.isChecked()) {
                        try {
                            pro.setPrice(Float.parseFloat(s.toString()));
                        }
                        catch (Exception e) {
                            pro.setPrice(null);
                            Log.e("SkuProAdapter", e.getMessage());
                        }
                    }
                    else {
                        pro.setPrice(null);
                    }
                    proMap.put(holder.groupId, pro);
                }
            });
            convertView.setTag(holder);
        }
        else {
           holder = (ChildHolder) convertView.getTag();
        }
        // groupId must be set before the setText calls below, because each setText fires
        // afterTextChanged, which writes the price into proMap under holder.groupId.
        holder.groupId = area.getId();
        // Hidden by default; only the zhongbiao == 1 branch shows it again.
        holder.priceEdit.setVisibility(View.INVISIBLE);
        // Boxes are always reset and styled, because the view may be recycled from another area.
        {
            // A null entry means the area was neither seeded by setChildren nor touched, and the
            // final else clears every box and the price.
            SkuPro pro = proMap.get(area.getId());
            // The values shown come from proMap, which holds the user's edits.
            if (pro != null) {
                pro = proMap.get(area.getId());
                if (pro.isYibao()) {
                    holder.yibaoBox.setChecked(true);
                }
                else {
                    holder.yibaoBox.setChecked(false);
                }

                if (pro.isBase()) {
                    holder.baseBox.setChecked(true);
                }
                else {
                    holder.baseBox.setChecked(false);
                }

                if (pro.isDijia()) {
                    holder.dijiaBox.setChecked(true);
                }
                else {
                    holder.dijiaBox.setChecked(false);
                }

                // Example: zhongbiao 1 with price 12.5 checks zhongbiao and shows "12.5" in a
                // visible field; 2 checks noBid and hides the field; any other value, including 0,
                // leaves both unchecked.
                if (pro.getZhongbiao() == 1) {
                    holder.noBidBox.setChecked(false);
                    holder.zhongbiaoBox.setChecked(true);
                    if (pro.getPrice() != null) {
                        holder.priceEdit.setText(String.valueOf(pro.getPrice()));
                    }
                    else {
                        holder.priceEdit.setText("");
                    }
                    holder.priceEdit.setVisibility(View.VISIBLE);
                }
                else if (pro.getZhongbiao() == 2) {
                    holder.noBidBox.setChecked(true);
                    holder.zhongbiaoBox.setChecked(false);
                    holder.priceEdit.setText("");
                    holder.priceEdit.setVisibility(View.INVISIBLE);
                }
                else {
                    holder.noBidBox.setChecked(false);
                    holder.zhongbiaoBox.setChecked(false);
                    holder.priceEdit.setText("");
                    holder.priceEdit.setVisibility(View.INVISIBLE);
                }
            }
            else {
                // The setText("") here fires the watcher, so an area with no entry gets an empty
                // SkuPro with a null price in proMap once its row is bound.
                holder.yibaoBox.setChecked(false);
                holder.baseBox.setChecked(false);
                holder.dijiaBox.setChecked(false);
                holder.zhongbiaoBox.setChecked(false);
                holder.noBidBox.setChecked(false);
                holder.priceEdit.setText("");
                holder.priceEdit.setVisibility(View.INVISIBLE);
            }

            // 设置按钮的样式
            applyCheckStyle(holder.yibaoBox);
            applyCheckStyle(holder.baseBox);
            applyCheckStyle(holder.dijiaBox);
            applyCheckStyle(holder.zhongbiaoBox);
            applyCheckStyle(holder.noBidBox);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every area has exactly one child row, the box panel.
        return  1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are plain positions, in line with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            // Group rows show only the area name, using the same tag-cached holder approach as
            // child rows.
            convertView = inflater.inflate(R.layout.area_cell, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.area_name);
            convertView.setTag(holder);
        }
        else {
            holder = (GroupHolder) convertView.getTag();
        }

        Area area = groups.get(groupPosition);
        holder.nameView.setText(area.getName());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected; input arrives only through the box and price listeners.
        return false;
    }

    /**
     * Replaces children and seeds proMap by area id; a SkuPro without an area stays in children
     * but not in proMap, a later entry for the same id replaces an earlier one, and entries for
     * other areas already in proMap are kept.
     */
    public void setChildren(List<SkuPro> children) {
        this.children = children;
        for (SkuPro pro : children) {
            if (pro.getArea() != null) {
                proMap.put(pro.getArea().getId(), pro);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own map rather than a copy, so callers see live edits and changes they
     * make affect later binds.
     */
    public HashMap<Integer, SkuPro> getProMap() {
        return this.proMap;
    }

    class GroupHolder {
        TextView nameView;
    }

    class ChildHolder {
        CheckedTextView yibaoBox;
        CheckedTextView baseBox;
        CheckedTextView dijiaBox;
        CheckedTextView zhongbiaoBox;
        CheckedTextView noBidBox;
        EditText priceEdit;
        /**
         * Area id of the row as currently bound; the listeners read it at event time to choose the
         * proMap entry.
         */
        Integer groupId;
    }

    /**
     * Checked boxes get the blue_btn background with white text, unchecked ones white_btn with
     * text_blue text; padding is set after setBackgroundResource, since a new background can
     * replace the view's padding.
     */
    private void applyCheckStyle(CheckedTextView textView) {
        if (textView.isChecked()) {
            textView.setBackgroundResource(R.drawable.blue_btn);
            textView.setTextColor(AppUtils.getColorCompat(context, R.color.white));
        }
        else {
            textView.setBackgroundResource(R.drawable.white_btn);
            textView.setTextColor(AppUtils.getColorCompat(context, R.color.text_blue));
        }
        textView.setPadding(16, 12, 10, 12);
    }
}
