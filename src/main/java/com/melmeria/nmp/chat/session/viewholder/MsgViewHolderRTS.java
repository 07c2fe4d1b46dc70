/*
 * Shows the RTSAttachment's content string as the card text with no prefix, so empty content
 * yields a blank card.
 */
package com.melmeria.nmp.chat.session.viewholder;

import com.melmeria.nmp.chat.session.extension.RTSAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderRTS extends MsgViewHolderTextCard {

    public MsgViewHolderRTS(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getCardText() {
        return ((RTSAttachment) message.getAttachment()).getContent();
    }
}
