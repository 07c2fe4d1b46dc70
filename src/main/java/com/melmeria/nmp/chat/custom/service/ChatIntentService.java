/*
 * Uploads address-book contacts from a foreground IntentService. startActionAddContacts packs a
 * ContactList and a reply Messenger into an Intent and starts the service, and onStart promotes it
 * to the foreground. onHandleIntent routes the add-contacts action to handlerActionAddContacts,
 * which collects each contact's eid and posts the ids to addBatchContacts in chunks. It blocks on
 * all chunks but the last, enqueues the last one, and reports errors and the final server status
 * through the Messenger.
 */
package com.melmeria.nmp.chat.custom.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Messenger;
import android.support.v4.app.NotificationCompat;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.contact.model.Contact;
import com.melmeria.nmp.contact.model.ContactList;
import com.melmeria.nmp.net.ResponseCallback;
import com.melmeria.nmp.net.RetrofitClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalvolia.core.BaseIntentService;
import com.dalvolia.core.bean.StatusInfo;

import app.util.CacheStore;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class ChatIntentService extends BaseIntentService {

    private static final String ACTION_CHAT_ADD_CONTACTS = "com.melmeria.nmp.chat.session.action.CHAT_ADD_CONTACTS";
    private static final String EXTRA_CHAT_PARAM = "com.melmeria.nmp.chat.extra.CHAT_PARAM";
    private static final String EXTRA_CHAT_MESSENGER = "com.melmeria.nmp.chat.extra.CHAT_MESSENGER";
    private static final String CHANNEL_CHAT_ADD_CONTACTS = "com.melmeria.nmp.chat.channel.CHAT_ADD_CONTACTS";

    public static final int TIME_MINUTE = 60;

    private ChatApi api;
    /**
     * Chunk size for batch uploads; only the last request can carry more than this, up to 2 *
     * ADD_CONTACTS_PER - 1 ids.
     */
    private static final int ADD_CONTACTS_PER = 100;
    private Integer page = 1;

    private Gson gson = new Gson();

    private CacheStore cache = CacheStore.getInstance(AppContextHolder.getAppContext());

    public ChatIntentService() {
        super("ChatIntentService");
    }

    /**
     * 添加通讯录联系人
     */
    public static void startActionAddContacts(Context context, ContactList contactList, Messenger messenger) {
        Intent intent = new Intent(context, ChatIntentService.class);
        intent.setAction(ACTION_CHAT_ADD_CONTACTS);
        intent.putExtra(EXTRA_CHAT_PARAM, contactList);
        intent.putExtra(EXTRA_CHAT_MESSENGER, messenger);
        // From API 26 on, a background app must use startForegroundService, which obliges the
        // service to call startForeground soon afterwards; onStart does that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.startForegroundService(intent);
        else
            context.startService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            Bundle data = intent.getExtras();
            // Only ACTION_CHAT_ADD_CONTACTS is handled; an intent with any other action falls
            // through and is dropped.
            switch (action) {
                case ACTION_CHAT_ADD_CONTACTS:
                    handlerActionAddContacts(data);
                    break;
            }
        }
    }

    private void handlerActionAddContacts(Bundle data) {
        if (null == data) return;
        Messenger messenger = (Messenger) data.get(EXTRA_CHAT_MESSENGER);
        ContactList contactList = (ContactList) data.get(EXTRA_CHAT_PARAM);
        // A missing or empty list returns before any request is made, so the Messenger gets no
        // reply in that case.
        if (null == contactList || contactList.getContactList().size() <= 0) {
            return;
        }
        List<String> eids = new ArrayList<>();
        for (Contact contact : contactList.getContactList()) {
            eids.add(contact.getEid());
        }
        AuthPrefs authPrefs = new AuthPrefs(getApplicationContext());
        // With 250 eids, times is 2, so the loop sends [0,100) and exits with i at 2; i-- makes i
        // 1, and the final request carries [100,250). With 50 eids, times is 0, the loop body
        // never runs, and one request carries all 50.
        Integer times = eids.size() / ADD_CONTACTS_PER;
        Integer i = 0;
        // Full batches are sent synchronously; the remainder is sent last with a callback.
        while (times > ++i) {
            synchronized (this) {
                JsonObject object = getSubJson(eids.subList((i - 1) * ADD_CONTACTS_PER, i * ADD_CONTACTS_PER));
                try {
                    RetrofitClient.getInstance().create2(ChatApi.class)
                            .addBatchContacts(authPrefs.getToken(), object, authPrefs.getMobile()).execute();
                } catch (Throwable throwable) {
                    // A failed chunk is reported and the loop goes on with the next one, so one
                    // error message can arrive for each failed chunk before the final reply.
                    sendMessage(messenger, dealRestException(throwable));
                }
            }
        }
        // After the loop, i is one past the last chunk sent, or 1 if no chunk was sent, so
        // stepping back gives the chunk index where the remainder starts.
        i--;
        JsonObject object = getSubJson(eids.subList(i* ADD_CONTACTS_PER, eids.size()));

        RetrofitClient.getInstance().create2(ChatApi.class)
                .addBatchContacts(authPrefs.getToken(), object, authPrefs.getMobile())
                .enqueue(new ResponseCallback<StatusInfo>() {
                    @Override
                    public void onFailure(Call<StatusInfo> call, Throwable throwable) {
                        sendMessage(messenger, dealRestException(throwable));
                    }

                    @Override
                    public void handleSuccess(Call<StatusInfo> call, Response<StatusInfo> response) {
                        sendMessage(messenger, response.body());
                    }
                });
    }

    private JsonObject getSubJson(List<String> eids) {
        String eidsJson = gson.toJson(eids);
        JsonObject object = new JsonObject();
        // The list is turned into a JSON string and parsed back into a tree so it can be added as
        // an array: ["a","b"] becomes {"eids":["a","b"]}.
        object.add("eids", new JsonParser().parse(eidsJson));
        return object;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // From API 26 on, the notification must be on a created channel. startForeground rejects a
        // notification id of 0, which is why 1 is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_CHAT_ADD_CONTACTS, "添加好友", NotificationManager.IMPORTANCE_LOW));
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL_CHAT_ADD_CONTACTS).build());
    }
}
