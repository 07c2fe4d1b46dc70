package com.melmeria.nmp.main.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.R;
import com.melmeria.nmp.event.FlagHolder;
import com.melmeria.nmp.event.TitleVisibility;
import com.melmeria.nmp.main.activity.MainActivity;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.prefs.NotifyPrefs;
import com.melmeria.nmp.account.AuthPrefs;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.dalvolia.core.BaseFragment;
import com.dalvolia.core.CacheHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {


    private Activity activity;
    private SessionListFragment2 sessionFragment;
    private VisitFragment visitFragment;
    private OfficialTeamFragment officialFragment;
    private int activeColor;
    private int inactiveColor;
    private PopupWindow popup;
    private AppPrefs chatManager;
    private AuthPrefs userInfo;
    private boolean registered = false;
    private List<Fragment> pageFragments;
    private View rootView;
    private LinearLayout tabContainer;
    private ViewPager viewPager;
    private String[] tabTitles = new String[]{"消息", "群聊", "意向客户"};
    private List<View> tabViews = new ArrayList<>();
   private CacheHelper unreadCache;
    private View tabIndicator;
    private ImageView messageDot,visitDot;



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        activeColor = mContext.getResources().getColor(R.color.main_title_bg);
        inactiveColor = mContext.getResources().getColor(R.color.color_gray_666666);
        chatManager = new AppPrefs(mContext);
        userInfo = new AuthPrefs(mContext);
        tabContainer = (LinearLayout) rootView.findViewById(R.id.xTabContainer);
        tabIndicator = rootView.findViewById(2131299517);
        createTabs(rootView);
        initPager(rootView);
        return rootView;
    }

    public void onEventMainThread(FlagHolder holder) {
        if (holder != null && messageDot != null) {
            messageDot.setVisibility(holder.isActive() ? View.VISIBLE : View.GONE);
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        if (registered) {
            getActivity().unregisterReceiver(noticeReceiver);
            NIMClient.getService(MsgService.class).setChattingAccount(
                    MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
            registered = false;
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        if (!registered) {
            getActivity().registerReceiver(noticeReceiver,
                    new IntentFilter("com.melmeria.nmp.chat.session.action.NOTIFY_NOTICE"));
            NIMClient.getService(MsgService.class).setChattingAccount(
                    "all", SessionTypeEnum.None);
            registered = true;
        }

    }

    /**
     * 初始化ViewPager
     */
    private void initPager(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(tabTitles.length);
        pageFragments = new ArrayList<>();
        sessionFragment = new SessionListFragment2();
        visitFragment = new VisitFragment();
        officialFragment = new OfficialTeamFragment();
        pageFragments.add(sessionFragment);
        pageFragments.add(officialFragment);
        pageFragments.add(visitFragment);

        PagerFragmentAdapter adapter = new PagerFragmentAdapter(getChildFragmentManager(), pageFragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageListener);
        viewPager.setCurrentItem(2, false);
        selectTab(2);
    }

    private class PagerFragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public PagerFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // pages are kept alive
        }
    }

    private void updateBadge() {
        NotifyPrefs NoticePrefs =new NotifyPrefs(AppContextHolder.getAppContext());
        if (unreadCache == null) {
            unreadCache = CacheHelper.getInstance(AppContextHolder.getAppContext());
        }
            if (unreadCache.loadCacheVisit().isEmpty()){
                visitDot.setVisibility(NoticePrefs.getBeVisited()>0 ? View.VISIBLE : View.GONE);
            }else {
                visitDot.setVisibility(View.VISIBLE);
            }



        if (visitDot.getVisibility() == View.VISIBLE) {
            de.greenrobot.event.EventBus.getDefault().post(new TitleVisibility(true));

        }

    }

    private void showPopup() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_popup_secretary, null);
        ImageView close = (ImageView) view.findViewById(R.id.iv_close);
        popup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        if (Build.VERSION.SDK_INT > 23) {
            int[] tabLocation = new int[2];
            tabContainer.getLocationOnScreen(tabLocation);
            int tabY = tabLocation[1];
            popup.showAtLocation(tabContainer, Gravity.NO_GRAVITY, 0, tabY);
        } else {
            popup.showAsDropDown(tabContainer);
        }
    }

    private BroadcastReceiver noticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int notice = intent.getIntExtra("com.melmeria.nmp.chat.extra.NOTIFY_NOTICE", 0);
            if (notice == 1) {
                updateBadge();
            }
        }
    };

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_SETTLING && viewPager.getCurrentItem() != 1) {
                if (userInfo.isLoggedIn() && chatManager.isTipPending()) {
                    chatManager.markTipShown();
                    chatManager.clearTipPending();
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
     }

        @Override
        public void onPageSelected(int index) {
            selectTab(index);
        }
    };

    /**
     * 创建Tab
     */
    private void createTabs(View rootView) {
        for (int i = 0; i < tabTitles.length; i++) {
            //1.加载Tab item布局
            View tabItem = LayoutInflater.from(getActivity()).inflate(R.layout.view_tab_item, null);
            TextView tabText = (TextView) tabItem.findViewById(R.id.txt_tab);
            View tabIndicator = tabItem.findViewById(R.id.v_tab_indicator);
            tabText.setTextColor(i == 0 ? activeColor : inactiveColor);
            tabIndicator.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
            if (i ==0) {
                messageDot = (ImageView) tabItem.findViewById(R.id.iv_tab_dot);
            }
            if (i ==2){
                visitDot = (ImageView) tabItem.findViewById(R.id.iv_tab_dot);
            }
            tabText.setText(tabTitles[i]);
            tabItem.setTag(i);
            tabViews.add(tabItem);
            tabContainer.addView(tabItem);
            tabItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatManager.isTipPending()) {
                        if (!chatManager.isTipShown()) {
                            showPopup();
                            chatManager.markTipShown();
                            chatManager.clearTipPending();
                        }
                    }

                    selectTab((Integer) v.getTag());
                }
            });


        }

    }

    public void onEventMainThread(TitleVisibility holder) {
        if (holder != null) {
            if (holder.isVisible() == false && visitDot != null){
                visitDot.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Selects a Tab
     */
    private void selectTab(Integer position) {
        for (View v : tabViews) {
            View tabIndicator = v.findViewById(R.id.v_tab_indicator);
            TextView tabText = (TextView) v.findViewById(R.id.txt_tab);
            tabIndicator.setVisibility(v.getTag() == position ? View.VISIBLE : View.INVISIBLE);
            tabText.setTextColor(v.getTag() == position ? activeColor : inactiveColor);
        }
        viewPager.setCurrentItem(position, false);


    }

    @Override
    protected String getFragmentName() {
        return "MessageFragment";
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_message;
    }

}
