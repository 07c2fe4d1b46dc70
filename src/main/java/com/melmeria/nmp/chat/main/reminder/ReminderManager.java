/*
 * Keeps the chat sessions' unread total in one shared instance and pushes each new value to the
 * registered callbacks. The value is stored even when no callback is registered. Registering does
 * not deliver it, so a new item gets the current count from getSessionUnreadNum.
 */
package com.melmeria.nmp.chat.main.reminder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the unread count of the chat sessions and tells the registered items when it changes.
 */
public class ReminderManager {

    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(int unreadNum);
    }

    private static final ReminderManager instance = new ReminderManager();
    private final List<UnreadNumChangedCallback> callbacks = new ArrayList<UnreadNumChangedCallback>();
    private int sessionUnreadNum;

    public static ReminderManager getInstance() {
        return instance;
    }

    public int getSessionUnreadNum() {
        return sessionUnreadNum;
    }

    public void updateSessionUnreadNum(int unreadNum) {
        sessionUnreadNum = unreadNum;
        // Iterates over a copy, so a callback may unregister itself or another during the call
        // without breaking the loop.
        for (UnreadNumChangedCallback callback : new ArrayList<UnreadNumChangedCallback>(callbacks)) {
            callback.onUnreadNumChanged(unreadNum);
        }
    }

    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback callback) {
        // Duplicates, judged by equals, are skipped, so one callback is told once per update.
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public void unregisterUnreadNumChangedCallback(UnreadNumChangedCallback callback) {
        callbacks.remove(callback);
    }
}
