/*
 * Shows two shop lists as child fragments in a pager with tabs, built only once the view is bound
 * and the fragment is visible. setupViewPager wires the adapter, pager and tab listeners so a tab
 * tap or swipe switches pages without animation, and onVisible then jumps to the page index passed
 * through newInstance. pagerSetUp keeps the pager from being rebuilt and is cleared in
 * onCreateView so a recreated view gets a fresh one. onInvisible pairs analytics page start and
 * end calls through pageTracked.
 */
package com.melmeria.nmp.skuManager.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.news.model.CustomNewsPager;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.adapter.FragmentTabsAdapter;

public class PurchaseShopFragment extends LazyBaseFragment {

    @Bind(R.id.view_pager)
    CustomNewsPager mPager;
    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    private boolean viewCreated = false;
    private boolean pagerSetUp = false;
    private boolean pageTracked = false;
    private Integer initialPosition = 0;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_shops;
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
            // Jumps straight to the tab's page; false turns off the scroll animation.
            mPager.setCurrentItem(tab.getPosition(), false);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    public static PurchaseShopFragment newInstance(Integer extraArg) {
        Bundle args = new Bundle();
        args.putSerializable("com.melmeria.com.SkuManager.EXTRA_ARG", extraArg);
        PurchaseShopFragment fragment = new PurchaseShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Order must match the titles built in setupViewPager: index 0 pairs AuthedShopFragment with
     * title_activity_authed_shops, index 1 pairs ApplyAuthShopFragment with
     * title_activity_apply_auth_shops.
     */
    private Fragment[] createFragments() {
        return new Fragment[]{
            new AuthedShopFragment(),
            new ApplyAuthShopFragment()
        };
    }

    private void setupViewPager() {
        String[] titles = new String[2];
        titles[0] = getString(R.string.title_activity_authed_shops);
        titles[1] = getString(R.string.title_activity_apply_auth_shops);
        FragmentTabsAdapter adapter = new FragmentTabsAdapter(getChildFragmentManager(), createFragments(), titles);

        mPager.setAdapter(adapter);
        mPager.addOnPageChangeListener(pageChangeListener);
        // setupWithViewPager links the tabs to the pager, and setTabsFromPagerAdapter then creates
        // one tab per adapter title.
        mTabLayout.setupWithViewPager(mPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);
        mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setOnTabSelectedListener(tabSelectedListener);
    }

    @Override
    protected void onVisible() {
        if (visibleToUser && viewCreated && !pagerSetUp) {
            setupViewPager();
            pagerSetUp = true;
            // The position comes from newInstance; for example newInstance(1) opens the second
            // page, and ViewPager clamps values outside 0 to 1 into that range.
            Integer extraArg = getArguments().getInt("com.melmeria.com.SkuManager.EXTRA_ARG");
            initialPosition = extraArg;
            mPager.setCurrentItem(initialPosition, false);
        }
    }

    @Override
    protected void onInvisible() {
        // Runs on both visibility changes despite its name: it starts page tracking when shown and
        // ends it when hidden, doing nothing before the view exists. pageTracked blocks a second
        // start before an end, and an end without a start.
        if (!viewCreated) return;
        if (visibleToUser) {
            if (!pageTracked) {
                com.umeng.analytics.MobclickAgent.onPageStart("AuthedShopFragment");
                pageTracked = true;
            }
        } else if (pageTracked) {
            com.umeng.analytics.MobclickAgent.onPageEnd("AuthedShopFragment");
            pageTracked = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        viewCreated = true;
        // Reset so a view recreated after the old one was destroyed gets its pager set up again.
        pagerSetUp = false;

        return view;
    }

    @Override
    public String getFragmentName() {
        return PurchaseShopFragment.class.getSimpleName();
    }
}
