/*
 * Shows a list of poster images. setPosters swaps in the list and tells the view to redraw, and
 * getView loads each poster's template URL into a recycled row's RatioImageView.
 */
package com.melmeria.nmp.mix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.customWidget.RatioImageView;
import com.melmeria.nmp.sku.model.SkuPoster;
import com.netease.nim.uikit.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PosterAdapter extends BaseAdapter {
    private List<SkuPoster> posters;
    private Context context;

    public PosterAdapter(Context context) {
        this.context = context;
    }

    /**
     * Must be called before the list is laid out, since getCount and getItem read posters directly
     * with no null check.
     */
    public void setPosters(List<SkuPoster> posters) {
        this.posters = posters;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return posters.size();
    }

    @Override
    public Object getItem(int position) {
        return posters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_share_pic, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SkuPoster poster = posters.get(position);
        // Rows with a null poster or an empty template are left as inflated or recycled, and no
        // image request is made.
        if (poster != null && !"".equals(poster.getTemplate())) {
            holder.iv.setRatio(1.8f);
            // NO_CACHE skips Picasso's memory cache lookup and NO_STORE keeps the loaded bitmap
            // out of that cache, so each bind fetches the template again.
            Picasso.with(context).load(poster.getTemplate()).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.iv);
        }

        return view;
    }

    class ViewHolder {
        @Bind(R.id.iv)
        RatioImageView iv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
