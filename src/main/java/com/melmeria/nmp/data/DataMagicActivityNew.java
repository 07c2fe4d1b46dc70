/*
 * Hosts four data fragments in a tabbed pager and, on each resume, can switch to a requested tab
 * and hand that fragment a search keyword. start packs type, searchName and needReload into an
 * intent; onNewIntent swaps in any newer intent, and onResume reads whichever intent is current.
 * The tab listener writes the chosen tab back into that same intent, so a later onResume does not
 * jump back to an older tab. Tab index, page index, fragment array index and the type value all
 * name the same position, from 0 to 3.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.news.CustomNewsPager;
import com.dalvolia.core.ToolBarActivity;

public class DataMagicActivityNew extends ToolBarActivity {
    @Bind(R.id.tabs)
    TabLayout tabLayout;
    @Bind(R.id.viewpager)
    CustomNewsPager viewPager;
    /**
     * Set in setupViewPager during onCreate; onResume uses it to reach the fragment for the
     * current type.
     */
    DataMagicActivityNew.TabPagerAdapter pagerAdapter;

    /**
     * Index of the shown tab and fragment; onResume falls back to it when the intent carries no
     * type.
     */
    int currentType = 0;
    String searchName = "";
    boolean needReload = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data_magic_new;
    }

    /**
     * Only when needReload is true does the new screen slide in from the top; otherwise the
     * default transition plays.
     */
    public static void start(Activity sender, int type, String name, boolean needReload) {
        Intent intent = new Intent(sender, DataMagicActivityNew.class);
        intent.putExtra("type", type);
        intent.putExtra("searchName", name);
        intent.putExtra("needReload", needReload);
        sender.startActivity(intent);
        if (needReload)
            sender.overridePendingTransition(R.anim.slide_in_from_top, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        setupViewPager();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Without this, getIntent in onResume would keep returning the first intent and ignore the
        // new type and keyword.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();
        // A missing type yields -1, which keeps the current tab and passes no keyword.
        int type = intent.getIntExtra("type", -1);

        if (type >= 0) {
            // getStringExtra gives null when the extra is absent, and that value is then passed on
            // to the fragment.
            searchName = intent.getStringExtra("searchName");
            needReload = intent.getBooleanExtra("needReload", false);
            currentType = type;
            viewPager.setCurrentItem(type);

            // Each cast must follow the order in createFragments: 0 BidDataFragment, 1
            // YibaoFragment, 2 ProductFragment, 3 JiyaoFragment. Example: type 2 with searchName
            // "x" selects the third tab and calls setSearchParams("x", needReload) on the
            // ProductFragment.
            switch (type) {
                case 0:
                    ((BidDataFragment) pagerAdapter.a(currentType)).setKeyword(searchName, needReload);
                    break;
                case 1:
                    ((YibaoFragment) pagerAdapter.a(currentType)).setKeyword(searchName, needReload);
                    break;
                case 2:
                    ((ProductFragment) pagerAdapter.a(currentType)).setSearchParams(searchName, needReload);
                    break;
                case 3:
                    ((JiyaoFragment) pagerAdapter.a(currentType)).setKeyword(searchName, needReload);
                    break;
            }
        } else
            viewPager.setCurrentItem(currentType);
    }

    private void setupViewPager() {
        pagerAdapter = new TabPagerAdapter(
                getSupportFragmentManager(),
                DataMagicActivityNew.this,
                createFragments()
        );
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.a(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(tabSelectedListener);
        // With four pages, a limit of 3 keeps every page attached once created, so the fragments
        // in pagerAdapter stay alive while other tabs are shown.
        viewPager.setOffscreenPageLimit(3);

        // For each tab that exists, createTabView(i) builds a view carrying that page's title,
        // which is then handed to the tab.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.a(i);
            if (tabAt != null) {
                tabAt.a(pagerAdapter.createTabView(i));
            }
        }
        // Starts on the first page; onResume then moves to the requested or current tab.
        viewPager.setCurrentItem(0);
    }

    /**
     * onResume casts these array entries and calls setKeyword on them, so they have to be the
     * instances the pager actually shows. The looked-up tags follow FragmentPagerAdapter's naming
     * of pager id plus item id, which by default equals the position.
     */
    private Fragment[] createFragments() {
        Fragment[] fragments = new Fragment[]{
                BidDataFragment.newInstance(),
                YibaoFragment.newInstance(),
                ProductFragment.newInstance(),
                JiyaoFragment.newInstance()
        };
        // Reuse the fragments that the fragment manager restored for the pager, if any.
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fragments.length; i++) {
            Fragment restored = fm.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
            if (restored != null)
                fragments[i] = restored;
        }
        return fragments;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean response = true;
        // Home is handled here and reported as consumed; other items go to the base class.
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
            default: {
                response = super.onOptionsItemSelected(item);
                break;
            }
        }
        return response;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, so the exit slides toward the top however the screen was opened.
        overridePendingTransition(0, R.anim.slide_out_from_top);
    }

    /**
     * Page count, titles and tab views are all indexed by the same position, so tabTitles must
     * have at least as many entries as fragments.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private Context context;
        private Fragment[] fragments;
        private String[] tabTitles = new String[]{"中标", "医保", "CFDA", "基药"};
        private View tabView;
        private TextView titleView;

        public TabPagerAdapter(FragmentManager fm, Context context, Fragment[] fragments) {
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
         * Inflates a new tab view on each call and fills its title from getPageTitle for that
         * index; the view last built is also kept in tabView and titleView.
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
            if (currentType != tab.c()) {
                currentType = tab.c();

                // Keep the intent in step with the chosen tab and drop the old search for onResume
                Intent intent = getIntent();
                intent.putExtra("type", currentType);
                intent.putExtra("searchName", "");
            }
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
