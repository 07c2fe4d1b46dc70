package com.melmeria.nmp.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.account.LogoutHelper;
import com.melmeria.nmp.appboot.GuideManager;
import com.melmeria.nmp.appboot.GuideView;
import com.melmeria.nmp.auth.activity.AutoLoginActivity;
import com.melmeria.nmp.chat.custom.helper.ChatAlarm;
import com.melmeria.nmp.main.fragment.DiscoveryFragment;
import com.melmeria.nmp.main.fragment.HomeFragment2;
import com.melmeria.nmp.main.fragment.MeFragment;
import com.melmeria.nmp.main.fragment.MeetFragment;
import com.melmeria.nmp.main.fragment.MessageFragment;
import com.melmeria.nmp.news.model.CustomNewsPager;
import com.melmeria.nmp.prefs.AppPrefs;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.readystatesoftware.viewbadger.BadgeView;
import com.dalvolia.core.ToolBarActivity;

import java.util.ArrayList;

/**
 * Main screen with five pager tabs (0 home, 1 meet, 2 discovery, 3 message, 4 me). The page
 * indices used in onClick, openChatTab, onNewIntent and onBackPressed must stay in step with the
 * order in createFragments().
 */
public class MainActivity extends ToolBarActivity implements View.OnClickListener {

    @Bind(R.id.layout_main)
    RelativeLayout layoutMain;
    @Bind(R.id.tab_home)
    LinearLayout tabHome;
    @Bind(R.id.tab_meet)
    LinearLayout tabMeet;
    @Bind(R.id.tab_chat)
    LinearLayout tabMessage;
    @Bind(R.id.tab_moments)
    LinearLayout tabMoments;
    @Bind(R.id.tab_me)
    LinearLayout tabMe;
    @Bind(R.id.iv_home)
    ImageView ivHome;
    @Bind(R.id.iv_meet)
    ImageView ivMeet;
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
    @Bind(R.id.tv_meet)
    TextView tvMeet;
    @Bind(R.id.tv_chat)
    TextView tvChat;
    @Bind(R.id.tv_moments)
    TextView tvMoments;
    @Bind(R.id.tv_me)
    TextView tvMe;

    private AuthPrefs authManager;
    private AppPrefs settings;
    private BadgeView chatBadge;
    private boolean chatReceiverRegistered = false;
    private boolean loginReceiverRegistered = false;
    private boolean notifyReceiverRegistered = false;
    private Integer unreadCount = 0;

    /**
     * Kick-out by the server or by another client ends the session through LogoutHelper, which
     * opens the login screen in its kick-out form.
     */
    private final Observer<StatusCode> onlineStatusObserver = new Observer<StatusCode>() {
        public void onEvent(StatusCode status) {
            Log.i("MainNim", "User status changed to: " + status);
            if (status == StatusCode.KICKOUT || status == StatusCode.KICK_BY_OTHER_CLIENT) {
                LogoutHelper.logoutAfterKickout();
            }
        }
    };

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
    public static void activityStart(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main;
    }

    /**
     * Order matters. Views must be bound before setupViews touches them. initIm always assigns
     * authManager, which onResume relies on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        settings = new AppPrefs(mContext);

        setupViews();
        initIm();
        initAfterCreate();
    }

    /**
     * The array order is the page order. Index 0 is also the page that onBackPressed treats as
     * home.
     */
    private Fragment[] createFragments() {
        return new Fragment[] {
                new HomeFragment2(),
                new MeetFragment(),
                new DiscoveryFragment(),
                new MessageFragment(),
                new MeFragment()
        };
    }

