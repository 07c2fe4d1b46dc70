package com.melmeria.nmp.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.NmpApplication;
import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.auth.AutoLoginActivity;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.auth.AuthUtils;
import com.melmeria.nmp.event.NoticeCountEvent;
import com.melmeria.nmp.event.NetworkEvent;
import com.melmeria.nmp.event.TenderEvents.TenderEvent;
import com.melmeria.nmp.event.UpdateEvents.SliderEvent;
import com.melmeria.nmp.chat.ChatIntentService;
import com.melmeria.nmp.chat.ChatManager;
import com.melmeria.nmp.chat.ChatRecordStore;
import com.melmeria.nmp.chat.session.attachment.NewsAttachment;
import com.melmeria.nmp.company.CompanyInvite;
import com.melmeria.nmp.company.CompanyInviteRecord;
import com.melmeria.nmp.company.CompanyInviteResponse;
import com.melmeria.nmp.preference.AreaGuideState;
import com.melmeria.nmp.dialog.FirstInTenderDialog;
import com.melmeria.nmp.dialog.FreePubDialog;
import com.melmeria.nmp.location.LocationService;
import com.melmeria.nmp.mix.MixIntentService;
import com.melmeria.nmp.mix.DownloadRequest;
import com.melmeria.nmp.news.CustomNewsPager;
import com.melmeria.nmp.news.News;
import com.melmeria.nmp.user.UserIntentService;
import com.netease.nim.uikit.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.readystatesoftware.viewbadger.BadgeView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.util.DialogBuilder;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.MessageHandlers;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen with four pager tabs (0 home, 1 message, 2 tender, 3 me) and a centre button that
 * opens the free-publish dialog. The page indices used in onClick, onNewIntent, the TenderEvent
 * handler and onBackPressed must stay in step with the order in createFragments().
 */
public class MainActivity extends ToolBarActivity implements View.OnClickListener {

    @Bind(R.id.layout_main)
    RelativeLayout layoutMain;
    @Bind(R.id.tab_home)
    LinearLayout tabHome;
    @Bind(R.id.tab_chat)
    LinearLayout tabMessage;
    @Bind(R.id.tab_free)
    ImageView tabFree;
    @Bind(R.id.tab_moments)
    LinearLayout tabMoments;
    @Bind(R.id.tab_me)
    LinearLayout tabMe;
    @Bind(R.id.iv_home)
    ImageView ivHome;
    @Bind(R.id.iv_chat)
    ImageView ivChat;
    @Bind(R.id.iv_moments)
    ImageView ivMoments;
    @Bind(R.id.iv_me)
    ImageView ivMe;
    @Bind(R.id.viewpager)
    CustomNewsPager mViewPager;
    @Bind(R.id.tv_home)
    TextView tvHome;
    @Bind(R.id.tv_chat)
    TextView tvChat;
    @Bind(R.id.tv_moments)
    TextView tvMoments;
    @Bind(R.id.tv_me)
    TextView tvMe;

    private AuthSession authManager;
    private AreaGuideState settings;
    private ChatRecordStore chatManager;
    private BadgeView momentsBadge;
    private BadgeView chatBadge;
    private boolean chatReceiverRegistered = false;
    private boolean loginReceiverRegistered = false;
    private boolean notifyReceiverRegistered = false;
    private Dialog updateDialog;
    private boolean updateAvailable = false;
    private Integer unreadCount = 0;
    /**
     * Static so that only one user-list request is in flight, even when a second MainActivity
     * instance is created. It is cleared on both success and failure, so a failed request can be
     * retried later.
     */
    private static boolean syncingChatUsers = false;
    private AlertDialog alertDialog;
    private Handler syncDelayHandler;
    private Handler mixDelayHandler;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above an existing MainActivity in the
     * task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * NEW_TASK together with CLEAR_TASK empties the task, so MainActivity becomes its only
     * activity. Because NEW_TASK is set, this can also be called from a non-activity context.
     */
    public static void startClearTop(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Order matters. Views must be bound before setupViews touches them, and settings must exist
     * before initIm and initAfterCreate read it. initIm always assigns authManager, which onResume
     * and the delayed config check rely on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        settings = new AreaGuideState(context);

        setupViews();
        initIm();
        initAfterCreate();
    }

    /**
     * The array order is the page order. Index 0 is also the page that onBackPressed treats as
     * home.
     */
    private Fragment[] createFragments() {
        Fragment[] fs = {
                new HomeFragment(),
                new MessageFragment(),
                new TenderFragment(),
                new MeFragment()
        };
        return fs;
    }

