/*
 * Renders a conversation's messages stored as Chat records, placing each bubble on the sent or
 * received side by isMeSend and showing the send state of the user's own messages. getView builds
 * or reuses rows through resetHolder and then fills in text, image or product content. On sent
 * rows it then shows a spinner for status 0, a resend button for status 2, or neither for any
 * other status. The resend button marks the record pending in ChatDb and in memory, calls ChatApi,
 * and then dealSendResult or the error handler updates both again. updateChatSendStatus redraws
 * the list after every change.
 */
package com.melmeria.nmp.chat.custom.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.net.Uri;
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
import com.melmeria.nmp.chat.custom.helper.ChatDb;
import com.melmeria.nmp.chat.custom.model.Chat;
import com.melmeria.nmp.chat.custom.model.ChatReceive;
import com.melmeria.nmp.chat.custom.service.ChatApi;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.RetrofitClient;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.adapter.BaseListAdapter;
import com.dalvolia.core.bean.StatusResult;
import com.dalvolia.gallery.GalleryActivity;

import app.util.AppUtils2;

import java.io.File;

public class ChatTargetAdapter extends BaseListAdapter<Chat>{
    private static final int MILLIS_IN_MINUTE = 60 *1000;

    final int TYPE_TEXT = 1;
    final int TYPE_IMAGE = 2;
    
	/**
	 * resetHolder stores a new holder here and getView binds through it immediately afterwards, so
	 * the value is only meaningful within one getView call.
	 */
	private ChatTargetHolder holder;
	
	/**
	 * These are read only when resetHolder builds a row, so existing rows keep the avatar they
	 * were built with.
	 */
	private String meAvatar;
    private String targetAvatar;
    
    /**
     * Replaced with a new ChatDb on each resend click. The same instance is handed to that
     * request's callbacks, which use it for the later status update.
     */
    private ChatDb chatDb;
    
    private int imageWidth;
    private int imageHeight;
	
    public ChatTargetAdapter(Context context) {
		super(context);
		imageWidth = AppUtils2.dpToPx(context, 44);
        imageHeight = AppUtils2.dpToPx(context, 44);
	}
    
    /**
     * Inflates the layout for the given side, fills a new holder into the holder field and loads
     * the avatar once. sendProgress and resendIcon are looked up only for the sent layout, so they
     * are null whenever mine is false. Unlike in the history adapter, their visibility is left for
     * getView to set from the send status.
     */
    private View resetHolder(boolean fromme, String avatar){
        holder = new ChatTargetHolder();
        View convertView = null;

        if(fromme){
            convertView = mInflater.inflate(R.layout.chat_history_list_item_from_me, null);
            holder.mine = true;
            holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.chat_history_send_progress);
            holder.resendIcon = (ImageView) convertView.findViewById(R.id.chat_history_resend_img_bt);
        }else{
            convertView = mInflater.inflate(R.layout.chat_history_list_item_to_me, null);
            holder.mine = false;
        }

        holder.avatar = (BootstrapCircleThumbnail) convertView.findViewById(R.id.chat_avatar);
        holder.text = (TextView) convertView.findViewById(R.id.chat_message);
        // Saves the layout's original text colors so that a row recycled from the unknown-type
        // case can be restored for a normal message.
        holder.textColor = holder.text.getTextColors();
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
        final Chat chatHistoryItem = items.get(position);
        if (convertView == null) {
        	if(chatHistoryItem.isMeSend()){
                convertView = resetHolder(true, meAvatar);
            }else{
                convertView = resetHolder(false, targetAvatar);
            }
            convertView.setTag(holder);
        }else {
            holder = (ChatTargetHolder) convertView.getTag();
        }

