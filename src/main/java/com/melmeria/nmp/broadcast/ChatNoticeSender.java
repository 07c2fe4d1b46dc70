package com.melmeria.nmp.broadcast;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Sends the chat notice broadcast to registered receivers.
 */
public class ChatNoticeSender {

    /**
     * Receivers must register for this exact action string; the intent carries no extras.
     * Every login screen calls this right after storing the login reply, so the IM login of the
     * user happens here first.
     */
    public static void sendChatNotice(Context context) {
        loginIm(context);
        Intent intent = new Intent();
        intent.setAction("com.melmeria.nmp.broadcast.action.CHAT_NOTICE");
        context.sendBroadcast(intent);
    }

    /**
     * Logs the stored login user into the IM SDK with the accid/ntoken of the login reply and keeps
     * them, so the next start logs in again (NmpApplication reads AuthPrefs.getNimLoginInfo()).
     */
    private static void loginIm(Context context) {
        AuthPrefs prefs = new AuthPrefs(context);
        UserInfo2 user = prefs.getAuthUser();
        if (user == null || TextUtils.isEmpty(user.getAccid()) || TextUtils.isEmpty(user.getNtoken())) return;
        prefs.saveNimLoginInfo(user.getAccid(), user.getNtoken());
        NIMClient.getService(AuthService.class).login(new LoginInfo(user.getAccid(), user.getNtoken()));
        AppContextHolder.setAccount(user.getAccid());
        NimUIKit.setAccount(user.getAccid());
    }
}
