/*
 * Renders an activity attachment as a text card: the fixed "[活动] " prefix followed by the
 * attachment's title. A null title shows as "null".
 */
package com.melmeria.nmp.chat.session.viewholder;

import com.melmeria.nmp.chat.session.extension.ActiveAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderActive extends MsgViewHolderTextCard {

    public MsgViewHolderActive(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getCardText() {
        return "[活动] " + ((ActiveAttachment) message.getAttachment()).getTitle();
    }
}
