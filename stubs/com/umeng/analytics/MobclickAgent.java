package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's agent (not served by any registry here). Every analytics call of the app,
 * under all of its renamed spellings, is pointed at this one class. It keeps the page and event trail in
 * memory instead of sending it anywhere, and logs it when logging is on.
 */
public final class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static final List<String> trail = Collections.synchronizedList(new ArrayList<String>());
    private static boolean logEnabled;

    private MobclickAgent() {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        record("catchUncaughtExceptions=" + enabled);
    }

    public static void setDebugMode(boolean debug) {
        record("debugMode=" + debug);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setAutoTrackEnabled(boolean enabled) {
        record("autoTrack=" + enabled);
    }

    public static void onResume(Context context) {
        record("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("pause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        record("pageStart " + page);
    }

    public static void onPageEnd(String page) {
        record("pageEnd " + page);
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        record("event " + eventId + " " + attributes);
    }

    /** The calls recorded so far, oldest first. */
    public static List<String> getTrail() {
        return new ArrayList<>(trail);
    }

    private static void record(String entry) {
        trail.add(entry);
        if (logEnabled) {
            Log.d(TAG, entry);
        }
    }
}
