/*
 * Hosts a four-tab pager of search fragments with a shared search bar, a right-side area drawer
 * and a title mode for searches started from web pages. The search state (keyword, web keyword and
 * factory, reload flags, tab index) lives in fields. It arrives through intent extras, which
 * onCreate reads and every onResume reads again, and applySearchIntent or showTabContent pushes it
 * into the matching fragment. Switching tabs writes that state back into the activity's own
 * intent, so later resumes replay it. EventBus events toggle the fresh and pendingReload flags,
 * which decide whether onResume replays a web search, and onDestroy clears the saved search
 * preferences.
 */
package com.melmeria.nmp.data.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.RequestCodes;
import com.melmeria.nmp.R;
import com.melmeria.nmp.area2.AreaCache;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.customWidget.EditTextWithDel;
import com.melmeria.nmp.data.fragment.DataFragment03;
import com.melmeria.nmp.data.fragment.JiyaoFragment;
import com.melmeria.nmp.data.fragment.ProductFragment;
import com.melmeria.nmp.data.fragment.YibaoFragment;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.event.DetailHolder;
import com.melmeria.nmp.event.ListHolder;
import com.melmeria.nmp.event.ItemHolder;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import app.util.AppUtils2;

import com.dalvolia.core.CachedToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import java.util.List;

public class DataMagicActivity extends CachedToolBarActivity {

    /**
     * Extra keys shared by the two start methods, onCreate, onResume and the tab listener;
     * INTENT_TYPE picks the tab and INTENT_REQUEST_REST carries needReload.
     */
    public static final String INTENT_TYPE = "type";
    public static final String INTENT_SEARCH_NAME = "searchName";
    public static final String INTENT_IS_NEW_SEARCH = "isNewSearch";
    public static final String INTENT_REQUEST_REST = "needReload";
    public static final String INTENT_WEB_SEARCH = "webSearch";
    public static final String INTENT_WEB_FACTORY = "webFactory";
    public static final String INTENT_IS_FROMJS = "isFromJs";

    @Bind(R.id.tab_layout)
    TabLayout tabLayout;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    /**
     * Built once in initViews; other methods cast its items by position, so the fragment order in
     * createFragments must match those casts.
     */
    TabPagerAdapter pagerAdapter;