        // A recycled view may carry the other side's layout. On a mismatch between the holder's
        // mine flag and isMeSend, a freshly inflated view replaces it and gets its tag set. This
        // also ensures that sent rows below always have non-null send views.
        if(chatHistoryItem.isMeSend()){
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
        // item. For example, a gap of 3 minutes is 180000 ms, which is under 300000, so the time
        // is hidden; a gap of 10 minutes shows the relative time.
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

        if(chatHistoryItem.isTypeMsg()){
            holder.text.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            holder.skuLayout.setVisibility(View.GONE);
            holder.text.setText(chatHistoryItem.getMsg());
            holder.text.setTextColor(holder.textColor);
        }else if(chatHistoryItem.isTypeImage()){
            holder.text.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            holder.skuLayout.setVisibility(View.GONE);

            // A message the user sent keeps a local path. If that file still exists, it is loaded
            // from disk and scaled to 150x150 pixels; otherwise the small network picture is
            // loaded. A blank or null local path goes straight to the network picture, with a
            // placeholder shown while it loads.
            if(chatHistoryItem.getPicLocal() != null && !"".equals(chatHistoryItem.getPicLocal().trim())){
                File picFile = new File(chatHistoryItem.getPicLocal());
                if(picFile.exists()){
                    Uri picUri = Uri.fromFile(picFile);
                    Picasso.with(mContext).load(picUri)
                            .resize(150, 150)
                            .error(R.drawable.error_100_100)
                            .into(holder.image);
                }else {
                    Picasso.with(mContext).load(chatHistoryItem.getPicSm())
                            .error(R.drawable.error_100_100)
                            .into(holder.image);
                }
            }else{
                Picasso.with(mContext).load(chatHistoryItem.getPicSm())
                        .placeholder(R.drawable.img_placeholder)
                        .error(R.drawable.error_100_100)
                        .into(holder.image);
            }

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decided at click time: if the local path is non-null and its file exists,
                    // the gallery opens the file; otherwise it opens the large network picture.
                    String picLocal = chatHistoryItem.getPicLocal();
                    String imageUrl = picLocal != null && new File(picLocal).exists() ? picLocal : chatHistoryItem.getPicLg();
                    GalleryActivity.start(mContext, imageUrl);
                }
            });
        } else if(chatHistoryItem.isTypeSku()){
            holder.text.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            holder.skuLayout.setVisibility(View.VISIBLE);

            // If extras are missing, the panel shows an error image and a "does not exist" name. A
            // null advantage text becomes "", which clears text left over in a recycled row.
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

            // Does nothing when extras is null. Otherwise it opens the product page with the
            // account as the mobile query parameter and the product name as the title.
            holder.skuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(chatHistoryItem.getExtras() != null) {
                        String skuCouponDetailUrl = "https://www.app.example/sku/m/detail/v2/"+ chatHistoryItem.getExtras().getId() + "?mobile=" + AuthPrefs.create(mContext).getAccount();
                        WebActivity.activityStartWithTitle(mContext, skuCouponDetailUrl, chatHistoryItem.getExtras().getName());
                    }
                }
            });
        } else{
                holder.text.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                holder.skuLayout.setVisibility(View.GONE);
                holder.text.setText(R.string.system_message_unknown_type);
                holder.text.setTextColor(mContext.getResources().getColor(R.color.system_info));
        }

        // Send state is applied only to sent rows. Because of the layout check above, these are
        // the only rows whose holder has a sendProgress and a resendIcon.
        if(chatHistoryItem.isMeSend()) {
            if (chatHistoryItem.getSendStatus() == 0) {// 写到sqllite还未返回结果
                holder.sendProgress.setVisibility(View.VISIBLE);
                holder.resendIcon.setVisibility(View.GONE);
            } else if (chatHistoryItem.getSendStatus() == 2) {// 发送失败，点击可重发
                holder.resendIcon.setVisibility(View.VISIBLE);
                holder.sendProgress.setVisibility(View.GONE);
                // The listener is attached each time a row binds with status 2. Rows in other
                // statuses hide the icon but keep any listener they were given earlier.
                holder.resendIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 在sql中把该记录改为0
                        final Chat chat = items.get(position);
                        chatDb = new ChatDb(mContext);
                        chatDb.updateChatSendStatus(chat.getId(), 0);
                        // Updating the in-memory item as well and redrawing switches this row from
                        // the resend icon to the spinner before the request is sent.
                        updateChatSendStatus(chat.getId(), 0);

                        // Images are sent again from the local file path; every other type is sent
                        // again as its message text. Both requests run on the io scheduler and
                        // deliver their results on the main thread, where the list and the toast
                        // are touched.
                        if (chat.isTypeImage()) {
                            RetrofitClient.getInstance()
                                    .create2(ChatApi.class)
                                    .chatSendImage(AuthPrefs.create(mContext).getAuthHeader(),
                                            chat.getTargetNick(), chat.getPicLocal(), AuthPrefs.create(mContext).getAccount())
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new ErrorHandlingObserver<ChatReceive>() {
                                        @Override
                                        public void onSuccess(ChatReceive chatReceive) {
                                            dealSendResult(chatReceive, chat.getId(), chatDb);
                                        }

                                        @Override
                                        public void handleError(StatusResult statusResult) {
                                            ToastUtils.showCompoundIconToast(mContext.getApplicationContext(),
                                                    "发送失败，请检查网络设置！", R.drawable.exclamation, 3000);
                                            // On failure the record goes back to status 2 in the
                                            // database and in the list, so the resend icon appears
                                            // again and the user can retry.
                                            chatDb.updateChatSendStatus(chat.getId(), 2);
                                            updateChatSendStatus(chat.getId(), 2);
                                        }
                                    });
                        } else {
                            RetrofitClient.getInstance()
                                    .create2(ChatApi.class)
                                    .chatSend(AuthPrefs.create(mContext).getAuthHeader(),
                                            chat.getTargetNick(), chat.getMsg(), AuthPrefs.create(mContext).getAccount())
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new ErrorHandlingObserver<ChatReceive>() {
                                        @Override
                                        public void onSuccess(ChatReceive chatReceive) {
                                            dealSendResult(chatReceive, chat.getId(), chatDb);
                                        }

                                        @Override
                                        public void handleError(StatusResult statusResult) {
                                            ToastUtils.showCompoundIconToast(mContext.getApplicationContext(),
                                                    "发送失败，请检查网络设置！", R.drawable.exclamation, 3000);
                                            chatDb.updateChatSendStatus(chat.getId(), 2);
                                            updateChatSendStatus(chat.getId(), 2);
                                        }
                                    });
                        }
                    }
                });

            } else {// 发送成功
                holder.sendProgress.setVisibility(View.GONE);
                holder.resendIcon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
    
    class ChatTargetHolder {
        private boolean mine;
        private BootstrapCircleThumbnail avatar;
        private TextView text;
        private ColorStateList textColor;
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
	 * Finds the tapped row's item the same way as the history adapter. The avatar's grandparent is
	 * taken as the row and the row's parent as the ListView, and one is subtracted from the list
	 * position to index items, which expects one row before the adapter's items.
	 */
	private View.OnClickListener avatarListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View view = (View) v.getParent().getParent();
            ListView listView = (ListView) view.getParent();
            int position = listView.getPositionForView(view) - 1;

            final Chat chatHistoryItem = items.get(position);
            chatHistoryItem.isMeSend();
        }
	};

    /**
     * Applies a successful send. A reply of type 1 only sets status 1 in the database. Any other
     * type instead stores the server's small and large picture URLs on the record through
     * updateChatSendImageSuccess. In both cases the in-memory item is then set to 1, which hides
     * the spinner and the resend icon on redraw.
     */
    private void dealSendResult(ChatReceive chatReceive, int chatId, ChatDb chatDb) {
        if (chatReceive.getTypes() == 1) {
            chatDb.updateChatSendStatus(chatId, 1);
        } else {// 如果是图片就修改本地记录路径为网络路径
            chatDb.updateChatSendImageSuccess(chatId, chatReceive.getPicSm(), chatReceive.getPicLg());
        }
        updateChatSendStatus(chatId, 1);
    }

    /**
     * Searches items from the last one backward, sets the status on the first item whose id equals
     * chatId, and calls notifyDataSetChanged once. If no item matches, nothing changes and the
     * list is not redrawn. Call it on the main thread, because it triggers a redraw.
     */
    public void updateChatSendStatus(Integer chatId, Integer status) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getId().equals(chatId)) {
                items.get(i).setSendStatus(status);
                this.notifyDataSetChanged();
                break;
            }
        }
    }
}
