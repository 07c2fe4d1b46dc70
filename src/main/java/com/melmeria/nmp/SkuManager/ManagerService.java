/*
 * Runs the SKU-manager API calls on request. Each static start method builds an Intent for this
 * service carrying an action string, the caller's Messenger and any parameters, then starts it.
 * onHandleIntent dispatches on the action to a handler that reads the extras and takes the current
 * authorization from AuthSession. The handler calls the matching API through the SkuManagerHelper
 * made in onCreate. It replies through the messenger with either the response or an error built
 * from the ApiException.
 */
package com.melmeria.nmp.SkuManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;

import com.melmeria.nmp.auth.AuthSession;
import com.dalvolia.core.ApiException;
import com.dalvolia.core.BaseIntentService;

public class ManagerService extends BaseIntentService {

    /**
     * Each start method sets one of these actions, and onHandleIntent needs a case for it to reach
     * a handler.
     */
    private static final String ACTION_AUTH_SHOP_LIST = "com.melmeria.nmp.sku.action.AUTH_SHOP_LIST";
    private static final String ACTION_AUTH_SKU_LIST = "com.melmeria.nmp.sku.action.AUTH_SKU_LIST";
    private static final String ACTION_APPLY_AUTH_SHOP_LIST = "com.melmeria.nmp.sku.action.APPLY_AUTH_SHOP_LIST";
    private static final String ACTION_DEL_AUTH = "com.melmeria.nmp.sku.action.DEL_AUTH";
    private static final String ACTION_AGREE_DENY_AUTH = "com.melmeria.nmp.sku.action.AGREE_DENY_AUTH";

    private SkuManagerHelper serviceHelper;

    /**
     * Every request carries its reply Messenger under EXTRA_MESSENGER; EXTRA_PARAM holds a single
     * Integer or an id-and-flag array, depending on the action.
     */
    private static final String EXTRA_MESSENGER = "com.melmeria.nmp.SkuManager.EXTRA_MESSENGER";
    private static final String EXTRA_PARAM = "com.melmeria.nmp.SkuManager.EXTRA_PARAM";

