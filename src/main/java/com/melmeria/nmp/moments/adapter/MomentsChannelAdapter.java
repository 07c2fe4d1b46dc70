/*
 * Shows Channel items as rows with a cover picture, name, summary and selection mark. getView
 * reuses rows through a tagged ViewHolder and passes each item to bindChannelItem, which sets
 * every view again so nothing from a recycled row is left over.
 */
package com.melmeria.nmp.moments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.channel.bean.Channel;
import com.netease.nim.uikit.R;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.BaseListAdapter;

public class MomentsChannelAdapter extends BaseListAdapter<Channel> {

    public MomentsChannelAdapter(Context context) {
        super(context);
    }

    private void bindChannelItem(ViewHolder vh, Channel channel) {
        // A null or empty cover URL loads a fixed drawable resource instead.
        if(channel.getCoverPic() != null && !"".equals(channel.getCoverPic()))
            Picasso.with(mContext).load(channel.getCoverPic()).into(vh.pic);
        else Picasso.with(mContext).load(2131230828).into(vh.pic);

        vh.title.setText(channel.getName());
        vh.desc.setText(channel.getSummary());
        // The mark is set to visible or gone in both cases, so a recycled row never keeps a
        // previous channel's selection.
        vh.selectItem.setVisibility(channel.isSelect()?View.VISIBLE:View.GONE);
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A row is inflated without a parent only when no view is offered for reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(2131427723, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Channel channel = items.get(position);
        bindChannelItem(vh, channel);
        return convertView;
    }

    public static class ViewHolder {
        @Bind(2131298224)
        ImageView pic;
        @Bind(2131296704)
        TextView desc;
        @Bind(R.id.title)
        TextView title;
        @Bind(2131298456)
        ImageView selectItem;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
