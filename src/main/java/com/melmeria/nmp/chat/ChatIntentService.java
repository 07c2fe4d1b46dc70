/*
 * Runs chat, contact and team operations against the chat API and reports each outcome back
 * through a Messenger supplied by the caller. Static starter methods pack an action string, an
 * optional parameter and the reply Messenger into an explicit Intent and start this service.
 * onHandleIntent routes each intent by its action to one handler. Each handler reads its parameter
 * from the extras, builds an AuthSession to get a token, calls the matching method on
 * chatApi.getService(), and sends the response, or an error built from a caught
 * CompanyListResponse, to the Messenger. The friend-list paging shares the pageIndex field between
 * handleUserList and fetchFriendPage.
 */
package com.melmeria.nmp.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Messenger;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.contacts.Contact;
import com.melmeria.nmp.contacts.ContactList;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.util.DataCache;
import com.dalvolia.core.BaseIntentService;
import com.dalvolia.core.CompanyListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天模块，处理聊天相关请求
 */
public class ChatIntentService extends BaseIntentService {

    /**
     * Each action string selects one handler in onHandleIntent. A starter and the switch must use
     * the same constant, or the intent reaches no case and is ignored without a reply.
     */
    private static final String ACTION_CHAT_USER_LIST = "com.melmeria.nmp.chat.session.action.CHAT_USER_LIST";
    private static final String ACTION_CHAT_SEND = "com.melmeria.nmp.chat.session.action.CHAT_SEND";
    private static final String ACTION_CHAT_SEND_IMAGE = "com.melmeria.nmp.chat.session.action.CHAT_SEND_IMAGE";
    private static final String ACTION_CHAT_SEND_SKU = "com.melmeria.nmp.chat.session.action.CHAT_SEND_SKU";
    private static final String ACTION_CHAT_USER_AGREE = "com.melmeria.nmp.chat.session.action.CHAT_USER_AGREE";
    private static final String ACTION_CHAT_USER_TARGET = "com.melmeria.nmp.chat.session.action.CHAT_USER_TARGET";
    private static final String ACTION_CHAT_USER_CONNECT = "com.melmeria.nmp.chat.session.action.CHAT_USER_CONNECT";
    private static final String ACTION_CHAT_USER_INFO = "com.melmeria.nmp.chat.session.action.CHAT_USER_INFO";
    private static final String ACTION_CHAT_USER_CUSTOM = "com.melmeria.nmp.chat.session.action.CHAT_USER_CUSTOM";
    private static final String ACTION_CHAT_USER_BLACK = "com.melmeria.nmp.chat.session.action.CHAT_USER_BLACK";
    private static final String ACTION_CHAT_USER_REMARK = "com.melmeria.nmp.chat.session.action.CHAT_USER_REMARK";
    private static final String ACTION_CHAT_USER_DEL = "com.melmeria.nmp.chat.session.action.CHAT_USER_DEL";
    private static final String ACTION_CHAT_HISTORY = "com.melmeria.nmp.chat.session.action.CHAT_HISTORY";

    private static final String ACTION_CHAT_ADD_CONTACTS = "com.melmeria.nmp.chat.session.action.CHAT_ADD_CONTACTS";
    private static final String ACTION_CHAT_TEAM_CREATE = "com.melmeria.nmp.chat.session.action.CHAT_TEAM_CREATE";
    private static final String ACTION_CHAT_TEAM_DELETE = "com.melmeria.nmp.chat.session.action.CHAT_TEAM_DELETE";
    private static final String ACTION_CHAT_TEAM_LIMIT = "com.melmeria.nmp.chat.session.action.CHAT_TEAM_LIMIT";

    /**
     * The value under this key has a different type per action: a String eid or team name, a
     * String[] pair, an Object[] mixing String, Boolean and Integer entries, or a ContactList.
     * Each handler casts it to the type its starter wrote.
     */
    private static final String EXTRA_CHAT_PARAM = "com.melmeria.nmp.chat.extra.CHAT_PARAM";
    /**
     * Each handler reads the Messenger under this key with bundle.get and sends its reply to it.
     */
    private static final String EXTRA_CHAT_MESSENGER = "com.melmeria.nmp.chat.extra.CHAT_MESSENGER";

