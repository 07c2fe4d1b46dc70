/*
 * Wraps several UserApi calls so callers pass only a Context and the call's own arguments. Each
 * helper builds the service from the shared RetrofitClient through create2 and reads the
 * Authorization header and account mobile from AuthPrefs. Each returns the Observable without
 * subscribing, so no request is made until the caller subscribes.
 */
package com.melmeria.nmp.user.api;

import android.content.Context;

import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.user.model.UserProfile;
import com.melmeria.nmp.user.model.UserSummary;

import io.reactivex.Observable;

/**
 * 用户相关的接口
 */
public class UserApiCalls {

    /**
     * Goes through getMineByMobile rather than UserApi.getMine, so the stored account is also sent
     * as the mobile query parameter.
     */
    public static Observable<UserProfile> getMine(Context context) {
        return RetrofitClient.getInstance().create2(UserApi.class).getMineByMobile(
                AuthPrefs.create(context).getAuthHeader(), AuthPrefs.create(context).getAccount());
    }

    public static Observable<UserSummary> fetchInfo(Context context,String accid) {
        return RetrofitClient.getInstance().create2(UserApi.class).fetchInfo(
                AuthPrefs.create(context).getAuthHeader(), accid, AuthPrefs.create(context).getAccount());
    }


    /**
     * Search needs no auth header; only the stored account is added as mobile.
     */
    public static Observable<UserSummary> searchUsers(String words, Context context) {
        return RetrofitClient.getInstance().create2(UserApi.class).searchUsers(words,
                AuthPrefs.create(context).getAccount());
    }

    public static Observable<UserSummary> fetchAccount(Context context, String eid) {
        return RetrofitClient.getInstance().create2(UserApi.class).fetchAccount(
                AuthPrefs.create(context).getAuthHeader(), eid, AuthPrefs.create(context).getAccount());
    }
}
