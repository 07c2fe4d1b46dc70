/*
 * Gives other components static starters that pack a request into an Intent and start this service
 * with it. Each Intent carries its parameters and a reply Messenger as extras. onHandleIntent
 * switches on the action string and hands the extras Bundle to a matching handler. Each handler
 * unpacks its parameters, adds the token from a new AuthSession where the call needs one, and
 * calls the matching method on the service object of the shared ProxyApi. It then sends the
 * returned result back to the Messenger through sendResult, or the result built from a thrown
 * CompanyListResponse. Starters and handlers share the action and extra keys, so each pair must
 * use the same key.
 */
package com.melmeria.nmp.proxy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;

import com.melmeria.nmp.auth.AuthSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalvolia.core.CachedIntentService;
import com.dalvolia.core.CompanyListResponse;
import com.dalvolia.core.bean.ResultBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Runs the proxy requests in the background and replies through the given {@link Messenger}.
 */
public class ProxyIntentService extends CachedIntentService {

    /**
     * Action strings that the starters set and onHandleIntent switches on. They must stay
     * distinct, since the switch uses them as case labels.
     */
    private static final String ACTION_PROXY_PAGE =
            "com.melmeria.nmp.proxy.action.PROXY_PAGE";

    private static final String ACTION_PROXY_AREA_LIST =
            "com.melmeria.nmp.proxy.action.PROXY_AREA_LIST";

    private static final String ACTION_PROXY_AREA_SAVE =
            "com.melmeria.nmp.proxy.action.PROXY_AREA_SAVE";

    private static final String ACTION_PROXY_AREA_DELETE =
            "com.melmeria.nmp.proxy.action.PROXY_AREA_DELETE";

    private static final String ACTION_PROXY_IND_LIST =
            "com.melmeria.nmp.proxy.action.PROXY_IND_LIST";

    private static final String ACTION_PROXY_IND_SAVE =
            "com.melmeria.nmp.proxy.action.PROXY_IND_SAVE";

    private static final String ACTION_PROXY_DETAIL =
            "com.melmeria.nmp.proxy.action.PROXY_DETAIL";

    private static final String ACTION_PROXY_SEND_SKU =
            "com.melmeria.nmp.proxy.action.PROXY_SEND_SKU";

    private static final String ACTION_MORE_MATE =
            "com.melmeria.nmp.proxy.action.MORE_MATE";

    private static final String ACTION_GET_PROXY_DETAIL =
            "com.melmeria.nmp.proxy.action.GET_PROXY_DETAIL";

    /**
     * Used as the action, not as an extra key: requestIsProxy sets it, and onHandleIntent matches
     * it as a case.
     */
    private static final String EXTRA_IS_PROXY =
            "com.melmeria.nmp.proxy.extra.EXTRA_IS_PROXY";

    /**
     * Extra key for the page query map. Only requestPage writes it and only handlePage reads it.
     */
    private static final String EXTRA_PROXY_PAGE =
            "com.melmeria.nmp.proxy.extra.PROXY_PAGE";

    /**
     * Extra key shared by the other parameter kinds: a map for area save, an Integer pair for area
     * delete, an Object array for ind save, and a String for the detail, proxy detail and sku
     * requests. Each handler reads it with the type its starter wrote.
     */
    private static final String EXTRA_PROXY_PARAM =
            "com.melmeria.nmp.proxy.extra.PROXY_PARAM";

    /**
     * Extra key for the reply Messenger, written by every starter and read by every handler.
     */
    private static final String EXTRA_PROXY_MESSENGER =
            "com.melmeria.nmp.proxy.extra.PROXY_MESSENGER";

    /**
     * Built in onCreate and reused for every handled intent of this service instance.
     */
    private ProxyApi api;

