/*
 * Shows a list of SkuItem rows in a RecyclerView, each with a Picasso-loaded image, the name, a
 * fixed label and a combined count line. setSkus swaps in the whole list and redraws every row.
 * The adapter is the one click listener for all rows: onBindViewHolder stores each row's position
 * as the view tag, and onClick reads that tag to find the item it passes to the
 * OnSkuClickListener.
 */
package com.melmeria.nmp.active;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.sku.SkuItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ActiveSkuAgentAdapter extends RecyclerView.Adapter<ActiveSkuAgentAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<SkuItem> skus;
    /**
     * Must be set through setOnSkuClickListener before any row is clicked, because onClick calls
     * it without a null check.
     */
    private OnSkuClickListener skuClickListener;

    public interface OnSkuClickListener {
        void onSkuClick(int idx, SkuItem item);
    }

    public ActiveSkuAgentAdapter(Context context) {
        this.context = context;
    }

    public void setSkus(List<SkuItem> skus) {
        this.skus = skus;
        // Redraws every row, because the new list may differ from the old one in any position.
        this.notifyDataSetChanged();
    }

    public void setOnSkuClickListener(OnSkuClickListener skuClickListener) {
        this.skuClickListener = skuClickListener;
    }

    @Override
    public int getItemCount() {
        // Before setSkus is called, or after it is called with null, the list shows no rows.
        return skus != null ? skus.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_active_detail_sku, parent, false);
        // Every row shares this adapter as its listener; the row is identified later by the tag
        // set in onBindViewHolder.
        item.setOnClickListener(this);
        ViewHolder holder = new ViewHolder(item);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SkuItem sku = skus.get(position);
        Picasso.with(context)
                .load(sku.getPic())
                .into(holder.imgSku);
        holder.tvName.setText(sku.getName());
        holder.tvAgent.setText("招商区域");
        // Null counts count as 0. For example, province 3 and city null give 3, and hospital
        // counts 2 and 4 give 6, so the line reads 省市（3） 医院（6）.
        int total1 = sku.getProvinceNum() == null ? 0 : sku.getProvinceNum();
        total1 += sku.getCityNum() == null ? 0 : sku.getCityNum();
        int total2 = sku.getHopKfNum() == null ? 0 : sku.getHopKfNum();
        total2 += sku.getHopSlNum() == null ? 0 : sku.getHopSlNum();
        String str = "省市（" + total1 + "） 医院（" + total2 + "）";
        holder.tvNum.setText(str);
        // Stored on each bind, because recycled views move between positions and onClick relies on
        // this tag.
        holder.itemView.setTag(Integer.valueOf(position));
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position from the last bind; skus.get uses it to find the clicked
        // item.
        int idx = (Integer) v.getTag();
        SkuItem item = skus.get(idx);
        skuClickListener.onSkuClick(idx, item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.img_active_sku)
        ImageView imgSku;
        @Bind(R.id.tv_sku_name)
        TextView tvName;
        @Bind(R.id.tv_agent)
        TextView tvAgent;
        @Bind(R.id.tv_agent_num)
        TextView tvNum;

        public ViewHolder(View item) {
            super(item);
            ButterKnife.bind(this, item);
        }
    }
}
