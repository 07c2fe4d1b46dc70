package com.melmeria.nmp.chat.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.melmeria.nmp.AppContextHolder;

/**
 * The IM login saved on this device (account and token) and other plain chat values, in the
 * preferences file "nmp_chat".
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static String getUserAccount() {
        return getString(KEY_USER_ACCOUNT);
    }

    public static String getUserToken() {
        return getString(KEY_USER_TOKEN);
    }

    public static void saveString(String key, String value) {
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return getSharedPreferences().getString(key, null);
    }

    private static SharedPreferences getSharedPreferences() {
        return AppContextHolder.getAppContext().getSharedPreferences("nmp_chat", Context.MODE_PRIVATE);
    }
}