    public ProxyIntentService() {
        super("ProxyIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Handlers call this.api without checking it, so it has to be set here before any intent
        // is handled. The null check keeps an api that already exists.
        if (this.api == null) {
            this.api = new ProxyApi(ProxyIntentService.class);
        }
    }

    /**
     * Sends the caller's map unchanged under EXTRA_PROXY_PAGE. handlePage passes it to getPage
     * without a token.
     */
    public static void requestPage(Context context,
                                   HashMap params, Messenger messenger) {
        Intent intent = new Intent(context, ProxyIntentService.class);
        intent.setAction(ACTION_PROXY_PAGE);
        intent.putExtra(EXTRA_PROXY_PAGE, params);
        intent.putExtra(EXTRA_PROXY_MESSENGER, messenger);
        context.startService(intent);
    }

    public static void requestAreaList(Context context, Messenger messenger) {
        Intent intent = new Intent(context, ProxyIntentService.class);
        intent.setAction(ACTION_PROXY_AREA_LIST);
        intent.putExtra(EXTRA_PROXY_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * The map must hold only serializable values to fit into the Intent. handleAreaSave turns each
     * entry into one field of a JSON body.
     */
    public static void saveArea(Context context, HashMap<String, Object> params, Messenger messenger) {
        Intent intent = new Intent(context, ProxyIntentService.class);
        intent.setAction(ACTION_PROXY_AREA_SAVE);
        intent.putExtra(EXTRA_PROXY_PARAM, params);
        intent.putExtra(EXTRA_PROXY_MESSENGER, messenger);
        context.startService(intent);
    }

    public static void deleteArea(Context context, Integer area,
                                  Integer ind, Messenger messenger) {
        Intent intent = new Intent(context, ProxyIntentService.class);
        intent.setAction(ACTION_PROXY_AREA_DELETE);
        // Order matters, because handleAreaDelete reads index 0 as the area and index 1 as the
        // ind. For example, deleteArea(ctx, 5, 9, m) leads to deleteArea(token, 5, 9).
        Integer[] p = new Integer[]{area, ind};
        intent.putExtra(EXTRA_PROXY_PARAM, p);
        intent.putExtra(EXTRA_PROXY_MESSENGER, messenger);
        context.startService(intent);
    }

    public static void requestIndList(Context context, Messenger messenger) {
        Intent intent = new Intent(context, ProxyIntentService.class);
        intent.setAction(ACTION_PROXY_IND_LIST);
        intent.putExtra(EXTRA_PROXY_MESSENGER, messenger);
        context.startService(intent);
    }

    public static void saveInd(Context context, List<Integer> param,
                               Messenger messenger) {
        Intent intent = new Intent(context, ProxyIntentService.class);
        intent.setAction(ACTION_PROXY_IND_SAVE);
        // toArray gives an Object[], which is stored as a serializable extra. For the list [3, 7],
        // handleIndSave later sends {"indIds":[3,7]}.
        intent.putExtra(EXTRA_PROXY_PARAM, param.toArray());
        intent.putExtra(EXTRA_PROXY_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * Passes the id as a String. handleDetail calls getDetail with it and no token.
     */
    public static void requestDetail(Context context,
                                     String proxyId, Messenger messenger) {
        Intent intent = new Intent(context, ProxyIntentService.class);
        intent.setAction(ACTION_PROXY_DETAIL);
        intent.putExtra(EXTRA_PROXY_PARAM, proxyId);
        intent.putExtra(EXTRA_PROXY_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * The sku goes to handleProxyDetail, which calls getProxyDetail without a token, unlike
     * requestSendSku.
     */
    public static void requestProxyDetail(Context context,
                                          String sku, Messenger messenger) {
        Intent intent = new Intent(context, ProxyIntentService.class);
        intent.setAction(ACTION_GET_PROXY_DETAIL);
        intent.putExtra(EXTRA_PROXY_PARAM, sku);
        intent.putExtra(EXTRA_PROXY_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * The sku goes to handleSendSku, which sends it together with the session token.
     */
    public static void requestSendSku(Context context,
                                      String sku, Messenger messenger) {
        Intent intent = new Intent(context, ProxyIntentService.class);
        intent.setAction(ACTION_PROXY_SEND_SKU);
        intent.putExtra(EXTRA_PROXY_PARAM, sku);
        intent.putExtra(EXTRA_PROXY_MESSENGER, messenger);
        context.startService(intent);
    }


    /**
     * Carries only the messenger; handleIsProxy reads the token itself at handling time.
     */
    public static void requestIsProxy(Context context, Messenger messenger) {
        Intent intent = new Intent(context, ProxyIntentService.class);
        intent.setAction(EXTRA_IS_PROXY);
        intent.putExtra(EXTRA_PROXY_MESSENGER, messenger);
        context.startService(intent);
    }


    /**
     * A null intent, and any action without a case, produces no reply at all. Every starter adds
     * at least the messenger, so getExtras returns a Bundle for intents they built.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            final Bundle params = intent.getExtras();
            switch (action) {
                case ACTION_PROXY_PAGE:
                    handlePage(params);
                    break;
                case ACTION_PROXY_AREA_LIST:
                    handleAreaList(params);
                    break;
                case ACTION_PROXY_AREA_SAVE:
                    handleAreaSave(params);
                    break;
                case ACTION_PROXY_AREA_DELETE:
                    handleAreaDelete(params);
                    break;
                case ACTION_PROXY_IND_LIST:
                    handleIndList(params);
                    break;
                case ACTION_PROXY_IND_SAVE:
                    handleIndSave(params);
                    break;
                case ACTION_PROXY_DETAIL:
                    handleDetail(params);
                    break;
                case ACTION_PROXY_SEND_SKU:
                    handleSendSku(params);
                    break;
                case ACTION_MORE_MATE:
                    handleMoreMate(params);
                    break;
                case ACTION_GET_PROXY_DETAIL:
                    handleProxyDetail(params);
                    break;
                case EXTRA_IS_PROXY:
                    handleIsProxy(params);
                    break;
                default:
                    break;
            }
        }
    }

    private void handlePage(Bundle bundle) {
        if (bundle != null) {
            // Reads the map back under the same key requestPage used and passes the raw HashMap as
            // is to getPage.
            HashMap params = (HashMap) bundle.getSerializable(EXTRA_PROXY_PAGE);
            Messenger messenger = (Messenger) bundle.get(EXTRA_PROXY_MESSENGER);
            try {
                sendResult(messenger, this.api.getService().getPage(params));
            } catch (CompanyListResponse e) {
                // Service failures arrive as CompanyListResponse. toErrorResult turns it into a
                // result, which is sent to the same messenger in place of the normal one.
                sendResult(messenger, toErrorResult(e));
            }
        }
    }

    private void handleAreaList(Bundle bundle) {
        // A new AuthSession is built for each request, and its token is read just before the call.
        AuthSession session = new AuthSession(getApplicationContext());
        Messenger messenger = (Messenger) bundle.get(EXTRA_PROXY_MESSENGER);
        try {
            sendResult(messenger, this.api.getService().getAreaList(session.getToken()));
        } catch (CompanyListResponse e) {
            sendResult(messenger, toErrorResult(e));
        }
    }

    /**
     * Builds a JSON object whose keys are the map keys and whose values are the Gson-serialized
     * values, then posts it with the session token.
     */
    private void handleAreaSave(Bundle bundle) {
        if (bundle != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            HashMap<String, Object> params = (HashMap<String, Object>) bundle.getSerializable(EXTRA_PROXY_PARAM);
            Gson gson = new Gson();
            Iterator iter = params.entrySet().iterator();
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = new JsonObject();
            // copy every parameter into the request body as JSON
            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter.next();
                Object val = entry.getValue();
                String json = gson.toJson(val);
                // Each value is serialized by Gson and parsed back into a JsonElement, so it nests
                // as JSON rather than as a quoted string. For example, {name=North, ids=[1, 2]}
                // becomes {"name":"North","ids":[1,2]}, and a null value becomes a JSON null. Key
                // order follows the HashMap's iteration order.
                jsonObject.add(entry.getKey(), parser.parse(json));
            }
            Messenger messenger = (Messenger) bundle.get(EXTRA_PROXY_MESSENGER);
            try {
                sendResult(messenger, this.api.getService().saveArea(session.getToken(), jsonObject));
            } catch (CompanyListResponse e) {
                sendResult(messenger, toErrorResult(e));
            }
        }
    }

    private void handleAreaDelete(Bundle bundle) {
        if (bundle != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            // Reads the pair written by deleteArea as Object[] and casts each element back to
            // Integer for the call.
            Object[] params = (Object[]) bundle.getSerializable(EXTRA_PROXY_PARAM);
            Messenger messenger = (Messenger) bundle.get(EXTRA_PROXY_MESSENGER);
            // The result is passed on as returned, so the messenger always gets a reply.
            try {
                ResultBean result = this.api.getService().deleteArea(session.getToken(), (Integer) params[0], (Integer) params[1]);
                sendResult(messenger, result);
            } catch (CompanyListResponse e) {
                sendResult(messenger, toErrorResult(e));
            }
        }
    }

    /**
     * Same shape as handleAreaList: only the token is sent, and the bundle supplies nothing but
     * the messenger.
     */
    private void handleIndList(Bundle bundle) {
        AuthSession session = new AuthSession(getApplicationContext());
        Messenger messenger = (Messenger) bundle.get(EXTRA_PROXY_MESSENGER);
        try {
            sendResult(messenger, this.api.getService().getIndList(session.getToken()));
        } catch (CompanyListResponse e) {
            sendResult(messenger, toErrorResult(e));
        }
    }

    private void handleIndSave(Bundle bundle) {
        if (bundle != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            Object[] params = (Object[]) bundle.getSerializable(EXTRA_PROXY_PARAM);
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = new JsonObject();
            // The whole array becomes one JSON array under the key indIds. An empty list gives
            // {"indIds":[]}.
            jsonObject.add("indIds", parser.parse(gson.toJson(params)));
            Messenger messenger = (Messenger) bundle.get(EXTRA_PROXY_MESSENGER);
            try {
                sendResult(messenger, this.api.getService().saveInd(session.getToken(), jsonObject));
            } catch (CompanyListResponse e) {
                sendResult(messenger, toErrorResult(e));
            }
        }
    }

    /**
     * Reads the id written by requestDetail as a String and calls getDetail without any token.
     */
    private void handleDetail(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(EXTRA_PROXY_MESSENGER);
        try {
            String proxyId = bundle.getString(EXTRA_PROXY_PARAM);
            sendResult(messenger, this.api.getService().getDetail(proxyId));
        } catch (CompanyListResponse e) {
            sendResult(messenger, toErrorResult(e));
        }
    }

    private void handleSendSku(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(EXTRA_PROXY_MESSENGER);
        try {
            // The session is built inside the try, but only CompanyListResponse is caught here, so
            // any other failure is not turned into a reply.
            AuthSession session = new AuthSession(getApplicationContext());
            String sku = bundle.getString(EXTRA_PROXY_PARAM);
            sendResult(messenger, this.api.getService().sendSku(session.getToken(), sku));
        } catch (CompanyListResponse e) {
            sendResult(messenger, toErrorResult(e));
        }
    }

    private void handleMoreMate(Bundle bundle) {
        if (bundle != null) {
            Messenger messenger = (Messenger) bundle.get(EXTRA_PROXY_MESSENGER);
            AuthSession authSession = new AuthSession(getApplicationContext());
            // When isLoggedIn is true, the token-bearing getMoreMateForUser is used in place of
            // getMoreMate, and both results go to the same messenger.
            try {
                //UnLogin: request without a token
                sendResult(messenger, !authSession.isLoggedIn()
                        ? this.api.getService().getMoreMate()
                        : this.api.getService().getMoreMateForUser(authSession.getToken()));
            } catch (CompanyListResponse e) {
                sendResult(messenger, toErrorResult(e));
            }
        }
    }

    /**
     * Uses the sku from requestProxyDetail and calls getProxyDetail without a token.
     */
    private void handleProxyDetail(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(EXTRA_PROXY_MESSENGER);
        try {
            String sku = bundle.getString(EXTRA_PROXY_PARAM);
            sendResult(messenger, this.api.getService().getProxyDetail(sku));
        } catch (CompanyListResponse e) {
            sendResult(messenger, toErrorResult(e));
        }
    }

    /**
     * Sends only the session token to isProxy and relays its result unchanged.
     */
    private void handleIsProxy(Bundle bundle) {
        final Messenger messenger = (Messenger) bundle.get(EXTRA_PROXY_MESSENGER);
        final AuthSession authSession = new AuthSession(getApplicationContext());
        try {
            sendResult(messenger, this.api.getService().isProxy(authSession.getToken()));
        } catch (CompanyListResponse e) {
            sendResult(messenger, toErrorResult(e));
        }
    }

}
