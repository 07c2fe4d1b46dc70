/*
 * Fills list rows with an Area's name and two toggles, "amount" and "agent", checked from the
 * area's AgentStatus. Rows are recycled through a ViewHolder stored as the view's tag. Each tap on
 * a toggle's surrounding layout flips its checkbox and reports the position, the new state and the
 * toggle kind to the SkuAgentHosFragment that the constructor takes from the hosting activity.
 */
package com.melmeria.nmp.sku;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;

public class SkuAgentHosAdapter extends com.galvovik.listview.a_2<Area> {

    /**
     * Returns the same Area as getArea, so both give the element of a at that position.
     */
    @Override
    public Object getItem(int i) {
        return getArea(i);
    }

    class ViewHolder {
        public ViewHolder(View view)
        {
            ButterKnife.bind(this,view);
        }

        @Bind(R.id.tv_hos_name)
        TextView tvHosName;

        @Bind(R.id.rel_amount)
        RelativeLayout relAmount;

        @Bind(R.id.ck_amount)
        CheckBox ckAmount;

        @Bind(R.id.tv_amount)
        TextView tvAmount;


        @Bind(R.id.rel_agent)
        RelativeLayout relAgent;

        @Bind(R.id.ck_agent)
        CheckBox ckAgent;

        @Bind(R.id.tv_agent)
        TextView tvAgent;
    }

    private Context context;

    private SkuAgentHosFragment fragment;

    /**
     * Both defaults are replaced by string resources in the constructor, while allLabel keeps its
     * literal value.
     */
    private String agentLabel = "代理";
    private String amountLabel = "上量";

    private String allLabel = "全部";

    public SkuAgentHosAdapter(Context context)
    {
        super();
        this.context = context;
        // Requires the context to be a SkuAgentActivity whose fragment at index 2 is a
        // SkuAgentHosFragment; any other context fails with a ClassCastException.
        fragment = ((SkuAgentHosFragment)((SkuAgentActivity)context).getFragments()[2]);
        agentLabel = fragment.getResources().getString(R.string.hos_agent);
        amountLabel = fragment.getResources().getString(R.string.amount);
    }


    @Override
    public int getCount() {
        return a.size();
    }

    public Area getArea(int position)
    {
        return a.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so an id no longer matches the same Area once a changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder h;
        if (view==null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.list_item_sku_agent_hos, null);

            h = new ViewHolder(view);

            view.setTag(h);
        }
        else {
            h = (ViewHolder) view.getTag();
        }

        // Tags are reset on every call, not only on creation, because a recycled view may show
        // another position. Each layout's tag carries its checkbox, and the checkbox's tag carries
        // the position.
        h.ckAmount.setTag(position);
        h.ckAgent.setTag(position);
        h.relAmount.setTag(h.ckAmount);
        h.relAgent.setTag(h.ckAgent);
        h.tvHosName.setText(a.get(position).getName());
        AgentStatus status;
        // Only the first row gets the prefix, so it reads allLabel followed by the label, as in
        // "全部" plus amountLabel.
        if(position == 0){
            h.tvAmount.setText(allLabel+amountLabel);
            h.tvAgent.setText(allLabel+agentLabel);
        } else {
            h.tvAmount.setText(amountLabel);
            h.tvAgent.setText(agentLabel);
        }
        // The status is fetched and assigned inside this test and reused below. A null status
        // leaves both boxes unchecked.
        if((status=a.get(position).getSaa())!=null&&status.isAmount()){
            h.ckAmount.setChecked(true);
        } else {
            h.ckAmount.setChecked(false);
        }
        if(status!=null&&status.isAgent()){
            h.ckAgent.setChecked(true);
        } else {
            h.ckAgent.setChecked(false);
        }
        // With the checkboxes not clickable, a tap on the surrounding layout is the only way to
        // change them here.
        h.ckAmount.setClickable(false);
        h.ckAgent.setClickable(false);

        // last argument: 1 = amount, 0 = agent
        h.relAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox and position are read from tags rather than captured, so the click
                // stays correct after the view is reused.
                CheckBox cb = (CheckBox)v.getTag();
                int pos = (int)cb.getTag();
                // The box is toggled before the fragment is told, so the fragment receives the new
                // state. For example, an unchecked box reports true.
                cb.setChecked(!cb.isChecked());
                boolean isChecked = cb.isChecked();
                fragment.refreshSelection(pos,isChecked,1);
            }
        });

        h.relAgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox)v.getTag();
                int pos = (int)cb.getTag();
                cb.setChecked(!cb.isChecked());
                boolean isChecked = cb.isChecked();
                // 0 marks the agent toggle, matching the 1 passed for amount above.
                fragment.refreshSelection(pos,isChecked,0);
            }
        });
        return view;
    }
}