    private ChatApi chatApi;
    private DataCache sessionStore;
    private Gson gson;
    /**
     * Current friend-list page, shared by handleUserList and fetchFriendPage. handleUserList
     * resets it to 1 and advances it, and fetchFriendPage reads it for each request.
     */
    private Integer pageIndex = 1;

    /**
     * The API client and Gson are created once per service instance. The data cache is looked up
     * with the context held by AppContextHolder, not with this service's own context.
     */
    public ChatIntentService() {
        super("ChatIntentService");
        if (null == chatApi) {
            chatApi = new ChatApi(ChatIntentService.class);
        }
        gson = new Gson();
        sessionStore = DataCache.getInstance(AppContextHolder.getContext());
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * 获取用户列表
     * @param context
     * @param messenger
     */
    public static void requestUserList(Context context, Messenger messenger) {
        // No parameter extra is set, because handleUserList only needs the Messenger.
        Intent intent = new Intent(context, ChatIntentService.class);
        intent.setAction(ACTION_CHAT_USER_LIST);
        intent.putExtra(EXTRA_CHAT_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * 同意聊天
     * @param context
     * @param strEid
     * @param messenger
     */
    public static void agreeUser(Context context, String strEid, Messenger messenger) {
        Intent intent = new Intent(context, ChatIntentService.class);
        intent.setAction(ACTION_CHAT_USER_AGREE);
        // The eid is stored as a plain String, and handleAgree reads it back with getString.
        intent.putExtra(EXTRA_CHAT_PARAM, strEid);
        intent.putExtra(EXTRA_CHAT_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * 获取联系人信息
     * @param context
     * @param strEid
     * @param messenger
     */
    public static void requestUserTarget(Context context, String strEid, Messenger messenger) {
        Intent intent = new Intent(context, ChatIntentService.class);
        intent.setAction(ACTION_CHAT_USER_TARGET);
        intent.putExtra(EXTRA_CHAT_PARAM, strEid);
        intent.putExtra(EXTRA_CHAT_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * 建立用户与联系人聊天连接
     * @param context
     * @param strEid
     * @param strTargetEid
     * @param messenger
     */
    public static void connectUsers(Context context, String strEid, String strTargetEid,
                                    Messenger messenger) {
        Intent intent = new Intent(context, ChatIntentService.class);
        intent.setAction(ACTION_CHAT_USER_CONNECT);
        // Both ids travel in one String[], and handleConnect reads them as params[0] and params[1]
        // in this order.
        intent.putExtra(EXTRA_CHAT_PARAM, new String[]{strEid, strTargetEid});
        intent.putExtra(EXTRA_CHAT_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * 获取联系人信息
     * @param context
     * @param strEid
     * @param messenger
     */
    public static void requestUserInfo(Context context, String strEid, Messenger messenger) {
        Intent intent = new Intent(context, ChatIntentService.class);
        intent.setAction(ACTION_CHAT_USER_INFO);
        intent.putExtra(EXTRA_CHAT_PARAM, strEid);
        intent.putExtra(EXTRA_CHAT_MESSENGER, messenger);
        context.startService(intent);
    }

    /***
     * 定制用户
     * @param context
     * @param strEid
     * @param messenger
     */
    public static void setUserCustom(Context context, String strEid, boolean isCustom,
                                     Messenger messenger) {
        Intent intent = new Intent(context, ChatIntentService.class);
        intent.setAction(ACTION_CHAT_USER_CUSTOM);
        // The flag is boxed into a Boolean inside an Object[]. handleCustom casts params[1] back
        // to boolean, so the order has to stay eid first, flag second.
        intent.putExtra(EXTRA_CHAT_PARAM, new Object[] { strEid, isCustom });
        intent.putExtra(EXTRA_CHAT_MESSENGER, messenger);
        context.startService(intent);
    }

    /***
     * 用户加黑
     * @param context
     * @param strEid
     * @param strBlack
     * @param messenger
     */
    public static void setUserBlack(Context context, String strEid, boolean strBlack, Messenger messenger) {
        Intent intent = new Intent(context, ChatIntentService.class);
        intent.setAction(ACTION_CHAT_USER_BLACK);
        // true in params[1] makes handleBlack call addBlack, and false makes it call removeBlack.
        intent.putExtra(EXTRA_CHAT_PARAM, new Object[] { strEid, strBlack });
        intent.putExtra(EXTRA_CHAT_MESSENGER, messenger);
        context.startService(intent);
    }

    /***
     * 设置用户备注
     * @param context
     * @param strEid
     * @param strRemark
     * @param messenger
     */
    public static void setUserRemark(Context context, String strEid, String strRemark, Messenger messenger) {
        Intent intent = new Intent(context, ChatIntentService.class);
        intent.setAction(ACTION_CHAT_USER_REMARK);
        // Order matters: handleRemark passes params[0] as the eid and params[1] as the remark
        // text.
        intent.putExtra(EXTRA_CHAT_PARAM, new String[] { strEid, strRemark });
        intent.putExtra(EXTRA_CHAT_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * 删除用户
     * @param context
     * @param strEid
     * @param messenger
     */
    public static void deleteUser(Context context, String strEid, Messenger messenger) {
        Intent intent = new Intent(context, ChatIntentService.class);
        intent.setAction(ACTION_CHAT_USER_DEL);
        intent.putExtra(EXTRA_CHAT_PARAM, strEid);
        intent.putExtra(EXTRA_CHAT_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * 添加联系人
     * @param context
     * @param strEid
     * @param messenger
     */
    public static void addContacts(Context context, ContactList strEid, Messenger messenger) {
        Intent intent = new Intent(context, ChatIntentService.class);
        intent.setAction(ACTION_CHAT_ADD_CONTACTS);
        // The whole ContactList is stored as a single extra. handleAddContacts pulls the eids out
        // and uploads them in batches.
        intent.putExtra(EXTRA_CHAT_PARAM, strEid);
        intent.putExtra(EXTRA_CHAT_MESSENGER, messenger);
        context.startService(intent);
    }

    public static void createTeam(Context context, String strEid, Messenger messenger) {
        Intent intent = new Intent(context, ChatIntentService.class);
        intent.setAction(ACTION_CHAT_TEAM_CREATE);
        // handleTeamCreate reads this String as the team name.
        intent.putExtra(EXTRA_CHAT_PARAM, strEid);
        intent.putExtra(EXTRA_CHAT_MESSENGER, messenger);
        context.startService(intent);
    }

    public static void deleteTeam(Context context, String strEid, Messenger messenger) {
        Intent intent = new Intent(context, ChatIntentService.class);
        intent.setAction(ACTION_CHAT_TEAM_DELETE);
        intent.putExtra(EXTRA_CHAT_PARAM, strEid);
        intent.putExtra(EXTRA_CHAT_MESSENGER, messenger);
        context.startService(intent);
    }

    public static void requestTeamLimit(Context context, Messenger messenger) {
        Intent intent = new Intent(context, ChatIntentService.class);
        intent.setAction(ACTION_CHAT_TEAM_LIMIT);
        // As in requestUserList, only the Messenger is sent.
        intent.putExtra(EXTRA_CHAT_MESSENGER, messenger);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is skipped. The action must not be null, because switching on a null
        // String throws NullPointerException. An action that matches no case does nothing and
        // sends no reply.
        if (null != intent) {
            final String action = intent.getAction();
            final Bundle bundle = intent.getExtras();
            switch (action) {
                case ACTION_CHAT_USER_LIST:
                    handleUserList(bundle);
                    break;
                // Intents for the send, image, SKU and history actions must carry the Object[]
                // layout that each of those handlers casts.
                case ACTION_CHAT_SEND:
                    handleSend(bundle);
                    break;
                case ACTION_CHAT_SEND_IMAGE:
                    handleSendImage(bundle);
                    break;
                case ACTION_CHAT_SEND_SKU:
                    handleSendSku(bundle);
                    break;
                case ACTION_CHAT_USER_AGREE:
                    handleAgree(bundle);
                    break;
                case ACTION_CHAT_USER_TARGET:
                    handleTarget(bundle);
                    break;
                case ACTION_CHAT_USER_CONNECT:
                    handleConnect(bundle);
                    break;
                case ACTION_CHAT_USER_INFO:
                    handleInfo(bundle);
                    break;
                case ACTION_CHAT_USER_CUSTOM:
                    handleCustom(bundle);
                    break;
                case ACTION_CHAT_USER_BLACK:
                    handleBlack(bundle);
                    break;
                case ACTION_CHAT_USER_REMARK:
                    handleRemark(bundle);
                    break;
                case ACTION_CHAT_USER_DEL:
                    handleDelete(bundle);
                    break;
                case ACTION_CHAT_HISTORY:
                    handleHistory(bundle);
                    break;
                case ACTION_CHAT_ADD_CONTACTS:
                    handleAddContacts(bundle);
                    break;
                case ACTION_CHAT_TEAM_CREATE:
                    handleTeamCreate(bundle);
                    break;
                case ACTION_CHAT_TEAM_DELETE:
                    handleTeamDelete(bundle);
                    break;
                case ACTION_CHAT_TEAM_LIMIT:
                    handleTeamLimit(bundle);
                    break;
            }
        }
    }

    /**
     * Collects the eids from every friend page into one list and sends it with the untagged
     * sendResult.
     */
    private void handleUserList(Bundle bundle) {
        if (null == bundle) {
            return;
        }
        final Messenger messenger = (Messenger) bundle.get(EXTRA_CHAT_MESSENGER);
        try {
            // The reset is needed because pageIndex is a field that keeps its value between
            // requests. Without it, a second request would start at the page where the previous
            // one stopped.
            pageIndex = 1;
            FriendPage page = fetchFriendPage();
            List eids = new ArrayList<>();
            // If the first page's list is null or empty, later pages are never requested, even
            // when getNext is set, and an empty list is sent. Example: pages of 20, 20 and 5
            // friends, where only the third has a null getNext, give 45 eids with pageIndex ending
            // at 3.
            if (null != page.getFriendList() && page.getFriendList().size() > 0) {
                eids.addAll(page.getFriendList());
                // keep loading pages while the server reports a next page
                while (null != page.getNext()) {
                    ++pageIndex;
                    page = fetchFriendPage();
                    if (null != page.getFriendList() && page.getFriendList().size() > 0) {
                        eids.addAll(page.getFriendList());
                    }
                }
            }
            sendResult(messenger, eids);
        } catch (CompanyListResponse cr) {
            sendResult(messenger, toErrorResult(cr));
        }
    }

    /**
     * Reads the shared pageIndex and a fresh token on every call. It synchronizes on the service
     * instance, the same monitor that the batch loop in handleAddContacts locks.
     */
    private synchronized FriendPage fetchFriendPage() {
        AuthSession session = new AuthSession(getApplicationContext());
        String token = session.getToken();
        return chatApi.getService().fetchFriends(token, pageIndex);
    }

    private void handleSend(Bundle bundle) {
        if (null == bundle) {
            return;
        }
        // Expects params[0] and params[1] to be Strings, which go to sendText after the token.
        // params[2] must be an Integer; it is passed back with the result on both success and
        // failure.
        final Object[] params = (Object[]) bundle.getSerializable(EXTRA_CHAT_PARAM);
        final Messenger messenger = (Messenger) bundle.get(EXTRA_CHAT_MESSENGER);
        try {
            AuthSession session = new AuthSession(getApplicationContext());
            String token = session.getToken();
            ChatResult result = chatApi.getService().sendText(token, (String) params[0], (String) params[1]);
            sendTaggedResult(messenger, (Integer) params[2], result);
        } catch (CompanyListResponse cr) {
            sendTaggedResult(messenger, (Integer) params[2], toErrorResult(cr));
        }
    }

    private void handleSendImage(Bundle bundle) {
        if (null == bundle) {
            return;
        }
        final Object[] params = (Object[]) bundle.getSerializable(EXTRA_CHAT_PARAM);
        final Messenger messenger = (Messenger) bundle.get(EXTRA_CHAT_MESSENGER);
        try {
            // params[1] is a file path. The file is decoded to a Bitmap and turned into Base64
            // text by CommonUtils before the token is fetched. sendImage then receives the String
            // in params[0] and that Base64 text.
            String strBase64 = CommonUtils.bitmapToBase64(BitmapFactory.decodeFile((String)params[1]));
            AuthSession session = new AuthSession(getApplicationContext());
            String token = session.getToken();
            ChatResult result = chatApi.getService().sendImage(token, (String) params[0],  strBase64);
            sendTaggedResult(messenger, (Integer) params[2], result);
        } catch (CompanyListResponse cr) {
            sendTaggedResult(messenger, (Integer) params[2], toErrorResult(cr));
        }
    }

    private void handleSendSku(Bundle bundle) {
        if (null == bundle) {
            return;
        }
        final Object[] params = (Object[]) bundle.getSerializable(EXTRA_CHAT_PARAM);
        final Messenger messenger = (Messenger) bundle.get(EXTRA_CHAT_MESSENGER);
        try {
            AuthSession session = new AuthSession(getApplicationContext());
            String token = session.getToken();
            // Here params[1] must be an Integer, unlike the String in handleSend. params[2] is
            // again the Integer returned with the reply.
            ChatResult result = chatApi.getService().sendSku(token, (String) params[0],
                    (Integer) params[1]);
            sendTaggedResult(messenger, (Integer) params[2], result);
        } catch (CompanyListResponse cr) {
            sendTaggedResult(messenger, (Integer) params[2], toErrorResult(cr));
        }
    }

    private void handleAgree(Bundle bundle) {
        if (null == bundle){
            return;
        }
        final Messenger messenger = (Messenger) bundle.get(EXTRA_CHAT_MESSENGER);
        try {
            AuthSession session = new AuthSession(getApplicationContext());
            String token = session.getToken();
            // The server's response is not forwarded. On success, the reply carries the same eid
            // that was in the request.
            chatApi.getService().agreeUser(token, bundle.getString(EXTRA_CHAT_PARAM));
            sendResult(messenger, bundle.getString(EXTRA_CHAT_PARAM));
        } catch (CompanyListResponse cr) {
            sendResult(messenger, toErrorResult(cr));
        }
    }

    private void handleTarget(Bundle bundle) {
        if (null == bundle){
            return;
        }
        final Messenger messenger = (Messenger) bundle.get(EXTRA_CHAT_MESSENGER);
        try {
            AuthSession session = new AuthSession(getApplicationContext());
            String token = session.getToken();
            // The result of getUserTarget is forwarded as it is. Errors go out untagged, as in the
            // other single-call handlers.
            sendResult(messenger, chatApi.getService().getUserTarget(token, bundle.getString(EXTRA_CHAT_PARAM)));
        } catch (CompanyListResponse cr) {
            sendResult(messenger, toErrorResult(cr));
        }
    }

    private void handleConnect(Bundle bundle) {
        if (null == bundle){
            return;
        }
        final String[] params = (String[]) bundle.getSerializable(EXTRA_CHAT_PARAM);
        final Messenger messenger = (Messenger) bundle.get(EXTRA_CHAT_MESSENGER);
        try {
            AuthSession session = new AuthSession(getApplicationContext());
            String token = session.getToken();
            // params must hold at least two Strings, in the order connectUsers writes them.
            sendResult(messenger, chatApi.getService().connectUser(token, params[0], params[1]));
        } catch (CompanyListResponse cr) {
            sendResult(messenger, toErrorResult(cr));
        }
    }

    private void handleInfo(Bundle bundle) {
        if (null == bundle){
            return;
        }
        final Messenger messenger = (Messenger) bundle.get(EXTRA_CHAT_MESSENGER);
        try {
            AuthSession session = new AuthSession(getApplicationContext());
            String token = session.getToken();
            String strEid = bundle.getString(EXTRA_CHAT_PARAM);
            // This handler always passes 1 as the third argument of getUserInfo.
            sendResult(messenger, chatApi.getService().getUserInfo(token, strEid, 1));
        } catch (CompanyListResponse cr) {
            sendResult(messenger, toErrorResult(cr));
        }
    }

    private void handleCustom(Bundle bundle) {
        if (null == bundle){
            return;
        }
        final Object[] params = (Object[]) bundle.getSerializable(EXTRA_CHAT_PARAM);
        final Messenger messenger = (Messenger) bundle.get(EXTRA_CHAT_MESSENGER);
        try {
            AuthSession session = new AuthSession(getApplicationContext());
            String token = session.getToken();
            // params[1] is unboxed to a boolean, so it must be the Boolean that setUserCustom
            // stores.
            sendResult(messenger, chatApi.getService().setUserCustom(token, (String) params[0], (boolean) params[1]));
        } catch (CompanyListResponse cr) {
            sendResult(messenger, toErrorResult(cr));
        }
    }

    private void handleBlack(Bundle bundle) {
        if (null == bundle){
            return;
        }
        final Object[] params = (Object[]) bundle.getSerializable(EXTRA_CHAT_PARAM);
        boolean rsp = (boolean) params[1];
        final Messenger messenger = (Messenger) bundle.get(EXTRA_CHAT_MESSENGER);
        try {
            AuthSession session = new AuthSession(getApplicationContext());
            String token = session.getToken();
            OperationResult operationResult = null;
            // Only one of the two calls runs: true adds the eid through addBlack, and false
            // removes it through removeBlack. Both return an OperationResult, which is sent as the
            // reply.
            if (rsp) {
                operationResult = chatApi.getService().addBlack(token, (String)params[0]);
            } else {
                operationResult = chatApi.getService().removeBlack(token, (String)params[0]);
            }
            sendResult(messenger, operationResult);
        } catch (CompanyListResponse cr) {
            sendResult(messenger, toErrorResult(cr));
        }
    }

    private void handleRemark(Bundle bundle) {
        if (null == bundle){
            return;
        }
        final String[] params = (String[]) bundle.getSerializable(EXTRA_CHAT_PARAM);
        final Messenger messenger = (Messenger) bundle.get(EXTRA_CHAT_MESSENGER);
        try {
            AuthSession session = new AuthSession(getApplicationContext());
            String token = session.getToken();
            // params[0] is the eid and params[1] the remark, both passed straight to
            // setUserRemark.
            sendResult(messenger, chatApi.getService().setUserRemark(token, params[0], params[1]));
        } catch (CompanyListResponse cr) {
            sendResult(messenger, toErrorResult(cr));
        }
    }

    private void handleDelete(Bundle bundle) {
        if (null == bundle) {
            return;
        }
        final Messenger messenger = (Messenger) bundle.get(EXTRA_CHAT_MESSENGER);
        try {
            AuthSession session = new AuthSession(getApplicationContext());
            String token = session.getToken();
            sendResult(messenger, chatApi.getService().deleteUser(token, bundle.getString(EXTRA_CHAT_PARAM)));
        } catch (CompanyListResponse cr) {
            sendResult(messenger, toErrorResult(cr));
        }
    }

    private void handleHistory(Bundle bundle) {
        if (null == bundle) {
            return;
        }
        final Messenger messenger = (Messenger) bundle.get(EXTRA_CHAT_MESSENGER);
        try {
            // params[0] may be any object, because String.valueOf turns it into text. params[1]
            // must print as a whole number, such as 3 or "3", before Integer.parseInt reads it.
            Object[] params = (Object[]) bundle.get(EXTRA_CHAT_PARAM);
            String strEid = String.valueOf(params[0]);
            Integer type = Integer.parseInt(String.valueOf(params[1]));
            AuthSession session = new AuthSession(getApplicationContext());
            String token = session.getToken();
            // A positive type calls getHistory with that type; zero or a negative type calls
            // getLatestHistory. Either way the type is the reply's tag. Example: type 2 gives
            // getHistory(token, eid, 2) tagged 2, and type 0 gives getLatestHistory tagged 0. The
            // error path below sends untagged.
            sendTaggedResult(messenger, type, type > 0
                    ? chatApi.getService().getHistory(token, strEid, type)
                    : chatApi.getService().getLatestHistory(token, strEid));
        } catch (CompanyListResponse cr) {
            sendResult(messenger, toErrorResult(cr));
        }
    }

    private void handleAddContacts(Bundle bundle) {
        if (null == bundle){
            return;
        }
        final Messenger messenger = (Messenger) bundle.get(EXTRA_CHAT_MESSENGER);
        final ContactList eidArray = (ContactList) bundle.get(EXTRA_CHAT_PARAM);
        // A null or empty ContactList returns without sending anything to the Messenger.
        if (null == eidArray || eidArray.getContactList().size() <= 0) {
            return;
        }
        List<String> eids = new ArrayList<>();
        for (Contact contact : eidArray.getContactList()) {
            eids.add(contact.getEid());
        }
        // All batches share one session, but getToken is called again for each upload.
        AuthSession session = new AuthSession(getApplicationContext());
        // upload in batches of 100; the last batch takes the remainder
        int count = 0;
        // The pre-increment makes the loop upload full batches of 100 only while more than one
        // full hundred remains. The last upload then takes everything from (count-1)*100 to the
        // end. Example: 250 eids give 250/100 = 2, so the loop sends items 0 to 99 and exits with
        // count 2, and the final call sends 100 to 249. 80 or 199 eids skip the loop with count 1
        // and go out in one call.
        while ((eids.size() / 100) > ++count) {
            // Each full batch is built and uploaded while holding the service's monitor, the same
            // lock that fetchFriendPage uses.
            synchronized (this) {
                JsonObject eidJson = toEidJson(eids.subList((count - 1) * 100, count * 100));
                try {
                    chatApi.getService().addContacts(session.getToken(), eidJson);
                } catch (CompanyListResponse cr) {
                    // A failed full batch sends an error reply but does not stop the later
                    // batches. The Messenger can therefore receive several error replies before
                    // the final one.
                    sendResult(messenger, toErrorResult(cr));
                }
            }
        }
        // Only the final batch's response is sent as the success reply. Full batches that succeed
        // send nothing.
        JsonObject eidJson = toEidJson(eids.subList((count-1) * 100, eids.size()));
        try {
            sendResult(messenger, chatApi.getService().addContacts(session.getToken(), eidJson));
        } catch (CompanyListResponse cr) {
            sendResult(messenger, toErrorResult(cr));
        }
    }

    private void handleTeamCreate(Bundle bundle) {
        if (null == bundle){
            return;
        }
        final Messenger messenger = (Messenger) bundle.get(EXTRA_CHAT_MESSENGER);
        // The String parameter becomes the name passed to createTeam.
        String name = bundle.getString( EXTRA_CHAT_PARAM);
        try {
            AuthSession session = new AuthSession(getApplicationContext());
            sendResult(messenger, chatApi.getService().createTeam(session.getToken(), name));
        } catch (CompanyListResponse cr) {
            sendResult(messenger, toErrorResult(cr));
        }
    }

    private void handleTeamDelete(Bundle bundle) {
        if (null == bundle){
            return;
        }
        final Messenger messenger = (Messenger) bundle.get(EXTRA_CHAT_MESSENGER);
        // The String parameter is passed to deleteTeam as the team's name.
        String name = bundle.getString( EXTRA_CHAT_PARAM);
        try {
            AuthSession session = new AuthSession(getApplicationContext());
            sendResult(messenger, chatApi.getService().deleteTeam(session.getToken(), name));
        } catch (CompanyListResponse cr) {
            sendResult(messenger, toErrorResult(cr));
        }
    }

    private void handleTeamLimit(Bundle bundle) {
        if (null == bundle){
            return;
        }
        final Messenger messenger = (Messenger) bundle.get(EXTRA_CHAT_MESSENGER);
        try {
            AuthSession session = new AuthSession(getApplicationContext());
            // No parameter is read; only the token goes to getTeamLimit.
            sendResult(messenger, chatApi.getService().getTeamLimit(session.getToken()));
        } catch (CompanyListResponse cr) {
            sendResult(messenger, toErrorResult(cr));
        }
    }

    /**
     * Serializes the list to a JSON array string with Gson, then parses it back into a tree so it
     * can be nested under the key "eids". Example: ["a1","b2"] becomes {"eids":["a1","b2"]}.
     */
    private JsonObject toEidJson(List<String> eids) {
        String strEid = gson.toJson(eids);
        JsonObject object = new JsonObject();
        object.add("eids", new JsonParser().parse(strEid));
        return object;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
