/*
 * Renders a list that holds two kinds of items. String entries become a placeholder row from the
 * tv_unauth layout. Every other entry is cast to RelatedSku and shown as a product row with
 * picture, name, specs, factory and certification label. Product rows keep their views in a
 * ViewHolder stored as the row's tag, so recycled rows skip the lookups, and insertItem lets
 * callers splice a placeholder in between items.
 */
package com.melmeria.nmp.data;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.squareup.picasso.Picasso;
import com.dalvolia.utils.CommonUtils;
import com.dalvolia.core.adapter.BaseListAdapter;

public class DataDetailAdapter extends BaseListAdapter {

    /**
     * Set as soon as any String item is drawn and never cleared here. While it is set, each
     * product row inflates a fresh layout instead of reusing convertView, because a recycled
     * placeholder row carries no ViewHolder tag.
     */
    private boolean placeholderShown = false;

    public DataDetailAdapter(Context context) {
        super(context);
    }

    /**
     * position indexes the current items list, so a position equal to its size appends; the whole
     * list is then redrawn.
     */
    public void insertItem(Object data, int position) {
        this.items.add(position, data);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View result = convertView;
        if (this.items.get(position) instanceof String) {
            Log.i("dbg", "items " + this.items.get(position));
            result = inflater.inflate(R.layout.tv_unauth, null);
            placeholderShown = true;
        } else {
            ViewHolder holder;
            if (convertView == null || placeholderShown) {
                result = inflater.inflate(R.layout.item_data_related_sku, null);
                holder = new ViewHolder(result);
                result.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RelatedSku sku = (RelatedSku) this.items.get(position);

            // A missing picture falls back to the bundled wutu drawable, and any exception from
            // that load is only printed.
            if (!CommonUtils.isEmpty(sku.getPic())) {
                Picasso.with(context).load(sku.getPic()).into(holder.imgSku);
            } else {
                try {
                    Picasso.with(context).load(R.drawable.wutu).into(holder.imgSku);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            holder.tvSkuName.setText(CommonUtils.isEmpty(sku.getName()) ? "--" : sku.getName());
            holder.tvSkuSpecs.setText(CommonUtils.isEmpty(sku.getSpecs()) ? "规格  --" : "规格  " + sku.getSpecs());
            holder.tvSkuFactory.setText(CommonUtils.isEmpty(sku.getFactory()) ? "厂家  --" : "厂家  " + sku.getFactory());
            // Certified items get the 已认证 label on blue_on; all others get 未认证 on bottom_grey.
            if (sku.isAuthOK()) {
                holder.tvAuth.setText("已认证");
                holder.tvAuth.setBackgroundColor(context.getResources().getColor(R.color.blue_on));
            } else {
                holder.tvAuth.setText("未认证");
                holder.tvAuth.setBackgroundColor(context.getResources().getColor(R.color.bottom_grey));
            }
        }
        return result;
    }

    class ViewHolder {
        @Bind(R.id.img_sku)
        ImageView imgSku;
        @Bind(R.id.tv_sku_name)
        TextView tvSkuName;
        @Bind(R.id.tv_sku_specs)
        TextView tvSkuSpecs;
        @Bind(R.id.tv_sku_factory)
        TextView tvSkuFactory;
        @Bind(R.id.tv_auth)
        TextView tvAuth;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
