/*
 * Shows each Company as a list row with a logo and a name. Rows are reused: a new row is inflated
 * only when no recycled view is given, and its ViewHolder is kept in the view's tag so later
 * reuses skip the view lookups.
 */
package com.melmeria.nmp.sku;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.company.Company;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.BaseListAdapter;

public class ShopSelectAdapter extends BaseListAdapter<Company> {

    public ShopSelectAdapter(Context context) {
        super(context);
    }


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.list_image_text_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // items, inflater and context come from BaseListAdapter; position here counts adapter
        // items only, excluding the activity's header.
        Company company = items.get(position);
        // A null or empty logo falls back to R.drawable.logo, and loading it also replaces any
        // image left on a recycled row.
        if(!TextUtils.isEmpty(company.getLogo())) {
            Picasso.with(context).load(company.getLogo()).into(vh.ivLogo);
        }else{
            Picasso.with(context).load(R.drawable.logo).into(vh.ivLogo);
        }
        vh.tvName.setText(company.getName());
		return convertView;
	}

    /**
     * Holds a row's views, filled by ButterKnife in the constructor.
     */
    class ViewHolder {
        @Bind(R.id.iv_item_left)
        BootstrapCircleThumbnail ivLogo;
        @Bind(R.id.tv_item_right)
        TextView tvName;

        public ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
