/*
 * Renders a product agency application notice as a fixed prefix, then the attachment's name and
 * area separated by one space. For example, name A and area B give the prefix followed by "A B".
 */
package com.melmeria.nmp.chat.session.viewholder;

import com.melmeria.nmp.chat.session.extension.SysSkuApplyAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderSysSkuApply extends MsgViewHolderTextCard {

    public MsgViewHolderSysSkuApply(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getCardText() {
        SysSkuApplyAttachment a = (SysSkuApplyAttachment) message.getAttachment();
        return "[系统通知：您有一个新的产品代理申请！] " + a.getName() + " " + a.getArea();
    }
}
