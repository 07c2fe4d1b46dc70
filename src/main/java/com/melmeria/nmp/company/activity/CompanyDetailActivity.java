/*
 * Shows one company's detail screen: header and logo images, name, subscriber count, a follow
 * button, and two pages of fragments switched by tabs. onCreate binds views, checks login, then
 * parseIntent reads the Company extra and runs initWidget before initData, because initData
 * rewrites the tab views that initWidget creates. ProductDetail events fill skuStatsByType, and
 * the share menu reads entry 1 of it to build a WeChat share; the SessionInfo event tagged by that
 * share then opens an NmpShareDialog with the same data. Fragments call the public checkSkuUp and
 * toggleCollect to pin or collect a sku, and they report results through toasts and EventBus
 * posts.
 */
package com.melmeria.nmp.company.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.company.fragment.CompanyRecruitFragment;
import com.melmeria.nmp.company.fragment.CompanySkuFragment;
import com.melmeria.nmp.company.model.Company;
import com.melmeria.nmp.company.model.RoundRectImageView;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.dialog.ConfirmPopupWindow;
import com.melmeria.nmp.dialog.NmpShareDialog;
import com.melmeria.nmp.dialog.WechatMomentsShareDialog;
import com.melmeria.nmp.enterprise.api.EnterpriseRepository;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.event.ProductDetail;
import com.melmeria.nmp.event.SessionInfo;
import com.melmeria.nmp.event.TextHolderS;
import com.melmeria.nmp.mix.model.VisitStats;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.news.model.CustomNewsPager;
import com.melmeria.nmp.proxy.AppBarStateListener;
import com.melmeria.nmp.sku.api.SkuRequests;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuShort;
import com.melmeria.nmp.sku.model.SkuUpStatus;
import com.melmeria.nmp.share.WXShareDialog;
import com.netease.nim.uikit.R;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.CacheHelper;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;
import app.util.SnackbarUtils;
import app.util.AppUtils2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public class CompanyDetailActivity extends ToolBarActivity {
    /**
     * Watched in initData so that the toolbar title follows the collapse state of this bar.
     */
    @Bind(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    private AuthPrefs userHelper;
    private CollapsingToolbarLayout toolbarLayout;


    /**
     * Holds the selected tab position, kept current by tabSelectedListener; the share menu and
     * initWeChatShare branch on it.
     */
    private int currentTab = 0;
    /**
     * Comes from the "Company" intent extra; when it or its id is null, parseIntent stops before
     * any widget setup.
     */
    private Company company;
    /**
     * Keyed by ProductDetail.getCode(), filled by onEventMainThread(ProductDetail) and created in
     * initData; the share path reads only key 1.
     */
    private ConcurrentHashMap<Integer, ProductDetail> skuStatsByType;

    /**
     * Set from the "flag" extra; when true, initData takes the follow state from the passed
     * company instead of fetching the detail again.
     */
    private boolean fromFlag;

    /**
     * shareExtra, shareSkus and skuCount are filled by initWeChatShare and later passed to the
     * NmpShareDialog in the SessionInfo handler.
     */
    private String shareExtra = "";
    private ArrayList<SkuShort> shareSkus = new ArrayList<>();
    private int skuCount = 0;

    private TabLayout tabLayout;
    private CustomNewsPager newsPager;
    private CompanyPagerAdapter pagerAdapter;

    /**
     * Set by checkSkuUp, then read by showMomentsShare for share content and by the NameLabelPair
     * handler to pin it after a successful share.
     */
    private Sku pendingSku;
    private NmpShareDialog shareDialog;
    private WXShareDialog wechatShare;
    private WechatMomentsShareDialog momentsShareDialog;

    @Bind(R.id.img_header)
    ImageView imgHeader;
    @Bind(R.id.avatar)
    RoundRectImageView avatar;
    @Bind(R.id.tv_company)
    TextView tvCompany;
    @Bind(R.id.tv_auth)
    TextView tvAuth;

    @Bind(R.id.tv_care)
    TextView tvCare;
    @Bind(R.id.sub_count)
    TextView subCountView;

    /**
     * subscribed mirrors the button state; subscribing blocks further taps until the current
     * follow or unfollow request finishes, either way.
     */
    private boolean subscribed;
    private boolean subscribing;

    /**
     * Blocks a second collection toggle until the pending add or remove request succeeds or fails.
     */
    private boolean collecting = false;
    private CacheHelper collectCache;

    /**
     * Set by the share menu so that only a share started there makes the SessionInfo handler show
     * its dialog; the handler clears it after showing.
     */
    private boolean shareRequested = false;
    /**
     * Taken from the mix info of sku stats entry 1; its view and proxy counts go into the
     * NmpShareDialog.
     */
    private VisitStats statistics;


    /**
     * Needs tabLayout and pagerAdapter from initWidget. The follow state comes from the intent
     * when fromFlag is set; otherwise a detail fetch updates it later, and a failed fetch is
     * ignored, so the intent value stays.
     */
    private void initData() {
        userHelper = new AuthPrefs(mContext);
        collectCache = CacheHelper.getInstance(mContext);
        if (fromFlag) {
            updateCareButton(company.isSub());
        } else if (company != null && company.getId() != null) {
            EnterpriseRepository.getEnterpriseDetail(mContext, company.getId().intValue())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<Company>() {
                        @Override
                        public void onSuccess(Company result) {
                            // This usually lands after the synchronous setup below, so the
                            // server's flag replaces the intent value applied there.
                            updateCareButton(result.isSub());
                        }

                        @Override
                        public void handleError(StatusResult result) {

                        }
                    });
        } else {
            // Stops here, before any view gets data or listeners.
            SnackbarUtils.showSnackbar(toolbar, "获取企业详情失败！", 3);
            return;
        }

        // A null or empty logo falls back to a local placeholder drawable; the cover picture below
        // follows the same rule.
        if (company.getLogo() != null && !"".equals(company.getLogo())) {
            Picasso.with(mContext).load(company.getLogo()).into(avatar);
        } else {
            Picasso.with(mContext).load(R.drawable.ic_empty).into(avatar);
        }

        if (company.getCaverPic() != null && !"".equals(company.getCaverPic())) {
            Picasso.with(mContext).load(company.getCaverPic()).into(imgHeader);
        } else {
            Picasso.with(mContext).load(R.drawable.ic_default_header).into(imgHeader);
        }

        tvCompany.setText(company.getName());

        // Tapping the header opens the company summary web page, with the account of the logged-in
        // user added as a query parameter.
        imgHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.activityStartShare(mContext,
                        "https://www.shop.example/enterprise/m/summary/" + company.getId() + "?mobile=" + userHelper.getAccount(),
                        "企业介绍", false);
            }
        });

        // Replaces each plain tab view from initWidget with one that also shows a count; the
        // custom view is cleared first, then the new one is attached.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView((View) null);
                tab.setCustomView(pagerAdapter.createTabViewWithCount(i, company));
            }
        }

        // The first tab's fresh view is marked selected because the replaced views lose their
        // earlier state; the adapter always has two pages, so tab 0 exists.
        tabLayout.getTabAt(0).getCustomView().setSelected(true);

        updateCareButton(company.isSub());
        subscribed = company.isSub();
        // Follow toggle: the branch is chosen by subscribed, and on success the button, the local
        // count, the company flags and the displayed count are all updated.
        tvCare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap made while a request is still pending is dropped; both callbacks reset
                // subscribing, so a failure never leaves the button dead.
                if (subscribing) return;
                subscribing = true;

                if (subscribed) {
                    EnterpriseRepository.unsubscribeEnterprise(mContext, company.getId())
                            .compose(new LifecycleTransformers().bindUntilDestroy(CompanyDetailActivity.this))
                            .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                                @Override
                                public void onSuccess(StatusInfo result) {
                                    updateCareButton(false);
                                    subscribed = false;
                                    // The count is adjusted locally rather than fetched again,
                                    // e.g. 12 subscribers become 11. The company is then passed to
                                    // EventBus.getDefault().post() with the new count and flag, so receivers see the
                                    // updated values.
                                    company.setSubCount(company.getSubCount() - 1);
                                    company.setIsSub(subscribed);
                                    EventBus.getDefault().post(new ProductDetail.CompanyHolder(company));
                                    subscribing = false;
                                    updateSubCount();
                                }

                                @Override
                                public void handleError(StatusResult result) {
                                    subscribing = false;
                                    showRestError(result);
                                }
                            });
                } else {
                    EnterpriseRepository.subscribeEnterprise(mContext, company.getId())
                            .compose(new LifecycleTransformers().bindUntilDestroy(CompanyDetailActivity.this))
                            .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                                @Override
                                public void onSuccess(StatusInfo info) {
                                    updateCareButton(true);
                                    subscribed = true;
                                    // Mirror of the unfollow path: for example, 12 subscribers
                                    // become 13, and the updated company is posted.
                                    company.setSubCount(company.getSubCount() + 1);
                                    company.setIsSub(subscribed);
                                    EventBus.getDefault().post(new ProductDetail.CompanyHolder(company));
                                    subscribing = false;
                                    updateSubCount();
                                }

                                @Override
                                public void handleError(StatusResult result) {
                                    subscribing = false;
                                    showRestError(result);
                                }
                            });
                }
            }
        });
        // Shows the initial count from the intent's company before any follow action changes it.
        updateSubCount();

        /* Record the sku stats by type. */
        skuStatsByType = new ConcurrentHashMap<>();

        // The title stays empty while the bar is expanded or midway, and it shows the company name
        // only when the bar is fully collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    toolbarLayout.setTitle("");
                } else if (state == State.COLLAPSED) {
                    toolbarLayout.setTitle(company.getName());
                } else {
                    toolbarLayout.setTitle("");
                }
            }
        });

    }

    /**
     * Builds the WeChat share dialog. Its "FROM_COMPANY_SHOP" tag is the account value that the
     * SessionInfo handler matches. onOptionsItemSelected calls this only after checking that sku
     * stats entry 1 exists with a type above 0.
     */
    private void initWeChatShare() {
        wechatShare = new WXShareDialog(mContext, true, "FROM_COMPANY_SHOP");
        String name = company.getName();
        String url;
        statistics = skuStatsByType.get(1).getMixInfo();
        // Only tab 0 gets a list url and a title; any other tab leaves url empty.
        if (currentTab == 0) {
            if (currentTab == 0) {
                url = "https://www.shop.example/enterprise/sku/list?enterprise=" +
                        company.getId();
                shareExtra = skuStatsByType.get(1).getName();
                shareSkus = skuStatsByType.get(1).getSkus();
                // skuCount takes the same type value that the share menu required to be above 0.
                skuCount = skuStatsByType.get(1).getType();
                // For example, a sku view count of 35 gives the bracketed prefix, then 35, then
                // the connecting text, the company name and the closing text.
                name = "【厂家直招】" + company.getSkuViewNum() + "人正在向" + company.getName() + "抢招商产品";
            } else if (currentTab == 1) {
                url = "https://www.shop.example/enterprise/new/list?enterprise=" +
                        company.getId();
                shareExtra = skuStatsByType.get(1).getName();
            } else if (currentTab == 2) {
                url = "https://www.shop.example/enterprise/hiring/list?enterprise=" +
                        company.getId();
                shareExtra = skuStatsByType.get(1).getName();
            } else {
                url = "";
            }
        } else {
            url = "";
        }
        // With a logo, a webpage share uses the remote logo; otherwise an image share uses the
        // local placeholder resource.
        if (company.getLogo() != null && !"".equals(company.getLogo())) {
            wechatShare.setWebpageData(url,
                    company.getLogo(), name, shareExtra);
        } else {
            wechatShare.setImageData(url, R.drawable.ic_empty, name, shareExtra);
        }
        wechatShare.ignoreValue("enterpriseshop", company.getId());
    }

    /**
     * Sets up the pager with its two fragments and the tabs with title-only views. Pager and tabs
     * drive each other: page swipes select tabs, and tab taps move the pager.
     */
    private void initWidget() {

        newsPager = (CustomNewsPager) findViewById(R.id.pager);
        toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);

        // createFragments passes company to both fragments, so this must run after parseIntent has
        // set it.
        pagerAdapter = new CompanyPagerAdapter(getSupportFragmentManager(), this, createFragments());
        newsPager.setAdapter(pagerAdapter);
        // Keeps one page on each side alive; with two pages, both stay created.
        newsPager.setOffscreenPageLimit(1);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tabs are created from the adapter's page count, which is two, so the loop below covers
        // both tabs.
        tabLayout.setupWithViewPager(newsPager);

        TabLayout.Tab tab;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.createTabView(i));
            }
        }
        newsPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * On a missing company or id, only the failure snackbar appears and no widgets are set up;
     * otherwise initWidget must run before initData.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        fromFlag = intent.getBooleanExtra("flag", false);
        company = (Company) intent.getSerializableExtra("Company");

        if (company == null || company.getId() == null) {
            SnackbarUtils.showSnackbar(toolbar, "获取企业详情失败！", 3);
            return;
        }

        initWidget();
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes before the login check, so the view fields are set even when the check
        // returns early.
        ButterKnife.bind(this);
        // Without a login, setup stops here and parseIntent never runs.
        if (!requiredLogin()) return;
        setTitle("");

        parseIntent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share menu is inflated only when a company was read from the intent; returning true
        // still shows the menu.
        if (company != null) {
            getMenuInflater().inflate(R.menu.menu_share, menu);
        }
        return true;
    }

    /**
     * Closes whichever share dialogs are still showing before the activity goes, so no dialog
     * window outlives it.
     */
    @Override
    protected void onDestroy() {
        if (wechatShare != null && wechatShare.isShowing()) {
            wechatShare.cancel();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if (momentsShareDialog != null && momentsShareDialog.isShowing()) {
            momentsShareDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_company_detail;
    }

    /**
     * greenrobot EventBus delivers events on the main thread to methods named onEventMainThread. A
     * later event with the same code replaces the stored one.
     */
    public void onEventMainThread(ProductDetail pd) {
        skuStatsByType.put(pd.getCode(), pd);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Tab 0 shares only when stats entry 1 reports a type above 0; a type of 0 or a
            // missing entry shows a snackbar instead. Tab position 3 goes straight to its own
            // snackbar.
            case R.id.action_share:
                if (company.getId() == null) return false;
                // Set before the dialog opens, so the SessionInfo event it triggers shows the
                // final share dialog.
                shareRequested = true;
                if (currentTab != 3) {
                    if (skuStatsByType.get(1) != null &&
                            skuStatsByType.get(1).getType() > 0) {
                        initWeChatShare();
                        wechatShare.show();
                    } else {
                        showSnackbar("暂无招商产品，敬请期待！");
                    }
                } else {
                    showSnackbar("暂无活动，敬请期待！");
                }

                break;
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The company name becomes the page tag for WebActivity each time the screen resumes,
        // unless the name is empty.
        if (company != null && !"".equals(company.getName())) {
            WebActivity.setPageTag(company.getName());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Acts only on pairs whose second value is "VIP_FROM_SKU_UP", the source set on the moments
     * share dialog. The first value is the outcome: success pins pendingSku, cancel does nothing,
     * and failed shows a toast.
     */
    public void onEventMainThread(TextHolderS.NameLabelPair nlp) {
        if (nlp == null) return;
        if (!nlp.getSecond().equals("VIP_FROM_SKU_UP")) {
            return;
        }

        switch (nlp.getFirst()) {
            case "success":
                setSkuTop(pendingSku.getId());
                break;
            case "cancel":
                break;
            case "failed":
                ToastUtils.showCompoundIconToast(getApplicationContext(), "分享失败",
                        R.drawable.ic_error, 3000);
                break;
            default:
                break;
        }
    }


    /**
     * For example, a subCount of 12 is formatted as 12 followed by the followed label.
     */
    private void updateSubCount() {
        subCountView.setText(String.format("%d人已关注", company.getSubCount()));
    }

    /**
     * Jumps the pager without smooth scrolling and records the position for the share logic.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            newsPager.setCurrentItem(tab.getPosition(), false);
            currentTab = tab.getPosition();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

    };

    /**
     * Array order fixes the tab positions: 0 is the sku page and 1 is the recruit page, matching
     * titles and the count switch in the adapter.
     */
    private Fragment[] createFragments() {
        return new Fragment[]{
                CompanySkuFragment.newInstance(company),
                CompanyRecruitFragment.newInstance(company)
        };
    }


    /**
     * Two fixed pages. tabView, titleView and countView are overwritten on every create call, so
     * they only ever point at the most recently built tab.
     */
    class CompanyPagerAdapter extends FragmentPagerAdapter {

        private Fragment[] fragments;
        private Context context;
        private View tabView;
        private TextView titleView, countView;
        private String[] titles = {getString(R.string.store_item_proxy), getString(R.string.store_item_recruit)};

        public CompanyPagerAdapter(FragmentManager fm, Context context, Fragment[] fragments) {
            super(fm);
            this.context = context;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        /**
         * Puts the page title into the tab_count view and leaves tab_title empty until
         * createTabViewWithCount replaces the view.
         */
        public View createTabView(int tabPosition) {
            tabView = LayoutInflater.from(context).inflate(R.layout.company_detail_tab, null);
            titleView = (TextView) tabView.findViewById(R.id.tab_title);
            countView = (TextView) tabView.findViewById(R.id.tab_count);
            countView.setText(getPageTitle(tabPosition));
            return tabView;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * The title again goes into tab_count and the number into tab_title. Position 0 shows the
         * sku count only when it is 0 or more, so -1 shows as 0; position 1 shows the hiring count
         * as is; any other position shows 0.
         */
        public View createTabViewWithCount(int tabPosition, Company company) {
            tabView = LayoutInflater.from(context).inflate(R.layout.company_detail_tab, null);
            titleView = (TextView) tabView.findViewById(R.id.tab_title);
            countView = (TextView) tabView.findViewById(R.id.tab_count);
            countView.setText(getPageTitle(tabPosition));


            Integer value = 0;
            switch (tabPosition) {
                case 0:
                    if (company.getSkuCount() >= 0) {
                        value = company.getSkuCount();
                    }
                    break;
                case 1:
                    value = company.getHiringCount();
                    break;
                default:
                    break;
            }
            titleView.setText(String.valueOf(value));

            return tabView;
        }


        /**
         * Must match the length of both the fragments array and the titles array.
         */
        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * No flag is added, so fromFlag is false and initData fetches the detail to learn the follow
     * state.
     */
    public static void startCompanyDetail(Context context, Company company) {
        Intent intent = new Intent(context, CompanyDetailActivity.class);
        intent.putExtra("Company", company);
        context.startActivity(intent);
    }

    public static void startCompanyDetailWithFlag(Context context, Company company, boolean fromFlag) {
        Intent intent = new Intent(context, CompanyDetailActivity.class);
        intent.putExtra("Company", company);
        intent.putExtra("flag", fromFlag);
        context.startActivity(intent);
    }

    /**
     * Fetches the company on the io scheduler, delivers on the main thread, then opens the screen
     * with the flag set because the data is fresh. The request is not tied to any lifecycle; a
     * failure shows an error toast.
     */
    public static void startCompanyDetailById(final Context context, final Integer id) {
        EnterpriseRepository.getEnterpriseDetail(context, id.intValue())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<Company>() {
                    @Override
                    public void onSuccess(Company company) {
                        startCompanyDetailWithFlag(context, company, true);
                    }

                    @Override
                    public void handleError(StatusResult result) {
                        ToastUtils.showCompoundIconToast(context, context.getResources().getString(R.string.company_failed), R.drawable.ic_error, 3000);
                    }
                });
    }

    public String getLogo() {
        return company.getLogo();
    }

    /**
     * Sets both the subscribed field and the button look. Followed means a plain colour, no icon
     * and no padding; not followed means a red round background, a plus icon and 15 px of left
     * padding.
     */
    private void updateCareButton(boolean subscribed) {
        if (subscribed) {
            this.subscribed = true;
            tvCare.setText("已关注");
            tvCare.setBackgroundColor(getResources().getColor(R.color.content_color_normal2));
            tvCare.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvCare.setPadding(0, 0, 0, 0);
        } else {
            this.subscribed = false;
            tvCare.setText("关注");
            tvCare.setBackgroundResource(R.drawable.circle_button_red_background);
            tvCare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plus, 0, 0, 0);
            tvCare.setPadding(15, 0, 0, 0);
        }
    }


    /**
     * Stores the sku and asks the server whether pinning is allowed. If pinning is enabled and a
     * share is needed, it opens the moments share and pins on its success. If pinning is enabled
     * and no share is needed, it pins at once. If pinning is not enabled but a share is needed,
     * nothing happens. If neither holds, it shows a confirm popup anchored to tvCompany.
     */
    public void checkSkuUp(final Sku sku, String from) {
        if (!requiredLogin()) return;
        pendingSku = sku;
        SkuRequests.getUpStatus(mContext)
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<SkuUpStatus>() {
                       @Override
                       public void onSuccess(SkuUpStatus status) {
                           if (status.isEnableSkuUp() || status.isNeedWechatShare()) {
                               if (status.isEnableSkuUp() && status.isNeedWechatShare()) {
                                   showMomentsShare();
                               } else if (status.isEnableSkuUp() && !status.isNeedWechatShare()) {
                                   setSkuTop(sku.getId());
                               }
                           } else {
                               ConfirmPopupWindow popupWindow = new ConfirmPopupWindow(
                                       CompanyDetailActivity.this,
                                       getString(R.string.vip_add_to_up_top), getString(R.string.common_confirm)
                               );
                               popupWindow.toggle(tvCompany);
                           }
                       }

                       @Override
                       public void handleError(StatusResult result) {
                           showRestError(result);
                       }
                   }

                );
    }

    /**
     * Returns silently while finishing or when WeChat is not installed. The dialog is built once
     * and reused, and its content is refreshed from pendingSku on every call.
     */
    private void showMomentsShare() {
        if (isFinishing()) {
            return;
        }
        if (!AppUtils2.checkWechatInstalled(mContext, true)) {
            return;
        }
        if (momentsShareDialog == null) {
            momentsShareDialog = new WechatMomentsShareDialog(mContext);
            momentsShareDialog.setSource("VIP_FROM_SKU_UP");
        }
        String url = "https://www.shop.example/sku/m/detail/v2/" + pendingSku.getUuid();
        String title = "【厂家直招】" + pendingSku.getViewNum() + "人正在抢代理" + pendingSku.getName();
        momentsShareDialog.setShareContent(url, title, pendingSku.getPic());
        momentsShareDialog.show();
    }

    /**
     * Status 403 shows the server's detail text, and status 200 shows success and posts
     * SkuTopChanged; any other status shows nothing.
     */
    private void setSkuTop(Integer skuId) {
        SkuRequests.upSku(mContext, skuId)
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                       @Override
                       public void onSuccess(StatusInfo result) {
                           if (403 == result.getStatus()) {
                               ToastUtils.showCompoundIconToast(getApplicationContext(),
                                       result.getDetail(), R.drawable.ic_wechat_share,
                                       3000);
                           } else if (200 == result.getStatus()) {
                               ToastUtils.showCompoundIconToast(getApplicationContext(),
                                       "置顶成功！", R.drawable.ic_success,
                                       3000);
                               EventBus.getDefault().post(new FilterState.SkuTopChanged());
                           }
                       }

                       @Override
                       public void handleError(StatusResult result) {
                           showRestError(result);
                       }
                   }
                );
    }

    /**
     * Chooses add or remove from the locally cached set of sku ids, keyed by the user's nick
     * rather than asked from the server; a null or empty set always means add.
     */
    public void toggleCollect(Sku sku) {
        if (!requiredLogin()) return;
        if (collecting) return;
        collecting = true;

        HashSet<Integer> collections = collectCache.loadIntSet(userHelper.getAuthUser().getNick());
        if (collections == null || collections.isEmpty()) {
            addCollect(sku);
        } else {
            if (collections.contains(sku.getId())) {
                removeCollect(sku);
            } else {
                addCollect(sku);
            }
        }
    }

    /**
     * On success it rereads the cached set, drops the id, saves it back and posts
     * CollectionChanged; on either outcome it releases the collecting guard.
     */
    private void removeCollect(final Sku sku) {
        SkuRequests.deleteCollection(mContext, sku.getId())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo result) {
                        collecting = false;
                        HashSet<Integer> collect = collectCache.loadIntSet(userHelper.getAuthUser().getNick());
                        collect.remove(sku.getId());
                        collectCache.saveIntSet(userHelper.getAuthUser().getNick(), collect);
                        EventBus.getDefault().post(new ProductDetail.CollectionChanged());
                        showCollectToast(getResources().getString(R.string.sku_collection_removed));
                    }

                    @Override
                    public void handleError(StatusResult result) {
                        collecting = false;
                        showCollectToastFail(getResources().getString(R.string.sku_collection_removed_failed));
                    }
                });
    }

    /**
     * Mirrors removeCollect: on success the id is added to the cached set for the user's nick.
     */
    private void addCollect(final Sku sku) {
        SkuRequests.createCollection(mContext, sku.getId())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo result) {
                        collecting = false;
                        HashSet<Integer> collect = collectCache.loadIntSet(userHelper.getAuthUser().getNick());
                        collect.add(sku.getId());
                        collectCache.saveIntSet(userHelper.getAuthUser().getNick(), collect);
                        EventBus.getDefault().post(new ProductDetail.CollectionChanged());
                        showCollectToast(getResources().getString(R.string.sku_collection_added));
                    }

                    @Override
                    public void handleError(StatusResult result) {
                        collecting = false;
                        showCollectToastFail(getResources().getString(R.string.sku_collection_added_failed));
                    }
                });
    }

    /**
     * Acts only on sessions tagged "FROM_COMPANY_SHOP", the tag given to the WeChat share dialog,
     * and uses the info name as the session id. It builds a new dialog each time from the share
     * fields set in initWeChatShare, but shows it only for a menu-started share.
     */
    public void onEventMainThread(SessionInfo info) {
        if (info != null && "FROM_COMPANY_SHOP".equals(info.getAccount())) {
            String sessionId = info.getName();
            shareDialog = new NmpShareDialog(mContext);
            shareDialog.showShopShare(sessionId, info.getSessionType(), "type_company", company,
                    statistics.getViewCount(), statistics.getProxyCount(), shareSkus, skuCount, shareExtra);
            if (shareRequested) {
                shareDialog.show();
                shareRequested = false;
            }
        }
    }

    /**
     * Shows a short snackbar anchored to the tab bar, with a red background and white text.
     */
    private void showSnackbar(String message) {
        BaseTransientBottomBar snackbar = Snackbar.make(tabLayout, message, Snackbar.LENGTH_SHORT);
        Snackbar.SnackbarLayout snackLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackLayout.setBackgroundColor(AppUtils.getColorCompat(this, R.color.action_color_red));
        TextView textView = (TextView) snackLayout.findViewById(R.id.snackbar_text);
        textView.setTextColor(AppUtils.getColorCompat(this, R.color.white));
        snackbar.show();
    }
}
