/*
 * Keeps the app's small persisted state in one private SharedPreferences file, opened once in the
 * constructor: one-time tip flags, cached search text, payment and share origins, download
 * progress, sync stamps and Area objects stored as JSON. Each writer opens its own editor and
 * calls apply(), so every call is its own asynchronous commit, while readers see the new value in
 * memory at once. The "first" booleans default to true until a clear method writes false. The mark
 * methods write true or 1 to keys that default to false or 0. Area values go through the shared
 * Gson instance, and a key never saved reads back as null.
 */
package com.melmeria.nmp.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.Area2;
import com.google.gson.Gson;

import app.util.AppUtils;
import app.util.AppUtils2;

public class AppPrefs {

    private static final String PREFS_NAME = "data_init";
    /**
     * Kept for the AppUtils.getNickName and AppUtils2.getDeviceUuid lookups, which need a Context
     * at call time.
     */
    private Context context;
    private SharedPreferences prefs;
    private Gson gson;

    public AppPrefs(Context context) {
        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file. Android caches one
        // SharedPreferences object per file name in a process, so several AppPrefs instances share
        // the same data.
        this.prefs = context.getSharedPreferences(PREFS_NAME, 0);
        this.gson = new Gson();
    }

    /**
     * A fresh install reports true until clearFirstInBidSend writes false. The other is-first
     * getters work the same way with their matching clear method.
     */
    public boolean isFirstInBidSend() {
        return prefs.getBoolean("is_first_in_bid_send", true);
    }

    public boolean isFirstInDiscovery() {
        return prefs.getBoolean("is_first_in_discovery", true);
    }

    public boolean isFirstInMomentNewsActivity() {
        return prefs.getBoolean("is_first_in_moment_news_activity", true);
    }

    /**
     * This key is upper-case, unlike its neighbours, and keys are case-sensitive, so
     * clearFirstInSku must keep writing exactly "IS_FIRST_IN_SKU".
     */
    public boolean isFirstInSku() {
        return prefs.getBoolean("IS_FIRST_IN_SKU", true);
    }

    public boolean isFirstInTenderPub() {
        return prefs.getBoolean("is_first_in_tender_pub", true);
    }

    public boolean isShowIdentityDialog() {
        return prefs.getBoolean("is_show_identity_dialog", true);
    }

    public boolean isFirstClickMobileSetting() {
        return prefs.getBoolean("is_first_click_mobile_setting", true);
    }

    public boolean isFirstClickNickSetting() {
        return prefs.getBoolean("is_first_click_nick_setting", true);
    }

    /**
     * Defaults to false and changes only through saveReadAuthorization.
     */
    public boolean isReadAuthorization() {
        return prefs.getBoolean("is_read_authorization", false);
    }

    public boolean isSplashExpired() {
        // every 2 hours
        long splashTime = prefs.getLong("splash_time", 0);
        // The limit is 7,200,000 ms. A stamp taken at 10:00 is expired at 12:00:01 but not at
        // exactly 12:00:00. With no stamp stored, the default 0 makes the gap the whole epoch, so
        // the result is true.
        return System.currentTimeMillis() - splashTime > 2 * 3600 * 1000;
    }

    /**
     * Reads the flag set by setDeviceToken. It is a different key from "device_token_reg", which
     * isDeviceTokenReg reads.
     */
    public boolean isDeviceToken() {
        return prefs.getBoolean("device_token", false);
    }

    /**
     * Written together with the old version name by saveOldVersionAndLoginState.
     */
    public boolean isUploadLoginState() {
        return prefs.getBoolean("upload_login_state", false);
    }

    public void markChannelSelectOnce() {
        SharedPreferences.Editor ed = prefs.edit();
        // The key ends with the current nick name, so the flag is kept per user.
        // isChannelSelectOnce builds the same key, and a changed nick name reads a different,
        // unset flag.
        ed.putBoolean("CHANNEL_SELECT_ONCE_" + AppUtils.getNickName(context), true);
        ed.apply();
    }

    public void markClickUpSku() {
        SharedPreferences.Editor ed = prefs.edit();
        // isClickUpSku reads this key, and isFirstInSkuUp negates it.
        ed.putBoolean("CLICK_UP_SKU", true);
        ed.apply();
    }

    public void markDeviceTokenReg() {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("device_token_reg", true);
        ed.apply();
    }

    public void clearFirstInTenderPub() {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("is_first_in_tender_pub", false);
        ed.apply();
    }

