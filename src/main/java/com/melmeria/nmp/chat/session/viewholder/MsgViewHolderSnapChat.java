/*
 * Shows a burn-after-reading message only as the fixed label "[阅后即焚]", so its content never
 * appears in this card.
 */
package com.melmeria.nmp.chat.session.viewholder;


import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderSnapChat extends MsgViewHolderTextCard {

    public MsgViewHolderSnapChat(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getCardText() {
        return "[阅后即焚]";
    }
}
