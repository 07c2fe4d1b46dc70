/*
 * Runs company-related remote calls and sends each result back through a Messenger. Callers use
 * the static start methods, which pack their arguments into an Intent with an action and the reply
 * Messenger. onHandleIntent picks a handler by action. Each handler reads the extras, calls
 * companyApi.getService() with the current token, and replies with either the result or toError of
 * the thrown CompanyListResponse. companyApi is built once in onCreate, while authSession is
 * rebuilt for every intent; only the company list path goes on to handleError, whose re-login
 * result reaches resultHandler and is posted as a LoginStateEvent.
 */
package com.melmeria.nmp.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.melmeria.nmp.auth.AuthIntentService;
import com.melmeria.nmp.auth.AuthResponse;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.me.LoadEvents.LoginStateEvent;
import com.dalvolia.core.BaseIntentService;
import com.dalvolia.core.CompanyListResponse;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.MessageHandlers.MessageCallback;
import com.dalvolia.core.bean.ResultBean;

import de.greenrobot.event.EventBus;

public class CompanyService extends BaseIntentService {
    public static final String ACTION_CANCEL_SUB_COMPANY = "com.melmeria.nmp.company.ACTION_CANCEL_SUB_COMPANY";
    public static final String ACTION_COMPANY_CHANGES = "com.melmeria.nmp.company.ACTION_COMPANY_CHANGES";
    private static final String MESSENGER_COMPANY = "com.melmeria.nmp.company.MESSENGER_COMPANY";
    /**
     * The type of value under this key depends on the action: a two-element Object[] for the list,
     * news, sku, recruits and update-invite handlers, a single Integer for the detail, subscribe,
     * cancel, changes and get-invite handlers, and an int user id for the manager handler. A
     * handler must cast it to the same shape that was stored.
     */
    private static final String EXTRAS_COMPANY = "com.melmeria.nmp.company.EXTRAS_COMPANY";
    private static final String ACTION_LIST = "com.melmeria.nmp.company.LIST";
    private static final String ACTION_UPDATE_INVITE = "com.melmeria.nmp.company.ACTION_UPDATE_INVITE";
    private static final String ACTION_GET_INVITE = "com.melmeria.nmp.company.ACTION_GET_INVITE";
    private static final String ACTION_MANAGER = "com.melmeria.nmp.company.MANAGER";
    private static final String ACTION_DETAIL = "com.melmeria.nmp.company.DETAIL";
    private static final String ACTION_DETAIL_BY_ID = "com.melmeria.nmp.company.DETAIL_BY_ID";
    public static final String ACTION_COMPANY_DETAIL = "com.melmeria.nmp.company.ACTION_COMPANY_DETAIL";
    public static final String ACTION_UNHANDLED_INVITES = "com.melmeria.nmp.company.ACTION_UNHANDLED_INVITES";
    public static final String ACTION_SUB_COMPANY = "com.melmeria.nmp.company.ACTION_SUB_COMPANY";
    private CompanyApi companyApi;
    private static final String USER = "com.melmeria.nmp.company.USER";
    private static final String SKU_ID = "com.melmeria.nmp.company.SKU_ID";
    private static final String SKU_AREA = "com.melmeria.nmp.company.SKU_AREA";
    /**
     * This field is overwritten at the start of every onHandleIntent call. The news, recruits and
     * company-detail handlers ignore it and read the token from their own local AuthSession
     * instead.
     */
    private AuthSession authSession;
    // 引入 Result handler
    private Handler resultHandler = MessageHandlers.create(this, new MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            AuthSession authSession = new AuthSession(getApplicationContext());
            AuthResponse response = (AuthResponse) msg.obj;
            if (response.getStatus() == 0) {
                EventBus.getDefault().post(new LoginStateEvent(0));
            } else if (response.getStatus() == 1) {
                authSession.setToken(response.getToken());
                authSession.saveAuth(response);
                EventBus.getDefault().post(new LoginStateEvent(1));
            } else {
                EventBus.getDefault().post(new LoginStateEvent(2));
            }
        }

