/* Stand-in for the NetEase IM SDK (no served artifact holds the version the app calls): a local, in-process message store with the members the app calls. */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/* The store behind the services: messages per session, recent contacts with unread counts, teams and observers. */
public final class NimStore {
    public static String account;
    public static StatusCode status = StatusCode.UNLOGIN;
    public static MsgAttachmentParser parser;
    public static IMMessageFilter filter;
    public static String chattingAccount;
    public static final Map<String, List<IMMessage>> messages = new LinkedHashMap<String, List<IMMessage>>();
    public static final Map<String, RecentContact> recents = new LinkedHashMap<String, RecentContact>();
    public static final List<SystemMessage> systemMessages = new ArrayList<SystemMessage>();
    public static final Map<String, Team> teams = new LinkedHashMap<String, Team>();
    public static final Map<String, Map<String, TeamMember>> members = new LinkedHashMap<String, Map<String, TeamMember>>();

    public static final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<Observer<List<IMMessage>>>();
    public static final List<Observer<IMMessage>> statusObservers = new ArrayList<Observer<IMMessage>>();
    public static final List<Observer<List<RecentContact>>> recentObservers = new ArrayList<Observer<List<RecentContact>>>();
    public static final List<Observer<RecentContact>> recentDeletedObservers = new ArrayList<Observer<RecentContact>>();
    public static final List<Observer<CustomNotification>> notificationObservers = new ArrayList<Observer<CustomNotification>>();
    public static final List<Observer<BroadcastMessage>> broadcastObservers = new ArrayList<Observer<BroadcastMessage>>();
    public static final List<Observer<SystemMessage>> systemObservers = new ArrayList<Observer<SystemMessage>>();
    public static final List<Observer<StatusCode>> onlineObservers = new ArrayList<Observer<StatusCode>>();
    public static final List<Observer<List<Team>>> teamUpdateObservers = new ArrayList<Observer<List<Team>>>();
    public static final List<Observer<Team>> teamRemoveObservers = new ArrayList<Observer<Team>>();
    public static final List<Observer<List<TeamMember>>> memberUpdateObservers = new ArrayList<Observer<List<TeamMember>>>();

    private NimStore() {
    }

    /** Empties the store; NIMClient.init calls it so that each start begins clean. */
    public static void reset() {
        account = null;
        status = StatusCode.UNLOGIN;
        parser = null;
        filter = null;
        chattingAccount = null;
        messages.clear();
        recents.clear();
        systemMessages.clear();
        teams.clear();
        members.clear();
        receiveObservers.clear();
        statusObservers.clear();
        recentObservers.clear();
        recentDeletedObservers.clear();
        notificationObservers.clear();
        broadcastObservers.clear();
        systemObservers.clear();
        onlineObservers.clear();
        teamUpdateObservers.clear();
        teamRemoveObservers.clear();
        memberUpdateObservers.clear();
    }

    public static String key(String sessionId, SessionTypeEnum type) {
        return type + ":" + sessionId;
    }

    public static List<IMMessage> session(String sessionId, SessionTypeEnum type) {
        List<IMMessage> list = messages.get(key(sessionId, type));
        if (list == null) {
            list = new ArrayList<IMMessage>();
            messages.put(key(sessionId, type), list);
        }
        return list;
    }

    public static <T> void register(List<Observer<T>> list, Observer<T> observer, boolean register) {
        if (register) {
            if (!list.contains(observer)) list.add(observer);
        } else {
            list.remove(observer);
        }
    }

    public static <T> void notify(List<Observer<T>> list, T event) {
        for (Observer<T> o : new ArrayList<Observer<T>>(list)) {
            o.onEvent(event);
        }
    }
}
