/* STAND-IN for the JPush SDK (cn.jpush.android), not served: only what the app calls; no push server here. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    private static boolean debug;

    public static void setDebugMode(boolean on) {
        debug = on;
    }

    /** Registers the device: the registration id is made once and kept (prefs "jpush_stand_in"). */
    public static void init(Context context) {
        SharedPreferences p = prefs(context);
        if (!p.contains("rid")) p.edit().putString("rid", UUID.randomUUID().toString().replace("-", "").substring(0, 18)).apply();
    }

    /** "" until init ran, as the SDK answers before registering. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("rid", "");
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
    }
}
