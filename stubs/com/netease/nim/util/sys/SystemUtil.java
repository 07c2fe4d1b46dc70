/* STAND-IN for the NetEase IM UI kit (com.netease.nim.uikit, a customised source module not in the tree): only what the app calls. */
package com.netease.nim.util.sys;

import android.app.ActivityManager;
import android.content.Context;

public class SystemUtil {
    /** The name of the calling process (null when unknown). */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                if (p.pid == pid) return p.processName;
            }
        }
        return null;
    }
}
