/*
 * Turns MomentPic items into list rows that each show one small picture, caching each row's bound
 * ImageView in its tag so recycled rows skip inflation and binding. Picasso fills the view from
 * the small URL, or the row falls back to a fixed drawable.
 */
package com.melmeria.nmp.moments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.squareup.picasso.Picasso;
import com.melmeria.nmp.channel.bean.MomentPic;
import com.dalvolia.core.adapter.BaseListAdapter;

/**
 * Adapter for moment thumbnails. Row views are reused through ViewHolder.
 */
public class MomentPicAdapter extends BaseListAdapter<MomentPic> {
    public MomentPicAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_moment_pic, parent, false);

            holder = new ViewHolder(convertView);

            // The tag lets a recycled row reuse its holder; the cast on reuse assumes every
            // convertView came from this method.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MomentPic cp = items.get(position);
        // Loads only for a non-null item with a non-empty small picture URL. The placeholder shows
        // while loading.
        if (cp != null && !"".equals(cp.getPicSm())) {
            Picasso.with(context)
                    .load(cp.getPicSm())
                    .placeholder(R.drawable.pictures_no)
                    .into(holder.ivMoment);
        } else {
            // A recycled ImageView may still have a pending request for an earlier row, which
            // would otherwise overwrite this drawable when it finishes.
            Picasso.with(context).cancelRequest(holder.ivMoment);
            holder.ivMoment.setImageResource(R.drawable.pictures_no);
        }

        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.iv_moment)
        ImageView ivMoment;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
