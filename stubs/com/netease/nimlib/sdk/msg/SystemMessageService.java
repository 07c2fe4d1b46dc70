package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the NetEase IM SDK (no served artifact holds the version the app calls): a local, in-process message store with the members the app calls. */
public class SystemMessageService {
    public List<SystemMessage> querySystemMessageByTypeBlock(List<SystemMessageType> types, int offset, int limit) {
        List<SystemMessage> found = new ArrayList<SystemMessage>();
        for (SystemMessage m : NimStore.systemMessages) {
            if (types.contains(m.getType())) found.add(m);
        }
        int from = Math.min(offset, found.size());
        return new ArrayList<SystemMessage>(found.subList(from, Math.min(found.size(), from + limit)));
    }
}
