/*
 * A home screen fragment showing a banner carousel, a rotating notice line, section counters, six
 * company logos and a tabbed list below, all for a selected area. onCreateView binds the views,
 * sizes the banner, builds the tabs, and starts the recommendation and featured-company requests.
 * loadCurrentArea then picks an area from the stored preferences or a fetched area list. setArea
 * saves that area, sets the title, and calls loadHomeViews and loadBanners. Both loaders read a
 * string cache keyed by area id on an io thread and fall back to the network. loadingFlags records
 * when a result came from the network so it gets written back to the cache.
 */
package com.melmeria.nmp.main.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.RequestCodes;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.area.activity.NewsAreaActivity;
import com.melmeria.nmp.chat.custom.model.ChatRotate;
import com.melmeria.nmp.chat.custom.service.ChatApi;
import com.melmeria.nmp.chat.preferences.Preferences;
import com.melmeria.nmp.company.activity.CompanyActivity;
import com.melmeria.nmp.company.activity.CompanyDetailActivity;
import com.melmeria.nmp.company.model.Company;
import com.melmeria.nmp.company.model.CompanyPage;
import com.melmeria.nmp.company.model.RoundRectImageView;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.data.activity.DataMagicActivity;
import com.melmeria.nmp.enterprise.api.EnterpriseApi;
import com.melmeria.nmp.home.activity.HomeSearchActivity;
import com.melmeria.nmp.home.model.HomePage;
import com.melmeria.nmp.home.model.HomeTabPage;
import com.melmeria.nmp.main.activity.MainActivity;
import com.melmeria.nmp.main.adapter.TabPagerAdapter;
import com.melmeria.nmp.meeting.activity.MeetingDetailActivity;
import com.melmeria.nmp.meeting.model.Meeting;
import com.melmeria.nmp.meeting.model.MeetingSku;
import com.melmeria.nmp.mix.service.LoginHelper;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.news.activity.NewsListActivity;
import com.melmeria.nmp.news.api.NewsApi;
import com.melmeria.nmp.news.model.News;
import com.melmeria.nmp.news.model.NewsBanner;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.prefs.NotifyPrefs;
import com.melmeria.nmp.proxy.ProxyActivity;
import com.melmeria.nmp.recruit.activity.RecruitActivity;
import com.melmeria.nmp.area2.AreaService;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.sku.activity.SkuActivity2;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.RecommendSku;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.tender.activity.TenderActivity;
import com.melmeria.nmp.web.activity.WebSkuActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.ViewHelper.CaptionSliderView;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusResult;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import app.util.AppUtils2;
import app.util.ShadowDrawable;

import com.bumptech.glide.request.RequestOptions;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The base class is LazyBaseFragment. Besides the overridden getLayoutResource, onVisible,
 * onInvisible and reload, this class relies on it for the mContext, cache, gson and visibleToUser
 * members it uses without declaring them.
 */
public class HomeFragment2 extends LazyBaseFragment   {


    @Bind(R.id.tv_title_tool)
    TextView tvTitleTool;
    @Bind(R.id.iv_nav)
    ImageView ivNav;

    @Bind(R.id.ll_area_tool)
    LinearLayout llAreaTool;
    @Bind(R.id.search_tool)

    TextView searchTool;
    @Bind(R.id.ll_tool_info)
    LinearLayout llToolInfo;
    @Bind(R.id.ll_tool)
    LinearLayout llTool;

    /**
     * The carousel is sized in setupBanner and filled in loadBanners.
     */
    @Bind(R.id.x_banner)
    XBanner xBanner;

    //两个热门推荐
    @Bind(R.id.iv_home_sku)
    ImageView ivHomeSku;
    @Bind(R.id.tv_home_sku)
    TextView tvHomeSku;
    @Bind(R.id.tv_sku_count)
    TextView tvSkuCount;
    @Bind(R.id.ll_go_to_sku)
    RelativeLayout llGoToSku;
    @Bind(R.id.iv_home_proxy)
    ImageView ivHomeProxy;
    @Bind(R.id.tv_home_proxy)
    TextView tvHomeProxy;
    @Bind(R.id.tv_proxy_count)
    TextView tvProxyCount;
    @Bind(R.id.ll_go_to_proxy)
    RelativeLayout llGoToProxy;

    //三个领域
    @Bind(R.id.iv_home_company)
    ImageView ivHomeCompany;
    @Bind(R.id.tv_home_company)
    TextView tvHomeCompany;
    @Bind(R.id.tv_exigency_tender)
    TextView tvExigencyTender;
    @Bind(R.id.ll_go_to_purchase)
    RelativeLayout llGoToPurchase;
    @Bind(R.id.imageView2)
    ImageView imageView2;
    @Bind(R.id.tv_imageView2)
    TextView tvImageView2;
    @Bind(R.id.tv_yibao_count)
    TextView tvYibaoCount;
    @Bind(R.id.ll_go_to_yibao)
    RelativeLayout llGoToYibao;
    @Bind(R.id.iv_home_job)
    ImageView ivHomeJob;
    @Bind(R.id.tv_home_job)
    TextView tvHomeJob;
    @Bind(R.id.tv_job)
    TextView tvJob;
    @Bind(R.id.ll_go_to_job)
    RelativeLayout llGoToJob;

    /**
     * These views of the recommendation card are not bound by ButterKnife. initRecommendView finds
     * them by hand, and they stay null when that method returns early because there is no token.
     */
    private TextView recommendTypeView;
    private TextView recommendSubtitle;
    private TextView recommendName;
    private TextView recommendAction;
    private BootstrapCircleThumbnail recommendThumb;
    private RelativeLayout recommendCard;
    /**
     * Placeholder and error options are set on this object in showRecommend.
     */
    private RequestOptions recommendLoader;

    @Bind(R.id.ll_actions)
    LinearLayout llActions;
    @Bind(R.id.home_heard_iv_notice)
    ImageView homeHeardIvNotice;
    @Bind(R.id.tx_notice)
    TextView txNotice;
    @Bind(R.id.textSwitcher)
    TextSwitcher textSwitcher;

    @Bind(R.id.tv_cjzz)
    TextView tvCjzz;
    @Bind(R.id.iv_right_arrow)
    ImageView ivRightArrow;
    @Bind(R.id.tv_more_company)
    TextView tvMoreCompany;
    /**
     * The more-companies row opens the company list; the count text above it is filled with the
     * enterprise count.
     */
    @Bind(R.id.more_company)
    RelativeLayout moreCompany;
    /**
     * The six card containers are shadowed in styleCompanyCards. The matching logo views are
     * filled by showCompanyLogos, which requires exactly six companies.
     */
    @Bind(R.id.rl_company1)
    RelativeLayout rlCompany1;
    @Bind(R.id.company1)
    RoundRectImageView company1;
    @Bind(R.id.rl_company2)
    RelativeLayout rlCompany2;
    @Bind(R.id.company2)
    RoundRectImageView company2;
    @Bind(R.id.rl_company3)
    RelativeLayout rlCompany3;
    @Bind(R.id.company3)
    RoundRectImageView company3;
    @Bind(R.id.rl_company4)
    RelativeLayout rlCompany4;
    @Bind(R.id.company4)
    RoundRectImageView company4;
    @Bind(R.id.rl_company5)
    RelativeLayout rlCompany5;
    @Bind(R.id.company5)
    RoundRectImageView company5;
    @Bind(R.id.rl_company6)
    RelativeLayout rlCompany6;
    @Bind(R.id.company6)
    RoundRectImageView company6;

