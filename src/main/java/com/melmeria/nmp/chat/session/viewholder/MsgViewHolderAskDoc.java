/*
 * Renders a literature request as one line, "[文献申请] " plus the attachment's name. The message must
 * carry an AskDocAttachment, or the cast throws.
 */
package com.melmeria.nmp.chat.session.viewholder;

import com.melmeria.nmp.chat.session.extension.AskDocAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderAskDoc extends MsgViewHolderTextCard {

    public MsgViewHolderAskDoc(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getCardText() {
        return "[文献申请] " + ((AskDocAttachment) message.getAttachment()).getName();
    }
}
