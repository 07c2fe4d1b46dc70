/*
 * Shows a list of CompanySummary items, each row with a circular logo loaded by Picasso and the
 * company name. getView inflates a row only when no recycled view is given, and stores a
 * ViewHolder in the view's tag. Later calls read that holder back from the tag and reuse its bound
 * views.
 */
package com.melmeria.nmp.sku.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.company.model.CompanySummary;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.BaseListAdapter;

public class ShopSelectAdapter
  extends BaseListAdapter<CompanySummary>
{
  public ShopSelectAdapter(Context context)
  {
    super(context);
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    if (convertView == null)
    {
      // Inflated with a null parent, so the row's root does not get layout params from the list.
      convertView = mInflater.inflate(2131427697, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    CompanySummary item = items.get(position);
    // A null or empty logo loads a bundled drawable by resource id instead, so a recycled row
    // never keeps the previous company's logo.
    if (!TextUtils.isEmpty(item.getLogo())) {
      Picasso.with(mContext).load(item.getLogo()).into(holder.ivLogo);
    } else {
      Picasso.with(mContext).load(2131231323).into(holder.ivLogo);
    }
    holder.tvName.setText(item.getName());
    return convertView;
  }
  
  class ViewHolder
  {
    @Bind({2131297735})
    BootstrapCircleThumbnail ivLogo;
    @Bind({2131298855})
    TextView tvName;
    
    /**
     * ButterKnife.bind fills ivLogo and tvName from the given row view, so a holder is ready as
     * soon as it is constructed.
     */
    public ViewHolder(View view)
    {
      ButterKnife.bind(this, view);
    }
  }
}
