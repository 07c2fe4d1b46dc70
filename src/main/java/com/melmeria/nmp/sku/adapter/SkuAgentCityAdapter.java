/*
 * Shows one row per Area with its name and a check box that starts checked when the area's
 * getSaa() reports an agent. The box itself never takes touches. A tap on the row's container
 * flips the box and passes the new state and the row's position to selectCity on the
 * SkuAgentCityFragment in slot 1 of the owning SkuAgentActivity. The list passed in is held by
 * reference, and getView rebuilds text, state and listener on each bind because row views are
 * recycled.
 */
package com.melmeria.nmp.sku.adapter;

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

import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.sku.activity.SkuAgentActivity;
import com.melmeria.nmp.sku.fragment.SkuAgentCityFragment;

import java.util.List;

public class SkuAgentCityAdapter extends BaseAdapter {

    private Context context;
    private List<Area> cities;
    private SkuAgentCityFragment fragment;


    /**
     * The context must be a SkuAgentActivity whose getFragments() slot 1 holds a
     * SkuAgentCityFragment; otherwise the casts throw ClassCastException.
     */
    public SkuAgentCityAdapter(Context context, List<Area> cities) {
        this.context = context;
        this.cities = cities;

        fragment = (SkuAgentCityFragment)((SkuAgentActivity)context).getFragments()[1];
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A row is inflated only when no recycled view is offered; otherwise the holder stored in
        // its tag is reused.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(2131427727,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        holder.tvCity.setText(cities.get(position).getName());

        // The box is reset to unchecked because a recycled row may still show the previous city's
        // state. The agent check below turns it on again only when that city's getSaa() says so.
        holder.ck.setChecked(false);
        // The box ignores touches, so only the container's listener toggles it.
        holder.ck.setClickable(false);
        // The position goes in the box's tag and the box in the container's tag. The listener
        // therefore reads the row shown at click time: a view reused from position 7 for position
        // 2 reports 2.
        holder.ck.setTag(position);
        holder.rel.setTag(holder.ck);
        holder.rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox ck = (CheckBox)view.getTag();
                int position = (int)ck.getTag();

                // The box flips before the fragment is told, so a box shown unchecked sends
                // selectCity(true, position).
                ck.setChecked(!ck.isChecked());
                boolean checked = ck.isChecked();

                fragment.selectCity(checked,position);
            }
        });

        // A null getSaa() leaves the row unchecked.
        if(cities.get(position).getSaa() != null && cities.get(position).getSaa().isAgent()){
            holder.ck.setChecked(true);
        }

        return convertView;
    }

    class ViewHolder{

        public ViewHolder(View itemView) {
            ButterKnife.bind(this,itemView);
        }

        @Bind(2131298316)
        RelativeLayout rel;
        @Bind(2131298750)
        TextView tvCity;
        @Bind(2131296607)
        CheckBox ck;
    }
}
