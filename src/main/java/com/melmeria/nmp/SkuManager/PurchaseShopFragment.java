/*
 * Shows two sub-pages, AuthedShopFragment and ApplyAuthShopFragment, in a pager with a linked tab
 * strip, built lazily once the fragment has a view and is visible. loadData builds the tabs on the
 * first such call and selects the sub-page given by the fragment argument. trackPageView sends
 * analytics start and end events as visibility changes, and a flag pairs each end with a start.
 */
package com.melmeria.nmp.SkuManager;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.melmeria.nmp.R;
import com.melmeria.nmp.news.CustomNewsPager;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.adapter.TitledFragmentPagerAdapter;

public class PurchaseShopFragment extends LazyBaseFragment {
    @Override
    public String getFragmentTag() {
        return this.getClass().getSimpleName();
    }

    @Bind(R.id.tabs)
    TabLayout mTabLayout;
    @Bind(R.id.sa_viewpager)
    CustomNewsPager mPager;
    private boolean viewCreated = false;
    /**
     * dataLoaded makes setupTabs run once per created view; statsReported records whether a start
     * event is open.
     */
    private boolean dataLoaded = false;
    private boolean statsReported = false;

    private Integer initialPage = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_purchase_shop;
    }

    public static PurchaseShopFragment newInstance(Integer tab) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.melmeria.com.SkuManager.EXTRA_ARG", tab);
        PurchaseShopFragment fragment = new PurchaseShopFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, root);
        viewCreated = true;
        // Reset for each new view, so a recreated view gets its adapter again instead of staying
        // empty.
        dataLoaded = false;
        return root;
    }


    /**
     * New instances are made on each call, and their order must match the title order in
     * setupTabs: index 0 is AuthedShopFragment, index 1 is ApplyAuthShopFragment.
     */
    private Fragment[] createPageFragments() {
        Fragment[] pages = {
                new AuthedShopFragment(),
                new ApplyAuthShopFragment()
        };
        return pages;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    @Override
    protected void loadData() {
        if (isVisibleToUser && viewCreated && !dataLoaded) {
            setupTabs();
            dataLoaded = true;
            // The argument picks the inner sub-page, so a value of 1 opens the second page. It is
            // applied after setupTabs, so the pager has pages to select.
            initialPage = getArguments().getInt("com.melmeria.com.SkuManager.EXTRA_ARG");
            mPager.setCurrentItem(initialPage, false);
        }
    }

    private void setupTabs() {
        String[] titles = {
                getString(R.string.str_authed_shop),
                getString(R.string.str_apply_auth_shop)
        };
        // The child fragment manager is used because the pages are nested inside this fragment.
        TitledFragmentPagerAdapter pagerAdapter = new TitledFragmentPagerAdapter(getChildFragmentManager()
                , createPageFragments(), titles);
        mPager.setAdapter(pagerAdapter);
        mPager.a(pageChangeListener);
        mTabLayout.setupWithViewPager(mPager);
        mTabLayout.setTabsFromPagerAdapter(pagerAdapter);
        // Keeps the tab indicator following swipes. The selection listener set next moves the
        // pager when a tab is tapped, without smooth scrolling.
        TabLayout.TabLayoutOnPageChangeListener mTabLayoutOnPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(mTabLayout);
        mPager.a(mTabLayoutOnPageChangeListener);
        mTabLayout.setOnTabSelectedListener(tabSelectedListener);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mPager.setCurrentItem(position, false);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            mPager.setCurrentItem(tab.getPosition(), false);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    protected void trackPageView() {
        if (viewCreated) {
            if (isVisibleToUser) {
                // The flag lets each start event fire once and each end event fire only after a
                // start, so repeated visibility calls send no duplicates. Both events use the same
                // page name.
                if (!statsReported) {
                    MobclickAgent.onPageStart("AuthedShopFragment");
                    statsReported = true;
                }
            } else {
                if (statsReported) {
                    MobclickAgent.onPageEnd("AuthedShopFragment");
                    statsReported = false;
                }
            }
        }
    }

}
