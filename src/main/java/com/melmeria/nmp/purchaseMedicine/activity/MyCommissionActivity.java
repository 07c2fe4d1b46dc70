/*
 * Shows three commission lists as pages of a ViewPager, each backed by its own fragment, under a
 * row of three tab headers. Tapping a header and selecting a page both end in selectTab. selectTab
 * highlights the chosen header's text and indicator view and shows the bottom bar only on the
 * first page. onCreate binds the views through ButterKnife before initWidget and initEvents,
 * because both use the bound fields.
 */
package com.melmeria.nmp.purchaseMedicine.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.R;
import com.melmeria.nmp.purchaseMedicine.fragment.CanCommissionFragment;
import com.melmeria.nmp.purchaseMedicine.fragment.CommissionOverFragment;
import com.melmeria.nmp.purchaseMedicine.fragment.WaitCommissionFragment;
import com.dalvolia.core.ToolBarActivity;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCommissionActivity extends ToolBarActivity {

    @Bind(R.id.tv_can_commission)
    TextView tvCanCommission;
    @Bind(R.id.tv_wait_commission)
    TextView tvWaitCommission;
    @Bind(R.id.tv_commission_over)
    TextView tvCommissionOver;
    @Bind(R.id.mPager)
    ViewPager mPager;
    @Bind(R.id.rl_can_commission)
    RelativeLayout rlCanCommission;
    @Bind(R.id.rl_wait_commission)
    RelativeLayout rlWaitCommission;
    @Bind(R.id.rl_commission_over)
    RelativeLayout rlCommissionOver;
    @Bind(R.id.view_can_commission)
    View viewCanCommission;
    @Bind(R.id.view_wait_commission)
    View viewWaitCommission;
    @Bind(R.id.view_commission_over)
    View viewCommissionOver;
    @Bind(R.id.rl_bottom)
    RelativeLayout rlBottom;

    /**
     * Maps each header id to page index 0, 1 or 2 and moves the pager without smooth scrolling.
     * selectTab is also called here so the header updates even if the pager is already on that
     * page.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rl_can_commission) {
                mPager.setCurrentItem(0, false);
                selectTab(0);
            } else if (v.getId() == R.id.rl_wait_commission) {
                mPager.setCurrentItem(1, false);
                selectTab(1);
            } else if (v.getId() == R.id.rl_commission_over) {
                mPager.setCurrentItem(2, false);
                selectTab(2);
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mPager.setCurrentItem(position, false);
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Serves a fixed, prebuilt list of fragments; page index equals list index, which selectTab
     * and the click listener rely on.
     */
    private class CommissionPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public CommissionPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
            // Keeps the default result, so existing pages stay where they are when the adapter
            // reports a data change.
            return super.getItemPosition(object);
        }
    }

    private void initEvents() {
        rlCanCommission.setOnClickListener(tabClickListener);
        rlWaitCommission.setOnClickListener(tabClickListener);
        rlCommissionOver.setOnClickListener(tabClickListener);
    }

    private void initWidget() {
        // Fragment order sets the page indices: CanCommissionFragment is 0, WaitCommissionFragment
        // 1 and CommissionOverFragment 2, matching the header order in selectTab.
        List<Fragment> fragments = new ArrayList<>();
        CanCommissionFragment item1 = new CanCommissionFragment();
        WaitCommissionFragment item2 = new WaitCommissionFragment();
        CommissionOverFragment item3 = new CommissionOverFragment();
        fragments.add(item1);
        fragments.add(item2);
        fragments.add(item3);
        mPager.setAdapter(new CommissionPagerAdapter(getSupportFragmentManager(), fragments));
        mPager.addOnPageChangeListener(pageChangeListener);
        mPager.setCurrentItem(0, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initWidget and initEvents, which both dereference the bound
        // fields.
        ButterKnife.bind(this);
        initWidget();
        initEvents();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up button is acted on; every item is reported as handled by returning
        // true.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items to the menu.
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_commission;
    }

    /**
     * One header gets text_color1 and a visible indicator, and the other two get text_color6 and
     * hidden indicators. rlBottom is visible only for page 0, and a position outside 0–2 changes
     * nothing.
     */
    private void selectTab(int position) {
        if (position == 0) {
            viewCanCommission.setVisibility(View.VISIBLE);
            tvCanCommission.setTextColor(AppUtils.getColorCompat(AppContextHolder.getAppContext(), R.color.text_color1));
            viewWaitCommission.setVisibility(View.GONE);
            tvWaitCommission.setTextColor(AppUtils.getColorCompat(AppContextHolder.getAppContext(), R.color.text_color6));
            viewCommissionOver.setVisibility(View.GONE);
            tvCommissionOver.setTextColor(AppUtils.getColorCompat(AppContextHolder.getAppContext(), R.color.text_color6));
            rlBottom.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            viewWaitCommission.setVisibility(View.VISIBLE);
            tvWaitCommission.setTextColor(AppUtils.getColorCompat(AppContextHolder.getAppContext(), R.color.text_color1));
            viewCanCommission.setVisibility(View.GONE);
            tvCanCommission.setTextColor(AppUtils.getColorCompat(AppContextHolder.getAppContext(), R.color.text_color6));
            viewCommissionOver.setVisibility(View.GONE);
            tvCommissionOver.setTextColor(AppUtils.getColorCompat(AppContextHolder.getAppContext(), R.color.text_color6));
            rlBottom.setVisibility(View.GONE);
        } else if (position == 2) {
            viewCommissionOver.setVisibility(View.VISIBLE);
            tvCommissionOver.setTextColor(AppUtils.getColorCompat(AppContextHolder.getAppContext(), R.color.text_color1));
            viewCanCommission.setVisibility(View.GONE);
            tvCanCommission.setTextColor(AppUtils.getColorCompat(AppContextHolder.getAppContext(), R.color.text_color6));
            viewWaitCommission.setVisibility(View.GONE);
            tvWaitCommission.setTextColor(AppUtils.getColorCompat(AppContextHolder.getAppContext(), R.color.text_color6));
            rlBottom.setVisibility(View.GONE);
        }
    }
}
