/*
 * Keeps the process-wide application context and the current account in static fields. setAccount
 * also passes the account to NimUIKit, while clearAccount only clears the local copy.
 */
package com.melmeria.nmp;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;

public class AppContextHolder {
    private static Context appContext;
    private static String account;

    public static void clearAccount() {
        account = null;
    }

    public static String getAccount() {
        return account;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAccount(String account) {
        AppContextHolder.account = account;
        NimUIKit.setAccount(account);
    }


    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
