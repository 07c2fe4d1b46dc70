/*
 * Lists authorization records by product name, each with a cancel control. A tap on cancel posts a
 * PairHolder with the record id and row position on the default EventBus for a subscriber to act
 * on. Rows are recycled through a ViewHolder kept in the view's tag, and the rows come from the
 * inherited items list.
 */
package com.melmeria.nmp.skuManager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.authorize.model.AuthorizeRecord;
import com.melmeria.nmp.event.ValueHolders;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.skuManager.activity.AuthedShopDetailActivity;
import com.dalvolia.core.adapter.GenericListAdapter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class AuthedSkuAdapter extends GenericListAdapter {

    public AuthedSkuAdapter(Context ctx) {
        super(ctx);
        // The cast requires ctx to be an AuthedShopDetailActivity; any other Context throws a
        // ClassCastException here.
        new WeakReference<AuthedShopDetailActivity>(
                (AuthedShopDetailActivity) ctx);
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
        // The position serves as the row id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when none is offered for reuse, and its holder travels in the
        // tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.skumgr_item_authed_detail, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final AuthorizeRecord record = (AuthorizeRecord) items.get(position);
        final Sku sku = record.getSku();
        holder.tvName.setText(sku.getName());
        // The listener is replaced on every bind, so a recycled row always posts the id and
        // position of the record it currently shows.
        holder.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ValueHolders.PairHolder(record.getId(), position));
            }
        });
        return view;
    }

    static class ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_cancel)
        TextView tvCancel;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
