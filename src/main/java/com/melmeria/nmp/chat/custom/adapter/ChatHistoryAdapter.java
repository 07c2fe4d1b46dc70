/*
 * Renders a conversation's message history as chat bubbles, putting each ChatReceive on the sent
 * or received side by comparing its sender's nick with the logged-in user's nick from AuthPrefs.
 * getView gets a row from resetHolder or reuses one, then decides whether to show a timestamp and
 * fills in text, image or product (sku) content according to the message type. Avatar URLs come
 * from setMeAvatar and setTargetAvatar. Tapping an avatar opens the sender's detail screen.
 */
package com.melmeria.nmp.chat.custom.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.activity.ChatUserDetailActivity;
import com.melmeria.nmp.chat.custom.model.ChatReceive;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.adapter.BaseListAdapter;
import com.dalvolia.gallery.GalleryActivity;

import app.util.AppUtils2;

public class ChatHistoryAdapter extends BaseListAdapter<ChatReceive>{
    private static final int MILLIS_IN_MINUTE = 60 *1000;

    final int TYPE_TEXT = 1;
    final int TYPE_IMAGE = 2;
    
	/**
	 * resetHolder stores a new holder here and getView binds through it immediately afterwards, so
	 * the value is only meaningful within one getView call.
	 */
	private ChatHistoryHolder holder;
	
	/**
	 * These are read only when resetHolder builds a row, so rows that already exist keep the
	 * avatar they were built with. Set them before the list is first drawn.
	 */
	private String meAvatar;
    private String targetAvatar;

    private AuthPrefs authManager;
    
    private int imageWidth;
    private int imageHeight;
	
    public ChatHistoryAdapter(Context context) {
		super(context);
		imageWidth = AppUtils2.dpToPx(context, 44);
        imageHeight = AppUtils2.dpToPx(context, 44);
        authManager = new AuthPrefs(context);
	}
    
    /**
     * Inflates the sent or received layout, puts a new holder into the holder field and loads the
     * given avatar. sendProgress and resendIcon exist only in the sent layout, so they stay null
     * in any holder whose mine flag is false. Here they are hidden straight away, because this
     * adapter shows no send state.
     */
    private View resetHolder(boolean fromme, String avatar){
        holder = new ChatHistoryHolder();
        View convertView = null;

        if(fromme){
            convertView = mInflater.inflate(R.layout.chat_history_list_item_from_me, null);
            holder.mine = true;
            holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.chat_history_send_progress);
            holder.resendIcon = (ImageView) convertView.findViewById(R.id.chat_history_resend_img_bt);
            holder.sendProgress.setVisibility(View.GONE);
            holder.resendIcon.setVisibility(View.GONE);
        }else{
            convertView = mInflater.inflate(R.layout.chat_history_list_item_to_me, null);
            holder.mine = false;
        }

        holder.avatar = (BootstrapCircleThumbnail) convertView.findViewById(R.id.chat_avatar);
        holder.text = (TextView) convertView.findViewById(R.id.chat_message);
        // Saves the layout's original text colors, so that a row recycled from the unknown-type
        // case, which recolors the text, can be reset when it shows a normal message.
        holder.defaultTextColors = holder.text.getTextColors();
        holder.time = (TextView) convertView.findViewById(R.id.chat_time);
        holder.image = (ImageView) convertView.findViewById(R.id.chat_img);

        holder.skuLayout = (LinearLayout) convertView.findViewById(R.id.chat_sku_layout);
        holder.skuImage = (ImageView) convertView.findViewById(R.id.chat_sku_img);
        holder.skuName = (TextView) convertView.findViewById(R.id.chat_sku_name);
        holder.skuAdva = (TextView) convertView.findViewById(R.id.chat_sku_adva);

        android.view.ViewGroup.LayoutParams params = holder.avatar.getLayoutParams();
        params.height = imageHeight;
        params.width = imageWidth;
        holder.avatar.setLayoutParams(params);

        if(avatar != null  && !"".equals(avatar.trim())){
            Picasso.with(mContext)
                    .load(avatar)
                    .placeholder(R.drawable.default_avatar)
                    .into(holder.avatar);
        }else{
            Picasso.with(mContext).load(R.drawable.default_avatar).into(holder.avatar);
        }

        holder.avatar.setOnClickListener(avatarListener);

