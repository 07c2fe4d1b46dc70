/* STAND-IN for the NetEase IM UI kit (com.netease.nim.uikit, a customised source module not in the tree): only what the app calls. */
package com.netease.nim.uikit.api;

import android.content.Context;

public class NimUIKit {
    private static Context context;
    private static UIKitOptions options;
    private static String account;

    public static void init(Context c, UIKitOptions o) {
        context = c.getApplicationContext();
        options = o == null ? new UIKitOptions() : o;
    }

    public static Context getContext() {
        return context;
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    public static void setAccount(String a) {
        account = a;
    }

    public static String getAccount() {
        return account;
    }

    public static void logout() {
        account = null;
    }
}
