/*
 * Drives the app's home screen: a paging list whose header holds a banner carousel, an area
 * picker, count tiles, a rotating headline, company logos and a row of six tabs, and whose footer
 * holds the current tab's title. onCreateView wires the views, then area resolution
 * (loadCurrentArea or loadAreaList, then applyArea) starts loadHomeStats and loadBanners. Each of
 * these reads a disk cache keyed by area id or calls the server, and marks in cacheFlags that the
 * reply must be stored. Tab clicks go through selectTab and loadTabContent, which swap the list
 * adapter and page through loadTabPage. Every request is bound to the fragment's destroy through
 * LifecycleTransformers.
 */
package com.melmeria.nmp.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.melmeria.nmp.R;
import com.melmeria.nmp.RequestCodes;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.area.activity.NewsAreaActivity;
import com.melmeria.nmp.news.api.NewsApi;
import com.melmeria.nmp.chat.custom.activity.ChatUserDetailActivity;
import com.melmeria.nmp.company.activity.CompanyActivity;
import com.melmeria.nmp.company.activity.CompanyDetailActivity;
import com.melmeria.nmp.company.model.Company;
import com.melmeria.nmp.company.model.RoundRectImageView;
import com.melmeria.nmp.meeting.api.MeetingApi;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.data.activity.DataMagicActivity;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.event.ProxyRefreshEvent;
import com.melmeria.nmp.event.UriItem;
import com.melmeria.nmp.home.activity.HomeSearchActivity;
import com.melmeria.nmp.home.adapter.HomeHotActivityAdapter;
import com.melmeria.nmp.home.adapter.HomeNewPubAdapter;
import com.melmeria.nmp.home.adapter.HomeNewPubPageAdapter;
import com.melmeria.nmp.home.model.HomePage;
import com.melmeria.nmp.home.model.HomeTabBean;
import com.melmeria.nmp.home.model.HomeTabPage;
import com.melmeria.nmp.main.activity.HomeActivity;
import com.melmeria.nmp.main.activity.MainActivity;
import com.melmeria.nmp.meeting.activity.MeetingDetailActivity;
import com.melmeria.nmp.meeting.model.Meeting;
import com.melmeria.nmp.moments.discoveryBanner.GestureSwipeRefreshLayout;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.news.activity.NewsListActivity;
import com.melmeria.nmp.news.model.News;
import com.melmeria.nmp.news.model.NewsBanner;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.proxy.ProxyActivity;
import com.melmeria.nmp.recruit.activity.RecruitActivity;
import com.melmeria.nmp.area2.AreaService;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.sku.activity.SkuActivity2;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.tender.activity.TenderActivity;
import com.melmeria.nmp.tender.activity.TenderDetailActivity;
import com.melmeria.nmp.web.activity.WebSkuActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.galvovik.listview.PagingListView;
import com.squareup.picasso.Picasso;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.ViewHelper.CaptionSliderView;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils2;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends LazyBaseFragment {

    /**
     * Static, so one handler is shared by all instances; onDestroy empties its whole queue.
     */
    private static Handler mainHandler = new Handler();

    /**
     * Read from resources in onCreate. buildTabs and updateTabSelection paint the current tab with
     * selectedColor and every other tab with normalColor.
     */
    private int normalColor,selectedColor;

    View headerView;
    private MainActivity mainActivity;
    /**
     * Set to true after loadHomeData is started at creation and after a tab page arrives. While it
     * is true, reload and onVisible return early; pull-to-refresh clears it first so that reload
     * runs.
     */
    private boolean dataLoaded = false;
    /**
     * Becomes true only after onCreateView has bound all views. onVisible and onInvisible do
     * nothing before then, because they rely on those views.
     */
    private boolean viewCreated = false;
    /**
     * Pairs analytics page-start and page-end calls, so a start is followed by at most one end and
     * no start is repeated while one is open.
     */
    private boolean pageTracked = false;
    TextView tvTabTitle;

    private PagingListView listView;

    GestureSwipeRefreshLayout swipeRefresh;

    private  int screenWidth;

    private HomeHotActivityAdapter hotAdapter;

    /**
     * Area id used by reload. It is 0 until onResume copies a stored area id or loadAreaList picks
     * one; applyArea does not change it.
     */
    private Integer currentAreaId = 0;

    private LinearLayout llFilter;

    private TextView tvArea, tvSearch;

    private HorizontalScrollView scrollTabs;

    /**
     * Headlines shown by textSwitcher. Only a non-empty list from home data replaces them, so an
     * empty reply keeps the previous headlines.
     */
    List<HomePage.AdletsBean> adlets = new ArrayList<>();

    /**
     * Index into adlets of the headline on screen. The rotation wraps it to 0 when it reaches
     * adlets.size(), and loadHomeStats resets it when a shorter list arrives.
     */
    private int bannerIndex = 0;

    @Bind(R.id.xbanner)
    XBanner xBanner;

    private AuthPrefs account;

    private AppPrefs dataStore;

    private View rootView;

    private ImageView ivLocation;

    private LinearLayout llLocation;

    @Bind(R.id.tv_job)
    TextView tvJob;

    // Marks which cached request (area list, tab page, banners, home views) must refresh its cache
    final boolean[] cacheFlags = new boolean[4];

    private LinearLayout llTabsContainer;
    private LinearLayout llTabsHeader;

    /**
     * One copy of each tab sits in the list header's scroll row (llScroll) and one in the root
     * layout's ll_tabs row (llTabsContainer). Both views for a tab carry its index as tag and are
     * kept in step by updateTabSelection.
     */
    private List<View> tabViews = new ArrayList<>();
    private List<View> headerTabViews = new ArrayList<>();

    /**
     * The position here is the tab index used by goLabels, by selectTab's title clicks and by the
     * tab tags; loadTabContent remaps indices 2 to 4 before it asks the server.
     */
    final String[] tabTitles = new String[]{"厂家直招", "最新发布", "热门产品", "代理信息", "紧急求购", "每日药讯"};

    /**
     * Widths of the tabViews, captured on the first call to computeTabScroll and reused
     * afterwards.
     */
    private List<Integer> tabWidths = new ArrayList<>();

    private LocationManager locationManager;
    private View stickyBar;
    private RelativeLayout rlStickyHeader;
    private HomeNewPubAdapter newPubAdapter;
    private HomeNewPubPageAdapter newPubPageAdapter;

    @Bind(R.id.textSwitcher)
    TextSwitcher textSwitcher;

    /**
     * Lets setupTextSwitcher, which sets the view factory and starts the rotation loop, run only
     * for the first non-empty headline list; later lists only replace adlets while the loop keeps
     * running.
     */
    private Boolean firstBanner = true;


    public HomeFragment() {
    }

    @Bind(R.id.llScroll)
    LinearLayout llScroll;

    @Bind(R.id.scroll_hor)
    HorizontalScrollView scrollHor;

    @Bind(R.id.llActions)
    LinearLayout llActions;

    @OnClick(R.id.llCompany)
    public void gotoCompany() {
        startActivity(new Intent(mainActivity, CompanyActivity.class));
    }
    @OnClick(R.id.llRecruit)
    public void gotoRecruit() {
        startActivity(new Intent(mainActivity,RecruitActivity.class));
    }

    @OnClick(R.id.llPurchase)
    public void gotoPurchase() {
        startActivity(new Intent(mainActivity, TenderActivity.class));
    }

    @OnClick(R.id.llSku)
    public void gotoSku() {
        startActivity(new Intent(mainActivity, SkuActivity2.class));
    }

    @OnClick(R.id.llProxy)
    public void gotoProxy() {
        startActivity(new Intent(mainActivity,ProxyActivity.class));
    }

    @OnClick(R.id.llData)
    public void gotoData() {
        // Records an analytics event before the data screen opens.
        com.umeng.analytics.MobclickAgent.onEvent(mContext, "setting_home_data");
        startActivity(new Intent(mainActivity, DataMagicActivity.class));
    }

    @OnClick(R.id.tv_more)
    public void gotoMore() {
        startActivity(new Intent(mainActivity, NewsListActivity.class));
    }

    /**
     * Filled by the binder during ButterKnife.bind, so goLabels can only be built after that call.
     */
    @BindString(R.string.str_proxy)
    String strGoProxy;

    @BindString(R.string.str_sku)
    String strGoSku;

    @BindString(R.string.str_tender)
    String strGoTender;

    @BindString(R.string.str_news)
    String strGoNews;

    @BindString(R.string.str_company)
    String strGoCompany;

    @BindString(R.string.str_new_sku)
    String strGoNewSku;

    /**
     * Footer titles in tab order, built from the bound strings; selectTab indexes it by tab number
     * 0 to 5.
     */
    private String[] goLabels;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the fragment is already visible to the user at this point, onVisible runs here so
        // loading does not wait for the next visibility change.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 is handled, whatever the request code, and data must then carry the
        // Area extra. The area is applied only when its trimmed name differs from the label, so
        // choosing the current area again starts no reload.
        if (resultCode == 2) {
            Area area = (Area) data.getSerializableExtra("com.melmeria.nmp.area.EXTRA");
            if (!tvArea.getText().equals(trimAreaName(area.getName()))) {
                applyArea(area);
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, or this cast throws; every navigation intent here is
        // built from it.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Guest and logged-in area choices are kept apart: AuthPrefs tells which case applies and
        // AppPrefs stores the area for each.
        account = new AuthPrefs(getContext());
        dataStore = new AppPrefs(getContext());

        selectedColor = mContext.getResources().getColor(R.color.title_bg);
        normalColor = mContext.getResources().getColor(R.color.tab_unselected);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fg_home2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView must be set before bindViews, which finds the list, the swipe layout and the
        // sticky header inside it.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Fresco is initialized before any banner page is created, since loadBanners casts each
        // page view to a SimpleDraweeView.
        com.facebook.drawee.backends.pipeline.Fresco.initialize(mContext);

        headerView = inflater.inflate(R.layout.tab_header, null);
        View footerView = inflater.inflate(R.layout.header_home4,null);
        bindViews(headerView,footerView);
        // Added as a header that cannot be selected; the item click handler later shifts positions
        // by 2 before indexing the adapters.
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(footerView);


        // bindViews ran first, so tvMoreCompany is assigned twice from the same id under
        // headerView; the binder's assignment is the one that stays.
        ButterKnife.bind(this, headerView);
        // Needs the bound xBanner, so it must come after ButterKnife.bind.
        setupBanner();

        // Built after binding, because the string fields are empty before it.
        goLabels = new String[]{strGoCompany, strGoNewSku, strGoSku, strGoProxy, strGoTender, strGoNews};

        this.viewCreated = true;

        hotAdapter = new HomeHotActivityAdapter(mainActivity);

        // Tabs are built before selecting tab 0, since selectTab relies on tvTabTitle and
        // goLabels, and tab clicks need pageNo and both tab rows.
        buildTabs();
        selectTab(0, false);
        checkMeetingStatus();

        // A stored value of 0 loads the home data at once; a value of 1 leaves it to onVisible;
        // any other value starts neither path here.
        if (dataStore.getFirstInApp().intValue() == 0) {
            loadHomeData();
            dataLoaded = true;
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every callback and message queued on the shared static handler, including those
        // posted by other instances.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    public void onEventMainThread(final UriItem item) {

    }
    public void onEventMainThread(ProxyRefreshEvent event) {
        // Reloads the proxy tab only when tab 3 was the last one clicked; integer_tobDo stays null
        // until the first tab click, so earlier events are ignored.
        if (event != null && integer_tobDo != null && integer_tobDo.intValue() == 3) {
            selectTab(3, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Lets onListScrolled open HomeActivity once more after each resume.
        canJumpHome = true;

        if (!account.isLoggedIn()) {
            // Guests keep one stored area and logged-in users one area per eid. Ids are compared
            // through String.valueOf so a null id compares as the text null instead of being
            // unboxed.
            if (dataStore.getNewsArea() != null && !String.valueOf(currentAreaId).equals(String.valueOf(dataStore.getNewsArea().getId()))) {
                currentAreaId = dataStore.getNewsArea().getId();
            }
        } else {
            Area area = dataStore.getNewsAreaFor(account.getAuthUser().getEid());
            if (area != null && !String.valueOf(currentAreaId).equals(String.valueOf(area.getId()))) {
                currentAreaId = area.getId();
            }
        }

    }

    /**
     * Cleared by onListScrolled after it opens HomeActivity, so that screen opens at most once per
     * resume.
     */
    boolean canJumpHome = true;

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void reload() {
        // Once data has loaded this does nothing. Otherwise banners and home stats for
        // currentAreaId are fetched from the server (update true skips the cache), and the meeting
        // status is checked again; the tab list is not reloaded here.
        if (dataLoaded) return;
        loadBanners(currentAreaId, true);
        loadHomeStats(currentAreaId.intValue(), true);
        checkMeetingStatus();
    }

    /**
     * Returns the top of the window's visible frame. onListScrolled subtracts it from the tab
     * row's screen y, so a result of 0 or less means the row has reached the top of the visible
     * area.
     */
    private int getVisibleTop() {
        Rect rect = new Rect();
        mainActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    private void loadCurrentArea() {

        // A guest's stored area is used only when its id is above 0; a logged-in user's stored
        // area is used whenever one exists. Otherwise the full area list is loaded and one area is
        // chosen from it.
        if (!account.isLoggedIn()) {
            if (dataStore.getNewsArea() != null && dataStore.getNewsArea().getId() != null && dataStore.getNewsArea().getId() > 0) {
                applyArea(dataStore.getNewsArea());
            } else {
                loadAreaList();
            }
        } else {
            String eid = account.getAuthUser().getEid();
            if (dataStore.getNewsAreaFor(eid) != null) {
                applyArea(dataStore.getNewsAreaFor(eid));
            } else {   // 没有存过用户的area那么就取出全部地区数据，找到对应地址赋值给tvCompanyLocation
                loadAreaList();
            }
        }

    }

    /**
     * Returns the user's profile province only if the fetched list contains it (by Area.equals);
     * guests and users without a province get null, so the caller falls back to findDefaultArea.
     */
    private Area findProvinceArea(List<Area> areas) {
        if (account.isLoggedIn()) {
            Area area = account.getAuthUser().getProvince();
            if (area != null) {
                if (areas.contains(area)) {
                    return area;
                }
            }

        }
        return null;
    }

    /**
     * Matches the first two characters of the located area's name against each fetched name and
     * returns a new Area with the fetched id but the located name. For example, a location named
     * ABcity and a list entry ABprov with id 7 give Area(7, "ABcity"). With no location, an empty
     * name or no match, the first list entry is used, so areas must not be empty, and both names
     * need at least two characters for substring(0, 2).
     */
    private Area findDefaultArea(List<Area> areas) {
        Area area = null;
        Area result = dataStore.getAreaLocation();

        if (result == null || TextUtils.isEmpty(result.getName())) {
            area = areas.get(0);
        } else {

            for (Area area1 : areas) {
                Integer id = area1.getId();
                if (area1.getName().substring(0, 2).equals(result.getName()
                        .substring(0, 2))) {
                    area = new Area(id, result.getName());
                    break;
                }
            }
            if (area == null) {
                area = areas.get(0);
            }
        }

        return area;
    }

    private void loadAreaList() {
        String cacheKey = "com.melmeria.nmp.area.cache.NEWS_AREA_LIST";
        // The cache is read on an io thread. A non-empty cached JSON string is parsed into the
        // list; otherwise flag 0 is set and the list is fetched from the server.
        Observable.just(cacheKey)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new io.reactivex.functions.Function<String, Observable<List<Area>>>() {
                    @Override
                    public Observable<List<Area>> apply(String newsAreaListKey) throws Exception {
                        if (!TextUtils.isEmpty(cache.getAsString(newsAreaListKey))) {
                            Type listType = new TypeToken<List<Area>>() {
                            }.getType();
                            return Observable.just((List<Area>) gson.fromJson(cache.getAsString(newsAreaListKey), listType));
                        } else {
                            cacheFlags[0] = true;
                            return RetrofitClient.getInstance().create2(AreaService.class).getAreas();
                        }
                    }
                })
                .compose(new LifecycleTransformers().<List<Area>>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<List<Area>>() {
                    @Override
                    public void onSuccess(List<Area> areas) {
                        // The province is tried first, then the located or first area;
                        // currentAreaId is set here because applyArea does not set it.
                        if (!AppUtils2.isListEmpty(areas)) {
                            Area itemToUse;
                            if (findProvinceArea(areas) != null) {
                                itemToUse = findProvinceArea(areas);
                            } else {
                                itemToUse = findDefaultArea(areas);
                            }


                            currentAreaId = itemToUse.getId();
                            applyArea(itemToUse);
                        } else {
                            // An empty list falls back to a nationwide area whose id is
                            // RequestCodes.RESULT_CODE_S, and currentAreaId keeps its old value.
                            applyArea(new Area(RequestCodes.RESULT_CODE_S, "全国"));
                        }

                        if (cacheFlags[0]) {
                            cacheFlags[0] = false;
                        }

                        // The list is written back on every success, whether it came from the
                        // cache or from the server, with a lifetime argument of 7200.
                        cache.put("com.melmeria.nmp.area.cache.NEWS_AREA_LIST", gson.toJson(areas),
                                7200);

                    }

                    @Override
                    public void handleError(StatusResult statusResult) {
                        // On failure only the label changes, to the located area's trimmed name or
                        // the nationwide label; no area is applied, so stats and banners are not
                        // loaded.
                        if (dataStore.getAreaLocation() != null && !TextUtils.isEmpty(dataStore.getAreaLocation().getName())) {

                            tvArea.setText(trimAreaName(dataStore
                                    .getAreaLocation().getName()));
                        } else {
                            tvArea.setText("全国");
                        }
                    }
                });
    }
    //banner
    private void setupBanner() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The banner takes the full display width and 0.46 of it as height; on a 1080 px wide
        // display that is 1080 by 497 (496.8 rounded). RelativeLayout.LayoutParams requires
        // xBanner's parent to be a RelativeLayout.
        float width = wm.getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Math.round(width),Math.round(0.46F * width));
        xBanner.setLayoutParams(params);

        xBanner.setPageTransformer(Transformer.Default);
    }


    private void loadHomeData() {
        // Refresh, search, scroll and location listeners are attached only through this path, so
        // they are missing until home data is first loaded.
        loadCurrentArea();
        setupListeners();
    }



    private void setupListeners() {
        if (Build.VERSION.SDK_INT > 9) {
            // Turns off over-scroll effects on API levels above 9.
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeRefresh.setOnRefreshListener(new GestureSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // dataLoaded is cleared so that reload is not skipped. The spinner is hidden right
                // away, not when the requests finish.
                dataLoaded = false;
                reload();
                swipeRefresh.setRefreshing(false);
            }
        });


        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeSearchActivity.start(mainActivity, "HomeFragment", "");
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The hot adapter hides its banner while the list moves and is redrawn with it
                // shown once scrolling stops.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    hotAdapter.setHideBanner(false);
                    hotAdapter.notifyDataSetChanged();
                } else {
                    hotAdapter.setHideBanner(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll callback to update the sticky header.
                onListScrolled();
            }
        });

        llLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                locationManager = (LocationManager) mainActivity.getSystemService(Context.LOCATION_SERVICE);
                // The area picker opens with request code 4 only while the GPS provider is
                // enabled; otherwise a toast asks the user to turn it on. onActivityResult acts on
                // the picker's result code, not on this request code.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Intent intent = new Intent();
                    intent.setClass(mainActivity, NewsAreaActivity.class);
                    startActivityForResult(intent,
                            4);
                } else {
                    Toast.makeText(mContext, "为了能够正常定位我们需要您手动开启GPS定位权限", Toast.LENGTH_SHORT)
                            .show();
                }



            }
        });






    }



    private void checkMeetingStatus() {
        // Runs only for logged-in users. The reply is acted on only when its status is 200, it
        // carries a last time and a click time is stored under home_meeting_click; errors are
        // ignored.
        if (account.isLoggedIn()) {
            RetrofitClient.getInstance().create2(MeetingApi.class)
                    .fetchUpdate(account.getAuthHeader(), account.getAccount())
                    .compose(new LifecycleTransformers().<Meeting>bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<Meeting>() {
                        @Override
                        public void onSuccess(Meeting meeting) {
                            if (meeting.getStatus() == 200 && meeting.getLasetTime() != null) {
                                if (!TextUtils.isEmpty(dataStore.getTimeOfClickNews("home_meeting_click")) &&
                                        !TextUtils.isEmpty(dataStore.getTimeOfClickNews("home_meeting_click"))) {
                                    AppUtils2.compareDateStrings(dataStore.getTimeOfClickNews("home_meeting_click"), meeting.getLasetTime(), true);
                                }
                            }
                        }
                        @Override
                        public void handleError(StatusResult statusResult) {

                        }
                    });
        }
    }

    private void buildTabs() {

        DisplayMetrics dm = new DisplayMetrics();
        // The screen width is kept for computeTabScroll, which centres the selected tab.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;




        // Each tab is inflated twice, once for the header row and once for the sticky row. Both
        // copies get the same title, the tab index as tag and the same click handler, and only tab
        // 0 starts in the selected colour.
        for (int i = 0; i < tabTitles.length; i++) {
            View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.header_tab, null);
            View headerTab = LayoutInflater.from(getActivity()).inflate(R.layout.header_tab, null);
            TextView headerTitle = (TextView) headerTab.findViewById(R.id.tv_title);
            TextView tabTitle = (TextView) tabView.findViewById(R.id.tv_title);
            tabTitle.setTextColor(i == 0 ? selectedColor : normalColor);
            headerTitle.setTextColor(i == 0 ? selectedColor : normalColor);
            tabTitle.setText(tabTitles[i]);
            headerTitle.setText(tabTitles[i]);
            tabViews.add(tabView);
            llScroll.addView(tabView);
            headerTabViews.add(headerTab);
            llTabsContainer.addView(headerTab);
            tabView.setTag(i);
            headerTab.setTag(i);
            bindTabClick(tabView);
            bindTabClick(headerTab);
        }
    }
    private void setupTextSwitcher() {
        // The factory has to be set before the first setText; each TextView comes from
        // switcher_tv_tender.
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return ((TextView) LayoutInflater.from(mContext).inflate(R.layout.switcher_tv_tender, null)
                        .findViewById(R.id.textview));
            }
        });
        startNewsRotation();
    }
    /**
     * Next page to request for the paged tabs. A tab click resets it to 1, and each successful
     * paged load increments it.
     */
    private int pageNo = 1; //首页的列表页码

    private void onListScrolled() {


        int[] locs = new int[2];
        int[] location = new int[2];
        // locs[1] is the header tab row's on-screen y. With the visible top at 72 px and the row
        // at 60 px, the result is -12, so the sticky header and bar are shown; at 200 px the
        // result is 128 and both are hidden.
        scrollHor.getLocationOnScreen(locs);
        tvTabTitle.getLocationOnScreen(location);
        int result = locs[1] - getVisibleTop();
        rlStickyHeader.setVisibility(result <= 0 ? View.VISIBLE : View.GONE);
        stickyBar.setVisibility(result <=0 ? View.VISIBLE : View.GONE);
        if (result <= 0) {
            // The first time the row reaches the top after a resume, HomeActivity is opened and
            // the flag blocks any repeat until the next onResume.
            if (canJumpHome) {
                startActivity(new Intent(getActivity(), HomeActivity.class));
                canJumpHome = false;
            }
        }
    }

    private void startNewsRotation() {
        // Shows the headline at bannerIndex, sets a click handler for it, then schedules itself
        // again after 6000 ms. With 3 headlines the index runs 0, 1, 2 and wraps from 3 back to 0.
        textSwitcher.setText(adlets.get(bannerIndex).getTitle());
        textSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bannerIndex is read at click time, so the click opens whichever headline is on
                // screen at that moment.
                News news = new News();
                news.setId(adlets.get(bannerIndex).getId());
                news.setTitle(adlets.get(bannerIndex).getTitle());
                news.setPic(adlets.get(bannerIndex).getPic());
                news.setDescription(adlets.get(bannerIndex).getDescription());
                WebActivity.setCurrentNews(news);
                WebActivity.setBridgeEnabled(true);
                WebActivity.activityStartWithParams(mContext, "from_notification_news", buildNewsShareUrl(news.getId()),
                        news.getTitle(), buildNewsShareUrl(news.getId()), news.getPic(),
                        news.getTitle(), news.getDescription());
            }
        });

        // Posted on the text switcher rather than mainHandler, so onDestroy does not cancel it;
        // the loop ends only when the activity is gone or finishing.
        textSwitcher.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !(getActivity().isFinishing())) {
                    bannerIndex++;
                    if (bannerIndex == adlets.size()) {
                        bannerIndex = 0;
                    }
                    HomeFragment.this.startNewsRotation();
                }
            }
        }, 6000L);
    }


    @Override
    protected void onVisible() {

        // Loading waits until views exist and the fragment is visible, is skipped once data has
        // loaded, and needs the attached activity.
        if (!viewCreated || !visibleToUser) {
            return;
        }

        if (dataLoaded) {
            return;
        }

        if (mainActivity == null) {
            return;
        }

        // Only a first-in-app value of 1 loads here; a value of 0 was already handled in
        // onCreateView.
        if (dataStore.getFirstInApp() == 1) {
            loadHomeData();
        }
    }

    @Override
    protected void onInvisible() {


        if (!viewCreated) {
            return;
        }

        // The analytics page starts when the fragment is visible to the user and ends when it is
        // not; pageTracked stops a second start or an end without a start.
        if (visibleToUser) {
            if (!pageTracked) {
                com.umeng.analytics.MobclickAgent.onPageStart(getFragmentName());
                pageTracked = true;
            }

        } else {
            if (pageTracked) {
                com.umeng.analytics.MobclickAgent.onPageEnd(getFragmentName());
                pageTracked = false;
            }
        }


    }

    public void onEventMainThread(FilterState.MarkerD markerD) {
        // Reloads tab 1 only when it was the last tab clicked, in the same way as the proxy
        // refresh event.
        if (markerD != null && integer_tobDo != null && integer_tobDo.intValue() == 1) {
            selectTab(1, true);
        }
    }
    /**
     * Index of the last tab clicked, set after selectTab in the tab click handler; it is null
     * until the first click.
     */
    private Integer integer_tobDo;
    private void selectTab(int tab, boolean hasLoadStorage){
        // The footer title and its click target follow the UI tab index; tabs 1 and 2 both open
        // SkuActivity2.
        tvTabTitle.setText(goLabels[tab]);

        // newPubAdapter is created once and reused for every unpaged tab.
        if (null== newPubAdapter)
            newPubAdapter = new HomeNewPubAdapter(mContext);

        tvTabTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tab is captured from the parameter, so each new listener replaces the one set
                // for the previous tab.
                switch (tab) {
                    case 0:
                        Intent intent1 = new Intent(mainActivity,CompanyActivity.class);
                        startActivity(intent1);
                        break;
                    case 1:
                        Intent intentNewSku = new Intent(mContext, SkuActivity2.class);
                        startActivity(intentNewSku);
                        break;
                    case 2:
                        Intent intentSku = new Intent(mContext, SkuActivity2.class);
                        startActivity(intentSku);
                        break;
                    case 3:
                        Intent intent5 = new Intent(mainActivity,ProxyActivity.class);
                        startActivity(intent5);
                        break;
                    case 4:
                        Intent intent2 = new Intent(mainActivity,TenderActivity.class);
                        startActivity(intent2);
                        break;
                    case 5:
                        NewsListActivity.activityStart(mActivity);
                        break;
                }
            }
        });

        loadTabContent(tab, hasLoadStorage);
    }

    private void loadTabContent(int tab,boolean hasLoadStorage){
       // Map the tab position to the data type requested from the server
        switch (tab){
            case 2:
                tab = 4;
                break;
            case 3:
                tab = 2;
                break;
            case 4:
                tab = 3;
                break;
        }
        //将适配器设定
        if (tab == 0 || tab == 1 || tab == 4) {
            newPubPageAdapter = new HomeNewPubPageAdapter(mContext);
            newPubPageAdapter.notifyDataSetInvalidated();
            newPubPageAdapter.removeAllItems();
            newPubPageAdapter.setType(tab,pageNo);
            listView.setAdapter(newPubPageAdapter);
            listView.setHasMoreItems(true);

            final int finalTab = tab;
            listView.setPagingableListener(new PagingListView.Pagingable() {
                @Override
                public void onLoadMoreItems() {
                    loadTabPage(finalTab,hasLoadStorage,pageNo);
                }
            });
        } else {
            // Types 2, 3 and 5 reuse newPubAdapter after it is emptied and given the new type;
            // loadTabPage fills it with one page and reports that no more items follow.
            newPubAdapter.notifyDataSetInvalidated();
            newPubAdapter.removeAllItems();
            newPubAdapter.setType(tab);
            listView.setAdapter(newPubAdapter);
            listView.setHasMoreItems(true);

            final int finalTab = tab;
            listView.setPagingableListener(new PagingListView.Pagingable() {
                @Override
                public void onLoadMoreItems() {
                    loadTabPage(finalTab,hasLoadStorage,pageNo);
                }
            });
        }

//listView item的点击监听
        final int finalTab1 = tab;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below 2 are ignored and position 2 maps to adapter item 0; for
                // example, a tap at position 5 opens item 3.
                int p = position - 2;
                if (p < 0) {
                    return;
                }
                // Switches on the remapped server type: 0, 1 and 4 open a product web page, 2
                // opens a user profile, 3 a tender and 5 a news page. The web page opens only when
                // the item's user has a nick.
                switch (finalTab1) {
                    case 0:
                        HomeTabBean item = (HomeTabBean) newPubPageAdapter.getItem(p);
                        if (item == null) {
                            return;
                        }
                        WebActivity.setBridgeEnabled(true);
                        try {
                            // Case 0 passes 3 as the number argument where cases 1 and 4 pass 1;
                            // the URL carries the item's uuid and the account.
                            if (item.getUser() != null && item.getUser().getNick() != null) {
                                WebSkuActivity.startSkuWebById(
                                        mContext,
                                        "from_sku_list",
                                        "https://www.pharmahub.example/sku/m/detail/v2/" + item.getUuid() + "?mobile=" + account.getAccount(),
                                        item.getName(),
                                        3,
                                        item.getId());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        HomeTabBean item1 = (HomeTabBean) newPubPageAdapter.getItem(p);
                        if (item1 == null) {
                            return;
                        }
                        WebActivity.setBridgeEnabled(true);
                        try {
                            if (item1.getUser() != null && item1.getUser().getNick() != null) {
                                WebSkuActivity.startSkuWebById(
                                        mContext,
                                        "from_sku_list",
                                        "https://www.pharmahub.example/sku/m/detail/v2/" + item1.getUuid() + "?mobile=" + account.getAccount(),
                                        item1.getName(),
                                        1,
                                        item1.getId());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        // Only the first nine items of types 2 and 3 react, and only the first six
                        // of type 5.
                        if (p < 9) {
                            HomeTabBean item2 = (HomeTabBean) newPubAdapter.getItem(p);
                            if (item2 == null || item2.getEid() == null) {
                                return;
                            }
                            ChatUserDetailActivity.startChatUserDetailActivity(mContext, item2.getEid(), 1);
                        }
                        break;
                    case 3:
                        if (p < 9) {
                            HomeTabBean item3 = (HomeTabBean) newPubAdapter.getItem(p);
                            if (item3 == null || item3.getId() == null) {
                                return;
                            }
                            TenderDetailActivity.start(mContext, item3.getId(), "home");
                        }
                        break;
                    case 4:
                        HomeTabBean item4 = (HomeTabBean) newPubPageAdapter.getItem(p);
                        WebActivity.setBridgeEnabled(true);
                        try {
                            if (item4.getUser() != null && item4.getUser().getNick() != null) {
                                WebSkuActivity.startSkuWebById(
                                        mContext,
                                        "from_sku_list",
                                        "https://www.pharmahub.example/sku/m/detail/v2/" + item4.getUuid() + "?mobile=" + account.getAccount(),
                                        item4.getName(),
                                        1,
                                        item4.getId());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5:
                        if (p < 6) {
                            HomeTabBean item5 = (HomeTabBean) newPubAdapter.getItem(p);
                            if (item5 == null || item5.getId() == null) {
                                return;
                            }
                            News news = new News();
                            news.setId(item5.getId());
                            news.setTitle(item5.getTitle());
                            news.setPic(item5.getPic());
                            news.setDescription(item5.getDescription());
                            WebActivity.setCurrentNews(news);
                            WebActivity.setBridgeEnabled(true);
                            WebActivity.activityStartWithParams(mContext, "from_news", buildNewsShareUrl(news.getId()),
                                    news.getTitle(), buildNewsShareUrl(news.getId()), news.getPic(),
                                    news.getTitle(), news.getDescription());
                        }
                        break;
                }
            }
        });
    }

    private String buildNewsShareUrl(int newsId) {
        // The id and the account fill the format. A logged-in user's nick is appended URL-encoded,
        // so a nick of a b becomes &nick=a+b because URLEncoder turns spaces into plus signs.
        // UTF-8 is a standard charset, so the catch is not reached in practice.
        String newsShareFormat = "https://www.pharmahub.example/news/mdetail/%s?mobile=%s";
        String newsShareUrl = String.format(newsShareFormat, newsId,
                account.getAccount());
        if (account.isLoggedIn()) {
            String nick = account.getAuthUser().getNick();
            try {
                String nickParam = "&nick=%s";
                newsShareUrl += String.format(nickParam, URLEncoder
                        .encode(nick, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        return newsShareUrl;
    }


    private void bindTabClick(View view) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pageNo is reset before selectTab so the new tab's pages start at 1; the clicked
                // index is recorded only after loading has started.
                pageNo = 1;

                updateTabSelection((Integer) v.getTag());

                selectTab((Integer) v.getTag(), false);
                integer_tobDo = (Integer) v.getTag();
            }
        });

    }

    private void updateTabSelection(Integer newTab) {

        // Both tab rows are updated, so the header and sticky copies show the same selection and
        // underline.
        for (View tabView : tabViews) {
            View vLine = tabView.findViewById(R.id.v_line);
            TextView tvTitle = (TextView) tabView.findViewById(R.id.tv_title);
            vLine.setVisibility(tabView.getTag() == newTab ? View.VISIBLE : View.GONE);
            tvTitle.setTextColor(tabView.getTag() == newTab ? selectedColor : normalColor);
        }

        for (View headerView : headerTabViews) {
            View vLine = headerView.findViewById(R.id.v_line);
            TextView tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
            vLine.setVisibility(headerView.getTag() == newTab ? View.VISIBLE : View.GONE);
            tvTitle.setTextColor(headerView.getTag() == newTab ? selectedColor : normalColor);
        }


        // Both rows scroll so that the chosen tab sits in the middle of the screen.
        scrollHor.smoothScrollTo(computeTabScroll(newTab), 0);
        scrollTabs.smoothScrollTo(computeTabScroll(newTab), 0);

    }

    private int computeTabScroll(int tab) {
        // Widths are read on the first call and then kept; if that call comes before the tabs are
        // laid out, getWidth returns 0 for them.
        if (tabWidths.size() == 0) {
            for (View v : tabViews) {
                tabWidths.add(v.getWidth());
            }
        }

        // calculate
        int totalWidth = 0;
        for (int i = 0; i < tab; i++) {
            totalWidth += tabWidths.get(i);
        }


        // The left edge of the tab plus half its width, minus half the screen. With 200 px tabs
        // and a 1080 px screen, tab 4 gives 800 + 100 - 540 = 360; early tabs give negative
        // values, which the scroll view clamps to 0.
        return totalWidth
                + tabWidths.get(tab) / 2 - screenWidth / 2;
    }

    private void loadTabPage(final int tab,final boolean hasLoadStorage,final int page) {
        // tab here is the server type from loadTabContent, and page is the pageNo at the time of
        // the call.
        RetrofitClient.getInstance().create2(SkuService.class)
                .listHomeItems(account.getAuthHeader(), tab, page, "Android",account.getAccount())
                .compose(new LifecycleTransformers().<HomeTabPage>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<HomeTabPage>() {
                    @Override
                    public void onSuccess(HomeTabPage homeTabPage) {

                        // The page is stored under a key that includes the type, with a lifetime
                        // argument of 7200, only when flag 1 is set.
                        if (cacheFlags[1]) {
                            cache.put("com.melmeria.nmp.sku.cache.CACHE_HOME_TAB_NEW_PUB" + tab,
                                    gson.toJson(homeTabPage),
                                    7200);
                            cacheFlags[1] = false;
                        }

                        List<HomeTabBean> retrieved = homeTabPage.getDataList();
                        // For paged types, more pages are reported only when next is non-blank,
                        // and pageNo moves forward after each page. Other types replace the
                        // adapter items and report that no more pages follow.
                        if (tab == 0 || tab == 1 || tab == 4) {
                            String nextpage = homeTabPage.next;
                            if(nextpage != null && !"".equals(nextpage.trim())){
                                listView.onFinishLoading(true, retrieved);
                            }
                            else{
                                listView.onFinishLoading(false, retrieved);
                            }
                            pageNo++;
                        } else {
                            newPubAdapter.setItems(retrieved);
                            listView.onFinishLoading(false, retrieved);
                        }

                        tvTabTitle.setVisibility(View.VISIBLE);
                        dataLoaded = true;
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {
                        Toast.makeText(mainActivity, "数据异常，请保持网络环境良好并重试", Toast.LENGTH_SHORT).show();
						/* 获取失败接收null值并显示错误视图并允许重新获取 */
                        listView.onFinishLoading(true, null);
                        showRestError(statusResult);
                    }
                });
    }

    @Bind(R.id.tv_exigency_purchase)
    TextView tvExigencyTender;
    @Bind(R.id.tv_sku_count)
    TextView tvSkuCount;
    @Bind(R.id.tv_proxy_count)
    TextView tvProxyCount;
    @Bind(R.id.tv_yibao_count)
    TextView tvYibaoCount;
    @Bind(R.id.tv_more_company)
    TextView tvMoreCompany;


    private void loadBanners(final Integer areaId, final boolean update) {

        // One cache entry per area id. With update true, or with no cached entry, banners are
        // fetched from the server; a cached entry that fails to parse also falls back to the
        // server.
        final String cacheKey = "com.melmeria.nmp.area.cache.CACHE_BANNER_LIST"
                + String.valueOf(areaId);
        Observable.just(cacheKey)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new io.reactivex.functions.Function<String, Observable<List<NewsBanner>>>() {
                    @Override
                    public Observable<List<NewsBanner>> apply(String newsBannerKey) throws Exception {
                        List<NewsBanner> result = null;
                        if (TextUtils.isEmpty(cache.getAsString(newsBannerKey)) ||  update) {
                            cacheFlags[2] = true;
                            return RetrofitClient.getInstance()
                                    .create2(NewsApi.class)
                                    .fetchBanners(areaId,account.getAccount());
                        } else {
                            try {
                                Type listType = new TypeToken<HomeTabPage>() {
                                }.getType();
                                result = gson.fromJson(
                                        cache.getAsString(newsBannerKey), listType);
                            } catch (Exception e) {
                                cacheFlags[2] = true;
                                return RetrofitClient.getInstance()
                                        .create2(NewsApi.class)
                                        .fetchBanners(areaId,account.getAccount());
                            }
                        }
                        return Observable.just(result);
                    }
                })
                .compose(new LifecycleTransformers().<List<NewsBanner>>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<List<NewsBanner>>() {
                    @Override
                    public void onSuccess(final List<NewsBanner> banners) {
                        // The list is stored only when it came from the server, with a lifetime
                        // argument of 1200.
                        if (cacheFlags[2]) {
                            cache.put(
                                    "com.melmeria.nmp.area.cache.CACHE_BANNER_LIST"
                                            + String.valueOf(areaId),
                                    gson.toJson(banners),
                                    1200);
                            cacheFlags[2] = false;
                        }
                        if (banners != null && banners.size() != 0) {

                            if (banners.size() != 0) {

                                // The banners are copied into a local list that the click handler
                                // below indexes by page position.
                                List<NewsBanner> list = new ArrayList<NewsBanner>();
                                for (int i = 0; i < banners.size(); i++) {
                                    list.add(banners.get(i));
                                }
                                // Autoplay is on only with more than one banner, so a single
                                // banner stays still.
                                xBanner.setAutoPlayAble(list.size() > 1);//set true when multi photos
                                xBanner.setBannerData(R.layout.banner_layout_custom, list);
                                xBanner.loadImage(new XBanner.XBannerAdapter() {

                                    @Override
                                    public void loadBanner(XBanner banner, Object model, View view, int position) {
                                        String pic = ((NewsBanner)model).getPic();
                                        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view;
                                        try {
                                            // A pic string that fails to parse is only printed;
                                            // that page keeps its previous image.
                                            simpleDraweeView.setImageURI(Uri.parse(pic));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                                xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(XBanner banner, Object model, View view, int position) {
                                                News news = new News();
                                                news.setId(((NewsBanner)list.get(position)).getId());
                                                news.setTitle(((NewsBanner)list.get(position)).getTitle());
                                                news.setCreateTime(((NewsBanner)list.get(position)).getCreateTime());
                                                news.setDescription(((NewsBanner)list.get(position)).getDescription());
                                                news.setPic(((NewsBanner)list.get(position)).getPic());

                                                WebActivity.setCurrentNews(news);
                                                WebActivity.setBridgeEnabled(true);
                                                // The page opens with the small picture for sharing,
                                                // and the same share URL is passed twice.
                                                WebActivity.activityStartWithParams(mainActivity,
                                                        "from_news", buildNewsShareUrl(((NewsBanner)list.get(position)).getId()),
                                                        ((NewsBanner)list.get(position)).getTitle(), buildNewsShareUrl(((NewsBanner)list.get(position)).getId()), ((NewsBanner)list.get(position)).getPicSm(),
                                                        ((NewsBanner)list.get(position)).getTitle(), ((NewsBanner)list.get(position)).getDescription());
                                    }
                                });

                            }
                        }
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {

                    }
                });
    }


    private void applyArea(Area area) {

        // Stats may come from the cache (update false) while banners are always fetched again. The
        // area is stored per user when logged in and as the guest area otherwise, then the trimmed
        // name is shown.
        loadHomeStats(area.getId(), false);

        if (account.isLoggedIn()) {
            dataStore.saveNewsAreaFor(account.getAuthUser().getEid(),
                    area);

        } else {
            dataStore.saveNewsArea(area);
        }

        tvArea.setText(trimAreaName(area.getName()));
        loadBanners(area.getId(), true);
    }

    /**
     * The cache key includes the area id. With update false, a cached copy for that area is used,
     * and the lifetime argument is 1200.
     */
    private void loadHomeStats(final int areaId, final boolean update) {

        final String cacheKey = "com.melmeria.nmp.sku.cache.CACHE_HOME_VIEWS"
                + String.valueOf(areaId);

        Observable.just(cacheKey).subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(new io.reactivex.functions.Function<String, Observable<HomePage>>() {

            @Override
            public Observable<HomePage> apply(String key) throws Exception {
                HomePage result = null;
                // update true, or an empty cache entry, sends the request to the server and marks
                // flag 3 so the reply is stored.
                if (TextUtils.isEmpty(cache.getAsString(key)) || update) {
                    cacheFlags[3] = true;
                    return RetrofitClient.getInstance().create2(SkuService.class).getHomeShow(account.getAuthHeader(), areaId, "Android",account.getAccount());

                } else {
                    try {
                        Type listType = new TypeToken<HomePage>() {
                        }.getType();
                        result = gson.fromJson(cache.getAsString(key), listType);
                    } catch (Exception e) {
                        cacheFlags[3] = true;
                        return RetrofitClient.getInstance().create2(SkuService.class).getHomeShow(account.getAuthHeader(), areaId, "Android",account.getAccount());
                    }
                }
                return Observable.just(result);
            }
        }).compose(new LifecycleTransformers().<HomePage>bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<HomePage>() {
            @Override
            public void onSuccess(HomePage homePage) {

                if (cacheFlags[3]) {
                    cacheFlags[3] = false;
                    // Stored under the same area key, with a lifetime argument of 1200.
                    cache.put(cacheKey, gson.toJson(homePage), 1200);
                }

                // Counts are concatenated with an empty string so that numbers become text instead
                // of being taken as resource ids.
                tvExigencyTender.setText(""+homePage.getNoteCount());
                tvSkuCount.setText(""+homePage.getSkuCount());
                tvProxyCount.setText(""+homePage.getProxyCount());
                tvYibaoCount.setText(""+homePage.getYibaoCount());
                tvJob.setText(""+homePage.getJobCount());
                tvMoreCompany.setText(homePage.getEnterpriseCount()+"家企业入驻");


                //to get banner info
                if (homePage.getadlets_new() != null && homePage.getadlets_new().size() > 0) {
                    adlets = homePage.getadlets_new();
                    // A shorter new list could leave bannerIndex out of range, so it restarts at
                    // 0; the running rotation picks up the new list on its next step.
                    if (bannerIndex >= adlets.size()) {
                        bannerIndex = 0;
                    }
                    if (firstBanner) {
                        firstBanner = false;
                        setupTextSwitcher();
                    }
                }

                // Meetings, product slides and company logos are filled from the same reply, in
                // this order.
                renderMeetings(homePage.getMeetings());

                List<Sku> skuList = homePage.getSkus();
                setupSkuBanner(skuList);

                List<Company> companyList = homePage.getEnterprises();
                setupCompanyLogos(companyList);
            }

            @Override
            public void handleError(StatusResult statusResult) {

            }
        });

    }

    private void renderMeetings(List<Meeting> meetings) {


        // A null list does nothing; each meeting gets its own view, and the divider is hidden for
        // the first one.
        if (meetings == null) {
            return;
        }

        for (int i = 0; i < meetings.size(); i++) {
            View meetingItem = LayoutInflater.from(mContext).inflate(
                    R.layout.fg_meeging_sku_header, null);

            TextView tvMeetingTitle = (TextView) meetingItem.findViewById(R.id.tv_meeting_item_title);
            LinearLayout llMeetingHistoryItem = (LinearLayout) meetingItem.findViewById(R.id.ll_meeting_item);
            TextView tvHeat = (TextView) meetingItem.findViewById(R.id.tv_heat);

            ImageView ivSku1In = (ImageView) meetingItem.findViewById(R.id.iv_meeting_item_sku1);
            TextView tvSku1In = (TextView) meetingItem.findViewById(R.id.tv_sku_title1);
            FrameLayout flSku1In = (FrameLayout) meetingItem.findViewById(R.id.fl_meeting_item_sku1);

            ImageView ivSku2In = (ImageView) meetingItem.findViewById(R.id.iv_meeting_item_sku2);
            TextView tvSku2In = (TextView) meetingItem.findViewById(R.id.tv_sku_title2);
            FrameLayout flSku2In = (FrameLayout) meetingItem.findViewById(R.id.fl_meeting_item_sku2);

            ImageView ivSku3In = (ImageView) meetingItem.findViewById(R.id.iv_meeting_item_sku3);
            TextView tvSku3In = (TextView) meetingItem.findViewById(R.id.tv_sku_title3);
            View vDivider = (View) meetingItem.findViewById(R.id.v_line1);

            vDivider.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            tvHeat.setText(meetings.get(i).getHeat()+"人参与");
            tvMeetingTitle.setText(meetings.get(i).getTitle());


            // The slot frames shown track the sku count: with 0 or 1 sku no frame is visible, with
            // 2 the first is visible, with 3 both are. Counts above 3 match no case and keep the
            // layout's defaults.
            switch (meetings.get(i).getSkus().size()) {
                case 0: //说明没有sku的数据
                    flSku1In.setVisibility(View.INVISIBLE);
                    flSku2In.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    if (TextUtils.isEmpty(meetings.get(i).getSkus().get(0).getSku().getCoverPic())) {
                        Picasso.with(mContext).load(R.drawable.ic_no_image).into(ivSku1In);
                    } else {
                        Picasso.with(mContext).load(meetings.get(i).getSkus().get(0).getSku().getCoverPic()).into(ivSku1In);
                    }
                    tvSku1In.setText(meetings.get(i).getSkus().get(0).getSku().getName());
                    flSku1In.setVisibility(View.INVISIBLE);
                    flSku2In.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    if (TextUtils.isEmpty(meetings.get(i).getSkus().get(0).getSku().getCoverPic())) {
                        Picasso.with(mContext).load(R.drawable.ic_no_image).into(ivSku1In);
                    } else {
                        Picasso.with(mContext).load(meetings.get(i).getSkus().get(0).getSku().getCoverPic()).into(ivSku1In);
                    }
                    if (TextUtils.isEmpty(meetings.get(i).getSkus().get(1).getSku().getCoverPic())) {
                        Picasso.with(mContext).load(R.drawable.ic_no_image).into(ivSku2In);
                    } else {
                        Picasso.with(mContext).load(meetings.get(i).getSkus().get(1).getSku().getCoverPic()).into(ivSku2In);
                    }
                    tvSku1In.setText(meetings.get(i).getSkus().get(0).getSku().getName());
                    tvSku2In.setText(meetings.get(i).getSkus().get(1).getSku().getName());
                    flSku1In.setVisibility(View.VISIBLE);
                    flSku2In.setVisibility(View.INVISIBLE);

                    break;
                case 3:
                    if (TextUtils.isEmpty(meetings.get(i).getSkus().get(0).getSku().getCoverPic())) {
                        Picasso.with(mContext).load(R.drawable.ic_no_image).into(ivSku1In);
                    } else {
                        Picasso.with(mContext).load(meetings.get(i).getSkus().get(0).getSku().getCoverPic()).into(ivSku1In);
                    }
                    if (TextUtils.isEmpty(meetings.get(i).getSkus().get(1).getSku().getCoverPic())) {
                        Picasso.with(mContext).load(R.drawable.ic_no_image).into(ivSku2In);
                    } else {
                        Picasso.with(mContext).load(meetings.get(i).getSkus().get(1).getSku().getCoverPic()).into(ivSku2In);
                    }
                    if (TextUtils.isEmpty(meetings.get(i).getSkus().get(2).getSku().getCoverPic())) {
                        Picasso.with(mContext).load(R.drawable.ic_no_image).into(ivSku3In);
                    } else {
                        Picasso.with(mContext).load(meetings.get(i).getSkus().get(2).getSku().getCoverPic()).into(ivSku3In);
                    }
                    tvSku1In.setText(meetings.get(i).getSkus().get(0).getSku().getName());
                    tvSku2In.setText(meetings.get(i).getSkus().get(1).getSku().getName());
                    tvSku3In.setText(meetings.get(i).getSkus().get(2).getSku().getName());
                    flSku1In.setVisibility(View.VISIBLE);
                    flSku2In.setVisibility(View.VISIBLE);
                    break;
            }


            // The index is kept in the tag so the click handler can find its meeting;
            // requiredLogin has to pass before the detail screen opens.
            meetingItem.setTag(i);
            meetingItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!requiredLogin()) {
                        return;
                    }

                    int position = (int) v.getTag();
                    Meeting retrieved = meetings.get(position);
                    MeetingDetailActivity.start(mContext, retrieved.getUuid(), retrieved.getTitle());
                }
            });


        }

    }

    /**
     * One slider view per sku. When AppUtils2.isBlankString holds for the cover, the large placeholder is used
     * instead of the cover URL. Either way a click opens that sku's web detail.
     */
    private void setupSkuBanner(List<Sku> skus) {
        // An empty list returns at once; a null list would throw here.
        if(skus.size() == 0)
            return;
        for (final Sku sku : skus) {
            BaseSliderView textSliderView = new CaptionSliderView(mainActivity);
            if(AppUtils2.isBlankString(sku.getCoverPic()))
            {
                textSliderView.a(R.drawable.ic_no_image_large);
                textSliderView.setScaleType(BaseSliderView.ScaleType.Fit);
                textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        openSkuWeb(sku.getId());
                    }
                });
            }
            else
            {
                textSliderView.b(sku.getCoverPic());
                textSliderView.setScaleType(BaseSliderView.ScaleType.Fit);
                textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        openSkuWeb(sku.getId());
                    }
                });
            }
        }
    }

    public void openSkuWeb(int id) {
        WebActivity.setBridgeEnabled(true);
        // Opens a product by id with an empty title, using the same detail URL form as the list
        // clicks.
        WebSkuActivity.startSkuWebById(
                mContext,
                "from_moments",
                "https://www.pharmahub.example/sku/m/detail/v2/" + id + "?mobile=" + account.getAccount(),
                "",
                1,
                id);
    }


    /**
     * Fills the six logo slots only when exactly six companies arrive. Any other count shows a
     * failure toast and leaves earlier logos and click targets in place. When AppUtils2.isBlankString holds for a
     * logo, the default drawable is used.
     */
    private void setupCompanyLogos(List<Company> companies) {
        if(companies.size() == 6) {
            if (!AppUtils2.isBlankString(companies.get(0).getHomeLogo())) {
                Picasso.with(mainActivity).load(companies.get(0).getHomeLogo()).into(ivCompany1);
            } else {
                Picasso.with(mainActivity).load(R.drawable.ic_default).into(ivCompany1);
            }

            if (!AppUtils2.isBlankString(companies.get(1).getHomeLogo())) {
                Picasso.with(mainActivity).load(companies.get(1).getHomeLogo()).into(ivCompany2);
            } else {
                Picasso.with(mainActivity).load(R.drawable.ic_default).into(ivCompany2);
            }

            if (!AppUtils2.isBlankString(companies.get(2).getHomeLogo())) {
                Picasso.with(mainActivity).load(companies.get(2).getHomeLogo()).into(ivCompany3);
            } else {
                Picasso.with(mainActivity).load(R.drawable.ic_default).into(ivCompany3);
            }

            if (!AppUtils2.isBlankString(companies.get(3).getHomeLogo())) {
                Picasso.with(mainActivity).load(companies.get(3).getHomeLogo()).into(ivCompany4);
            } else {
                Picasso.with(mainActivity).load(R.drawable.ic_default).into(ivCompany4);
            }

            if (!AppUtils2.isBlankString(companies.get(4).getHomeLogo())) {
                Picasso.with(mainActivity).load(companies.get(4).getHomeLogo()).into(ivCompany5);
            } else {
                Picasso.with(mainActivity).load(R.drawable.ic_default).into(ivCompany5);
            }

            if (!AppUtils2.isBlankString(companies.get(5).getHomeLogo())) {
                Picasso.with(mainActivity).load(companies.get(5).getHomeLogo()).into(ivCompany6);
            } else {
                Picasso.with(mainActivity).load(R.drawable.ic_default).into(ivCompany6);
            }

            ivCompany1 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // companies is captured, so each logo opens the company that was at its
                    // position when the listener was set.
                    CompanyDetailActivity.startCompanyDetailById(mContext,companies.get(0).getId());
                }
            });
            ivCompany2 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CompanyDetailActivity.startCompanyDetailById(mContext,companies.get(1).getId());
                }
            });
            ivCompany3 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CompanyDetailActivity.startCompanyDetailById(mContext,companies.get(2).getId());
                }
            });
            ivCompany4 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CompanyDetailActivity.startCompanyDetailById(mContext,companies.get(3).getId());
                }
            });
            ivCompany5 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CompanyDetailActivity.startCompanyDetailById(mContext,companies.get(4).getId());
                }
            });
            ivCompany6 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CompanyDetailActivity.startCompanyDetailById(mContext,companies.get(5).getId());
                }
            });
        } else {
            // Any count other than six only shows this toast for 3000 ms.
            ToastUtils.showCompoundIconToast(mContext.getApplicationContext(),
                    "获取明星企业失败",
                    R.drawable.ic_pass_yellow_50dp,
                    3000);
        }

    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel through the system display density; at density 3, 8 dp is
        // 24.5, truncated to 24, and 10 dp is 30.
        return (int) (Resources.getSystem().getDisplayMetrics().density * dp + 0.5F);
    }
    RelativeLayout rlAction1;
    RelativeLayout rlAction2;
    RelativeLayout rlAction3;
    RelativeLayout rlAction4;
    RelativeLayout rlAction5;
    RelativeLayout rlAction6;
    /**
     * Assigned from the header in bindViews; setupCompanyLogos fills them in list order.
     */
    RoundRectImageView ivCompany1,ivCompany2,ivCompany3,ivCompany4,ivCompany5,ivCompany6;


    private void bindViews(View headerView,View footerView) {

        // Header, footer and rootView lookups are mixed here, so rootView has to be set before
        // this runs.
        ivCompany1 = (RoundRectImageView) headerView.findViewById(R.id.iv_company_1);
        ivCompany2 = (RoundRectImageView) headerView.findViewById(R.id.iv_company_2);
        ivCompany3 = (RoundRectImageView) headerView.findViewById(R.id.iv_company_3);
        ivCompany4 = (RoundRectImageView) headerView.findViewById(R.id.iv_company_4);
        ivCompany5 = (RoundRectImageView) headerView.findViewById(R.id.iv_company_5);
        ivCompany6 = (RoundRectImageView) headerView.findViewById(R.id.iv_company_6);

        rlAction1 = (RelativeLayout) headerView.findViewById(R.id.rl_action_1);
        rlAction2 = (RelativeLayout) headerView.findViewById(R.id.rl_action_2);
        rlAction3 = (RelativeLayout) headerView.findViewById(R.id.rl_action_3);
        rlAction4 = (RelativeLayout) headerView.findViewById(R.id.rl_action_4);
        rlAction5 = (RelativeLayout) headerView.findViewById(R.id.rl_action_5);
        rlAction6 = (RelativeLayout) headerView.findViewById(R.id.rl_action_6);

        // The tab title sits in the footer, below the list items, while the tab rows sit in the
        // header and root layouts.
        tvTabTitle = (TextView) footerView.findViewById(R.id.tv_tab_title);
        tvMoreCompany = (TextView) headerView.findViewById(R.id.tv_more_company);
        llFilter = (LinearLayout) headerView.findViewById(R.id.ll_filter);
        llLocation = (LinearLayout) headerView.findViewById(R.id.ll_location);
        ivLocation = (ImageView) headerView.findViewById(R.id.iv_location);
        tvArea = (TextView) headerView.findViewById(R.id.tv_company_location);
        tvSearch = (TextView) headerView.findViewById(R.id.tv_search);


        swipeRefresh = (GestureSwipeRefreshLayout) rootView.findViewById(R.id.pull_to_refresh);
        listView = (PagingListView) rootView.findViewById(R.id.listview);
        scrollTabs = (HorizontalScrollView) rootView.findViewById(R.id.scroll_tabs);
        rlStickyHeader = (RelativeLayout) rootView.findViewById(R.id.rl_sticky_header);
        // Raised so the sticky header draws above the list when onListScrolled shows it.
        rlStickyHeader.bringToFront();
        stickyBar = (View) rootView.findViewById(R.id.stick_bar);
        llTabsContainer = (LinearLayout) rootView.findViewById(R.id.ll_tabs);
        llTabsHeader = (LinearLayout) headerView.findViewById(R.id.ll_tabs_header);

        // Uses the small down arrow beside the area name, loaded through the compat helper.
        ivLocation.setImageDrawable(app.util.AppUtils.getDrawableCompat(mContext, R.drawable.ic_arrow_down_small));

        d.h.a.a_2.a(rlAction1,
                Color.parseColor("#E5E5E5"),
                dpToPx(8), Color.parseColor("#66858585"),
                dpToPx(10),
                0, 0);
        d.h.a.a_2.a(rlAction2,
                Color.parseColor("#E5E5E5"),
                dpToPx(8), Color.parseColor("#66858585"),
                dpToPx(10),
                0, 0);
        d.h.a.a_2.a(rlAction3,
                Color.parseColor("#E5E5E5"),
                dpToPx(8), Color.parseColor("#66858585"),
                dpToPx(10),
                0, 0);
        d.h.a.a_2.a(rlAction4,
                Color.parseColor("#E5E5E5"),
                dpToPx(8), Color.parseColor("#66858585"),
                dpToPx(10),
                0, 0);
        d.h.a.a_2.a(rlAction5,
                Color.parseColor("#E5E5E5"),
                dpToPx(8), Color.parseColor("#66858585"),
                dpToPx(10),
                0, 0);
        d.h.a.a_2.a(rlAction6,
                Color.parseColor("#E5E5E5"),
                dpToPx(8), Color.parseColor("#66858585"),
                dpToPx(10),
                0, 0);

    }





    private String trimAreaName(String name) {
        // Names of 3 or more characters lose their last character, so a 5-character name becomes
        // its first 4; shorter names are kept as they are, and a null name throws.
        if(name.length() >= 3)
        {
            return name.substring(0, name.length() - 1);
        }
        return name;
    }

    @Override
    public String getFragmentName() {
        // Used as the page name for analytics start and end calls in onInvisible.
        return "HomeFragment";
    }
}
