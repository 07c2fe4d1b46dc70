/* STAND-IN for the NetEase IM SDK (com.netease.nimlib.sdk), not served: only what the app calls; a local, offline IM state (NimStore). */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {
    public void logout() {
        NIMClient.setStatus(null, StatusCode.UNLOGIN);
    }
}
