/*
 * Shows four search fragments in a tabbed pager and opens on the tab, and with the keyword, that
 * the starting intent asks for. start packs type and keywords into the intent and plays a slide-in
 * from the bottom. setupViewPager, run once from onCreate after binding, builds the adapter, gives
 * each tab its custom view, selects the requested page and hands a non-empty keyword to the
 * fragment at that index. The intent is read only at creation.
 */
package com.melmeria.nmp.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.news.CustomNewsPager;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.util.CommonUtils;

public class DataMagicSearchActivity extends ToolBarActivity {
    @Bind(R.id.tabs)
    TabLayout tabLayout;
    @Bind(R.id.viewpager)
    CustomNewsPager viewPager;
    DataMagicSearchActivity.SearchPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data_magic_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding must come before setupViewPager, which uses tabLayout and viewPager.
        ButterKnife.bind(this);

        setupViewPager();
    }

    /**
     * The bottom slide-in here pairs with the slide-out to the bottom in finish.
     */
    public static void start(Activity sender, String keywords, int type) {
        Intent intent = new Intent(sender, DataMagicSearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("keywords", keywords);
        sender.startActivity(intent);
        sender.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    private void setupViewPager() {
        pagerAdapter = new SearchPagerAdapter(
                getSupportFragmentManager(),
                DataMagicSearchActivity.this,
                createFragments()
        );
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.a(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(tabSelectedListener);
        // With four pages, a limit of 3 keeps every page attached once it has been created.
        viewPager.setOffscreenPageLimit(3);

        // For each tab that exists, createTabView(i) builds a view carrying that page's title,
        // which is then handed to the tab.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.a(i);
            if (tabAt != null) {
                tabAt.a(pagerAdapter.createTabView(i));
            }
        }

        Intent intent = getIntent();
        // A missing type defaults to 0, the first tab.
        int type = intent.getIntExtra("type", 0);
        String keywords = intent.getStringExtra("keywords");
        viewPager.setCurrentItem(type);

        if (!CommonUtils.isEmpty(keywords)) {
            // The cases follow the order in createFragments. Example: type 2 with keywords "abc"
            // casts page 2 to ProductSearchFragment and calls setPendingKeyword("abc"); types 1
            // and 3 use setKeyword instead, and a type outside 0 to 3 passes the keyword to no
            // fragment.
            switch (type) {
                case 0:
                    ((BidDataSearchFragment) pagerAdapter.a(type)).setPendingKeyword(keywords);
                    break;
                case 1:
                    ((YibaoSearchFragment) pagerAdapter.a(type)).setKeyword(keywords);
                    break;
                case 2:
                    ((ProductSearchFragment) pagerAdapter.a(type)).setPendingKeyword(keywords);
                    break;
                case 3:
                    ((JiyaoSearchFragment) pagerAdapter.a(type)).setKeyword(keywords);
                    break;
            }
        }
    }

    /**
     * Builds four new instances on each call; their order sets the tab order and the type index
     * used in setupViewPager.
     */
    private Fragment[] createFragments() {
        Fragment[] fragments = new Fragment[]{
                BidDataSearchFragment.newInstance(),
                YibaoSearchFragment.newInstance(),
                ProductSearchFragment.newInstance(),
                JiyaoSearchFragment.newInstance()
        };
        return fragments;
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit slides toward the bottom, matching the entry animation that start plays.
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Fragments, tabTitles and tab views share one position, so tabTitles needs at least as many
     * entries as fragments.
     */
    class SearchPagerAdapter extends FragmentPagerAdapter {
        private Context context;
        private Fragment[] fragments;
        private String[] tabTitles = new String[]{"中标", "医保", "CFDA", "基药"};
        private View tabView;
        private TextView titleView;

        public SearchPagerAdapter(FragmentManager fm, Context context, Fragment[] fragments) {
            super(fm);
            this.context = context;
            this.fragments = fragments;
        }

        @Override
        public Fragment a(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        /**
         * Builds a new tab view on each call, titled by getPageTitle for that index; the view last
         * built is also kept in tabView and titleView.
         */
        public View createTabView(int index) {
            tabView = LayoutInflater.from(context).inflate(R.layout.data_magic_item_tab, null);
            titleView = (TextView) tabView.findViewById(R.id.tv_title);
            titleView.setText(getPageTitle(index));
            return tabView;
        }
    }

    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void a(TabLayout.Tab tab) {
            // Moves the pager to the index from tab.c() without smooth scrolling; no intent or
            // other state is changed here.
            viewPager.setCurrentItem(tab.c(), false);
        }

        @Override
        public void b(TabLayout.Tab tab) {

        }

        @Override
        public void c(TabLayout.Tab tab) {

        }
    };
}
