/*
 * Turns each MomentChannel into a list row showing its cover, name, summary and a selection mark.
 * getView inflates a row once, stores a ViewHolder in its tag and reuses both when ListView hands
 * the row back, so bindItem must set every view each time.
 */
package com.melmeria.nmp.moments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.BaseListAdapter;

public class MomentsChannelAdapter extends BaseListAdapter<MomentChannel> {

    public MomentsChannelAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_item_pub_channel, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindItem(holder, this.items.get(position));
        return convertView;
    }

    private void bindItem(ViewHolder holder, MomentChannel channel) {
        // A null or empty cover URL falls back to the bundled avatar drawable, so a recycled row
        // gets a new image either way.
        if (channel.getCoverPic() == null || "".equals(channel.getCoverPic())) {
            Picasso.with(this.context).load(R.drawable.avatar).into(holder.pic);
        } else {
            Picasso.with(this.context).load(channel.getCoverPic()).into(holder.pic);
        }
        holder.title.setText(channel.getName());
        holder.desc.setText(channel.getSummary());
        // GONE removes the mark from layout for unselected rows; both states are set because rows
        // are reused.
        holder.selectItem.setVisibility(channel.isSelect() ? View.VISIBLE : View.GONE);
    }

    public static class ViewHolder {

        @Bind(R.id.pic)
        ImageView pic;

        @Bind(R.id.desc)
        TextView desc;

        @Bind(R.id.title)
        TextView title;

        @Bind(R.id.select_item)
        ImageView selectItem;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
