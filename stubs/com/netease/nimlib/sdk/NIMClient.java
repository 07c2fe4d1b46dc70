/* STAND-IN for the NetEase IM SDK (com.netease.nimlib.sdk), the version the app calls not served: only what the app calls; a local, offline IM state (NimStore). */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static Context context;
    private static SDKOptions options;
    private static boolean notificationEnabled;
    private static NimStrings strings = new NimStrings();

    /** Starts the SDK with an empty store; a LoginInfo logs in at once (auto login, accepted locally). */
    public static synchronized void init(Context c, LoginInfo info, SDKOptions o) {
        context = c.getApplicationContext();
        options = o == null ? new SDKOptions() : o;
        services.clear();
        NimStore.reset();
        if (info != null) setStatus(info.getAccount(), StatusCode.LOGINED);
    }

    /** The service of that class, one per init (the stand-in services are classes with a no-arg constructor). */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> cls) {
        Object s = services.get(cls);
        if (s == null) {
            try {
                s = cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no stand-in service " + cls, e);
            }
            services.put(cls, s);
        }
        return (T) s;
    }

    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }

    public static boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public static void updateStrings(NimStrings s) {
        strings = s;
    }

    public static NimStrings getStrings() {
        return strings;
    }

    public static StatusCode getStatus() {
        return NimStore.status;
    }

    public static SDKOptions getOptions() {
        return options;
    }

    /** Stand-in: sets the account and online status and tells the observers (e.g. KICKOUT as the server would). */
    public static void setStatus(String account, StatusCode status) {
        NimStore.account = account;
        NimStore.status = status;
        NimStore.notify(NimStore.onlineObservers, status);
    }
}