    @Bind(R.id.tab_layout)
    TabLayout tabLayout;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Created in setupTabs. It owns the six tab pages through the child fragment manager.
     */
    TabPagerAdapter pagerAdapter;
    /**
     * Set in onAttach by casting the context, so this fragment can only be attached to a
     * MainActivity. Click handlers use it as the Context for starting screens.
     */
    private MainActivity activity;
    /**
     * Fetched only when the area selector is tapped, to check whether the GPS provider is enabled.
     */
    private LocationManager locationManager;

    /**
     * Stores the selected area, shared or per user eid, together with the last located area and
     * the home refresh mode that decides when the page loads.
     */
    private AppPrefs areaStore;
    /**
     * Login state, token, account and auth header. Most requests and all URLs built here read from
     * this object.
     */
    private AuthPrefs accountManager;

    @Bind(com.netease.nim.uikit.R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.iv_home_xym)
    ImageView ivHomeXym;
    @Bind(R.id.tv_home_xym)
    TextView tvHomeXym;
    @Bind(R.id.tv_xym)
    TextView tvXym;
    @Bind(R.id.ll_go_to_xym)
    RelativeLayout llGoToXym;
    @Bind(R.id.rl_root)
    RelativeLayout rlRoot;
    /**
     * Set to true only at the end of onCreateView. Until then onVisible and onInvisible do
     * nothing, so visibility callbacks that arrive before the views exist cannot touch null
     * fields.
     */
    private boolean initialized = false;

    /**
     * Set to true after onCreateView has loaded the page in refresh mode 0. While it is true, both
     * reload() and onVisible() skip loading, so the page is not fetched twice. The pull-to-refresh
     * listener clears it first, so a manual refresh always goes through.
     */
    private boolean needsReload = false;           //为true时reload()直接返回

    /**
     * First result of the featured-company search. It stays null until that request succeeds; in
     * that case the xym click starts another load instead of navigating.
     */
    private Company featuredCompany;

    /**
     * Keeps the analytics page-start and page-end calls paired: a start is sent only when none is
     * open, and an end only after a start.
     */
    private boolean viewReported = false;          //是否已上报页面开始

    /**
     * Each used index marks that its loader fetched from the network rather than the cache. Index
     * 0 is the area list, 2 the banners and 3 the home data. For banners and home data, onSuccess
     * writes the result to the cache only when the flag is set, then clears it.
     */
    final boolean[] loadingFlags = new boolean[4];  //数据加载标志, 0:地区列表, 2:banner, 3:页面显示的数据

    /**
     * Area id used by reload(). It starts at 0 and is synced with the stored area in onResume and
     * when loadAreaList picks an area.
     */
    private Integer selectedAreaId = 0;

