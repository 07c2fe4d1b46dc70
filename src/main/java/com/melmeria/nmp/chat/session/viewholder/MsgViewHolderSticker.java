/*
 * Displays any sticker message as the fixed text "[贴图]" instead of the image, reading nothing from
 * its attachment.
 */
package com.melmeria.nmp.chat.session.viewholder;


import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderSticker extends MsgViewHolderTextCard {

    public MsgViewHolderSticker(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getCardText() {
        return "[贴图]";
    }
}
