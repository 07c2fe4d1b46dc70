/*
 * Turns each CompanyChange into a row showing its logo, its name, a label for the kind of change
 * and the target's update time. Row views are reused: the ViewHolder is stored in the view's tag
 * on first inflation and read back for recycled views, so every field set here must also be reset
 * on each bind. Items, inflater and context come from BaseListAdapter.
 */
package com.melmeria.nmp.company;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.squareup.picasso.Picasso;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.core.adapter.BaseListAdapter;

public class CompanyChangesAdapter extends BaseListAdapter<CompanyChange> {
    public CompanyChangesAdapter(Context context) {
        super(context);
    }

    static class ViewHolder {
        @Bind(R.id.avar)
        BootstrapCircleThumbnail avar;

        @Bind(R.id.nick)
        TextView nick;

        @Bind(R.id.tv_type)
        TextView cType;

        @Bind(R.id.create_time)
        TextView createTime;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_company_change, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Recycled views reach this branch, which assumes their tag holds a ViewHolder set
            // above.
            holder = (ViewHolder) convertView.getTag();
        }
        CompanyChange companyChange = items.get(position);
        if (companyChange != null) {
            holder.nick.setText(companyChange.getName());
            CompanyTarget top = companyChange.getCompanyTarget();

            // A URL that is null or blank after trimming, such as "  ", gets the bundled logo
            // drawable instead.
            if (companyChange.getLogoUrl() != null && !"".equals(companyChange.getLogoUrl().trim())) {
                Picasso.with(context).load(companyChange.getLogoUrl()).into(holder.avar);
            } else {
                Picasso.with(context).load(R.drawable.logo).into(holder.avar);
            }
            // The update time and the kind of change come from the target. A change without a
            // target, or whose target has no type, is shown as a company info update.
            if (top != null && top.getTypes() != null) {
                // The time is set for every non-null type, so an unknown type still shows a time
                // next to an empty label.
                holder.createTime.setText(CommonUtils.formatDisplayTime(top.getUpdateTime()));
                switch (top.getTypes()) {
                    case "enterprisenews":
                        holder.cType.setText("更新了一条资讯");
                        break;
                    case "hiring":
                        holder.cType.setText("更新了一则招聘");
                        break;
                    case "sku":
                        holder.cType.setText("更新了一个产品");
                        break;
                    default:
                        holder.cType.setText("");
                        break;
                }
            } else {
                // Clearing the time matters for recycled rows, which would otherwise keep another
                // item's time.
                holder.createTime.setText("");
                holder.cType.setText("更新了企业信息");
            }

        }
        return convertView;


    }

}