        @Override
        public void onFailure(Message msg) {
            EventBus.getDefault().post(new LoginStateEvent(2));
        }
    });
    private static final String ACTION_LIST_SKU = "com.melmeria.nmp.company.ACTION_LIST_SKU";
    private static final String ACTION_LIST_NEWS = "com.melmeria.nmp.company.ACTION_LIST_NEWS";
    private static final String ACTION_LIST_RECRUITS = "com.melmeria.nmp.company.ACTION_LIST_RECRUITS";

    public CompanyService() {
        super("CompanyService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // companyApi must exist before any intent is handled, because every handler calls
        // companyApi.getService().
        if (companyApi == null) {
            companyApi = new CompanyApi(CompanyService.class);
        }
    }

    /**
     * The page number and search key travel together as one serializable Object[] under
     * EXTRAS_COMPANY. handleList reads them back by position, index 0 then index 1, so the order
     * here must match.
     */
    public static void startList(Context context, int pageNo, String searchKey, Messenger messenger) {
        Intent intent = new Intent(context, CompanyService.class);
        intent.setAction(ACTION_LIST);
        intent.putExtra(EXTRAS_COMPANY, new Object[]{pageNo, searchKey});
        intent.putExtra(MESSENGER_COMPANY, messenger);
        context.startService(intent);
    }

    /**
     * The user id is stored as an int under USER. handleDetailById unboxes it directly, so for
     * this action the key must hold an Integer.
     */
    public static void startDetailById(Context context, int user, Messenger messenger) {
        Intent intent = new Intent(context, CompanyService.class);
        intent.setAction(ACTION_DETAIL_BY_ID);
        intent.putExtra(USER, user);
        intent.putExtra(MESSENGER_COMPANY, messenger);
        context.startService(intent);
    }

    /**
     * The arguments go into four separate extras. skuId goes under SKU_ID and may be null, since
     * it is boxed. pos goes under SKU_AREA, and handleManager passes it as the type argument.
     * userId goes under EXTRAS_COMPANY as an int, which the handler unboxes.
     */
    public static void startManager(Context context, Integer skuId, Messenger messenger, String pos, int userId) {
        Intent intent = new Intent(context, CompanyService.class);
        intent.setAction(ACTION_MANAGER);
        intent.putExtra(SKU_ID, skuId);
        intent.putExtra(MESSENGER_COMPANY, messenger);
        intent.putExtra(SKU_AREA, pos);
        intent.putExtra(EXTRAS_COMPANY, userId);
        context.startService(intent);
    }


    /**
     * The array order is skuId then pageNo, while listNews takes pageNo before skuId, so
     * handleListNews swaps them when it calls the API.
     */
    public static void startListNews(Context context, Integer skuId, Integer pageNo, Messenger messenger) {
        Intent intent = new Intent(context, CompanyService.class);
        intent.setAction(ACTION_LIST_NEWS);
        intent.putExtra(MESSENGER_COMPANY, messenger);
        intent.putExtra(EXTRAS_COMPANY, new Object[]{skuId, pageNo});
        context.startService(intent);
    }


    /**
     * companyId goes at position 0 and areaCode at position 1. handleListSku passes both to
     * listSku without a token.
     */
    public static void startListSku(Context context, Integer companyId, String areaCode, Messenger messenger) {
        Intent intent = new Intent(context, CompanyService.class);
        intent.setAction(ACTION_LIST_SKU);
        intent.putExtra(MESSENGER_COMPANY, messenger);
        intent.putExtra(EXTRAS_COMPANY, new Object[]{companyId, areaCode});
        context.startService(intent);
    }

    /**
     * This uses the same layout as startListNews: companyId at index 0 and pageNo at index 1,
     * which the handler swaps for listRecruits.
     */
    public static void startListRecruits(Context context, Integer companyId, Integer pageNo, Messenger messenger) {
        Intent intent = new Intent(context, CompanyService.class);
        intent.setAction(ACTION_LIST_RECRUITS);
        intent.putExtra(MESSENGER_COMPANY, messenger);
        intent.putExtra(EXTRAS_COMPANY, new Object[]{companyId, pageNo});
        context.startService(intent);
    }

    /**
     * companyId is stored as a single Integer rather than an array, and handleCompanyDetail reads
     * it with getSerializable.
     */
    public static void startCompanyDetail(Context context, Integer companyId, Messenger messenger) {
        Intent intent = new Intent(context, CompanyService.class);
        intent.setAction(ACTION_COMPANY_DETAIL);
        intent.putExtra(MESSENGER_COMPANY, messenger);
        intent.putExtra(EXTRAS_COMPANY, companyId);
        context.startService(intent);
    }

    /**
     * The subscribe, cancel-subscribe and company-changes starters share one layout: a single
     * Integer under EXTRAS_COMPANY, which the handler passes to the API as the id.
     */
    public static void startSubCompany(Context context, Integer companyId, Messenger messenger) {
        Intent intent = new Intent(context, CompanyService.class);
        intent.setAction(ACTION_SUB_COMPANY);
        intent.putExtra(MESSENGER_COMPANY, messenger);
        intent.putExtra(EXTRAS_COMPANY, companyId);
        context.startService(intent);
    }

    public static void startCancelSubCompany(Context context, Integer companyId, Messenger messenger) {
        Intent intent = new Intent(context, CompanyService.class);
        intent.setAction(ACTION_CANCEL_SUB_COMPANY);
        intent.putExtra(MESSENGER_COMPANY, messenger);
        intent.putExtra(EXTRAS_COMPANY, companyId);
        context.startService(intent);
    }

    public static void startCompanyChanges(Context context, Integer companyId, Messenger messenger) {
        Intent intent = new Intent(context, CompanyService.class);
        intent.setAction(ACTION_COMPANY_CHANGES);
        intent.putExtra(MESSENGER_COMPANY, messenger);
        intent.putExtra(EXTRAS_COMPANY, companyId);
        context.startService(intent);
    }

    /**
     * Each intent first gets a fresh AuthSession, so the request uses whatever token is stored at
     * that moment. An intent without extras gets no reply at all, and an action that matches no
     * case is dropped without a reply.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // 普通方式获取authsession
        authSession = new AuthSession(getApplicationContext());
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A switch on a String throws NullPointerException for a null action. Every static
            // starter sets an action.
            switch (intent.getAction()) {
                case ACTION_LIST_NEWS:
                    handleListNews(bundle);
                    break;
                case ACTION_LIST_SKU:
                    handleListSku(bundle);
                    break;
                case ACTION_LIST_RECRUITS:
                    handleListRecruits(bundle);
                    break;
                case ACTION_LIST:
                    handleList(bundle);
                    break;
                case ACTION_GET_INVITE:
                    handleGetInvite(bundle);
                    break;
                case ACTION_UPDATE_INVITE:
                    handleUpdateInvite(bundle);
                    break;
                case ACTION_MANAGER:
                    handleManager(bundle);
                    break;
                case ACTION_DETAIL:
                    handleDetail(bundle);
                    break;
                case ACTION_DETAIL_BY_ID:
                    handleDetailById(bundle);
                    break;
                case ACTION_COMPANY_DETAIL:
                    handleCompanyDetail(bundle);
                    break;
                case ACTION_UNHANDLED_INVITES:
                    handleUnhandledInvites(bundle);
                    break;
                case ACTION_SUB_COMPANY:
                    handleSubCompany(bundle);
                    break;
                case ACTION_CANCEL_SUB_COMPANY:
                    handleCancelSubCompany(bundle);
                    break;
                case ACTION_COMPANY_CHANGES:
                    handleCompanyChanges(bundle);
                    break;
            }
        }
    }

    private void handleCompanyChanges(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(MESSENGER_COMPANY);
        Integer userId = (Integer) bundle.get(EXTRAS_COMPANY);
        try {
            // The result is passed straight to reply. On CompanyListResponse, only an error reply
            // is sent, and no login recovery is tried.
            reply(messenger, companyApi.getService().getCompanyChanges(authSession.getToken(), userId));
        } catch (CompanyListResponse e) {
            reply(messenger, toError(e));
        }
    }

    private void handleCancelSubCompany(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(MESSENGER_COMPANY);
        Integer userId = (Integer) bundle.get(EXTRAS_COMPANY);
        try {
            ResultBean result = companyApi.getService().cancelSubscribeCompany(authSession.getToken(), userId);
            // The extra argument 2 sets the cancel reply apart from the subscribe reply, which
            // passes 1, so the two outcomes carry different values to the receiver.
            reply(messenger, 2, result);
        } catch (CompanyListResponse e) {
            reply(messenger, toError(e));
        }
    }

    private void handleSubCompany(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(MESSENGER_COMPANY);
        Integer userId = (Integer) bundle.get(EXTRAS_COMPANY);
        try {
            ResultBean result = companyApi.getService().subscribeCompany(authSession.getToken(), userId);
            reply(messenger, 1, result);
        } catch (CompanyListResponse e) {
            reply(messenger, toError(e));
        }
    }

    private void handleUnhandledInvites(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(MESSENGER_COMPANY);
        try {
            // Only the token is sent; no extra beyond the Messenger is read.
            reply(messenger, companyApi.getService().getUnhandledInvites(authSession.getToken()));
        } catch (CompanyListResponse e) {
            reply(messenger, toError(e));
        }
    }

    private void handleDetail(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(MESSENGER_COMPANY);
        // USER is read as a String here, while handleDetailById reads an Integer under the same
        // key.
        String u = (String) bundle.get(USER);
        try {
            reply(messenger, companyApi.getService().getDetailByUser(authSession.getToken(), u));
        } catch (CompanyListResponse e) {
            reply(messenger, toError(e));
        }
    }

    private void handleDetailById(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(MESSENGER_COMPANY);
        // The value is unboxed straight to int, so a missing USER extra would throw
        // NullPointerException before the try block is reached.
        int u = (Integer) bundle.get(USER);
        try {
            reply(messenger, companyApi.getService().getDetailById(authSession.getToken(), Integer.valueOf(u)));
        } catch (CompanyListResponse e) {
            reply(messenger, toError(e));
        }
    }

    private void handleUpdateInvite(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(MESSENGER_COMPANY);
        Object[] object = (Object[]) bundle.getSerializable(EXTRAS_COMPANY);
        Integer companyId = (Integer) object[0];
        // String.valueOf turns any element into text. For example, an Integer 1 becomes "1", and a
        // null element becomes the text "null" rather than null.
        String status = String.valueOf(object[1]);
        try {
            reply(messenger, companyApi.getService().updateInvite(authSession.getToken(), companyId, status));
        } catch (CompanyListResponse e) {
            reply(messenger, toError(e));
        }
    }

    private void handleGetInvite(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(MESSENGER_COMPANY);
        // The target company id is read as a single Integer, not an array.
        Integer targetCompanyId = (Integer) bundle.get(EXTRAS_COMPANY);
        try {
            reply(messenger, companyApi.getService().getInvite(authSession.getToken(), targetCompanyId));
        } catch (CompanyListResponse e) {
            reply(messenger, toError(e));
        }
    }

    private void handleList(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(MESSENGER_COMPANY);
        Object[] obj = (Object[]) bundle.getSerializable(EXTRAS_COMPANY);
        Integer pageNo = (Integer) obj[0];
        // A null search key is passed on as null.
        String user = (String) obj[1];
        try {
            reply(messenger, companyApi.getService().listCompanies(authSession.getToken(), pageNo, user));
        } catch (CompanyListResponse e) {
            reply(messenger, toError(e));
            // This runs after the error reply, so the caller hears of the failure first. It is the
            // only handler that also tries to recover the login state.
            handleError(authSession, e);
        }
    }

    private void handleManager(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(MESSENGER_COMPANY);
        Integer skuId = (Integer) bundle.get(SKU_ID);
        // userId is unboxed to int, while skuId stays an Integer, so a null skuId is passed
        // through to getManager unchanged.
        int userId = (Integer) bundle.get(EXTRAS_COMPANY);
        String type = bundle.getString(SKU_AREA);
        try {
            reply(messenger, companyApi.getService().getManager(authSession.getToken(), skuId, type, Integer.valueOf(userId)));
        } catch (CompanyListResponse e) {
            reply(messenger, toError(e));
        }
    }

    private void handleListNews(Bundle bundle) {
        if (bundle != null) {
            Messenger messenger = (Messenger) bundle.get(MESSENGER_COMPANY);
            Object[] obj = (Object[]) bundle.getSerializable(EXTRAS_COMPANY);
            Integer skuId = (Integer) obj[0];
            Integer pageNo = (Integer) obj[1];
            try {
                // A local AuthSession shadows the field here, and the token comes from this local
                // instance.
                AuthSession authSession = new AuthSession(getApplicationContext());
                // The array holds skuId first, but listNews takes pageNo before skuId. For
                // example, skuId 7 and page 2 give listNews(token, 2, 7).
                reply(messenger, companyApi.getService().listNews(authSession.getToken(), pageNo, skuId));
            } catch (CompanyListResponse apiException) {
                reply(messenger, toError(apiException));
            }
        }
    }

    private void handleListSku(Bundle bundle) {
        if (bundle != null) {
            Object[] obj = (Object[]) bundle.getSerializable(EXTRAS_COMPANY);
            Messenger messenger = (Messenger) bundle.get(MESSENGER_COMPANY);
            Integer skuId = (Integer) obj[0];
            String area = (String) obj[1];
            try {
                // listSku is called without a token, unlike the other handlers.
                reply(messenger, companyApi.getService().listSku(skuId, area));
            } catch (CompanyListResponse apiException) {
                reply(messenger, toError(apiException));
            }
        }
    }

    private void handleListRecruits(Bundle bundle) {
        if (bundle != null) {
            Object[] objects = (Object[]) bundle.getSerializable(EXTRAS_COMPANY);
            Integer skuId = (Integer) objects[0];
            Integer pageNo = (Integer) objects[1];
            Messenger messenger = (Messenger) bundle.get(MESSENGER_COMPANY);
            try {
                AuthSession authSession = new AuthSession(getApplicationContext());
                // As in handleListNews, the positions are swapped for the call. For example,
                // companyId 5 and page 1 give listRecruits(token, 1, 5).
                reply(messenger, companyApi.getService().listRecruits(authSession.getToken(), pageNo, skuId));
            } catch (CompanyListResponse apiException) {
                reply(messenger, toError(apiException));
            }
        }
    }

    private void handleCompanyDetail(Bundle bundle) {
        if (bundle != null) {
            // The id is read with getSerializable because startCompanyDetail stores one Integer,
            // not an array.
            Integer skuId = (Integer) bundle.getSerializable(EXTRAS_COMPANY);
            Messenger messenger = (Messenger) bundle.get(MESSENGER_COMPANY);
            try {
                AuthSession authSession = new AuthSession(getApplicationContext());
                reply(messenger, companyApi.getService().getCompanyDetail(authSession.getToken(), skuId));
            } catch (CompanyListResponse apiException) {
                reply(messenger, toError(apiException));
            }
        }
    }

    /**
     * 处理异常
     *
     * @param authSession
     * @param e
     */
    private void handleError(AuthSession authSession, CompanyListResponse e) {
        // Only the NeedLogin case changes session state. It marks the session logged out, then
        // either starts a login with the stored credentials, whose outcome arrives at
        // resultHandler, or posts LoginStateEvent 2. Other error subclasses not listed below post
        // nothing.
        if (e instanceof CompanyListResponse.NeedLogin) {
            authSession.setLogin(false);
            String username = authSession.getUsername();
            String password = authSession.getPassword();
            // Both username and password must be non-null and non-empty. For example, a stored
            // username with an empty password skips the retry and posts event 2.
            if (username != null && !"".equals(username) && password != null && !"".equals(password)) {
                //执行重新登陆
                AuthIntentService.startLogin(getApplicationContext(), username, password, new Messenger(resultHandler));
            } else {
                EventBus.getDefault().post(new LoginStateEvent(2));
            }
        } else if (e instanceof CompanyListResponse.NetworkError) {
            // Network and server errors print the stack trace and then post event 2. Unauthorized
            // posts event 2 without printing anything.
            e.printStackTrace();
            EventBus.getDefault().post(new LoginStateEvent(2));
        } else if (e instanceof CompanyListResponse.ServerError) {
            e.printStackTrace();
            EventBus.getDefault().post(new LoginStateEvent(2));
        } else if (e instanceof CompanyListResponse.Unauthorized) {
            EventBus.getDefault().post(new LoginStateEvent(2));
        }
    }
}
