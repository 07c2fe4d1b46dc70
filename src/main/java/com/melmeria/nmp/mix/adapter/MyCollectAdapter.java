/*
 * Shows a list of Sku items as rows with the owner's avatar and nickname, a product image, the
 * name, the creation date, and optional specs and factory lines. getView reuses recycled rows
 * through a ViewHolder kept in the view tag. It then sets every field for the current item, so no
 * value from an earlier item stays on screen.
 */
package com.melmeria.nmp.mix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.sku.model.Sku;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.BaseListAdapter;

import app.util.AppUtils2;

public class MyCollectAdapter extends BaseListAdapter<Sku> {

    public MyCollectAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * A null view means there is no row to recycle, so a new row is inflated and its holder stored
     * as the tag; otherwise the holder is read back from the tag.
     */
    public View getView(final int i, View view, ViewGroup viewgroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_my_collect_item, viewgroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Sku sku = items.get(i);
        // An empty avatar or picture URL loads the default image directly; a URL that fails to
        // load falls back to the same default through error().
        if (!TextUtils.isEmpty(sku.getUser().getAvatar())) {
            Picasso.with(mContext).load(sku.getUser().getAvatar()).error(R.mipmap.avar_default).into(viewHolder.avar);
        } else {
            Picasso.with(mContext).load(R.mipmap.avar_default).into(viewHolder.avar);
        }

        if (!TextUtils.isEmpty(sku.getUser().getNick())) {
            viewHolder.tvNick.setText(sku.getUser().getNick());
        } else {
            viewHolder.tvNick.setText("");
        }

        if (!TextUtils.isEmpty(sku.getPic())) {
            Picasso.with(mContext).load(sku.getPic()).error(R.mipmap.trade_item_default).into(viewHolder.ivSku);
        } else {
            Picasso.with(mContext).load(R.mipmap.trade_item_default).into(viewHolder.ivSku);
        }

        viewHolder.name.setText(sku.getName());

        // A null createTime clears the date instead of leaving the recycled row's old text; a set
        // time shows as yyyy-MM-dd.
        if (sku.getCreateTime() != null) {
            viewHolder.date.setText(AppUtils2.formatDateWithPattern("yyyy-MM-dd", sku.getCreateTime()));
        } else {
            viewHolder.date.setText("");
        }

        // Specs and factory rows collapse when empty and get a label prefix otherwise; visibility
        // is set in both branches because a recycled row may have been hidden for an earlier item.
        if (TextUtils.isEmpty(sku.getSpecs())) {
            viewHolder.specs.setVisibility(View.GONE);
        } else {
            viewHolder.specs.setVisibility(View.VISIBLE);
            viewHolder.specs.setText("规格  " + sku.getSpecs());
        }
        if (TextUtils.isEmpty(sku.getFactory())) {
            viewHolder.factory.setVisibility(View.GONE);
        } else {
            viewHolder.factory.setVisibility(View.VISIBLE);
            viewHolder.factory.setText("厂家  " + sku.getFactory());
        }
        return view;
    }

    class ViewHolder {
        @Bind(R.id.avar)
        public BootstrapCircleThumbnail avar;
        @Bind(R.id.tv_nick)
        public TextView tvNick;
        @Bind(R.id.iv_sku)
        public ImageView ivSku;
        @Bind(R.id.name)
        public TextView name;
        @Bind(R.id.specs)
        public TextView specs;
        @Bind(R.id.factory)
        public TextView factory;
        @Bind(R.id.date)
        public TextView date;

        public ViewHolder(View view) {
            // Binds the annotated fields to this row's child views.
            ButterKnife.bind(this, view);
        }
    }
}
