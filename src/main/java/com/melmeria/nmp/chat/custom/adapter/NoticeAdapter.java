/*
 * Renders notification items as list rows showing the sender's avatar and nick, a formatted
 * creation time and a text that depends on the notice type. Rows are recycled through a ViewHolder
 * kept in the view tag, whose fields ButterKnife fills from the row layout.
 */
package com.melmeria.nmp.chat.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.comment.model.NotifyItem;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.GenericListAdapter;

import app.util.AppUtils2;

/**
 * 通知列表
 *
 */
public class NoticeAdapter extends GenericListAdapter<NotifyItem> {

    public NoticeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and bound; a recycled one reuses the holder from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_notice_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NotifyItem item = items.get(position);

        holder.nick.setText(item.getUser().getNick());
        // The raw creation time goes through AppUtils2.formatRelativeDateTime before it is shown.
        holder.createTime.setText(AppUtils2.formatRelativeDateTime(item.getCreateTime()));

        // A null or blank avatar URL loads the default drawable instead.
        if (item.getUser().getAvatar() == null || "".equals(item.getUser().getAvatar().trim())) {
            Picasso.with(mContext).load(R.drawable.default_avar).into(holder.avar);
        } else {
            Picasso.with(mContext).load(item.getUser().getAvatar()).into(holder.avar);
        }

        // Only comment and praise notices set the content. Any other type clears the content.
        if (item.isTypesComment()) {
            // Clearing matters because a recycled row would otherwise keep the previous notice's
            // text.
            holder.content.setText(item.getContent());
        } else if (item.isTypesPraise())
            holder.content.setText(R.string.home_notice_pariset_desc);
        else
            holder.content.setText("");

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.avar)
        BootstrapCircleThumbnail avar;
        @Bind(R.id.nick)
        TextView nick;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.createTime)
        TextView createTime;

        /**
         * Binding in the constructor makes the holder's fields usable as soon as it exists.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
