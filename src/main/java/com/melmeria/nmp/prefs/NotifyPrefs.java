/*
 * Keeps notification and live-session values in their own "data_notify" preferences file, apart
 * from AppPrefs. It stores a visit count, a record name, a live name and a live status flag. Each
 * setter applies one key asynchronously, and the getters fall back to 0, "" or false when nothing
 * is saved.
 */
package com.melmeria.nmp.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class NotifyPrefs {

    private static final String PREFS_NAME = "data_notify";
    private Context context;
    private SharedPreferences prefs;

    public NotifyPrefs(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, 0);
    }

    public void setBeVisited(Integer beVisited) {
        SharedPreferences.Editor ed = prefs.edit();
        // The Integer is unboxed for putInt, so passing null throws NullPointerException.
        ed.putInt("be_visited", beVisited);
        ed.apply();
    }

    public void setRecordName(String recordName) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("record_name", recordName);
        ed.apply();
    }

    public boolean isLiveStatus() {
        // Key spelled "live_statue", the same as in setLiveStatus. The two must stay identical or
        // the status reads back as false.
        return prefs.getBoolean("live_statue", false);
    }

    public String getRecordName() {
        return prefs.getString("record_name", "");
    }

    public Integer getBeVisited() {
        return prefs.getInt("be_visited", 0);
    }

    public String getLiveName() {
        return prefs.getString("live_name", "");
    }

    public void setLiveName(String liveName) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("live_name", liveName);
        ed.apply();
    }

    public void setLiveStatus(boolean liveStatus) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("live_statue", liveStatus);
        ed.apply();
    }
}
