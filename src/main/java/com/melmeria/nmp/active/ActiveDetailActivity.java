/*
 * Shows one ActiveItem's details. It reads the item id from the launching intent and asks
 * ActiveService for the record. Once a usable record arrives, it fills the header image, four
 * tabbed fragments, the message box and the join button. The join button's text, color and click
 * target follow the record's enroll state and time state, and participants trigger a further
 * team-info request. Typed messages leave through EventBus as SendTextEvent, and the box is
 * cleared on MessageSentEvent. The share menu item opens one dialog and marks a request, so the
 * next SkuEvents.ShareEvent also shows a second dialog.
 */
package com.melmeria.nmp.active;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.event.ActiveActionEvent;
import com.melmeria.nmp.event.MessageSentEvent;
import com.melmeria.nmp.event.SendTextEvent;
import com.melmeria.nmp.event.SkuEvents;
import com.melmeria.nmp.chat.ChatUserInfoActivity;
import com.melmeria.nmp.chat.session.ChatSessionLauncher;
import com.melmeria.nmp.dialog.NmpShareDialog;
import com.melmeria.nmp.news.CustomNewsPager;
import com.melmeria.nmp.user.UserInfo2;
import com.melmeria.nmp.wxapi.ShareDialog;
import com.squareup.picasso.Picasso;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.util.DialogBuilder;
import com.dalvolia.util.MessageUtil;
import com.dalvolia.core.BaseFragment;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 活动详情
 */
public class ActiveDetailActivity extends ToolBarActivity {
    @Bind(R.id.header_img)
    ImageView imgHeader; //活动详情头部图片

    /**
     * Holds the four pages in tab order. They are built only after the detail record arrives.
     */
    private BaseFragment[] fragments;
    private int activeId;
    private ActiveItem activeInfo;
    /**
     * These page indices must match the fragment order in setupFragments and the titles in
     * setupTabs: interaction, introduction, sponsor products, PPT.
     */
    private int interactTabIndex = 0;
    private int introTabIndex = 1;
    private int sponsorTabIndex = 2;
    private int pptTabIndex = 3;
    private ShareDialog wxShareDialog;
    private MenuItem shareMenuItem;
    private  NmpShareDialog shareDialog;
    /**
     * Set when the share item is chosen and consumed by the next SkuEvents.ShareEvent, which shows
     * its dialog only while this is true.
     */
    private boolean shareRequested;

    public static void launch(Context c,Integer activeId){
        Intent intent = new Intent(c,ActiveDetailActivity.class);
        // The extra key must match the one read in loadActiveInfo. A missing id reads back as -1.
        intent.putExtra("com.melmeria.nmp.active.ACTIVE_ID",activeId);
        c.startActivity(intent);
    }

    public static void launchClearTop(Context c,Integer activeId){
        Intent intent = new Intent(c,ActiveDetailActivity.class);
        intent.putExtra("com.melmeria.nmp.active.ACTIVE_ID",activeId);
        // CLEAR_TOP finishes any activities that sit above an existing instance of this screen in
        // the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        c.startActivity(intent);

    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_active_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (hasToolBarTitle()){
            // When hasToolBarTitle is true, the collapsing layout's own title is turned off so
            // only one title is drawn.
            mCollapsingToolbarLayout.setTitleEnabled(false);

        }
        loadActiveInfo();
    }

    private void showActiveInfo() {
        // The share item exists only after onCreateOptionsMenu has run. If the menu is not built
        // yet, nothing is made visible here.
        if (shareMenuItem !=null){
            shareMenuItem.setVisible(true);
        }

        if (!TextUtils.isEmpty(activeInfo.getCoverPic()))
            Picasso.with(this).load(activeInfo.getCoverPic()).into(imgHeader);
        else
            Picasso.with(this).load(R.drawable.banner_default).into(imgHeader);
        // The order matters. setupTabs needs the fragments, and updateJoinButton moves the pager
        // to a tab, which needs the adapter that setupTabs sets.
        setupFragments();
        setupTabs();
        setupMessageInput();
        updateJoinButton();

    }

    private void loadActiveInfo() {
        // -1 marks a missing extra. launch and launchClearTop both store the id under this key.
        activeId = getIntent().getIntExtra("com.melmeria.nmp.active.ACTIVE_ID", -1);
        if (activeId == -1) {
            MessageUtil.show(activity, "获取活动信息失败！", 3);
        } else {
            // The result comes back on infoHandler through the Messenger, and showActiveInfo runs
            // from there.
            ActiveService.startDetail(this, activeId, new Messenger(infoHandler));
        }
    }


