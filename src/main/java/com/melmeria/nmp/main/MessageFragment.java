/*
 * Hosts a two-page pager, with sessions on page 0 and contacts on page 1, two header tabs kept in
 * step with it, and a pop-up menu for adding a friend or a team. The views and the pager are built
 * once, on the first lazy load that finds the view created and the fragment visible; each later
 * lazy load returns the pager to page 0. Tab clicks and page swipes both reach switchTab, which
 * restyles the tabs and reapplies their saved padding. Analytics page start and end events are
 * paired by the pageStatShown flag as visibility changes.
 */
package com.melmeria.nmp.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.R;
import com.melmeria.nmp.chat.FindFriendsActivity;
import com.melmeria.nmp.chat.team.activity.TeamListActivity;
import com.melmeria.nmp.news.CustomNewsPager;
import com.dalvolia.util.DialogBuilder;
import com.dalvolia.core.LazyBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends LazyBaseFragment {
    private CustomNewsPager viewPager;
    private ImageView addMenuButton;
    private TextView msgTab;
    private TextView contactTab;
    private List<Fragment> fragmentList;
    private PopupWindow addMenuPopup;
    private SessionListFragment sessionListFragment;
    private ContactFragment contactFragment;
    private LinearLayout messageLayout;
    private View rootView;
    private Activity hostActivity;
    /**
     * viewCreated is set in onCreateView and dataLoaded after the first full setup in onLazyLoad;
     * together they keep bindTabViews and setupViewPager from running before the view exists or
     * running twice.
     */
    private boolean viewCreated = false;
    private boolean dataLoaded = false;
    /**
     * True between a reported onPageStart and its onPageEnd, so repeated visibility callbacks
     * never send a second start, or an end with no start.
     */
    private boolean pageStatShown = false;

    /**
     * Padding is read from the tabs in bindTabViews before any restyling and reapplied after each
     * background change, because setting a background drawable can replace a view's padding with
     * the drawable's own.
     */
    private int msgTabPaddingLeft;
    private int msgTabPaddingRight;
    private int contactTabPaddingLeft;
    private int contactTabPaddingRight;
    private int contactTabPaddingTop;
    private int contactTabPaddingBottom;

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Only tab_msg maps to page 0; any other view using this listener selects page 1.
            // Passing false jumps there without the scroll animation.
            if(v.getId() == R.id.tab_msg) {
                viewPager.setCurrentItem(0, false);
                switchTab(0);
            } else {
                viewPager.setCurrentItem(1, false);
                switchTab(1);
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Swipes land here, and so do tab clicks that change the page, so the tab styling
            // follows the pager either way; setting the item just selected leaves the pager where
            // it is.
            resetTabStyles();
            viewPager.setCurrentItem(position, false);
            switchTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    @Override
    protected int getLayoutId(){
        return R.layout.fragment_message;
    }

    @Override
    protected String getPageName() {
        return "MessageFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        viewCreated = true;
        return rootView;
    }


    @Override
    protected void onLazyLoad() {
        // All three conditions are needed because onLazyLoad can be reached more than once, for
        // example from onActivityCreated, and building twice would attach a second adapter with
        // new child fragments.
        if (isVisibleToUser && viewCreated && !dataLoaded) {
            bindTabViews(rootView);
            setupViewPager(rootView);
            dataLoaded = true;
        }

        // Runs on every call, not only the first, so each lazy load puts the user back on the
        // session list; viewPager stays null until the first setup has run.
        if (viewPager != null && viewPager.getCurrentItem() > -1  && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0, false);
        }
    }

    @Override
    protected void onVisibleChanged() {
        // Skipped until the pager exists, so visibility changes before the first lazy load send no
        // analytics. The logged page follows the current item: item 0 is reported as the session
        // list and any other item as contacts.
        if (viewCreated && viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            if (isVisibleToUser) {
                if (!pageStatShown) {
                    if (currentItem == 0) {
                        MobclickAgent.onPageStart("SessionListFragment");
                    } else {
                        MobclickAgent.onPageStart("ContactFragment");
                    }
                    pageStatShown = true;
                }
            } else {
                if (pageStatShown){
                    if (currentItem == 0) {
                        MobclickAgent.onPageEnd("SessionListFragment");
                    } else {
                        MobclickAgent.onPageEnd("ContactFragment");
                    }
                    pageStatShown = false;
                }

            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //已对用户可见时立即加载
        if(getUserVisibleHint()){
            onLazyLoad();
        }
    }

    private void bindTabViews(View rootView) {
        // Must run before any switchTab or resetTabStyles call, since both dereference these tabs
        // and use the padding captured here.
        msgTab = (TextView)rootView.findViewById(R.id.tab_msg);
        contactTab = (TextView)rootView.findViewById(R.id.tab_contact);
		msgTabPaddingLeft = msgTab.getPaddingLeft();
        contactTabPaddingLeft = contactTab.getPaddingLeft();
        contactTabPaddingRight = contactTab.getPaddingRight();
		msgTabPaddingRight = msgTab.getPaddingRight();
        contactTabPaddingTop = contactTab.getPaddingTop();
        contactTabPaddingBottom = contactTab.getPaddingBottom();
        addMenuButton = (ImageView)rootView.findViewById(R.id.img_add_menu);
        messageLayout = (LinearLayout)rootView.findViewById(R.id.ll_message_fragment);
        msgTab.setOnClickListener(tabClickListener);
        contactTab.setOnClickListener(tabClickListener);
        addMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMenu();
            }
        });
    }

    public void showAddMenu() {
        // The popup is built once and cached, so the margins below use the add button's height
        // from the first call only; later calls reshow the same window.
        if (addMenuPopup == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_message_add, null);
            TextView addNewFriendButton = (TextView)contentView.findViewById(R.id.add_new_friend);
            TextView addNewTeamButton = (TextView)contentView.findViewById(R.id.add_new_team);
            LinearLayout addIcoLayout = (LinearLayout)contentView.findViewById(R.id.ll_ico_add);
            View vBlack = contentView.findViewById(R.id.pop_black);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int sdkVersion = getSdkVersion();
            // getSdkVersion returns 0 when the level cannot be parsed, and that case also takes
            // this branch, which adds the status bar height. For example, a 96 px button plus a 48
            // px status bar puts the icon layout 144 px down. The 16 is a right margin in pixels,
            // because setMargins takes pixels.
            if (sdkVersion <= 21) {
                lp.setMargins(0, addMenuButton.getHeight() + getStatusBarHeight(), 16, 0);
            } else {
                lp.setMargins(0, addMenuButton.getHeight(), 16, 0);
            }
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addIcoLayout.setLayoutParams(lp);
            // The window is full-screen and focusable, so its content covers the fragment; the
            // pop_black view takes taps outside the menu and dismisses it.
            addMenuPopup = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            addMenuPopup.setBackgroundDrawable(new BitmapDrawable());
            addNewFriendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each menu action dismisses the popup after starting its screen and leaves it
                    // cached for the next showAddMenu call.
                    Intent intent = new Intent(context, FindFriendsActivity.class);
                    startActivity(intent);
                    addMenuPopup.dismiss();
                }
            });
            addNewTeamButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TeamListActivity.start(context, 131074);
                    addMenuPopup.dismiss();
                }
            });
            vBlack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addMenuPopup.dismiss();
                }
            });
        }
        // Shown against messageLayout at offset 0,0 with no gravity, so the menu's position comes
        // only from the margins set on addIcoLayout.
        addMenuPopup.showAtLocation(messageLayout, Gravity.NO_GRAVITY, 0, 0);
    }

    public int getSdkVersion() {
        // Parses the string form of the API level; on a NumberFormatException it prints the stack
        // trace and returns 0.
        int sdkVersion = 0;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK).intValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return sdkVersion;
    }

    private void setupViewPager(View rootView) {
        viewPager = (CustomNewsPager)rootView.findViewById(R.id.view_pager);
        // List order fixes page positions: index 0 is the session list and index 1 is contacts,
        // which are the indices the click listener and switchTab use. The child fragment manager
        // makes these pages children of this fragment.
        fragmentList = new ArrayList<Fragment>();
        sessionListFragment = new SessionListFragment();
        contactFragment = new ContactFragment();
        fragmentList.add(sessionListFragment);
        fragmentList.add(contactFragment);
        viewPager.setAdapter(new MessagePagerAdapter(getChildFragmentManager(), fragmentList));
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(0, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; any other context throws ClassCastException here.
        this.hostActivity = (MainActivity) context;
    }


    /**
     * Gives both tabs the unselected look before switchTab marks the selected one. msgTab takes
     * its top and bottom padding from the values captured for contactTab.
     */
    private void resetTabStyles() {
		msgTab.setBackgroundResource(R.drawable.border_primary_right);
		msgTab.setTextColor(DialogBuilder.getColor(AppContextHolder.getContext(),
				R.color.white));
		contactTab.setBackgroundResource(R.drawable.border_primary_right);
		contactTab.setTextColor(DialogBuilder.getColor(AppContextHolder.getContext(),
				R.color.white));
        msgTab.setPadding(msgTabPaddingLeft, contactTabPaddingTop, msgTabPaddingRight, contactTabPaddingBottom);
        contactTab.setPadding(contactTabPaddingLeft, contactTabPaddingTop, contactTabPaddingRight, contactTabPaddingBottom);
    }

    /**
     * Values other than 0 and 1 leave both tabs' colours unchanged but still reapply padding.
     */
    private void switchTab(int which) {
        if (which == 0) {
			msgTab.setBackgroundResource(R.drawable.border_default_left);
			msgTab.setTextColor(DialogBuilder.getColor(AppContextHolder.getContext(),
					R.color.actionbar_background));
			contactTab.setBackgroundResource(R.drawable.border_primary_right);
			contactTab.setTextColor(DialogBuilder.getColor(AppContextHolder.getContext(),
					R.color.white));
        } else if (which == 1) {
			msgTab.setBackgroundResource(R.drawable.border_primary_left);
			msgTab.setTextColor(DialogBuilder.getColor(AppContextHolder.getContext(),
					R.color.white));
			contactTab.setBackgroundResource(R.drawable.border_default_left);
			contactTab.setTextColor(DialogBuilder.getColor(AppContextHolder.getContext(),
					R.color.actionbar_background));
        }
        msgTab.setPadding(msgTabPaddingLeft, contactTabPaddingTop, msgTabPaddingRight, contactTabPaddingBottom);
        contactTab.setPadding(contactTabPaddingLeft, contactTabPaddingTop, contactTabPaddingRight, contactTabPaddingBottom);
    }

    /**
     * Serves pages straight from the supplied list, so the list's size sets the page count and its
     * order sets the positions.
     */
    private class MessagePagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public MessagePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Delegates to the default, which reports each item as unchanged, so existing pages are
         * kept when the adapter is notified of changes.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    /**
     * Returns the top of the window's visible display frame, which is 0 before the decor view is
     * laid out; it needs getActivity to be non-null, so it works only while attached.
     */
    private int getStatusBarHeight() {
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }
}
