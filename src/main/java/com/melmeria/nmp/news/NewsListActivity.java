/*
 * Hosts a two-page news pager and two tab headers that follow the current page. The general page
 * is at index 0 and the local page at index 1. onCreate binds the views, builds the pager and
 * wires the tab clicks, in that order. A tab click and a swipe both end in updateTabs, so the tabs
 * and the fragment list must agree on each page's index.
 */
package com.melmeria.nmp.news;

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
import com.dalvolia.util.DialogBuilder;
import com.dalvolia.core.ToolBarActivity;

import java.util.ArrayList;
import java.util.List;

public class NewsListActivity extends ToolBarActivity {


    /**
     * Maps the local tab to page 1 and the general tab to page 0, which matches the order
     * initPager adds the fragments in. The jump is not animated.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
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

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Swipes reach this listener as well as tab clicks, so the tab look follows the page
            // whichever way the page was changed.
            mPager.setCurrentItem(position, false);
            NewsListActivity.this.updateTabs(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Bind(R.id.tv_local)
    TextView tvLocal;

    @Bind(R.id.tv_general)
    TextView tvGeneral;

    @Bind(R.id.view_pager)
    CustomNewsPager mPager;

    @Bind(R.id.rl_local)
    RelativeLayout rlLocal;
    @Bind(R.id.rl_general)
    RelativeLayout rlGeneral;

    @Bind(R.id.view_local)
    View viewLocal;
    @Bind(R.id.view_general)
    View viewGeneral;

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_list_news;
    }

    /**
     * Starts the screen from any Context with an intent that carries no extras.
     */
    public static void launch(Context context) {
        Intent i = new Intent(context, NewsListActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to happen before initPager and bindTabClickListeners, because both of them
        // use mPager, rlLocal and rlGeneral.
        ButterKnife.bind(this);
        initPager();
        bindTabClickListeners();
    }

    private void initPager() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        NewsGeneralFragment generalFragment = new NewsGeneralFragment();
        NewsLocalFragment localFragment = new NewsLocalFragment();
        // The add order fixes the page indexes: general becomes 0 and local becomes 1.
        fragments.add(generalFragment);
        fragments.add(localFragment);
        NewsPagerAdapter adapter = new NewsPagerAdapter(getSupportFragmentManager(), fragments);
        mPager.setAdapter(adapter);
        mPager.setCurrentItem(0, false);
        // The listener is attached only after the first page is set, and updateTabs is not called
        // here. As a result, this code sets no tab colors until the first click or page change.
        mPager.setOnPageChangeListener(pageChangeListener);
    }

    private void bindTabClickListeners() {
        rlLocal.setOnClickListener(tabClickListener);
        rlGeneral.setOnClickListener(tabClickListener);
    }

    /**
     * Highlights the tab for the given page by showing its indicator view and giving its text the
     * action bar color. The other tab's indicator is hidden and its text gets the title color. Any
     * position other than 0 or 1 leaves both tabs unchanged.
     */
    private void updateTabs(int position) {
        if (position == 0) {
            viewGeneral.setVisibility(View.VISIBLE);
            tvGeneral.setTextColor(DialogBuilder.getColor(AppContextHolder.getAppContext(), R.color.actionbar_background));

            viewLocal.setVisibility(View.GONE);
            tvLocal.setTextColor(DialogBuilder.getColor(AppContextHolder.getAppContext(), R.color.text_color_title));
        } else if (position == 1) {
            viewLocal.setVisibility(View.VISIBLE);
            tvLocal.setTextColor(DialogBuilder.getColor(AppContextHolder.getAppContext(), R.color.actionbar_background));

            viewGeneral.setVisibility(View.GONE);
            tvGeneral.setTextColor(DialogBuilder.getColor(AppContextHolder.getAppContext(), R.color.text_color_title));
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Only the home item closes the screen, but true is returned for every item, so no
            // selection is ever passed on to the superclass.
            case android.R.id.home: {
                finish();
            }
        }
        return true;
    }

    /**
     * Serves the fragments built in initPager by index. The count is the list size, which is 2
     * here.
     */
    private class NewsPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public NewsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }
}