    public ManagerService() {
        super("ManagerService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The helper is made once per service instance and supplies getApi to every handler.
        if (serviceHelper == null) {
            serviceHelper = new SkuManagerHelper(ManagerService.class);
        }
    }

    /**
     * Starts this service to load the list of authorized shops; the result
     * is sent back through the given messenger.
     */
    public static void startAuthShopList(Context context, Messenger messenger) {
        Intent intent = new Intent(context, ManagerService.class);
        intent.setAction(ACTION_AUTH_SHOP_LIST);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    public static void startAuthSkuList(Context context, Integer shop_id, Messenger messenger) {
        Intent intent = new Intent(context, ManagerService.class);
        intent.setAction(ACTION_AUTH_SKU_LIST);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        intent.putExtra(EXTRA_PARAM, shop_id);
        context.startService(intent);
    }

    public static void startApplyAuthShopList(Context context, Messenger messenger) {
        Intent intent = new Intent(context, ManagerService.class);
        intent.setAction(ACTION_APPLY_AUTH_SHOP_LIST);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    public static void startDelAuth(Context context, Integer id, Messenger messenger) {
        Intent intent = new Intent(context, ManagerService.class);
        intent.setAction(ACTION_DEL_AUTH);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        intent.putExtra(EXTRA_PARAM, id);
        context.startService(intent);
    }

    public static void startAgreeDenyAuth(Context context, Integer id, Integer flag, Messenger messenger) {
        Intent intent = new Intent(context, ManagerService.class);
        intent.setAction(ACTION_AGREE_DENY_AUTH);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        // id and flag travel together as one array extra; handleAgreeDenyAuth reads them back by
        // position, id at 0 and flag at 1.
        Object[] params = new Object[]{id, flag};
        intent.putExtra(EXTRA_PARAM, params);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String action = intent.getAction();
        Bundle extras = intent.getExtras();
        // An action with no case falls through the switch, and the request gets no reply.
        switch (action) {
            case ACTION_AUTH_SHOP_LIST:
                handleAuthShopList(extras);
                break;
            case ACTION_AUTH_SKU_LIST:
                handleAuthSkuList(extras);
                break;
            case ACTION_APPLY_AUTH_SHOP_LIST:
                handleApplyAuthShopList(extras);
                break;
            case ACTION_DEL_AUTH:
                handleDelAuth(extras);
                break;
            case ACTION_AGREE_DENY_AUTH:
                handleAgreeDenyAuth(extras);
                break;
        }
    }

    private void handleAuthShopList(Bundle extras) {
        // With no extras there is no messenger to answer, so the request is dropped without a
        // reply.
        if (extras != null) {
            // A new AuthSession per request supplies the authorization value sent with the API
            // call.
            AuthSession mAuthSession = new AuthSession(getApplicationContext());

            final Messenger messenger = (Messenger) extras.get(EXTRA_MESSENGER);
            try {
                final CompanyListResponse response = serviceHelper.getApi().getAuthShopList(mAuthSession.getAuthorization());
                reply(messenger, response);
            } catch (ApiException e) {
                reply(messenger, buildError(e));
            }
        }
    }

    private void handleAuthSkuList(Bundle extras) {
        if (extras != null) {
            AuthSession mAuthSession = new AuthSession(getApplicationContext());

            final Messenger messenger = (Messenger) extras.get(EXTRA_MESSENGER);
            // The shop id is read back as the Integer startAuthSkuList stored and is passed to
            // getAuthSkuList unchanged.
            final Integer shopId = (Integer) extras.get(EXTRA_PARAM);
            try {
                final Object response = serviceHelper.getApi().getAuthSkuList(mAuthSession.getAuthorization(), shopId);
                reply(messenger, response);
            } catch (ApiException e) {
                reply(messenger, buildError(e));
            }
        }
    }

    private void handleApplyAuthShopList(Bundle extras) {
        if (extras != null) {
            AuthSession mAuthSession = new AuthSession(getApplicationContext());

            final Messenger messenger = (Messenger) extras.get(EXTRA_MESSENGER);
            try {
                // Unlike the shop list, this and the remaining handlers pass the response on as a
                // plain Object without casting it.
                final Object response = serviceHelper.getApi().getApplyAuthShopList(mAuthSession.getAuthorization());
                reply(messenger, response);
            } catch (ApiException e) {
                reply(messenger, buildError(e));
            }
        }
    }

    private void handleDelAuth(Bundle extras) {
        if (extras != null) {
            AuthSession mAuthSession = new AuthSession(getApplicationContext());

            final Messenger messenger = (Messenger) extras.get(EXTRA_MESSENGER);
            final Integer id = (Integer) extras.get(EXTRA_PARAM);
            try {
                final Object response = serviceHelper.getApi().delAuth(mAuthSession.getAuthorization(), id);
                reply(messenger, response);
            } catch (ApiException e) {
                reply(messenger, buildError(e));
            }
        }
    }

    private void handleAgreeDenyAuth(Bundle extras) {
        if (extras != null) {
            AuthSession mAuthSession = new AuthSession(getApplicationContext());

            final Messenger messenger = (Messenger) extras.get(EXTRA_MESSENGER);
            final Object[] params = (Object[]) extras.get(EXTRA_PARAM);
            final Integer id = (Integer) params[0];
            final Integer flag = (Integer) params[1];
            try {
                // The flag is forwarded as given; what each value means is left to the API.
                final Object response = serviceHelper.getApi().agreeDenyAuth(mAuthSession.getAuthorization(), id,flag);
                reply(messenger, response);
            } catch (ApiException e) {
                reply(messenger, buildError(e));
            }
        }
    }
}