    public void clearFirstInBidSend() {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("is_first_in_bid_send", false);
        ed.apply();
    }

    public void clearFirstInMomentNewsActivity() {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("is_first_in_moment_news_activity", false);
        ed.apply();
    }

    public void clearFirstInSku() {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("IS_FIRST_IN_SKU", false);
        ed.apply();
    }

    public void markFirstInTender() {
        SharedPreferences.Editor ed = prefs.edit();
        // This is stored as an int, not a boolean, and getFirstInTender reads it with getInt.
        // Writing a boolean under the same key would make getInt throw ClassCastException.
        ed.putInt("FIRST_IN_TENDER", 1);
        ed.apply();
    }

    public void clearFirstClickMobileSetting() {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("is_first_click_mobile_setting", false);
        ed.apply();
    }

    public void clearFirstClickNickSetting() {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("is_first_click_nick_setting", false);
        ed.apply();
    }

    public void markFirstInApp() {
        SharedPreferences.Editor ed = prefs.edit();
        // Int flag read back by getFirstInApp, which returns 0 until this runs.
        ed.putInt("FIRST_IN_APP", 1);
        ed.apply();
    }

    public void clearFirstChangeTab() {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("is_first_change_tab", false);
        ed.apply();
    }

    public void clearFirstDeleteTender() {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("is_first_delete_tender", false);
        ed.apply();
    }

    public void clearShowIdentityDialog() {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("is_show_identity_dialog", false);
        ed.apply();
    }

    public boolean needsChatUserSync(int version) {
        boolean needsSync = false;
        // A caller version above the stored one forces a sync at once. The stored version defaults
        // to 0, so any positive version syncs on the first run. For an equal or lower version the
        // day check decides. Example: with version 3 saved at time T, asking with 4 gives true,
        // asking with 3 at T+23h gives false, and at T+24h gives true.
        if (version > prefs.getInt("chat_user_sync_ver", 0)) {
            needsSync = true;
        } else {
            long lastSyncTs = prefs.getLong("chat_user_sync", 0);
            long now = System.currentTimeMillis();
            long diff = now - lastSyncTs;
            needsSync = diff >= 86400000L;
        }
        return needsSync;
    }

    public void resetChatUserSync() {
        SharedPreferences.Editor ed = prefs.edit();
        // Zeroing only the timestamp makes the next needsChatUserSync day check see now minus 0,
        // so it returns true without touching the stored version.
        ed.putLong("chat_user_sync", 0);
        ed.apply();
    }

