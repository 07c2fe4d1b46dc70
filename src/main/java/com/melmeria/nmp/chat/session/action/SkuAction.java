/*
 * Sends a product card chosen in SkuSelectActivity into the chat. onClick starts the selector with
 * request code 11. onActivityResult passes its sku, eid, nick and userType extras to
 * confirmSendSku. That method asks for confirmation before building a SkuAttachment and sending it
 * through the chat-room or custom-message builder.
 */
package com.melmeria.nmp.chat.session.action;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.melmeria.nmp.R;
import com.melmeria.nmp.chat.session.extension.SkuAttachment;
import com.melmeria.nmp.sku.activity.SkuSelectActivity;
import com.melmeria.nmp.sku.model.Sku;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.util.AppUtils;

public class SkuAction extends BaseAction {

    public SkuAction() {
        super(R.mipmap.message_plus_sku_nor, R.string.input_panel_sku);
    }

    private void confirmSendSku(final Sku sku, final String eid, final String nick, final int userType) {
        // A missing sku extra only shows a not-found toast.
        if (sku == null) {
            Toast.makeText(getActivity(), R.string.sku_not_found, Toast.LENGTH_SHORT).show();
            return;
        }

        AppUtils.createAlertDialogBuilder(getActivity())
                .setTitle("发送产品" + sku.getName() + "到当前聊天？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {


                        // Unlike CollectAction, the fourth argument is an empty string instead of
                        // the sku's specs, and the last argument is the selector's userType rather
                        // than a level computed from the sku.
                        SkuAttachment attachment = new SkuAttachment(
                                sku.getId(),
                                sku.getName(),
                                sku.getPic(),
                                "",
                                sku.getFactory(),
                                sku.getAdva(),
                                sku.getViewNum(),
                                sku.getProxyNum(),
                                1,
                                eid,
                                nick,
                                userType);

                        // When getContainer returns null, the custom-message builder is used with
                        // the session type.
                        IMMessage message = (getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom) ?
                                ChatRoomMessageBuilder.createChatRoomCustomMessage(getAccount(), attachment) :
                                MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "产品", attachment);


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

        // Only replies for request code 11 are handled.
        if (requestCode == 11) {
            Sku sku = (Sku) data.getSerializableExtra("sku");
            // userType defaults to 0 when the selector puts no such extra.
            confirmSendSku(sku, data.getStringExtra("eid"), data.getStringExtra("nick"), data.getIntExtra("userType", 0));
        }
    }

    @Override
    public void onClick() {
        SkuSelectActivity.start(getActivity(), makeRequestCode(11));
    }
}
