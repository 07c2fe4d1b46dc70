/*
 * Shows a tip message's text. It prefers the remote extension's "content" entry, converted with
 * String.valueOf, and falls back to the message body when the extension or that entry is missing.
 */
package com.melmeria.nmp.chat.session.viewholder;

import java.util.Map;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderTip extends MsgViewHolderTextCard {

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getCardText() {
        Map<String, Object> ext = message.getRemoteExtension();
        return ext != null && ext.get("content") != null ? String.valueOf(ext.get("content")) : message.getContent();
    }
}
