/*
 * A two-tab news screen in which a ViewPager holds a general-news page at position 0 and a
 * local-news page at position 1. Two header tabs switch between them. onCreate binds the views
 * first, then builds the pager with its page listener, then attaches the tab click handlers,
 * because each step reads the bound fields. Tab clicks and swipes both end in updateTabs, which
 * keeps the highlighted tab matched to the pager's page. activityStart opens the screen from any
 * Context.
 */
package com.melmeria.nmp.news.activity;

import android.content.Context;
import android.content.Intent;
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
import com.melmeria.nmp.news.fragment.NewsGeneralFragment;
import com.melmeria.nmp.news.fragment.NewsLocalFragment;
import com.dalvolia.core.ToolBarActivity;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsListActivity extends ToolBarActivity {

    @Bind(R.id.tv_local)
    TextView tvLocal;
    @Bind(R.id.tv_general)
    TextView tvGeneral;
    @Bind(R.id.view_pager)
    ViewPager mPager;
    @Bind(R.id.rl_local)
    RelativeLayout rlLocal;
    @Bind(R.id.rl_general)
    RelativeLayout rlGeneral;
    @Bind(R.id.view_local)
    View viewLocal;
    @Bind(R.id.view_general)
    View viewGeneral;

    /**
     * Maps each tab container to its pager index: local is 1 and general is 0, matching the order
     * in which initWidget adds the fragments. Passing false switches pages without the scroll
     * animation.
     */
    private View.OnClickListener onTabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rl_local) {
                mPager.setCurrentItem(1, false);
                updateTabs(1);
            } else if (v.getId() == R.id.rl_general) {
                mPager.setCurrentItem(0, false);
                updateTabs(0);
            }
        }

    };

    @Override
    public int getLayoutResource() {
        return R.layout.activity_news_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initWidget and initEvents, which dereference the bound fields and would
        // otherwise hit null.
        ButterKnife.bind(this);

        initWidget();
        initEvents();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the screen; every item is reported as consumed by
        // returning true, handled or not.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    public static void activityStart(Context context) {
        Intent intent = new Intent(context, NewsListActivity.class);

        context.startActivity(intent);
    }

    /**
     * Initiate UI widgets.
     */
    private void initWidget() {
        // List order fixes the page indices, general at 0 and local at 1, and both the tab
        // listener and updateTabs depend on it.
        List<Fragment> fragments = new ArrayList<>();

        NewsGeneralFragment generalFragment = new NewsGeneralFragment();
        NewsLocalFragment localFragment = new NewsLocalFragment();

        fragments.add(generalFragment);
        fragments.add(localFragment);

        mPager.setAdapter(new NewsPagerAdapter(getSupportFragmentManager(), fragments));
        mPager.addOnPageChangeListener(pageChangeListener);
        mPager.setCurrentItem(0, false);
    }

    /**
     * Initiate events.
     */
    private void initEvents() {
        rlLocal.setOnClickListener(onTabClickListener);
        rlGeneral.setOnClickListener(onTabClickListener);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mPager.setCurrentItem(position, false);
            updateTabs(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Serves pages from a fixed fragment list. FragmentPagerAdapter calls getItem only when its
     * FragmentManager holds no fragment for that position.
     */
    private class NewsPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> items;

        public NewsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            items = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 and 1 exist; any other index throws IndexOutOfBoundsException.
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    /**
     * Highlights exactly one tab: the chosen tab shows its indicator view and firebrick text,
     * while the other hides its indicator (GONE) and turns gray. For example, updateTabs(1) shows
     * viewLocal, colours tvLocal firebrick and greys tvGeneral. Any index other than 0 or 1
     * changes nothing.
     */
    private void updateTabs(int itemId) {
        if (itemId == 0) {
            viewGeneral.setVisibility(View.VISIBLE);
            tvGeneral.setTextColor(AppUtils.getColorCompat(AppContextHolder.getAppContext(), R.color.firebrick));
            viewLocal.setVisibility(View.GONE);
            tvLocal.setTextColor(AppUtils.getColorCompat(AppContextHolder.getAppContext(), R.color.gray));
        } else if (itemId == 1) {
            viewLocal.setVisibility(View.VISIBLE);
            tvLocal.setTextColor(AppUtils.getColorCompat(AppContextHolder.getAppContext(), R.color.firebrick));
            viewGeneral.setVisibility(View.GONE);
            tvGeneral.setTextColor(AppUtils.getColorCompat(AppContextHolder.getAppContext(), R.color.gray));
        }
    }
}
