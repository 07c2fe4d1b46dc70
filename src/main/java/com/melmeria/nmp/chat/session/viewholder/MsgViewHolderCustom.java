package com.melmeria.nmp.chat.session.viewholder;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * Common base of the app's card holders (name card, shop, product, sticker).
 */
public abstract class MsgViewHolderCustom extends MsgViewHolderBase {

    public MsgViewHolderCustom(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
}