    public void setDeviceToken(boolean deviceToken) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("device_token", deviceToken);
        ed.apply();
    }

    public void saveChatUserSyncVersion(int version) {
        SharedPreferences.Editor ed = prefs.edit();
        // Timestamp and version go through one editor, so they are applied together. They are the
        // baseline that needsChatUserSync compares against.
        ed.putLong("chat_user_sync", System.currentTimeMillis());
        ed.putInt("chat_user_sync_ver", version);
        ed.apply();
    }

    public String getNewChannelKey() {
        return prefs.getString("NEW_CHANNEL_KEY", "");
    }

    public void saveTenderPubArea(Area value) {
        SharedPreferences.Editor ed = prefs.edit();
        // getTenderPubArea turns this JSON back into an Area with the same Gson instance.
        ed.putString("tender_pub_area", gson.toJson(value));
        ed.apply();
    }

    public String getSessionNick(String key) {
        // saveSessionNick stores a nick under "SESSION_NICK" plus that same nick, so looking up
        // with the same string returns it, and any other string gives "".
        return prefs.getString("SESSION_NICK" + key, "");
    }

    public String getPref(String key) {
        // Generic string lookup paired with saveKeyValue and saveValueForKey. A key holding a
        // non-string value makes getString throw ClassCastException.
        return prefs.getString(key, "");
    }

    public void saveAppGuideVersion(String version) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("app_guide_version", version);
        ed.apply();
    }

    public void saveNewChannelKey(String key) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("NEW_CHANNEL_KEY", key);
        ed.apply();
    }

    public String getSearchBidData() {
        return prefs.getString("SEARCH_BID_DATA", "");
    }

    public String getSearchBidFactory() {
        return prefs.getString("SEARCH_BID_FACTORY", "");
    }

    public void saveSearchBidData(String value) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("SEARCH_BID_DATA", value);
        ed.apply();
    }

    public void saveSearchBidFactory(String value) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("SEARCH_BID_FACTORY", value);
        ed.apply();
    }

    public String getLastWxPayFrom() {
        return prefs.getString("LAST_WX_PAY_FROM", "");
    }

    public String getLastWxPayOrder() {
        return prefs.getString("LAST_WX_PAY_ORDER", "");
    }

    public String getLastWxShareFrom() {
        return prefs.getString("LAST_WX_SHARE_FROM", "");
    }

    public void saveLastWxPayFrom(String value) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("LAST_WX_PAY_FROM", value);
        ed.apply();
    }

    public void saveLastWxPayOrder(String value) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("LAST_WX_PAY_ORDER", value);
        ed.apply();
    }

    public void saveLastWxShareFrom(String value) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("LAST_WX_SHARE_FROM", value);
        ed.apply();
    }

    public String getOldAppVersion() {
        return prefs.getString("old_app_version", "");
    }

    public void saveSessionNick(String nick) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("SESSION_NICK" + nick, nick);
        ed.apply();
    }

    public String getUuid() {
        // The device id is made lazily. The first call with nothing stored asks AppUtils2 and
        // saves the result, and later calls return the saved string, so the id stays fixed across
        // launches.
        String uuid = prefs.getString("uuid", "");
        if ("".equals(uuid)) {
            uuid = AppUtils2.getDeviceUuid(context);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putString("uuid", AppUtils2.getDeviceUuid(context));
            ed.apply();
        }
        return uuid;
    }

    public boolean isDeviceTokenReg() {
        return prefs.getBoolean("device_token_reg", false);
    }

    public boolean isFirstChangeTab() {
        return prefs.getBoolean("is_first_change_tab", true);
    }

    public boolean isFirstDeleteTender() {
        return prefs.getBoolean("is_first_delete_tender", true);
    }

    public Integer getFirstInApp() {
        // getInt returns a primitive, which is boxed here, so the result is never null.
        return prefs.getInt("FIRST_IN_APP", 0);
    }

    public void saveNewsArea(Area value) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("news_area", gson.toJson(value));
        ed.apply();
    }

    public Boolean isClickUpSku() {
        return prefs.getBoolean("CLICK_UP_SKU", false);
    }

    /** The sku-up tip is due until the user has once clicked "up" on a sku. */
    public boolean isFirstInSkuUp() {
        return !isClickUpSku();
    }

    /** The chat-tab tip is pending until cleared, and shown at most once. */
    public boolean isTipPending() {
        return prefs.getBoolean("CHAT_TIP_PENDING", true);
    }

    public void clearTipPending() {
        // Pending and shown are separate keys. Clearing pending does not mark the tip shown, and
        // markTipShown leaves pending as it is.
        prefs.edit().putBoolean("CHAT_TIP_PENDING", false).apply();
    }

    public boolean isTipShown() {
        return prefs.getBoolean("CHAT_TIP_SHOWN", false);
    }

    public void markTipShown() {
        prefs.edit().putBoolean("CHAT_TIP_SHOWN", true).apply();
    }

    public int getApkDownLength() {
        // Progress count written by saveApkDownLength. It defaults to 0 when nothing is saved.
        return prefs.getInt("APK_DOWN_LENGTH", 0);
    }

    /**
     * synchronized locks only this AppPrefs object. It orders calls made through the same
     * instance, not through other instances on the same file.
     */
    public synchronized void  saveDownloadBreakpoint(String value){
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("DOWNLOAD_BREAKPOINT", value);
        ed.apply();
    }

    public void markMeetingIn(String value) {
        SharedPreferences.Editor ed = prefs.edit();
        // The key ends with the given value, so each value has its own flag. isMeetingIn must get
        // the same string.
        ed.putBoolean("IS_MEETING_IN" + value, true);
        ed.apply();
    }

    public void saveSearchCdfaData(String value) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("SEARCH_CDFA_DATA", value);
        ed.apply();
    }

    public synchronized void saveLastWebFrom(String value) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("LAST_WEB_FROM", value);
        ed.apply();
    }

    public void saveSearchJiyaoData(String value) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("SEARCH_JIYAO_DATA", value);
        ed.apply();
    }

    public void saveSearchYibaoData(String value) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("SEARCH_YIBAO_DATA", value);
        ed.apply();
    }

    public void saveKeyValue(String key, String value){
        SharedPreferences.Editor ed = prefs.edit();
        // value+"" turns a null value into the text "null", which getPref then returns.
        // saveValueForKey, by contrast, passes null to putString, which removes the key.
        ed.putString(key, value+"");
        ed.apply();
    }

    public String getTimeOfClickNews(String id) {
        return prefs.getString("TIME_OF_CLICK_NEWS" + id, "");
    }

    public Area getNewsAreaFor(String id) {
        // Uses the key "news_area_" plus id, written by saveNewsAreaFor, which is separate from
        // the plain "news_area" key. An unsaved id gives null. Malformed JSON makes Gson throw
        // JsonSyntaxException.
        return gson.fromJson(prefs.getString("news_area_" + id, null), Area.class);
    }

    public String getDownloadBreakpoint(){
        return prefs.getString("DOWNLOAD_BREAKPOINT", "");
    }

    public Integer getFirstInTender() {
        return prefs.getInt("FIRST_IN_TENDER", 0);
    }

    public String getSearchCdfaData() {
        return prefs.getString("SEARCH_CDFA_DATA", "");
    }

    public String getSearchJiyaoData(){
        return prefs.getString("SEARCH_JIYAO_DATA", "");
    }

    public String getSearchYibaoData() {
        return prefs.getString("SEARCH_YIBAO_DATA", "");
    }

    public Area getAreaLocation() {
        return gson.fromJson(prefs.getString("area_location", null), Area.class);
    }

    public Area getNewsArea() {
        return gson.fromJson(prefs.getString("news_area", null), Area.class);
    }

    public int getHomeRefreshMode() {
        return prefs.getInt("home_refresh_mode", 0);
    }

    public Area getTenderPubArea() {
        return gson.fromJson(prefs.getString("tender_pub_area", null), Area.class);
    }

    /**
     * The arguments come in the order value, key, the reverse of saveKeyValue.
     */
    public void saveValueForKey(String value, String key){
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString(key, value);
        ed.apply();
    }

    public String getAppGuideVersion() {
        return prefs.getString("app_guide_version", "");
    }

    public Area2 getMomentsAreaFor(String id) {
        // Reads Area2, not Area, under "moments_area_" plus id. saveMomentsArea writes it, with
        // the id as its second argument.
        return gson.fromJson(prefs.getString("moments_area_" + id, null), Area2.class);
    }

    public boolean isChannelSelectOnce() {
        // Builds the same nick-suffixed key as markChannelSelectOnce, so it is read per current
        // user.
        return prefs.getBoolean("CHANNEL_SELECT_ONCE_" + AppUtils.getNickName(context), false);
    }

    public Long getLongValue (String key){
        Long value_long = 0l;
        try{
            // The value must be stored as a string. "123" gives 123, while "12a", or a key holding
            // a non-string, throws inside the try and leaves 0. A missing key takes the "0"
            // default, so the result is never null.
            String value_Str = prefs.getString(key, "0");
            value_long = Long.parseLong(value_Str);
        }catch(Exception e){
        }
        return value_long;
    }

    public void saveOldVersionAndLoginState(String versionName, boolean isLogin){
        // Both values go in one editor and are applied together. getOldAppVersion and
        // isUploadLoginState read them back.
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("old_app_version", versionName);
        ed.putBoolean("upload_login_state", isLogin);
        ed.apply();
    }

    public void saveActivePro(Area value) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("active_pro", gson.toJson(value));
        ed.apply();
    }

    public void saveAreaLocation(Area value) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("area_location", gson.toJson(value));
        ed.apply();
    }

    public void saveNewsAreaFor(String id, Area value) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("news_area_" + id, gson.toJson(value));
        ed.apply();
    }

    public Area getActivePro() {
        return gson.fromJson(prefs.getString("active_pro", null), Area.class);
    }

    public synchronized void saveApkDownLength(int value) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("APK_DOWN_LENGTH", value);
        ed.apply();
    }

    public boolean isMeetingIn(String value) {
        return prefs.getBoolean("IS_MEETING_IN" + value, false);
    }

    public void saveActiveArea(Area value) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("active_area", gson.toJson(value));
        ed.apply();
    }

    public Area getActiveArea() {
        return gson.fromJson(prefs.getString("active_area", null), Area.class);
    }

    public void saveMomentsArea(Area2 value, String id) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("moments_area_" + id, gson.toJson(value));
        ed.apply();
    }

    public void saveReadAuthorization(boolean bo) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("is_read_authorization", bo);
        ed.apply();
    }

}
