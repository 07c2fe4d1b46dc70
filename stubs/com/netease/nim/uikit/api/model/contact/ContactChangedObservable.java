package com.netease.nim.uikit.api.model.contact;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
public class ContactChangedObservable {
    private final List<ContactChangedObserver> observers = new ArrayList<ContactChangedObserver>();

    public synchronized void registerObserver(ContactChangedObserver observer, boolean register) {
        if (register) {
            if (!observers.contains(observer)) observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    public void notifyAddedOrUpdated(List<String> accounts) {
        for (ContactChangedObserver o : new ArrayList<ContactChangedObserver>(observers)) o.onAddedOrUpdatedFriends(accounts);
    }

    public void notifyDelete(List<String> accounts) {
        for (ContactChangedObserver o : new ArrayList<ContactChangedObserver>(observers)) o.onDeletedFriends(accounts);
    }
}
