/*
 * Runs authentication calls in the background. The static start methods put an action, one
 * parameter (a map or a string) and, except for logout, a reply Messenger into an Intent.
 * onHandleIntent picks a handler by action, and the handler calls the matching method on
 * authClient's service. It sends the AuthResponse back through the Messenger, or on failure the
 * result of handleError. Logout sends no reply. authClient is created in onCreate and reused for
 * every later intent.
 */
package com.melmeria.nmp.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;

import com.dalvolia.core.BaseIntentService;
import com.dalvolia.core.CompanyListResponse;

import java.util.HashMap;

public class AuthIntentService extends BaseIntentService {
    /**
     * Key for the action's parameter: a HashMap<String, String> for login and WeChat register, and
     * a plain string for logout (token) and WeChat auth (auth code).
     */
    private static final String EXTRA_PARAM = "com.melmeria.nmp.auth.extra.PARAM";
    private static final String EXTRA_LOGIN_MESSENGER = "com.melmeria.nmp.auth.extra.LOGIN_MESSENGER";

    private static final String ACTION_LOGIN = "com.melmeria.nmp.auth.action.LOGIN";
    private static final String ACTION_LOGOUT = "com.melmeria.nmp.auth.action.LOGOUT";
    private static final String ACTION_WX_AUTH = "com.melmeria.nmp.auth.action.WX_AUTH";
    private static final String ACTION_WX_REG = "com.melmeria.nmp.auth.action.WX_REG";

    private AuthClient authClient;

    public AuthIntentService() {
        super("AuthIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before any intent is handled, so every handler below can call getService on it.
        if (authClient == null) {
            authClient = new AuthClient(AuthIntentService.class);
        }
    }

    /**
     * Builds the login map from account and password; the reply, success or error, goes to
     * messenger.
     */
    public static void startLogin(Context context, String account, String password, Messenger messenger) {
        Intent intent = new Intent(context, AuthIntentService.class);
        intent.setAction(ACTION_LOGIN);
        HashMap<String, String> param = new HashMap<>();
        param.put("account", account);
        param.put("password", password);
        intent.putExtra(EXTRA_PARAM, param);
        intent.putExtra(EXTRA_LOGIN_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * Same login action as startLogin but with a map the caller builds, e.g. AutoLoginActivity's
     * unionid with mode set to wechat.
     */
    public static void startLoginWithParams(Context context, HashMap<String, String> param, Messenger messenger) {
        Intent intent = new Intent(context, AuthIntentService.class);
        intent.setAction(ACTION_LOGIN);
        intent.putExtra(EXTRA_PARAM, param);
        intent.putExtra(EXTRA_LOGIN_MESSENGER, messenger);
        context.startService(intent);
    }

    public static void startWxAuth(Context context, String authCode, Messenger messenger) {
        Intent intent = new Intent(context, AuthIntentService.class);
        intent.setAction(ACTION_WX_AUTH);
        intent.putExtra(EXTRA_PARAM, authCode);
        intent.putExtra(EXTRA_LOGIN_MESSENGER, messenger);
        context.startService(intent);
    }

    public static void startWxRegister(Context context, HashMap<String, String> param, Messenger messenger) {
        Intent intent = new Intent(context, AuthIntentService.class);
        intent.setAction(ACTION_WX_REG);
        intent.putExtra(EXTRA_PARAM, param);
        intent.putExtra(EXTRA_LOGIN_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * Logout passes no Messenger, so the caller receives no reply.
     */
    public static void startLogout(Context context, String token) {
        Intent intent = new Intent(context, AuthIntentService.class);
        intent.setAction(ACTION_LOGOUT);
        intent.putExtra(EXTRA_PARAM, token);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or an unknown action is ignored, and no reply is sent.
        if (intent != null) {
            final String action = intent.getAction();
            Bundle extra = intent.getExtras();

            if (ACTION_LOGIN.equals(action)) {
                handleLogin(extra);
            } else if (ACTION_LOGOUT.equals(action)) {
                handleLogout(extra);
            } else if (ACTION_WX_AUTH.equals(action)) {
                handleWxAuth(extra);
            } else if (ACTION_WX_REG.equals(action)) {
                handleWxRegister(extra);
            }
        }
    }

    /**
     * Errors go to handleError, but its result is dropped because logout has no Messenger to reply
     * to.
     */
    private void handleLogout(Bundle extra) {
        try {
            String token = extra.getString(EXTRA_PARAM);
            authClient.getService().logout(token);
        } catch (CompanyListResponse e) {
            handleError(e);
        }
    }

    private void handleLogin(Bundle extra) {
        if (extra != null) {
            Messenger callback = (Messenger) extra.get(EXTRA_LOGIN_MESSENGER);
            // The map travels in the Intent as a Serializable HashMap, so it is cast back here
            // without a type check.
            HashMap<String, String> param = (HashMap<String, String>) extra.get(EXTRA_PARAM);

            try {
                AuthResponse authResponse = authClient.getService().login(param);
                sendResult(callback, authResponse);
            } catch (CompanyListResponse e) {
                // On failure the caller still gets a message, built by handleError from the
                // exception, so the caller's handler is not left waiting.
                sendResult(callback, handleError(e));
            }
        }
    }

    private void handleWxAuth(Bundle extra) {
        if (extra != null) {
            Messenger callback = (Messenger) extra.get(EXTRA_LOGIN_MESSENGER);
            // WeChat auth carries the auth code as a string, so it is read with getString rather
            // than as a map.
            String param = extra.getString(EXTRA_PARAM);

            try {
                AuthResponse authResponse = authClient.getService().wxAuth(param);
                sendResult(callback, authResponse);
            } catch (CompanyListResponse e) {
                sendResult(callback, handleError(e));
            }
        }
    }

    private void handleWxRegister(Bundle extra) {
        if (extra != null) {
            Messenger callback = (Messenger) extra.get(EXTRA_LOGIN_MESSENGER);
            // Registration takes a map like login, but it is sent to wxRegister.
            HashMap<String, String> param = (HashMap<String, String>) extra.get(EXTRA_PARAM);

            try {
                AuthResponse authResponse = authClient.getService().wxRegister(param);
                sendResult(callback, authResponse);
            } catch (CompanyListResponse e) {
                sendResult(callback, handleError(e));
            }
        }
    }
}
