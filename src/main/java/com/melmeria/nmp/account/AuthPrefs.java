/*
 * Keeps the signed-in session in the private "data_auth" preferences: the REST token, account and
 * password, the user record as Gson JSON, the chat SDK's account and token, and a login flag with
 * an expiry time. Each setter opens its own editor and writes with apply(), so separate setters
 * are not grouped into one write. The three token-saving methods end by calling setLoggedIn(true),
 * which is what lets isLoggedIn() succeed. clearSession() drops the flag and credentials and
 * resets related state in AppPrefs and NotifyPrefs.
 */
package com.melmeria.nmp.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melmeria.nmp.user.bean.UserInfo2;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.prefs.NotifyPrefs;
import com.melmeria.nmp.user.model.UserProfile;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class AuthPrefs {

    private Context context;
    private SharedPreferences prefs;
    private Gson gson;

    public AuthPrefs(Context context) {
        this.context = context;
        // Every instance opens the same "data_auth" file, so the separate AuthPrefs objects made
        // around the app all read and write one set of values.
        prefs = context.getSharedPreferences("data_auth", Context.MODE_PRIVATE);
        gson = new Gson();
    }

    public static AuthPrefs create(Context context) {
        return new AuthPrefs(context);
    }

    public String getAccount() {
        return prefs.getString("account", null);
    }

    /**
     * Like create(), this returns a new instance on each call rather than a shared one; all state
     * lives in the preferences file.
     */
    public static AuthPrefs getInstance(Context context) {
        return create(context);
    }

    /** The login name and the mobile sent as "mobile" are the account. */
    public String getMobile() {
        return getAccount();
    }

    public String getLoginName() {
        return getAccount();
    }

    /**
     * Builds the authorization header from the stored token, or returns null when no token is
     * stored, as after clearSession().
     */
    public String getAuthHeader() {
        return prefs.getString("token", null) == null ? null : "Token  " + prefs.getString("token", null);
    }

    /**
     * Reads the "auth_user" JSON written by setAuthUser(); with nothing stored Gson yields null,
     * which getAreaParam() checks for.
     */
    public UserInfo2 getAuthUser() {
        String json = prefs.getString("auth_user", null);
        return gson.fromJson(json, UserInfo2.class);
    }

    /** The stored user's province id, the area whose moment areas are asked for; null without one. */
    public String getAreaParam() {
        UserInfo2 user = getAuthUser();
        // For example, a province with id 11 gives the string "11"; a missing user or province
        // gives null.
        return user == null || user.getProvince() == null ? null : String.valueOf(user.getProvince().getId());
    }

    public String getNiceName() {
        return prefs.getString("nice", null);
    }

    public LoginInfo getNimLoginInfo() {
        String account = prefs.getString("nim_account", null);
        String token = prefs.getString("nim_token", null);
        // Both values must be non-empty. clearNimAccount() writes null, which SharedPreferences
        // treats as removal, so after it this returns null.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            return null;
        }
        return new LoginInfo(account, token);
    }

    public String getPassword() {
        return prefs.getString("password", null);
    }

    public UserProfile getAuthUserDetail() {
        String json = prefs.getString("auth_user", null);
        // Parses the same "auth_user" JSON as getAuthUser(), but into UserProfile, so only fields
        // whose names match that class are filled.
        return gson.fromJson(json, UserProfile.class);
    }

    public String getToken() {
        return prefs.getString("token", null);
    }

    public String getUnionId() {
        return prefs.getString("unionId", null);
    }

    public boolean isLoggedIn() {
        // Needs both the flag and an unexpired time. A flag set true with no "login_expired"
        // stored reads 0 and fails, and once the stored time has passed the session counts as
        // logged out although the flag is still true.
        return prefs.getBoolean("login", false) && prefs.getLong("login_expired", 0) > System.currentTimeMillis();
    }

    public void clearSession() {
        // Removes the token, password, union id and room key but keeps "account", "nice",
        // "auth_user" and the chat SDK keys; LogoutHelper clears the chat keys separately with
        // clearNimAccount().
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("login", false);
        editor.remove("token");
        editor.remove("password");
        editor.remove("unionId");
        editor.remove("room_key");
        editor.apply();

        AppPrefs appPrefs = new AppPrefs(context);
        appPrefs.saveOldVersionAndLoginState("", false);
        appPrefs.setDeviceToken(false);
        appPrefs.resetChatUserSync();
        new NotifyPrefs(context).setBeVisited(0);
    }

    public void setLoggedIn(boolean login) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("login", login);
        // Only a true login refreshes the expiry. Setting false leaves the old time in place, and
        // isLoggedIn() then fails on the flag alone.
        if (login) {
            //设置登录过期时间为当前时间加Integer.MAX_VALUE毫秒（约24.8天）
            editor.putLong("login_expired", System.currentTimeMillis() + Integer.MAX_VALUE);
        }
        editor.apply();
    }

    public void setAccount(String account) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("account", account);
        editor.apply();
    }

    public void setNiceName(String nice) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("nice", nice);
        editor.apply();
    }

    public void setRoomKey(String roomKey) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("room_key", roomKey);
        editor.apply();
    }

    public void setPassword(String password) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("password", password);
        editor.apply();
    }

    /**
     * Stores the three values in one apply(); setLoggedIn(true) then writes the flag and expiry
     * through a second editor.
     */
    public void saveCredentials(String token, String account, String password) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("token", token);
        editor.putString("account", account);
        editor.putString("password", password);
        editor.apply();

        //设置登录状态
        setLoggedIn(true);
    }

    public void saveTokenWithUnionId(String token, String unionId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("token", token);
        editor.putString("unionId", unionId);
        editor.apply();

        //设置登录状态
        setLoggedIn(true);
    }

    public void setAuthUser(UserInfo2 user) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("auth_user", gson.toJson(user));
        editor.apply();
    }

    public void saveNimLoginInfo(String account, String token) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("nim_account", account);
        editor.putString("nim_token", token);
        editor.apply();
    }

    public void clearNimAccount() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("nim_account", null);
        editor.putString("nim_token", null);
        editor.apply();
    }

    public void setToken(String token) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("token", token);
        editor.apply();
        //设置登录状态
        setLoggedIn(true);
    }
}
