/*
 * Shows one company's detail screen: header and logo images, name, follower count, a follow toggle
 * and four tabs of fragments, plus public topSku and collect actions for items. The company
 * arrives as a serializable intent extra, through open directly or through openById after a fetch.
 * onCreate binds views, then initData builds the tabs before initViews fills the header, because
 * initViews relabels tabs through the adapter and tabLayout that initTabs creates. Network replies
 * come back through Messenger-wrapped handlers that update isSub, followPending and collecting.
 * SkuCountEvent events fill skuCounts, which the share menu reads to decide whether the current
 * tab can be shared.
 */
package com.melmeria.nmp.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.dialog.NmpShareDialog;
import com.melmeria.nmp.event.SkuCountEvent;
import com.melmeria.nmp.event.SkuEvents;
import com.melmeria.nmp.news.CustomNewsPager;
import com.melmeria.nmp.proxy.AppBarStateListener;
import com.melmeria.nmp.sku.SkuItem;
import com.melmeria.nmp.sku.SkuService;
import com.melmeria.nmp.wxapi.ShareDialog;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.CollectCache;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.core.bean.ResultBean;
import com.dalvolia.util.DialogBuilder;
import com.dalvolia.util.MessageUtil;

import java.util.HashMap;
import java.util.HashSet;

public class CompanyDetailActivity extends ToolBarActivity {
    /**
     * Created by shareCompany and cancelled in onDestroy if it is still showing.
     */
    private ShareDialog shareDialog;
    @Bind(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    @Bind(R.id.header_img)
    ImageView imgHeader;

    @Bind(R.id.avatar)
    RoundRectImageView avatar;

    @Bind(R.id.tv_company)
    TextView tvCompany;

    @Bind(R.id.authentication)
    TextView tvAuth;

    @Bind(R.id.tv_care)
    TextView tvCare;

    @Bind(R.id.sub_Count)
    TextView subCountView;

    private TabPagerAdapter adapter;

    private CollapsingToolbarLayout collapsingToolbar;

    private CustomNewsPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_detail;
    }

    private Company company;

    private TabLayout tabLayout;
    /**
     * Mirrors the follow state; the tvCare click reads it to choose between unsubscribe and
     * subscribe.
     */
    private boolean isSub;
    /**
     * Blocks extra follow clicks while a request is in flight; both followHandler callbacks clear
     * it.
     */
    private boolean followPending;
    /**
     * Created in initViews; collect uses the user's nick from it as the key for the collect cache.
     */
    private AuthSession authSession;
    private CollectCache collectCache;

    /**
     * Stores the company under the key "Company", which initData reads back with
     * getSerializableExtra.
     */
    public static void open(Context context, Company company) {
        Intent intent = new Intent(context, CompanyDetailActivity.class);
        intent.putExtra("Company", company);
        context.startActivity(intent);
    }

