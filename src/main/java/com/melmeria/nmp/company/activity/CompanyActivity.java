/*
 * Shows a paged list of companies under a banner header, with an optional search filter shown as
 * the toolbar title. After onCreate passes the login check, initData starts the banner request and
 * wires the PagingListView so that each load-more request calls loadCompanyPage. loadCompanyPage
 * shares page, searchText and needsFetch as state: the first successful load may be read from
 * stored data, and later loads go to the network. A search text returned to onActivityResult
 * replaces searchText, and resetPaging clears the list back to page 1. The toolbar menu item and
 * the banner clicks open a company detail screen or a web page, depending on whether the user has
 * an enterprise and on the banner type.
 */
package com.melmeria.nmp.company.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.slider.library.SliderLayout;
import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.activity.LoginActivity;
import com.melmeria.nmp.company.adapter.CompanyAdapter;
import com.melmeria.nmp.company.model.Banner;
import com.melmeria.nmp.company.model.Company;
import com.melmeria.nmp.company.model.CompanyPage;
import com.melmeria.nmp.customWidget.RatioImageView;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.enterprise.api.EnterpriseApi;
import com.melmeria.nmp.enterprise.api.EnterpriseRepository;
import com.melmeria.nmp.event.ProductDetail;
import com.melmeria.nmp.holder.LinkedRef;
import com.melmeria.nmp.mix.service.LoginHelper;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.news.api.NewsLoader;
import com.melmeria.nmp.news.model.News;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.melmeria.nmp.web.activity.WebSkuActivity;
import com.google.gson.reflect.TypeToken;
import com.galvovik.listview.PagingListView;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.CachedToolBarActivity;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ViewHelper.CaptionSliderView;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;
import app.util.AppUtils2;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * mContext, toolbar, cache, gson and tag are used below but not declared in this class, so they
 * are inherited from CachedToolBarActivity or its ancestors.
 */
public class CompanyActivity extends CachedToolBarActivity {

    private CompanyAdapter adapter;
    /**
     * Filled by onEventMainThread and keyed by company id, so a later event for the same company
     * replaces the earlier entry; initData replaces the map with a new empty one.
     */
    private HashMap<Integer, Company> itemCache;
    /**
     * Set only by bindEnterpriseMenu together with hasEnterprise; it is read only while
     * hasEnterprise is true.
     */
    private int enterpriseId;
    /**
     * Stays false until the options menu is bound, so until then the enterprise menu action opens
     * the VIP web page.
     */
    private boolean hasEnterprise;
    private MenuItem vipMenuItem;
    private TextView titleView;
    /**
     * An empty value means an unfiltered list; only then is stored list data read or written.
     */
    private String searchText = "";
    /**
     * 1-based page number sent to the list API. It goes up by one after every successful load,
     * including one served from storage, and resetPaging sets it back to 1.
     */
    private int page = 1;
    /**
     * True until the first successful load in the cache-aware branch of loadCompanyPage.
     * resetPaging does not set it back, so a list reset after a search always goes to the network.
     */
    private boolean needsFetch = true;
    private SliderLayout bannerSlider;
    private RatioImageView headerImage;
    private View headerView;
    /**
     * Used only to delay hideBannerRunnable; onDestroy removes all of its pending callbacks.
     */
    private Handler handler = MessageHandlers.createActivityHandler(this);
    /**
     * Posted 3000 ms after a multi-banner slider is built: it hides the single-image view and
     * starts the slider's auto-cycling.
     */
    private Runnable hideBannerRunnable = new Runnable() {

        @Override
        public void run() {
            headerImage.setVisibility(View.GONE);
            bannerSlider.startAutoCycle();
        }

    };
    /**
     * Set by a successful LinkedRef event. When it is non-null, the cache-aware branch of
     * loadCompanyPage builds its auth header from this token instead of from AuthPrefs.
     */
    private UserInfo2 userProfile;

    @Bind(R.id.lv)
    PagingListView lv;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;

