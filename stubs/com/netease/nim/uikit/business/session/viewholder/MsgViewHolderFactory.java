package com.netease.nim.uikit.business.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
/* Which holder shows a message: the one registered for its attachment class (or a superclass of it),
   the tip holder for tips, else the text holder. */
public class MsgViewHolderFactory {
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> holders = new HashMap<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>>();
    private static Class<? extends MsgViewHolderBase> tipHolder = MsgViewHolderText.class;

    public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> holder) {
        holders.put(attach, holder);
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> holder) {
        tipHolder = holder;
    }

    public static Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.tip) return tipHolder;
        if (message.getMsgType() == MsgTypeEnum.text || message.getAttachment() == null) return MsgViewHolderText.class;
        Class<?> clazz = message.getAttachment().getClass();
        while (clazz != null) {
            Class<? extends MsgViewHolderBase> holder = holders.get(clazz);
            if (holder != null) return holder;
            clazz = clazz.getSuperclass();
        }
        return MsgViewHolderText.class;
    }
}