    private void updateJoinButton() {
        // enrollState is not null here, because infoHandler calls showActiveInfo only when both
        // states are set.
        final String enrollState = activeInfo.getEnrollState();

        // Enroll states 3 and 4 enable the send button and set sendEnabled. No shown code sets
        // sendEnabled back to false.
        if (enrollState.equals("3")
                ||enrollState.equals("4")){
            sendEnabled = true;
            tvSend.setEnabled(true);
        }else {
            tvSend.setEnabled(false);
        }
        // Time state 3 greys the button, shows the interaction tab and hides the message box,
        // whatever the enroll state.
        if (activeInfo.getTimeState().equals("3")) {
            btnJoin.setText(getString(R.string.str_is_finished));
            btnJoin.setClickable(false);
            btnJoin.setBackgroundColor(DialogBuilder.getColor(this, R.color.bootstrap_gray_disabled));
            viewPager.setCurrentItem(interactTabIndex, false);
            llSend.setVisibility(View.GONE);
        } else {
            btnJoin.setClickable(true);
            btnJoin.setBackgroundColor(DialogBuilder.getColor(this, R.color.actionbar_background));
            btnJoin.setTextColor(DialogBuilder.getColor(this, R.color.white));
            // Enroll state 0 offers joining and opens the introduction tab.
            if ("0".equals(enrollState)) {
                btnJoin.setText(getString(R.string.str_go_join));
                llSend.setVisibility(View.GONE);
                viewPager.setCurrentItem(introTabIndex, false);
                btnJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActiveJoinActivity.start(context, activeId);
                    }
                });
            } else if ("1".equals(enrollState)||"2".equals(enrollState)){
                // Enroll states 1 and 2 lead to the payment screen with mode 2. ActiveCancelEvent
                // uses the same target.
                btnJoin.setText(getString(R.string.str_go_pay));
                viewPager.setCurrentItem(introTabIndex, false);
                llSend.setVisibility(View.GONE);
                btnJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActiveJoinPayActivity.start(context,activeId,2);

                    }
                });
            }else {
                // Any other enroll state, such as 3 or 4, counts as participated. The button is
                // greyed, the interaction tab and message box are shown, and team info is
                // requested.
                btnJoin.setText(getString(R.string.str_is_participated));
                btnJoin.setClickable(false);
                btnJoin.setBackgroundColor(DialogBuilder.getColor(this, R.color.bootstrap_gray_disabled));
                viewPager.setCurrentItem(interactTabIndex, false);
                llSend.setVisibility(View.VISIBLE);
                ActiveService.startTeamInfo(context, activeInfo.getId().intValue(), new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
                    @Override
                    public void onSuccess(Message msg) {
                        final TeamInfo teamInfo = (TeamInfo) msg.obj;
                        // Only a team with a non-empty tid turns the button into a link to the
                        // team chat. Otherwise the greyed participated look stays.
                        if (!CommonUtils.isEmpty(teamInfo.getTid())) {
                                btnJoin.setBackgroundColor(DialogBuilder.getColor(ActiveDetailActivity.this, R.color.actionbar_background));
                                btnJoin.setTextColor(DialogBuilder.getColor(ActiveDetailActivity.this, R.color.white));
                                btnJoin.setText(getString(R.string.go_to_team));
                                btnJoin.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ChatSessionLauncher.startTeamSession(context, teamInfo.getTid());
                                    }
                                });
                            }

                    }

                    @Override
                    public void onError(Message msg) {
                        handleError((ErrorBean) msg.obj);
                    }
                })));
            }
            // Today's date as yyyy-MM-dd is compared with the enrollment end time. This check runs
            // after the branches above, so it can replace their text.
            String currentDay = new SimpleDateFormat("yyyy-MM-dd").format
                    (new Date(System.currentTimeMillis()));
            // A missing end time counts as closed. For example, enroll state 1 first reads as
            // go-to-pay; if compareDate returns a positive value, the button becomes 报名已截止 and is
            // made unclickable.
            if (activeInfo.getEnrollEndTime() == null || CommonUtils.compareDate(
                    currentDay, activeInfo.getEnrollEndTime()) > 0) {
                btnJoin.setText("报名已截止");
                btnJoin.setClickable(false);
                btnJoin.setBackgroundColor(DialogBuilder.getColor(this, R.color.bootstrap_gray_disabled));
            }
            // Time state 4 is checked last, so its cancelled text overrides the deadline text.
            if (activeInfo.getTimeState().equals("4")){
                btnJoin.setText(getString(R.string.str_is_cancel));
                btnJoin.setClickable(false);
                btnJoin.setBackgroundColor(DialogBuilder.getColor(this, R.color.bootstrap_gray_disabled));
            }

        }
    }

    @Bind({R.id.collapsing_toolbar_layout})
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @Bind(R.id.tabs)
    TabLayout tab;

    @Bind(R.id.ll_send)
    LinearLayout llSend;
    @Bind(R.id.tv_send)
    TextView tvSend;
    @Bind(R.id.et_msg)
    EditText etMsg;
    /**
     * Set only by updateJoinButton and read through isSendEnabled.
     */
    private boolean sendEnabled =false;
    private void setupMessageInput() {
        etMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send text takes the accent color while any text is present and turns grey
                // when the box is empty. This changes only the color, not whether tvSend is
                // enabled.
                if (etMsg.length() > 0) {
                    tvSend.setTextColor(context.getResources().getColor(R.color.actionbar_background));
                } else {
                    tvSend.setTextColor(context.getResources().getColor(R.color.grey));
                }
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etMsg.getText().toString().trim().length() > 0) {
                    // Text made only of spaces fails the trimmed length check and is not posted.
                    final String text = etMsg.getText().toString().trim();
                    // The text is posted rather than sent here. The box is cleared only when a
                    // MessageSentEvent comes back.
                    de.greenrobot.event.EventBus.getDefault().post(new SendTextEvent(text));
                }
            }
        });
    }

    /**
     * Neither super nor the bundle is called or written, so no view or fragment state is saved
     * here for re-creation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * EventBus delivers this on the main thread. After a send, it hides the keyboard and empties
     * the input.
     */
    public void onEventMainThread(final MessageSentEvent event){
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etMsg.getWindowToken(), 0);
        etMsg.setText("");
    }
    private ViewPager.e pageChangeListener = new ViewPager.e() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Every page switch hides the keyboard first.
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etMsg.getWindowToken(), 0);

            // The message box shows only on the interaction tab, and only for enroll states other
            // than 0, 1 and 2. For example, tab 0 with enroll state 3 and time state 2 shows it,
            // while tab 1 always hides it.
            if (position == interactTabIndex) {
                if ("0".equals(activeInfo.getEnrollState())){
                    llSend.setVisibility(View.GONE);
                }else if ("1".equals(activeInfo.getEnrollState())
                        ||"2".equals(activeInfo.getEnrollState())){
                    llSend.setVisibility(View.GONE);
                }else {
                    llSend.setVisibility(View.VISIBLE);
                }
            }else {
                llSend.setVisibility(View.GONE);
            }
            // The join bar is visible only on the introduction tab.
            llJoinActive.setVisibility(position == introTabIndex ? View.VISIBLE : View.GONE);
            // This runs last, so a record with time state 3 or enroll state 0 hides the box on
            // every tab.
            if (activeInfo.getTimeState().equals("3")||"0"
                    .equals(activeInfo.getEnrollState())){
                llSend.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Bind(R.id.viewpager)
    CustomNewsPager viewPager;

    public int getActiveId() {
        return activeId;
    }

    /**
     * getActiveInfo and getActiveData return the same field, which stays null until a detail load
     * succeeds.
     */
    public ActiveItem getActiveInfo() {
        return activeInfo;
    }

    private void setupFragments() {
        // The fragment order fixes the tab indices declared above.
        fragments = new BaseFragment[]{ActiveDetailFirstFragment.newInstance(), ActiveDetailSecondFragment.newInstance(),
                ActiveDetailThirdFragment.newInstance(), ActiveDetailFourthFragment.newInstance()};
    }

    private void setupTabs() {
        final List<String> titles = new ArrayList<>();
        titles.add("互动");
        titles.add("活动简介");
        titles.add("招商产品");
        titles.add("PPT");
        // Titles are listed in the same order as the fragments, one per page.
        ActiveTabAdapter tabAdapter = new ActiveTabAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(tabAdapter);
        viewPager.a(pageChangeListener);
        tab.setupWithViewPager(viewPager);
        tab.setTabsFromPagerAdapter(tabAdapter);
        tab.setOnTabSelectedListener(tabSelectedListener);
        // A limit of 3 keeps the current page plus three others, so all four fragments stay
        // created.
        viewPager.setOffscreenPageLimit(3);
    }
    private TabLayout.a_2 tabSelectedListener =
            new TabLayout.a_2(){

                @Override
                public void a(TabLayout.c tab) {
                    viewPager.setCurrentItem(tab.c(), false);
                }

                @Override
                public void b(TabLayout.c tab) {

                }

                @Override
                public void c(TabLayout.c tab) {

                }

            };

    @Bind(R.id.ll_join_active)
    LinearLayout llJoinActive;
    @Bind(R.id.btn_advice)
    TextView btnAdvice;
    @Bind(R.id.btn_join)
    TextView btnJoin;

    @OnClick(R.id.btn_advice)
    public void clickAdvice(){
        // Ignores taps that arrive before the detail record has loaded.
        if (activeInfo == null) {
            return;
        }
        UserInfo2 user = activeInfo.getUser();
        // Opens the chat user info screen for the record's user, passing that user's eid and nick.
        ChatUserInfoActivity.start(this,user.getEid(),user.getNick());
    }

    private boolean loadedOnce = false;
    /**
     * A null or cancelled record shows an error. A record that lacks either state shows nothing,
     * and the screen stays unfilled.
     */
    private Handler infoHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            activeInfo = (ActiveItem) msg.obj;
            if (activeInfo != null && !activeInfo.isCancel()) {
                if (activeInfo.getEnrollState() !=null
                        && activeInfo.getTimeState() !=null)
                    showActiveInfo();
            } else {
                MessageUtil.show(activity, "获取活动信息失败!", 3);
            }
        }

        @Override
        public void onError(Message msg) {
            handleError((ErrorBean) msg.obj);
        }
    });

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_share:
                // This is reached after the share item's own listener returns false, so one tap
                // both opens wxShareDialog and sets shareRequested.
                shareRequested = true;
                break;
        }
        // Returns true for every item, including items not handled above.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        shareMenuItem = menu.findItem(R.id.action_share);
        // Kept hidden until showActiveInfo has a record to share.
        shareMenuItem.setVisible(false);
        shareMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                share();
                // Returning false lets the menu click continue on to onOptionsItemSelected.
                return false;
            }
        });
        return true;
    }
    public boolean isSendEnabled(){
        return sendEnabled;
    }

    public ActiveItem getActiveData(){
        return activeInfo;
    }
    private void share(){
        wxShareDialog = new ShareDialog(context,true);
        final String title = activeInfo.getTitle();
        // The record's id is appended to the link as text.
        String url = "https://www.company.example/activity/detail/"+activeInfo.getId();
        String area = "";
        if (activeInfo.getArea() !=null && !TextUtils.isEmpty(activeInfo.getArea().getName())){
            // A named area becomes a prefix followed by a bar. For example, the name X gives "X |
            // ".
            area = activeInfo.getArea().getName()+ " | ";
        }
        // A limit of 0 or less reads as unlimited, and a limit of 50 reads as 人数：50.
        String limit = activeInfo.getLimitNum()<=0 ? "人数：无限制":"人数："+activeInfo.getLimitNum();
        String time = "";
        // An empty start time leaves time empty even if an end time exists. Start and end on the
        // same day give one date, and different days give start~end.
        if (!TextUtils.isEmpty(activeInfo.getStartTime())){
            time = CommonUtils.formatDate("yyyy-MM-dd", activeInfo.getStartTime());
            if (!TextUtils.isEmpty(activeInfo.getEndTime())){
                String endTime = CommonUtils.formatDate("yyyy-MM-dd", activeInfo.getEndTime());
                if (!time.equals(endTime)) {
                    time = time+"~"+endTime;
                }
            }
        }
        // The content is the time, a newline, then the area prefix and the limit, for example a
        // date, a newline and X | 人数：50.
        String content = time+ "\n"+area+limit;
        // Without a cover picture, the bundled share drawable is passed instead.
        if (activeInfo.getCoverPic() !=null){
            wxShareDialog.setShareContent(url,activeInfo.getCoverPic(),title,content);
        }else {
            wxShareDialog
                    .setShareContent(url,Integer.valueOf(R.drawable.share),title,content);
        }

        // Marks the share as coming from an activity record with this id.
        wxShareDialog.setShareSource("activity",Integer.valueOf(activeId));
        wxShareDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Showing dialogs are closed before the window goes away. Otherwise Android reports a
        // leaked window.
        if (wxShareDialog !=null && wxShareDialog.isShowing()){
            wxShareDialog.cancel();
        }
        if (shareDialog !=null && shareDialog.isShowing()){
            shareDialog.dismiss();
        }
        super.onDestroy();
    }

    public void onEventMainThread(final SkuEvents.ShareEvent event) {
        if (event != null) {
            final String title = event.getTitle();
            // A new dialog is built for each event. It is shown only if the share item was chosen
            // since the last dialog was shown, and then the flag resets.
            shareDialog = new NmpShareDialog(context);
            shareDialog.setShareData(title, event.getContent(),"type_active",activeInfo);
            if (shareRequested) {
                shareDialog.show();
                shareRequested = false;
            }
        }
    }

    public void onEventMainThread(ActiveActionEvent.ActiveCancelEvent event) {
        if (event != null) {
            // A cancel event puts the button back to the go-to-pay text and target. Its clickable
            // flag and color are not set here.
            btnJoin.setText(getString(R.string.str_go_pay));
            btnJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActiveJoinPayActivity.start(context,activeId,2);

                }
            });
        }
    }


}
