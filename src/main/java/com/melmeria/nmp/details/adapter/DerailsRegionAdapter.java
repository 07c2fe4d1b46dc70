/*
 * Lists SkuItem entries in a RecyclerView, one row per item showing the name of its Area.
 * replaceRegions swaps the list and redraws. onCreateViewHolder inflates a row into SkuViewHolder.
 * onBindViewHolder casts the holder and passes it on to bindRegionHolder, which reads the item's
 * Area and writes its name.
 */
package com.melmeria.nmp.details.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.recyclerview.ItemClickViewHolder;
import com.melmeria.nmp.recyclerview.OnItemClickListener;
import com.melmeria.nmp.region.model.SkuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is declared without a holder type, so onBindViewHolder receives a plain
 * RecyclerView.ViewHolder and must cast it. The casts hold because onCreateViewHolder only ever
 * returns SkuViewHolder.
 */
public class DerailsRegionAdapter extends RecyclerView.Adapter {

    private List<SkuItem> regions = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;

    public DerailsRegionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries into the adapter's own list after clearing it, then redraws everything.
     */
    public void replaceRegions(List<SkuItem> applyRecords) {
        this.regions.clear();
        this.regions.addAll(applyRecords);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return regions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemClickViewHolder customerViewHolder = (ItemClickViewHolder) holder;
        bindRegionHolder(customerViewHolder, position);
    }

    @Override public ItemClickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View circleItem = LayoutInflater.from(context).inflate(2131427934, parent, false);
        return new SkuViewHolder(circleItem, listener);
    }

    /**
     * This method is public. Callers must pass a holder created by this adapter and a position
     * below getItemCount, or the cast or the list lookup fails.
     */
    public void bindRegionHolder(ItemClickViewHolder holder, int position) {
        SkuViewHolder skuViewHolder = (SkuViewHolder) holder;
        SkuItem.Area itemBean = regions.get(position).getArea();
        TextView name = skuViewHolder.name;
        // The area name is written as is. Unlike the other adapters here, a blank name has no "--"
        // placeholder.
        name.setText(itemBean.getName());
    }

    class SkuViewHolder extends ItemClickViewHolder {


        @Bind(R.id.tv_name) TextView name;

        public SkuViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
        }
    }
}
