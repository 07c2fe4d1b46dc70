/* STAND-IN for the NetEase IM SDK (com.netease.nimlib.sdk), the version the app calls not served: only what the app calls; a local, offline IM state (NimStore). */
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public Class<? extends android.app.Activity> notificationEntrance;
    public int notificationSmallIconId;
    public boolean ring = true;
    public boolean vibrate = true;
    public String notificationSound;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public boolean hideContent;
    public boolean titleOnlyShowAppName;
}
