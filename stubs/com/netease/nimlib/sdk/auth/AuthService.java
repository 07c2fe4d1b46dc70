/* STAND-IN for the NetEase IM SDK (com.netease.nimlib.sdk), the version the app calls not served: only what the app calls; a local, offline IM state (NimStore). */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {
    /** Accepted locally: the account is online at once (the account part logs in after the app's login). */
    public com.netease.nimlib.sdk.InvocationFuture<LoginInfo> login(LoginInfo info) {
        NIMClient.setStatus(info.getAccount(), StatusCode.LOGINED);
        return com.netease.nimlib.sdk.InvocationFuture.of(info);
    }

    public void logout() {
        NIMClient.setStatus(null, StatusCode.UNLOGIN);
    }
}
