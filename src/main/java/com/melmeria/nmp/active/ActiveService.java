/*
 * Runs the app's activity-related API calls from intents and sends each result back through a
 * Messenger. Each static start* helper packs its arguments and the caller's Messenger into an
 * explicit Intent, tags it with one of the action constants and passes it to context.startService.
 * onHandleIntent refreshes the shared AuthSession, switches on the action and calls the matching
 * handle* method. That method reads the same extra keys back, calls apiClient.getApi() with the
 * session token, and sends either the API result or errorResult(e) to the Messenger. The list
 * handler also passes errors to handleAuthError, which may start a login whose reply lands in
 * authHandler and is reported as LoadEvents.Status posts on the EventBus.
 */
package com.melmeria.nmp.active;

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
import com.dalvolia.core.BaseIntentService;
import com.dalvolia.core.CompanyListResponse;
import com.dalvolia.core.MessageHandlers;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class ActiveService extends BaseIntentService {
    /**
     * Shared by every handle* method and set in onCreate, which the service framework runs before
     * any onHandleIntent call on this instance.
     */
    private ActiveApiClient apiClient;
    /**
     * Replaced with a new AuthSession at the start of each onHandleIntent, so every request reads
     * its token through a session built for that request.
     */
    private AuthSession session;

    public ActiveService() {
        super("ActiveService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Keeps an existing client if the field is already set, so one client serves every request
        // this instance handles.
        if (apiClient == null) {
            apiClient = new ActiveApiClient(ActiveService.class);
        }
    }

    private String nickKey = "nick";
    private String yearKey = "2015";
    /**
     * Receives the reply to the login that handleAuthError starts. On success it turns the
     * AuthResponse status into an event: 0 posts Status(0), 1 stores the token and response and
     * then posts Status(1), and any other status posts Status(2), the same event onFailure posts.
     */
    private Handler authHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            AuthSession session = new AuthSession(getApplicationContext());
            // msg.obj must hold an AuthResponse; the cast and the getStatus calls fail on anything
            // else or on null.
            AuthResponse ar = (AuthResponse) msg.obj;
            if (ar.getStatus() == 0) {
                EventBus.getDefault().post(new LoadEvents.Status(0));
            } else if (ar.getStatus() == 1) {
                String token = ar.getToken();
                // The token and response are stored before Status(1) is posted, so code reacting
                // to that event already finds the new token in the session.
                session.setToken(token);
                session.setAuthResponse(ar);
                EventBus.getDefault().post(new LoadEvents.Status(1));
            } else {
                EventBus.getDefault().post(new LoadEvents.Status(2));
            }
        }

        @Override
        public void onFailure(Message msg) {
            EventBus.getDefault().post(new LoadEvents.Status(2));
        }
    });
    /**
     * The action strings are also the case labels in onHandleIntent, so each starter and its
     * handler must use the same constant, and a duplicate value would not compile as a switch
     * label.
     */
    private static final String ACTIVE_ACTION_LIST = "com.melmeria.nmp.action.LIST";
    private static final String ACTIVE_ACTION_LIST_BY_PARAMS = "com.melmeria.nmp.myAction.LIST";
    private static final String ACTIVE_ACTION_DETAIL = "com.melmeria.nmp.Active.DETAIL";
    private static final String ACTIVE_ACTION_ENROLL = "com.melmeria.nmp.Active.ENROLL";
    private static final String ACTIVE_ACTION_SKU_LIST = "com.melmeria.nmp.Active.SKU_LIST";
    private static final String ACTIVE_ACTION_GET_JOIN_INFORMATION = "com.melmeria.nmp.Active.GET_JOIN_INFORMATION";
    /**
     * Extra key for the pay request's Integer; handleListByParams reads an Object[] under the same
     * string written as a literal.
     */
    private static final String ACTION_REQUEST_PARAMS = "com.melmeria.nmp.action.PARAMS";

    /**
     * The extra keys here are literals repeated in handleList, so renaming a key on only one side
     * makes the handler read null. Boxed Integer arguments are stored as Serializable extras and
     * may be null; handleList passes them on unchanged.
     */
    public static void startList(Context context, Integer typeId, Integer page, String area, String provinceCode,
                                 String nick, Messenger msg) {
        Intent intent = new Intent(context, ActiveService.class);
        intent.setAction(ACTIVE_ACTION_LIST);
        intent.putExtra("com.melmeria.nmp.action.TIME", nick);
        intent.putExtra("com.melmeria.nmp.action.AREA", area);
        intent.putExtra("com.melmeria.nmp.action.PROVINCE", provinceCode);
        intent.putExtra("com.melmeria.nmp.myAction.PAGE", page);
        intent.putExtra("com.melmeria.nmp.Active.TYPE", typeId);
        intent.putExtra("com.melmeria.nmp.messenger.ACTION", msg);
        context.startService(intent);
    }

    /**
     * Detail, cancel, enroll-info, field and join-info requests each carry only an id under the
     * shared ID key, plus the reply Messenger.
     */
    public static void startDetail(Context context, Integer id, Messenger msg) {
        Intent intent = new Intent(context, ActiveService.class);
        intent.setAction(ACTIVE_ACTION_DETAIL);
        intent.putExtra("com.melmeria.nmp.myAction.ID", id);
        intent.putExtra("com.melmeria.nmp.messenger.ACTION", msg);
        context.startService(intent);
    }

    private static final String ACTIVE_ACTION_CANCEL = "com.melmeria.nmp.Active.CANCEL";

    public static void startCancel(Context context, Integer id, Messenger msg) {
        Intent intent = new Intent(context, ActiveService.class);
        intent.setAction(ACTIVE_ACTION_CANCEL);
        intent.putExtra("com.melmeria.nmp.myAction.ID", id);
        intent.putExtra("com.melmeria.nmp.messenger.ACTION", msg);
        context.startService(intent);
    }

    private static final String ACTIVE_ACTION_ENROLL_INFO = "com.melmeria.nmp.Active.ENROLL_INFO";

    public static void startEnrollInfo(Context context, Integer id, Messenger msg) {
        Intent intent = new Intent(context, ActiveService.class);
        intent.setAction(ACTIVE_ACTION_ENROLL_INFO);
        intent.putExtra("com.melmeria.nmp.myAction.ID", id);
        intent.putExtra("com.melmeria.nmp.messenger.ACTION", msg);
        context.startService(intent);
    }

    private static final String ACTIVE_ACTION_ACTIVE_TYPE = "com.melmeria.nmp.Active.ACTION_TYPE";

    /**
     * Unlike the other id-based starters, this one stores the id under the TYPE key, because
     * handleActionType reads it from there.
     */
    public static void startActionType(Context context, Integer id, Messenger msg) {
        Intent intent = new Intent(context, ActiveService.class);
        intent.setAction(ACTIVE_ACTION_ACTIVE_TYPE);
        intent.putExtra("com.melmeria.nmp.Active.TYPE", id);
        intent.putExtra("com.melmeria.nmp.messenger.ACTION", msg);
        context.startService(intent);
    }

    private static final String ACTIVE_ACTION_ACTIVE_FIELD = "com.melmeria.nmp.Active.ACTIVE_GET_FIELD";

    public static void startActiveField(Context context, Integer id, Messenger msg) {
        Intent intent = new Intent(context, ActiveService.class);
        intent.setAction(ACTIVE_ACTION_ACTIVE_FIELD);
        intent.putExtra("com.melmeria.nmp.myAction.ID", id);
        intent.putExtra("com.melmeria.nmp.messenger.ACTION", msg);
        context.startService(intent);
    }

    private static final String ACTIVE_ACTION_MSG_LIST = "com.melmeria.nmp.Active.MSG_LIST";

    /**
     * Stores both the id and the page, because handleMsgList passes the two values together to
     * getMessages.
     */
    public static void startMsgList(Context context, Integer id, Integer page, Messenger msg) {
        Intent intent = new Intent(context, ActiveService.class);
        intent.setAction(ACTIVE_ACTION_MSG_LIST);
        intent.putExtra("com.melmeria.nmp.myAction.ID", id);
        intent.putExtra("com.melmeria.nmp.myAction.PAGE", page);
        intent.putExtra("com.melmeria.nmp.messenger.ACTION", msg);
        context.startService(intent);
    }

    private static final String ACTIVE_ACTION_MSG_SEND = "com.melmeria.nmp.Active.MSG_SEND";

    /**
     * The message text goes under the MSG key and is sent exactly as given; handleMsgSend does not
     * check it for null or empty.
     */
    public static void startMsgSend(Context context, Integer id, String content, Messenger msg) {
        Intent intent = new Intent(context, ActiveService.class);
        intent.setAction(ACTIVE_ACTION_MSG_SEND);
        intent.putExtra("com.melmeria.nmp.myAction.ID", id);
        intent.putExtra("com.melmeria.nmp.Active.MSG", content);
        intent.putExtra("com.melmeria.nmp.messenger.ACTION", msg);
        context.startService(intent);
    }

    private static final String ACTIVE_ACTION_ORDER = "com.melmeria.nmp.Active.ORDER";

    public static void startOrder(Context context, Integer page, Messenger msg) {
        Intent intent = new Intent(context, ActiveService.class);
        intent.setAction(ACTIVE_ACTION_ORDER);
        intent.putExtra("com.melmeria.nmp.myAction.PAGE", page);
        intent.putExtra("com.melmeria.nmp.messenger.ACTION", msg);
        context.startService(intent);
    }

    private static final String ACTIVE_ACTION_MINE = "com.melmeria.nmp.Active.MINE";

    public static void startMine(Context context, Integer page, Messenger msg) {
        Intent intent = new Intent(context, ActiveService.class);
        intent.setAction(ACTIVE_ACTION_MINE);
        intent.putExtra("com.melmeria.nmp.myAction.PAGE", page);
        intent.putExtra("com.melmeria.nmp.messenger.ACTION", msg);
        context.startService(intent);
    }

    private static final String ACTIVE_ACTION_POST_JOIN = "com.melmeria.nmp.Active.ACTIVE_POST_JOIN";
    private static final String ACTIVE_TICKETS = "com.melmeria.nmp.Active.TICKETS";
    private static final String ACTIVE_FIELDS = "com.melmeria.nmp.Active.FIELDS";

    /**
     * Both lists are stored as Serializable extras, so every JoinField must be serializable for
     * the intent to be delivered; handlePostJoin reads them back under the same two key constants.
     */
    public static void startPostJoin(Context context, Integer id, ArrayList<Integer> tickets, ArrayList<JoinField> fields, Messenger msg) {
        Intent intent = new Intent(context, ActiveService.class);
        intent.setAction(ACTIVE_ACTION_POST_JOIN);
        intent.putExtra("com.melmeria.nmp.myAction.ID", id);
        intent.putExtra(ACTIVE_TICKETS, tickets);
        intent.putExtra(ACTIVE_FIELDS, fields);
        intent.putExtra("com.melmeria.nmp.messenger.ACTION", msg);
        context.startService(intent);
    }

    public static void startJoinInfo(Context context, Integer id, Messenger msg) {
        Intent intent = new Intent(context, ActiveService.class);
        intent.setAction(ACTIVE_ACTION_GET_JOIN_INFORMATION);
        intent.putExtra("com.melmeria.nmp.myAction.ID", id);
        intent.putExtra("com.melmeria.nmp.messenger.ACTION", msg);
        context.startService(intent);
    }

    private static final String ACTIVE_ACTION_PAY = "com.melmeria.nmp.Active.ACTIVE_PAY";

    /**
     * The single Integer goes under ACTION_REQUEST_PARAMS and handlePay sends it as the second
     * argument of the pay call.
     */
    public static void startPay(Context context, Integer params, Messenger msg) {
        Intent intent = new Intent(context, ActiveService.class);
        intent.setAction(ACTIVE_ACTION_PAY);
        intent.putExtra(ACTION_REQUEST_PARAMS, params);
        intent.putExtra("com.melmeria.nmp.messenger.ACTION", msg);
        context.startService(intent);
    }

    private static final String ACTIVE_ACTION_DOCS = "com.melmeria.nmp.Active.ACTIVE_GET_DOCS";

    private static final String ACTIVE_ACTION_GET_TEAM_INFO = "com.melmeria.nmp.Active.GET_TEAM_INFO";
    /**
     * The id is a primitive int, so the int overload of putExtra stores it and handleTeamInfo
     * reads it back with getInt.
     */
    public static void startTeamInfo(Context context, int getted_agency_id, Messenger msg) {
        Intent intent = new Intent(context, ActiveService.class);
        intent.setAction(ACTIVE_ACTION_GET_TEAM_INFO);
        intent.putExtra("com.melmeria.nmp.myAction.ID", getted_agency_id);
        intent.putExtra("com.melmeria.nmp.messenger.ACTION", msg);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Built before the switch so every handler that reads the session field gets one created
        // for this request.
        session = new AuthSession(getApplicationContext());
        Bundle bnd = intent.getExtras();
        final String action = intent.getAction();
        // The switch needs a non-null action, because a null String in a switch throws
        // NullPointerException; every start* helper sets one. An action with no matching case is
        // ignored and no reply is sent.
        switch (action) {
            case ACTIVE_ACTION_LIST:
                handleList(bnd);
                break;
            case ACTIVE_ACTION_LIST_BY_PARAMS:
                handleListByParams(bnd);
                break;
            case ACTIVE_ACTION_DETAIL:
                handleDetail(bnd);
                break;
            case ACTIVE_ACTION_ENROLL:
                handleEnroll(bnd);
                break;
            case ACTIVE_ACTION_CANCEL:
                handleCancel(bnd);
                break;
            case ACTIVE_ACTION_ENROLL_INFO:
                handleEnrollInfo(bnd);
                break;
            case ACTIVE_ACTION_ACTIVE_TYPE:
                handleActionType(bnd);
                break;
            case ACTIVE_ACTION_SKU_LIST:
                handleSkuList(bnd);
                break;
            case ACTIVE_ACTION_ACTIVE_FIELD:
                handleActiveField(bnd);
                break;
            case ACTIVE_ACTION_POST_JOIN:
                handlePostJoin(bnd);
                break;
            case ACTIVE_ACTION_MSG_LIST:
                handleMsgList(bnd);
                break;
            case ACTIVE_ACTION_MSG_SEND:
                handleMsgSend(bnd);
                break;
            case ACTIVE_ACTION_GET_JOIN_INFORMATION:
                handleJoinInfo(bnd);
                break;
            case ACTIVE_ACTION_ORDER:
                handleOrder(bnd);
                break;
            case ACTIVE_ACTION_MINE:
                handleMine(bnd);
                break;
            case ACTIVE_ACTION_PAY:
                handlePay(bnd);
                break;
            case ACTIVE_ACTION_DOCS:
                handleDocs(bnd);
                break;
            case ACTIVE_ACTION_GET_TEAM_INFO:
                handleTeamInfo(bnd);
                break;
        }
    }

    /**
     * Sends the token, the Integer under ACTION_REQUEST_PARAMS and the fixed string "APP". Errors
     * go back only through the Messenger and are not passed to handleAuthError.
     */
    private void handlePay(Bundle bnd) {
        Messenger ms = (Messenger) bnd.get("com.melmeria.nmp.messenger.ACTION");
        Integer params = (Integer) bnd.get(ACTION_REQUEST_PARAMS);
        try {
            sendResult(ms, apiClient.getApi().pay(session.getToken(), params, "APP"));
        } catch (CompanyListResponse e) {
            sendResult(ms, errorResult(e));
        }
    }

    /**
     * getActiveList takes the extras in the order type, page, area, province, time, which differs
     * from startList's parameter order; the values are matched by extra key, not by position.
     */
    private void handleList(Bundle bnd) {
        Messenger ms = (Messenger) bnd.get("com.melmeria.nmp.messenger.ACTION");
        try {
            String time = (String) bnd.get("com.melmeria.nmp.action.TIME");
            String areaCode = (String) bnd.get("com.melmeria.nmp.action.AREA");
            Integer page = (Integer) bnd.get("com.melmeria.nmp.myAction.PAGE");
            Integer type = (Integer) bnd.get("com.melmeria.nmp.Active.TYPE");
            String provinceCode = (String) bnd.get("com.melmeria.nmp.action.PROVINCE");
            sendResult(ms, apiClient.getApi().getActiveList(session.getToken(), type, page, areaCode, provinceCode, time));
        } catch (CompanyListResponse e) {
            sendResult(ms, errorResult(e));
            // Runs after the error reply, so the caller learns of the failure before any login or
            // Status event starts.
            handleAuthError(session, e);
        }
    }

    private void handleListByParams(Bundle bnd) {
        Messenger ms = (Messenger) bnd.get("com.melmeria.nmp.messenger.ACTION");
        try {
            // Expects a Serializable Object[] whose first two entries are the search text and the
            // field, both Strings. A missing extra or a shorter array throws NullPointerException
            // or ArrayIndexOutOfBoundsException, and the CompanyListResponse catch does not handle
            // either.
            Object[] params = (Object[]) bnd.getSerializable("com.melmeria.nmp.action.PARAMS");
            String text = (String) params[0];
            String field = (String) params[1];
            Integer page = (Integer) bnd.get("com.melmeria.nmp.myAction.PAGE");
            sendResult(ms, apiClient.getApi().searchActives(session.getToken(), text, page, field));
        } catch (CompanyListResponse e) {
            sendResult(ms, errorResult(e));
        }
    }

    /**
     * Most handlers below follow this shape: read the id or page, call one API method with the
     * current token, and reply with the result or with errorResult(e).
     */
    private void handleDetail(Bundle bnd) {
        Messenger ms = (Messenger) bnd.get("com.melmeria.nmp.messenger.ACTION");
        try {
            Integer id = (Integer) bnd.get("com.melmeria.nmp.myAction.ID");
            sendResult(ms, apiClient.getApi().getDetail(session.getToken(), id));
        } catch (CompanyListResponse e) {
            sendResult(ms, errorResult(e));
        }
    }

    private void handleEnroll(Bundle bnd) {
        Messenger ms = (Messenger) bnd.get("com.melmeria.nmp.messenger.ACTION");
        try {
            Integer id = (Integer) bnd.get("com.melmeria.nmp.myAction.ID");
            sendResult(ms, apiClient.getApi().enroll(session.getToken(), id));
        } catch (CompanyListResponse e) {
            sendResult(ms, errorResult(e));
        }
    }

    private void handleCancel(Bundle bnd) {
        Messenger ms = (Messenger) bnd.get("com.melmeria.nmp.messenger.ACTION");
        try {
            Integer id = (Integer) bnd.get("com.melmeria.nmp.myAction.ID");
            sendResult(ms, apiClient.getApi().cancelEnroll(session.getToken(), id));
        } catch (CompanyListResponse e) {
            sendResult(ms, errorResult(e));
        }
    }

    private void handleEnrollInfo(Bundle bnd) {
        Messenger ms = (Messenger) bnd.get("com.melmeria.nmp.messenger.ACTION");
        try {
            Integer id = (Integer) bnd.get("com.melmeria.nmp.myAction.ID");
            sendResult(ms, apiClient.getApi().getEnrollInfo(session.getToken(), id));
        } catch (CompanyListResponse e) {
            sendResult(ms, errorResult(e));
        }
    }

    private void handleActionType(Bundle bnd) {
        Messenger ms = (Messenger) bnd.get("com.melmeria.nmp.messenger.ACTION");
        try {
            Integer id = (Integer) bnd.get("com.melmeria.nmp.Active.TYPE");
            sendResult(ms, apiClient.getApi().getActiveTypes(session.getToken(), id));
        } catch (CompanyListResponse e) {
            sendResult(ms, errorResult(e));
        }
    }

    private void handleSkuList(Bundle bnd) {
        Messenger ms = (Messenger) bnd.get("com.melmeria.nmp.messenger.ACTION");
        try {
            Integer id = (Integer) bnd.get("com.melmeria.nmp.myAction.ID");
            sendResult(ms, apiClient.getApi().getSkuList(session.getToken(), id));
        } catch (CompanyListResponse e) {
            sendResult(ms, errorResult(e));
        }
    }

    private void handleActiveField(Bundle bnd) {
        Messenger ms = (Messenger) bnd.get("com.melmeria.nmp.messenger.ACTION");
        try {
            Integer id = (Integer) bnd.get("com.melmeria.nmp.myAction.ID");
            AuthSession session = new AuthSession(getApplicationContext());
            sendResult(ms, apiClient.getApi().getFields(session.getToken(), id));
        } catch (CompanyListResponse e) {
            sendResult(ms, errorResult(e));
        }
    }

    private void handleMsgList(Bundle bnd) {
        Messenger ms = (Messenger) bnd.get("com.melmeria.nmp.messenger.ACTION");
        try {
            Integer id = (Integer) bnd.get("com.melmeria.nmp.myAction.ID");
            Integer page = (Integer) bnd.get("com.melmeria.nmp.myAction.PAGE");
            sendResult(ms, apiClient.getApi().getMessages(session.getToken(), id, page));
        } catch (CompanyListResponse e) {
            sendResult(ms, errorResult(e));
        }
    }

    private void handlePostJoin(Bundle bnd) {
        Messenger ms = (Messenger) bnd.get("com.melmeria.nmp.messenger.ACTION");
        try {
            // Request body for postJoin: the ticket ids under "tickets" and the join fields under
            // "info".
            HashMap<String, Object> jobj = new HashMap<>();
            Integer id = (Integer) bnd.get("com.melmeria.nmp.myAction.ID");
            ArrayList<Integer> tickets = (ArrayList<Integer>) bnd.get(ACTIVE_TICKETS);
            // toArray with a presized array copies the ids in list order; for example, [3, 5]
            // becomes Integer[]{3, 5}. A missing TICKETS extra is null here and throws
            // NullPointerException.
            Integer[] tickets_arr = tickets.toArray(new Integer[tickets.size()]);
            ArrayList<JoinField> fields = (ArrayList<JoinField>) bnd.get(ACTIVE_FIELDS);
            jobj.put("tickets", tickets_arr);
            jobj.put("info", fields);
            sendResult(ms, apiClient.getApi().postJoin(session.getToken(), id, jobj));
        } catch (CompanyListResponse e) {
            sendResult(ms, errorResult(e));
        }
    }

    private void handleJoinInfo(Bundle bnd) {
        Messenger ms = (Messenger) bnd.get("com.melmeria.nmp.messenger.ACTION");
        try {
            Integer id = (Integer) bnd.get("com.melmeria.nmp.myAction.ID");
            sendResult(ms, apiClient.getApi().getJoinInformation(session.getToken(), id));
        } catch (CompanyListResponse e) {
            sendResult(ms, errorResult(e));
        }
    }

    private void handleMsgSend(Bundle bnd) {
        Messenger ms = (Messenger) bnd.get("com.melmeria.nmp.messenger.ACTION");
        try {
            Integer id = (Integer) bnd.get("com.melmeria.nmp.myAction.ID");
            String content = (String) bnd.get("com.melmeria.nmp.Active.MSG");
            sendResult(ms, apiClient.getApi().postMessage(session.getToken(), id, content));
        } catch (CompanyListResponse e) {
            sendResult(ms, errorResult(e));
        }
    }

    private void handleOrder(Bundle bnd) {
        Messenger ms = (Messenger) bnd.get("com.melmeria.nmp.messenger.ACTION");
        try {
            Integer page = (Integer) bnd.get("com.melmeria.nmp.myAction.PAGE");
            sendResult(ms, apiClient.getApi().getOrders(session.getToken(), page));
        } catch (CompanyListResponse e) {
            sendResult(ms, errorResult(e));
        }
    }

    private void handleMine(Bundle bnd) {
        Messenger ms = (Messenger) bnd.get("com.melmeria.nmp.messenger.ACTION");
        try {
            Integer page = (Integer) bnd.get("com.melmeria.nmp.myAction.PAGE");
            sendResult(ms, apiClient.getApi().getMine(session.getToken(), page));
        } catch (CompanyListResponse e) {
            sendResult(ms, errorResult(e));
        }
    }

    private void handleDocs(Bundle bnd) {
        Messenger ms = (Messenger) bnd.get("com.melmeria.nmp.messenger.ACTION");
        try {
            Integer id = (Integer) bnd.get("com.melmeria.nmp.myAction.ID");
            sendResult(ms, apiClient.getApi().getDocs(session.getToken(), id));
        } catch (CompanyListResponse e) {
            sendResult(ms, errorResult(e));
        }
    }
    private void handleTeamInfo(Bundle bnd) {
        Messenger ms = (Messenger) bnd.get("com.melmeria.nmp.messenger.ACTION");
        // Read before the try because getInt cannot throw CompanyListResponse; if the key is
        // absent, getInt returns 0 and that id is sent.
        int getted_agency_id = bnd.getInt("com.melmeria.nmp.myAction.ID");
        try {
            sendResult(ms, apiClient.getApi().getTeamInfo(session.getToken(), getted_agency_id));
        } catch (CompanyListResponse e) {
            sendResult(ms, errorResult(e));
        }
    }

    // On an expired token, logs in again with the stored credentials; other errors report a failed status
    private void handleAuthError(AuthSession session, CompanyListResponse e) {
        // setLoggedIn(false) runs before the credential check, so the session is marked logged out
        // even when no login can be started.
        if (e instanceof CompanyListResponse.AuthExpiredError) {
            session.setLoggedIn(false);
            String account = session.getAccount();
            String password = session.getPassword();
            // The account and the password must both be non-null and non-empty. For example, a
            // stored account with an empty password skips the login and posts Status(2) at once.
            if (account != null && !"".equals(account) && password != null && !"".equals(password)) {
                // The login reply goes to authHandler through a new Messenger, so its outcome
                // arrives as LoadEvents.Status posts, not through the caller's Messenger.
                AuthIntentService.startLogin(getApplicationContext(), account, password, new Messenger(authHandler));
            } else {
                EventBus.getDefault().post(new LoadEvents.Status(2));
            }
        } else if (e instanceof CompanyListResponse.NetworkError) {
            e.printStackTrace();
            EventBus.getDefault().post(new LoadEvents.Status(2));
        } else if (e instanceof CompanyListResponse.ServerError) {
            e.printStackTrace();
            EventBus.getDefault().post(new LoadEvents.Status(2));
        } else if (e instanceof CompanyListResponse.ApiError) {
            EventBus.getDefault().post(new LoadEvents.Status(2));
        }
    }
}
