/*
 * Polls the chat server from a background service, one poll per start command, and turns each
 * result into local work: a friend sync, a comment-notification fetch, visit counts, live-room
 * state and broadcasts. Before each poll, startChatRotate checks how long ago chat or friend
 * activity was last seen. If the alarm must switch between fast and slow mode, it restarts the
 * alarm and skips this poll. Requests run on RxJava IO threads and share the fields lastTime,
 * cuMap and doCommentNotify with the polling thread. A 403 error from any request goes to
 * tryAutoLogin, which logs in again with stored credentials or stops the polling alarm.
 */
package com.melmeria.nmp.chat.custom.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.melmeria.nmp.broadcast.ChatNoticeSender;
import com.melmeria.nmp.chat.chatroom.model.ChatRoomLive;
import com.melmeria.nmp.chat.custom.helper.ChatAlarm;
import com.melmeria.nmp.chat.custom.helper.ChatDb;
import com.melmeria.nmp.chat.custom.model.ChatReceive;
import com.melmeria.nmp.chat.custom.model.ChatRotate;
import com.melmeria.nmp.chat.custom.model.ChatUser;
import com.melmeria.nmp.chat.custom.model.ChatUserRecord;
import com.melmeria.nmp.comment.api.CommentApi;
import com.melmeria.nmp.comment.model.NotifyItem;
import com.melmeria.nmp.event.LiveChangeEvent;
import com.melmeria.nmp.main.activity.MainActivity;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.NotifyPrefs;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.user.api2.LoginHelper;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.melmeria.nmp.R;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils2;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * im轮询同步消息
 */
public class ChatRotateService extends Service {

    private static final String TAG = ChatRotateService.class.getSimpleName();

    private AuthPrefs authManager;
    private ChatDb chatDb;
    private ChatApi api;
    /**
     * Epoch milliseconds of the last poll that reported chat or friend activity; startChatRotate
     * compares its age with diffTime to pick fast or slow polling.
     */
    private long lastTime;
    /**
     * Static, so every instance shares it and setChatTargetNick can set it without a service
     * reference; addNotification never notifies for messages from this nick.
     */
    private static String chatTargetNick; //当前聊天对象

    private boolean doNewMsg = false;
    private boolean doNewFriend = false;
    private boolean doAgreeFriend = false;
    private boolean doDelFriend = false;
    /**
     * Volatile flag, read and written from the polling thread and from RxJava callbacks, so that
     * only one comment-notification request is in flight at a time.
     */
    private volatile boolean doCommentNotify = false;

    /**
     * Idle threshold of 120000 ms; a longer gap since lastTime means the alarm belongs in slow
     * mode.
     */
    final private long diffTime = 2 * 60 * 1000; //两分钟
    /**
     * Starts at -1, so the first poll writes and broadcasts the visit count unless the server
     * itself reports -1.
     */
    private int lastBeVisited = -1;
    /**
     * Chat users keyed by nick, reloaded from ChatDb after a friend sync and before message
     * notifications are built.
     */
    private HashMap<String, ChatUser> cuMap;


    /**
     * Broadcast action that carries an int count under EXTRA_CHAT_NOTICE.
     */
    public static final String ACTION_CHAT_NOTICE = "com.melmeria.nmp.chat.session.action.CHAT_NOTICE";
    public static final String EXTRA_CHAT_NOTICE = "com.melmeria.nmp.chat.extra.CHAT_NOTICE";

    /**
     * Broadcast action whose int extra holds one of the NOTIFY_* kinds, such as NOTIFY_BE_VISITED
     * or NOTIFY_NOTICE.
     */
    public static final String ACTION_NOTIFY_NOTICE = "com.melmeria.nmp.chat.session.action.NOTIFY_NOTICE";
    public static final String EXTRA_NOTIFY_NOTICE = "com.melmeria.nmp.chat.extra.NOTIFY_NOTICE";

    public static final String ACTION_CHATROOM_LIVE = "com.melmeria.nmp.chat.session.action.CHATROOM_LIVE";

