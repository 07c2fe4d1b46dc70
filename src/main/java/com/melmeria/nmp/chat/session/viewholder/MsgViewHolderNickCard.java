/*
 * Shows a contact card message with an avatar, a nickname and a resident area, and opens that
 * user's detail screen when tapped. bindContentView reads the current message's NickCardAttachment
 * into the views cached by inflateContentView.
 */
package com.melmeria.nmp.chat.session.viewholder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.chat.custom.activity.ChatUserDetailActivity;
import com.melmeria.nmp.chat.session.extension.NickCardAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.squareup.picasso.Picasso;

public class MsgViewHolderNickCard extends MsgViewHolderCustom {

    private BootstrapCircleThumbnail avatar;
    private TextView tvNick;
    private TextView tvArea;

    public MsgViewHolderNickCard(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return  R.layout.message_item_nickcard;
    }

    @Override
    protected void inflateContentView(int position) {
        avatar = (BootstrapCircleThumbnail) view.findViewById(R.id.header_image);
        tvNick = (TextView) view.findViewById(R.id.tv_nick);
        tvArea = (TextView) view.findViewById(R.id.tv_area);
    }

    @Override
    protected void bindContentView() {
        NickCardAttachment attachment = (NickCardAttachment) message.getAttachment();

        // A missing nickname becomes an empty string, so a recycled row does not show the previous
        // card's name.
        tvNick.setText(TextUtils.isEmpty(attachment.getNick()) == true ? "" : attachment.getNick());
        // The area line always starts with this fixed label. When the attachment has no area, the
        // view is hidden and holds only the label. Otherwise the area is appended after the two
        // spaces.
        String area = "常驻地  ";
        if(TextUtils.isEmpty(attachment.getArea()) == true) {
            tvArea.setVisibility(View.GONE);
        } else {
            tvArea.setVisibility(View.VISIBLE);
            area += attachment.getArea();
        }
        tvArea.setText(area);

        // With no avatar URL the default avatar is loaded, which also replaces any image left from
        // an earlier bind.
        if(TextUtils.isEmpty(attachment.getAvatar()) == true) {
            Picasso.with(context).load(R.drawable.default_avatar).into(avatar);
        } else {
            Picasso.with(context).load(attachment.getAvatar()).into(avatar);
        }

    }

    @Override
    protected void onItemClick(int position) {
        // The base click handling runs first, and then the user detail screen opens for the
        // attachment's eid.
        super.onItemClick(position);
        NickCardAttachment attachment = (NickCardAttachment) message.getAttachment();
        ChatUserDetailActivity.startChatUserDetailActivity(context, attachment.getEid());
    }

    @Override
    protected void setVariousGravity(ViewGroup contentContainer) {
        // Received messages align right and sent ones align left, with 0 and 96 passed in swapped
        // order. The background is cleared so no bubble is drawn.
        if (isReceivedMessage()) {
            setGravity(contentContainer, Gravity.RIGHT, 0, 96);
        } else {
            setGravity(contentContainer, Gravity.LEFT, 96, 0);
        }
        this.contentContainer.setBackgroundResource(0);
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
