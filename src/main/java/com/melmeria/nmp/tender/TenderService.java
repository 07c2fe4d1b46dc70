/*
 * Background worker for the tender API. Each static starter packs an action, its arguments and a
 * reply Messenger into an intent and starts this service. onHandleIntent then runs one request per
 * intent, dispatching on the action. Every handler calls the API client with the stored token and
 * sends either the API result or an ErrorBean made from the exception back through the Messenger.
 * Only the list request also passes failures to handleAuthError, which can log in again with
 * stored credentials and reports the outcome as LoadEvents.ResultEvent on the EventBus.
 */
package com.melmeria.nmp.tender;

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
import com.dalvolia.core.ApiException;
import com.dalvolia.core.BaseIntentService;
import com.dalvolia.core.MessageHandlers;

import de.greenrobot.event.EventBus;

public class TenderService extends BaseIntentService {
    /**
     * Created in onCreate, which runs before any intent is handled, so every handler can call it.
     */
    private TenderApiClient apiClient;

    public TenderService() {
        super("TenderService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (apiClient == null) {
            apiClient = new TenderApiClient(TenderService.class);
        }
    }

    /**
     * Rebuilt at the start of each handled intent so every request reads the token as currently
     * stored.
     */
    private AuthSession authStore;
    /**
     * Receives the re-login reply started by handleAuthError. Status 0 posts ResultEvent(0).
     * Status 1 saves the new token and auth data before posting ResultEvent(1), so listeners
     * reading the session afterwards see the new token. Any other status, or a failure, posts
     * ResultEvent(2).
     */
    private Handler authHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message message) {
            AuthSession authStore1 = new AuthSession(getApplicationContext());
            AuthResponse resp = (AuthResponse) message.obj;
            if (resp.getStatus() == 0) {
                EventBus.getDefault().post(new LoadEvents.ResultEvent(0));
            } else if (resp.getStatus() == 1) {
                //保存认证信息
                authStore1.setToken(resp.getToken());
                authStore1.saveAuth(resp);
                //通知listener
                EventBus.getDefault().post(new LoadEvents.ResultEvent(1));
            } else {
                EventBus.getDefault().post(new LoadEvents.ResultEvent(2));
            }
        }

        @Override
        public void onFailure(Message message) {
            EventBus.getDefault().post(new LoadEvents.ResultEvent(2));
        }
    });

    /**
     * All starters put the reply Messenger under the same key, which every handler reads back; the
     * page is boxed and read as an Integer on the worker thread.
     */
    public static void loadList(Context context, int page, Messenger messenger) {
        Intent intent = new Intent(context, TenderService.class);
        intent.setAction("com.melmeria.nmp.tender.LIST");
        intent.putExtra("com.melmeria.nmp.tender.PAGE", page);
        intent.putExtra("com.melmeria.nmp.messenger.TENDER", messenger);
        context.startService(intent);
    }

    /**
     * The area id goes under the same ID key that other actions use for tender ids. Each intent
     * carries one action, so the values never mix.
     */
    public static void publish(Context context, Integer areaId, String content, Messenger messenger) {
        Intent intent = new Intent(context, TenderService.class);
        intent.setAction("com.melmeria.nmp.tender.PUB");
        intent.putExtra("com.melmeria.nmp.tender.ID", areaId);
        intent.putExtra("com.melmeria.nmp.tender.CONTENT", content);
        intent.putExtra("com.melmeria.nmp.messenger.TENDER", messenger);
        context.startService(intent);
    }

    public static void loadMineList(Context context, int page, Messenger messenger) {
        Intent intent = new Intent(context, TenderService.class);
        intent.setAction("com.melmeria.nmp.tender.MINE_LIST");
        intent.putExtra("com.melmeria.nmp.tender.PAGE", page);
        intent.putExtra("com.melmeria.nmp.messenger.TENDER", messenger);
        context.startService(intent);
    }

    public static void loadDetail(Context context, int tenderId, Messenger messenger) {
        Intent intent = new Intent(context, TenderService.class);
        intent.setAction("com.melmeria.nmp.tender.DETAIL");
        intent.putExtra("com.melmeria.nmp.tender.ID", tenderId);
        intent.putExtra("com.melmeria.nmp.messenger.TENDER", messenger);
        context.startService(intent);
    }

    /**
     * isOver is passed through unchanged and wrapped in TenderParams by handleSetState.
     */
    public static void setState(Context context, int tenderId, int isOver, Messenger messenger) {
        Intent intent = new Intent(context, TenderService.class);
        intent.setAction("com.melmeria.nmp.tender.SET_STATE");
        intent.putExtra("com.melmeria.nmp.tender.ID", tenderId);
        intent.putExtra("com.melmeria.nmp.tender.is_over", isOver);
        intent.putExtra("com.melmeria.nmp.messenger.TENDER", messenger);
        context.startService(intent);
    }

    /**
     * thReq can go into the intent only because TenderParams is Serializable or Parcelable;
     * handleReply reads it back under the PARAMS key.
     */
    public static void reply(Context context, TenderParams thReq, Messenger messenger) {
        Intent intent = new Intent(context, TenderService.class);
        intent.setAction("com.melmeria.nmp.tender.REPLY");
        intent.putExtra("com.melmeria.nmp.tender.PARAMS", thReq);
        intent.putExtra("com.melmeria.nmp.messenger.TENDER", messenger);
        context.startService(intent);
    }

    public static void loadReplies(Context context, Integer tenderId, Messenger messenger) {
        Intent intent = new Intent(context, TenderService.class);
        intent.setAction("com.melmeria.nmp.tender.REPLY_LIST");
        intent.putExtra("com.melmeria.nmp.tender.ID", tenderId);
        intent.putExtra("com.melmeria.nmp.messenger.TENDER", messenger);
        context.startService(intent);
    }

    public static void deleteTender(Context context, Integer tenderId, Messenger messenger) {
        Intent intent = new Intent(context, TenderService.class);
        intent.setAction("com.melmeria.nmp.tender.DELETE");
        intent.putExtra("com.melmeria.nmp.tender.ID", tenderId);
        intent.putExtra("com.melmeria.nmp.messenger.TENDER", messenger);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread, one intent at a time, so handlers call the API
        // synchronously.
        authStore = new AuthSession(getApplicationContext());
        final Bundle params = intent.getExtras();
        // An action with no matching case does nothing and sends no reply to the caller's
        // Messenger.
        switch (intent.getAction()) {
            case "com.melmeria.nmp.tender.LIST": {
                handleList(params);
                break;
            }
            case "com.melmeria.nmp.tender.MINE_LIST": {
                handleMineList(params);
                break;
            }
            case "com.melmeria.nmp.tender.PUB": {
                handlePublish(params);
                break;
            }
            case "com.melmeria.nmp.tender.DETAIL": {
                handleDetail(params);
                break;
            }
            case "com.melmeria.nmp.tender.SET_STATE": {
                handleSetState(params);
                break;
            }
            case "com.melmeria.nmp.tender.REPLY": {
                handleReply(params);
                break;
            }
            case "com.melmeria.nmp.tender.REPLY_LIST": {
                handleReplyList(params);
                break;
            }
            case "com.melmeria.nmp.tender.DELETE": {
                handleDelete(params);
                break;
            }
        }
    }

    /**
     * The messenger is read before the try block so the catch block can still reply with the
     * error.
     */
    private void handleSetState(Bundle params) {
        Messenger tenderMessenger = (Messenger) params.get("com.melmeria.nmp.messenger.TENDER");
        try {
            Integer tenderId = (Integer) params.get("com.melmeria.nmp.tender.ID");
            Integer isOver = (Integer) params.get("com.melmeria.nmp.tender.is_over");
            TenderParams thReq = new TenderParams();
            thReq.setIsOver(isOver);
            // The new state travels in the request body as TenderParams, while the tender id goes
            // as a separate argument.
            sendResult(tenderMessenger, apiClient.api().setState(authStore.getToken(), tenderId, thReq));
        } catch (ApiException e) {
            sendResult(tenderMessenger, toErrorBean(e));
        }
    }

    private void handleList(Bundle params) {
        Messenger tenderMessenger = (Messenger) params.get("com.melmeria.nmp.messenger.TENDER");
        try {
            Integer page = (Integer) params.get("com.melmeria.nmp.tender.PAGE");
            sendResult(tenderMessenger, apiClient.api().getList(authStore.getToken(), page));
        } catch (ApiException e) {
            // The error reply goes to the caller first, and then handleAuthError may start a
            // re-login; this is the only handler that does so.
            sendResult(tenderMessenger, toErrorBean(e));
            handleAuthError(authStore, e);
        }
    }

    private void handlePublish(Bundle params) {
        Messenger tenderMessenger = (Messenger) params.get("com.melmeria.nmp.messenger.TENDER");
        try {
            Integer areaId = (Integer) params.get("com.melmeria.nmp.tender.ID");
            String content = (String) params.get("com.melmeria.nmp.tender.CONTENT");
            // Built from the content and area id the activity sent. The activity's publishHandler
            // treats a reply with empty content as nothing published.
            PublishRequest publishRequest = new PublishRequest(content, areaId);
            sendResult(tenderMessenger, apiClient.api().publish(authStore.getToken(), publishRequest));
        } catch (ApiException e) {
            sendResult(tenderMessenger, toErrorBean(e));
        }
    }

    private void handleMineList(Bundle params) {
        Messenger tenderMessenger = (Messenger) params.get("com.melmeria.nmp.messenger.TENDER");
        try {
            Integer page = (Integer) params.get("com.melmeria.nmp.tender.PAGE");
            sendResult(tenderMessenger, apiClient.api().getMineList(authStore.getToken(), page));
        } catch (ApiException e) {
            sendResult(tenderMessenger, toErrorBean(e));
        }
    }

    private void handleDetail(Bundle params) {
        Messenger tenderMessenger = (Messenger) params.get("com.melmeria.nmp.messenger.TENDER");
        try {
            Integer tenderId = (Integer) params.get("com.melmeria.nmp.tender.ID");
            sendResult(tenderMessenger, apiClient.api().getDetail(authStore.getToken(), tenderId));
        } catch (ApiException e) {
            sendResult(tenderMessenger, toErrorBean(e));
        }
    }

    private void handleReply(Bundle params) {
        Messenger tenderMessenger = (Messenger) params.get("com.melmeria.nmp.messenger.TENDER");
        try {
            TenderParams thRe = (TenderParams) params.get("com.melmeria.nmp.tender.PARAMS");
            // The fixed string bidding is passed to the reply call along with the caller's
            // parameters.
            sendResult(tenderMessenger, apiClient.api().reply(authStore.getToken(), "bidding", thRe));
        } catch (ApiException e) {
            sendResult(tenderMessenger, toErrorBean(e));
        }
    }

    private void handleReplyList(Bundle params) {
        Messenger tenderMessenger = (Messenger) params.get("com.melmeria.nmp.messenger.TENDER");
        try {
            Integer tenderId = (Integer) params.get("com.melmeria.nmp.tender.ID");
            sendResult(tenderMessenger, apiClient.api().getReplies(authStore.getToken(), tenderId));
        } catch (ApiException e) {
            sendResult(tenderMessenger, toErrorBean(e));
        }
    }

    private void handleDelete(Bundle params) {
        Messenger reviewMessenger = (Messenger) params.get("com.melmeria.nmp.messenger.TENDER");
        try {
            Integer tenderId = (Integer) params.get("com.melmeria.nmp.tender.ID");
            sendResult(reviewMessenger, apiClient.api().delete(authStore.getToken(), tenderId));
        } catch (ApiException e) {
            sendResult(reviewMessenger, toErrorBean(e));
        }
    }

    /**
     * Maps the exception type to a follow-up. Expired auth turns off auto-login and, when both the
     * stored account and password are non-empty, logs in again through AuthIntentService with
     * authHandler as the reply target; a missing credential posts ResultEvent(2) at once. Server,
     * network and access-denied errors post ResultEvent(2), the first two after printing the stack
     * trace. Any other ApiException type posts nothing.
     */
    private void handleAuthError(AuthSession authStore, ApiException e) {
        if (e instanceof ApiException.ExpiredAuth) {
            authStore.setAutoLogin(false);
            //重新登录
            String account = authStore.getAccount();
            String passwd = authStore.getPassword();
            if (account == null || "".equals(account)
                    || passwd == null || "".equals(passwd)) {
                EventBus.getDefault().post(new LoadEvents.ResultEvent(2));
                return;
            }
            // The login result reaches authHandler rather than the list caller, which has already
            // received the error reply. Listeners learn the outcome only through
            // LoadEvents.ResultEvent.
            AuthIntentService.startLogin(getApplicationContext(), account, passwd, new Messenger(authHandler));
        } else if (e instanceof ApiException.ServerError) {
            e.printStackTrace();
            EventBus.getDefault().post(new LoadEvents.ResultEvent(2));
        } else if (e instanceof ApiException.NetworkError) {
            e.printStackTrace();
            EventBus.getDefault().post(new LoadEvents.ResultEvent(2));
        } else if (e instanceof ApiException.AccessDenied) {
            EventBus.getDefault().post(new LoadEvents.ResultEvent(2));
        }
    }
}
