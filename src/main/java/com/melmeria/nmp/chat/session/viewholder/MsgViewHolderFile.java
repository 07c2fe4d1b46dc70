/*
 * Shows a file message as "[文件] " followed by the FileAttachment's display name. The card names
 * the file but adds no tap action of its own.
 */
package com.melmeria.nmp.chat.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderFile extends MsgViewHolderTextCard {

    public MsgViewHolderFile(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getCardText() {
        return "[文件] " + ((FileAttachment) message.getAttachment()).getDisplayName();
    }
}
