/*
 * Renders search hits: each item is a HitsBean whose get_source() gives the DataPageNew record
 * shown in the row. Rows use the same layout id and the same eight views as BidDataAdapter,
 * recycled through a ButterKnife-bound ViewHolder kept in the view tag. Missing values show "--"
 * and the related marker is hidden when a record has no related SKUs.
 */
package com.melmeria.nmp.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.data.model.DataPageNew;
import com.melmeria.nmp.data.model.HitsBean;
import com.dalvolia.core.adapter.GenericListAdapter;

import app.util.AppUtils2;

public class DataPage01Adapter extends GenericListAdapter {

    public DataPage01Adapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows get a holder and tag, so every recycled convertView can be cast straight
        // back to ViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(2131427505, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every item is expected to be a HitsBean, and get_source() is used without a null check,
        // so each hit has to carry a source record.
        HitsBean hits = (HitsBean) items.get(position);
        DataPageNew dataPageNew = hits.get_source();

        holder.tvName.setText(AppUtils2.isBlankString(dataPageNew.getName()) ? "--" : dataPageNew.getName());
        holder.tvSpecs.setText(AppUtils2.isBlankString(dataPageNew.getSpecs()) ? "--" : dataPageNew.getSpecs());
        holder.tvDosage.setText(AppUtils2.isBlankString(dataPageNew.getDosage_form()) ? "--" : dataPageNew.getDosage_form());

        // Price and source fall back to "--" only when null or exactly empty, so this test differs
        // from the isBlankString checks used for the other fields.
        holder.tvPrice.setText("".equals(dataPageNew.getPrice()) || dataPageNew.getPrice() == null ? "--" : dataPageNew.getPrice());
        holder.tvSource.setText(dataPageNew.getSource() == null || "".equals(dataPageNew.getSource()) ? "--" : dataPageNew.getSource());
        // Visibility is written in both branches because recycled rows keep whatever the previous
        // item set.
        if (dataPageNew.getRelated_skus_num() > 0) {
            holder.tvHasRelated.setVisibility(View.VISIBLE);
        } else {
            holder.tvHasRelated.setVisibility(View.GONE);
        }
        holder.tvFactory.setText(AppUtils2.isBlankString(dataPageNew.getFactory()) ? "--" : dataPageNew.getFactory());
        // The area is a flat string on the record here, so a single blank check decides between
        // the name and "--".
        if (!AppUtils2.isBlankString(dataPageNew.getArea_name())) {
            holder.bidArea.setText(dataPageNew.getArea_name());
        } else {
            holder.bidArea.setText("--");
        }
        return convertView;
    }

    /**
     * Caches the row's views so the lookups happen once per inflated row.
     */
    class ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_specs)
        TextView tvSpecs;
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.tv_dosage)
        TextView tvDosage;
        @Bind(R.id.tv_factory)
        TextView tvFactory;
        @Bind(R.id.tv_has_related)
        TextView tvHasRelated;
        @Bind(R.id.bid_area)
        TextView bidArea;
        @Bind(R.id.tv_source)
        TextView tvSource;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
