/*
 * Shows SkuAgentActivity's cities as checkbox rows and passes each row tap to the city fragment,
 * which owns the selection. Each check mark is drawn from the Area's agent status. The fragment
 * changes that status and then calls notifyDataSetChanged to repaint.
 */
package com.melmeria.nmp.sku;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;

import java.util.List;

public class SkuAgentCityAdapter extends BaseAdapter {
    private List<Area> cities;
    private Context context;
    private SkuAgentCityFragment fragment;
    public SkuAgentCityAdapter(Context context, List<Area> cities) {
        this.context = context;
        this.cities = cities;
        // Requires the context to be a SkuAgentActivity; any other context throws
        // ClassCastException here. Fragment index 1 receives the toggles.
        fragment = (SkuAgentCityFragment) (((SkuAgentActivity) context).getFragments()[1]);
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_sku_agent_city,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvCity.setText(cities.get(position).getName());
        // A recycled row keeps its old check mark, so the box is cleared here and checked again at
        // the end only if this Area's agent status is set. The box itself is not clickable, so the
        // container is the only way to toggle it.
        holder.ck.setChecked(false);
        holder.ck.setClickable(false);
        holder.ck.setTag(position);
        // The box carries its position and the container carries the box, so the shared listener
        // can find both. For example, a tap on row 2 flips that box and reports the new state with
        // position 2.
        holder.rel.setTag(holder.ck);
        holder.rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox ck = (CheckBox) v.getTag();
                int pos = (int) ck.getTag();
                ck.setChecked(!ck.isChecked());
                boolean isChecked = ck.isChecked();
                fragment.onCityChecked(isChecked, pos);
            }
        });
        if (cities.get(position).getSaa()!=null&&cities.get(position).getSaa().isAgent())
            holder.ck.setChecked(true);
        return view;
    }

    class ViewHolder {
        @Bind(R.id.tv_city)
        TextView tvCity;
        @Bind(R.id.ck)
        CheckBox ck;
        @Bind(R.id.rel)
        RelativeLayout rel;
        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
