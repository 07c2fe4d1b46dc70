/*
 * Shows one activity (event) whose id comes from the launching intent. onCreate binds the views,
 * checks login and requests the detail over Retrofit; the request is tied to the destroy
 * lifecycle. On success the result is stored in activeInfo, which every later step reads.
 * showActiveContent then loads the header image, builds the fragments and tab pager (three tabs
 * when needDetail is set, two otherwise) and sets up the join button from the enroll and time
 * states. The share menu item opens a WeChat share and also sets pendingShare, which the next
 * SessionInfo event consumes to show the in-app share dialog.
 */
package com.melmeria.nmp.active.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.active.adapter.TabPagerAdapter;
import com.melmeria.nmp.active.fragment.ActiveDetailFirstFragment;
import com.melmeria.nmp.active.fragment.ActiveDetailFourthFragment;
import com.melmeria.nmp.active.fragment.ActiveDetailSecondFragment;
import com.melmeria.nmp.active.fragment.ActiveDetailThirdFragment;
import com.melmeria.nmp.active.model.ActiveInfo;
import com.melmeria.nmp.active.model.ActiveRecord;
import com.melmeria.nmp.activity.api.ActivityApi;
import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.dialog.CoustomDialog;
import com.melmeria.nmp.dialog.NmpShareDialog;
import com.melmeria.nmp.event.ActiveLabel;
import com.melmeria.nmp.event.SessionInfo;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.news.model.CustomNewsPager;
import com.melmeria.nmp.share.WXShareDialog;
import com.netease.nim.uikit.R;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.BaseFragment;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.SnackbarUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 显示活动详情的Activity。
 */
public class ActiveDetailActivity extends ToolBarActivity {
    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    @Bind(R.id.tab)
    TabLayout tab;

    @Bind(R.id.imgHeader)
    ImageView imgHeader;// 活动头图

    @Bind(R.id.llJoinActive)
    LinearLayout llJoinActive;

    @Bind(R.id.viewpager)
    CustomNewsPager viewPager;

    @Bind(R.id.btnAdvice)
    TextView btnAdvice;

    @Bind(R.id.btnJoin)
    TextView btnJoin;// 我要报名TextView

