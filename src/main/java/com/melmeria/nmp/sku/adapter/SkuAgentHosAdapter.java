/*
 * Shows one row per Area in the inherited items list, with the area name and two check boxes,
 * amount and agent, whose states come from the area's SkuAgentAmount. Neither box takes touches
 * itself. A tap on a column's container flips that box and reports the position, the new state and
 * the column to applyCheckChange on the SkuAgentHosFragment in slot 2 of the owning
 * SkuAgentActivity. Each bind resets text, check states and listeners because row views are
 * recycled.
 */
package com.melmeria.nmp.sku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.sku.activity.SkuAgentActivity;
import com.melmeria.nmp.sku.fragment.SkuAgentHosFragment;
import com.melmeria.nmp.sku.model.SkuAgentAmount;
import com.galvovik.listview.PagingBaseAdapter;

public class SkuAgentHosAdapter extends PagingBaseAdapter<Area> {

    private Context context;
    private SkuAgentHosFragment fragment;

    /**
     * These are literal defaults. The constructor replaces agentLabel and amountLabel with string
     * resources read through the fragment, while allLabel keeps its literal and is only used as a
     * prefix on row 0.
     */
    private String agentLabel = "代理";
    private String amountLabel = "上量";
    private String allLabel= "全部";

    /**
     * The context must be a SkuAgentActivity whose getFragments() slot 2 holds a
     * SkuAgentHosFragment; otherwise the casts throw ClassCastException.
     */
    public SkuAgentHosAdapter(Context context) {
        this.context = context;
        fragment = (SkuAgentHosFragment)((SkuAgentActivity)context).getFragments()[2];
        agentLabel = fragment.getResources().getString(2131624287);
        amountLabel = fragment.getResources().getString(2131624001);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Area getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(2131427728,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // Each box carries its row's position and each container carries its box. A container tap
        // therefore finds the box and the row shown now, not the row the view was first inflated
        // for.
        holder.ckAmount.setTag(position);
        holder.ckAgent.setTag(position);
        holder.relAmount.setTag(holder.ckAmount);
        holder.relAgent.setTag(holder.ckAgent);

        holder.tvHosName.setText(items.get(position).getName());
        // Row 0 reads allLabel + amountLabel and allLabel + agentLabel, and every other row gets
        // the plain labels. Both branches set the text, so a view recycled from row 0 does not
        // keep the prefix.
        if(position == 0){
            holder.tvAmount.setText(allLabel + amountLabel);
            holder.tvAgent.setText(allLabel + agentLabel);
        }else{
            holder.tvAmount.setText(amountLabel);
            holder.tvAgent.setText(agentLabel);
        }


        // Each state is set in both branches. A null SkuAgentAmount leaves both boxes unchecked,
        // and a recycled row never keeps the previous area's checks.
        SkuAgentAmount sa = items.get(position).getSaa();
        if(sa != null && sa.isAmount()){
            holder.ckAmount.setChecked(true);
        }else{
            holder.ckAmount.setChecked(false);
        }
        if(sa != null && sa.isAgent()){
            holder.ckAgent.setChecked(true);
        }else{
            holder.ckAgent.setChecked(false);
        }

        // The boxes ignore touches, so only the container listeners flip them and the fragment
        // call always follows the flip.
        holder.ckAmount.setClickable(false);
        holder.ckAgent.setClickable(false);
        holder.relAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox ck = (CheckBox)view.getTag();
                int position = (int)ck.getTag();

                // The box flips before the fragment is told, so tapping an unchecked amount box
                // sends applyCheckChange(position, true, 1).
                ck.setChecked(!ck.isChecked());
                boolean checked = ck.isChecked();

                // 1 marks the amount column
                fragment.applyCheckChange(position,checked,1);
            }
        });
        holder.relAgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox ck = (CheckBox)view.getTag();
                int position = (int)ck.getTag();

                ck.setChecked(!ck.isChecked());
                boolean checked = ck.isChecked();

                // 0 marks the agent column
                fragment.applyCheckChange(position,checked,0);
            }
        });

        return convertView;
    }

    class ViewHolder{

        public ViewHolder(View itemView) {
            ButterKnife.bind(this,itemView);
        }

        @Bind(2131298846)
        TextView tvHosName;
        @Bind(2131298318)
        RelativeLayout relAmount;
        @Bind(2131296609)
        CheckBox ckAmount;
        @Bind(2131298710)
        TextView tvAmount;
        @Bind(2131298317)
        RelativeLayout relAgent;
        @Bind(2131296608)
        CheckBox ckAgent;
        @Bind(2131298702)
        TextView tvAgent;
    }
}