        return convertView;
    }
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        final ChatReceive chatHistoryItem = items.get(position);
        if (convertView == null) {
        	if(authManager.getAuthUser().getNick().equals(chatHistoryItem.getSender().getNick())){
                convertView = resetHolder(true, meAvatar);
            }else{
                convertView = resetHolder(false, targetAvatar);
            }
            convertView.setTag(holder);
        }else {
            holder = (ChatHistoryHolder) convertView.getTag();
        }

        // A recycled view may carry the other side's layout. The holder's mine flag is compared
        // with the current item's owner, and on a mismatch a freshly inflated view is returned
        // instead of the recycled one. Its tag is set so later reuse finds the matching holder.
        if(authManager.getAuthUser().getNick().equals(chatHistoryItem.getSender().getNick())){
            if(!holder.mine){
                convertView = resetHolder(true, meAvatar);
                convertView.setTag(holder);
            }
        }else{
            if(holder.mine){
                convertView = resetHolder(false, targetAvatar);
                convertView.setTag(holder);
            }
        }
        // The first row is compared with the current time, and every later row with the previous
        // item. For example, a gap of 4 minutes is 240000 ms, which is below 5*60000 = 300000, so
        // the time is hidden; a gap of 6 minutes shows the relative time.
        long timeBetween = 0L;
        if(position == 0){
            timeBetween = System.currentTimeMillis() - chatHistoryItem.getCreateTime().getTime();
        }else{
            timeBetween = chatHistoryItem.getCreateTime().getTime() - items.get(position -1).getCreateTime().getTime();
        }

        if(timeBetween < 5*MILLIS_IN_MINUTE){
            holder.time.setVisibility(View.GONE);
        }else{
            holder.time.setText(AppUtils2.formatRelativeDateTime(chatHistoryItem.getCreateTime()));
            holder.time.setVisibility(View.VISIBLE);
        }

        // Each branch sets the visibility of all three content views, so a recycled row never
        // keeps another message type's content visible.
        if(chatHistoryItem.isTypeMsg()){
            holder.text.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            holder.skuLayout.setVisibility(View.GONE);
            holder.text.setText(chatHistoryItem.getMsg());
            holder.text.setTextColor(holder.defaultTextColors);
        }else if(chatHistoryItem.isTypeImage()){
            holder.text.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            holder.skuLayout.setVisibility(View.GONE);
            Picasso.with(mContext).load(chatHistoryItem.getPicSm())
                    .placeholder(R.drawable.img_placeholder)
                    .error(R.drawable.error_100_100)
                    .into(holder.image);

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GalleryActivity.start(mContext, chatHistoryItem.getPicLg());
                }
            });
        }else if(chatHistoryItem.isTypeSku()){
            holder.text.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            holder.skuLayout.setVisibility(View.VISIBLE);

            // If the product extras are missing, the panel still appears with an error image and a
            // "does not exist" name. A null advantage text is written as "" so that text left over
            // in a recycled row is cleared.
            if(chatHistoryItem.getExtras() != null) {
                if(chatHistoryItem.getExtras().getPic() != null && !"".equals(chatHistoryItem.getExtras().getPic().trim())){
                    Picasso.with(mContext).load(chatHistoryItem.getExtras().getPic()).error(R.drawable.error_50_50).into(holder.skuImage);
                }else{
                    Picasso.with(mContext).load(R.drawable.error_50_50).into(holder.skuImage);
                }
                holder.skuName.setText(chatHistoryItem.getExtras().getName());
                if(chatHistoryItem.getExtras().getAdva() == null){
                    holder.skuAdva.setText("");
                }else{
                    holder.skuAdva.setText(chatHistoryItem.getExtras().getAdva());
                }
            }else{
                Picasso.with(mContext).load(R.drawable.error_50_50).into(holder.skuImage);
                holder.skuName.setText(R.string.sku_does_not_exist);
                holder.skuAdva.setText("");
            }
            
            // Does nothing when extras is null. Otherwise it opens a web page for the product id,
            // passing the account as the mobile query parameter and the product name as the page
            // title.
            holder.skuLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(chatHistoryItem.getExtras() != null) {
						String skuCouponDetailUrl = "https://www.app.example/sku/m/detail/v2/"+ chatHistoryItem.getExtras().getId() + "?mobile=" + authManager.getAccount();
	            		WebActivity.activityStartWithTitle(mContext, skuCouponDetailUrl, chatHistoryItem.getExtras().getName());
	                }
				}
			});
        }else{
            holder.text.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            holder.skuLayout.setVisibility(View.GONE);
            holder.text.setText(R.string.system_message_unknown_type);
            holder.text.setTextColor(mContext.getResources().getColor(R.color.system_info));
        }

        return convertView;
    }
    
    class ChatHistoryHolder {
        private boolean mine;
        private BootstrapCircleThumbnail avatar;
        private TextView text;
        private android.content.res.ColorStateList defaultTextColors;
        private TextView time;
        private ImageView image;
        private LinearLayout skuLayout;
        private ImageView skuImage;
        private TextView skuName;
        private TextView skuAdva;
        private ProgressBar sendProgress;
        private ImageView resendIcon;
    }
    
    public void setMeAvatar(String meAvatar) {
        this.meAvatar = meAvatar;
    }

	public void setTargetAvatar(String targetAvatar) {
		this.targetAvatar = targetAvatar;
	}
	
	/**
	 * Treats the avatar's grandparent as the row view and the row's parent as the ListView, which
	 * relies on the avatar sitting exactly two levels inside the row in both layouts. One is
	 * subtracted from the list position to get the index into items, so the list is expected to
	 * hold one row before the adapter's items.
	 */
	private View.OnClickListener avatarListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View view = (View) v.getParent().getParent();
            ListView listView = (ListView) view.getParent();
            int position = listView.getPositionForView(view) - 1;

            final ChatReceive chatHistoryItem = items.get(position);
            ChatUserDetailActivity.startChatUserDetailActivity(mContext, chatHistoryItem.getSender().getEid());
        }
	};

}
