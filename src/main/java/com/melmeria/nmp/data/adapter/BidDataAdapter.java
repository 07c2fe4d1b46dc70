/*
 * Turns each Bid in the adapter's items list into one list row, showing "--" wherever a text value
 * is missing. getView reuses a recycled row and takes its ViewHolder from the view tag; otherwise
 * it inflates a new row, binds a ViewHolder through ButterKnife and stores it as the tag. Every
 * call writes every view, so a recycled row never keeps data from its previous item.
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
import com.melmeria.nmp.data.model.Bid;
import com.dalvolia.core.adapter.GenericListAdapter;

import app.util.AppUtils2;

public class BidDataAdapter extends GenericListAdapter{

    public BidDataAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is created and tagged only when a row is first inflated, so the cast in the
        // else branch depends on every row coming from this branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(2131427505, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Every entry in items is expected to be a Bid, because the cast is not checked.
        Bid bid = (Bid) items.get(position);
        holder.tvName.setText(AppUtils2.isBlankString(bid.getName())?"--":bid.getName());
        holder.tvSpecs.setText(AppUtils2.isBlankString(bid.getSpecs())?"--":bid.getSpecs());
        holder.tvDosage.setText(AppUtils2.isBlankString(bid.getDosageForm())?"--":bid.getDosageForm());

        // Price and source fall back to "--" only when they are null or exactly empty, which is a
        // different test from the isBlankString calls used for the other fields.
        holder.tvPrice.setText("".equals(bid.getPrice()) || bid.getPrice() == null ? "--":bid.getPrice());
        holder.tvSource.setText(bid.getSource() == null || "".equals(bid.getSource())?"--":bid.getSource());
        // Both branches set visibility because a recycled row still carries the previous item's
        // state; for example, a Bid with zero related SKUs hides a marker that an earlier row
        // showed.
        if(bid.getRelatedSkusNum() > 0){
            holder.tvHasRelated.setVisibility(View.VISIBLE);
        }else{
            holder.tvHasRelated.setVisibility(View.GONE);
        }
        holder.tvFactory.setText(AppUtils2.isBlankString(bid.getFactory()) ?"--":bid.getFactory());
        // The area object is null-checked before its name is read, so a Bid with no area and a Bid
        // whose area has a blank name both show "--".
        if (bid.getArea() != null && !AppUtils2.isBlankString(bid.getArea().getName())){
            holder.bidArea.setText(bid.getArea().getName());
        }else {
            holder.bidArea.setText("--");
        }
        return convertView;
    }

    /**
     * Caches the row's views so they are looked up once per inflated row instead of on every
     * getView.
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
