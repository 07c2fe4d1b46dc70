/*
 * Renders enrolled users as list rows showing an avatar, a nick and a send button that opens a
 * chat with that user. Row views are reused through a ViewHolder kept in each view's tag.
 */
package com.melmeria.nmp.active;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.chat.session.ChatSessionLauncher;
import com.melmeria.nmp.user.UserInfo;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.BaseListAdapter;

public class ActiveEnrollAdapter extends BaseListAdapter {

    public ActiveEnrollAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder stored as the tag, while a recycled row gets its
        // holder back from the tag, so each row view is bound only once.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_active_enroll, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Items are cast to UserInfo, so the list given to the adapter must hold only UserInfo
        // objects.
        final UserInfo user = (UserInfo) items.get(position);

        // the bottom view is only shown on the last item
        holder.view.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);

        holder.nick.setText(user.getNick());

        // A null or empty avatar URL loads the bundled default avatar; any other URL shows that
        // default as a placeholder while it loads.
        if (user.getAvatar() == null || "".equals(user.getAvatar())) {
            Picasso.with(context).load(R.drawable.avatar).into(holder.ivAvatar);
        } else {
            Picasso.with(context).load(user.getAvatar()).placeholder(R.drawable.avatar).into(holder.ivAvatar);
        }

        // A fresh listener is set on every bind, so a recycled row opens a chat with its current
        // user rather than the user it showed before.
        holder.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatSessionLauncher.startChat(context, user.getEid());
            }
        });

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.iv_avatar) BootstrapCircleThumbnail ivAvatar;
        @Bind(R.id.nick) TextView nick;
        @Bind(R.id.send) TextView send;
        @Bind(R.id.view) View view;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
