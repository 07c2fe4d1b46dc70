/*
 * Adds a collect button to the chat input panel that opens MyCollectSkuActivity and turns the
 * product picked there into a product card message. onClick starts that screen with request code
 * 12. onActivityResult reads the sku, eid and nick extras and hands them to confirmSendSku, which
 * asks for confirmation before building and sending the attachment.
 */
package com.melmeria.nmp.chat.session.action;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.melmeria.nmp.R;
import com.melmeria.nmp.chat.session.extension.SkuAttachment;
import com.melmeria.nmp.mix.activity.MyCollectSkuActivity;
import com.melmeria.nmp.sku.model.Sku;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.util.AppUtils;

public class CollectAction extends BaseAction {

    public CollectAction() {
        super(R.mipmap.message_plus_collect_nor, R.string.input_panel_collect);
    }

    private void confirmSendSku(final Sku sku, final String eid, final String nick) {
        // A missing sku extra shows a not-found toast and no dialog is opened.
        if (sku == null) {
            Toast.makeText(getActivity(), R.string.sku_not_found, Toast.LENGTH_SHORT).show();
            return;
        }

        AppUtils.createAlertDialogBuilder(getActivity())
                .setTitle("发送产品" + sku.getName() + "到当前聊天？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The level is 2 when the sku passes isAuthOk, otherwise 1 when its user
                        // has personal auth, otherwise 0; a null user leaves it at 0.
                        int level = 0;
                        if (sku.isAuthOk()) {
                            level = 2;
                        } else if (sku.getUser() != null) {
                            if (sku.getUser().isPersonalAuth()) {
                                level = 1;
                            }
                        }

                        SkuAttachment attachment = new SkuAttachment(
                                sku.getId(),
                                sku.getName(),
                                sku.getPic(),
                                sku.getSpecs(),
                                sku.getFactory(),
                                sku.getAdva(),
                                sku.getViewNum(),
                                sku.getProxyNum(),
                                1,
                                eid,
                                nick,
                                level);

                        // Chat rooms use the chat-room builder, which takes no session type or
                        // text; every other session gets a custom message with fixed text content
                        // and the attachment.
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

        // Matches the code passed to makeRequestCode in onClick.
        if (requestCode == 12) {
            Sku sku = (Sku) data.getSerializableExtra("sku");
            confirmSendSku(sku, data.getStringExtra("eid"), data.getStringExtra("nick"));
        }
    }

    @Override
    public void onClick() {
        // The picked product comes back through onActivityResult.
        MyCollectSkuActivity.start(getActivity(), makeRequestCode(12));
    }


}
