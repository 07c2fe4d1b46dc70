package com.melmeria.nmp.user.api;

import android.content.Context;

import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.user.model.UserProfile;
import com.melmeria.nmp.user.model.UserSummary;

import f.a.g_2;

/**
 * 用户相关的接口
 */
public class UserApiCalls {

    /**
     * Calls getMineByMobile rather than getMine so that the stored account is sent along with the
     * auth header.
     */
    public static g_2<UserProfile> getMine(Context context) {
        g_2<UserProfile> result = RetrofitClient.getInstance().create2(UserApi.class).getMineByMobile(
                AuthPrefs.create(context).getAuthHeader(), AuthPrefs.create(context).getAccount());

        return result;
    }

    /**
     * accid is the user being looked up. The caller's own account is sent as "mobile".
     */
    public static g_2<UserSummary> fetchInfo(Context context,String accid) {
        g_2<UserSummary> result = RetrofitClient.getInstance().create2(UserApi.class).fetchInfo(
                AuthPrefs.create(context).getAuthHeader(), accid, AuthPrefs.create(context).getAccount());

        return result;
    }


    /**
     * Search sends no auth header, only the words and the stored account.
     */
    public static g_2<UserSummary> searchUsers(String words, Context context) {
        g_2<UserSummary> result = RetrofitClient.getInstance().create2(UserApi.class).searchUsers(words,
                AuthPrefs.create(context).getAccount());

        return result;
    }

    public static g_2<UserSummary> fetchAccount(Context context, String eid) {
        g_2<UserSummary> result = RetrofitClient.getInstance().create2(UserApi.class).fetchAccount(
                AuthPrefs.create(context).getAuthHeader(), eid, AuthPrefs.create(context).getAccount());

        return result;
    }
}
