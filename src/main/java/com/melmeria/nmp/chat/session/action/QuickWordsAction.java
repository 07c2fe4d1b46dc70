/*
 * Opens a quick-reply dialog and sends the phrase chosen in it to the current chat as a plain text
 * message. The confirm listener sends the selected phrase and then dismisses the dialog if it is
 * still showing.
 */
package com.melmeria.nmp.chat.session.action;

import android.app.Activity;
import android.view.View;

import com.melmeria.nmp.R;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.dialog.QuickWordsDialog;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class QuickWordsAction extends BaseAction {

    public QuickWordsAction() {
        super(R.mipmap.message_plus_quick, R.string.quick);
    }
    @Override
    public void onClick() {
        final Activity activity = getActivity();
        final QuickWordsDialog dialog = new QuickWordsDialog(activity, R.style.dialog_empty);
        dialog.setTitleText("快捷回复");
        dialog.setConfirmListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if ("" == dialog.getSelectedPhrase()) {
                    ToastUtils.showCompoundIconToast(getActivity(), "请选择文本", R.mipmap.offsite, 3000);
                    return;
                }
                // The builder is chosen from getSessionType here rather than from the container,
                // so a chat room gets a chat-room text message and any other session a regular
                // text message.
                IMMessage message = (getSessionType() == SessionTypeEnum.ChatRoom) ?
                        ChatRoomMessageBuilder.createChatRoomTextMessage(getAccount(),  dialog.getSelectedPhrase()) :
                        MessageBuilder.createTextMessage(getAccount(), getSessionType(), dialog.getSelectedPhrase());
                sendMessage(message);
                // Guarded so that a dialog that is already closed is not dismissed again.
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
}
