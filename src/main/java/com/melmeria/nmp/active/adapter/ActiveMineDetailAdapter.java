/*
 * Renders ColumnValue entries through a recycled-row pattern: getView inflates a row only when
 * none is passed in, and keeps the holder in the view's tag.
 */
package com.melmeria.nmp.active.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.active.model.ColumnValue;
import com.dalvolia.core.adapter.BaseListAdapter;

/**
 * List adapter that shows each ColumnValue as a row with a label and a value.
 */
public class ActiveMineDetailAdapter extends BaseListAdapter<ColumnValue> {


    public ActiveMineDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder = null;

        if (view == null) {
            view = mInflater.inflate(R.layout.active_mine_detail, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Reads the entry at this position from the adapter's items list.
        ColumnValue f = items.get(position);

        // A colon is appended to the attribute name. The value is joined with an empty string, so
        // any type prints as text and a null value prints as "null".
        holder.tab.setText(f.getAttrName() + ":");
        holder.dec.setText(f.getValue() + "");

        return view;
    }

    class ViewHolder {
        @Bind(R.id.tab)
        TextView tab;
        @Bind(R.id.dec)
        TextView dec;

        public ViewHolder(View view) {
            ButterKnife.bind(ViewHolder.this, view);
        }
    }
}
