/*
 * Sends a contact's name card into the chat. onClick opens a contact picker filtered by the cached
 * friend list. onActivityResult looks up the picked account in ChatUserCache and fetches that
 * user's full profile over the network. send then asks for confirmation before posting a
 * NickCardAttachment. The picked IM account is copied onto the fetched profile because the card's
 * account id is read from that profile.
 */
package com.melmeria.nmp.chat.session.action;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.helper.ChatUserCache;
import com.melmeria.nmp.chat.custom.model.ChatNimUserInfo;
import com.melmeria.nmp.chat.custom.service.ChatApi;
import com.melmeria.nmp.chat.session.extension.NickCardAttachment;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.user.model.UserProfile;
import com.netease.nim.uikit.business.contact.core.item.ContactIdFilter;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class NickCardAction extends BaseAction {

    public NickCardAction() {
        super(R.mipmap.message_plus_card_nor, R.string.input_panel_nick);
    }

    private void send(final UserProfile userCard) {
        AppUtils.createAlertDialogBuilder(getActivity())
                .setTitle("确认发送名片到当前窗口吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Falls back to an empty string when the profile has no area or the area's
                        // name is empty, so the attachment never gets a null area here.
                        String area = (userCard.getArea() != null && !TextUtils
                                .isEmpty(userCard.getArea().getName()))
                                ? userCard.getArea().getName() : "";

                        NickCardAttachment attachment = new NickCardAttachment(
                                userCard.getAccid()
                                , userCard.getNick()
                                , userCard.getEid()
                                , userCard.getAvatar()
                                , area
                        );

                        // Chat rooms use the chat-room builder; every other session type gets a
                        // custom message with fixed text content and the card attachment.
                        IMMessage message = (getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom) ?
                                ChatRoomMessageBuilder.createChatRoomCustomMessage(getAccount(), attachment) :
                                MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "名片", attachment);
                        sendMessage(message);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 13 matches the request code given to makeRequestCode in onClick.
        if (requestCode == 13) {
            // onClick turns multi-selection off, and only the first entry of this list is read.
            final ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
            ChatNimUserInfo imUser = ChatUserCache.getInstance().getChatUserInfoByAccount(selected.get(0));
            // An account that is missing from the cache, or cached without a name, stops here with
            // a retry toast before any request is made.
            if (imUser == null || TextUtils.isEmpty(imUser.getName())) {
                Toast.makeText(getActivity(), "请重试", Toast.LENGTH_SHORT).show();
                return;
            }

            // Requests the profile by the cached user's eid, with the current auth header and own
            // account, on the IO scheduler. The reply is handled on the main thread so the toast
            // and the dialog can be shown.
            RetrofitClient.getInstance()
                    .create(ChatApi.class)
                    .getChatUserInfo(
                            AuthPrefs.create(getActivity())
                                        .getAuthHeader(),
                            imUser.getEid(),
                            null,
                            AuthPrefs.create(getActivity())
                                        .getAccount()
                    )
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingObserver<UserProfile>() {

                        @Override
                        public void onSuccess(UserProfile userProfile) {
                            // A null profile gets the same retry toast and nothing is sent.
                            if (userProfile == null) {
                                Toast.makeText(getActivity(), "请重试", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The fetched profile takes the picked IM account, so the card carries
                            // the chat account that was chosen.
                            userProfile.setAccid(imUser.getAccount());
                            send(userProfile);
                        }

                        @Override
                        public void handleError(StatusResult statusResult) {

                        }
                    });

        }
    }

    @Override
    public void onClick() {
        // Collects the account of each cached friend for the picker's item filter.
        List<ChatNimUserInfo> userInfos = ChatUserCache.getInstance()
                .getChatUserFriendList();

        List<String> accounts = new ArrayList<>();
        for (ChatNimUserInfo userInfo : userInfos) {
            accounts.add(userInfo.getAccount());
        }
        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.multi = false;
        option.itemFilter = new ContactIdFilter(accounts, false);
        ContactSelectActivity.startActivityForResult(getActivity(), option, makeRequestCode(13));
    }


}
