/*
 * Shows one row per Area with its name and two labels. The agent label appears only when the
 * area's getSaa() reports an agent, and the amount label only when it reports an amount. The list
 * passed in is held by reference and read on every call. Rows are recycled through a ViewHolder
 * kept in the view's tag.
 */
package com.melmeria.nmp.sku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.area.Area;

import java.util.List;

public class SkuAgentHosPopAdapter extends BaseAdapter {

    private Context context;
    private List<Area> items;

    public SkuAgentHosPopAdapter(Context context, List<Area> items) {
        this.context = context;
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
        ViewHolder holder = null;

        // A row is inflated only when no recycled view is offered; otherwise the holder stored in
        // its tag is reused.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(2131427729,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // getSaa() is dereferenced with no null check, so every item needs a non-null one. GONE
        // drops the label from the layout rather than leaving a blank gap, and both branches run
        // so recycled rows are reset.
        if(items.get(position).getSaa().isAgent()){
            holder.tvAgent.setVisibility(View.VISIBLE);
        }else{
            holder.tvAgent.setVisibility(View.GONE);
        }

        if(items.get(position).getSaa().isAmount()){
            holder.tvAmount.setVisibility(View.VISIBLE);
        }else{
            holder.tvAmount.setVisibility(View.GONE);
        }

        holder.tvName.setText(items.get(position).getName());
        return convertView;
    }

    class ViewHolder{

        public ViewHolder(View itemView) {
            ButterKnife.bind(this,itemView);
        }

        @Bind(2131298902)
        TextView tvName;
        @Bind(2131298702)
        TextView tvAgent;
        @Bind(2131298710)
        TextView tvAmount;
    }
}
