/*
 * Static helpers for chat room message views. One resolves the sender's display name; the other
 * colours the name label and shows a role badge. Neither keeps state, and both read from the UI
 * kit's global context and chat room provider.
 */
package com.melmeria.nmp.chat.chatroom.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.chatroom.helper.ChatRoomHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

public class ChatRoomViewHolderHelper {
    public static String getNameText(ChatRoomMessage message) {
        // Once a message carries an extension, its sender nick is returned even if that nick is
        // null or empty. The member lookup below runs only for messages without an extension.
        if (message.getChatRoomMessageExtension() != null) {
            return message.getChatRoomMessageExtension().getSenderNick();
        }
        // Looks up the member by the message's session id and sender account. If the provider has
        // no entry, the method falls back to the user name for that account.
        ChatRoomMember member = NimUIKitImpl.getChatRoomProvider().getChatRoomMember(message.getSessionId(), message.getFromAccount());
        return member == null ? UserInfoHelper.getUserName(message.getFromAccount()) : member.getNick();
    }
    
    
    public static void setStyleOfNameTextView(ChatRoomMessage message, TextView nameTextView, ImageView managerIcon) {
        nameTextView.setTextColor(NimUIKitImpl.getContext().getResources().getColor(2131099746));
        MemberType memberType = ChatRoomHelper.getMemberTypeByRemoteExt(message);
        if (memberType == MemberType.ADMIN) {
            managerIcon.setImageResource(2131231392);
            managerIcon.setVisibility(View.VISIBLE);
        } else if (memberType == MemberType.CREATOR) {
            managerIcon.setImageResource(2131231464);
            managerIcon.setVisibility(View.VISIBLE);
        } else {
            // Any other member type, including null, hides the badge with GONE, so the icon takes
            // no space in the layout.
            managerIcon.setVisibility(View.GONE);
        }
    }
}