    /**
     * Notice items shown one at a time by the text switcher. Each successful loadHomeViews that
     * carries notices replaces this list, and the running rotation reads the new list on its next
     * tick.
     */
    List<HomePage.AdletsBean> newsAds = new ArrayList<>();
    /**
     * Ensures setupTextSwitcher runs once. The first non-empty notice list starts the rotation;
     * later lists only replace newsAds.
     */
    private Boolean bannerPending = true;
    /**
     * Position in newsAds of the notice on screen. It wraps to 0 when it reaches the list size,
     * both on each tick and before a click reads it.
     */
    private int bannerIndex = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already set initialized by this point. Calling onVisible here lets a
        // fragment that starts out visible get its mode 1 refresh without waiting for a visibility
        // change.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 carries the Area picked in the area screen started from setupToolClicks;
        // the request code is not checked. setArea runs only when the trimmed new name differs
        // from the title, so re-picking the current area triggers no reload.
        if (resultCode == 2) {
            Area newsArea = (Area) data.getSerializableExtra("com.melmeria.nmp.area.EXTRA");
            if (!tvTitleTool.getText().equals(trimAreaName(newsArea.getName()))) {
                setArea(newsArea);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the host is any other activity, which makes MainActivity a
        // precondition for this fragment.
        activity = (MainActivity) context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both preference helpers are created here, before onCreateView and onResume read them.
        accountManager = new AuthPrefs(getContext());
        areaStore = new AppPrefs(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout named by getLayoutResource. ButterKnife.bind must
        // come right after, because every later step reads bound fields.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A manual refresh always reloads: needsReload is cleared before reload() is called. The
        // spinner is switched off again when loadHomeViews succeeds or fails.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                //刷新事件
                needsReload = false;
                reload();
                // Sets the spinner explicitly, so it also shows when the refresh did not start
                // from the gesture's own state.
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        // Pull-to-refresh is enabled only while the app bar is fully expanded, at offset 0. Once
        // it collapses the offset goes negative, so a downward swipe scrolls content instead of
        // refreshing.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                //偏移值非负时允许下拉刷新，负的就不能刷新
                if (i >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });


        // Layout and views are set up first, then the requests whose callbacks write into those
        // views are started.
        setupBanner();
        initRecommendView();
        styleCompanyCards();
        setupTabs();
        // The recommendation and featured-company requests run on every view creation, whatever
        // the refresh mode is.
        loadRecommendSku();
        loadFeaturedCompany();
        // Marked only after all setup is done, so onVisible cannot refresh a half-built view.
        initialized = true;
        // Mode 0 loads the page once here and sets needsReload to block the next reload. Mode 1
        // leaves loading to onVisible.
        if (areaStore.getHomeRefreshMode() == 0) {
            refreshHome();
            needsReload = true;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields. Callbacks of requests still in flight must not reach them after
        // this point.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only keeps selectedAreaId in step with the stored area; it does not reload anything.
        // Logged-out users read the shared area, logged-in users read the area saved under their
        // eid. Ids are compared as strings, so a null stored id equals a null field instead of
        // throwing.
        if (!accountManager.isLoggedIn()) {
            if (areaStore.getNewsArea() != null) {
                if (!String.valueOf(selectedAreaId).equals(String.valueOf(areaStore.getNewsArea().getId()))) {
                    selectedAreaId = areaStore.getNewsArea().getId();
                }

            }
        } else
            {
                Area userArea = areaStore.getNewsAreaFor(accountManager.getAuthUser().getEid());
                if (userArea != null) {
                    if (!String.valueOf(selectedAreaId).equals(String.valueOf(userArea.getId()))) {
                        selectedAreaId = userArea.getId();
                    }
                }
            }

    }

    /**
     * 标签标题
     */
    private String[] tabTitles = {"直招", "会员", "热门", "最新", "代理", "求购"};

    @OnClick({R.id.ll_go_to_xym, R.id.ll_go_to_purchase, R.id.ll_go_to_sku, R.id.ll_go_to_proxy, R.id.ll_go_to_yibao,
            R.id.more_company, R.id.tx_notice, R.id.ll_go_to_job})
    public void onViewClicked(View v) {
        // Every click bound by the binder ends here. All branches except the sku entry first pass
        // the requiredLogin check, and those branches do nothing when it fails. Each navigation
        // that succeeds then reports its module through pingJumpUrl.
        switch (v.getId()) {
            case R.id.more_company: {
                if (requiredLogin()) {
                    Intent intent = new Intent(activity, CompanyActivity.class);
                    startActivity(intent);
                    pingJumpUrl("首页.厂家直招");
                }
                break;
            }
            case R.id.tx_notice: {
                if (requiredLogin()) {
                    Intent intent = new Intent(activity, NewsListActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.ll_go_to_purchase: {//紧急求购
                if (requiredLogin()) {
                    Intent intent = new Intent(activity, TenderActivity.class);
                    startActivity(intent);
                    pingJumpUrl("首页.紧急求购");
                }
                break;
            }
            case R.id.ll_go_to_xym: {
                if (requiredLogin()) {
                    // Until the featured company has loaded, a click only starts
                    // loadFeaturedCompany and returns. A click after that load succeeds opens the
                    // detail screen.
                    if (featuredCompany == null) {
                        loadFeaturedCompany();
                        return;
                    }
                    CompanyDetailActivity.startCompanyDetail(mContext, featuredCompany);
                    pingJumpUrl("首页.示例品牌");
                }
                break;
            }
            // The sku entry opens its list without the login check that the other branches use.
            case R.id.ll_go_to_sku: {//热招产品
                Intent intent = new Intent(activity, SkuActivity2.class);
                startActivity(intent);
                pingJumpUrl("首页.热招产品");
                break;
            }
            case R.id.ll_go_to_proxy: {//找代理商
                if (requiredLogin()) {
                    Intent intent = new Intent(activity, ProxyActivity.class);
                    startActivity(intent);
                    pingJumpUrl("首页.找代理商");
                }
                break;
            }
            case R.id.ll_go_to_job: {//高薪职位
                if (requiredLogin()) {
                    Intent intent = new Intent(activity, RecruitActivity.class);
                    startActivity(intent);
                    pingJumpUrl("首页.高新职位");
                }
                break;
            }
            case R.id.ll_go_to_yibao: {//中标查询
                if (requiredLogin()) {
                    // The analytics event is sent before the screen is started, and only for
                    // logged-in users.
                    com.umeng.analytics.MobclickAgent.onEvent(mContext, "setting_home_data");
                    Intent intent = new Intent(activity, DataMagicActivity.class);

                    startActivity(intent);
                    pingJumpUrl("首页.中标查询");
                }
                break;
            }
        }
    }

    /**
     * 重新加载banner和首页数据
     */
    @Override
    public void reload() {
        // Returns early while needsReload is set after the mode 0 load in onCreateView. Otherwise
        // it refetches banners and home data for selectedAreaId. ifCache true in both loaders
        // forces a network fetch, bypassing the cache.
        if (this.needsReload) {
            return;
        }
        loadBanners(selectedAreaId, true);
        loadHomeViews(selectedAreaId, true);
    }

    /**
     * 加载推荐SKU
     */
    private void loadRecommendSku() {
        // Nothing is requested without a token.
        if (accountManager==null||TextUtils.isEmpty(accountManager.getToken())) {
            return;
        }
        // VIP managers get at most one recommendation fetch per calendar day. The day key joins
        // the zero-based month and the day of month with no separator: for March 15, month 2 and
        // day 15 give "215". The key is saved before the request is sent, so a failed request also
        // counts for that day.
        if (accountManager.getAuthUser().isVipManager()) {
            String preferences = Preferences.getString("recommend_date");
            Calendar calendar = Calendar.getInstance();
            String day = String.valueOf(calendar.get(2)) + calendar.get(5);
            if (day != null && day.equals(preferences)) {
                return;
            }
            Preferences.saveString("recommend_date", day);
        }

        // A successful result goes to showRecommend. For type 2 that method calls this one again
        // after 30 s, so SKU recommendations keep cycling while requests succeed. Errors are
        // ignored and end the cycle.
        RetrofitClient.getInstance().create2(SkuService.class)
                .getRecommendSku(accountManager.getAuthHeader(), accountManager.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(HomeFragment2.this))
                .subscribe(new ErrorHandlingObserver<RecommendSku>() {
                    @Override
                    public void onSuccess(RecommendSku data) {

                        showRecommend(data);

                    }

                    @Override
                    public void handleError(StatusResult error) {

                    }
                });
    }

    private void loadChatRotate() {
        // Subscribes and observes on the io scheduler, so onSuccess runs off the main thread. It
        // only writes the visit count to NotifyPrefs and broadcasts a count of 1, touching no
        // views.
        RetrofitClient.getInstance().create2(ChatApi.class)
                .chatRotate(accountManager.getAuthHeader(), accountManager.getAccount())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ErrorHandlingObserver<ChatRotate>() {
            @Override
            public void onSuccess(ChatRotate data) {
                NotifyPrefs pref = new NotifyPrefs(mContext);
                pref.setBeVisited(data.getBeVisited());
                sendNoticeBroadcast(1);
            }

            @Override
            public void handleError(StatusResult error) {

            }
        });
    }

    @SuppressLint("ObjectAnimatorBinding")
    private void animateRecommendOut() {
        // Does nothing when the card was never created because there was no token.
        if (recommendCard == null) {
            return;
        }
        ObjectAnimator animatorX;
        ObjectAnimator animatorY;
        animatorX = new ObjectAnimator();
        animatorX = ObjectAnimator.ofFloat(recommendCard, "translationX", 0F, 0F);
        animatorY = new ObjectAnimator();
        // Slides the card 400 px down from its resting place over 600 ms; translationX stays at 0.
        // The card stays VISIBLE and is only moved out of view.
        animatorY = ObjectAnimator.ofFloat(recommendCard, "translationY", 0F, 400F);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animatorX, animatorY);
        animSet.setDuration(600);
        animSet.start();
    }


    /**
     * 加载当前地区
     */
    private void loadCurrentArea() {
        // Logged-out users take the shared stored area when its id is positive. Logged-in users
        // take the area saved under their eid. In every other case loadAreaList chooses an area
        // from the list.
        if (!accountManager.isLoggedIn()) {
            if (areaStore.getNewsArea() == null || areaStore.getNewsArea().getId() == null || areaStore.getNewsArea().getId() <= 0) {
                loadAreaList();                 //手动去拉取地区列表
            } else
                {
                setArea(areaStore.getNewsArea());    //选取地区
            }
        } else
            {
            String eid = accountManager.getAuthUser().getEid();
            if (areaStore.getNewsAreaFor(eid) != null) {
                setArea(areaStore.getNewsAreaFor(eid));      //从存储中取
            } else
                {
                loadAreaList();
            }
        }

    }
    private void loadAreaList() {
        // The cache key is emitted on the io thread, so the cache read and any network call inside
        // flatMap run off the main thread. A cached list is parsed with Gson, and an empty entry
        // triggers a fetch from AreaService.
        Observable.just("com.melmeria.nmp.area.cache.NEWS_AREA_LIST")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<String, Observable<List<Area>>>() {
                    @Override
                    public Observable<List<Area>> apply(String key) throws Exception {
                        if (TextUtils.isEmpty(cache.getString(key))) {
                            loadingFlags[0] = true;
                            return RetrofitClient.getInstance().create2(AreaService.class).getAreas();
                        } else {
                            Type type = new TypeToken<List<Area>>() {
                            }.getType();
                            List<Area> areas = gson.fromJson(cache.getString(key), type);
                            return Observable.just(areas);
                        }
                    }
                }).compose(new LifecycleTransformers().bindUntilDestroy(HomeFragment2.this))
                .subscribe(new ErrorHandlingObserver<List<Area>>() {
                    @Override
                    public void onSuccess(List<Area> data) {
                        if (!AppUtils2.isListEmpty(data)) {
                            Area area;
                            // Selection order: the logged-in user's province if the list contains
                            // it, otherwise pickDefaultArea.
                            Area userArea = findUserProvince(data);
                            if (userArea != null) {
                                area = userArea;
                            } else {
                                area = pickDefaultArea(data);
                            }
                            // Keeps selectedAreaId in step so a later reload() uses the area
                            // chosen here.
                            selectedAreaId = area.getId();

                            setArea(area);
                        } else {

                            // An empty list falls back to a nationwide area built from
                            // RESULT_CODE_S. That area is still passed to setArea and so is saved
                            // and loaded.
                            setArea(new Area(RequestCodes.RESULT_CODE_S, "全国"));//没有就默认展示全国
                        }

                        if (loadingFlags[0]) {
                            loadingFlags[0] = false;
                        }
                        // The list is written back on every success, even when it came from the
                        // cache, with a lifetime argument of 7200 (two hours if the cache counts
                        // seconds).
                        cache.put("com.melmeria.nmp.area.cache.NEWS_AREA_LIST", gson.toJson(data), 3600 * 2);
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        //没有地区信息的情况
                        if (areaStore.getAreaLocation() != null && !TextUtils.isEmpty(areaStore.getAreaLocation().getName())) {
                            tvTitleTool.setText(trimAreaName(areaStore.getAreaLocation().getName()));
                        } else
                            {
                            tvTitleTool.setText("全国");
                        }
                    }
                });
    }

    /**
     * 计算广告栏的高度和尺寸
     */
    private void setupBanner() {
        // Calculate ideal banner dimension
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The banner fills the screen width, with its height at 0.46 of that width. For example, a
        // width of 1080 px gives 1080 × 497, since 1080 × 0.46 = 496.8 rounds to 497.
        Display display = wm.getDefaultDisplay();
        float width = display.getWidth();
        int bannerWidth = Math.round(width);
        int bannerHeight = Math.round(width * 0.46f);

        @SuppressWarnings("SuspiciousNameCombination") RelativeLayout.LayoutParams bannerLayout = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
        xBanner.setLayoutParams(bannerLayout);
        xBanner.setPageTransformer(Transformer.Default);
    }

    /**
     * 设置企业列表阴影部分
     */
    private void styleCompanyCards() {
        // All six cards get identical shadow settings, with sizes converted through dpToPx and
        // both offsets 0.
        ShadowDrawable.setShadowDrawable(rlCompany1, Color.parseColor("#E5E5E5"), dpToPx(8), Color.parseColor("#66858585"), dpToPx(10), 0,0);
        ShadowDrawable.setShadowDrawable(rlCompany2, Color.parseColor("#E5E5E5"), dpToPx(8), Color.parseColor("#66858585"), dpToPx(10), 0,0);
        ShadowDrawable.setShadowDrawable(rlCompany3, Color.parseColor("#E5E5E5"), dpToPx(8), Color.parseColor("#66858585"), dpToPx(10), 0,0);
        ShadowDrawable.setShadowDrawable(rlCompany4, Color.parseColor("#E5E5E5"), dpToPx(8), Color.parseColor("#66858585"), dpToPx(10), 0,0);
        ShadowDrawable.setShadowDrawable(rlCompany5, Color.parseColor("#E5E5E5"), dpToPx(8), Color.parseColor("#66858585"), dpToPx(10), 0,0);
        ShadowDrawable.setShadowDrawable(rlCompany6, Color.parseColor("#E5E5E5"), dpToPx(8), Color.parseColor("#66858585"), dpToPx(10), 0,0);
    }

    /**
     * 刷新首页，设置各个地方的点击事件
     */
    private void refreshHome() {
        // Chooses and loads an area, then wires the search and area-selector clicks. Because this
        // can run on every refresh, the listeners are set again each time, replacing the earlier
        // ones.
        loadCurrentArea();


        setupToolClicks();
    }

    /**
     * 设置搜索和地区选择的点击事件
     */

    private void setupToolClicks() {

        searchTool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen is opened with this fragment's tag as its source and an empty
                // initial query.
                HomeSearchActivity
                        .start(activity, "HomeFragment", "");
            }
        });
        llAreaTool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //新闻地区选择
                locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                // The area picker opens only while the GPS provider is enabled; otherwise a toast
                // asks the user to turn it on. The picked area comes back through onActivityResult
                // with result code 2.
                if (locationManager.isProviderEnabled (LocationManager. GPS_PROVIDER)) {

                    Intent intent = new Intent();
                    intent.setClass(activity, NewsAreaActivity.class);
                    startActivityForResult(intent, 4);

                } else {
                    Toast.makeText(mContext, "为了能够正常定位我们需要您手动开启GPS定位权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 根据xml文件设置推荐盒子
     */
    private void initRecommendView() {
        // Without a token no card is created, and all recommend* fields stay null.
        if (accountManager.getToken() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // With attachToRoot true, inflate adds the card to rlRoot and returns rlRoot itself. That
        // is why the card is then found by id inside the returned view.
        View root = inflater.inflate(R.layout.card_recommend, rlRoot, true);
        recommendCard = (RelativeLayout) root.findViewById(R.id.recommend_card);
        recommendTypeView = (TextView) recommendCard.findViewById(R.id.recommend_type);
        recommendSubtitle = (TextView) recommendCard.findViewById(R.id.recommend_subtitle);
        recommendName = (TextView) recommendCard.findViewById(R.id.title);
        recommendAction = (TextView) recommendCard.findViewById(R.id.recommend_action);
        recommendThumb = (BootstrapCircleThumbnail) recommendCard.findViewById(R.id.recommend_thumb);
        // Hidden until showRecommend receives data.
        recommendCard.setVisibility(View.GONE);
    }

    /**
     * 设置tab分栏操作
     */
    private void setupTabs() {
        List<Fragment> homeBottomFragments = new ArrayList<>();
        List<String> tabTitleList = new ArrayList<>();
        //添加标签和fragment
        for (int i = 0; i < tabTitles.length; i++) {
            tabTitleList.add(tabTitles[i]);
            Fragment homeBottomFragment = new HomeBottomFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", i);
            homeBottomFragment.setArguments(bundle);
            homeBottomFragments.add(homeBottomFragment);
        }
        //根据fragment和标签添加viewpager和tablayout
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), homeBottomFragments, tabTitleList);
        // The tab pages are children of this fragment, so they use its child fragment manager.
        viewPager.setAdapter(pagerAdapter);
        // The tab labels come from the titles handed to the adapter, so tabs and pages stay in the
        // same order.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 加载特色公司
     */
    private void loadFeaturedCompany() {
        // Recreates the prefs when they are missing, so the request always has an auth header to
        // read.
        if (accountManager == null) {
            accountManager = new AuthPrefs(getContext());
        }
        // Searches page 1 for a fixed keyword and keeps the first company of the result.
        RetrofitClient.getInstance().create2(EnterpriseApi.class).
                searchEnterprises(accountManager.getAuthHeader(), 1, "示例企业").
                compose(new LifecycleTransformers().bindUntilDestroy(this)).
                subscribe(new ErrorHandlingObserver<CompanyPage>() {
                    @Override
                    public void onSuccess(CompanyPage data) {
                        List<Company> companies = data.companyList;
                        // An empty result leaves featuredCompany null, so the xym click will try
                        // again.
                        if (AppUtils2.isListEmpty(companies)) {
                            return;
                        }
                        featuredCompany = companies.get(0);
                        // Shows the company's sku view count in the xym entry.
                        tvXym.setText("" + featuredCompany.getSkuViewNum());
                    }


                    @Override
                    public void handleError(StatusResult error) {
                        // Shows the error, then passes its status to LoginHelper.refreshSession so
                        // the session can be renewed.
                        showRestError(error);
                        LoginHelper.refreshSession(AuthPrefs.create(mContext), error.getStatus().intValue());
                    }
                });

    }


    private void setupTextSwitcher() {
        // The factory has to be set before any setText. The switcher builds its child views from
        // it, each being the news_title TextView taken from item_switch_text.
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                View notification = LayoutInflater.from(mContext).inflate(R.layout.item_switch_text, null);
                return (TextView) notification.findViewById(R.id.news_title);
            }
        });

