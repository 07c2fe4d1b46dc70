package com.melmeria.nmp.chat.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.melmeria.nmp.AppContextHolder;

/**
 * The IM settings of the current account: status-bar notifications (on unless switched off) and
 * ignoring of team icon updates and call messages (off unless switched on).
 */
public class UserPreferences {
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_MSG_IGNORE = "msg_ignore";

    public static boolean getNotificationToggle() {
        return getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    public static boolean getMsgIgnore() {
        return getSharedPreferences().getBoolean(KEY_MSG_IGNORE, false);
    }

    private static SharedPreferences getSharedPreferences() {
        return AppContextHolder.getAppContext().getSharedPreferences(
                "nmp_chat." + AppContextHolder.getAccount(), Context.MODE_PRIVATE);
    }
}
