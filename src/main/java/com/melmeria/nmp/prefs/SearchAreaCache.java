/*
 * Stores three separate search-area choices as Gson JSON strings in one private preferences file,
 * with one key per choice, and reads them back. Each load method falls back to a new default Area
 * when its key is missing or the stored JSON decodes to null.
 */
package com.melmeria.nmp.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.melmeria.nmp.RequestCodes;
import com.melmeria.nmp.area.Area;
import com.google.gson.Gson;

public class SearchAreaCache {

    private SharedPreferences prefs;
    private Gson gson;

    private Context context;

    public SearchAreaCache(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("data_search", Context.MODE_PRIVATE);
        gson = new Gson();
    }

    public void saveBidArea(Area area) {
        SharedPreferences.Editor editor = prefs.edit();
        // apply() writes to disk in the background, but it updates the in-memory copy at once, so
        // a load called right after a save already sees the new area.
        editor.putString("bid_area", gson.toJson(area));
        editor.apply();
    }

    public void saveJiyaoArea(Area area) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("jiyao_area", gson.toJson(area));
        editor.apply();
    }

    public void saveYibaoArea(Area area) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("yibao_area", gson.toJson(area));
        editor.apply();
    }

    public Area loadBidArea() {
        // A missing key gives Gson a null string, and Gson returns null for it, so the default
        // below is used.
        Area area = gson.fromJson(prefs.getString("bid_area", null), Area.class);
        if (area == null) {
            area = new Area(RequestCodes.RESULT_CODE_NOTIFY, "浙江省");
        }
        return area;
    }


    public Area loadJiyaoArea() {
        Area area = gson.fromJson(prefs.getString("jiyao_area", null), Area.class);
        if (area == null) {
            area = new Area(RequestCodes.RESULT_CODE_NOTIFY, "浙江省");
        }
        return area;
    }


    public Area loadYibaoArea() {
        Area area = gson.fromJson(prefs.getString("yibao_area", null), Area.class);
        if (area == null) {
            area = new Area(RequestCodes.RESULT_CODE_NOTIFY, "浙江省");
        }
        return area;
    }

}
