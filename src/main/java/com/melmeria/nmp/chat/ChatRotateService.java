/*
 * Polls a chat status endpoint on a background thread each time the service is started, and acts
 * on what the status reports: it refreshes the cached friend list, records the visit count,
 * fetches and posts comment notifications, and broadcasts notice intents to the app. lastSyncTime
 * is set in onCreate and moved forward whenever the status reports activity. At the start of each
 * poll it decides whether ChatManager should restart in slow or normal mode. API errors go through
 * handleError, where an unauthorized response starts a background re-login whose result arrives on
 * authHandler and either restarts or stops polling.
 */
package com.melmeria.nmp.chat;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AccountDataInitializer;
import com.melmeria.nmp.auth.AuthIntentService;
import com.melmeria.nmp.auth.AuthResponse;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.auth.AuthStore;
import com.melmeria.nmp.comment.CommentApiProvider;
import com.melmeria.nmp.comment.CommentItem;
import com.melmeria.nmp.visit.BeVisitedRecorder;
import com.melmeria.nmp.main.MainActivity;
import com.dalvolia.core.ApiException;
import com.dalvolia.core.MessageHandlers;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ChatRotateService extends Service {

    /**
     * Two minutes (120000 ms) with no activity flags in the status moves polling to slow mode; see
     * poll.
     */
    private final long slowThresholdMs = 60 * 1000 * 2;

    private boolean debugMode = false;
    private boolean loggedIn = false;

    private boolean restartPending = false;
    private boolean syncing = false;
    private boolean notifying = false;

    private ChatApi chatApi;
    private AuthSession userSession;

    /**
     * Epoch milliseconds of the last status that reported messages or friend changes; poll
     * compares it with slowThresholdMs before making any request.
     */
    private long lastSyncTime;

    /**
     * Starts at -1, so the first successful poll records and broadcasts the count unless the
     * server also reports -1.
     */
    private int lastBeVisited = -1;
    private ChatRecordStore contactCache;
    private HashMap<String, ChatContact> contactMap;

    /**
     * The service is only started, never bound: returning null means no client can bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {

        super.onCreate();

        Log.i("ChatRotateService", "======CREATE");

        // The session and API client are built on every create, but the record store and contact
        // map only when logged in; onStartCommand rebuilds the store if it is still null.
        chatApi = new ChatApi(ChatRotateService.class);
        userSession = new AuthSession(getApplicationContext());
        if (userSession.isLoggedIn()) {
            contactCache = new ChatRecordStore(getApplicationContext());
            lastSyncTime = (new Date()).getTime();
            // In slow mode the start time is pushed back four minutes, already past the two-minute
            // threshold, so the first poll stays slow instead of restarting. Example: created at
            // T, lastSyncTime is T-240000; a poll at T+5000 sees 245000 > 120000 and, already
            // slow, carries on.
            if (ChatManager.isSlowMode()) {
                lastSyncTime -= (1000 * 60 * 4);
            }

            contactMap = contactCache.getContactMap();

        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (contactCache == null) {
            Log.i("ChatRotateService", "====restart");
            contactCache = new ChatRecordStore(getApplicationContext());
        }

        // Each start launches one new PollThread that runs a single poll; a logged-out session
        // stops the manager instead.
        if (userSession.isLoggedIn()) {

            PollThread pollThread = new PollThread();
            pollThread.start();
        } else {
            ChatManager.stop(getApplicationContext());
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Before any request, more than slowThresholdMs since lastSyncTime while not slow, or within
     * it while slow, restarts ChatManager in the matching mode and skips this poll's request.
     */
    private void poll() {

        long tp = new Date().getTime();
        if ((tp - lastSyncTime) > slowThresholdMs) {
            if (!ChatManager.isSlowMode()) {
                Log.i("ChatRotateService", "=====restart==slow=true");
                ChatManager.restart(getApplicationContext(), true);
                return;
            }
        } else {
            if (ChatManager.isSlowMode()) {
                Log.i("ChatRotateService", "=====restart==slow=false");
                ChatManager.restart(getApplicationContext(), false);
                return;
            }
        }

        try {
            // A successful status call marks the session online; only the message and friend flags
            // refresh lastSyncTime, and only the friend flags trigger a friend sync.
            ChatStatus status = chatApi.getService().getStatus(userSession.getToken());
            userSession.setOnline(true);

            if (status.isNmsg() || status.isNfriend() || status.isAfriend() || status.isDfriend()) {
                lastSyncTime = (new Date()).getTime();
                if (status.isNfriend() || status.isAfriend() || status.isDfriend()) {
                    syncFriends();
                }
            }

            // The visit count is saved and broadcast with action 1 only when it differs from the
            // last one seen.
            if (status.getBeVisited() != lastBeVisited) {
                Log.i("ChatRotateService", "=========be visited=" + status.getBeVisited());
                BeVisitedRecorder beVisitedRecorder = new BeVisitedRecorder(getApplicationContext());
                beVisitedRecorder.save(status.getBeVisited());
                sendNoticeBroadcast(1);
                lastBeVisited = status.getBeVisited();
            }

            if (status.isCnotify()) {
                Log.i("ChatRotateService", "=========notify ");
                notifyComments();
            }


        } catch (ApiException exe) {
            handleError(exe);
        } catch (Exception e) {
            // Any failure that is not an ApiException stops the chat manager rather than waiting
            // for the next poll.
            e.printStackTrace();
            ChatManager.stop(getApplicationContext());
        }

    }

    /**
     * Fetches the full friend list and replaces the cached contacts with it; an empty list leaves
     * the cache and contactMap as they were. The block holds the service's lock, so two poll
     * threads cannot save and reload contacts at the same time.
     */
    private void syncFriends() {
        try {
            synchronized (this) {
                List<ChatContact> resultList = chatApi.getService().getFriends(userSession.getToken());
                if (resultList.size() > 0) {
                    contactCache.saveContacts(resultList);
                    contactMap = contactCache.getContactMap();
                }
            }
        } catch (ApiException ex) {
            handleError(ex);
        } catch (Exception e) {
            e.printStackTrace();
            ChatManager.stop(getApplicationContext());
        }
    }

    private void notifyComments() {

        // The flag skips the fetch while an earlier call is still running; it is cleared after
        // success and after any caught failure.
        if (!notifying) {

            notifying = true;

            try {

                List<CommentItem> comments = new CommentApiProvider(ChatRotateService.class).getService().getComments(userSession.getToken());

                // Comments are saved, broadcast with action 2 and shown only when the fetch
                // returned at least one.
                if (comments.size() > 0) {

                    contactCache.saveComments(comments);
                    sendNoticeBroadcast(2);
                    showCommentNotifications();
                }

            } catch (ApiException ex) {
                handleError(ex);
            } catch (Exception e) {
                e.printStackTrace();
                ChatManager.stop(getApplicationContext());
            }

            notifying = false;
        }
    }

    /**
     * Sends the app-wide notice broadcast: action 1 means a new visit count, 2 means new comments.
     */
    private void sendNoticeBroadcast(int action) {
        Intent intent = new Intent();
        intent.setAction("com.melmeria.nmp.chat.session.action.NOTIFY_NOTICE");
        intent.putExtra("com.melmeria.nmp.chat.extra.NOTIFY_NOTICE", action);
        sendBroadcast(intent);
    }


    /**
     * Builder.build() exists only from API 16; older versions fall back to getNotification().
     */
    @SuppressLint("NewApi")
    private android.app.Notification buildNotification(Notification.Builder builder) {
        return Build.VERSION.SDK_INT < 16 ? builder.getNotification() : builder.build();
    }


    /**
     * Reads every comment held in the cache, not just the latest fetch, and posts one notification
     * per comment.
     */
    private void showCommentNotifications() {

        List<CommentItem> records = contactCache.getComments();

        String nick;
        String title;
        int commentCount = records.size();
        if (commentCount > 0) {

            Intent notificationIntent = new Intent(this, MainActivity.class);
            // All notifications share this single one-shot intent to MainActivity with request
            // code 0.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

            Notification.Builder notificationBuilder = new Notification.Builder(getApplicationContext());
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            for (CommentItem item: records) {
                // A comment of neither type keeps an empty title, leaving just the nick and a
                // trailing space.
                title="";
                if (item.isTypesComment()) {
                    title="评论了你";
                } else if (item.isTypesPraise()) {
                    title="赞了你";
                }

                nick = item.getUser().getNick()+" " + title;

                // The builder is reused across comments, so every field is set again on each pass
                // before building.
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setContentText(nick);
                notificationBuilder.setContentTitle(getString(R.string.app_name));
                notificationBuilder.setContentIntent(pendingIntent);
                notificationBuilder.setWhen(item.getCreateTime().getTime());
                notificationBuilder.setOngoing(true);
                notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
                // The id is the comment's own, so each comment keeps its own notification.
                notificationManager.notify(item.getId(), buildNotification(notificationBuilder)); // 通过通知管理器来发起通知。
            }


        }
    }


    /**
     * Unauthorized tries a silent re-login with the stored phone and pin, and stops if either is
     * null or empty. Interrupted stops the chat manager. RequestFailed and ServerFailed are only
     * printed, so the next poll tries again. Any other ApiException is ignored.
     */
    private void handleError(ApiException ex) {
        if (ex instanceof ApiException.Unauthorized) {
            userSession.setOnline(false);
            String tel = userSession.getTel();
            String pin = userSession.getPin();

            if (tel == null || "".equals(tel) || pin == null || "".equals(pin)) {
                ChatManager.stop(getApplicationContext());
            } else {

                // The login result is delivered to authHandler through this Messenger.
                Messenger messenger = new Messenger(authHandler);
                AuthIntentService.startLogin(getApplicationContext(), tel, pin, messenger);
            }

        } else if (ex instanceof ApiException.RequestFailed) {
            ex.printStackTrace();

        } else if (ex instanceof ApiException.ServerFailed) {
            ex.printStackTrace();
        } else if (ex instanceof ApiException.Interrupted) {
            ChatManager.stop(getApplicationContext());
        }

    }

    // 自动重新登录的结果回调
    private Handler authHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message message) {

            // Status 1 is the only success: it stores the new token, auth data and chat account,
            // re-initialises account data and restarts polling in normal mode. Status 0, any other
            // status and a failed call all stop the chat manager.
            AuthResponse result = (AuthResponse) message.obj;
            if (result.getStatus() == 0) {
                ChatManager.stop(getApplicationContext());
            } else if (result.getStatus() == 1) {

                userSession.saveToken(result.getToken());
                userSession.saveAuth(result);
                AuthStore.saveNimAccount(result.getAccid(), result.getNtoken());
                AccountDataInitializer.init(getApplicationContext());

                ChatManager.restart(getApplicationContext(), false);
            } else {
                ChatManager.stop(getApplicationContext());
            }
        }

        @Override
        public void onFailure(Message message) {
            ChatManager.stop(getApplicationContext());
        }
    });


    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("ChatRotateService", "======UNBIND");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Log.d("ChatRotateService", "======DESTROY");
        super.onDestroy();
    }

    /**
     * Runs one poll off the main thread, since poll waits on network calls.
     */
    class PollThread extends Thread {
        @Override
        public void run() {
            poll();
        }
    }

}
