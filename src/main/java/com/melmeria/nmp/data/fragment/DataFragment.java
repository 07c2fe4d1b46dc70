/*
 * Shows a paged list of bid records for a chosen area, keyword, optional factory and sort order,
 * and opens a detail screen when a row is tapped. Paging goes from the list's load-more callback
 * through loadData, which picks the query parameters, to fetchBids, which serves a page from a
 * two-hour local cache or calls the data service and then appends results on the main thread.
 * pageNum, queryGeneration and the shared queryParams map are state carried across these calls.
 * Sort, area and clear actions bump queryGeneration and reset paging, so late replies for the old
 * query are ignored. The host must be a DataMagicActivity, which supplies the drawer, area list
 * and search popup.
 */
package com.melmeria.nmp.data.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.data.activity.DataDetailActivity;
import com.melmeria.nmp.data.activity.DataMagicActivity;
import com.melmeria.nmp.data.adapter.BidDataAdapter;
import com.melmeria.nmp.data.model.Bid;
import com.melmeria.nmp.data.model.BidPage;
import com.melmeria.nmp.event.DetailHolder;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.network.service.DataService;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.prefs.SearchAreaCache;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.bean.StatusResult;

import com.umeng.analytics.MobclickAgent;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.CacheStore;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 招标数据列表页面
 */
public class DataFragment extends LazyBaseFragment {

    @Bind(R.id.pl_select)
    PagingListView lv;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;
    @Bind(R.id.btn_area)
    TextView btnArea;
    @Bind(R.id.parent_view)
    RelativeLayout parentView;
    @Bind(R.id.tv_collation_default)
    TextView tvCollationDefault;
    @Bind(R.id.tv_collation_up)
    TextView tvCollationUp;
    @Bind(R.id.tv_collation_down)
    TextView tvCollationDown;
    @Bind(R.id.ll_select)
    LinearLayout llSelect;
    @Bind(R.id.btn_filter)
    ImageView btnFilter;
    @Bind(R.id.tv_company)
    TextView tvCompany;
    @Bind(R.id.tv_clear)
    TextView tvClear;
    @Bind(R.id.ll_info)
    LinearLayout llInfo;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Set once onCreateView has bound the views; onVisible and onInvisible do nothing before that.
     */
    private boolean viewCreated = false;
    /**
     * Guards initList so the list is set up only once per fragment instance.
     */
    private boolean dataLoaded = false;
    private boolean pageTracked = false;
    /**
     * Next page to request; reset to 1 by resetList and the clear action, and incremented after
     * each successful reply.
     */
    private Integer pageNum = 1;
    /**
     * Bumped whenever the query changes; each fetchBids call remembers the value it started with
     * and drops its reply if the value has moved on.
     */
    private int queryGeneration = 0;
    private String defaultKeyword = "";
    /**
     * Sort code sent as order: 0 for the default button, 2 for the up button, 1 for the down
     * button.
     */
    private int orderType = 0;
    private String keyword = "";
    private boolean newSearch = false;
    /**
     * Taken from the page-1 reply of a query without a factory; decides whether loadData sends the
     * keyword as keywords or as sku_name when a factory is set.
     */
    private boolean hasFactory = false;
    /**
     * One map reused by every buildParams call, so each call overwrites the previous parameters
     * rather than making a new map.
     */
    private HashMap<String, Object> queryParams = new HashMap<String, Object>();
    private BidDataAdapter bidAdapter;
    private Integer areaId;
    private String areaName;
    /**
     * True until the first successful reply; passed to fetchBids as mayCache, so only the first
     * query may read the cache.
     */
    private boolean firstQuery = true;
    private SearchAreaCache areaManager;
    /**
     * Used only to persist the factory name when the clear action empties it.
     */
    private AppPrefs bidPresenter;
    private String factoryName;
    private DataMagicActivity host;
    /**
     * Set from the isFromJs argument; hides llSelect and the factory info, and forces areaId to 1
     * for keyword-plus-factory queries.
     */
    private boolean fromJs;

