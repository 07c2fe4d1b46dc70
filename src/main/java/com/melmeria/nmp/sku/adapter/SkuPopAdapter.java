/*
 * Lists each SkuArea's province with a summary of the agency set for it: the hospital count, the
 * city count, and whether the province itself is chosen. A row with none of the three set shows a
 * single placeholder message in the normal color instead. Rows are recycled through a
 * ButterKnife-bound ViewHolder, and the two text colors are read once in the constructor.
 */
package com.melmeria.nmp.sku.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.sku.model.SkuArea;

import java.util.List;

public class SkuPopAdapter extends BaseAdapter {

    private Context context;
    private List<SkuArea> areas;
    /**
     * This text is shown on rows that have no province, city or hospital agency set.
     */
    private String unsetText = "\u672a\u8bbe\u7f6e\u62db\u5546\u533a\u57df";
    private int accentColor;
    private int normalColor;

    public SkuPopAdapter(Context context, List<SkuArea> groups) {
        this.context = context;
        this.areas = groups;
        // getColor with a theme argument exists from API 23 (M) onward; older releases use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            accentColor = context.getResources().getColor(2131099869, null);
            normalColor = context.getResources().getColor(2131099897, null);
        } else {
            accentColor = context.getResources().getColor(2131099869);
            normalColor = context.getResources().getColor(2131099897);
        }
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // This value is read before the row is inflated. getProv() must not return null, or the
        // getName call below throws.
        Area item = areas.get(position).getProv();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131427730, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvName.setText(item.getName());

        // In both branches each of the three labels is explicitly shown or hidden, so a recycled
        // row never keeps a label from its earlier item.
        if (areas.get(position).isSelectProv() || areas.get(position).getCity().size() > 0 || areas.get(position).getHos().size() > 0) {
            if(areas.get(position).getHos().size() > 0) {
                holder.tvHosAgent.setVisibility(View.VISIBLE);
                holder.tvHosAgent.setTextColor(accentColor);
                holder.tvHosAgent.setText(areas.get(position).getHos().size() + "\u5bb6\u533b\u9662");
            }else {
                holder.tvHosAgent.setVisibility(View.GONE);
            }

            if(areas.get(position).getCity().size() > 0) {
                holder.tvCityAgent.setVisibility(View.VISIBLE);
                holder.tvCityAgent.setTextColor(accentColor);
                holder.tvCityAgent.setText(areas.get(position).getCity().size() + "\u4e2a\u5e02\u4ee3");
            }else {
                holder.tvCityAgent.setVisibility(View.GONE);
            }

            if(areas.get(position).isSelectProv()) {
                holder.tvProAgent.setVisibility(View.VISIBLE);
                holder.tvProAgent.setTextColor(accentColor);
                // Row 0 gets a different message from the other provinces when its province is
                // selected.
                if(position == 0) {
                    holder.tvProAgent.setText("\u5df2\u8bbe\u7f6e\u5168\u90e8\u7701\u4efd\u62db\u5546");
                }else {
                    holder.tvProAgent.setText("\u7701\u4ee3");
                }
            }else {
                holder.tvProAgent.setVisibility(View.GONE);
            }

        } else {
            holder.tvProAgent.setVisibility(View.VISIBLE);
            holder.tvCityAgent.setVisibility(View.GONE);
            holder.tvHosAgent.setVisibility(View.GONE);
            holder.tvProAgent.setTextColor(normalColor);
            holder.tvProAgent.setText(unsetText);
        }

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tvName)
        TextView tvName;
        @Bind(R.id.tvProAgent)
        TextView tvProAgent;
        @Bind(R.id.tvCityAgent)
        TextView tvCityAgent;
        @Bind(R.id.tvHosAgent)
        TextView tvHosAgent;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
