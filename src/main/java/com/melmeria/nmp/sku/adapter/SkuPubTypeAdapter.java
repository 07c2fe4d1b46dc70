/*
 * Binds SkuPubType items into sku_type_cell rows that show the type name, giving selected items
 * the pay_btn text color and a visible check icon and unselected ones the text_des color with the
 * icon hidden. A TypeHolder cached in the row tag saves repeated findViewById calls on recycled
 * rows.
 */
package com.melmeria.nmp.sku.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;

import com.melmeria.nmp.R;
import com.melmeria.nmp.sku.model.SkuPubType;
import com.dalvolia.core.adapter.BaseListAdapter;

public class SkuPubTypeAdapter extends BaseListAdapter {
    public SkuPubTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TypeHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.sku_type_cell, null);
            holder = new TypeHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.sku_type_name);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.check_icon_img);
            convertView.setTag(holder);
        }
        else {
            holder = (TypeHolder) convertView.getTag();
        }

        final SkuPubType  type = (SkuPubType) items.get(position);
        holder.nameView.setText(type.getType());
        // Both branches set color and visibility, so a recycled row never keeps the previous
        // item's selection look.
        if (type.isSelect()) {
            holder.nameView.setTextColor(AppUtils.getColorCompat(mContext, R.color.pay_btn));
            holder.checkIcon.setVisibility(View.VISIBLE);
        }
        else {
            holder.nameView.setTextColor(AppUtils.getColorCompat(mContext, R.color.text_des));
            holder.checkIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class TypeHolder {
        private TextView nameView;
        private ImageView checkIcon;
    }
}
