/*
 * Persists the recruit search filter in one private SharedPreferences file: the company text, plus
 * the id and name of the chosen province, city and area. Each setter opens an editor, writes its
 * keys and applies the change. Each getter reads straight from the file and falls back to a fixed
 * default.
 */
package com.melmeria.nmp.recruit.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.melmeria.nmp.RequestCodes;

/**
 * Shared preferences to store recruit search filter: company, province, city, area
 */
public class RecruitPrefs {
    private static final String RECRUIT_SHARED_PREF = "com.melmeria.nmp.recruit.sp";
    private static final String COMPANY = "com.melmeria.nmp.recruit.COMPANY";
    private static final String PROVINCE_ID = "com.melmeria.nmp.recruit.PROVINCE_ID";
    private static final String PROVINCE_NAME = "com.melmeria.nmp.recruit.PROVINCE_NAME";
    private static final String CITY_ID = "com.melmeria.nmp.recruit.CITY_ID";
    private static final String CITY_NAME = "com.melmeria.nmp.recruit.CITY_NAME";
    private static final String AREA_ID = "com.melmeria.nmp.recruit.AREA_ID";
    private static final String AREA_NAME = "com.melmeria.nmp.recruit.AREA_NAME";
    private SharedPreferences prefs;
    private Context context;

    public RecruitPrefs(Context ctx) {
        this.context = ctx;
        this.prefs = this.context.getSharedPreferences(RECRUIT_SHARED_PREF, Context.MODE_PRIVATE);
    }

    public void setCompany(String company) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(COMPANY, company);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after already sees the new value.
        edit.apply();
    }

    public String getAreaName() {
        // Until setArea runs, the area name falls back to the same default string as
        // getProvinceName.
        return prefs.getString(AREA_NAME, "浙江省");
    }

    public void setProvince(Integer id, String name) {
        SharedPreferences.Editor edit = prefs.edit();
        // putInt takes an int, so a null id throws NullPointerException on unboxing before
        // anything is written.
        edit.putInt(PROVINCE_ID, id);
        edit.putString(PROVINCE_NAME, name);
        edit.apply();
    }

    public String getCityName() {
        return prefs.getString(CITY_NAME, "");
    }

    public String getCompany() {
        return prefs.getString(COMPANY, "");
    }

    public int getProvinceId() {
        return prefs.getInt(PROVINCE_ID, RequestCodes.RESULT_CODE_NOTIFY);
    }

    public String getProvinceName() {
        return prefs.getString(PROVINCE_NAME, "浙江省");
    }

    public void setCity(Integer id, String name) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(CITY_ID, id);
        edit.putString(CITY_NAME, name);
        edit.apply();
    }

    public void setArea(Integer id, String name) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(AREA_ID, id);
        edit.putString(AREA_NAME, name);
        edit.apply();
    }

    public int getCityId() {
        // City id defaults to -1, while province and area ids default to
        // RequestCodes.RESULT_CODE_NOTIFY.
        return prefs.getInt(CITY_ID, -1);
    }

    public int getAreaId() {
        return prefs.getInt(AREA_ID, RequestCodes.RESULT_CODE_NOTIFY);
    }
}