    private View.OnClickListener areaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            host.loadAreaList();
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bid bid = (Bid) lv.getItemAtPosition(position);

            // Rows without a bid, or with a null or blank slug, are ignored because the detail
            // screen is opened by slug.
            if (bid == null) {
                return;
            }

            if(bid.getSlug() == null || AppUtils2.isBlankString(bid.getSlug())) {
                return;
            }

            // The type string and defaultKeyword are passed unchanged to the detail activity.
            DataDetailActivity.launch(mContext, bid.getSlug(), "zhongbiao", defaultKeyword);
        }
    };

    /**
     * Receives a DetailHolder event, closes the host drawer and switches to the area it carries; a
     * null event is ignored.
     */
    public void onEventMainThread(DetailHolder detailHolder) {
        if (detailHolder != null) {
            host.closeDrawer();
            //设置地区
            applyArea(detailHolder.getTarget());
        }
    }


    /**
     * Restores the last saved bid area into areaId and areaName and shows it on the area button.
     * It also creates areaManager, which applyArea needs, so initList must run before any area
     * change.
     */
    private void loadArea() {
        areaManager = new SearchAreaCache(mContext);
        Area area = areaManager.loadBidArea();
        areaId = area.getId();
        areaName = area.getName();
        btnArea.setText(this.areaName);
        btnArea.setOnClickListener(areaClickListener);
    }

    /**
     * Loads one page for params. The cache key is a fixed prefix plus the area value, so each area
     * has its own cached page. Cache reads and writes share one Gson setup, so stored JSON
     * round-trips.
     */
    private void fetchBids(final Context context, final HashMap<String, Object> params, final boolean mayCache) {
        //缓存公共请求结果
        final CacheStore cache = CacheStore.get(context, "COM_MELMERIA_NMP_CACHE");
        final Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
        final AuthPrefs prefs = new AuthPrefs(context);
        final String  cacheUrl = "com.melmeria.nmp.data.action.DATA_LIST_CACHE" + params.get("area");
        // An array so the flatMap callback, which runs on the io thread, can tell the subscriber
        // whether to store the reply.
        final boolean[] cacheThis = {false};
        // Captured now so the reply can be matched against queryGeneration when it arrives.
        final int requestGeneration = queryGeneration;
        // Example: page 1 with order 0 gives true; page 2, or page 1 with order 2, gives false, so
        // only the unsorted first page is ever stored.
        final boolean defaultPage = Integer.valueOf(1).equals(params.get("page"))
                && Integer.valueOf(0).equals(params.get("order"));
        Observable.just(cacheUrl)
                .flatMap(new io.reactivex.functions.Function<String, ObservableSource<BidPage>>() {
                    @Override
                    public ObservableSource<BidPage> apply(String s) throws Exception {
                        String cachePage = cache.getAsString(s);
                        Observable<BidPage> res;
                        // The cached page is used only when a non-blank string exists for this
                        // area, mayCache is true, and the stringified keywords and sku_factory
                        // values are empty; otherwise the service is called.
                        if (!AppUtils2.isBlankString(cachePage) && mayCache && TextUtils.isEmpty(params.get("keywords") + "") &&
                                TextUtils.isEmpty(params.get("sku_factory") + "")) {
                            Type type = new TypeToken<BidPage>() {}.getType();
                            BidPage resultPage = gson.fromJson(cachePage, type);
                            //使用了缓存后恢复值
                            cacheThis[0] = false;
                            res = Observable.just(resultPage);
                        } else {
                            // A network page is marked for caching only when it is page 1 in the
                            // default order, sku_name and keywords are empty and either nothing is
                            // cached yet or this is the first query.
                            if(defaultPage && (TextUtils.isEmpty(params.get("sku_name") + "") &&
                                    TextUtils.isEmpty(params.get("keywords") + "") )&&
                                    (AppUtils2.isBlankString(cachePage) || firstQuery)) {
                                cacheThis[0] = true;
                            } else {
                                cacheThis[0] = false;
                            }
                            // Token and account come from AuthPrefs and are sent with the same
                            // params map.
                            res = RetrofitClient.getInstance()
                                    .create2(DataService.class)
                                    .getBidPage(prefs.getToken(), params, prefs.getAccount());
                        }
                        return res;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<BidPage>() {

                    @Override
                    public void onSuccess(BidPage page) {
                        // Replies for an earlier query are dropped.
                        if (requestGeneration != queryGeneration) return;
                        // Only replies marked in the flatMap step are stored; a page read from the
                        // cache is not written back.
                        if (cacheThis[0]) {
                            //缓存两小时
                            cache.put(cacheUrl, gson.toJson(page), 7200);
                        }

                        ArrayList<Bid> bids = (ArrayList<Bid>) page.getBidList();
                        // hasFactory is refreshed only from the first page of a query with no
                        // factory name set.
                        if (pageNum == 1 && TextUtils.isEmpty(factoryName)) {
                            hasFactory = page.isHasFactory();
                        }
                        // A null or blank next link tells the list there are no more pages.
                        if (page.next == null || "".equals(page.next.trim())) {
                            lv.onFinishLoading(false, bids);
                        } else {
                            lv.onFinishLoading(true, bids);
                        }
                        //是否显示暂无搜索结果label
                        tvNoResult.setVisibility(pageNum == 1 && bids.size() == 0 ? View.VISIBLE : View.GONE);
                        // An empty first page also hides the filter button.
                        if (pageNum == 1 && bids.size() == 0) {
                            tvNoResult.setVisibility(View.VISIBLE);
                            btnFilter.setVisibility(View.GONE);
                        }
                        // Advanced only on success, so after a failure the next load asks for the
                        // same page number.
                        pageNum++;
                        firstQuery = false;
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        // Stale errors are dropped like stale replies; otherwise the error is
                        // shown and both loading indicators are hidden.
                        if (requestGeneration != queryGeneration) return;
                        showRestError(error);
                        dismissLoadingDialog();
                        progressBar.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * The only caller of loadData in this class: when the list asks for more items, the current
     * pageNum is fetched.
     */
    PagingListView.Pagingable pagingListener = new PagingListView.Pagingable() {
        @Override
        public void onLoadMoreItems() {
            loadData();
        }
    };

    /**
     * Builds parameters for the current page, starts fetchBids, then refreshes the header views.
     * Example: keyword "x" with factory "F" and hasFactory false sends keywords "", sku_name "x",
     * sku_factory "F"; with hasFactory true it sends keywords "x", sku_name "", sku_factory "F".
     */
    private void loadData() {
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }

        // An empty keyword falls back to defaultKeyword, and the fallback is kept in keyword for
        // later pages.
        if (TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(defaultKeyword)) {
            keyword = defaultKeyword;
        }

        // The factory branch needs a non-blank keyword and a factory name; otherwise a plain
        // keyword query goes out with no factory.
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(keyword.trim()) && !TextUtils.isEmpty(factoryName)) {
            if (fromJs) {
                areaId = 1;
            }
            if (!hasFactory) {
                fetchBids(mContext, buildParams("", keyword, factoryName, areaId, pageNum, orderType, false), firstQuery);
            } else {
                fetchBids(mContext, buildParams(keyword, "", factoryName, areaId, pageNum, orderType, false), firstQuery);
            }
        } else {
            // is_new_query can only be true on this branch; selectOrder and applyArea clear
            // newSearch, so later queries send false.
            fetchBids(mContext, buildParams(keyword, "", "", areaId, pageNum, orderType, newSearch ? true : false), firstQuery);
        }

        updateViews();
    }

    /**
     * llSelect is hidden for fromJs. The factory info row and its text appear only when a factory
     * name is set and fromJs is off. The filter button appears only when there is a keyword and no
     * factory.
     */
    private void updateViews() {
        llSelect.setVisibility(fromJs ? View.GONE : View.VISIBLE);
        llInfo.setVisibility(!TextUtils.isEmpty(factoryName) && !fromJs ? View.VISIBLE : View.GONE);
        tvCompany.setText(!TextUtils.isEmpty(factoryName) && !fromJs ? "只显示厂家:" + factoryName : "");
        btnFilter.setVisibility(TextUtils.isEmpty(factoryName) && !TextUtils.isEmpty(keyword) ? View.VISIBLE : View.GONE);
    }

    /**
     * Called once from onVisible. The area button text set first is replaced by loadArea with the
     * saved area. The list starts with a fresh adapter in the has-more state, and page requests
     * then go through pagingListener.
     */
    private void initList() {
        btnArea.setText("浙江");
        loadArea();
        bidAdapter = new BidDataAdapter(mContext);

        bidAdapter.removeAllItems();
        lv.setHasMoreItems(true);
        lv.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        lv.setAdapter(bidAdapter);
        lv.setPagingableListener(pagingListener);
        lv.setCanReflash(false);
        hideKeyboard();
        bindListeners();
    }

    private void bindListeners() {
        lv.setOnItemClickListener(itemClickListener);

        tvCollationDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOrder(tvCollationDefault, 0);
            }
        });

        tvCollationUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOrder(tvCollationUp, 2);
            }
        });

        tvCollationDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOrder(tvCollationDown, 1);
            }
        });

        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.showSearchPopup();
            }
        });

        // Drops the factory filter: starts a new generation at page 1, fetches without a factory,
        // and clears the list and the saved factory. The reply arrives later on the main thread,
        // after factoryName is already empty, so its first page refreshes hasFactory.
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryGeneration++;
                pageNum = 1;

                if (TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(defaultKeyword)) {
                    keyword = defaultKeyword;
                }

                fetchBids(mContext, buildParams(keyword, "", "",
                        areaId, pageNum, orderType, newSearch ? true : false), firstQuery);

                bidAdapter.removeAllItems();
                factoryName = "";
                updateViews();
                host.clearWebFactory();
                // Stores the now-empty factory name so the cleared filter persists.
                bidPresenter.saveSearchBidFactory(factoryName);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_data;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // The cast fails unless the fragment sits in a DataMagicActivity; every host call relies
        // on it.
        host = (DataMagicActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound before viewCreated is set, because onVisible touches them once that flag
        // is true.
        ButterKnife.bind(this, view);
        bidPresenter = new AppPrefs(AppContextHolder.getAppContext());

        // Without arguments, keyword, factoryName, newSearch and fromJs keep their field defaults.
        // getString may leave keyword or factoryName null, which the TextUtils checks accept.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.keyword = bundle.getString("from");
            factoryName = bundle.getString("webFactory");
            newSearch = bundle.getBoolean("isNewSearch");
            fromJs = bundle.getBoolean("isFromJs");
        }
        viewCreated = true;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs onVisible now when the fragment is already marked visible to the user, so the list
        // is set up once the view exists.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onVisible() {
        // Runs initList at most once; each visible change starts page tracking if not started.
        if (viewCreated && !pageTracked) {
            MobclickAgent.onPageStart(getFragmentName());
            pageTracked = true;
        }
        if (viewCreated && visibleToUser && !dataLoaded) {
            this.initList();
            dataLoaded = true;
        }
    }

    /**
     * Pairs onPageStart and onPageEnd through pageTracked, so no page is started twice and each
     * start is closed by at most one end.
     */
    @Override
    protected void onInvisible() {
        if (viewCreated) {
            if (visibleToUser) {
                if (!pageTracked) {
                    MobclickAgent.onPageStart(getFragmentName());
                    pageTracked = true;
                }
            } else {
                if (pageTracked) {
                    MobclickAgent.onPageEnd(getFragmentName());
                    pageTracked = false;
                }
            }
        }
    }

    /**
     * Writes all eight keys into the shared queryParams map and returns that same map;
     * is_permission_check is always true.
     */
    private HashMap<String, Object> buildParams(String keywords, String sku_name, String sku_factory, Integer area,
                                                Integer page, Integer order, boolean is_new_query) {
        queryParams.put("keywords", keywords);
        queryParams.put("sku_name", sku_name);
        queryParams.put("sku_factory", sku_factory);
        queryParams.put("area", area);
        queryParams.put("page", page);
        queryParams.put("order", order);
        queryParams.put("is_new_query", is_new_query);
        queryParams.put("is_permission_check", true);
        return queryParams;
    }

    /**
     * Marks the tapped sort view as selected, stores its order code, clears newSearch and then
     * resets paging; no request is made here.
     */
    private void selectOrder(TextView textView, Integer orderType) {
        this.orderType = orderType;

        // Padding is saved first because setting a background resource can replace a view's
        // padding with the drawable's own. It is then reapplied to all three views.
        int paddingBottom = textView.getPaddingBottom();
        int paddingTop = textView.getPaddingTop();
        int paddingRight = textView.getPaddingRight();
        int paddingLeft = textView.getPaddingLeft();

        //对应图标
        Drawable drawableCheck = getResources().getDrawable(R.drawable.ic_action_yes_small);
        // setCompoundDrawables draws nothing without bounds, so the check icon gets its minimum
        // size as bounds.
        drawableCheck.setBounds(0, 0, drawableCheck.getMinimumWidth(), drawableCheck.getMinimumHeight());

        //清空所有排序
        tvCollationDefault.setCompoundDrawables(null, null, null, null);
        tvCollationUp.setCompoundDrawables(null, null, null, null);
        tvCollationDown.setCompoundDrawables(null, null, null, null);

        //清空所有背景
        tvCollationDefault.setBackgroundResource(R.drawable.item_empty_bg);
        tvCollationUp.setBackgroundResource(R.drawable.item_empty_bg);
        tvCollationDown.setBackgroundResource(R.drawable.item_empty_bg);

        tvCollationDefault.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.grey));
        tvCollationUp.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.grey));
        tvCollationDown.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.grey));

        textView.setBackgroundResource(R.drawable.filter_bid_bg);
        textView.setTextColor(getResources().getColor(R.color.primary));
        textView.setCompoundDrawables(drawableCheck, null, null, null);

        tvCollationDefault.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        tvCollationUp.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        tvCollationDown.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        this.newSearch = false;

        resetList(orderType);
    }

    /**
     * Starts a new query. It bumps queryGeneration so in-flight replies are ignored, returns to
     * page 1, empties the adapter and puts the list back into a loadable state.
     */
    private void resetList(int orderType) {
        queryGeneration++;
        this.pageNum = 1;

        if (bidAdapter != null) {
            bidAdapter.removeAllItems();
        } else {
            bidAdapter = new BidDataAdapter(mContext);
        }
        if (lv != null) {
            lv.setIsLoading(false);
            lv.setHasMoreItems(true);
        } else {
            ToastUtils.showCompoundIconToast(mContext.getApplicationContext(), "请重试", R.drawable.ic_action_cancel, 3000);
        }
    }

    /**
     * Needs areaManager from loadArea. Saves the area so loadArea restores it next time, then
     * resets the list for the new area.
     */
    private void applyArea(Area area) {
        this.newSearch = false;
        this.areaId = area.getId();
        this.areaName = area.getName();
        //保存选择的地区信息
        areaManager.saveBidArea(new Area(this.areaId, this.areaName));
        btnArea.setText(areaName);
        resetList(orderType);
    }
}
