/*
 * Lists province groups, one row each, showing the province name and which agency levels are set
 * in it: a hospital count, a city-agent count and a province-agent tag. Rows are inflated once and
 * reused through a ViewHolder kept as the view's tag, so getView sets every label's visibility on
 * each call, since a recycled row keeps the previous row's state.
 */
package com.melmeria.nmp.sku;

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

import java.util.List;

public class SkuPopAdapter extends BaseAdapter {

    /**
     * Its labels are filled by ButterKnife from the row layout when the holder is constructed.
     */
    class ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_pro_agent)
        TextView tvProAgent;
        @Bind(R.id.tv_city_agent)
        TextView tvCityAgent;
        @Bind(R.id.tv_hos_agent)
        TextView tvHosAgent;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private Context context;
    private List<ProvinceGroup> items;
    /**
     * Shown in the province-agent label, in the normal color, when a group has nothing set.
     */
    private String emptyText = "未设置招商区域";
    private int colorNotice;
    private int colorNormal;

    public SkuPopAdapter(Context context, List<ProvinceGroup> items) {
        this.context = context;
        this.items = items;
        // getColor with a theme argument exists from API 23; older versions take the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 23) {
            colorNotice = context.getResources().getColor(R.color.red_text_notice, null);
            colorNormal = context.getResources().getColor(R.color.text_color_normal, null);
        } else {
            colorNotice = context.getResources().getColor(R.color.red_text_notice);
            colorNormal = context.getResources().getColor(R.color.text_color_normal);
        }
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
        // The position is the id, so ids follow list order and are not tied to a group.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        Area prov = items.get(position).getProv();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_sku_popwindow, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvName.setText(prov.getName());
        // True when any of the three levels is set. Example: no province flag, 2 cities and 0
        // hospitals show only the city label, reading "2个市代", while the hospital and province
        // labels are hidden.
        if (items.get(position).isSelectProv() || items.get(position).getCity().size() > 0 || items.get(position).getHos().size() > 0) {
            if (items.get(position).getHos().size() > 0) {
                viewHolder.tvHosAgent.setVisibility(View.VISIBLE);
                viewHolder.tvHosAgent.setTextColor(colorNotice);
                viewHolder.tvHosAgent.setText(items.get(position).getHos().size() + "家医院");
            } else {
                viewHolder.tvHosAgent.setVisibility(View.GONE);
            }
            if (items.get(position).getCity().size() > 0) {
                viewHolder.tvCityAgent.setVisibility(View.VISIBLE);
                viewHolder.tvCityAgent.setTextColor(colorNotice);
                viewHolder.tvCityAgent.setText(items.get(position).getCity().size() + "个市代");
            } else {
                viewHolder.tvCityAgent.setVisibility(View.GONE);
            }
            if (items.get(position).isSelectProv()) {
                viewHolder.tvProAgent.setVisibility(View.VISIBLE);
                viewHolder.tvProAgent.setTextColor(colorNotice);
                viewHolder.tvProAgent.setText("省代");
            } else {
                viewHolder.tvProAgent.setVisibility(View.GONE);
            }
        } else {
            // Nothing set: the province label is reused for the empty text in the normal color,
            // and the other two are hidden.
            viewHolder.tvProAgent.setVisibility(View.VISIBLE);
            viewHolder.tvCityAgent.setVisibility(View.GONE);
            viewHolder.tvHosAgent.setVisibility(View.GONE);
            viewHolder.tvProAgent.setTextColor(colorNormal);
            viewHolder.tvProAgent.setText(emptyText);
        }

        return convertView;
    }
}
