/*
 * Text card for a generic custom message: "[自定义消息]" followed directly, with no space, by the
 * DefaultCustomAttachment's content string.
 */
package com.melmeria.nmp.chat.session.viewholder;

import com.melmeria.nmp.chat.session.extension.DefaultCustomAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderDefCustom extends MsgViewHolderTextCard {

    public MsgViewHolderDefCustom(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getCardText() {
        return "[自定义消息]" + ((DefaultCustomAttachment) message.getAttachment()).getContent();
    }
}
