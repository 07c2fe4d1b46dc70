/*
 * Renders the conversation list, one row per ChatUser, showing the display remark, avatar, last
 * message, short update time and an unread badge on the avatar. Row views are reused through a
 * ChatItemHolder kept as the view tag. The badge is shown when the map passed to setUnReadMap
 * contains the target's nick.
 */
package com.melmeria.nmp.chat.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.chat.custom.model.ChatUser;
import com.readystatesoftware.viewbadger.BadgeView;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.BaseListAdapter;

import app.util.AppUtils2;

import java.util.HashMap;

public class ChatAdapter extends BaseListAdapter<ChatUser>{
	
	/**
	 * Reassigned on every getView call, either to a new holder or to the recycled view's tag, so
	 * its value only matters within one call.
	 */
	private ChatItemHolder holder;
	/**
	 * Keys are target nicks, and only whether a key is present is read; the Integer values are not
	 * used here. It must be set before the first getView call, because getView calls containsKey
	 * on it without a null check.
	 */
	private HashMap<String, Integer> unReadMap;
	private Integer newFriendNum;

	public ChatAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chat_list_item, null);
            holder = new ChatItemHolder();
            holder.title = (TextView) convertView.findViewById(R.id.chat_title);
            holder.avatar = (ImageView) convertView.findViewById(R.id.chat_avatar);
            holder.message = (TextView) convertView.findViewById(R.id.chat_message);
            holder.time = (TextView) convertView.findViewById(R.id.chat_time);

			// One badge is created per inflated row and attached to the avatar view. Its text is
			// set to "1" only here; getView just shows or hides it.
			holder.badge = new BadgeView(mContext, holder.avatar);
            holder.badge.setText("1");
            holder.badge.setMaxWidth(15);
            holder.badge.setMaxHeight(15);
            holder.badge.setBadgeMargin(12, 5);
            holder.badge.setBadgePosition(2);

            convertView.setTag(holder);
        } else {
            holder = (ChatItemHolder) convertView.getTag();
        }
        
        ChatUser chatUserItem = items.get(position);
        
        holder.title.setText(chatUserItem.getValidTargetRemark());

        String avatar = chatUserItem.getTarget().getAvatar();
        // A null, empty or whitespace-only URL, such as "  ", loads the bundled default avatar
        // instead of making a network request.
        if(avatar != null && !"".equals(avatar.trim())){
            Picasso.with(mContext).load(avatar).placeholder(R.drawable.default_avatar).into(holder.avatar);
        }else{
            Picasso.with(mContext).load(R.drawable.default_avatar).into(holder.avatar);
        }
        holder.message.setText(chatUserItem.getMsg());
        holder.time.setText(AppUtils2.formatShortDateTime(chatUserItem.getUpdateTime()));
        
        holder.avatar.setVisibility(View.VISIBLE);
        holder.message.setVisibility(View.VISIBLE);
        holder.time.setVisibility(View.VISIBLE);

        // Both branches set the badge state, so a recycled row never keeps the previous
        // conversation's badge.
        if(unReadMap.containsKey(chatUserItem.getTarget().getNick())){
        	holder.badge.show();
        }else{
        	holder.badge.hide();
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    class ChatItemHolder {
        TextView title;
        ImageView avatar;
        TextView message;
        TextView time;
        BadgeView badge;
    }

	public void setNewFriendNum(Integer newFriendNum) {
		this.newFriendNum = newFriendNum;
	}

	public void setUnReadMap(HashMap<String, Integer> unReadMap) {
		this.unReadMap = unReadMap;
	}

}
