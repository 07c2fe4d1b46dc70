/*
 * Renders option names from the items list inherited from BaseListAdapter. A row uses one
 * background and text color when its OptionItem reports selected and another pair when it does
 * not.
 */
package com.melmeria.nmp.sku.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmeria.nmp.u.bean.OptionItem;
import com.melmeria.nmp.R;
import com.dalvolia.core.adapter.BaseListAdapter;

public class SelectableAreaAdapter extends BaseListAdapter<OptionItem> {

    public SelectableAreaAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both branches set the background and the text color, so a recycled row that was drawn as
        // selected is fully reset when it is bound to an unselected item.
        AreaHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(2131427628, null);
            holder = new AreaHolder();
            holder.nameView = (TextView) convertView.findViewById(2131298157);
            convertView.setTag(holder);
        } else {
            holder = (AreaHolder) convertView.getTag();
        }

        OptionItem option = items.get(position);
        holder.nameView.setText(option.getName());
        if (option.isSelect()) {
            holder.nameView.setBackgroundResource(2131230895);
            holder.nameView.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.nameView.setBackgroundResource(2131230958);
            holder.nameView.setTextColor(mContext.getResources().getColor(2131099898));
        }
        return convertView;
    }

    static class AreaHolder {
        private TextView nameView;
    }
}
