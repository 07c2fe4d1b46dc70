/*
 * Shows an audio or video call message as the fixed card label "[音视频通话]", without reading its
 * attachment.
 */
package com.melmeria.nmp.chat.session.viewholder;


import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderAVChat extends MsgViewHolderTextCard {

    public MsgViewHolderAVChat(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getCardText() {
        return "[音视频通话]";
    }
}
