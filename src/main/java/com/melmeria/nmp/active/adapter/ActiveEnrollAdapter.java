/*
 * Shows one row per UserProfile with an avatar, a nickname and a button that opens a one-to-one
 * chat by eid. getView reuses recycled rows through a tagged ViewHolder and rewrites every child
 * for the current user. It compares each user with the signed-in user read from AuthPrefs to hide
 * the button on that user's own row.
 */
package com.melmeria.nmp.active.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.user.model.UserProfile;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.BaseContextAdapter;

public class ActiveEnrollAdapter extends BaseContextAdapter<UserProfile> {

    private Context context;
    private AuthPrefs userManager;

    public ActiveEnrollAdapter(Context context) {
        super(context);
        this.context = context;
        userManager = new AuthPrefs(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_enroll_list, null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UserProfile user = items.get(position);
        // Only the last row shows this view. With 5 users it is visible at position 4 and hidden
        // at 0 to 3, so recycled rows must reset it each time.
        holder.view.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
        holder.nick.setText(user.getNick());
        if (user.getAvatar() != null && !"".equals(user.getAvatar())) {
            Picasso.with(context).load(user.getAvatar()).placeholder(R.drawable.default_avatar).into(holder.ivAvatar);
        } else {
            // Loading the default through Picasso, rather than setting it directly, lets Picasso
            // replace any pending load for this ImageView from its earlier user.
            Picasso.with(context).load(R.drawable.default_avatar).into(holder.ivAvatar);
        }
        // no chat button for the signed-in user's own entry
        if (userManager.getAuthUser() != null && userManager.getAuthUser().getEid().equals(user.getEid())) {
            holder.send.setVisibility(View.GONE);
        } else {
            holder.send.setVisibility(View.VISIBLE);
        }
        // A fresh listener per bind captures this row's user, so a recycled row never opens a chat
        // with the user it showed before.
        holder.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionHelper.startP2PSessionByEid(context, user.getEid());
            }
        });
        return convertView;
    }


    class ViewHolder {

        @Bind(R.id.iv_avatar)
        BootstrapCircleThumbnail ivAvatar;
        @Bind(R.id.nick)
        TextView nick;
        @Bind(R.id.send)
        TextView send;
        @Bind(R.id.view)
        View view;

        public ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
}
