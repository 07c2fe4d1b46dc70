package com.melmeria.nmp.chat;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.helper.ChatUserCache;
import com.melmeria.nmp.chat.custom.helper.DbFactory;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.robolectric.RuntimeEnvironment;

import testing.StandIn;

/** What the login screens leave behind for a user of the backend's store, and a message from another user. */
final class ChatTestSupport {
    private ChatTestSupport() {
    }

    /** Signs the user with this eid in: the app's session (token, account, user) and the IM login. */
    static JsonObject signIn(StandIn standIn, String eid) {
        Context app = RuntimeEnvironment.getApplication();
        // A fresh process opens its own chat database and friend cache; earlier tests left theirs open.
        DbFactory.getDb(app).close();
        DbFactory.getDb(app);
        JsonObject u = standIn.backend.store.find("users", "eid", eid);
        u.addProperty("token", "token-" + eid);
        AuthPrefs prefs = new AuthPrefs(app);
        prefs.saveCredentials("token-" + eid, u.get("mobile").getAsString(), u.get("password").getAsString());
        prefs.setAuthUser(new Gson().fromJson(u, UserInfo2.class));
        prefs.saveNimLoginInfo(u.get("accid").getAsString(), u.get("ntoken").getAsString());
        AppContextHolder.setAccount(u.get("accid").getAsString());
        NIMClient.getService(AuthService.class).login(new LoginInfo(u.get("accid").getAsString(), u.get("ntoken").getAsString()));
        ChatUserCache.getInstance().clear();
        ChatUserCache.getInstance().updateCache();
        return u;
    }

    /** The IM server delivering a P2P message from account to the signed-in user. */
    static IMMessage receive(String from, String text, MsgAttachment attachment) {
        IMMessage m = attachment == null ? MessageBuilder.createTextMessage(from, SessionTypeEnum.P2P, text)
                : MessageBuilder.createCustomMessage(from, SessionTypeEnum.P2P, text, attachment);
        m.setFromAccount(from);
        NIMClient.getService(MsgService.class).receive(m);
        return m;
    }
}
