/*
 * Shows a tender message as one line: "[招标] " followed by the TenderAttachment's title, read again
 * each time the holder binds.
 */
package com.melmeria.nmp.chat.session.viewholder;

import com.melmeria.nmp.chat.session.extension.TenderAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderTender extends MsgViewHolderTextCard {

    public MsgViewHolderTender(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getCardText() {
        return "[招标] " + ((TenderAttachment) message.getAttachment()).getTitle();
    }
}
