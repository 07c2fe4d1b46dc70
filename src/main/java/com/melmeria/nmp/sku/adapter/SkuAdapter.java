/*
 * Binds each Sku from the inherited items list into a recycled sku_cell row: the name always, the
 * adva, specs and factory lines only when non-empty, and the picture through Picasso with a
 * default drawable. A SkuHolder stored in the row's tag caches the child views, so findViewById
 * runs only when a row is first inflated.
 */
package com.melmeria.nmp.sku.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.sku.model.Sku;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.GenericListAdapter;

public class SkuAdapter extends GenericListAdapter {
    /**
     * Reassigned on every getView call, so it only ever refers to the holder of the row currently
     * being bound.
     */
    private SkuHolder holder;
    public SkuAdapter(Context context) {
        super(context);
    }

    // fill in the cell contents with appropriate data.
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means no row is being recycled, so the layout is inflated and its
        // views are cached in the tag; later calls read them back in the else branch.
        if (convertView == null)  {
            holder = new SkuHolder();
            convertView = mInflater.inflate(R.layout.sku_cell, null);
            holder.picView = (ImageView) convertView.findViewById(R.id.pic_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
            holder.advaView = (TextView) convertView.findViewById(R.id.adva_view);
            holder.specsView = (TextView) convertView.findViewById(R.id.specs_view);
            holder.factoryView = (TextView) convertView.findViewById(R.id.factory_view);
            convertView.setTag(holder);
        }
        else  {
            holder = (SkuHolder) convertView.getTag();
        }

        final Sku sku = (Sku) items.get(position);
        holder.nameView.setText(sku.getName());

        // set adva view visible according to adva's content.
        if (TextUtils.isEmpty(sku.getAdva()))  {
            holder.advaView.setVisibility(View.GONE);
        }
        else {
            holder.advaView.setVisibility(View.VISIBLE);
            holder.advaView.setText("优势：" + sku.getAdva());
        }

        if (TextUtils.isEmpty(sku.getSpecs()))  {
            holder.specsView.setVisibility(View.GONE);
        }
        else {
            holder.specsView.setVisibility(View.VISIBLE);
            holder.specsView.setText("规格：" + sku.getSpecs());
        }

        if (TextUtils.isEmpty(sku.getFactory()))  {
            holder.factoryView.setVisibility(View.GONE);
        }
        else  {
            holder.factoryView.setVisibility(View.VISIBLE);
            holder.factoryView.setText("厂家：" + sku.getFactory());
        }

        // A null or blank URL loads the default drawable directly, while a real URL shows it as a
        // placeholder until the download finishes; for example "  " trims to "" and takes the
        // first branch.
        if (sku.getPic() == null || "".equals(sku.getPic().trim())) {
            Picasso.with(mContext).load(R.drawable.default_goods_logo).into(holder.picView);
        }
        else  {
            Picasso.with(mContext).load(sku.getPic()).placeholder(R.drawable.default_goods_logo).into(holder.picView);
        }
        return convertView;
    }

    /**
     * view holder.
     */
    class SkuHolder {
        private ImageView picView;
        private TextView nameView;
        private TextView advaView;
        private TextView specsView;
        private TextView factoryView;
    }
}
