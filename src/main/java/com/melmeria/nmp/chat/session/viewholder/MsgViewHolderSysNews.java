/*
 * Renders a news attachment as "[资讯] " followed by its title. The message must carry a
 * SysNewsAttachment for the cast to succeed.
 */
package com.melmeria.nmp.chat.session.viewholder;

import com.melmeria.nmp.chat.session.extension.SysNewsAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderSysNews extends MsgViewHolderTextCard {

    public MsgViewHolderSysNews(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getCardText() {
        return "[资讯] " + ((SysNewsAttachment) message.getAttachment()).getTitle();
    }
}
