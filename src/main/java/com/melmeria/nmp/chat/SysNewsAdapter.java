/*
 * Supplies news rows to a list widget, each showing the title and an optional picture loaded by
 * Picasso. Rows are recycled: a new row is inflated only when no convertView is offered. Its
 * ViewHolder, kept in the view's tag, caches the two child views, so getView only rebinds data.
 */
package com.melmeria.nmp.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.news.News;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SysNewsAdapter extends BaseAdapter {

    private Context context;
    private List<News> items = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * The given list is kept by reference, not copied, so changes to it appear after
     * notifyDataSetChanged; a null list makes getCount throw.
     */
    public SysNewsAdapter(Context context, List<News> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id passes through intValue, so only its low 32 bits reach the returned long.
        return items.get(position).getId().intValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent ignores the row root's layout params.
            convertView = inflater.inflate(R.layout.item_sys_news, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        News news = items.get(position);
        holder.tvContent.setText(news.getTitle());
        // A null or blank picture URL skips loading and clears the ImageView.
        if (news.getPic() != null && !"".equals(news.getPic().trim())) {
            Picasso.with(context).load(news.getPic()).into(holder.ivPic);
        } else {
            // Cancelling first keeps a pending load for the row's previous item from landing on
            // this recycled ImageView afterwards.
            Picasso.with(context).cancelRequest(holder.ivPic);
            holder.ivPic.setImageDrawable(null);
        }
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.iv_pic)
        ImageView ivPic;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
