/*
 * Uses the description of the GuessAttachment's value as the card text. getValue must not return
 * null, or binding throws a NullPointerException.
 */
package com.melmeria.nmp.chat.session.viewholder;

import com.melmeria.nmp.chat.session.extension.GuessAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderGuess extends MsgViewHolderTextCard {

    public MsgViewHolderGuess(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getCardText() {
        return ((GuessAttachment) message.getAttachment()).getValue().getDesc();
    }
}
