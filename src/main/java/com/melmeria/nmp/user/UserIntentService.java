/*
 * Runs user-account API calls in a background service and sends each result back to the caller
 * through a Messenger. Each static start method packs an action string, the caller's Messenger and
 * its parameters into an explicit Intent, and onHandleIntent sends that action to the matching
 * handle method. A handler reads the token from AuthSession, calls the shared apiClient, and
 * replies with sendResult, or with parseError or buildErrorBody output on failure. An unauthorized
 * reply to the USER_MINE request starts a re-login through AuthIntentService. The reply to that
 * login comes to callbackHandler, which stores the new token and posts an AuthStateEvent on
 * EventBus.
 */
package com.melmeria.nmp.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.melmeria.nmp.auth.AuthIntentService;
import com.melmeria.nmp.auth.AuthResponse;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.me.LoadEvents;
import com.dalvolia.core.CachedIntentService;
import com.dalvolia.core.CompanyListResponse;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.bean.ErrorBean;

import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 用户操作服务
 */
public class UserIntentService extends CachedIntentService {

    /**
     * Built once in onCreate and shared by every handler; each request calls getService() on it
     * and passes the session token itself.
     */
    private UserApiClient apiClient;

    /**
     * Receives the reply to the re-login that handleAuthError starts, because that call wraps this
     * handler in a new Messenger. The outcome reaches the rest of the app only through the
     * AuthStateEvent codes posted here.
     */
    private Handler callbackHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            // A fresh AuthSession is created on each reply so the stored token and auth response
            // can be written.
            AuthSession authSession = new AuthSession(getApplicationContext());
            AuthResponse as = (AuthResponse) msg.obj;
            // Status is mapped to an event code: 0 gives event 0 and leaves the session as it is,
            // 1 saves the session and gives event 1, and any other value, for example 5, gives
            // event 2.
            if (as.getStatus() == 0) {
                EventBus.getDefault().post(new LoadEvents.AuthStateEvent(0));
            } else if (as.getStatus() == 1) {
                // The token and full response are saved before event 1 is posted, so a subscriber
                // that reads the session on that event already sees the new token.
                authSession.setToken(as.getToken());
                authSession.saveAuthResponse(as);
                EventBus.getDefault().post(new LoadEvents.AuthStateEvent(1));
            } else {
                EventBus.getDefault().post(new LoadEvents.AuthStateEvent(2));
            }
        }

        @Override
        public void onFailure(Message err) {
            // A failed login request is reported with the same code 2 as an unrecognized status,
            // so subscribers cannot tell the two apart.
            EventBus.getDefault().post(new LoadEvents.AuthStateEvent(2));
        }
    });

    public UserIntentService() {
        super("UserIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The null check keeps an existing client, so this service instance builds its client at
        // most once.
        if (apiClient == null) {
            apiClient = new UserApiClient(UserIntentService.class);
        }
    }

    /**
     * Every start method follows this pattern. The action string must match a case in
     * onHandleIntent exactly, and the Messenger always goes under the USER_MESSENGER key, because
     * every handler reads it from there.
     */
    public static void startUserMine(Context context, Messenger messenger) {
        Intent intent = new Intent(context, UserIntentService.class);
        intent.setAction("com.melmeria.nmp.user.action.USER_MINE");
        intent.putExtra("com.melmeria.nmp.user.extra.USER_MESSENGER", messenger);
        context.startService(intent);
    }

    /**
     * handleUserForm reads this extra back with getSerializable and casts it to ProxyRequest, so
     * the form has to travel as a Serializable extra.
     */
    public static void startUserForm(Context context, ProxyRequest form, Messenger messenger) {
        Intent intent = new Intent(context, UserIntentService.class);
        intent.setAction("com.melmeria.nmp.user.action.USER_FORM");
        intent.putExtra("com.melmeria.nmp.user.extra.USER_MESSENGER", messenger);
        intent.putExtra("com.melmeria.nmp.user.extra.USER_FORM", form);
        context.startService(intent);
    }

    /**
     * The order of the array matters: handleChangePassword passes index 0 and index 1 to
     * changePassword in that same order.
     */
    public static void startChangePassword(Context context, String password1, String password2, Messenger messenger) {
        Intent intent = new Intent(context, UserIntentService.class);
        intent.setAction("com.melmeria.nmp.user.action.USER_PASSWORD");
        intent.putExtra("com.melmeria.nmp.user.extra.USER_MESSENGER", messenger);
        intent.putExtra("com.melmeria.nmp.user.extra.USER_PARAM", new String[]{password1, password2});
        context.startService(intent);
    }

    /**
     * The query is stored as a plain String; handleSearch reads it with getSerializable and casts
     * it, which works because String is Serializable.
     */
    public static void startSearch(Context context, String query, Messenger messenger) {
        Intent intent = new Intent(context, UserIntentService.class);
        intent.setAction("com.melmeria.nmp.user.action.USER_SEARCH");
        intent.putExtra("com.melmeria.nmp.user.extra.USER_MESSENGER", messenger);
        intent.putExtra("com.melmeria.nmp.user.extra.USER_PARAM", query);
        context.startService(intent);
    }

    public static void startAvatar(Context context, String avatar, Messenger messenger) {
        Intent intent = new Intent(context, UserIntentService.class);
        intent.setAction("com.melmeria.nmp.user.action.USER_AVATAR");
        intent.putExtra("com.melmeria.nmp.user.extra.USER_MESSENGER", messenger);
        intent.putExtra("com.melmeria.nmp.user.extra.USER_PARAM", avatar);
        context.startService(intent);
    }

    /**
     * handleRegister passes indexes 0 to 4 to register by position, so the order phone, code,
     * name, password, channel must stay the same on both sides.
     */
    public static void startRegister(Context context, String phone, String code, String name, String password, String channel, Messenger messenger) {
        Intent intent = new Intent(context, UserIntentService.class);
        intent.setAction("com.melmeria.nmp.user.action.USER_REG");
        intent.putExtra("com.melmeria.nmp.user.extra.USER_MESSENGER", messenger);
        intent.putExtra("com.melmeria.nmp.user.extra.USER_PARAM", new String[]{phone, code, name, password, channel});
        context.startService(intent);
    }

    /**
     * Indexes 0, 1 and 2 become the "account", "password" and "code" entries of the map that
     * handleResetPassword sends.
     */
    public static void startResetPassword(Context context, String account, String password, String code, Messenger messenger) {
        Intent intent = new Intent(context, UserIntentService.class);
        intent.setAction("com.melmeria.nmp.user.action.RESET_PASSWORD");
        intent.putExtra("com.melmeria.nmp.user.extra.USER_MESSENGER", messenger);
        intent.putExtra("com.melmeria.nmp.user.extra.USER_PARAM", new String[]{account, password, code});
        context.startService(intent);
    }

    /**
     * Read back with Bundle.getString under the same USER_PARAM key.
     */
    public static void startDeviceToken(Context context, String token, Messenger messenger) {
        Intent intent = new Intent(context, UserIntentService.class);
        intent.setAction("com.melmeria.nmp.user.action.DEVICE_TOKEN");
        intent.putExtra("com.melmeria.nmp.user.extra.USER_MESSENGER", messenger);
        intent.putExtra("com.melmeria.nmp.user.extra.USER_PARAM", token);
        context.startService(intent);
    }

    public static void startGetTargetMobile(Context context, String target, Messenger messenger) {
        Intent intent = new Intent(context, UserIntentService.class);
        intent.setAction("com.melmeria.nmp.user.action.GET_TARGET_MOBILE");
        intent.putExtra("com.melmeria.nmp.user.extra.USER_MESSENGER", messenger);
        intent.putExtra("com.melmeria.nmp.user.extra.USER_PARAM", target);
        context.startService(intent);
    }

    public static void startGetTargetUser(Context context, String target, Messenger messenger) {
        Intent intent = new Intent(context, UserIntentService.class);
        intent.setAction("com.melmeria.nmp.user.action.GET_TARGET_USER");
        intent.putExtra("com.melmeria.nmp.user.extra.USER_MESSENGER", messenger);
        intent.putExtra("com.melmeria.nmp.user.extra.USER_PARAM", target);
        context.startService(intent);
    }

    /**
     * The boolean is autoboxed to Boolean inside the Object array. handleGetAccount casts element
     * 1 back to boolean, which unboxes it, and uses it to choose between refresh and plain lookup.
     */
    public static void startGetAccount(Context context, String target, boolean isForceRefresh, Messenger messenger) {
        Intent intent = new Intent(context, UserIntentService.class);
        intent.setAction("com.melmeria.nmp.user.action.USER_GET_ACC");
        intent.putExtra("com.melmeria.nmp.user.extra.USER_MESSENGER", messenger);
        intent.putExtra("com.melmeria.nmp.user.extra.USER_PARAM", new Object[]{target, isForceRefresh});
        context.startService(intent);
    }

    public static void startFetchInfo(Context context, String target, Messenger messenger) {
        Intent intent = new Intent(context, UserIntentService.class);
        intent.setAction("com.melmeria.nmp.user.action.USER_FETCH_INFO");
        intent.putExtra("com.melmeria.nmp.user.extra.USER_MESSENGER", messenger);
        intent.putExtra("com.melmeria.nmp.user.extra.USER_PARAM", target);
        context.startService(intent);
    }

    /**
     * HashMap is Serializable, so the whole map fits in the Intent. handleSaveUserProxy reads it
     * back with a raw HashMap cast and sends it unchanged.
     */
    public static void startSaveUserProxy(Context context, HashMap<String, List<Integer>> params, Messenger messenger) {
        Intent intent = new Intent(context, UserIntentService.class);
        intent.setAction("com.melmeria.nmp.user.action.SAVE_USER_PROXY");
        intent.putExtra("com.melmeria.nmp.user.extra.USER_MESSENGER", messenger);
        intent.putExtra("com.melmeria.nmp.user.extra.USER_PARAM", params);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent has no action and no Messenger to reply to, so the call returns before
        // touching either.
        if (intent == null) return;

        final String action = intent.getAction();
        // The whole extras bundle goes to the handler, which pulls the Messenger and its
        // parameters out by key.
        Bundle arguments = intent.getExtras();

        // An action with no matching case falls through without calling sendResult, so the
        // caller's Messenger gets no reply.
        switch (action) {
            case "com.melmeria.nmp.user.action.USER_MINE":
                handleUserMine(arguments);
                break;
            case "com.melmeria.nmp.user.action.SAVE_USER_PROXY":
                handleSaveUserProxy(arguments);
                break;
            case "com.melmeria.nmp.user.action.USER_FORM":
                handleUserForm(arguments);
                break;
            case "com.melmeria.nmp.user.action.USER_PASSWORD":
                handleChangePassword(arguments);
                break;
            case "com.melmeria.nmp.user.action.USER_SEARCH":
                handleSearch(arguments);
                break;
            case "com.melmeria.nmp.user.action.USER_AVATAR":
                handleAvatar(arguments);
                break;
            case "com.melmeria.nmp.user.action.USER_REG":
                handleRegister(arguments);
                break;
            case "com.melmeria.nmp.user.action.RESET_PASSWORD":
                handleResetPassword(arguments);
                break;
            case "com.melmeria.nmp.user.action.DEVICE_TOKEN":
                handleDeviceToken(arguments);
                break;
            case "com.melmeria.nmp.user.action.GET_TARGET_MOBILE":
                handleTargetMobile(arguments);
                break;
            case "com.melmeria.nmp.user.action.GET_TARGET_USER":
                handleTargetUser(arguments);
                break;
            case "com.melmeria.nmp.user.action.UPDATE_SHARE_TIME":
                handleUpdateShareTime(arguments);
                break;
            case "com.melmeria.nmp.user.action.USER_GET_ACC":
                handleGetAccount(arguments);
                break;
            case "com.melmeria.nmp.user.action.USER_FETCH_INFO":
                handleFetchInfo(arguments);
                break;
            case "com.melmeria.nmp.user.action.IS_AUHED_MANAGER":
                handleIsAuthedManager(arguments);
                break;
        }
    }

    /**
     * This is the only handler that passes its error to handleAuthError. The error reply goes to
     * the caller first, and then an Unauthorized error may start a background re-login.
     */
    private void handleUserMine(Bundle arguments) {
        AuthSession session = new AuthSession(getApplicationContext());
        Messenger messenger = (Messenger) arguments.get("com.melmeria.nmp.user.extra.USER_MESSENGER");
        try {
            final Object result = apiClient.getService().getMine(session.getToken());
            sendResult(messenger, result);
        } catch (CompanyListResponse e) {
            sendResult(messenger, parseError(e));
            // Runs after the reply, so the caller has its error result even while the session is
            // being reset or logged in again.
            handleAuthError(session, e);
        }
    }

    /**
     * Unlike handleUserMine, this handler only reports a failure to the caller and never triggers
     * re-login.
     */
    private void handleSaveUserProxy(Bundle arguments) {
        AuthSession session = new AuthSession(getApplicationContext());
        Messenger messenger = (Messenger) arguments.get("com.melmeria.nmp.user.extra.USER_MESSENGER");
        HashMap<String, List<Integer>> params = (HashMap) arguments.get("com.melmeria.nmp.user.extra.USER_PARAM");
        try {
            final Object result = apiClient.getService().saveUserProxy(session.getToken(), params);
            sendResult(messenger, result);
        } catch (CompanyListResponse e) {
            sendResult(messenger, parseError(e));
        }
    }

    /**
     * If the form extra is missing, getSerializable gives null, and the null form is passed to
     * updateUserForm as it is.
     */
    private void handleUserForm(Bundle arguments) {
        if (arguments != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            ProxyRequest form = (ProxyRequest) arguments.getSerializable("com.melmeria.nmp.user.extra.USER_FORM");
            Messenger messenger = (Messenger) arguments.get("com.melmeria.nmp.user.extra.USER_MESSENGER");
            try {
                final Object result = apiClient.getService().updateUserForm(session.getToken(), form);
                sendResult(messenger, result);
            } catch (CompanyListResponse e) {
                sendResult(messenger, parseError(e));
            }
        }
    }

    private void handleChangePassword(Bundle arguments) {
        if (arguments != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            // A String[] can be cast to Object[] because Java arrays are covariant; each element
            // is then cast back to String for the call.
            Object[] params = (Object[]) arguments.getSerializable("com.melmeria.nmp.user.extra.USER_PARAM");
            Messenger messenger = (Messenger) arguments.get("com.melmeria.nmp.user.extra.USER_MESSENGER");
            try {
                final Object result = apiClient.getService().changePassword(session.getToken(), (String) params[0], (String) params[1]);
                sendResult(messenger, result);
            } catch (CompanyListResponse e) {
                sendResult(messenger, parseError(e));
            }
        }
    }

    /**
     * This is the only request here sent without the session token, so it does not depend on being
     * logged in.
     */
    private void handleSearch(Bundle arguments) {
        if (arguments != null) {
            Messenger messenger = (Messenger) arguments.get("com.melmeria.nmp.user.extra.USER_MESSENGER");
            try {
                String query = (String) arguments.getSerializable("com.melmeria.nmp.user.extra.USER_PARAM");
                final Object result = apiClient.getService().search(query);
                sendResult(messenger, result);
            } catch (CompanyListResponse e) {
                sendResult(messenger, parseError(e));
            }
        }
    }

    private void handleAvatar(Bundle arguments) {
        if (arguments != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            Messenger messenger = (Messenger) arguments.get("com.melmeria.nmp.user.extra.USER_MESSENGER");
            try {
                String avatar = (String) arguments.getSerializable("com.melmeria.nmp.user.extra.USER_PARAM");
                final Object result = apiClient.getService().updateAvatar(session.getToken(), avatar);
                sendResult(messenger, result);
            } catch (CompanyListResponse e) {
                sendResult(messenger, parseError(e));
            }
        }
    }

    /**
     * Registration sends no token. Failures go through buildErrorBody with ErrorResponse, so for
     * 401 and client errors the caller gets the server's own error body decoded into that class
     * instead of the parseError output.
     */
    private void handleRegister(Bundle arguments) {
        if (arguments != null) {
            String[] params = (String[]) arguments.getSerializable("com.melmeria.nmp.user.extra.USER_PARAM");
            Messenger messenger = (Messenger) arguments.get("com.melmeria.nmp.user.extra.USER_MESSENGER");
            try {
                final Object result = apiClient.getService().register(
                        params[0],
                        params[1],
                        params[2], params[3], params[4]);
                sendResult(messenger, result);
            } catch (CompanyListResponse e) {
                sendResult(messenger, buildErrorBody(e, ErrorResponse.class));
            }
        }
    }

    private void handleResetPassword(Bundle arguments) {
        if (arguments != null) {
            String[] params = (String[]) arguments.getSerializable("com.melmeria.nmp.user.extra.USER_PARAM");
            Messenger messenger = (Messenger) arguments.get("com.melmeria.nmp.user.extra.USER_MESSENGER");
            // The server reads these three fields by name from the map, so the key strings form
            // part of the request contract.
            HashMap<String, String> p = new HashMap<>();
            p.put("account", params[0]);
            p.put("password", params[1]);
            p.put("code", params[2]);
            try {
                final Object result = apiClient.getService().resetPassword(p);
                sendResult(messenger, result);
            } catch (CompanyListResponse e) {
                // Like handleRegister, this uses buildErrorBody so the caller gets the decoded
                // server error body for rejected input.
                sendResult(messenger, buildErrorBody(e, ErrorResponse.class));
            }
        }
    }

    // Turns a failed request into an error body of the given class, or a generic ErrorBean
    private Object buildErrorBody(CompanyListResponse e, Class errorResponseClass) {
        // Holds either a body decoded into errorResponseClass or an ErrorBean, so callers must
        // check its type before using it.
        Object result;
        // Unauthorized and ClientError both expect their cause to be a RetrofitError carrying an
        // HTTP response, and they decode its body with getBodyAs into the requested class.
        if (e instanceof CompanyListResponse.Unauthorized) {
            RetrofitError reqErr = (RetrofitError) e.getCause();
            result = reqErr.getBodyAs(errorResponseClass);
        } else if (e instanceof CompanyListResponse.ClientError) {
            RetrofitError reqErr = (RetrofitError) e.getCause();
            result = reqErr.getBodyAs(errorResponseClass);
        } else if (e instanceof CompanyListResponse.ServerError) {
            // For a server error the body is not decoded. The HTTP status is copied and a fixed
            // user-facing message is set, so a 503 gives an ErrorBean with status 503.
            RetrofitError reqErr = (RetrofitError) e.getCause();
            Response r = reqErr.getResponse();
            result = new ErrorBean();
            ((ErrorBean) result).setStatus(r.getStatus());
            ((ErrorBean) result).setDetail("无法访问");
        } else if (e instanceof CompanyListResponse.NetworkError) {
            // Failures with no HTTP response use negative statuses, -1 here and -2 for conversion
            // errors. These cannot collide with real HTTP codes, which are positive, so a timeout
            // arrives as status -1.
            result = new ErrorBean();
            ((ErrorBean) result).setStatus(-1);
            ((ErrorBean) result).setDetail("网络异常，请检查网络");
        } else if (e instanceof CompanyListResponse.ConversionError) {
            result = new ErrorBean();
            ((ErrorBean) result).setStatus(-2);
            ((ErrorBean) result).setDetail("数据异常，请保持网络环境良好并重试");
        } else {
            // Any other subtype yields an ErrorBean with no status or detail set by this method.
            result = new ErrorBean();
        }
        return result;
    }

    /**
     * The device token is read with getString and sent along with the session token; the caller
     * gets the server result or the parseError output.
     */
    private void handleDeviceToken(Bundle arguments) {
        if (arguments != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            Messenger messenger = (Messenger) arguments.get("com.melmeria.nmp.user.extra.USER_MESSENGER");
            try {
                final Object result = apiClient.getService().updateDeviceToken(session.getToken(), arguments.getString("com.melmeria.nmp.user.extra.USER_PARAM"));
                sendResult(messenger, result);
            } catch (CompanyListResponse e) {
                sendResult(messenger, parseError(e));
            }

        }
    }

    /**
     * Works like handleTargetUser, but calls getTargetMobile with the target string read from
     * USER_PARAM.
     */
    private void handleTargetMobile(Bundle arguments) {
        if (arguments != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            Messenger messenger = (Messenger) arguments.get("com.melmeria.nmp.user.extra.USER_MESSENGER");
            try {
                final Object result = apiClient.getService().getTargetMobile(session.getToken(), arguments.getString("com.melmeria.nmp.user.extra.USER_PARAM"));
                sendResult(messenger, result);
            } catch (CompanyListResponse e) {
                sendResult(messenger, parseError(e));
            }

        }
    }

    private void handleTargetUser(Bundle arguments) {
        if (arguments != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            Messenger messenger = (Messenger) arguments.get("com.melmeria.nmp.user.extra.USER_MESSENGER");
            try {
                final Object result = apiClient.getService().getTargetUser(session.getToken(), arguments.getString("com.melmeria.nmp.user.extra.USER_PARAM"));
                sendResult(messenger, result);
            } catch (CompanyListResponse e) {
                sendResult(messenger, parseError(e));
            }

        }
    }

    /**
     * No start method in this class sends UPDATE_SHARE_TIME, so this runs only when an Intent
     * built elsewhere carries that action and a Messenger extra.
     */
    private void handleUpdateShareTime(Bundle arguments) {
        if (arguments != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            Messenger messenger = (Messenger) arguments.get("com.melmeria.nmp.user.extra.USER_MESSENGER");
            try {
                final Object result = apiClient.getService().updateShareTime(session.getToken());
                sendResult(messenger, result);
            } catch (CompanyListResponse e) {
                sendResult(messenger, parseError(e));
            }

        }
    }

    private void handleGetAccount(Bundle arguments) {
        if (arguments != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            Messenger messenger = (Messenger) arguments.get("com.melmeria.nmp.user.extra.USER_MESSENGER");
            try {
                Object[] params = (Object[]) arguments.getSerializable("com.melmeria.nmp.user.extra.USER_PARAM");
                String target = (String) params[0];
                boolean isForceRefresh = (boolean) params[1];
                Object result;
                // The flag selects the endpoint: startGetAccount(ctx, "x", true, m) calls
                // refreshAccount(token, "x"), while false calls getAccount(token, "x").
                if (isForceRefresh) {
                    result = apiClient.getService().refreshAccount(session.getToken(), target);
                } else {
                    result = apiClient.getService().getAccount(session.getToken(), target);
                }
                sendResult(messenger, result);
            } catch (CompanyListResponse e) {
                sendResult(messenger, parseError(e));
            }

        }
    }

    /**
     * Same flow as the other token-plus-target handlers: read the target from USER_PARAM, call
     * fetchUserInfo, and reply with the result or the parseError output.
     */
    private void handleFetchInfo(Bundle arguments) {
        if (arguments != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            Messenger messenger = (Messenger) arguments.get("com.melmeria.nmp.user.extra.USER_MESSENGER");
            try {
                final Object result = apiClient.getService().fetchUserInfo(session.getToken(), arguments.getString("com.melmeria.nmp.user.extra.USER_PARAM"));
                sendResult(messenger, result);
            } catch (CompanyListResponse e) {
                sendResult(messenger, parseError(e));
            }

        }
    }

    /**
     * IS_AUHED_MANAGER has no start method here; the handler sends only the token and replies with
     * the server result or the parsed error.
     */
    private void handleIsAuthedManager(Bundle arguments) {
        if (arguments != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            Messenger messenger = (Messenger) arguments.get("com.melmeria.nmp.user.extra.USER_MESSENGER");
            try {
                final Object result = apiClient.getService().isAuthedManager(session.getToken());
                sendResult(messenger, result);
            } catch (CompanyListResponse e) {
                sendResult(messenger, parseError(e));
            }

        }
    }

    /**
     * Reacts to a failed USER_MINE request: Unauthorized resets the session and may log in again,
     * client, server and network errors post event 2, and any other subtype posts nothing.
     */
    private void handleAuthError(AuthSession session, CompanyListResponse e) {
        //auth exception
        if (e instanceof CompanyListResponse.Unauthorized) {
            // The session is marked logged out before anything else, so it stays that way if no
            // credentials are stored or the re-login fails.
            session.setLoggedIn(false);
            String account = session.getAccount();
            String password = session.getPassword();
            // Re-login needs both values to be non-null and non-empty; account "a" with password
            // "" posts event 2 and returns without starting a login.
            if (account == null || "".equals(account) || password == null || "".equals(password)) {
                EventBus.getDefault().post(new LoadEvents.AuthStateEvent(2));
                return;
            }
            // The reply Messenger wraps callbackHandler, so the login result is handled by its
            // onSuccess or onFailure above, not by the original caller.
            AuthIntentService.startLogin(
                    getApplicationContext(),
                    account, password,
                    new Messenger(callbackHandler));
            return;
        }

        // A client error is logged with its stack trace and reported as event 2, with no retry.
        if (e instanceof CompanyListResponse.ClientError) {
            e.printStackTrace();
            EventBus.getDefault().post(new LoadEvents.AuthStateEvent(2));
            return;
        }
        // A server error is handled the same way as a client error.
        if (e instanceof CompanyListResponse.ServerError) {
            e.printStackTrace();
            EventBus.getDefault().post(new LoadEvents.AuthStateEvent(2));
            return;
        }

        // A network error posts event 2 without printing a stack trace.
        if (e instanceof CompanyListResponse.NetworkError) {
            EventBus.getDefault().post(new LoadEvents.AuthStateEvent(2));
            return;
        }

    }
}