        // Starts the rotation at the current bannerIndex.
        showNextNotice();
    }


    /**
     * 显示当前公告，并定时切换到下一条
     */
    private void showNextNotice() {

        // Shows newsAds[bannerIndex], then posts itself again after 6000 ms with the index
        // advanced and wrapped. With three notices the order is 0, 1, 2, 0 and so on. The loop
        // stops only once the activity is gone or finishing.
        textSwitcher.setText(newsAds.get(bannerIndex).getTitle());

        textSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //新闻列表跳转
                if (bannerIndex >= newsAds.size()) {
                    bannerIndex = 0;
                }
                News news = new News();
                news.setId(newsAds.get(bannerIndex).getId());
                news.setTitle(newsAds.get(bannerIndex).getTitle());
                news.setPic(newsAds.get(bannerIndex).getPic());
                news.setDescription(newsAds.get(bannerIndex).getDescription());

                // WebActivity takes the news item and the share flag through static setters, so
                // both must be set before start.
                WebActivity.setNews(news);
                WebActivity.setShareEnabled(true);
                WebActivity.start(mContext, "from_notification_news",
                        newsDetailUrl(news.getId()), news.getTitle(),
                        newsDetailUrl(news.getId()), news.getPic(),
                        news.getTitle(), news.getDescription());

            }
        });
        textSwitcher.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity()==null||getActivity().isFinishing()) {
                    return;
                }
                bannerIndex++;
                // Wraps to the first notice after the last one, so the rotation never ends on an
                // out-of-range index.
                if (bannerIndex >= newsAds.size()) {
                    bannerIndex = 0;//放完所有广告之后又从第一个开始放
                }
                showNextNotice();
            }
        }, 6000);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home2;
    }


    @Override
    protected void onVisible() {
        // A visibility refresh needs all of these: views built, the fragment visible, no pending
        // mode 0 load, an attached activity, and refresh mode 1.
        if (initialized && visibleToUser && !needsReload && activity != null && areaStore.getHomeRefreshMode() == 1) {
            refreshHome();
        }
    }


    @Override
    protected void onInvisible() {

        // Handles both visibility directions. It sends page-start when visible and not yet
        // reported, and page-end when hidden after a start. viewReported keeps the two calls
        // paired.
        if (initialized) {
            if (visibleToUser) {
                if (!this.viewReported) {
                    com.umeng.analytics.MobclickAgent.onPageStart(this.getFragmentName());
                    this.viewReported = true;
                }
            } else {
                if (this.viewReported) {
                    com.umeng.analytics.MobclickAgent.onPageEnd(this.getFragmentName());
                    this.viewReported = false;
                }
            }
        }

    }

    private int dpToPx(int dp) {
        // Uses the system display density and rounds to the nearest pixel by adding 0.5 before the
        // cast. For example, 8 dp at density 1.33 is 10.64 px; adding 0.5 gives 11.14, which
        // truncates to 11.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    // 找到和历史地区名称前两个字相同的地区，否则返回列表第一个。
    private Area pickDefaultArea(List<Area> areas) {
        // Without a stored location name, the first entry of the list is the default.
        Area storedLocation = areaStore.getAreaLocation();
        if (storedLocation == null || TextUtils.isEmpty(storedLocation.getName())) {
            return areas.get(0);
        }
        Area result = null;
        for (Area area : areas) {
            Integer id = area.getId();
            // Areas are matched on their first two characters; a name shorter than two characters
            // makes substring throw. The returned Area keeps the list's id but the stored
            // location's full name. For example, stored name "ABC" and list entry "ABD" with id 5
            // give Area(5, "ABC").
            if (area.getName().substring(0, 2).equals(storedLocation.getName().substring(0, 2))) {
                result = new Area(id, storedLocation.getName());
                break;
            }
        }
        // With no prefix match, the first entry of the list is used.
        if (result == null) {
            result = areas.get(0);
        }
        return result;
    }

    private Area findUserProvince(List<Area> areas) {
        // Returns the logged-in user's profile province only when the list contains it, as decided
        // by Area's equals. Logged-out users and provinces missing from the list give null.
        if (accountManager.isLoggedIn()) {
            Area profile = accountManager.getAuthUser().getProvince();
            if (profile != null && areas.contains(profile)) {
                return profile;
            }
        }
        return null;
    }

    /**
     * 为热门Sku创建轮播图
     *
     * @param skus
     */
    private void showSkuBanners(List<Sku> skus) {
        // Creates one CaptionSliderView per sku, using banner_default when the cover URL is blank.
        // Each slider opens that sku's page by id when clicked.
        if (skus.size() == 0) {
        } else {
            for (final Sku sku : skus) {
                CaptionSliderView textSliderView = new CaptionSliderView(activity);
                if (AppUtils2.isBlankString(sku.getCoverPic())) {
                    textSliderView.image(R.drawable.banner_default);
                    textSliderView.setScaleType(BaseSliderView.ScaleType.Fit);
                    textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {

                            openSkuMoment(sku.getId());
                        }
                    });
                } else {
                    textSliderView.image(sku.getCoverPic());
                    textSliderView.setScaleType(BaseSliderView.ScaleType.Fit);
                    textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {

                            openSkuMoment(sku.getId());
                        }
                    });
                }
            }
        }

    }


    /**
     * 上报首页模块的点击
     *
     * @param module
     */
    private void pingJumpUrl(final String module) {
        // Without an account nothing is reported.
        if (accountManager.getAccount() == null) {
            return;
        }
        // Runs on a new thread and never reports back. The HEAD request carries the module and the
        // account as query parameters, plus the auth header. Reading and closing the input stream
        // is what sends it. Failures are only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String urlStr = "https://www.host.example/index/api/jump?module=" + module + "&mobile=" + accountManager.getAccount();
                    URL url = new URL(urlStr);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("HEAD");
                    conn.setRequestProperty("Authorization", accountManager.getAuthHeader());
                    conn.setRequestProperty("User-agent", "Mozilla/4.0");
                    conn.getInputStream().close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The connection is released in every case, including after an exception.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 显示公司图像展览
     *
     * @param companies
     */
    private void showCompanyLogos(final List<Company> companies) {
        // Only a list of exactly six companies fills the six slots. Any other count shows a
        // failure toast and leaves the earlier logos and listeners as they were. A blank homeLogo
        // falls back to the default icon.
        if (companies.size() == 6) {
            if (!AppUtils2.isBlankString(companies.get(0).getHomeLogo())) {
                Picasso.with(activity).load(companies.get(0).getHomeLogo()).into(company1);
            } else
                {
                Picasso.with(activity).load(R.drawable.circle_default_company_icon).into(company1);
            }
            if (!AppUtils2.isBlankString(companies.get(1).getHomeLogo())) {
                Picasso.with(activity).load(companies.get(1).getHomeLogo()).into(company2);
            } else
                {
                Picasso.with(activity).load(R.drawable.circle_default_company_icon).into(company2);
            }
            if (!AppUtils2.isBlankString(companies.get(2).getHomeLogo())) {
                Picasso.with(activity).load(companies.get(2).getHomeLogo()).into(company3);
            } else
                {
                Picasso.with(activity).load(R.drawable.circle_default_company_icon).into(company3);
            }
            if (!AppUtils2.isBlankString(companies.get(3).getHomeLogo())) {
                Picasso.with(activity).load(companies.get(3).getHomeLogo()).into(company4);
            } else
                {
                Picasso.with(activity).load(R.drawable.circle_default_company_icon).into(company4);
            }
            if (!AppUtils2.isBlankString(companies.get(4).getHomeLogo())) {
                Picasso.with(activity).load(companies.get(4).getHomeLogo()).into(company5);
            } else
                {
                Picasso.with(activity).load(R.drawable.circle_default_company_icon).into(company5);
            }
            if (!AppUtils2.isBlankString(companies.get(5).getHomeLogo())) {
                Picasso.with(activity).load(companies.get(5).getHomeLogo()).into(company6);
            } else
                {
                Picasso.with(activity).load(R.drawable.circle_default_company_icon).into(company6);
            }

            // The listeners index into the captured list, so each logo opens the company that was
            // in its slot when this call ran. Each one passes the login check first.
            company1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (requiredLogin()) {
                        CompanyDetailActivity.startCompanyDetailById(mContext, companies.get(0).getId());
                    }
                }
            });
            company2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (requiredLogin()) {
                        CompanyDetailActivity.startCompanyDetailById(mContext, companies.get(1).getId());
                    }
                }
            });
            company3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (requiredLogin()) {
                        CompanyDetailActivity.startCompanyDetailById(mContext, companies.get(2).getId());
                    }
                }
            });
            company4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (requiredLogin()) {
                        CompanyDetailActivity.startCompanyDetailById(mContext, companies.get(3).getId());
                    }
                }
            });
            company5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (requiredLogin()) {
                        CompanyDetailActivity.startCompanyDetailById(mContext, companies.get(4).getId());
                    }
                }
            });
            company6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (requiredLogin()) {
                        CompanyDetailActivity.startCompanyDetailById(mContext, companies.get(5).getId());
                    }
                }
            });
        } else
            {
            ToastUtils.showCompoundIconToast(mContext.getApplicationContext(), "获取明星企业失败", R.drawable.img_toast_warning, 3000);
        }

    }

    private String trimAreaName(String area) {
        // Drops the last character of names with three or more characters; shorter names pass
        // through. For example, a three-character name keeps its first two characters, and a
        // two-character name is unchanged. The same trimming is used for the title and for the
        // comparison in onActivityResult.
        if (area.length() >= 3) {
            return area.substring(0, area.length() - 1);
        }
        return area;

    }


    private String newsDetailUrl(int newsId) {
        // The news page URL carries the news id in its path and the account as a query parameter.
        String url = "https://www.host.example/news/mdetail/" + newsId + "?mobile=" + accountManager.getAccount();
        if (!accountManager.isLoggedIn()) {
        }
        return url;
    }

    /**
     * 保存并显示选中的地区，然后加载该地区的数据
     *
     * @param area
     */
    private void setArea(Area area) {
        // Home data may come from the cache (ifCache false), while banners are always fetched
        // fresh (ifCache true). The area is saved under the user's eid when logged in, or shared
        // otherwise, and the trimmed name becomes the title.
        loadHomeViews(area.getId(), false);
        if (accountManager.isLoggedIn()) {
            areaStore.saveNewsAreaFor(accountManager.getAuthUser().getEid(), area);
        } else
            {
            areaStore.saveNewsArea(area);
        }
        tvTitleTool.setText(trimAreaName(area.getName()));
        loadBanners(area.getId(), true);

    }

    /**
     * Broadcasts the given count under a fixed action and extra key. loadChatRotate calls this
     * with 1 after updating the visit count.
     */
    private void sendNoticeBroadcast(int counts) {
        Intent intent = new Intent();
        intent.setAction("com.melmeria.nmp.chat.session.action.NOTIFY_NOTICE");
        intent.putExtra("com.melmeria.nmp.chat.extra.NOTIFY_NOTICE", counts);
        mContext.sendBroadcast(intent);
    }


    /**
     * 主页的广告栏通知信息加载
     *
     * @param areaId
     */
    private void loadBanners(final Integer areaId, final boolean ifCache) {
        // The cache key is the prefix with the area id appended; area 12, for example, ends in
        // "LIST12". With ifCache true or an empty entry the list comes from the network. A cached
        // entry that fails to parse also falls back to the network, and the flag then marks the
        // result for caching.
        Observable.just("com.melmeria.nmp.area.cache.CACHE_BANNER_LIST" + areaId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<String, Observable<List<NewsBanner>>>() {
                    @Override
                    public Observable<List<NewsBanner>> apply(String key) throws Exception {
                        if (TextUtils.isEmpty(cache.getString(key)) || ifCache) {
                            loadingFlags[2] = true;
                            return RetrofitClient.getInstance()
                                    .create2(NewsApi.class).fetchBanners(areaId, accountManager.getAccount());
                        } else {
                            try {
                                Type type = new TypeToken<List<NewsBanner>>() {
                                }.getType();
                                List<NewsBanner> newsBanners = gson.fromJson(cache.getString(key), type);
                                return Observable.just(newsBanners);
                            } catch (Exception e) {
                                loadingFlags[2] = true;
                                return RetrofitClient.getInstance()
                                        .create2(NewsApi.class).fetchBanners(areaId, accountManager.getAccount());
                            }
                        }
                    }
                }).compose(new LifecycleTransformers().bindUntilDestroy(HomeFragment2.this))
                .subscribe(new ErrorHandlingObserver<List<NewsBanner>>() {
                    @Override
                    public void onSuccess(final List<NewsBanner> data) {
                        // Only results fetched from the network are written back, with a lifetime
                        // argument of 1200.
                        if (loadingFlags[2]) {

                            cache.put("com.melmeria.nmp.area.cache.CACHE_BANNER_LIST" + areaId, gson.toJson(data), 1200);
                            loadingFlags[2] = false;
                        }

                        // An empty or null list returns here and leaves the carousel showing
                        // whatever it had before.
                        if (data == null || data.size() == 0) {
                            return;
                        }

                        if (data.size() == 0) {

                        } else {
                            final List<NewsBanner> list = new ArrayList<>();
                            for (int i = 0; i < data.size(); i++) {
                                list.add(data.get(i));
                            }
                            // Autoplay is enabled only with more than one banner. The copied list
                            // backs both the carousel data and the click handler.
                            xBanner.setAutoPlayAble(list.size() > 1);
                            xBanner.setBannerData(R.layout.item_banner, list);

                            xBanner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // Each page view is a SimpleDraweeView and shows the banner's
                                    // picture URL. A failure while setting the URI is printed and
                                    // leaves that page without an image.
                                    NewsBanner newsBanner = (NewsBanner) model;
                                    String url = newsBanner.getPic();
                                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view;
                                    try {
                                        simpleDraweeView.setImageURI(Uri.parse(url));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                            //广告跳转
                            xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                                                               @Override
                                                               public void onItemClick(XBanner banner, Object model, View view, int position) {
                                                                   // Builds a News item from the banner at the clicked
                                                                   // position. The share image passed to WebActivity is
                                                                   // the small picture, not the full one.
                                                                   News news = new News();
                                                                   news.setId(list.get(position).getId());
                                                                   news.setTitle(list.get(position).getTitle());
                                                                   news.setCreateTime(list.get(position).getCreateTime());
                                                                   news.setDescription(list.get(position).getDescription());
                                                                   news.setPic(list.get(position).getPic());

                                                                   WebActivity.setNews(news);
                                                                   WebActivity.setShareEnabled(true);
                                                                   WebActivity.start(activity, "from_news",
                                                                           newsDetailUrl(list.get(position).getId()), list.get(position).getTitle(),
                                                                           newsDetailUrl(list.get(position).getId()), list.get(position).getPicSm(),
                                                                           list.get(position).getTitle(), list.get(position).getDescription());

                                                               }
                                                           }

                            );
                        }
                    }

                    @Override
                    public void handleError(StatusResult error) {

                    }
                });
    }

    

    /**
     * 	显示在ui里面的信息
     */

    private void loadHomeViews(final int areaId, final boolean ifCache) {
        // Uses the same cache-or-network pattern as loadBanners, with flag index 3 and a key made
        // of the prefix and the area id. The home data is requested with platform "Android" plus
        // the user's auth header and account.
        Observable.just("com.melmeria.nmp.sku.cache.CACHE_HOME_VIEWS" + areaId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<String, Observable<HomePage>>() {
                    @Override
                    public Observable<HomePage> apply(String key) throws Exception {
                        if (TextUtils.isEmpty(cache.getString(key)) || ifCache) {
                            loadingFlags[3] = true;
                            return RetrofitClient.getInstance().create2(SkuService.class)
                                    .getHomeShow(accountManager.getAuthHeader(), areaId,
                                            "Android", accountManager.getAccount());
                        } else {
                            try {
                                Type type = new TypeToken<HomePage>() {
                                }.getType();
                                HomePage homePage = gson.fromJson(cache.getString(key), type);
                                return Observable.just(homePage);
                            } catch (Exception e) {
                                loadingFlags[3] = true;
                                return RetrofitClient.getInstance().create2(SkuService.class)
                                        .getHomeShow(accountManager.getAuthHeader(), areaId,
                                                "Android", accountManager.getAccount());
                            }
                        }
                    }
                }).compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<HomePage>() {

                    @Override
                    public void onSuccess(HomePage homePage) {
                        if (loadingFlags[3]) {
                            loadingFlags[3] = false;
                            cache.put("com.melmeria.nmp.sku.cache.CACHE_HOME_VIEWS" + areaId, gson.toJson(homePage), 1200);
                        }
                        // The counters are shown as plain numbers, and the enterprise count is
                        // followed by its suffix text.
                        tvExigencyTender.setText("" + homePage.getNoteCount());
                        tvSkuCount.setText("" + homePage.getSkuCount());
                        tvProxyCount.setText("" + homePage.getProxyCount());
                        tvYibaoCount.setText("" + homePage.getYibaoCount());
                        tvJob.setText("" + homePage.getJobCount());
                        tvMoreCompany.setText(homePage.getEnterpriseCount() + "家企业入驻");
                        // A non-empty notice list replaces newsAds. Only the first one starts the
                        // text switcher, and later lists are picked up by the rotation already
                        // running.
                        if (homePage.getadlets_new()!=null&&homePage.getadlets_new().size() > 0) {
                            newsAds = homePage.getadlets_new();
                            if (bannerPending) {
                                bannerPending = false;
                                setupTextSwitcher();
                            }
                        }
                        // Meetings, sku banners and company logos are filled from the same
                        // response.
                        showMeetings(homePage.getMeetings());
                        showSkuBanners(homePage.getSkus());
                        showCompanyLogos(homePage.getEnterprises());
                        // Stops the spinner, then passes three positions to
                        // MainActivity.showHomeHint: the top of the more-companies row, the tab
                        // bar's top minus half its height, and the tab bar's left plus the left of
                        // its second tab.
                        swipeRefreshLayout.setRefreshing(false);

                        ((MainActivity)getActivity()).showHomeHint(moreCompany.getTop(),tabLayout.getTop()-tabLayout.getHeight()/2,tabLayout.getLeft()+((ViewGroup)tabLayout.getChildAt(0)).getChildAt(1).getLeft());
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        // On failure only the spinner stops; the views keep their previous
                        // contents.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void showMeetings(final List<Meeting> meetings) {
        // A null list is skipped. Each meeting gets its own item_sku_meeting view, and the divider
        // is hidden only for the first item.
        if (meetings == null) {
            return;
        }
        for (int i = 0; i < meetings.size(); i++) {
            final Integer tag = i;
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View root = inflater.inflate(R.layout.item_sku_meeting, null);
            TextView title = (TextView) root.findViewById(R.id.title);
            LinearLayout head = (LinearLayout) root.findViewById(R.id.head);
            TextView intro = (TextView) root.findViewById(R.id.intro);
            RelativeLayout rlSku1 = (RelativeLayout) root.findViewById(R.id.rl_sku_1);
            ImageView rvSku1 = (ImageView) root.findViewById(R.id.rv_sku_1);
            TextView skuName1 = (TextView) root.findViewById(R.id.sku_name_1);
            RelativeLayout rlSku2 = (RelativeLayout) root.findViewById(R.id.rl_sku_2);
            ImageView rvSku2 = (ImageView) root.findViewById(R.id.rv_sku_2);
            TextView skuName2 = (TextView) root.findViewById(R.id.sku_name_2);
            RelativeLayout rlSku3 = (RelativeLayout) root.findViewById(R.id.rl_sku_3);
            ImageView rvSku3 = (ImageView) root.findViewById(R.id.rv_sku_3);
            TextView skuName3 = (TextView) root.findViewById(R.id.sku_name_3);
            View line = root.findViewById(R.id.ll_line);


            if (i == 0) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            intro.setText(meetings.get(i).getHeat() + "人参与");
            title.setText(meetings.get(i).getTitle());
            // Fills up to three sku slots, depending on how many skus the meeting has. Unused
            // slots are made INVISIBLE rather than GONE, so the row keeps its spacing. An empty
            // cover falls back to the default meeting image, and a list longer than three matches
            // no case.
            switch (meetings.get(i).getSkus().size()) {
                case 0: {
                    rlSku1.setVisibility(View.INVISIBLE);
                    rlSku2.setVisibility(View.INVISIBLE);
                    rlSku3.setVisibility(View.INVISIBLE);
                    break;
                }
                case 1: {
                    if (TextUtils.isEmpty(meetings.get(i).getSkus().get(0).getSku().getCoverPic())) {
                        Picasso.with(mContext).load(R.drawable.home_sku_default_meet).into(rvSku1);
                    } else {
                        Picasso.with(mContext).load(meetings.get(i).getSkus().get(0).getSku().getCoverPic()).into(rvSku1);
                    }
                    
                    skuName1.setText(meetings.get(i).getSkus().get(0).getSku().getName());
                    rlSku1.setVisibility(View.VISIBLE);
                    rlSku2.setVisibility(View.INVISIBLE);
                    rlSku3.setVisibility(View.INVISIBLE);
                    break;
                }
                case 2: {
                    if (TextUtils.isEmpty(meetings.get(i).getSkus().get(0).getSku().getCoverPic())) {
                        Picasso.with(mContext).load(R.drawable.home_sku_default_meet).into(rvSku1);
                    } else {
                        Picasso.with(mContext).load(meetings.get(i).getSkus().get(0).getSku().getCoverPic()).into(rvSku1);
                    }
                    if (TextUtils.isEmpty(meetings.get(i).getSkus().get(1).getSku().getCoverPic())) {
                        Picasso.with(mContext).load(R.drawable.home_sku_default_meet).into(rvSku2);
                    } else {
                        Picasso.with(mContext).load(meetings.get(i).getSkus().get(1).getSku().getCoverPic()).into(rvSku2);
                    }
                    
                    skuName1.setText(meetings.get(i).getSkus().get(0).getSku().getName());
                    skuName2.setText(meetings.get(i).getSkus().get(1).getSku().getName());
                    rlSku1.setVisibility(View.VISIBLE);
                    rlSku2.setVisibility(View.VISIBLE);
                    rlSku3.setVisibility(View.INVISIBLE);
                    break;
                }
                case 3: {
                    if (TextUtils.isEmpty(meetings.get(i).getSkus().get(0).getSku().getCoverPic())) {
                        Picasso.with(mContext).load(R.drawable.home_sku_default_meet).into(rvSku1);
                    } else {
                        Picasso.with(mContext).load(meetings.get(i).getSkus().get(0).getSku().getCoverPic()).into(rvSku1);
                    }
                    if (TextUtils.isEmpty(meetings.get(i).getSkus().get(1).getSku().getCoverPic())) {
                        Picasso.with(mContext).load(R.drawable.home_sku_default_meet).into(rvSku2);
                    } else {
                        Picasso.with(mContext).load(meetings.get(i).getSkus().get(1).getSku().getCoverPic()).into(rvSku2);
                    }
                    if (TextUtils.isEmpty(meetings.get(i).getSkus().get(2).getSku().getCoverPic())) {
                        Picasso.with(mContext).load(R.drawable.home_sku_default_meet).into(rvSku3);
                    } else {
                        Picasso.with(mContext).load(meetings.get(i).getSkus().get(2).getSku().getCoverPic()).into(rvSku3);
                    }
                    
                    skuName1.setText(meetings.get(i).getSkus().get(0).getSku().getName());
                    skuName2.setText(meetings.get(i).getSkus().get(1).getSku().getName());
                    skuName3.setText(meetings.get(i).getSkus().get(2).getSku().getName());
                    rlSku1.setVisibility(View.VISIBLE);
                    rlSku2.setVisibility(View.VISIBLE);
                    rlSku3.setVisibility(View.VISIBLE);
                    break;
                }
            }

            // The index is stored as the tag and captured by the listener. A click then opens the
            // meeting at that index, after the login check.
            root.setTag(tag);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!requiredLogin()) {
                        return;
                    }
                    
                    Meeting meeting = meetings.get(tag);
                    MeetingDetailActivity.start(mContext, meeting.getUuid(), meeting.getTitle());
                }
            });
        }
    }


    /**
     * 打开SKU主页面
     *
     * @param skuId
     */
    public void openSkuMoment(int skuId) {

        // The share flag is set before start, because WebSkuActivity reads it through WebActivity.
        // The URL carries the sku id and the account.
        WebActivity.setShareEnabled(true);
        WebSkuActivity.startSkuWebById(mContext, "from_moments",
                "https://www.host.example/sku/m/detail/v2/" + skuId + "?mobile=" + accountManager.getAccount(),
                "", 1, skuId);
    }


    /**
     * 显示推荐卡片：2为SKU推荐，1为聊天推荐
     * @param recommend
     */
    @SuppressLint("ObjectAnimatorBinding")
    private void showRecommend(final RecommendSku recommend) {
        // Type 2 shows the sku name, dosage form and factory, and fetches the next recommendation
        // 30 s later. Type 1 fetches the chat rotate data and shows the detail text with the
        // avatar. Any other type only shows the card, with its texts left from the previous call.
        recommendCard.setVisibility(View.VISIBLE);
        recommendLoader = new RequestOptions();
        recommendLoader.placeholder(R.drawable.default_sku_img);
        recommendLoader.error(R.drawable.default_sku_img);


        if (recommend.getType() == 2) {
            recommendTypeView.setVisibility(View.VISIBLE);
            recommendSubtitle.setVisibility(View.VISIBLE);
            recommendName.setText(String.valueOf(recommend.getName()));
            recommendTypeView.setText(String.valueOf("剂型：" + recommend.getDosage_form()));
            recommendSubtitle.setText(String.valueOf(recommend.getFactory()));
            if (recommend.getCover_pic() != null) {
                Picasso.with(mContext).load(recommend.getCover_pic()).into(recommendThumb);
            }

            recommendAction.setText("申请代理");

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    loadRecommendSku();
                }
            }, 30000);
        } else if (recommend.getType() == 1) {
            //添加推荐聊天页面
            loadChatRotate();
            recommendTypeView.setVisibility(View.GONE);
            recommendSubtitle.setVisibility(View.GONE);
            recommendAction.setText("立即联系");
            recommendName.setText(String.valueOf(recommend.getDetail()));
            if (recommend.getAvatar() != null) {
                Picasso.with(mContext).load(recommend.getAvatar()).into(recommendThumb);
            }
        }

        // The click is chosen from the recommendation this call received. Type 2 opens the sku
        // page by uuid; type 1 switches MainActivity to its chat tab.
        recommendCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recommend.getType() == 2) {
                    WebActivity.setShareEnabled(true);
                    WebSkuActivity.startSkuWebByUuid(mContext, "from_sku_list",
                            "https://www.host.example/sku/m/detail/v2/" + recommend.getUuid() + "?from=rec&mobile=" + accountManager.getAccount(),
                            recommend.getName(), 1, recommend.getUuid());
                } else if (recommend.getType() == 1) {
                    ((MainActivity) getActivity()).openChatTab();
                }
            }
        });

        ObjectAnimator animatorX;
        ObjectAnimator animatorY;
        animatorX = new ObjectAnimator();
        animatorX = ObjectAnimator.ofFloat(recommendCard, "translationX", 0F, 0F);
        animatorY = new ObjectAnimator();
        // Slides the card up from 400 px below its resting place to 0 over 600 ms. This is the
        // reverse of animateRecommendOut.
        animatorY = ObjectAnimator.ofFloat(recommendCard, "translationY", 400F, 0F);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animatorX, animatorY);
        animSet.setDuration(600);
        animSet.start();

        // After 5 s the card slides back down out of view. Each recommendation is therefore on
        // screen for about five seconds.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                animateRecommendOut();
            }
        }, 5000);
    }

}
