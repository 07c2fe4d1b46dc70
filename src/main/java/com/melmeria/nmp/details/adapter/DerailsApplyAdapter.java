/*
 * Shows a list of ApplyRecord entries in a RecyclerView, one row per record with its name and
 * creation time. replaceRecords swaps in a new list and asks the view to redraw everything.
 * onCreateViewHolder inflates a row and wraps it in SkuViewHolder, whose constructor binds the two
 * text views through ButterKnife. onBindViewHolder then fills those views for one position.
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

import com.melmeria.nmp.recyclerview.ItemClickViewHolder;
import com.melmeria.nmp.recyclerview.OnItemClickListener;
import com.melmeria.nmp.region.model.ApplyRecord;
import com.netease.nim.uikit.R;

import app.util.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class DerailsApplyAdapter extends RecyclerView.Adapter<ItemClickViewHolder> {

    /**
     * The adapter's own list: replaceRecords copies the entries in, so later adding or removing on
     * the caller's list does not change what is shown.
     */
    private List<ApplyRecord> records = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;

    public DerailsApplyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clearing before addAll makes this a full replacement rather than an append, and
     * notifyDataSetChanged is the only change event sent.
     */
    public void replaceRecords(List<ApplyRecord> records) {
        this.records.clear();
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override public ItemClickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View circleItem = LayoutInflater.from(context).inflate(2131427494, parent, false);
        return new SkuViewHolder(circleItem, listener);
    }

    @Override
    public void onBindViewHolder(ItemClickViewHolder holder, int position) {
        SkuViewHolder skuViewHolder = (SkuViewHolder) holder;
        ApplyRecord applyRecord = records.get(position);
        // A blank name shows "--" instead of an empty cell.
        skuViewHolder.name.setText(AppUtils2.isBlankString(applyRecord.getName()) ? "--" : applyRecord.getName());
        // Each "T" in the creation time becomes a space before display; if the result is blank,
        // the row shows "--".
        String create_time = applyRecord.getCreate_time().replace("T"," ");
        skuViewHolder.time.setText(AppUtils2.isBlankString(create_time) ? "--" : create_time);
    }

    class SkuViewHolder extends ItemClickViewHolder {


        @Bind(R.id.tv_name) TextView name;
        @Bind(R.id.time) TextView time;

        public SkuViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
        }
    }
}
