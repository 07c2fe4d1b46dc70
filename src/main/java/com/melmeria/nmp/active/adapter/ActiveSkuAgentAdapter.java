/*
 * Shows Sku entries in a RecyclerView with an image, a name, a fixed 招商区域 label and a line of two
 * totals, and reports row clicks to an OnSkuClickListener. The adapter itself is the click
 * listener of every row. onBindViewHolder stores the position in the row's tag, and onClick reads
 * it back to fetch the sku. setSkus replaces the list and redraws all rows.
 */
package com.melmeria.nmp.active.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.sku.model.Sku;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ActiveSkuAgentAdapter extends RecyclerView.Adapter<ActiveSkuAgentAdapter.ViewHolder> implements View.OnClickListener {


    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(2131297646)
        ImageView imgSku;
        @Bind(2131299025)
        TextView tvName;
        @Bind(2131298702)
        TextView tvAgent;
        @Bind(2131298704)
        TextView tvNum;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private List<Sku> skus;
    private Context context;

    /**
     * Receives the clicked row's adapter position and the sku at that position.
     */
    public interface OnSkuClickListener {
        void onSkuClick(int position, Sku sku);
    }

    private OnSkuClickListener listener;

    public ActiveSkuAgentAdapter(Context context) {
        this.context = context;
    }

    public void setSkus(List<Sku> skus) {
        this.skus = skus;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return skus != null ? skus.size() : 0;
    }


    /**
     * Reads the position tag set in onBindViewHolder; a listener must be registered through
     * setOnSkuClickListener before any click arrives.
     */
    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        Sku sku = skus.get(position);
        listener.onSkuClick(position, sku);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131427625, parent, false);
        // One shared listener serves every row; which row was clicked travels in the view's tag.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    public void setOnSkuClickListener(OnSkuClickListener l) {
        this.listener = l;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Sku sku = skus.get(position);

        try {
            // A failure while starting the image load is logged, and the rest of the row is still
            // filled.
            Picasso.with(context).load(sku.getPic()).into(holder.imgSku);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tvName.setText(sku.getName());
        holder.tvAgent.setText("招商区域");

        // Null counts are treated as zero. For example, 2 provinces with a null city count and 1
        // plus 3 hospitals give 省市（2） 医院（4）.
        int province = sku.getProvinceNum() == null ? 0 : sku.getProvinceNum().intValue();
        int city = sku.getCityNum() == null ? 0 : sku.getCityNum().intValue();
        int areaTotal = province + city;

        int hospitalKf = sku.getHopKfNum() == null ? 0 : sku.getHopKfNum().intValue();
        int hospitalSl = sku.getHopSlNum() == null ? 0 : sku.getHopSlNum().intValue();
        int hospitalTotal = hospitalKf + hospitalSl;

        holder.tvNum.setText("省市（" + areaTotal + "） 医院（" + hospitalTotal + "）");
        // Set on every bind so a recycled row reports its new position when clicked.
        holder.itemView.setTag(position);
    }


}
