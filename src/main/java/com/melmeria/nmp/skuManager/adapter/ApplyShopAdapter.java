/*
 * Shows pending authorization applications as list rows. Each row has the shop name, phone,
 * product picture, name, dosage and spec, creation time, and agree and reject controls. The
 * adapter does not carry out row actions itself: clicks are posted on the default EventBus for
 * ApplyAuthShopFragment to handle. A tap on the phone posts a TitleHolder with the number. Agree
 * or reject posts a TripleHolder with the detail id, a state code and the row position. Rows are
 * recycled through a ViewHolder kept in the view's tag, and the rows come from the inherited items
 * list.
 */
package com.melmeria.nmp.skuManager.adapter;

import app.util.AppUtils2;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.authorize.model.AuthorizeDetail;
import com.melmeria.nmp.event.ValueHolders;
import com.melmeria.nmp.sku.model.Sku;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.GenericListAdapter;


import de.greenrobot.event.EventBus;

public class ApplyShopAdapter extends GenericListAdapter {

    public ApplyShopAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is used as the id, so an id follows the position and not the item once
        // rows are removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated only when there is none to recycle. The holder is stored in the
        // tag so that later binds skip the view lookups.
        if (view == null) {
            view = mInflater.inflate(R.layout.skumgr_item_apply, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final AuthorizeDetail detail = (AuthorizeDetail) items.get(position);
        Sku sku = detail.getSku();
        // Rows without a shop are blanked instead. Views are recycled, so every text, listener and
        // image set in this branch is reset in the else branch; otherwise a row would keep the
        // previous item's data.
        if (detail.getShop() != null) {
            holder.tvShopName.setText(detail.getShop().getName());
            if (TextUtils.isEmpty(detail.getShop().getMobile())) {
                holder.tvMobile.setVisibility(View.GONE);
            } else {
                holder.tvMobile.setVisibility(View.VISIBLE);
                holder.tvMobile.setText(detail.getShop().getMobile());
                // The number is read again at click time and posted, and ApplyAuthShopFragment
                // opens the dialer with it.
                holder.tvMobile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new ValueHolders.TitleHolder(detail.getShop().getMobile()));
                    }
                });
            }

            // An empty or missing picture URL falls back to the bundled default image.
            if (TextUtils.isEmpty(sku.getPic())) {
                Picasso.with(mContext)
                        .load(R.drawable.default_sku_img)
                        .into(holder.ivPic);
            } else {
                Picasso.with(mContext)
                        .load(sku.getPic())
                        .into(holder.ivPic);
            }
            holder.tvSkuName.setText(sku.getName());
            String dosage = sku.getDosageForm();
            String spec = sku.getSpecs();
            // A missing value shows as "---". For example, a null dosage and the spec "10mg" give
            // "剂型：---   规格：10mg".
            dosage = TextUtils.isEmpty(dosage) ? "---" : dosage;
            spec = TextUtils.isEmpty(spec) ? "---" : spec;
            holder.tvDosage.setText("剂型：" + dosage + "   规格：" + spec);
            holder.tvTime.setText(AppUtils2.formatDateWithPattern("yyyy-MM-dd HH:mm:ss", detail.getCreateTime()));
            holder.tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The agree control posts state 2 and the reject control below posts 3. The
                    // position captured at bind time lets the receiver find the row.
                    EventBus.getDefault().post(new ValueHolders.TripleHolder(detail.getId(), 2, position));
                }
            });

            holder.tvReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new ValueHolders.TripleHolder(detail.getId(), 3, position));
                }
            });
        } else {
            holder.tvShopName.setText("");
            holder.tvMobile.setVisibility(View.GONE);
            holder.tvMobile.setOnClickListener(null);
            // Cancelling any pending load keeps a late image from landing in the blanked, recycled
            // row.
            Picasso.with(mContext).cancelRequest(holder.ivPic);
            holder.ivPic.setImageDrawable(null);
            holder.tvSkuName.setText("");
            holder.tvDosage.setText("");
            holder.tvTime.setText("");
            holder.tvAgree.setOnClickListener(null);
            holder.tvReject.setOnClickListener(null);
        }
        return view;
    }

    /**
     * Holds the eight row views, which ButterKnife binds once per inflated row. getView reuses the
     * holder through the view's tag.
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

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
