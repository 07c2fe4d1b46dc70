/*
 * Fills each row of a list of company changes from a CompanyChange item. A row shows the company
 * name and its logo, loaded through Picasso with a bundled logo as fallback, plus a label and a
 * time taken from the change's CompanyTarget. A holder is created when a row is first inflated and
 * kept in the view's tag, so recycled rows reuse it for later positions.
 */
package com.melmeria.nmp.company.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.company.model.CompanyChange;
import com.melmeria.nmp.company.model.CompanyTarget;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.GenericListAdapter;

import app.util.AppUtils2;

public class CompanyChangesAdapter extends GenericListAdapter<CompanyChange> {
  public CompanyChangesAdapter(Context context) {
    super(context);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    // A recycled row already carries its holder in its tag, so the views are looked up once per
    // inflated row rather than on every call.
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.item_company_changes, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    CompanyChange company = items.get(position);
    // A null item leaves a recycled row showing whatever its previous item set.
    if (company != null) {
      holder.nick.setText(company.getName());
      CompanyTarget target = company.getCompanyTarget();
      // A URL of only spaces counts as missing: "  " trims to "" and the bundled logo is used.
      if (company.getLogoUrl() != null && !"".equals(company.getLogoUrl().trim())) {
        Picasso.with(mContext).load(company.getLogoUrl()).into(holder.avar);
      } else {
        Picasso.with(mContext).load(R.mipmap.nmp_logo).into(holder.avar);
      }

      // With a target that has a type, the row shows the target's update time and a label for its
      // type. Without one, the change counts as an edit to the company's own info.
      if (target != null && target.getTypes() != null) {
        holder.createTime.setText(AppUtils2.formatRelativeTimeWithin3Days(target.getUpdateTime()));
        switch (target.getTypes()) {
          case "sku":
            holder.cType.setText("更新了一个产品");
            break;
          case "hiring":
            holder.cType.setText("更新了一则招聘");
            break;
          case "enterprisenews":
            holder.cType.setText("更新了一条资讯");
            break;
          // Any other type blanks the label, but the update time set above stays shown.
          default:
            holder.cType.setText("");
            break;
        }
      } else {
        holder.createTime.setText("");
        holder.cType.setText("更新了企业信息");
      }
    }

    return convertView;
  }

  static class ViewHolder {

    @Bind(R.id.avar) BootstrapCircleThumbnail avar;
    @Bind(R.id.nick) TextView nick;
    @Bind(R.id.c_type) TextView cType;
    @Bind(R.id.create_time) TextView createTime;

    public ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
