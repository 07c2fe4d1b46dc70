/*
 * Shows a system notice on two lines: "[系统通知] " with the SysMsgAttachment's title, then a newline
 * and its content. The message must carry that attachment type.
 */
package com.melmeria.nmp.chat.session.viewholder;

import com.melmeria.nmp.chat.session.extension.SysMsgAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderSysMsg extends MsgViewHolderTextCard {

    public MsgViewHolderSysMsg(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getCardText() {
        SysMsgAttachment a = (SysMsgAttachment) message.getAttachment();
        return "[系统通知] " + a.getTitle() + "\n" + a.getContent();
    }
}