    /**
     * Written inside the flatMap on the io scheduler and read in onSuccess to decide whether the
     * page came from storage and must not be stored again.
     */
    boolean fromCache = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_enterprise_lit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (!requiredLogin()) {
            return;
        }
        headerView = LayoutInflater.from(mContext).inflate(R.layout.view_banner_silder, null);
        headerImage = (RatioImageView) headerView.findViewById(R.id.banner_image);
        bannerSlider = (SliderLayout)headerView.findViewById(R.id.banner_slider);
        // The header is added before initData calls setAdapter, because older ListView versions
        // reject headers added after an adapter. Passing false makes the header unselectable, so
        // tapping it does not reach onItemClick.
        lv.addHeaderView(headerView, null, false);
        titleView = (TextView) toolbar.findViewById(R.id.txt_title);
        titleView.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.transparent));
        titleView.setTextColor(android.support.v4.content.ContextCompat.getColor(mContext,
                com.netease.nim.uikit.R.color.color_aaaaaa_content_text));
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        AppUtils2.setStatusBarColor(this, com.netease.nim.uikit.R.color.white);
        toolbar.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(mContext, com.netease.nim.uikit.R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_chat_back);
        // Must run after bannerSlider and headerImage are found, since it changes their layout.
        adjustBannerHeight();
        // initData reads titleView, so the toolbar title must be looked up before this call.
        initData();
        setupScrollListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_company, menu);
        vipMenuItem = menu.findItem(R.id.action_enterprise_center);
        TextView textView = (TextView) vipMenuItem.getActionView().findViewById(R.id.site_bullet);
        if (requiredLogin()) {
            bindEnterpriseMenu(textView, new AuthPrefs(mContext).getAuthUser());
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerSlider != null) {
            bannerSlider.stopAutoCycle();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Receives an updated Company, refreshes the adapter's copy and records it in itemCache under
     * its id. updateItemView relies on the position stored by onItemClick.
     */
    public void onEventMainThread(ProductDetail.CompanyHolder holder) {
        if (holder != null) {
            Company company = holder.getCompany();
            updateItemView(company);
            adapter.updateCompany(company);
            itemCache.put(company.getId(), company);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_enterprise_center) {
            if (hasEnterprise) {
                EnterpriseRepository.getEnterpriseDetail(mContext, enterpriseId)
                        .compose(new LifecycleTransformers().<Company>bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<Company>() {
                    @Override
                    public void onSuccess(Company company) {
                        if (company != null) {
                            CompanyDetailActivity.startCompanyDetail(mContext,company);
                        } else {
                            // Every WebActivity start in this class is preceded by
                            // setBridgeEnabled(true).
                            WebActivity.setBridgeEnabled(true);
                            WebActivity.activityStartFrom(mContext,"from_authentication", buildVipUrl(), "");
                        }
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        Log.e(tag, getRestErr(error));
                        WebActivity.setBridgeEnabled(true);
                        WebActivity.activityStartFrom(mContext,"from_authentication", buildVipUrl(), "");
                    }

                });
            } else {
                WebActivity.setBridgeEnabled(true);
                WebActivity.activityStartFrom(mContext,"from_authentication", buildVipUrl(), "");
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pauses the banner's auto-cycling while the list scrolls and resumes it when scrolling goes
     * idle. The check for GONE keeps a slider hidden for zero or one banner from being started by
     * a scroll.
     */
    private void setupScrollListener() {
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (bannerSlider.getVisibility() == View.GONE) {
                    return;
                }
                if (scrollState == SCROLL_STATE_IDLE) {
                    bannerSlider.startAutoCycle();
                } else {
                    bannerSlider.stopAutoCycle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * loadBanners runs first, so its request is already in flight while the list is configured.
     * The adapter is created only once; itemCache is replaced on every call.
     */
    private void initData() {
        loadBanners();
        itemCache = new HashMap<Integer, Company>();
        if (adapter == null) {
            adapter = new CompanyAdapter(mContext, this);
        }
        lv.setAdapter(adapter);
        // No page is requested directly here. loadCompanyPage runs from the paging listener's
        // onLoadMoreItems or from a successful LinkedRef event.
        lv.setHasMoreItems(true);
        lv.setCanReflash(false);

        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadCompanyPage();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition is used because position counts the header row at 0, and it
                // maps the position past the header. The stored position is later used by
                // updateItemView.
                Company company = (Company) lv.getItemAtPosition(position);
                company.setPosition(position);
                CompanyDetailActivity.startCompanyDetail(mContext,company);
            }

        });

        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.advertise));
        Intent intent = getIntent();
        // The search text is taken only when FROM_SEARCH is true and the extra is not empty; the
        // title then shows it instead of the default string.
        if (intent.getBooleanExtra("FROM_SEARCH", false)) {
            if (!intent.getStringExtra("searchText").equals("")) {
                searchText = intent.getStringExtra("searchText");
                titleView.setText(searchText);
            }
        }
        // Tapping the title opens the search screen with the current text. onActivityResult reads
        // a SEARCHTEXT_KEY extra from a returned OK result.
        titleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CompanySearchActivity.start(CompanyActivity.this, searchText);
                CompanyActivity.this.overridePendingTransition(0, R.anim.in_left_left);
            }
        });

    }

    /**
     * Hiding the empty-result text first means it is shown again only if this load is page 1 and
     * comes back empty.
     */
    private void loadCompanyPage() {
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        // The storage key includes neither the page nor the search text, so only an unfiltered
        // first page is read from or written to storage.
        if (needsFetch) {
            // First page: use the cached list if present, otherwise request it
            Observable.just("com.melmeria.nmp.sku.cache.CACHE_COMPANY_LIST_DATA")
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .flatMap(new Function<String, ObservableSource<CompanyPage>>() {
                        @Override
                        public ObservableSource<CompanyPage> apply(String s) throws Exception {
                            // The stored page is used only when there is no search text and the
                            // stored string is non-empty. The read and the JSON parse run on the
                            // io scheduler chosen above.
                            if (TextUtils.isEmpty(searchText) && !TextUtils.isEmpty(cache.getString(s))) {
                                Type type = new TypeToken<CompanyPage>() {
                                }.getType();
                                CompanyPage companyPage = gson.fromJson(cache.getString(s), type);
                                fromCache = true;
                                return Observable.just(companyPage);
                            } else {
                                fromCache = false;
                                String authHeader;
                                // Uses the token from a LinkedRef login when there is one,
                                // otherwise the header saved in AuthPrefs.
                                if (userProfile != null) {
                                    authHeader = "Token  " + userProfile.getToken();

                                } else {
                                    AuthPrefs authPrefs = AuthPrefs.create(mContext);
                                    authHeader = authPrefs.getAuthHeader();
                                }
                                return RetrofitClient.getInstance().create2(EnterpriseApi.class)
                                        .getEnterprises(authHeader,
                                                page, searchText, AuthPrefs.create(mContext).getAccount());
                            }
                        }
                    }).compose(new LifecycleTransformers().<CompanyPage>bindUntilDestroy(CompanyActivity.this)).subscribe(new ErrorHandlingObserver<CompanyPage>() {
                @Override
                public void onSuccess(CompanyPage companyPage) {
                    if (!fromCache && TextUtils.isEmpty(searchText)) {
                        // Unfiltered network pages are stored with a lifetime of 60 * 60 * 2 = 7200.
                        // A page read from storage is not written back.
                        cache.put("com.melmeria.nmp.sku.cache.CACHE_COMPANY_LIST_DATA", gson.toJson(companyPage), 60 * 60 * 2);
                    }
                    List<Company> companyList = companyPage.companyList;
                    String next = companyPage.next;
                    // A next value with visible characters means more pages exist. For example, a
                    // next of "" or "  " passes false, so the list stops asking for more.
                    if (next != null && !"".equals(next.trim())) {
                        lv.onFinishLoading(true, companyList);
                    } else {
                        lv.onFinishLoading(false, companyList);
                    }
                    // The empty-result message applies only to the first page; an empty later page
                    // just ends paging.
                    if (page == 1 && companyList.size() == 0) {
                        tvNoResult.setVisibility(View.VISIBLE);
                    }
                    // A page read from storage also advances the counter: storage only holds page
                    // 1, so the next request asks for page 2.
                    page++;
                    // Only a success clears the flag. After an error it stays true, so the next
                    // attempt goes through the storage check again.
                    needsFetch = false;
                }

                @Override
                public void handleError(StatusResult error) {
                    showRestError(error);
                    // Passes the error status to LoginHelper together with the saved auth data.
                    LoginHelper.refreshSession(AuthPrefs.create(mContext), error.getStatus());
                }
            });
        } else {
            // Later pages always come from the network with the AuthPrefs header, ignoring
            // userProfile. They are never stored and leave needsFetch unchanged.
            RetrofitClient.getInstance()
                    .create2(EnterpriseApi.class)
                    .getEnterprises(AuthPrefs.create(mContext).getAuthHeader(),page, searchText, AuthPrefs.create(mContext).getAccount())
                    .compose(new LifecycleTransformers().<CompanyPage>bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<CompanyPage>() {
                        @Override
                        public void onSuccess(CompanyPage page1) {
                            List<Company> companyList = page1.companyList;
                            String next = page1.next;
                            if (next != null && !"".equals(next.trim())) {
                                lv.onFinishLoading(true, companyList);
                            } else {
                                lv.onFinishLoading(false, companyList);
                            }
                            if (page == 1 && companyList.size() == 0) {
                                tvNoResult.setVisibility(View.VISIBLE);
                            }
                            page++;
                        }

                        @Override
                        public void handleError(StatusResult error) {
                            showRestError(error);
                            LoginHelper.refreshSession(AuthPrefs.create(mContext), error.getStatus());
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String text = data.getExtras().getString("SEARCHTEXT_KEY");
        if (searchText.equals(text)) {
            return;
        }
        if (text.equals("")) {
            titleView.setText(getString(R.string.advertise));
        } else {
            titleView.setText(text);
        }
        searchText = text;
        // Because needsFetch is already false, the reloaded page 1 goes through the network branch
        // even when the new search text is empty.
        resetPaging();
    }

    /**
     * Clears the adapter, sets page back to 1 and marks the list as having more items. needsFetch
     * is not reset.
     */
    private void resetPaging() {
        page = 1;
        adapter.removeAllItems();
        lv.setHasMoreItems(true);
    }

    /**
     * There are three cases. With no banners, a default picture is shown and the slider is hidden.
     * With one, its image is shown and can be clicked. With two or more, the slider gets one slide
     * per banner and the single image is hidden.
     */
    private void loadBanners(){
        RetrofitClient.getInstance().create2(EnterpriseApi.class)
                .getBanners(AuthPrefs.create(mContext).getAuthHeader(),
                        AuthPrefs.create(mContext).getAccount())
                .compose(new LifecycleTransformers().<List<Banner>>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<List<Banner>>() {
                    @Override
                    public void onSuccess(final List<Banner> banners) {
                        if (banners == null || banners.size() == 0) {
                            Picasso.with(mContext).load(R.drawable.bg_banner_default).into(headerImage);
                            headerImage.setVisibility(View.VISIBLE);
                            bannerSlider.setVisibility(View.GONE);
                        } else if (banners.size() == 1) {
                            Picasso.with(mContext).load(banners.get(0).getImageUrl()).into(headerImage);
                            headerImage.setVisibility(View.VISIBLE);
                            headerImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // isFastClick filters a repeated tap in quick succession, so a
                                    // banner click starts only one request or screen.
                                    if (!AppUtils2.isFastClick()) {
                                        handleBannerClick(banners.get(0));
                                    }
                                }
                            });
                            bannerSlider.setVisibility(View.GONE);
                        } else {
                            headerImage.setVisibility(View.GONE);
                            bannerSlider.setVisibility(View.VISIBLE);
                            for (final Banner banner : banners) {
                                CaptionSliderView textSliderView = new CaptionSliderView(CompanyActivity.this);
                                textSliderView.description(banner.getImageUrl());
                                textSliderView.image(banner.getImageUrl());
                                textSliderView.setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.Fit);
                                textSliderView.setOnSliderClickListener(new com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView slider) {
                                        if (!AppUtils2.isFastClick()) {
                                            handleBannerClick(banner);
                                        }
                                    }
                                });
                                // Each slide carries its Banner in a bundle under the key "extra".
                                textSliderView.bundle(new Bundle());
                                textSliderView.getBundle().putSerializable("extra", banner);
                                bannerSlider.addSlider(textSliderView);
                            }
                            // Removing the runnable before posting it keeps repeated successes
                            // from stacking several delayed runs.
                            handler.removeCallbacks(hideBannerRunnable);
                            handler.postDelayed(hideBannerRunnable, 3000);
                            if (banners.size() > 1) {
                                // The stack transition and the bottom-right page indicator are set
                                // only in this multi-banner branch.
                                bannerSlider.setPresetTransformer(SliderLayout.Transformer.Stack);

                                bannerSlider.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
                            }
                        }
                    }

                    @Override
                    public void handleError(StatusResult error) {

                    }
                });
    }

    /**
     * Sets the slider height to half the display width. For example, a 1080 px wide display gives
     * 540 px. The single image uses the same 1/2 ratio, so both header modes are equally tall. The
     * cast requires the slider's parent to be a RelativeLayout.
     */
    private void adjustBannerHeight() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        float width = wm.getDefaultDisplay().getWidth();
        float height = width * 0.5f;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bannerSlider
                .getLayoutParams();
        lp.height = (int) (height);

        bannerSlider
                .setLayoutParams(lp);
        headerImage.setRatio(1/2f);
    }

    /**
     * A count of 1 means the login succeeded: the target user is stored and a page is loaded. Any
     * other count shows an error toast and opens LoginActivity.
     */
    public void onEventMainThread(LinkedRef ref) {
        if (ref != null) {
            int status = ref.getCount();

            if (status != 1) {
                ToastUtils.showCompoundIconToast(getApplicationContext(), "登录失败，请检查网络", R.drawable.dialog_err, 3000);
                LoginActivity.start(mContext, null);
            } else {
                userProfile = ref.getTarget();
                loadCompanyPage();
            }
        }
    }

    /**
     * Builds the VIP page address by appending the saved account as the mobile query parameter.
     */
    private String buildVipUrl(){
        return "https://www.medlink.example/enterprise/tobe/vip?showEnterprise&mobile="
                + AuthPrefs.create(mContext).getAccount();
    }

    /**
     * Banner type 1 opens a news item, 2 opens a product page, 0 opens the VIP page and 3 opens a
     * company detail. Any other type does nothing.
     */
    private void handleBannerClick(Banner banner) {
        switch (banner.getType()) {
            case 1:
                // The targetId must be a decimal integer string here, since new Integer parses it.
                // The fetched news item supplies the URL, title, picture and description passed to
                // WebActivity.
                NewsLoader.fetchNews(new Integer(banner.getTargetId()), mContext)
                        .compose(new LifecycleTransformers().<News>bindUntilDestroy(this))
                        .subscribe(new ErrorHandlingObserver<News>() {
                            @Override
                            public void onSuccess(News news) {
                                WebActivity.setBridgeEnabled(true);
                                WebActivity.activityStartWithParams(mContext,"from_news", AppUtils.getNewsUrl(mContext, news.getId()), news.getTitle(), AppUtils.getNewsUrl(mContext, news.getId()), news.getPic(), news.getTitle(), news.getDescription());
                            }

                            @Override
                            public void handleError(StatusResult error) {
                                showRestError(error);
                            }
                        });
                break;
            case 2:
                // The product page address is built from the banner's targetId and the saved
                // account, and the same targetId is passed as the last argument.
                WebSkuActivity.startSkuWebByUuid(mContext,"from_sku_chat", "https://www.medlink.example/sku/m/detail/v2/"+banner.getTargetId()+"?mobile="
                        + AuthPrefs.create(mContext).getAccount(), "", 3, banner.getTargetId());
                break;
            case 0:
                // Builds the same address as buildVipUrl.
                String vipUrl = "https://www.medlink.example/enterprise/tobe/vip?showEnterprise&mobile="
                        + AuthPrefs.create(mContext).getAccount();
                WebActivity.setBridgeEnabled(true);
                WebActivity.activityStartFrom(mContext,"from_authentication", vipUrl, "");
                break;
            case 3:
                loadCompanyById(banner.getTargetId());
                break;
        }
    }

    /**
     * Fetches the company by its string id and, on success, opens its detail screen. Errors are
     * only shown to the user.
     */
    private void loadCompanyById(String target) {
        RetrofitClient.getInstance().create2(EnterpriseApi.class)
                .getEnterpriseDetail(AuthPrefs.create(mContext).getAuthHeader(),
                        target, AuthPrefs.create(mContext).getAccount())
                .compose(new LifecycleTransformers().<Company>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<Company>() {
                       @Override
                       public void onSuccess(Company company) {
                           WebActivity.setBridgeEnabled(true);
                           CompanyDetailActivity.startCompanyDetail(mContext, company);
                       }

                       @Override
                       public void handleError(StatusResult error) {
                            showRestError(error);
                       }
                   });
    }

    /**
     * A non-null enterprise on the user marks hasEnterprise and stores its id, and the label
     * becomes the edit text; otherwise the label invites the user to add an enterprise. The item
     * is then made visible in both cases.
     */
    private void bindEnterpriseMenu(TextView textView, UserInfo2 userInfo){
        if (userInfo.getEnterprise() != null) {
            hasEnterprise = true;
            textView.setText(getString(R.string.edit_enterprisement));
            enterpriseId = userInfo.getEnterprise();
        } else {
            hasEnterprise = false;
            textView.setText(getString(R.string.advert_enterprise));
        }
        vipMenuItem.setVisible(true);
        textView.setTextColor(getResources().getColor(R.color.orange));
        // A custom action view does not route its clicks to onOptionsItemSelected, so the same
        // enterprise logic is attached to the view's click here.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasEnterprise) {
                    EnterpriseRepository.getEnterpriseDetail(mContext, enterpriseId)
                            .compose(new LifecycleTransformers().<Company>bindUntilDestroy(CompanyActivity.this))
                            .subscribe(new ErrorHandlingObserver<Company>() {
                                @Override
                                public void onSuccess(Company company) {
                                    if (company != null) {
                                        CompanyDetailActivity.startCompanyDetail(mContext,company);
                                    } else {
                                        WebActivity.setBridgeEnabled(true);
                                        WebActivity.activityStartFrom(mContext,"from_authentication", buildVipUrl(), "");
                                    }
                                }

                                @Override
                                public void handleError(StatusResult error) {
                                    Log.e(tag, getRestErr(error));
                                    WebActivity.setBridgeEnabled(true);
                                    WebActivity.activityStartFrom(mContext,"from_authentication", buildVipUrl(), "");
                                }

                            });
                } else {
                    WebActivity.setBridgeEnabled(true);
                    WebActivity.activityStartFrom(mContext,"from_authentication", buildVipUrl(), "");
                }
            }
        });
    }

    /**
     * Converts the company's stored list position into an offset among the visible rows. For
     * example, position 7 with first visible position 4 gives 3, and a row scrolled above the
     * screen gives a negative value.
     */
    private void updateItemView(Company company) {
        int position = company.getPosition() - lv.getFirstVisiblePosition();
        if (position >= 0) {
        }
    }
}
