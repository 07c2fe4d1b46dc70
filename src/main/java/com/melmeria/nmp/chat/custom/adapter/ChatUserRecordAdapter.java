/*
 * Shows chat-user records in a ListView and lets the user accept a pending one with a row button.
 * A tap resolves the row's record and calls agreeChatUser on the server. On success it writes the
 * agreement to ChatDb, requests the target user with getChatUserTarget and saves it, then reloads
 * the whole record list from ChatDb and sends a chat-notice broadcast. The reload and broadcast
 * happen whether or not the second request succeeds. Results of both requests arrive on the main
 * thread, so the ChatDb work and setItems run there.
 */
package com.melmeria.nmp.chat.custom.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.helper.ChatDb;
import com.melmeria.nmp.chat.custom.model.ChatUser;
import com.melmeria.nmp.chat.custom.model.ChatUserRecord;
import com.melmeria.nmp.chat.custom.service.ChatApi;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.RetrofitClient;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.BaseListAdapter;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import java.util.List;

public class ChatUserRecordAdapter extends BaseListAdapter<ChatUserRecord> {

    /**
     * A single holder slot that every getView call overwrites; it only carries the current row's
     * views within one call.
     */
    private ChatUserRecordHolder holder;

    public ChatUserRecordAdapter(Context context) {
        super(context);
    }

    /**
     * One listener serves the agree button of every row. It works out the row from the clicked
     * view instead of capturing a position, so recycled rows stay correct.
     */
    private View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Assumes the button is a direct child of the row's root view and that the ListView
            // sits two levels above that root. A different layout nesting would break these casts.
            View itemView = (View) v.getParent();
            ListView listView = (ListView) itemView.getParent().getParent();
            int position = listView.getPositionForView(itemView);

            ChatUserRecord chatUserRecord = getItem(position);
            //处理点击事件
            startActionUserAgree(chatUserRecord.getTarget().getEid());
        }
    };

    private void startActionUserAgree(final String userEid) {

        String authHeader = AuthPrefs.create(mContext).getAuthHeader();
        String account = AuthPrefs.create(mContext).getAccount();

        // Subscribes on an IO thread and delivers onSuccess or handleError on the main thread.
        RetrofitClient.getInstance().create2(ChatApi.class).agreeChatUser(authHeader, userEid, account)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingObserver<StatusInfo>() {
            @Override
            public void onSuccess(StatusInfo statusInfo) {
                ChatDb cDb = new ChatDb(mContext);
                // The local agree update is written before the target is requested, so the reload
                // in either branch below reads it.
                cDb.agreeChatUserRecord(userEid);
                startActionUserTarget(userEid);
            }

            // A failed agree request changes nothing: the row keeps its button and no broadcast is
            // sent.
            @Override
            public void handleError(StatusResult error) {

            }
        });
    }

    private void startActionUserTarget(final String userEid) {
        String authHeader = AuthPrefs.create(mContext).getAuthHeader();
        String account = AuthPrefs.create(mContext).getAccount();

        RetrofitClient.getInstance().create2(ChatApi.class).getChatUserTarget(authHeader, userEid, account)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingObserver<ChatUser>() {
            @Override
            public void onSuccess(ChatUser chatUser) {
                ChatDb cDb = new ChatDb(mContext);
                cDb.saveChatUserTarget(chatUser);
                List<ChatUserRecord> recordlist = cDb.getChatUserRecordList();

                setItems(recordlist);

                sendChatUserRecordBroadcast();
            }

            @Override
            public void handleError(StatusResult error) {
                // Even when fetching the target fails, the list is reloaded and receivers are
                // notified, so the agreement saved earlier shows up.
                setItems(new ChatDb(mContext).getChatUserRecordList());
                sendChatUserRecordBroadcast();
            }
        });
    }

    /**
     * Sends the chat-notice action with extra value 2 to any receiver registered for that action.
     */
    private void sendChatUserRecordBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.melmeria.nmp.chat.session.action.CHAT_NOTICE");
        intent.putExtra("com.melmeria.nmp.chat.extra.CHAT_NOTICE", 2);
        mContext.sendBroadcast(intent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a missing convertView causes a new row to be inflated, its views cached in the tag
        // and the listener attached. A recycled row reuses the cached holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_chat_user_record_item, null);
            holder  = new ChatUserRecordHolder();
            holder.nick = (TextView) convertView.findViewById(R.id.user_nick);
            holder.avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.msg = (TextView) convertView.findViewById(R.id.user_proxy_msg);
            holder.agreedLabel = (TextView) convertView.findViewById(R.id.user_agreed_label);
            holder.agreeButton = (BootstrapButton) convertView.findViewById(R.id.bt_agree_chat);
            holder.agreeButton.setOnClickListener(btnClickListener);

            convertView.setTag(holder);
        } else
            holder = (ChatUserRecordHolder) convertView.getTag();

        ChatUserRecord chatUserRecord = items.get(position);

        holder.nick.setText(chatUserRecord.getTarget().getNick());

        String avar = chatUserRecord.getTarget().getAvatar();
        // A null or whitespace-only avatar URL loads the default drawable. Otherwise the default
        // is the placeholder while the URL loads.
        if (avar != null && !"".equals(avar.trim())) {
            Picasso.with(mContext).load(avar).placeholder(R.drawable.default_avar).into(holder.avatar);
        } else
            Picasso.with(mContext).load(R.drawable.default_avar).into(holder.avatar);
        holder.msg.setText(chatUserRecord.getMsg());

        // Both views are set on every call, so a recycled row never keeps another record's agree
        // state.
        if (chatUserRecord.isAgree()) {
            holder.agreedLabel.setVisibility(View.VISIBLE);
            holder.agreeButton.setVisibility(View.GONE);
        } else {
            holder.agreedLabel.setVisibility(View.GONE);
            holder.agreeButton.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ChatUserRecordHolder {

        TextView nick;
        ImageView avatar;
        TextView msg, agreedLabel;
        BootstrapButton agreeButton;
    }
}