    @Bind(R.id.drawer_layout)
    DrawerLayout drawer;
    @Bind(R.id.lvArea)
    ListView lvArea;

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ll_area)
    LinearLayout llArea;
    @Bind(R.id.llRoot)
    LinearLayout llRoot;

    private ArrayAdapter<Area> areaAdapter;

    private MenuItem searchMenuItem;
    /**
     * Kept so onCreateOptionsMenu can apply a visibility that setTitleMode chose before the menu
     * existed.
     */
    private boolean searchMenuVisible;
    //tab 类型,0=中标,1=医保...
    int tabType = 0;

    //模糊搜索关键字
    String searchName = "";

    /**
     * Forwarded to every fragment update; applySearchIntent sets it from INTENT_REQUEST_REST,
     * which the tab listener always sets to true.
     */
    boolean needReload = false;

    /**
     * Web keyword from startFromWeb; it stays empty for typed launches and is cleared by the
     * MarkerF event.
     */
    private String webSearch = "";
    /**
     * Extra factory filter passed to DataFragment03 and ProductFragment; emptied on typed launches
     * in onResume, by clearWebFactory, and replaced by popup Enter searches.
     */
    private String webFactory = "";

    /**
     * Created in onCreate, or lazily in resetSearchParams when onCreate returned before reaching
     * it.
     */
    private AppPrefs searchParams;

    private boolean isNewSearch;
    /**
     * True from onCreate or a MarkerF event until onStop; while it is true, onResume skips
     * replaying the web search, so the resume right after creation does not repeat what onCreate
     * already applied.
     */
    private boolean fresh = false;
    PopupWindow searchPopup;
    EditTextWithDel searchEditText;
    /**
     * Set by MarkerF and cleared by MarkerH; while it is true, onResume skips the web replay, and
     * applySearchIntent forwards it to tabs 1 to 3.
     */
    private boolean pendingReload = false;
    /**
     * When true, onResume ignores INTENT_TYPE and does not run the typed-search branch.
     */
    private boolean fromJs = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.g_activity_data_magic;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing fresh lets the next onResume replay a web search from the intent again.
        fresh = false;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this exit animation replaces the default transition.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is the latest intent, because onNewIntent stores each new one with setIntent.
        Intent intent = getIntent();
        //JS 过来的重置
        if (!TextUtils.isEmpty(intent.getStringExtra(INTENT_WEB_SEARCH)) && !fresh && !pendingReload) {
            webSearch = intent.getStringExtra(INTENT_WEB_SEARCH);
            webFactory = intent.getStringExtra(INTENT_WEB_FACTORY);
            fromJs = intent.getBooleanExtra(INTENT_IS_FROMJS, false);
            isNewSearch = intent.getBooleanExtra(INTENT_IS_NEW_SEARCH, false);
            searchName = webSearch;
            tvSearch.setText(searchName);
            tabLayout.setScrollPosition(tabType, 0, true);
            viewPager.setCurrentItem(tabType);
            showTabContent(tabType);
            setTitleMode(true, searchName);
        }
        // A value of -1 means no INTENT_TYPE extra, as with startFromWeb. After a tab switch the
        // listener has written the type into the intent, so this branch re-runs on every later
        // resume unless fromJs is set.
        int type = intent.getIntExtra(INTENT_TYPE, -1);
        if (type >= 0 && !fromJs) {
            setTitleMode(false, "");
            // Clears the factory filter so a typed search does not inherit a web one.
            webFactory = "";
            applySearchIntent(intent, type);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only delegates; search fields are not saved, so after recreation they are rebuilt from
        // the intent in onCreate.
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.g_menu_data_magic_main, menu);
        searchMenuItem = menu.findItem(R.id.action_search);
        // Visibility comes from searchMenuVisible, because setTitleMode runs in onCreate before
        // this menu exists.
        searchMenuItem.setIcon(mContext.getResources().getDrawable(R.drawable.ic_action_search));
        searchMenuItem.setTitle("");
        searchMenuItem.setVisible(searchMenuVisible);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_search:
                // This action is visible only in title mode; it opens the search screen with an
                // empty keyword and the current tab, passing true where the search-bar tap passes
                // false.
                setTitleMode(true, searchName);
                DataMagicSearchActivity.launch(this, "", tabType, true);
                overridePendingTransition(0, R.anim.push_bottom_out);
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears all five saved search preferences so a later opening does not start from a stale
        // keyword.
        resetSearchParams();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onResume runs after this, so it reads the new extras instead of those of the launch
        // intent.
        setIntent(intent);
    }

    /**
     * ================================================ 上面都是系统回调 ================================================
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding comes before the login check, so views are set even when onCreate returns early
        // and leaves searchParams null.
        ButterKnife.bind(this);

        if (!requiredLogin()) return;

        // Locked closed, so users cannot swipe it open; loadAreaList opens it in code.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        setTitleMode(false, "");

        searchParams = new AppPrefs(mContext);

        Intent intent = getIntent();

        // Tests for null, unlike onResume's empty test, so an empty extra still enters title mode
        // with an empty title; the keyword is also saved as the bid search preference.
        if (intent.getStringExtra(INTENT_WEB_SEARCH) != null) {
            webSearch = intent.getStringExtra(INTENT_WEB_SEARCH);
            webFactory = intent.getStringExtra(INTENT_WEB_FACTORY);
            isNewSearch = intent.getBooleanExtra(INTENT_IS_NEW_SEARCH, false);
            fromJs = intent.getBooleanExtra(INTENT_IS_FROMJS, false);
            searchName = webSearch;
            searchParams.saveSearchBidData(searchName);
            setTitleMode(true, searchName);
        } else {
            webSearch = "";
        }

        // Marks this as a fresh start so the onResume that follows does not replay the web search.
        fresh = true;
        initViews();

        bindSearchClick();
    }

    private void initViews() {
        setTitle("");
        if (!TextUtils.isEmpty(webSearch.trim())) {
            tvSearch.setText(webSearch);
        }
        // Must follow the intent parsing above, because DataFragment03 receives webSearch,
        // webFactory, isNewSearch and fromJs when it is constructed.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this, createFragments());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps the tab indicator in step with swipes; taps go through tabSelectedListener.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(tabSelectedListener);
        // A limit of 3 on each side keeps all four pages alive once they are created.
        viewPager.setOffscreenPageLimit(3);
        //TAB TITLE CREATE
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.getTabView(i));
            }
        }
        //default index
        viewPager.setCurrentItem(0);
        // Relies on tab 0 having received its custom view in the loop above.
        tabLayout.getTabAt(0).getCustomView().setSelected(true);
    }

    private Fragment[] createFragments() {
        // Array order fixes the tab index (0 DataFragment03, 1 YibaoFragment, 2 ProductFragment, 3
        // JiyaoFragment), matching the adapter titles and every cast by position.
        Fragment[] fragments = new Fragment[]{DataFragment03.newInstance(webSearch, webFactory, isNewSearch, fromJs),
                YibaoFragment.newInstance(),
                ProductFragment.newInstance(),
                JiyaoFragment.newInstance()
        };
        // Reuse the fragments that the fragment manager restored for the pager, if any.
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fragments.length; i++) {
            // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
            // after recreation the restored, attached instance replaces the new one, and later
            // getItem casts reach the fragment actually on screen.
            Fragment restored = fm.findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
            if (restored != null)
                fragments[i] = restored;
        }
        return fragments;
    }


    //0中标,1医保,2CFDA,3基药
    private void showTabContent(Integer index) {

        // Only index 0 moves the pager; every branch passes false for both trailing flags, unlike
        // applySearchIntent, which passes isNewSearch and pendingReload.
        if (index == 0) {
            viewPager.setCurrentItem(0);
            DataFragment03 fragment = (DataFragment03) pagerAdapter.getItem(0);
            //设置查找上次的状态
            fragment.updateSearch(mContext, searchName, needReload, webSearch, webFactory, false, fromJs);
        } else if (index == 1) {
            YibaoFragment fragment = (YibaoFragment) pagerAdapter.getItem(1);
            fragment.updateFilter(searchName, needReload, webSearch, false, false);
        } else if (index == 2) {
            ProductFragment fragment = (ProductFragment) pagerAdapter.getItem(2);
            fragment.updateQuery(searchName, needReload, webSearch, webFactory, false, false);
        } else if (index == 3) {
            JiyaoFragment fragment = (JiyaoFragment) pagerAdapter.getItem(3);
            fragment.updateSearch(searchName, needReload, webSearch, false, false);
        }

    }

    /**
     * For a different tab, stores the current search in the activity intent with reload true and
     * new-search false, then applies it. For example, moving from tab 0 to 2 with keyword "x"
     * calls ProductFragment.updateQuery("x", true, webSearch, webFactory, pendingReload, false).
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tabType != tab.getPosition()) {
                tabType = tab.getPosition();
                Intent i = getIntent();
                i.putExtra(DataMagicActivity.INTENT_TYPE, tabType);
                i.putExtra(DataMagicActivity.INTENT_SEARCH_NAME, searchName);
                i.putExtra(DataMagicActivity.INTENT_WEB_SEARCH, webSearch);
                i.putExtra(DataMagicActivity.INTENT_WEB_FACTORY, webFactory);
                i.putExtra(DataMagicActivity.INTENT_REQUEST_REST, true);
                i.putExtra(DataMagicActivity.INTENT_IS_NEW_SEARCH, false);
                applySearchIntent(i, tabType);
            }
            tabChanged = true;
            // Jumps straight to the page without the smooth-scroll animation.
            viewPager.setCurrentItem(tab.getPosition(), false);
            // The keyword is shown only if it is non-blank and is not one of the hint strings,
            // since a hint in searchName is not a real search.
            if (!"".equals(searchName.trim()) &&
                    !getResources().getString(R.string.select_tab1).equals(searchName) &&
                    !getResources().getString(R.string.select_tab2).equals(searchName)) {
                tvSearch.setText(searchName);
            } else {
                //Get search hint
                setDefaultSearchHint();
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
    private boolean tabChanged;

    /**
     * Tab 0 has its own hint and tabs 1 to 3 share one; other values leave the text unchanged.
     */
    private void setDefaultSearchHint() {
        switch (tabType) {
            case 0:
                tvSearch.setText(getResources().getString(R.string.select_tab1));
                break;
            case 1:
                tvSearch.setText(getResources().getString(R.string.select_tab2));
                break;
            case 2:
                tvSearch.setText(getResources().getString(R.string.select_tab2));
                break;
            case 3:
                tvSearch.setText(getResources().getString(R.string.select_tab2));
                break;
        }
    }

    /**
     * getItem returns the array's fragments instead of creating new ones, so the pager and the
     * activity share the same instances.
     */
    class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        /**
         * Titles are in the same order as createFragments; there must be at least as many as
         * fragments.
         */
        private String[] tabTitles = new String[]{"中标", "医保", "CFDA", "基药"};
        private Context context;

        private Fragment[] fragments;

        public TabPagerAdapter(FragmentManager fm, Context context, Fragment[] fragments) {
            super(fm);
            this.context = context;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        private View tabView;
        private TextView tabTitleView;

        public View getTabView(int position) {
            // Each call inflates a new view; the two fields keep only the most recent one.
            tabView = LayoutInflater.from(context).inflate(R.layout.g_item_magic_tab, null);
            tabTitleView = (TextView) tabView.findViewById(R.id.tv_title);
            tabTitleView.setText(getPageTitle(position));
            return tabView;
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }


    /**
     * Tapping the bar opens the search screen with the current keyword and tab, passing false
     * where the menu action passes true.
     */
    private void bindSearchClick() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Click search
                DataMagicSearchActivity.launch(DataMagicActivity.this, searchName, tabType, false);
                overridePendingTransition(0, R.anim.push_bottom_out);
            }
        });
    }

    /**
     * Lazy creation covers onDestroy after onCreate returned early; each of the five preferences
     * is set to an empty string.
     */
    private void resetSearchParams() {
        if (searchParams == null) {
            searchParams = new AppPrefs(mContext);
        }
        searchParams.saveSearchBidData("");
        searchParams.saveSearchJiyaoData("");
        searchParams.saveSearchYibaoData("");
        searchParams.saveSearchCdfaData("");
        searchParams.saveSearchBidFactory("");
    }

    public void loadAreaList() {
        // The request is bound until destroy, so no result is delivered after the activity is
        // gone.
        AreaCache.fetchAreas(RequestCodes.RESULT_CODE_S.intValue(), cache, gson)
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<List<Area>>() {
                    @Override
                    public void onSuccess(List<Area> areas) {

                        Area defaultArea;
                        //添加默认地址
                        if (tabType == 1) {
                            defaultArea = new Area(RequestCodes.RESULT_CODE_S, "国家医保");
                        } else {
                            defaultArea = new Area(RequestCodes.RESULT_CODE_S, "全国");
                        }
                        defaultArea.setLevel(1);
                        areas.add(0, defaultArea);

                        areaAdapter = new ArrayAdapter<Area>(mContext, R.layout.item_area, areas);
                        lvArea.setAdapter(areaAdapter);
                        lvArea.setOnItemClickListener(areaItemClickListener);
                    }

                    @Override
                    public void handleError(StatusResult e) {
                        showRestError(e);
                    }
                });
        // The drawer opens right away, before the list arrives, showing the previous adapter or an
        // empty list until onSuccess runs.
        drawer.openDrawer(Gravity.RIGHT);
    }

    public void clearWebFactory() {
        webFactory = "";
    }

    private AdapterView.OnItemClickListener areaItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Area area = ((Area) parent.getAdapter().getItem(position));
            area.getId();

            // The event type depends on the tab (0 DetailHolder, 1 ItemHolder, 3 ListHolder); on
            // tab 2 nothing is posted.
            switch (tabType) {
                case 0:
                    de.greenrobot.event.EventBus.getDefault().post(new DetailHolder(area));
                    break;
                case 1:
                    de.greenrobot.event.EventBus.getDefault().post(new ItemHolder(area));
                    break;
                case 3:
                    de.greenrobot.event.EventBus.getDefault().post(new ListHolder(area));
                    break;
            }
        }
    };

    /**
     * Title mode shows the area bar and title, hides the search bar and shows the menu search
     * action; otherwise the reverse.
     */
    private void setTitleMode(boolean titleMode, String title) {
        llArea.setVisibility(titleMode ? View.VISIBLE : View.GONE);
        tvTitle.setVisibility(titleMode ? View.VISIBLE : View.GONE);
        tvSearch.setVisibility(titleMode ? View.GONE : View.VISIBLE);
        if (titleMode) {
            tvTitle.setText(title);
            searchMenuVisible = true;
        } else {
            searchMenuVisible = false;
        }
        if (searchMenuItem != null && titleMode) {
            searchMenuItem.setVisible(true);
        } else if (searchMenuItem != null && !titleMode) {
            searchMenuItem.setVisible(false);
        }
    }

    /**
     * Reads keyword and flags from the intent, updates tabType, the bar text and the page, then
     * calls the matching fragment. Tab 0 receives fromJs, and tabs 1 to 3 receive pendingReload in
     * that slot. It expects INTENT_SEARCH_NAME to be present, which startByType and the tab
     * listener always set.
     */
    private void applySearchIntent(Intent intent, int type) {
        if (type >= 0) {
            searchName = intent.getStringExtra(INTENT_SEARCH_NAME);
            isNewSearch = intent.getBooleanExtra(INTENT_IS_NEW_SEARCH, false);
            needReload = intent.getBooleanExtra(INTENT_REQUEST_REST, false);
            tabType = type;
            if (!"".equals(searchName.toString().trim())) {
                tvSearch.setText(searchName);
            } else {
                setDefaultSearchHint();
            }
            viewPager.setCurrentItem(type);
            switch (type) {
                case 0:
                    DataFragment03 fragment = (DataFragment03) pagerAdapter.getItem(tabType);
                    //设置查找上次的状态
                    fragment.updateSearch(mContext, searchName, needReload, webSearch, webFactory, isNewSearch, fromJs);
                    break;
                case 1:
                    YibaoFragment yibaoFragment = (YibaoFragment) pagerAdapter.getItem(tabType);
                    yibaoFragment.updateFilter(searchName, needReload, webSearch, pendingReload, isNewSearch);
                    break;
                case 2:
                    ProductFragment cdfaFragment = (ProductFragment) pagerAdapter.getItem(tabType);
                    cdfaFragment.updateQuery(searchName, needReload, webSearch, webFactory, pendingReload, isNewSearch);
                    break;
                case 3:
                    JiyaoFragment jiyaoFragment = (JiyaoFragment) pagerAdapter.getItem(tabType);
                    jiyaoFragment.updateSearch(searchName, needReload, webSearch, pendingReload, isNewSearch);
                    break;
            }
            return;
        }
        // With a negative type, only the hint and the current page are restored.
        setDefaultSearchHint();
        viewPager.setCurrentItem(tabType);
    }

    public void closeDrawer() {
        drawer.closeDrawers();
    }

    public void showSearchPopup() {
        // The popup is built once and reused; later calls only show it again.
        if (searchPopup == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.g_item_popup_web_search, null);
            RelativeLayout relBg = (RelativeLayout) view.findViewById(R.id.rel_bg);
            final TextView tvSearchBtn = (TextView) view.findViewById(R.id.tv_action);
            searchEditText = (EditTextWithDel) view.findViewById(R.id.edt_search);
            searchEditText.setFocusable(true);
            searchEditText.setFocusableInTouchMode(true);
            searchEditText.requestFocus();
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The action reads 取消 for blank input and 搜索 otherwise, and the Enter and tap
                    // handlers branch on that text.
                    tvSearchBtn.setText(TextUtils.isEmpty(searchEditText.getText().toString().trim()) ? "取消" : "搜索");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            searchEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN
                            && !tvSearchBtn.getText().equals("取消")) {
                        // Spaces are removed before the check and the use, so "ab c" is sent as
                        // factory "abc". It goes to tab 0 with reload true and the current
                        // searchName as web keyword, and is also stored in webFactory.
                        if (searchEditText.getText().toString().replaceAll(" ", "").length() > 0) {
                            DataFragment03 fragment = (DataFragment03) pagerAdapter.getItem(0);
                            webFactory = searchEditText.getText().toString().replaceAll(" ", "");
                            //设置查找上次的状态
                            fragment.updateSearch(mContext, "", true, searchName, webFactory, false, fromJs);
                            searchEditText.setText("");
                        }
                        searchPopup.dismiss();
                    }
                    // Returning false lets the edit text still handle the key itself.
                    return false;
                }
            });
            relBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchPopup.dismiss();
                }
            });
            tvSearchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!tvSearchBtn.getText().equals("取消")) {
                        // Same search as the Enter path, but the text is not stored in webFactory.
                        if (searchEditText.getText().toString().replaceAll(" ", "").length() > 0) {
                            DataFragment03 fragment = (DataFragment03) pagerAdapter.getItem(0);
                            //设置查找上次的状态
                            fragment.updateSearch(mContext, "", true, searchName, searchEditText.getText().toString().replaceAll(" ", ""), false, fromJs);
                            searchEditText.setText("");
                        }
                    }
                    searchPopup.dismiss();
                }
            });
            // Focusable, so the edit text receives keyboard input; the background drawable lets
            // back and outside touches dismiss the popup.
            searchPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            searchPopup.setBackgroundDrawable(new BitmapDrawable());
            searchPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Hides the keyboard on every dismissal, whichever path caused it.
                    AppUtils2.hideSoftKeyboard(DataMagicActivity.this, searchEditText);
                }
            });
        }
        // Covers the whole screen from llRoot's window at the origin, and asks for the keyboard on
        // each show.
        searchPopup.showAtLocation(llRoot, Gravity.NO_GRAVITY, 0, 0);
        AppUtils2.showSoftKeyboard(DataMagicActivity.this);
    }

    /**
     * ================================================ 事件驱动 ================================================
     */

    public void onEventMainThread(FilterState.MarkerF event) {
        // Setting both fresh and pendingReload blocks the web replay in onResume; clearing fromJs
        // lets typed intents apply again.
        fresh = true;
        fromJs = false;
        pendingReload = true;
        webSearch = "";
        resetSearchParams();
    }

    public void onEventMainThread(FilterState.MarkerH event) {
        // Once this runs, the web replay becomes possible again after the next onStop.
        pendingReload = false;
    }


    /**
     * ================================================ 对外枢纽 ================================================
     */
    public static void startFromWeb(Context context, boolean fromJs, String webSearch, String webFactory, boolean isNewSearch) {
        // No INTENT_TYPE is set, so onResume takes only the web-search branch.
        Intent intent = new Intent(context, DataMagicActivity.class);
        intent.putExtra(INTENT_WEB_SEARCH, webSearch);
        intent.putExtra(INTENT_WEB_FACTORY, webFactory);
        intent.putExtra(INTENT_IS_NEW_SEARCH, isNewSearch);
        intent.putExtra(INTENT_IS_FROMJS, fromJs);
        context.startActivity(intent);
    }

    public static void startByType(Context context, int type, boolean isNewSearch,
                                   String searchName, boolean needReload, boolean fromJs) {
        // INTENT_TYPE is set, so onResume passes this search to applySearchIntent unless the
        // fromJs field is true.
        Intent intent = new Intent(context, DataMagicActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        intent.putExtra(INTENT_SEARCH_NAME, searchName);
        intent.putExtra(INTENT_IS_NEW_SEARCH, isNewSearch);
        intent.putExtra(INTENT_REQUEST_REST, needReload);
        intent.putExtra(INTENT_IS_FROMJS, fromJs);
        context.startActivity(intent);
    }

}