    /**
     * Fetches the company first. An ErrorBean reply shows a network-unreachable toast for 3000 ms;
     * any other reply is cast to Company and passed to open.
     */
    public static void openById(final Context context, Integer companyId) {
        CompanyService.getDetail(context,companyId, new Messenger(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj instanceof ErrorBean) {
                    ToastHelper.show(context, context.getResources().getString(R.string.net_un_reach),R.drawable.toast_notice, 3000);
                } else {
                    Company company = (Company) msg.obj;
                    CompanyDetailActivity.open(context, company);
                }
            }
        }));
    }

    /**
     * The order here fixes tab positions 0 to 3, which must match the titles array, the switch in
     * createTabViewWithCount and the currentTab checks in share handling.
     */
    private android.support.v4.app.h[] createFragments() {
        return new android.support.v4.app.h[]{
                CompanySkuFragment.newInstance(company),
                CompanyNewsFragment.newInstance(company),
                CompanyRecruitFragment.newInstance(company),
                CompanyActiveFragment.newInstance(company)
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the generated ViewBinder so the @Bind fields are set before initViews uses them.
        ButterKnife.bind(this);
        // When checkLogin returns false nothing else is initialised, so company, adapter,
        // tabLayout and skuCounts stay null.
        if (checkLogin()) {
            setTitle("");
            initData();
            initViews();
        }
    }
    
    private void initData() {
        company = (Company) getIntent().getSerializableExtra("Company");
        // With no extra, only a failure message is shown and the tabs are never built; initViews
        // then skips every step that needs company.
        if (company == null) {
            MessageUtil.show(activity,"获取企业详情失败！",3);
        } else {
            initTabs();
        }
    }

    private void initViews() {
        authSession = new AuthSession(context);
        collectCache = CollectCache.getInstance(context);
        if (company != null) {
            // Refreshes the company from the server. subHandler only applies the fresh isSub to
            // the follow button; the other fields keep the values from the intent.
            CompanyService.getDetail(context,company.getId(),new Messenger(subHandler));
            // A null or empty logo falls back to a bundled drawable; the cover picture below
            // follows the same rule.
            if (company.getLogo() != null && !"".equals(company.getLogo())) {
                Picasso.with(context).load(company.getLogo()).into(avatar);
            } else {
                Picasso.with(context).load(R.drawable.logo).into(avatar);
            }
            if (company.getCaverPic() != null && !"".equals(company.getCaverPic())) {
                Picasso.with(context).load(company.getCaverPic()).into(imgHeader);
            } else {
                Picasso.with(context).load(R.drawable.shoppic).into(imgHeader);
            }
            tvCompany.setText(company.getName());
            // Tapping the header opens a web page whose address ends with the company id, titled
            // as a company introduction.
            imgHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebActivity.start(context,"https://www.shop.example/enterprise/m/summary/" + company.getId(), "企业介绍",false);
                }
            });
            // Rebuilds each tab's view, this time with the company's counts. For each tab, null is
            // passed first and then the new view.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.c tab = tabLayout.a(i);
                if (tab != null) {
                    tab.a((View)null);
                    tab.a(adapter.createTabViewWithCount(i, company));
                }
            }
            tabLayout.a(0).a().setSelected(true);
            updateFollowState(company.isSub());
            isSub = company.isSub();
            tvCare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click while a request is pending is ignored. followHandler later reports
                    // through arg1 which of the two calls finished.
                    if (!followPending) {
                        followPending = true;
                        if (isSub) {
                            CompanyService.unsubscribe(context, company.getId(), new Messenger(followHandler));
                        } else {
                            CompanyService.subscribe(context, company.getId(), new Messenger(followHandler));
                        }
                    }
                }
            });
            updateFollowCount();
        }
        // Created after the company block, even when company is null, so the SkuCountEvent handler
        // has a map once initViews has run.
        skuCounts = new HashMap<>();
        appBarLayout.a(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state) {
                // collapsingToolbar is assigned only in initTabs, which runs only when company is
                // present, so this guard also keeps a null toolbar from being used.
                if (company == null) {
                    return;
                }
                // The title shows only in the COLLAPSED state; EXPANDED and every other state
                // clear it.
                if(state == AppBarState.EXPANDED){
                    collapsingToolbar.setTitle("");
                }else if(state == AppBarState.COLLAPSED){
                    collapsingToolbar.setTitle(company.getName());
                }else{
                    collapsingToolbar.setTitle("");
                }
            }
        });

    }

    private void updateFollowCount() {
        // Formats the count as a decimal ahead of the followers label, so 12 shows as "12"
        // followed by the label. followHandler calls this after adjusting the count.
        subCountView.setText(String.format("%d人已关注", company.getSubCount()));
    }

    /**
     * Requires company to be set; initData assigns it.
     */
    public String getLogo() {
        return company.getLogo();
    }

    /**
     * Sets isSub and restyles tvCare. Followed uses a red background colour, no icon and zero
     * padding; not followed uses a rounded border drawable, a follow icon on the left and 8 px of
     * left padding.
     */
    private void updateFollowState(boolean sub) {
        if (sub) {
            this.isSub = true;
            tvCare.setText("已关注");
            tvCare.setBackgroundColor(getResources().getColor(R.color.bg_care_red));
            tvCare.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            tvCare.setPadding(0,0,0,0);
        } else {
            this.isSub = false;
            tvCare.setText("关注");
            tvCare.setBackgroundResource(R.drawable.border_white_bg_clear_round);
            tvCare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.company_detail_follow ,0 ,0 ,0);
            tvCare.setPadding(8,0,0,0);
        }
    }

    /**
     * Keyed by event type. Share handling reads key currentTab + 1, so types 1 to 3 belong to tabs
     * 0 to 2.
     */
    private HashMap<Integer, SkuCountEvent> skuCounts;
    /**
     * Updated by tabListener and read when building share content; starts on the first tab.
     */
    private int currentTab = 0;
    private String text = "";


    /**
     * Runs only when company is set, because createFragments passes company to every fragment.
     */
    private void initTabs() {
        viewPager = (CustomNewsPager)findViewById(R.id.viewpager);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        adapter = new TabPagerAdapter(getSupportFragmentManager(),this,createFragments());
        // Set up the ViewPager with the sections adapter.
        viewPager.setAdapter(adapter);
        // With four pages and a limit of 3 on each side, every page stays attached once it is
        // created, whichever tab is showing.
        viewPager.setOffscreenPageLimit(3);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // This first pass gives each tab a title-only view; initViews replaces these views once
        // the counts are known.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.c tab = tabLayout.a(i);
            if (tab != null) {
                tab.a(adapter.createTabView(i));
            }
        }
        viewPager.a(new TabLayout.d(tabLayout));
        // tabListener switches the pager without smooth scrolling and records currentTab.
        tabLayout.setOnTabSelectedListener(tabListener);
    }


    /**
     * Serves the fixed fragments array by position. count is fixed at 4, so fragments and titles
     * must each hold at least four entries. tabView, numView and titleView are overwritten on
     * every call and keep only the last inflated tab.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private Context context;
        private View tabView;
        private TextView numView;
        private TextView titleView;

        final int count = 4;

        private android.support.v4.app.h[] fragments;

        /**
         * Filled from string resources when the adapter is built, in the same order as
         * createFragments.
         */
        private String[] titles = new String[]{
                getString(R.string.type_sku),
                getString(R.string.news),
                getString(R.string.type_recruit),
                getString(R.string.active)
        };

        public TabPagerAdapter(android.support.v4.app.l fm, Context context,android.support.v4.app.h[] fragments) {
            super(fm);
            this.context = context;
            this.fragments = fragments;
        }

        @Override
        public android.support.v4.app.h a(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        public View createTabView(int position) {
            // Inflated without a parent; numView is looked up but left unchanged in this
            // title-only version.
            tabView = LayoutInflater.from(context).inflate(R.layout.item_tab, null);
            numView = (TextView)tabView.findViewById(R.id.tv_num);
            titleView = (TextView)tabView.findViewById(R.id.tv_title);
            titleView.setText(getPageTitle(position));

            return tabView;
        }

        /**
         * Positions 0 to 2 show the SKU, news and hiring counts; position 3 and any other position
         * show 0. For example, position 1 with a news count of 5 shows 5 under the news title.
         */
        public View createTabViewWithCount(int position, Company company) {
            tabView = LayoutInflater.from(context).inflate(R.layout.item_tab, null);
            numView = (TextView)tabView.findViewById(R.id.tv_num);
            titleView = (TextView)tabView.findViewById(R.id.tv_title);
            titleView.setText(getPageTitle(position));
            Integer num = 0;
            switch (position) {
                case 0:
                    num = company.getSkuCount();
                    break;
                case 1:
                    num = company.getNewsCount();
                    break;
                case 2:
                    num = company.getHiringCount();
                    break;
                case 3:
                    num = 0;
                    break;
                default:
                    break;
            }
            numView.setText(String.valueOf(num));
            return tabView;
        }
    }


    /**
     * Handles the reply to the detail refresh started in initViews. Only the follow state is
     * applied, and failures are ignored.
     */
    private Handler subHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            Company company = (Company) msg.obj;
            updateFollowState(company.isSub());
        }

        @Override
        public void onFailure(Message msg) {
        }
    });


    /**
     * arg1 of 1 means subscribed and 2 means unsubscribed. The local subCount moves by one to
     * match, so 12 becomes 13 after subscribing. Any other arg1 skips the switch but still posts
     * the event and clears followPending.
     */
    private Handler followHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            switch (msg.arg1) {
                case 1:
                    updateFollowState(true);
                    isSub = true;
                    company.setSubCount(company.getSubCount() + 1);
                    break;
                case 2:
                    updateFollowState(false);
                    isSub = false;
                    company.setSubCount(company.getSubCount() - 1);
                    break;
            }
            company.setIsSub(isSub);
            // Posts the updated company on the default EventBus as a CompanySelectedEvent.
            de.greenrobot.event.EventBus.getDefault().post(new SkuCountEvent.CompanySelectedEvent(company));
            // Cleared only after the reply, so the next click can start a new request.
            followPending = false;
            updateFollowCount();
        }

        @Override
        public void onFailure(Message msg) {
            // Clearing the flag on failure lets the user retry the follow action.
            followPending = false;
            CompanyDetailActivity.this.showError((ErrorBean) msg.obj);
        }
    });


    /**
     * Only the first callback acts: it moves the pager to the tab's index and stores that index in
     * currentTab. The other two callbacks are empty.
     */
    private TabLayout.a_2 tabListener = new TabLayout.a_2() {
        @Override
        public void a(TabLayout.c tab) {
            viewPager.setCurrentItem(tab.c(), false);
            currentTab = tab.c();
        }
        @Override
        public void b(TabLayout.c tab) {}
        @Override
        public void c(TabLayout.c tab) {}
    };

    public void onEventMainThread(SkuCountEvent event) {
        // Keeps the latest event for each type, replacing any earlier event of the same type.
        skuCounts.put(event.getType(), event);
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
     * Status 400 shows the server's detail as an error toast and 200 shows a success toast; any
     * other status shows nothing. Transport failures go to showError.
     */
    private Handler topHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            ResultBean result = (ResultBean)msg.obj;
            if (400 == result.getStatus()) {
                ToastHelper.show(context,result.getDetail(),R.drawable.toast_erro, 3000);
            } else if (200 == result.getStatus()) {
                ToastHelper.show(context,"置顶成功！",R.drawable.toast_ok, 3000);
            }
        }

        @Override
        public void onFailure(Message msg) {
            showError((ErrorBean)msg.obj);
        }
    });

    /**
     * Pins the item only for a logged-in user; topHandler reports the outcome.
     */
    public void topSku(Integer id) {
        if (checkLogin()) {
            SkuService.setTop(context, id, new Messenger(topHandler));
        }
    }

    /**
     * 本地缓存已经采集的SKU信息
     * 登录用户才能采集
     */
    private boolean collecting = false;
    /**
     * Toggles the item using the local cache keyed by the user's nick. An id already in the set is
     * removed through cancelCollect; otherwise it is added through collect. collecting blocks
     * re-entry until either handler clears it.
     */
    public void collect(final SkuItem item) {
        if (checkLogin() && !collecting) {
            collecting = true;
            HashSet<Integer> setCollect = collectCache.getCollectIds(authSession.getUser().getNick());
            // A null or empty cache means nothing is collected yet, so the item is always added.
            if (setCollect == null || setCollect.isEmpty()) {
                addCollect(item);
            } else {
                if (setCollect.contains(item.getId())) {
                    removeCollect(item);
                } else {
                    addCollect(item);
                }
            }
        }
    }

    private void addCollect(final SkuItem item) {
        SkuService.collect(context,item.getId(),new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
            @Override
            public void onSuccess(Message msg) {
                collecting = false;
                // Re-reads the cache after the reply, starting a new set if none exists, then adds
                // the id and saves the set.
                HashSet<Integer> setCollect = collectCache.getCollectIds(authSession.getUser().getNick());
                if (setCollect == null) {
                    setCollect = new HashSet<>();
                }
                setCollect.add(item.getId());
                collectCache.saveCollectIds(authSession.getUser().getNick(),setCollect);
                de.greenrobot.event.EventBus.getDefault().post(new SkuCountEvent.RefreshEvent());
                toastSuccess(getResources().getString(R.string.sku_collect_ok));
            }

            @Override
            public void onFailure(Message msg) {
                collecting = false;
                toast(getResources().getString(R.string.sku_collect_fail));
            }
        })));
    }

    private void removeCollect(final SkuItem item) {
        SkuService.cancelCollect(context,item.getId(),new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
            @Override
            public void onSuccess(Message msg) {
                collecting = false;
                // collect calls removeCollect only when this user's cached set held the id.
                HashSet<Integer> setCollect = collectCache.getCollectIds(authSession.getUser().getNick());
                setCollect.remove(item.getId());
                collectCache.saveCollectIds(authSession.getUser().getNick(),setCollect);
                // RefreshEvent is posted after the cache is saved, so listeners see the new
                // collection state.
                de.greenrobot.event.EventBus.getDefault().post(new SkuCountEvent.RefreshEvent());
                toastSuccess(getResources().getString(R.string.sku_cancel_collect_ok));
            }

            @Override
            public void onFailure(Message msg) {
                collecting = false;
                toast(getResources().getString(R.string.sku_cancel_collect_fail));
            }
        })));
    }

    /**
     * Set by the share menu action and consumed by the ShareEvent handler, which shows
     * NmpShareDialog only while a request is outstanding.
     */
    private boolean shareRequested = false;
    /**
     * Builds share content for tabs 0 to 2: a list URL built from the company id, plus the
     * description from the skuCounts entry of type currentTab + 1. It is called only from
     * onOptionsItemSelected, after that entry has been found with a count above zero and
     * currentTab is not 3.
     */
    private void shareCompany() {
        shareDialog = new ShareDialog(context,true,"FROM_COMPANY_SHOP");
        String title = company.getName();
        String shareUrl = "";
        String desc = "";
        switch (currentTab) {
            case 0:
                shareUrl = "https://www.shop.example/enterprise/sku/list?enterprise=" + company.getId();
                desc = skuCounts.get(1).getDescription();
                break;
            case 1:
                shareUrl = "https://www.shop.example/enterprise/new/list?enterprise=" + company.getId();
                desc = skuCounts.get(2).getDescription();
                break;
            case 2:
                shareUrl = "https://www.shop.example/enterprise/hiring/list?enterprise=" + company.getId();
                desc = skuCounts.get(3).getDescription();
                break;
        }
        // Uses the remote logo when one exists; otherwise the bundled logo resource.
        if (company.getLogo() != null && !"".equals(company.getLogo())) {
            shareDialog.setContent(shareUrl, company.getLogo(), title, desc);
        } else {
            shareDialog.setContentWithImageRes(shareUrl, R.drawable.logo, title, desc);
        }
        shareDialog.setShareTarget("enterpriseshop",company.getId());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share menu appears only when a company is loaded.
        if (company != null) {
            getMenuInflater().inflate(R.menu.menu_share, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_share:
                shareRequested = true;
                // Tab 3 never shares. Tabs 0 to 2 share only when skuCounts has an entry of type
                // currentTab + 1 with a count above 0; for example, tab 1 needs a type-2 entry
                // with a count of at least 1. Otherwise a snackbar shows a nothing-yet message for
                // that tab.
                if (currentTab != 3) {
                    if (skuCounts.get(currentTab + 1) == null || skuCounts.get(currentTab + 1).getCount() <= 0) {
                        String tip = "暂无招商产品，敬请期待！";
                        if (currentTab == 1) {
                            tip = "暂无资讯，敬请期待！";
                        } else if (currentTab == 2) {
                            tip = "暂无招聘，敬请期待！";
                        }
                        showSnackbar(tip);
                    } else {
                        shareCompany();
                        shareDialog.show();
                    }
                } else {
                    showSnackbar("暂无活动，敬请期待！");
                }
                break;
        }

        return true;
    }


    /**
     * Anchored to tabLayout. The background and text colours are set before the snackbar is shown;
     * -1 is Snackbar's short duration.
     */
    private void showSnackbar(String text) {
        Snackbar snackbar = Snackbar.a(tabLayout, text, -1);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.a();
        snackbarLayout.setBackgroundColor(DialogBuilder.getColor(this, R.color.actionbar_background));
        TextView textView = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);
        textView.setTextColor(DialogBuilder.getColor(this, R.color.white));
        snackbar.b();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the company name to WebActivity as its page title when the name is not empty.
        if (company != null && !"".equals(company.getName())) {
            WebActivity.setPageTitle(company.getName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Any open dialog is closed before the activity is destroyed.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.cancel();
        }
        if (nmpShareDialog != null && nmpShareDialog.isShowing()) {
            nmpShareDialog.dismiss();
        }
        super.onDestroy();
    }

    private NmpShareDialog nmpShareDialog;
    // EventBus处理点击分享
    public void onEventMainThread(SkuEvents.ShareEvent event) {
        // Handles only events whose source is "FROM_COMPANY_SHOP", the tag that shareCompany gives
        // ShareDialog. The dialog is built on every matching event but shown only if
        // shareRequested is set.
        if (event != null && "FROM_COMPANY_SHOP".equals(event.getSource())) {
            String title = event.getTitle();
            nmpShareDialog = new NmpShareDialog(context);
            nmpShareDialog.setShareData(title, event.getContent(), "type_company",company);
            if (shareRequested) {
                nmpShareDialog.show();
                shareRequested = false;
            }
        }
    }
}
