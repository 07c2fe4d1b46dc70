/*
 * Shows each News item as a list row with a title, thumbnail, relative time and view count.
 * getView reuses recycled rows through a ViewHolder stored as the row's tag, so the views are
 * looked up once per inflated row. It reads the item list and inflater that GenericListAdapter
 * keeps. Every field is written on each call, with empty text for missing values, because a
 * recycled row still shows the previous item's content.
 */
package com.melmeria.nmp.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.news.model.News;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.GenericListAdapter;

import app.util.AppUtils2;

public class NewsListAdapter extends GenericListAdapter
{
    /**
     * Needed for color resource lookups and for Picasso.
     */
    private Context context;

    public NewsListAdapter(Context context)
    {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        NewsListAdapter.ViewHolder holder;

        // A null convertView means there is no row to recycle. The row is then inflated, its views
        // are found once, and they are cached in the holder as the tag. Later calls only read the
        // tag.
        if (convertView == null)
        {
            holder = new NewsListAdapter.ViewHolder();
            convertView = mInflater.inflate(R.layout.listview_item_news, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_new_listitem_title);
            holder.picture = (ImageView) convertView.findViewById(R.id.iv_news_listitem_thumbnail);
            holder.time = (TextView) convertView.findViewById(R.id.tv_new_listitem_time);
            holder.viewCount = (TextView) convertView.findViewById(R.id.tv_new_listitem_viewcount);
            convertView.setTag(holder);
        }
        else
        {
            holder = (NewsListAdapter.ViewHolder) convertView.getTag();
        }

        News item = (News) items.get(position);

        // Read items are dimmed to gray1 and unread ones use white1. Both branches set a color so
        // a recycled row never keeps the old one.
        if (item.isRead())
        {
            holder.title.setTextColor(context.getResources().getColor(R.color.gray1));
        }
        else
        {
            holder.title.setTextColor(context.getResources().getColor(R.color.white1));
        }

        if (!AppUtils2.isBlankString(item.getTitle()))
        {
            holder.title.setText(item.getTitle());
        }
        else
        {
            holder.title.setText("");
        }

        if (item.getViewNum() != null)
        {
            holder.viewCount.setText(item.getViewNum().toString());
        }
        else
        {
            holder.viewCount.setText("");
        }

        if (item.getCreateTime() != null)
        {
            holder.time.setText(AppUtils2.formatRelativeTimeWithin3Days(item.getCreateTime()));
        }
        else
        {
            holder.time.setText("");
        }

        // The picture is null if the inflated layout lacks that id; the guard skips loading in
        // that case. Picasso loads getPic() into the view asynchronously.
        if (holder.picture != null)
        {
            Picasso.with(context).load(item.getPic()).into(holder.picture);
        }

        return convertView;
    }

    static class ViewHolder
    {
        public TextView title;
        public TextView viewCount;
        public TextView time;
        public ImageView picture;
    }
}