    private void setupViews() {
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), createFragments());
        mViewPager.setAdapter(mainPagerAdapter);

        //set the number of pages that should be retained to either side of the current page
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

        tabHome.setOnClickListener(this);
        tabMeet.setOnClickListener(this);
        tabMessage.setOnClickListener(this);
        tabMoments.setOnClickListener(this);
        tabMe.setOnClickListener(this);

        chatBadge = new BadgeView(mContext, ivChat);
        chatBadge.setTextSize(10);
        chatBadge.setBadgeMargin(0, 3);
        chatBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);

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
            case R.id.tab_meet:
                mViewPager.setCurrentItem(1, false);
                selectTab(tvMeet, ivMeet);
                break;
            case R.id.tab_moments:
                mViewPager.setCurrentItem(2, false);
                selectTab(tvMoments, ivMoments);
                break;
            case R.id.tab_chat:
                openChatTab();
                break;
            case R.id.tab_me:
                mViewPager.setCurrentItem(4, false);
                selectTab(tvMe, ivMe);
                break;
        }
    }

    /**
     * Switches to the message tab (index 3), e.g. from Home's chat recommendation.
     */
    public void openChatTab() {
        mViewPager.setCurrentItem(3, false);
        selectTab(tvChat, ivChat);
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    /**
     * Uses the NIM SDK's total across all sessions.
     */
    private void refreshUnreadCount() {
        final int total = NIMClient.getService(MsgService.class).getTotalUnreadCount();

        updateUnreadBadge(total);
    }

    /**
     * A count of 0 hides the badge. Otherwise padding widens with the digit count: 1–9, 10–98,
     * and 99 or more.
     */
    public void updateUnreadBadge(int count) {
        unreadCount = count;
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
        authManager = new AuthPrefs(mContext);

        if (authManager.isLoggedIn()) {
            registerChatReceivers();
            syncUserData();
        }
        // Passing true registers the observer; onDestroy passes false.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, true);
    }

    /**
     * The flags record each registration so onDestroy only unregisters what was registered.
     * Unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private void registerChatReceivers() {
        if (chatReceiverRegistered) {
            return;
        }
        registerReceiver(chatReceiver, new IntentFilter("com.melmeria.nmp.chat.session.action.CHAT_NOTICE"));
        chatReceiverRegistered = true;
        registerReceiver(notifyReceiver, new IntentFilter("com.melmeria.nmp.chat.session.action.NOTIFY_NOTICE"));
        notifyReceiverRegistered = true;

        refreshUnreadCount();
    }

    /**
     * Called at start for a logged-in user and again on each login broadcast: push is resumed and
     * the unread total refreshed.
     */
    private void syncUserData() {
        if (JPushInterface.isPushStopped(mContext)) {
            JPushInterface.resumePush(mContext);
        }

        refreshUnreadCount();
    }

    /**
     * loginReceiver is registered for every user, logged in or not, so a later login registers
     * the chat receivers and triggers syncUserData.
     */
    private void initAfterCreate() {
        registerReceiver(loginReceiver, new IntentFilter("com.melmeria.nmp.broadcast.action.CHAT_NOTICE"));
        loginReceiverRegistered = true;
    }

    /**
     * super is not called, so no fragment or view state is written. After recreation, onCreate
     * builds fresh fragments.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Skips saving the instance state
    }

    /**
     * A logged-out user with a stored, non-empty account and password is handed to
     * AutoLoginActivity along with the current intent, and this activity finishes. A logged-out
     * user without stored credentials stays here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Log.i(tag, "=====chat alarm resume=" + ChatAlarm.isStart() + "====slow==" + ChatAlarm.isSlow());
        if (!authManager.isLoggedIn()) {
            String account = authManager.getAccount();
            String pwd = authManager.getPassword();
            if (account != null && !"".equals(account) && pwd != null && !"".equals(pwd)) {
                AutoLoginActivity.start(mContext, getIntent());
                finish();
            }
        } else {
            // Makes sure the chat alarm runs and that slow mode is off while the main screen is
            // visible.
            if (!ChatAlarm.isStart()) {
                ChatAlarm.startChatRotate(mContext, false);
            } else if (ChatAlarm.isSlow()) {
                ChatAlarm.restartChatRotate(mContext, false);
            }
            refreshUnreadCount();
        }
    }

    /**
     * A NIM notification tap delivers its messages in this extra. Any non-empty list ends on the
     * message tab (index 3).
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ArrayList<IMMessage> list = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");

        if (list != null && !list.isEmpty()) {
            openChatTab();
        }
    }

    private BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every notice value except 5 refreshes the SDK unread total.
            int notice = intent.getIntExtra("com.melmeria.nmp.chat.extra.CHAT_NOTICE", 0);

            if (notice != 5) {
                refreshUnreadCount();
            }
        }
    };

    private BroadcastReceiver notifyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 1 refreshes the SDK total. A missing extra defaults to 0, and it and every other
            // value are ignored.
            int notice = intent.getIntExtra("com.melmeria.nmp.chat.extra.NOTIFY_NOTICE", 0);

            if (notice == 1) {
                refreshUnreadCount();
            }
        }
    };

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(tag, "========user login");
            registerChatReceivers();
            syncUserData();
        }
    };

    /**
     * Home's first-run hint: arrows to the company row (companyTop) and to the second list tab
     * (tabTop, secondTabLeft), in Home's coordinates. Shown once; a tap closes it.
     */
    public void showHomeHint(int companyTop, int tabTop, int secondTabLeft) {
        View hint = inflateHint(R.id.home_stub, "hint_home");
        if (hint != null) {
            hint.findViewById(R.id.iv_hint_company).setTranslationY(companyTop);
            View tabArrow = hint.findViewById(R.id.iv_hint_tab);
            tabArrow.setTranslationX(secondTabLeft);
            tabArrow.setTranslationY(tabTop);
        }
    }

    /**
     * Meet's first-run hint: an arrow at the meet tab through GuideManager. Shown once.
     */
    public void showMeetHint() {
        if (!"".equals(settings.getPref("hint_meet"))) {
            return;
        }
        settings.saveKeyValue("hint_meet", "1");
        GuideManager guide = GuideManager.getInstance();
        guide.setActivity(this);
        guide.setAnchorView(tabMeet);
        guide.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.hint_arrow));
        guide.setPointDirection(GuideView.PointDirection.POINTTOBOTTOM);
        guide.setArrowPosition(GuideView.ArrowPosition.BUGLE_LB);
        guide.show();
    }

    /**
     * Me's first-run hint: arrows to the function list (listTop), the real-name entry (authRight)
     * and the VIP button (vipTop), in Me's coordinates. Shown once; a tap closes it.
     */
    public void showMeHint(int listTop, int authRight, int vipTop) {
        View hint = inflateHint(R.id.me_stub, "hint_me");
        if (hint != null) {
            hint.findViewById(R.id.iv_hint_list).setTranslationY(listTop);
            View authArrow = hint.findViewById(R.id.iv_hint_auth);
            authArrow.setTranslationX(authRight);
            authArrow.setTranslationY(listTop);
            hint.findViewById(R.id.iv_hint_vip).setTranslationY(vipTop);
        }
    }

    /**
     * Inflates the hint stub the first time (the key then stays saved); null when it was shown
     * before. A tap on the hint hides it.
     */
    private View inflateHint(int stubId, String key) {
        if (!"".equals(settings.getPref(key))) {
            return null;
        }
        settings.saveKeyValue(key, "1");
        final View hint = ((ViewStub) findViewById(stubId)).inflate();
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hint.setVisibility(View.GONE);
            }
        });
        return hint;
    }

    /**
     * Each release is guarded by its own flag, because any of these may never have been
     * registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, false);
        if (loginReceiverRegistered)
            unregisterReceiver(loginReceiver);
        if (chatReceiverRegistered)
            unregisterReceiver(chatReceiver);
        if (notifyReceiverRegistered)
            unregisterReceiver(notifyReceiver);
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
     * Resets all five labelled tabs, then highlights only the given pair.
     */
    private void selectTab(TextView textView, ImageView imageView) {
        tvHome.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_normal));
        tvMeet.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_normal));
        tvChat.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_normal));
        tvMoments.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_normal));
        tvMe.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_normal));

        ivHome.setSelected(false);
        ivMeet.setSelected(false);
        ivChat.setSelected(false);
        ivMoments.setSelected(false);
        ivMe.setSelected(false);

        textView.setTextColor(ContextCompat.getColor(mContext, R.color.actionbar_background));
        imageView.setSelected(true);
    }
};
