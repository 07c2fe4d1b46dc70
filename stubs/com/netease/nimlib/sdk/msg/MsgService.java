/* STAND-IN for the NetEase IM SDK (com.netease.nimlib.sdk), the version the app calls not served: only what the app calls; a local, offline IM state (NimStore). */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import java.util.Comparator;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MsgService {
    public void registerIMMessageFilter(IMMessageFilter filter) {
        NimStore.filter = filter;
    }

    public int getTotalUnreadCount() {
        int total = 0;
        for (RecentContact r : NimStore.recents.values()) total += r.getUnreadCount();
        return total;
    }

    /**
     * Stand-in for the server delivering a message: the registered filter may drop it, else it is
     * stored in its session, counted unread on its recent contact, and the observers are told.
     */
    public void receive(IMMessage m) {
        if (NimStore.filter != null && NimStore.filter.shouldIgnore(m)) return;
        m.setDirect(MsgDirectionEnum.In);
        NimStore.session(m.getSessionId(), m.getSessionType()).add(m);
        String key = NimStore.key(m.getSessionId(), m.getSessionType());
        RecentContact r = NimStore.recents.get(key);
        if (r == null) {
            r = new RecentContact(m.getSessionId(), m.getSessionType());
            NimStore.recents.put(key, r);
        }
        r.update(m);
        r.setUnreadCount(r.getUnreadCount() + 1);
        NimStore.notify(NimStore.receiveObservers, new ArrayList<IMMessage>(Collections.singletonList(m)));
        List<RecentContact> changed = new ArrayList<RecentContact>(Collections.singletonList(r));
        NimStore.notify(NimStore.recentObservers, changed);
    }

    public static final String MSG_CHATTING_ACCOUNT_ALL = "all";
    public static final String MSG_CHATTING_ACCOUNT_NONE = null;

    /** Stores the message as sent (there is no server), updates its recent contact and tells the observers. */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        // The resend flag is ignored in this stub. The message is also marked success at once with
        // a single status event, whereas the SDK first reports it as sending and only later
        // reports the server's answer.
        if (message.getFromAccount() == null) message.setFromAccount(NimStore.account);
        message.setDirect(MsgDirectionEnum.Out);
        message.setStatus(MsgStatusEnum.success);
        // Custom attachments are kept as their JSON and parsed back, as the SDK's database does.
        if (message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() != null && NimStore.parser != null) {
            message.setAttachment(NimStore.parser.parse(message.getAttachment().toJson(false)));
        }
        NimStore.session(message.getSessionId(), message.getSessionType()).add(message);
        String key = NimStore.key(message.getSessionId(), message.getSessionType());
        RecentContact r = NimStore.recents.remove(key);
        if (r == null) r = new RecentContact(message.getSessionId(), message.getSessionType());
        r.update(message);
        NimStore.recents.put(key, r);
        NimStore.notify(NimStore.statusObservers, message);
        NimStore.notify(NimStore.recentObservers, new ArrayList<RecentContact>(Collections.singletonList(r)));
        return InvocationFuture.of(null);
    }

    /** All messages of a session, oldest first (the stand-in's form of the SDK's history query). */
    public List<IMMessage> queryMessageListBlock(String account, SessionTypeEnum type) {
        return new ArrayList<IMMessage>(NimStore.session(account, type));
    }

    /** Messages of the anchor's session whose text holds the keyword, newest first. */
    public InvocationFuture<List<IMMessage>> searchMessageHistory(String keyword, List<String> fromAccounts, IMMessage anchor, int limit) {
        List<IMMessage> found = new ArrayList<IMMessage>();
        List<IMMessage> all = NimStore.session(anchor.getSessionId(), anchor.getSessionType());
        for (int i = all.size() - 1; i >= 0 && found.size() < limit; i--) {
            IMMessage m = all.get(i);
            boolean from = fromAccounts == null || fromAccounts.isEmpty() || fromAccounts.contains(m.getFromAccount());
            if (from && m.getContent() != null && m.getContent().contains(keyword)) found.add(m);
        }
        return InvocationFuture.of(found);
    }

    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> found = new ArrayList<IMMessage>();
        for (List<IMMessage> list : NimStore.messages.values()) {
            for (IMMessage m : list) {
                if (uuids.contains(m.getUuid())) found.add(m);
            }
        }
        return found;
    }

    public void clearChattingHistory(String account, SessionTypeEnum type) {
        NimStore.session(account, type).clear();
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return InvocationFuture.of(queryRecentContactsBlock());
    }

    /** Newest first. */
    public List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> list = new ArrayList<RecentContact>(NimStore.recents.values());
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return list;
    }

    public void deleteRecentContact(RecentContact recent) {
        RecentContact removed = NimStore.recents.remove(NimStore.key(recent.getContactId(), recent.getSessionType()));
        if (removed != null) NimStore.notify(NimStore.recentDeletedObservers, removed);
    }

    public void updateRecent(RecentContact recent) {
        NimStore.recents.put(NimStore.key(recent.getContactId(), recent.getSessionType()), recent);
        NimStore.notify(NimStore.recentObservers, new ArrayList<RecentContact>(Collections.singletonList(recent)));
    }

    public void clearUnreadCount(String account, SessionTypeEnum type) {
        RecentContact r = NimStore.recents.get(NimStore.key(account, type));
        if (r != null && r.getUnreadCount() > 0) {
            r.setUnreadCount(0);
            NimStore.notify(NimStore.recentObservers, new ArrayList<RecentContact>(Collections.singletonList(r)));
        }
    }

    /** The session the user is reading: its unread count is cleared. */
    public void setChattingAccount(String account, SessionTypeEnum type) {
        NimStore.chattingAccount = account;
        if (account != null && !MSG_CHATTING_ACCOUNT_ALL.equals(account)) clearUnreadCount(account, type);
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        NimStore.parser = parser;
    }
}
