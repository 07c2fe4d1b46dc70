/*
 * Shows a two-page pager, with channels on page 0 and discovery on page 1, two header tabs kept in
 * step with it, a back button and a new-moment button. It builds its views and pager directly in
 * onActivityCreated and then reports an analytics page start if already visible. Tab clicks and
 * page swipes both pass through resetTabStyles and switchTab, which restyle the tabs, restore the
 * saved padding and show the new-moment button only on the discovery page.
 */
package com.melmeria.nmp.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.R;
import com.melmeria.nmp.moments.MomentsNewActivity;
import com.melmeria.nmp.news.CustomNewsPager;
import com.dalvolia.util.DialogBuilder;
import com.dalvolia.core.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MomentsFragment extends BaseFragment {
    private CustomNewsPager viewPager;
    private TextView channelTab;
    private TextView momentsTab;
    private TextView newMomentButton;
    private int channelTabPaddingLeft;
    private int channelTabPaddingRight;
    private int tabPaddingTop;
    private int tabPaddingBottom;
    private int momentsTabPaddingLeft;
    private int momentsTabPaddingRight;
    private ImageView navButton;
    private View rootView;
    /**
     * Set after an onPageStart is sent and cleared after the matching onPageEnd, so the two stay
     * paired however often reportPageStat runs.
     */
    private boolean statReported = false;


    @Override
    public String getPageName() {
        return "MomentsFragment";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * Needs rootView from onCreateView; bindTabViews runs first so the tabs exist before any page
     * change reaches switchTab.
     */
    protected void setupViews() {
        bindTabViews(rootView);
        setupViewPager(rootView);

        // Leaves the user on the channel page if the pager is anywhere else.
        if (viewPager != null && viewPager.getCurrentItem() > -1 && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0, false);
        }
    }

    protected void reportPageStat() {
        // Uses isVisibleToUser; the logged page follows the current item, with 0 reported as
        // channels and any other item as discovery.
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            if (isVisibleToUser) {
                if (!statReported) {
                    if (currentItem == 0) {
                        MobclickAgent.onPageStart("ChannelFragment");
                    } else {
                        MobclickAgent.onPageStart("DiscoveryFragment");
                    }
                    statReported = true;
                }
            } else {
                if (statReported){
                    if (currentItem == 0) {
                        MobclickAgent.onPageEnd("ChannelFragment");
                    } else {
                        MobclickAgent.onPageEnd("DiscoveryFragment");
                    }
                    statReported = false;
                }

            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupViews must come first, since reportPageStat does nothing while viewPager is null.
        setupViews();
        reportPageStat();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_moments;
    }

    private void bindTabViews(View rootView) {
        navButton = (ImageView) rootView.findViewById(R.id.iv_nav);
        newMomentButton = (TextView) rootView.findViewById(R.id.action_moments_new);
        channelTab = (TextView) rootView.findViewById(R.id.tab_channel);
        momentsTab = (TextView) rootView.findViewById(R.id.tab_moments);
        momentsTab.setOnClickListener(tabClickListener);
        channelTab.setOnClickListener(tabClickListener);
        // Padding is captured before any background change; top and bottom come from channelTab
        // and are applied to both tabs.
        channelTabPaddingLeft =  channelTab.getPaddingLeft();
        momentsTabPaddingRight = momentsTab.getPaddingRight();
        momentsTabPaddingLeft = momentsTab.getPaddingLeft();
        channelTabPaddingRight = channelTab.getPaddingRight();
        tabPaddingTop = channelTab.getPaddingTop();
        tabPaddingBottom = channelTab.getPaddingBottom();
        navButton.setOnClickListener(navClickListener);
        newMomentButton.setOnClickListener(navClickListener);
    }

    private void setupViewPager(View rootView) {
        viewPager = (CustomNewsPager) rootView.findViewById(R.id.view_pager);
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        // List order sets page positions: channels at 0 and discovery at 1, the indices used by
        // the tab listener and switchTab.
        Fragment channelFragment = new ChannelFragment();
        Fragment discoveryFragment = new DiscoveryFragment();
        fragmentList.add(channelFragment);
        fragmentList.add(discoveryFragment);
        viewPager.setAdapter(new MomentsPagerAdapter(getChildFragmentManager(), fragmentList));
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(0, false);
    }


    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            resetTabStyles();
            // Only tab_moments selects page 1; any other view using this listener selects page 0.
            // Styles are reset first so that switchTab starts from the unselected look.
            if (v.getId() == R.id.tab_moments) {
                viewPager.setCurrentItem(1, false);
                switchTab(1);
            } else {
                viewPager.setCurrentItem(0, false);
                switchTab(0);
            }
        }
    };

    public ImageView getNavButton() {
        return navButton;
    }

    private View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if(v.getId() == R.id.iv_nav) {
                // The back button finishes the host activity held in activity.
                activity.finish();
            } else if(v.getId() == R.id.action_moments_new) {
                Intent intent = new Intent(getActivity(), MomentsNewActivity.class);
                intent.setAction("com.melmeria.nmp.moment.ACTION_FROM_MAIN");
                // Starts the new-moment screen with a fixed action string and request code 4.
                startActivityForResult(intent, 4);
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Swipes and tab-driven page changes both arrive here; setting the page just selected
            // does not move the pager.
            resetTabStyles();
            viewPager.setCurrentItem(position, false);
            switchTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private class MomentsPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public MomentsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
         * Keeps the default result, so existing pages are reused rather than rebuilt when the
         * adapter is notified of changes.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    /**
     * Both tabs get the primary_right background and white text; switchTab then overrides the
     * selected one.
     */
    private void resetTabStyles() {
		momentsTab.setBackgroundResource(R.drawable.border_primary_right);
		momentsTab.setTextColor(DialogBuilder.getColor(AppContextHolder.getContext(),
				R.color.white));
		channelTab.setBackgroundResource(R.drawable.border_primary_right);
		channelTab.setTextColor(DialogBuilder.getColor(AppContextHolder.getContext(),
				R.color.white));
        channelTab.setPadding(channelTabPaddingLeft, tabPaddingTop, channelTabPaddingRight, tabPaddingBottom);
        momentsTab.setPadding(momentsTabPaddingLeft, tabPaddingTop, momentsTabPaddingRight, tabPaddingBottom);
    }

    /**
     * Page 1 shows the new-moment button and page 0 hides it; any other value only reapplies
     * padding. Padding is set last because the background changes above can replace it.
     */
    private void switchTab(int which) {
        if (which == 1) {
            newMomentButton.setVisibility(View.VISIBLE);
			channelTab.setBackgroundResource(R.drawable.border_primary_left);
			channelTab.setTextColor(DialogBuilder.getColor(AppContextHolder.getContext(),
					R.color.white));
			momentsTab.setBackgroundResource(R.drawable.border_default_left);
			momentsTab.setTextColor(DialogBuilder.getColor(AppContextHolder.getContext(),
					R.color.actionbar_background));
        } else if (which == 0) {
            newMomentButton.setVisibility(View.GONE);
			channelTab.setBackgroundResource(R.drawable.border_default_left);
			channelTab.setTextColor(DialogBuilder.getColor(AppContextHolder.getContext(),
					R.color.actionbar_background));
			momentsTab.setBackgroundResource(R.drawable.border_primary_right);
			momentsTab.setTextColor(DialogBuilder.getColor(AppContextHolder.getContext(),
					R.color.white));
        }
        momentsTab.setPadding(momentsTabPaddingLeft, tabPaddingTop, momentsTabPaddingRight, tabPaddingBottom);
        channelTab.setPadding(channelTabPaddingLeft, tabPaddingTop, channelTabPaddingRight, tabPaddingBottom);
    }
}
