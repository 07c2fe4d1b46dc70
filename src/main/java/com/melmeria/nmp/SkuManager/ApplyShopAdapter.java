/*
 * Renders apply records as list rows, reusing each row's view and its ViewHolder through the view
 * tag. A row with a shop shows the shop name, an optional mobile, the product picture, name,
 * dosage, spec and creation time, and wires the mobile, agree and reject taps to post events; a
 * row without a shop is blanked and loses its listeners.
 */
package com.melmeria.nmp.SkuManager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.event.SkuManagerEvents;
import com.melmeria.nmp.moments.MomentChannel;
import com.melmeria.nmp.sku.SkuItem;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.BaseListAdapter;
import com.dalvolia.util.CommonUtils;

import de.greenrobot.event.EventBus;

/**
 * Shows ApplyRecord rows. Taps on the mobile number, agree and reject are passed to EventBus.getDefault().c
 * for the host fragment to handle.
 */
public class ApplyShopAdapter extends BaseListAdapter {

    public ApplyShopAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public MomentChannel getEntry(int position) {
        return (MomentChannel) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift when an item is removed.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A new row is inflated and its holder stored as the tag; a recycled row reuses that
        // holder, so each bind overwrites what the previous record set.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_apply_shop, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every item must be an ApplyRecord, or this cast throws.
        final ApplyRecord record = (ApplyRecord) items.get(position);
        final SkuItem skuItem = record.getSku();
        if (record.getShop() != null) {
            holder.tvShopName.setText(record.getShop().getName());
            // An empty mobile hides the label, so that row offers no dial tap.
            if (TextUtils.isEmpty(record.getShop().getMobile())) {
                holder.tvMobile.setVisibility(View.GONE);
            } else {
                holder.tvMobile.setVisibility(View.VISIBLE);
                holder.tvMobile.setText(record.getShop().getMobile());
                holder.tvMobile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new SkuManagerEvents.DialEvent(record.getShop().getMobile()));
                    }
                });
            }
            // An empty picture URL loads the bundled pictures_no drawable instead.
            if (TextUtils.isEmpty(skuItem.getPic())) {
                Picasso.with(context).load(R.drawable.pictures_no).into(holder.ivPic);
            } else {
                Picasso.with(context).load(skuItem.getPic()).into(holder.ivPic);
            }

            holder.tvSkuName.setText(skuItem.getName());
            String dosage = skuItem.getDosageForm();
            String spec = skuItem.getSpecs();
            // Example: an empty dosage with spec "10mg" gives "剂型：---   规格：10mg".
            if (TextUtils.isEmpty(dosage)) {
                dosage = "---";
            }
            if (TextUtils.isEmpty(spec)) {
                spec = "---";
            }
            holder.tvDosage.setText("剂型：" + dosage + "   规格：" + spec);
            holder.tvTime.setText(CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", record.getCreateTime()));
            // Agree posts status 2 and reject status 3, each with the record id and the position
            // at bind time; the fragment looks the row up again before removing it, since this
            // position can go stale.
            holder.tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new SkuManagerEvents.AuditEvent(record.getId(),2,position));
                }
            });
            holder.tvReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new SkuManagerEvents.AuditEvent(record.getId(),3,position));
                }
            });
        } else {
            // Clearing the text, the image and all three listeners keeps a recycled row from
            // showing or acting on the previous record.
            holder.tvShopName.setText("");
            holder.tvMobile.setVisibility(View.GONE);
            holder.tvMobile.setOnClickListener(null);
            // Cancelling first stops a pending load for the earlier record from filling the
            // cleared image.
            Picasso.with(context).cancelRequest(holder.ivPic);
            holder.ivPic.setImageDrawable(null);
            holder.tvSkuName.setText("");
            holder.tvDosage.setText("");
            holder.tvTime.setText("");
            holder.tvAgree.setOnClickListener(null);
            holder.tvReject.setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * Holds one row's views so getView avoids repeated lookups; the constructor binds them.
     */
    static class ViewHolder {

        @Bind(R.id.tv_shop_name)
        TextView tvShopName;
        @Bind(R.id.tv_mobile)
        TextView tvMobile;
        @Bind(R.id.iv_pic)
        ImageView ivPic;
        @Bind(R.id.tv_sku_name)
        TextView tvSkuName;
        @Bind(R.id.tv_dosage)
        TextView tvDosage;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_agree)
        TextView tvAgree;
        @Bind(R.id.tv_reject)
        TextView tvReject;

        public ViewHolder(View convertViewIn) {
            ButterKnife.bind(this, convertViewIn);
        }
    }

}
