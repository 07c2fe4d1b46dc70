/*
 * Builds an account login request: the account and password are put into a map that becomes the
 * request body of UserApi.login, and the call comes back as an RxJava Observable.
 */
package com.melmeria.nmp.user.api2;

import android.content.Context;

import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.user.bean.UserInfo2;

import io.reactivex.Observable;

import java.util.HashMap;

public class LoginHelper {

    public static Observable<UserInfo2> login(Context context, String account, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        return RetrofitClient.getInstance().create2(UserApi.class).login(params);
    }

}