    @Bind(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Two-tab set (second, third fragment) used when needDetail is false; filled by initFragments.
     */
    private BaseFragment[] normalFragments;

    /**
     * Three-tab set; it holds the same secondFragment and thirdFragment instances as
     * normalFragments, but only one array is ever handed to an adapter.
     */
    private BaseFragment[] detailFragments;

    /**
     * Read from the intent in loadActive; -1 means the extra was absent, and then no request is
     * sent.
     */
    private int activeId;

    private AuthPrefs userSession;

    private WXShareDialog shareHelper;

    private MenuItem shareMenuItem;

    private ActiveInfo activeInfo;

    private NmpShareDialog shareDialog;

    /**
     * Chooses between the three-tab and two-tab layout; it stays false if reading it from
     * ActiveInfo throws.
     */
    private boolean needDetail = false;

    /**
     * Page on which the join bar is visible and to which bindJoinButton jumps; it is never
     * changed, so it is always the first page.
     */
    private int joinTabIndex = 0;

    /**
     * Values 1 and 2 switch the "not enrolled" button label to join_channel_submit.
     */
    private int activityType = 0;

    /**
     * Set when the share menu item is selected and cleared by the next SessionInfo event once that
     * event has shown the share dialog.
     */
    private boolean pendingShare = false;

    /**
     * Requires activeInfo to be loaded; it is reached only through the share menu item, which
     * becomes visible after showActiveContent.
     */
    private void initWeChatShare() {
        shareHelper = new WXShareDialog(mContext, true);
        String actTitle = activeInfo.getTitle();
        String shareUrl = "https://www.events.example/activity/detail/" + activeInfo.getId();

        // An area named "X" with a limit of 50 gives "X | 人数：50"; a missing or empty area name
        // drops the prefix, and a limit of 0 or less gives "人数：无限制".
        String infoArea = activeInfo.getArea() == null || TextUtils.isEmpty(activeInfo.getArea().getName()) ? "" : activeInfo.getArea().getName() + " | ";
        String infoLimit = activeInfo.getLimitNum() <= 0 ? "人数：无限制" : "人数：" + activeInfo.getLimitNum();
        String infoTime = "";
        // Only the start date is shown when the end is empty or both reformat to the same day;
        // otherwise the text reads start~end.
        if (!TextUtils.isEmpty(activeInfo.getStartTime())) {
            infoTime = AppUtils2.reformatIsoDate("yyyy-MM-dd", activeInfo.getStartTime());
            if (!TextUtils.isEmpty(activeInfo.getEndTime())) {
                String infoEnd = AppUtils2.reformatIsoDate("yyyy-MM-dd", activeInfo.getEndTime());
                if (!infoTime.equals(infoEnd)) {
                    infoTime += "~" + infoEnd;
                }
            }
        }
        String content = infoTime + "\n" + infoArea + infoLimit;
        // Without a cover picture, the share uses the app's nmp mipmap as its image.
        if (activeInfo.getCoverPic() != null) {
            shareHelper.setWebpageData(shareUrl, activeInfo.getCoverPic(), actTitle, content);
        } else {
            shareHelper.setImageData(shareUrl, R.mipmap.nmp, actTitle, content);
        }

        shareHelper.ignoreValue("activity", activeId);
        shareHelper.show();
    }

    /**
     * When requiredLogin fails, this returns before the collapsing title is disabled; onCreate
     * still calls loadActive afterwards.
     */
    private void initWidget() {
        // 如果没有登录就退出
        if (!requiredLogin()) {
            return;
        }

        // 去掉collapse title
        mCollapsingToolbarLayout.setTitleEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first because initWidget uses mCollapsingToolbarLayout.
        ButterKnife.bind(this);
        // Created before loadActive, which needs the auth header and account from it.
        userSession = new AuthPrefs(mContext);
        initWidget();
        loadActive();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_active_detail, menu);
        shareMenuItem = menu.findItem(R.id.action_active_share);
        // The item is hidden until showActiveContent makes it visible, so sharing cannot start
        // before activeInfo exists.
        shareMenuItem.setVisible(false);

        shareMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                initWeChatShare();
                // Returning false lets the selection continue to onOptionsItemSelected, which sets
                // pendingShare; a single tap therefore starts both share paths.
                return false;
            }
        });

        return true;
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are closed before super.onDestroy so neither window outlives the activity.
        if (shareHelper != null && shareHelper.isShowing()) {
            shareHelper.cancel();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Every non-null event rebuilds shareDialog with the session's name and type and the current
     * activeInfo. The dialog is shown only if a share was requested, and clearing the flag stops
     * later events from showing it again.
     */
    public void onEventMainThread(SessionInfo sessionInfo) {
        if (sessionInfo != null) {
            String name = sessionInfo.getName();
            shareDialog = new NmpShareDialog(mContext);
            shareDialog.setShareContent(name, sessionInfo.getSessionType(), "type_active", activeInfo, "");
            if (pendingShare) {
                shareDialog.show();
                pendingShare = false;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_active_share:
                pendingShare = true;
                break;
        }

        // Returns true for every item, including ids not handled above.
        return true;
    }

    /**
     * Reads the id as an int extra; start and startClearTop store it under this same key.
     */
    private void loadActive() {
        activeId = getIntent().getIntExtra("com.melmeria.nmp.active.ACTIVE_ID", -1);
        if (activeId == -1) {
            SnackbarUtils.showSnackbar(toolbar, "获取活动信息失败！", 3);
            return;
        }
        // bindUntilDestroy stops activeCallback from being delivered after the activity is
        // destroyed.
        RetrofitClient.getInstance().create2(ActivityApi.class)
                .getActivityDetail(userSession.getAuthHeader(), activeId, userSession.getAccount())
                .compose(new LifecycleTransformers().<ActiveInfo>bindUntilDestroy(this))
                .subscribe(activeCallback);
    }

    /**
     * Stores the result in activeInfo before anything else, because every later method reads that
     * field.
     */
    private ErrorHandlingObserver<ActiveInfo> activeCallback = new ErrorHandlingObserver<ActiveInfo>() {
        @Override
        public void onSuccess(ActiveInfo active) {
            activeInfo = active;
            tvTitle.setText(activeInfo.getTitle());
            // If either getter throws, needDetail stays false and activityType stays 0, so the
            // two-tab layout and the default join label are used.
            try {
                needDetail = activeInfo.getNeedDetail();
                activityType = activeInfo.getActivityType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A cancelled activity shows the failure message. When either state is null, nothing
            // is shown at all: no tabs, no join bar and no share item.
            if (active == null || active.isCancel()) {
                SnackbarUtils.showSnackbar(toolbar, "获取活动信息失败!", 3);
            } else if (active.getEnrollState() != null && active.getTimeState() != null) {
                // 都取到了活动的状态
                showActiveContent();
            }
        }

        @Override
        public void handleError(StatusResult error) {
            showRestError(error);
        }
    };

    /**
     * Despite its name, timeState holds the enroll state here, while getTimeState is read directly
     * below.
     */
    private void bindJoinButton() {
        String timeState = activeInfo.getEnrollState();
        if (timeState.equals("3") || timeState.equals("4")) {

        }
        // A time state of "3" disables the button and returns early, so the enroll branches and
        // the checks at the end are skipped.
        if (activeInfo.getTimeState().equals("3")) {
            btnJoin.setText(getString(R.string.join_activity_end));
            btnJoin.setClickable(false);
            btnJoin.setBackgroundColor(AppUtils.getColorCompat(this, R.color.bg_deep_gray));
            viewPager.setCurrentItem(joinTabIndex, false);
            return;
        }

        // Reset to the enabled red style first; each branch below may then override it.
        btnJoin.setClickable(true);
        btnJoin.setBackgroundColor(AppUtils.getColorCompat(this, R.color.wrong_red));
        btnJoin.setTextColor(AppUtils.getColorCompat(this, R.color.white));
        // 未报名
        if ("0".equals(timeState)) {
            if (activityType == 1 || activityType == 2) {
                btnJoin.setText(getString(R.string.join_channel_submit));
            } else {
                btnJoin.setText(getString(R.string.join_button));
            }
            viewPager.setCurrentItem(joinTabIndex, false);
            btnJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 进入报名界面
                    ActiveJoinActivity.start(mContext, activeId);
                }
            });
        } else if ("1".equals(timeState) || "2".equals(timeState)) {
            btnJoin.setText(getString(R.string.join_pay_button));
            viewPager.setCurrentItem(joinTabIndex, false);
            btnJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActiveJoinPayActivity.start(mContext, activeId, 2);
                }
            });
            // 查询活动的群组，有群组时可进入群会话
        } else {
            btnJoin.setText(getString(R.string.joined_button));
            // setOnClickListener makes a view clickable again, so any later branch that sets a
            // listener re-enables this button.
            btnJoin.setClickable(false);
            btnJoin.setBackgroundColor(AppUtils.getColorCompat(this, R.color.bg_deep_gray));
            viewPager.setCurrentItem(joinTabIndex, false);

            RetrofitClient.getInstance().create2(ActivityApi.class)
                    .getActivityTeam(userSession.getAuthHeader(), activeInfo.getId(), userSession.getAccount())
                    .compose(new LifecycleTransformers().<ActiveRecord>bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<ActiveRecord>() {
                        @Override
                        public void onSuccess(final ActiveRecord record) {
                            // A blank team id leaves the button in its disabled "joined" state.
                            if (AppUtils2.isBlankString(record.getTid())) {
                                return;
                            }
                            btnJoin.setBackgroundColor(AppUtils.getColorCompat(ActiveDetailActivity.this, R.color.wrong_red));
                            btnJoin.setTextColor(AppUtils.getColorCompat(ActiveDetailActivity.this, R.color.white));
                            btnJoin.setText(getString(R.string.see_group));
                            btnJoin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SessionHelper.startTeamSession(mContext, record.getTid());
                                }
                            });
                        }

                        @Override
                        public void handleError(StatusResult error) {
                            showRestError(error);
                        }
                    });

        }

        // Uses the device's current date in yyyy-MM-dd. A null enroll end time, or a positive
        // result from compareDateStrings, closes enrollment and overrides the label set above.
        String dateString = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        if (activeInfo.getEnrollEndTime() == null || AppUtils2.compareDateStrings(dateString, activeInfo.getEnrollEndTime(), false) > 0) {
            btnJoin.setText("报名已截止");
            btnJoin.setClickable(false);
            btnJoin.setBackgroundColor(AppUtils.getColorCompat(this, R.color.bg_deep_gray));
        }

        // 时间状态判断，无法再报名
        if (activeInfo.getTimeState().equals("4")) {
            btnJoin.setText(getString(R.string.join_end_button));
            btnJoin.setClickable(false);
            btnJoin.setBackgroundColor(AppUtils.getColorCompat(this, R.color.bg_deep_gray));
        }

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_active_detail;
    }

    /**
     * Builds both arrays every time, although initTabs uses only the one that matches needDetail.
     */
    private void initFragments() {
        ActiveDetailFirstFragment.newInstance();
        ActiveDetailSecondFragment secondFragment = ActiveDetailSecondFragment.newInstance();
        ActiveDetailThirdFragment thirdFragment = ActiveDetailThirdFragment.newInstance();
        ActiveDetailFourthFragment fourthFragment = ActiveDetailFourthFragment.newInstance();
        normalFragments = new BaseFragment[]{secondFragment, thirdFragment};

        // 带活动详情页的tab
        detailFragments = new BaseFragment[]{fourthFragment, thirdFragment, secondFragment};
    }

    private void initTabs() {
        TabPagerAdapter tabAdapter;
        List<String> tabPages = new ArrayList<>();
        // Titles are added in the same order as the fragments: detail tabs map to fourth, third,
        // second; normal tabs map to second, third.
        if (needDetail) {
            tabPages.add("活动详情");
            tabPages.add("招商产品");
            tabPages.add("活动介绍");
            tabAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                    detailFragments, tabPages);
        } else {
            tabPages.add("活动介绍");
            tabPages.add("招商产品");
            tabAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                    normalFragments, tabPages);
        }
        viewPager.setAdapter(tabAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        tab.setupWithViewPager(viewPager);
        tab.setTabsFromPagerAdapter(tabAdapter);
        tab.setOnTabSelectedListener(tabSelectedListener);
        // A limit of 3 keeps every page of both layouts alive, so switching tabs does not recreate
        // fragments.
        viewPager.setOffscreenPageLimit(3);
        // Made visible because the pager starts on page 0, which equals joinTabIndex.
        llJoinActive.setVisibility(View.VISIBLE);
    }

    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Jumps straight to the chosen page without the scroll animation.
            viewPager.setCurrentItem(tab.getPosition(), false);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The join bar appears only on page joinTabIndex; for example, page 1 hides it.
            llJoinActive.setVisibility(position == joinTabIndex ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    @OnClick(R.id.btnAdvice)
    public void clickAdvice() {
        CoustomDialog cod = new CoustomDialog(mContext, "activity");
        cod.show();
    }

    /**
     * Order matters: initTabs needs the fragment arrays, and bindJoinButton calls setCurrentItem,
     * which needs the pager adapter set by initTabs.
     */
    private void showActiveContent() {
        //set share button visible.
        if (shareMenuItem != null) shareMenuItem.setVisible(true);

        if (!TextUtils.isEmpty(activeInfo.getCoverPic())) {
            Picasso.with(this).load(activeInfo.getCoverPic()).into(imgHeader);
        } else {
            Picasso.with(this).load(R.drawable.act_default).into(imgHeader);
        }
        initFragments();
        initTabs();
        bindJoinButton();
    }

    public AuthPrefs getUserSession() {
        return userSession;
    }

    /**
     * Null until the detail request succeeds.
     */
    public ActiveInfo getActiveInfo() {
        return activeInfo;
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, an existing instance in the task has the activities above it
     * cleared rather than another copy being stacked.
     */
    public static void startClearTop(Context context, Integer id) {
        Intent intent = new Intent(context, ActiveDetailActivity.class);
        intent.putExtra("com.melmeria.nmp.active.ACTIVE_ID", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void start(Context context, Integer id) {
        Intent intent = new Intent(context, ActiveDetailActivity.class);
        intent.putExtra("com.melmeria.nmp.active.ACTIVE_ID", id);
        context.startActivity(intent);
    }

    public int getActiveId() {
        return activeId;
    }

    /**
     * Switches the join button to the pay action without changing its colours; setting the
     * listener also makes a disabled button clickable again.
     */
    public void onEventMainThread(ActiveLabel.EmptyMarker marker) {
        if (marker != null) {
            btnJoin.setText(getString(R.string.join_pay_button));// 修改"我要报名按钮的显示状态"
            btnJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActiveJoinPayActivity.start(mContext, activeId, 2);
                }
            });
        }
    }

    /**
     * Returns the same field as getActiveInfo.
     */
    public ActiveInfo getActive() {
        return activeInfo;
    }
}