    private void setupViews() {
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), createFragments());
        mViewPager.setAdapter(mainPagerAdapter);

        //set the number of pages that should be retained to either side of the current page
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.a(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mViewPager.setCurrentItem(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // tabFree does not switch pages. It only opens a dialog, as handled in onClick.
        tabHome.setOnClickListener(this);
        tabMessage.setOnClickListener(this);
        tabFree.setOnClickListener(this);
        tabMoments.setOnClickListener(this);
        tabMe.setOnClickListener(this);

        chatBadge = new BadgeView(context, ivChat);
        chatBadge.setTextSize(10);
        chatBadge.setBadgeMargin(0, 3);
        chatBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);

        momentsBadge = new BadgeView(context, ivMoments);
        momentsBadge.setTextSize(10);
        momentsBadge.setBadgeMargin(0, 3);
        momentsBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);

        selectTab(tvHome, ivHome);
    }

    /**
     * Holds one fixed fragment instance per page. FragmentPagerAdapter calls getItem only when the
     * manager has no fragment yet for that position.
     */
    class MainPagerAdapter extends FragmentPagerAdapter {
        private Fragment[] fragments;

        public MainPagerAdapter(FragmentManager fm, Fragment[] fs) {
            super(fm);
            this.fragments = fs;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return this.fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are unused because the tabs are custom views below the pager.
            return "";
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_home:
                mViewPager.setCurrentItem(0, false);
                selectTab(tvHome, ivHome);
                break;
            case R.id.tab_chat:
                mViewPager.setCurrentItem(1, false);
                selectTab(tvChat, ivChat);
                break;
            case R.id.tab_moments:
                // The tender tab switches only when checkLogin() returns true. Otherwise the
                // current tab stays selected.
                if (checkLogin()) {
                    showFirstTenderDialog();
                    mViewPager.setCurrentItem(2, false);
                    selectTab(tvMoments, ivMoments);
                }
                break;
            case R.id.tab_me:
                mViewPager.setCurrentItem(3, false);
                selectTab(tvMe, ivMe);
                break;
            case R.id.tab_free:
                freePubDialog = new FreePubDialog(context);
                freePubDialog.show();
                MobclickAgent.onEvent(context, "home_free_pub");
                break;
        }
    }

    /**
     * Shown at most once. The status is marked right after the first showing, so later entries
     * skip it.
     */
    private void showFirstTenderDialog() {
        if (settings.getFirstTenderStatus() == 0) {
            FirstInTenderDialog firstInTenderDialog = new FirstInTenderDialog(context);
            firstInTenderDialog.show();
            settings.markFirstTenderShown();
        }
    }

    /**
     * Recounts unread records from the local store, which is created lazily here because
     * registerChatReceivers may not have run. Padding widens with the digit count: 7 gives 14, 42
     * gives 22, and 99 or more gives 30.
     */
    private void updateChatBadge() {
        if (chatManager == null) {
            chatManager = new ChatRecordStore(context);
        }

        unreadCount = chatManager.getUnreadTotal();

        if (momentsBadge != null) {
            if (unreadCount == 0) {
                momentsBadge.hide();
            } else if (unreadCount < 10) {
                momentsBadge.getTarget().setPadding(14, 0, 14, 0);
            } else if (unreadCount < 99) {
                momentsBadge.getTarget().setPadding(22, 0, 22, 0);
            } else {
                momentsBadge.getTarget().setPadding(30, 0, 30, 0);
            }

            if (unreadCount != 0) {
                momentsBadge.setText(String.valueOf(unreadCount));
                momentsBadge.show();
            }

            // Other screens receive the count through NoticeCountEvent. Negative totals are not
            // posted.
            if (unreadCount >= 0)
                EventBus.getDefault().post(new NoticeCountEvent(unreadCount));
        }
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    /**
     * Uses the NIM SDK's total across all sessions, not the local record store.
     */
    private void refreshUnreadCount() {
        final int total = NIMClient.getService(MsgService.class).getTotalUnreadCount();

        setChatBadgeCount(total);
    }

    /**
     * A count of 0 hides the badge. Otherwise padding follows the same bands as updateChatBadge:
     * 1–9, 10–98, and 99 or more.
     */
    public void setChatBadgeCount(int count) {
        if (chatBadge != null) {
            if (count == 0)
                chatBadge.hide();
            else {
                if (count < 10) {
                    chatBadge.getTarget().setPadding(14, 0, 14, 0);
                } else if (count < 99) {
                    chatBadge.getTarget().setPadding(22, 0, 22, 0);
                } else {
                    chatBadge.getTarget().setPadding(30, 0, 30, 0);
                }

                chatBadge.setText(String.valueOf(count));
                chatBadge.show();
            }
        }
    }

    /**
     * IM setup only runs for a logged-in user. loginReceiver later calls syncUserData for users
     * who log in afterwards.
     */
    private void initIm() {
        authManager = new AuthSession(context);

        if (authManager.isLogin()) {
            registerChatReceivers();
            syncUserData();

            // The call returns whether syncing has already finished. If it has not, a progress
            // dialog is shown, and the observer dismisses it when the sync-completed event
            // arrives.
            boolean syncCompleted = LoginSyncDataStatusObserver.getInstance().observeSyncDataCompletedEvent(
                    new Observer<Void>() {
                        @Override
                        public void onEvent(Void v) {
                            DialogMaker.dismissProgressDialog();
                        }
                    });

            Log.i(TAG, "sync completed = " + syncCompleted);
            if (!syncCompleted) {
                DialogMaker.showProgressDialog(this, "数据准备中...").setCanceledOnTouchOutside(false);
            }

            // Passing true registers the observer. Being kicked out, by the server or by another
            // client, is routed to AuthUtils.handleKickout.
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(
                    new Observer<StatusCode>() {
                        public void onEvent(StatusCode status) {
                            Log.i("MainNim", "User status changed to: " + status);
                            if (status == StatusCode.KICKOUT || status == StatusCode.KICK_BY_OTHER_CLIENT) {
                                AuthUtils.handleKickout();
                            }
                        }
                    }, true);
        }
    }

    private void showToast(String msg) {
        Snackbar snackbar = Snackbar.make(layoutMain, msg, Snackbar.LENGTH_SHORT);
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
        snackBarView.setBackgroundColor(DialogBuilder.getColor(context, R.color.actionbar_background));
        TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(DialogBuilder.getColor(context, R.color.white));
        snackbar.show();
    }

    /**
     * Requests the mix status when no mix version is stored or it differs from the running app
     * version (stored "2.1" with app "2.2" triggers a request). When the versions match, it asks
     * again only if the mix is not yet marked checked and the user is logged in.
     */
    private void checkConfigUpdate() {
        String mixId = settings.getMixId();
        String mixVer = settings.getMixVersion();
        String appVer = CommonUtils.getVersion(context);

        if ("".equals(mixVer) || !mixVer.equals(appVer)) {
            MixIntentService.startStatus(context, mixId, appVer, new Messenger(loginStateHandler));
        } else if (!settings.isMixChecked() && authManager.isLogin()) {
            MixIntentService.startStatus(context, mixId, appVer, new Messenger(loginStateHandler));
        }
    }

    /**
     * The id is saved only when it is non-null and non-blank, so hasPushToken stays false and the
     * check repeats on the next start.
     */
    private void registerPush() {
        if (!settings.hasPushToken()) {
            String registrationId = JPushInterface.getRegistrationID(context);

            if (registrationId != null && !"".equals(registrationId.trim())) {
                settings.saveRegistrationId();
            }
        }
    }

    private Handler resultHandler = MessageHandlers.createHandler(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            showToast("操作成功！");
        }

        @Override
        public void onFailure(Message msg) {
            showToast("操作失败，请重试！");
        }
    });

    private Handler loginStateHandler = MessageHandlers.createHandler(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            Log.i(TAG, "login state = " + authManager.isLogin());
            settings.updateLoginState(CommonUtils.getVersion(context), authManager.isLogin());
        }

        @Override
        public void onFailure(Message msg) {
        }
    });

    /**
     * Marks the chat users as synced for the current account id, so needSyncChatUsers returns
     * false for that account until it changes.
     */
    private Handler chatSyncHandler = MessageHandlers.createHandler(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            List list = (List) msg.obj;
            chatManager.saveUsers(list);
            settings.setChatUsersSynced(CommonUtils.getAccountId(context));
            syncingChatUsers = false;
        }

        @Override
        public void onFailure(Message msg) {
            syncingChatUsers = false;
        }
    });

    /**
     * Only success sets the uploaded flag. After a failure, the next syncUserData call uploads
     * again.
     */
    private Handler deviceUploadHandler = MessageHandlers.createHandler(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            settings.setDeviceUploaded(true);
        }

        @Override
        public void onFailure(Message msg) {
        }
    });

    /**
     * Each invite is stored only if an equal record is not already present, so repeated responses
     * do not duplicate entries. chatManager is set beforehand by registerChatReceivers or
     * syncUserData.
     */
    private Handler companyInviteHandler = MessageHandlers.createHandler(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            CompanyInviteResponse response = (CompanyInviteResponse) msg.obj;
            if (response.getCount() > 0) {
                CompanyInviteRecord record;
                for (CompanyInvite invite : response.getCompanyInvites()) {
                    record = new CompanyInviteRecord();
                    record.setArea(invite.getArea());
                    record.setSku(invite.getSku().getId());
                    record.setSkuName(invite.getSku().getName());
                    record.setEnterprise(invite.getEnterprise());
                    if (!chatManager.hasCompanyInvite(record)) {
                        chatManager.saveCompanyInvite(record);
                    }
                }
            }
        }

        @Override
        public void onFailure(Message msg) {
        }
    });

    /**
     * The flags record each registration so onDestroy only unregisters what was registered.
     * Unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private void registerChatReceivers() {
        chatManager = new ChatRecordStore(context);
        ChatManager.setAlarm(context, false);
        registerReceiver(chatReceiver, new IntentFilter("com.melmeria.nmp.chat.session.action.CHAT_NOTICE"));
        chatReceiverRegistered = true;
        registerReceiver(notifyReceiver, new IntentFilter("com.melmeria.nmp.chat.session.action.NOTIFY_NOTICE"));
        notifyReceiverRegistered = true;

        refreshUnreadCount();
        updateChatBadge();
    }

    /**
     * Called at start for a logged-in user and again on each login broadcast. It refreshes the
     * store, then pulls chat users once per account and uploads the push token once.
     */
    private void syncUserData() {
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }

        chatManager = new ChatRecordStore(context);
        refreshUnreadCount();

        if (settings.needSyncChatUsers(CommonUtils.getAccountId(context))) {
            Log.i(TAG, "========SYNC CHAT USER");
            if (!syncingChatUsers) {
                syncingChatUsers = true;
                ChatIntentService.requestUserList(context, new Messenger(chatSyncHandler));
            }
        }

        Log.i(TAG, "=====device=" + settings.hasPushToken() + "===is upload==" + settings.isTokenUploaded());
        if (settings.hasPushToken() && !settings.isTokenUploaded()) {
            String token = JPushInterface.getRegistrationID(context);
            Log.i(TAG, "deviceToken = " + token);
            UserIntentService.startDeviceToken(context, token, new Messenger(deviceUploadHandler));
        }
    }

    /**
     * loginReceiver is registered for every user, logged in or not, so a later login triggers
     * syncUserData. The update check (200 ms) and config check (500 ms) are delayed past creation,
     * and onDestroy clears both handlers so neither runs after destroy.
     */
    private void initAfterCreate() {
        registerReceiver(loginReceiver, new IntentFilter("com.melmeria.nmp.broadcast.action.CHAT_NOTICE"));
        loginReceiverRegistered = true;

        registerPush();
        checkNetworkOk();

        mixDelayHandler = new Handler();
        mixDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkAppUpdate();
            }
        }, 200);

        syncDelayHandler = new Handler();
        syncDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkConfigUpdate();
            }
        }, 500);

        initLocation();
    }

    /**
     * super is not called, so no fragment or view state is written. After recreation, onCreate
     * builds fresh fragments.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Skips saving the instance state
    }

    private boolean checkNetworkOk() {
        return DialogBuilder.getNetworkType(context) == 0;
    }

    private LocationService locationService;

    /**
     * The LocationService lives on NmpApplication and is reused by later MainActivity instances.
     * The listener stops it after the first result, so each start yields a single fix.
     */
    private void initLocation() {
        locationService = NmpApplication.locationService;
        if (locationService == null) {
            locationService = new LocationService(this);
            NmpApplication.locationService = locationService;
        }
        locationService.setOption(locationService.createOption());
        //register the listener
        locationService.registerListener(locationListener);
        locationService.start(); //start the location service
    }

    /**
     * A logged-out user with a stored, non-empty account and password is handed to
     * AutoLoginActivity along with the current intent, and this activity finishes. A logged-out
     * user without stored credentials stays here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Log.e("Main", "==================onResume");
        Log.i(TAG, "=====chat alarm resume="+ChatManager.isAlarmSet()+"====slow=="+ChatManager.isSlowMode());
        if (!authManager.isLogin()) {
            String account = authManager.getAccount();
            String pwd = authManager.getPassword();
            if (account != null && !"".equals(account) && pwd != null && !"".equals(pwd)) {
                AutoLoginActivity.start(context, getIntent());
                finish();
            }
        } else {
            // Makes sure the chat alarm exists and that slow mode is off while the main screen is
            // visible.
            if (!ChatManager.isAlarmSet()) {
                ChatManager.setAlarm(context, false);
            } else if (ChatManager.isSlowMode()) {
                ChatManager.setSlowMode(context, false);
            }
            refreshUnreadCount();
            updateChatBadge();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * A NIM notification tap delivers its messages in this extra. Only the first message's
     * attachment is checked for news. Any non-empty list ends on the chat tab (index 1).
     */
    @Override
    protected void onNewIntent(Intent intent) {
        ArrayList<IMMessage> list = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");

        if (!CommonUtils.isEmptyList(list)) {
            if (list.get(0).getAttachment() instanceof NewsAttachment)
                openNewsFromMessage((NewsAttachment) list.get(0).getAttachment());

            mViewPager.setCurrentItem(1, false);
            selectTab(tvChat, ivChat);
        }
    }

    /**
     * Any non-null TenderEvent switches to the tender page (index 2) without the login check that
     * the tab click applies.
     */
    public void onEventMainThread(TenderEvent event) {
        if (event != null) {
            mViewPager.setCurrentItem(2, false);
            selectTab(tvMoments, ivMoments);
        }
    }

    private void openNewsFromMessage(NewsAttachment attachment) {
        News news = new News();
        news.setTitle(attachment.getTitle());
        news.setId(attachment.getId());
        news.setPic(attachment.getPic());
        news.setDescription(attachment.getContent());
        news.setUrl(attachment.getUrl());

        WebActivity.setNews(news);
        WebActivity.setTitleVisible(true);
        WebActivity.start(context, "from_news", news.getUrl(), news.getTitle(), news.getUrl(), news.getPic(), news.getTitle(), news.getDescription());
    }

    private BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every notice value except 5 refreshes the SDK unread total.
            int notice = intent.getExtras().getInt("com.melmeria.nmp.chat.extra.CHAT_NOTICE");

            if (notice != 5) {
                refreshUnreadCount();
            }
        }
    };

    private BroadcastReceiver notifyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 1 refreshes the SDK total and 2 recounts the local store. A missing extra defaults
            // to 0, and it and every other value are ignored.
            int notice = intent.getIntExtra("com.melmeria.nmp.chat.extra.NOTIFY_NOTICE", 0);

            switch (notice) {
                case 1:
                    refreshUnreadCount();
                    break;
                case 2:
                    updateChatBadge();
                    break;
            }
        }
    };

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "========user login");
            syncUserData();
        }
    };

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Server errors and null results are not stored. The service is stopped in every case.
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                settings.setProvince(new Area(location.getProvince()));
                settings.setCity(new Area(location.getCity()));
                settings.setDistrict(new Area(location.getProvince()));
            }

            locationService.stop();
        }
    };

    private FreePubDialog freePubDialog;

    /**
     * A download starts only when the response status is 200 and the server version string
     * compares greater than the current one. updateAvailable lets a later Wi-Fi event start the
     * download again.
     */
    private void checkAppUpdate() {
        MixIntentService.startVersion(context, new Messenger(MessageHandlers.createHandler(this, new MessageHandlers.MessageCallback() {
            @Override
            public void onSuccess(Message msg) {
                DownloadRequest update = (DownloadRequest) msg.obj;

                if (update.getStatus() == 200 && update.getVer().compareTo(CommonUtils.getVersion(context)) > 0) {
                    MixIntentService.startDownload(context, update);
                    updateAvailable = true;
                }
            }

            @Override
            public void onFailure(Message msg) {

            }
        })));
    }

    /**
     * Full-screen and non-cancelable, so it closes only through the install or close buttons.
     */
    private void showUpdateDialog(final Uri apkUri, final DownloadRequest versionInfo, final boolean forced) {
        updateDialog = new Dialog(context, R.style.bg_dialog);
        updateDialog.setContentView(R.layout.dialog_update_version);
        Window window = updateDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        window.setAttributes(lp);
        updateDialog.setCancelable(false);
        updateDialog.show();

        TextView tv_tips = (TextView) updateDialog.findViewById(R.id.tv_tips);
        ImageView iv_ver_top = (ImageView) updateDialog.findViewById(R.id.iv_ver_top);
        TextView tv_info = (TextView) updateDialog.findViewById(R.id.info);
        ImageView ver_close = (ImageView) updateDialog.findViewById(R.id.ver_close);
        BootstrapButton linkMarket = (BootstrapButton) updateDialog.findViewById(R.id.link_yyb);
        BootstrapButton linkInstall = (BootstrapButton) updateDialog.findViewById(R.id.link_nmp);

        // The banner is the display width minus 70 dp, at a 5:2 ratio. The division happens before
        // the multiplication, so 873 px gives 873 / 5 = 174, times 2 = 348 px.
        int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
        int imageWidth = CommonUtils.dpToPx(context, (float) (CommonUtils.pxToDp(context, displayWidth) - 70));
        int imageHeight = imageWidth / 5 * 2;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_ver_top.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        iv_ver_top.setLayoutParams(params);

        if (versionInfo.getPic() != null && !versionInfo.getPic().equals("")) {
            Picasso.with(context)
                    .load(versionInfo.getPic())
                    .placeholder(R.drawable.logo)
                    .into(iv_ver_top);
        }

        tv_info.setText(versionInfo.getVer() + "版本特性");
        linkInstall.setVisibility(View.VISIBLE);
        linkInstall.setBootstrapBrand(new com.beardedhen.androidbootstrap.b_2(this));
        tv_tips.setText(versionInfo.getBrief());
        linkInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDialog.dismiss();
                installApk(apkUri);
            }
        });

        ver_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDialog.dismiss();
            }
        });
    }

    public void onEventMainThread(NetworkEvent.State event) {
        if (event != null && updateAvailable) {
            if (event.getStatus() == ConnectivityManager.TYPE_WIFI)
                MixIntentService.startDownload(context, (DownloadRequest) null);
        } else {
            Log.i(TAG, "网络断开。。");
        }
    }

    /**
     * updateDialog is never reset to null, so the update dialog is shown at most once per activity
     * instance.
     */
    public void onEventMainThread(SliderEvent event) {
        if (event != null && updateDialog == null) {
            showUpdateDialog(event.getUri(), event.getUpdateInfo(), event.isForced());
            updateAvailable = false;
        }
    }

    /**
     * NEW_TASK starts the package installer in its own task.
     */
    private void installApk(Uri pathUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(pathUri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Each release is guarded by its own flag or null check, because any of these may never have
     * been created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginReceiverRegistered)
            unregisterReceiver(loginReceiver);
        if (chatReceiverRegistered)
            unregisterReceiver(chatReceiver);
        if (notifyReceiverRegistered)
            unregisterReceiver(notifyReceiver);
        if (syncDelayHandler != null)
            syncDelayHandler.removeCallbacksAndMessages(null);
        if (mixDelayHandler != null)
            mixDelayHandler.removeCallbacksAndMessages(null);
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.cancel();
        if (updateDialog != null && updateDialog.isShowing())
            updateDialog.cancel();
        if (locationService != null) {
            locationService.stop();
            locationService.unregisterListener(locationListener);
        }
        if (freePubDialog != null && freePubDialog.isShowing()) {
            freePubDialog.cancel();
        }
    }

    /**
     * Back from any non-home tab returns to tab 0. On the home tab it opens the launcher instead
     * of finishing, so this activity stays alive.
     */
    @Override
    public void onBackPressed() {
        if (mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(0, false);
            selectTab(tvHome, ivHome);
        } else {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
        }
    }

    /**
     * Resets all four labelled tabs, then highlights only the given pair. The free button has no
     * label and is not included.
     */
    private void selectTab(TextView textView, ImageView imageView) {
        tvHome.setTextColor(DialogBuilder.getColor(context, R.color.text_color_normal));
        tvChat.setTextColor(DialogBuilder.getColor(context, R.color.text_color_normal));
        tvMoments.setTextColor(DialogBuilder.getColor(context, R.color.text_color_normal));
        tvMe.setTextColor(DialogBuilder.getColor(context, R.color.text_color_normal));

        ivHome.setSelected(false);
        ivChat.setSelected(false);
        ivMoments.setSelected(false);
        ivMe.setSelected(false);

        textView.setTextColor(DialogBuilder.getColor(context, R.color.actionbar_background));
        imageView.setSelected(true);
    }
};
