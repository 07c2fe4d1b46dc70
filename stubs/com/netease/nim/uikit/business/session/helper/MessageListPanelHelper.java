package com.netease.nim.uikit.business.session.helper;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
public class MessageListPanelHelper {
    private static final MessageListPanelHelper instance = new MessageListPanelHelper();
    private final List<LocalMessageObserver> observers = new ArrayList<LocalMessageObserver>();

    public interface LocalMessageObserver {
        void onClearMessages(String account);
    }

    public static MessageListPanelHelper getInstance() {
        return instance;
    }

    public void registerObserver(LocalMessageObserver observer, boolean register) {
        if (register) observers.add(observer);
        else observers.remove(observer);
    }

    public void notifyClearMessages(String account) {
        for (LocalMessageObserver o : new ArrayList<LocalMessageObserver>(observers)) o.onClearMessages(account);
    }
}
