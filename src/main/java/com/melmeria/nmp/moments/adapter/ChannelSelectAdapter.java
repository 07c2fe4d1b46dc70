/*
 * Feeds a list of Channel rows to an AdapterView, each row showing a cover image, name, summary
 * and a check icon that is visible only when that channel's select flag is set. The selection
 * lives on the Channel objects themselves, and getSelectedItems rebuilds a persistent list from
 * those flags on each call.
 */
package com.melmeria.nmp.moments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeria.nmp.channel.bean.Channel;
import com.netease.nim.uikit.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ChannelSelectAdapter extends BaseAdapter {
    private List<Channel> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Kept across calls to getSelectedItems, so channels stay in the order in which they were
     * first seen selected; callers receive this list itself.
     */
    private ArrayList<Channel> selectedItems;

    public ChannelSelectAdapter(Context context, List<Channel> items) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.selectedItems = new ArrayList<>();
    }

    public List<Channel> getSelectedItems() {
        // sync the selection list with the select flag of each item
        for (Channel c :
                items) {
            // Example: with items A, B and C and only A and C flagged, the call gives [A, C]. If A
            // is then unflagged and B flagged, the next call gives [C, B], because kept entries
            // stay in place and new ones are appended.
            if (c.isSelect()) {
                if (!selectedItems.contains(c)) {
                    this.selectedItems.add(c);
                }
            } else {
                if (selectedItems.contains(c)) {
                    this.selectedItems.remove(c);
                }
            }
        }
        return this.selectedItems;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // child views are cached in a ViewHolder tag; recycled rows reuse that tag and skip the
        // lookups.
        if (convertView == null) {
            convertView = inflater.inflate(
                    2131427723, null);
            holder = new ViewHolder();
            holder.coverImage = (ImageView) convertView
                    .findViewById(R.id.image_channel);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.title);
            holder.summaryView = (TextView) convertView
                    .findViewById(R.id.summary);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.checkIcon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Channel channel = items.get(position);
        // Both branches load into the image view, so a recycled row always gets a new image rather
        // than keeping the previous channel's one; a null or empty URL falls back to a bundled
        // drawable.
        if (channel.getCoverPic() != null && !"".equals(channel.getCoverPic())) {
            Picasso.with(context).load(channel.getCoverPic()).into(holder.coverImage);
        } else {
            Picasso.with(context).load(2131230828).into(holder.coverImage);
        }
        holder.titleView.setText(channel.getName());
        holder.summaryView.setText(channel.getSummary());
        // Set on every bind so a recycled row does not carry over the previous channel's check
        // state.
        holder.checkIcon.setVisibility(channel.isSelect() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static class ViewHolder {
        ImageView coverImage;
        TextView titleView;
        TextView summaryView;
        ImageView checkIcon;
    }
}