    /**
     * 轮询推送类型
     **/
    public static final int NEW_FRIEND = 1; //好友申请
    public static final int READ_FRIEND = 2; //好友通过
    public static final int NEW_MSG = 3; //新消息
    public static final int READ_MSG = 4; //消息已读
    public static final int SEND_MSG = 5; //私信已发送
    public static final int CHANGE_FRIEND = 6; //解除

    /**
     * These values are the payloads sent with ACTION_NOTIFY_NOTICE. They share numbers with the
     * rotate push types above, so each set only has meaning alongside its own action.
     */
    public static final int NOTIFY_BE_VISITED = 1; //被访问
    public static final int NOTIFY_NOTICE = 2; //评论通知
    public static final int NOTIFY_CHATROOM = 3; //直播间


    //新好友通知
    private static final int NOTIFY_NEW_FRIEND_ID = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "======CREATE");
        authManager = new AuthPrefs(getApplicationContext());
        // The database and cuMap are only prepared when logged in. If this is skipped,
        // onStartCommand creates chatDb later, but cuMap stays null until a friend sync or
        // addNotification reloads it.
        if (authManager.isLoggedIn()) {
            chatDb = new ChatDb(getApplicationContext());
            lastTime = new Date().getTime();
            if (ChatAlarm.isSlow()) {
                // In slow mode the start time is moved back by 2 × diffTime. For example, now −
                // lastTime = 240000 > 120000, so the first startChatRotate keeps the slow alarm
                // instead of switching to fast at once.
                lastTime -= diffTime * 2;
            }
            cuMap = chatDb.getChatUserBothMap();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "======DESTROY");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Covers a service created while logged out, when onCreate never built the database.
        if (chatDb == null) {
            Log.i(TAG, "====restart");
            chatDb = new ChatDb(getApplicationContext());
        }
        // Each start spawns a new RotateThread, so each alarm tick does at most one poll. When
        // logged out, the alarm is cancelled instead and no request is made.
        if (authManager.isLoggedIn()) {
            RotateThread rotate = new RotateThread();
            rotate.start();
        } else {
            ChatAlarm.stopChatRotate(getApplicationContext());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "======UNBIND");
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only through start commands.
        return null;
    }

    //启动轮询
    class RotateThread extends Thread {
        @Override
        public void run() {
            // The mode check and the request subscription happen on this thread; the request and
            // its callbacks then run on RxJava IO threads.
            startChatRotate();
        }
    }

    /**
     * Tells receivers registered for ACTION_CHAT_NOTICE the count passed in.
     */
    private void sendChatBroadcast(int cnt) {
        Intent intent = new Intent();
        intent.setAction(ACTION_CHAT_NOTICE);
        intent.putExtra(EXTRA_CHAT_NOTICE, cnt);
        sendBroadcast(intent);
    }

    private void sendNotifyBroadcast(int cnt) {
        Intent intent = new Intent();
        intent.setAction(ACTION_NOTIFY_NOTICE);
        intent.putExtra(EXTRA_NOTIFY_NOTICE, cnt);
        sendBroadcast(intent);
    }


    /**
     * Posts one notification per received message. A message is skipped if its sender is the
     * current chat target, is not in cuMap, or has a black value other than "no" or "from". A null
     * black value matches neither string, so that sender is skipped too. One builder is reused, so
     * every field is set again on each pass.
     */
    private void addNotification(List<ChatReceive> crList) {
        NotificationManager mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder mBuilder = new Notification.Builder(
                getApplicationContext());
        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);
        // Reloaded so that senders added since the last friend sync are recognised.
        cuMap = chatDb.getChatUserBothMap();
        for (ChatReceive cr : crList) {
            String from = cr.getSender().getNick();
            if(!from.equals(chatTargetNick) && cuMap.containsKey(from)){
                //排除黑名单
                ChatUser cu = cuMap.get(from);
                if(!"no".equals(cu.getBlack()) && !"from".equals(cu.getBlack())){
                    continue;
                }
                String typeStr = "";
                // Type 1 shows the message text, types 2 and 3 show fixed labels, and any other
                // type leaves the part after the colon empty.
                if (cr.getTypes() == 1) {
                    typeStr = cr.getMsg();
                } else if (cr.getTypes() == 2) {
                    typeStr = "[图片]";
                } else if (cr.getTypes() == 3) {
                    typeStr = "[产品]";
                }
                String content = cu.getValidTargetRemark() + ":" + typeStr;
                mBuilder.setAutoCancel(true);// 设置这个标志当用户单击面板就可以让通知将自动取消
                mBuilder.setContentText(content);
                mBuilder.setContentTitle(getString(R.string.app_name));
                mBuilder.setContentIntent(contentIntent);
                mBuilder.setWhen(cr.getCreateTime().getTime());
                // Ongoing stops the notification from being swiped away, while auto-cancel still
                // removes it when tapped.
                mBuilder.setOngoing(true); //不许滑动删除
                mBuilder.setSmallIcon(R.drawable.pin_7f0801ac);
                Log.e("ChatRotate-378", getNotify(mBuilder) + "");
                mNotificationManager.notify((int) System.currentTimeMillis() / 1000,
                        getNotify(mBuilder));// 通过通知管理器来发起通知。id区分通知
            }
        }
    }

    private void addNotificationCommentNotify() {
        // Reads the items back from the database rather than using the fetched list, so it shows
        // what saveCommentNotifyNew stored. An empty list posts nothing.
        List<NotifyItem> nList = chatDb.getCommentNotifyForNotification();
        if(nList.size() > 0) {
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_ONE_SHOT);
            Notification.Builder mBuilder = new Notification.Builder(getApplicationContext());
            NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE); // 获取通知管理器对象
            for (NotifyItem item : nList) {
                String msg = "";
                // Items that are neither comments nor praises get an empty action text, which
                // leaves just the nick and a trailing space.
                msg = item.isTypesComment() ? "评论了你" : (item.isTypesPraise() ? "赞了你" :  "");
                String content = item.getUser().getNick() + " " + msg;
                mBuilder.setAutoCancel(true);// 设置这个标志当用户单击面板就可以让通知将自动取消
                mBuilder.setContentText(content);
                mBuilder.setContentTitle(getString(R.string.app_name));
                mBuilder.setContentIntent(contentIntent);
                mBuilder.setWhen(item.getCreateTime().getTime());
                mBuilder.setOngoing(true); //不许滑动删除
                mBuilder.setSmallIcon(R.drawable.pin_7f0801ac);
                // Using the item id as the notification id makes a repeated item replace its own
                // earlier notification instead of adding a new one.
                mNotificationManager.notify(item.getId(), getNotify(mBuilder));// 通过通知管理器来发起通知。id区分通知
            }
        }
    }

    /**
     * Posts a friend-request notification for each record in cdList that is flagged "from" and
     * whose target nick does not appear in newCdList; records whose nick is in newCdList are
     * skipped.
     */
    private void addNotifyNewFriend(List<ChatUserRecord> cdList, List<ChatUserRecord> newCdList) {
        NotificationManager mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder mBuilder = new Notification.Builder(
                getApplicationContext());
        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);

        // Nick lookup for newCdList. With duplicate nicks the last record wins, which has no
        // effect because only the key is tested.
        HashMap<String, ChatUserRecord> newCuMap = new HashMap<>();
        for (ChatUserRecord cu : newCdList) {
            newCuMap.put(cu.getTarget().getNick(), cu);
        }

        for (ChatUserRecord cu : cdList) {
            if("from".equals(cu.getFlag()) && !newCuMap.containsKey(cu.getTarget().getNick())) { //排除几种
                String msg = cu.getMsg();
                String content = "你有新的好友申请。";
                // A null or blank message falls back to the generic text; otherwise the untrimmed
                // message is appended.
                if (msg != null && !"".equals(msg.trim())) {
                    content = "新的好友申请：" + msg;
                }
                mBuilder.setAutoCancel(true);// 设置这个标志当用户单击面板就可以让通知将自动取消
                mBuilder.setContentText(content);
                mBuilder.setContentTitle(getString(R.string.app_name));
                mBuilder.setContentIntent(contentIntent);
                mBuilder.setWhen(System.currentTimeMillis());
                mBuilder.setOngoing(true); //不许滑动删除
                mBuilder.setSmallIcon(R.drawable.pin_7f0801ac);
                mNotificationManager.notify((int) System.currentTimeMillis() / 1000,
                        getNotify(mBuilder));// 通过通知管理器来发起通知。id区分通知
            }
        }
    }

    private void startChatRotate() {
        // Switches mode before polling. If more than diffTime has passed while in fast mode, the
        // alarm restarts in slow mode; if activity is recent while in slow mode, it restarts in
        // fast mode. Either way this tick returns without a request, and the restarted alarm does
        // the next poll. Example: lastTime 30 s ago in slow mode gives 30000 ≤ 120000, so the
        // alarm restarts fast.
        if ((new Date().getTime() - lastTime) > diffTime) {
            if (!ChatAlarm.isSlow()) {
                Log.i(TAG, "=====restart==slow=true");
                ChatAlarm.restartChatRotate(getApplicationContext(), true);
                return;
            }
        } else {
            if (ChatAlarm.isSlow()) {
                Log.i(TAG, "=====restart==slow=false");
                ChatAlarm.restartChatRotate(getApplicationContext(), false);
                return;
            }
        }

        RetrofitClient.getInstance().create2(ChatApi.class).chatRotate(authManager.getToken(), authManager.getLoginName()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ErrorHandlingObserver<ChatRotate>() {
            @Override
            public void onSuccess(ChatRotate result) {

                // A successful response shows the token still works, which restores the flag that
                // tryAutoLogin clears on a 403.
                authManager.setLoggedIn(true);

                // Only message or friend activity refreshes lastTime and so keeps fast mode going;
                // visits, comment notices and live changes do not.
                if (result.isNmsg() || result.isNfriend() || result.isAfriend() || result.isDfriend()) {
                    lastTime = (new Date()).getTime();
                    if (result.isNfriend() || result.isAfriend() || result.isDfriend()) { //同步好友
                        startSyncFriend();
                    }
                }

                //被访问
                if(result.getBeVisited() != lastBeVisited) {
                    Log.i(TAG, "=========be visited=" + result.getBeVisited());
                    new NotifyPrefs(getApplicationContext()).setBeVisited(result.getBeVisited());
                    sendNotifyBroadcast(NOTIFY_BE_VISITED);
                    lastBeVisited = result.getBeVisited();
                }

                //评论通知
                if(result.isCnotify()) {
                    Log.i(TAG, "=========notify ");
                    startCommentNotify();
                }

                //直播间
                if(result.getLive() != null) {
                    ChatRoomLive live = result.getLive();
                    NotifyPrefs notifyPrefs = new NotifyPrefs(getApplicationContext());
                    String wasChannel = notifyPrefs.getLiveName();
                    String wasRecord = notifyPrefs.getRecordName();
                    boolean wasLivingStatus = notifyPrefs.isLiveStatus();
                    // Null or empty names become "" before comparison, so a change from null to
                    // empty does not count as a change; the posted event still carries the raw
                    // values from live.
                    String nowChannel = TextUtils.isEmpty(live.getChannelName()) ? "" : live.getChannelName();
                    String nowRecord = TextUtils.isEmpty(live.getRecordName()) ? "" : live.getRecordName();
                    boolean nowLivingStatus = live.isLivingStatus();

                    // Preferences are updated before the event is posted, so subscribers that read
                    // NotifyPrefs see the new state.
                    if (!nowChannel.equals(wasChannel) || !nowRecord.equals(wasRecord) || wasLivingStatus != nowLivingStatus) {
                        notifyPrefs.setLiveName(nowChannel);
                        notifyPrefs.setRecordName(nowRecord);
                        notifyPrefs.setLiveStatus(nowLivingStatus);

                        EventBus.getDefault().post(new LiveChangeEvent(live.getRecordName(), live.getChannelName(), live.isLivingStatus()));
                    }
                }
            }

            @Override
            public void handleError(StatusResult error) {
                // If the auto-login path throws, the polling alarm is stopped.
                try {
                    tryAutoLogin(error);
                } catch (Exception e) {
                    e.printStackTrace();
                    ChatAlarm.stopChatRotate(getApplicationContext());
                }
            }
        });
    }

    /**
     * The synchronized method and the check-and-set flag stop a second caller from starting
     * another request. The flag is cleared only when the response or error arrives.
     */
    private synchronized void startCommentNotify() {
        //评论通知
        if(!doCommentNotify) {
            doCommentNotify = true;
            RetrofitClient.getInstance().create2(CommentApi.class).getNotifies(authManager.getToken(), authManager.getLoginName()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ErrorHandlingObserver<List<NotifyItem>>() {
                @Override
                public void onSuccess(List<NotifyItem> nList) {
                    try {
                        if (nList.size() > 0) {
                            chatDb.saveCommentNotifyNew(nList);
                            sendNotifyBroadcast(NOTIFY_NOTICE);
                            addNotificationCommentNotify();
                        }
                    } finally {
                        doCommentNotify = false;
                    }
                }

                @Override
                public void handleError(StatusResult error) {
                    // Cleared before tryAutoLogin, so an exception thrown there cannot leave
                    // fetching blocked.
                    doCommentNotify = false;
                    try {
                        tryAutoLogin(error);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ChatAlarm.stopChatRotate(getApplicationContext());
                    }
                }
            });
        }
    }

    private void startSyncFriend() {
        // The lock covers only creating and subscribing to the request; onSuccess runs later on an
        // IO thread.
        synchronized(this){
            RetrofitClient.getInstance().create2(ChatApi.class).syncFriends(authManager.getToken(), authManager.getLoginName()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ErrorHandlingObserver<List<ChatUser>>() {
                        @Override
                        public void onSuccess(List<ChatUser> result) {
                            // An empty list leaves the database and cuMap unchanged.
                            if (result.size() > 0) {
                                chatDb.syncChatUser(result);
                                cuMap = chatDb.getChatUserBothMap();
                            }
                        }

                        @Override
                        public void handleError(StatusResult error) {
                            try {
                                tryAutoLogin(error);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ChatAlarm.stopChatRotate(getApplicationContext());
                            }
                        }
                    });
        }
    }

    /**
     * Only a 403 is treated as an expired login: the logged-in flag is cleared and a login with
     * the stored name and password is attempted. Any other error, including a null one, is only
     * logged, and the next tick polls again. A missing or empty name or password stops the alarm.
     */
    private void tryAutoLogin(StatusResult error) {
        if (error != null && error.getStatus() == 403) { //登录状态失效
            authManager.setLoggedIn(false);
            String login = authManager.getLoginName();
            String pwd = authManager.getPassword();
            if (!(login == null || "".equals(login) || pwd == null || "".equals(pwd))) {
                // The login result is observed on the main thread, unlike the poll callbacks.
                LoginHelper.login(getApplicationContext(), login, pwd).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingObserver<UserInfo2>() {
                    @Override
                    public void onSuccess(UserInfo2 ui) {
                        // Status 1 stores the new token and user, sends a chat notice and restarts
                        // the alarm in fast mode. Status 0, any other status, or a login error
                        // stops polling.
                        if (ui.getStatus() == 0) {
                            ChatAlarm.stopChatRotate(getApplicationContext());
                        } else if (ui.getStatus() == 1) {
                            authManager.setToken(ui.getToken());
                            authManager.setAuthUser(ui);
                            authManager.setNiceName(ui.getNick());
                            ChatNoticeSender.sendChatNotice(getApplicationContext());
                            ChatAlarm.restartChatRotate(getApplicationContext(), false);
                        } else {
                            ChatAlarm.stopChatRotate(getApplicationContext());
                        }
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        ChatAlarm.stopChatRotate(getApplicationContext());
                    }
                });
            } else {
                ChatAlarm.stopChatRotate(getApplicationContext());
            }
        } else {
            Log.w(TAG, "rotate request failed, keep polling");
        }
    }


    @SuppressLint("NewApi")
    private Notification getNotify(Notification.Builder mBuilder) {
        // build() exists only from API 16; older devices use the deprecated getNotification.
        if (Build.VERSION.SDK_INT < 16) {
            return mBuilder.getNotification();
        } else {
            return mBuilder.build();
        }
    }


    /**
     * Builds a bare notification with the app icon, auto-cancel and the default sound, without a
     * Builder.
     */
    private Notification getNotifyBase() {
        Notification notification = new Notification();
        notification.icon = R.drawable.pin_7f0801ac;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND;
        return notification;
    }

    /**
     * Null means there is no current target; from.equals(null) is false, so every known sender can
     * then be notified.
     */
    public static void setChatTargetNick(String nick) {
        chatTargetNick = nick;
    }

    /**
     * Sends a msgRcv_android analytics event through MobclickAgent. The ids are joined with a
     * leading comma that is then dropped: ids 5 and 7 give ",5,7", then "5,7". An empty list
     * leaves ids as "" with a count of 0.
     */
    private void statsChatReceive(List<ChatReceive> crList) {
        String idLink = "";
        for (ChatReceive cr : crList) {
            idLink += "," + cr.getId();
        }
        if (!"".equals(idLink)) {
            idLink = idLink.substring(1);
        }
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("ids", idLink);
        eventMap.put("count", String.valueOf(crList.size()));
        eventMap.put("time", AppUtils2.getCurrentIsoTime());
        // Tags the event with the nick of the user stored in AuthPrefs.
        eventMap.put("nick", authManager.getAuthUser().getNick());
        com.umeng.analytics.MobclickAgent.onEvent(getApplicationContext(), "msgRcv_android", eventMap);
    }

    /**
     * Reports, as a msgSave_android event, how many chats the database holds with an id greater
     * than lastId.
     */
    private void statsChatSave(Integer lastId) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("count", chatDb.getChatCountGtId(lastId).toString());
        eventMap.put("time", AppUtils2.getCurrentIsoTime());
        eventMap.put("nick", authManager.getAuthUser().getNick());
        com.umeng.analytics.MobclickAgent.onEvent(getApplicationContext(), "msgSave_android", eventMap);
    }

    /**
     * Joins target nicks the same way statsChatReceive joins ids, and sends them as
     * friendApplyRcv_android.
     */
    private void statsNewFriend(List<ChatUserRecord> crdList) {
        String nickLink = "";
        for (ChatUserRecord crd : crdList) {
            nickLink += "," + crd.getTarget().getNick();
        }
        if (!"".equals(nickLink)) {
            nickLink = nickLink.substring(1);
        }
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("nicks", nickLink);
        eventMap.put("count", String.valueOf(crdList.size()));
        eventMap.put("time", AppUtils2.getCurrentIsoTime());
        eventMap.put("nick", authManager.getAuthUser().getNick());
        com.umeng.analytics.MobclickAgent.onEvent(getApplicationContext(), "friendApplyRcv_android", eventMap);
    }

    /**
     * Both counts are sent as strings; a null Integer becomes "null" because
     * String.valueOf(Object) is the overload chosen.
     */
    private void statsNewFriendSave(Integer crdSize, Integer cuSize) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("count_c", String.valueOf(crdSize));
        eventMap.put("count_u", String.valueOf(cuSize));
        eventMap.put("time", AppUtils2.getCurrentIsoTime());
        eventMap.put("nick", authManager.getAuthUser().getNick());
        com.umeng.analytics.MobclickAgent.onEvent(getApplicationContext(), "friendApplySave_android", eventMap);
    }
}
