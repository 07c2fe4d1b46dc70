/*
 * Renders a contact list of ChatUser entries, each row showing the target's avatar in a circle
 * thumbnail and the display remark as its title. Row views are reused through a ChatUserHolder
 * stored as the view tag.
 */
package com.melmeria.nmp.chat.custom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.chat.custom.model.ChatUser;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.BaseListAdapter;

import app.util.AppUtils2;

public class ChatUserAdapter extends BaseListAdapter<ChatUser>{
	
	private ChatUserHolder holder;
	private int imageWidth;
    private int imageHeight;
	
	public ChatUserAdapter(Context context) {
		super(context);
		// 44dp is converted once here. The size is written into the avatar's layout params only
		// when a row is first inflated, and recycled rows keep it.
		imageWidth = AppUtils2.dpToPx(context, 44);
        imageHeight = AppUtils2.dpToPx(context, 44);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ChatUserHolder();
            convertView = mInflater.inflate(R.layout.contact_list_item, null);
            holder.avatar = (BootstrapCircleThumbnail) convertView.findViewById(R.id.contact_avatar);
            // The params object is changed in place and is not passed back through
            // setLayoutParams.
            android.view.ViewGroup.LayoutParams params = holder.avatar.getLayoutParams();
            params.height = imageHeight;
            params.width = imageWidth;
            holder.title = (TextView) convertView.findViewById(R.id.contact_title);
            convertView.setTag(holder);
        } else {
        	holder = (ChatUserHolder) convertView.getTag();
        }
        
        ChatUser chatUser = items.get(position);
        // A null or empty remark sets an empty title instead of leaving the field untouched, so a
        // recycled row never shows the previous contact's name.
        if(!TextUtils.isEmpty(chatUser.getValidTargetRemark())){
            holder.title.setText(chatUser.getValidTargetRemark());
        }else{
            holder.title.setText("");
        }

        // A null or blank avatar URL loads the bundled default image. Otherwise the URL is loaded
        // with the default image as the placeholder.
        if(chatUser.getTarget().getAvatar() != null && !"".equals(chatUser.getTarget().getAvatar().trim())){
            Picasso.with(mContext).load(chatUser.getTarget().getAvatar()).placeholder(R.drawable.default_avatar).into(holder.avatar);
        }else{
            Picasso.with(mContext).load(R.drawable.default_avatar).into(holder.avatar);
        }

        return convertView;
    }

    class ChatUserHolder {
        BootstrapCircleThumbnail avatar;
        TextView title;
    }
}
