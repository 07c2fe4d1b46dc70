/*
 * Shows a paged list of tenders fetched from BiddingApi, filtered by area, channel and search
 * text, with an area drawer, a channel popup, pull-to-refresh and operator-only withdrawal. Every
 * request builds its query through buildQueryParams from the shared fields pageNumber, areaId,
 * selectedChannelIndex and searchText. Each successful page increments pageNumber, and
 * reloadTenders or resetList set it back to 1 when a filter changes. onCreate must pass the login
 * check before views are bound, and bindViews must run before initData, which configures the list.
 * EventBus-style onEventMainThread handlers react to login results, share results, bid-up requests
 * and refresh events, and some of them start further requests.
 */
package com.melmeria.nmp.tender.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.RequestCodes;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.area2.AreaCache;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.auth.activity.LoginActivity;
import com.melmeria.nmp.bidding.api.BiddingApi;
import com.melmeria.nmp.bidding.model.BidUpPermission;
import com.melmeria.nmp.bidding.model.Bidding;
import com.melmeria.nmp.bidding.model.BiddingPage;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.dialog.ConfirmPopupWindow;
import com.melmeria.nmp.dialog.FirstInTenderDialog;
import com.melmeria.nmp.dialog.WechatMomentsShareDialog;
import com.melmeria.nmp.event.CountValue;
import com.melmeria.nmp.event.TextHolderS;
import com.melmeria.nmp.event.SourceWrapper;
import com.melmeria.nmp.event.TenderRefreshEvent;
import com.melmeria.nmp.mix.model.ShareInfo;
import com.melmeria.nmp.mix.service.LoginHelper;
import com.melmeria.nmp.mix.service.MixApi;
import com.melmeria.nmp.moments.discoveryBanner.GestureSwipeRefreshLayout;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.holder.CountedEntry;
import com.melmeria.nmp.tender.adapter.MapAdapter;
import com.melmeria.nmp.tender.adapter.TenderAdapter;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils2;
import app.util.CacheStore;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 招标（发需求/接需求）
 */
public class TenderActivity extends ToolBarActivity {

    /**
     * The list's load-more callback calls loadTenders, and its own pull-to-refresh callback calls
     * resetList.
     */
    private PagingListView tenderListView;
    private TenderAdapter adapter;
    /**
     * The page number is 1-based and is sent as "page". When it equals 1, a response also
     * refreshes leftBiddingNum and bidFee and may show the no-result text.
     */
    private int pageNumber = 1;
    private TextView mineButton;
    public Gson gson;
    public CacheStore cache;
    private AuthPrefs userSession;
    private AppPrefs preferences;
    /**
     * Stays null until a successful login event stores it; while it is set, loadTenders builds its
     * auth header from this token instead of the stored session header.
     */
    private UserInfo2 loginInfo;
    /**
     * Taken from the first page of each load, changed by CountValue events, and copied onto a
     * tender before TenderSendActivity opens.
     */
    private Integer leftBiddingNum;
    private Float bidFee;//投标花费
    private Bidding selectedTender;
    private GestureSwipeRefreshLayout refreshLayout;

    /**
     * Holds the long-pressed list position minus one, which the withdraw success handler later
     * uses as the adapter index to remove.
     */
    private Integer longClickPosition;

    // 地区选择
    int areaId = 0;
    private ArrayAdapter<Area> areaAdapter;
    /**
     * Created on the first channel tap and then reused; later taps only swap in freshly inflated
     * content.
     */
    private PopupWindow channelPopup;
    private MapAdapter channelAdapter;
    private ListView channelListView;


    @Bind(R.id.tender_nodata)
    TextView tvNoResult;
    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.tv_area)
    TextView tvArea;
    @Bind(R.id.lv_left_drawer)
    ListView lvArea;
    @Bind(R.id.ed_tender_text)
    EditText edTenderText;
    //渠道选择
    @Bind(R.id.tv_sku_channel)
    TextView tvSkuChannel;
    @Bind(R.id.rl_sku_channel)
    RelativeLayout rlSkuChannel;
    //保存渠道
    private String selectedChannel;
    /**
     * Set from the count of a SourceWrapper.CountHolder event and passed as the first id argument
     * of every bidUp call.
     */
    private Integer selectedChannelId;
    /**
     * Maps each popup row position to its label, so a tapped position reads its label straight
     * from this map.
     */
    private Map<Integer, Object> channelMap = new HashMap<>();
    // 分享
    private WechatMomentsShareDialog shareDialog;

    // 查询条件
    private HashMap<String, String> queryParams = new HashMap<>();
    /**
     * A non-empty value takes precedence over the edit box when the query is built. It is set on
     * search, cleared when the box is emptied, and seeded from the launch intent.
     */
    private String searchText;

    /**
     * Stays -1 until a channel is picked. The popup position itself is sent as the channel value,
     * so picking "全部" at position 0 sends the same "0" as making no pick at all.
     */
    private int selectedChannelIndex = -1;

    /**
     * Each tap builds a new MapAdapter from the refilled channelMap and new popup content, shows
     * the popup below the channel row, then attaches the item listener.
     */
    @OnClick(R.id.rl_sku_channel)
    public void channel() {
        if (channelAdapter != null) {
            channelAdapter.clearItems();
        }
        channelAdapter = new MapAdapter(mContext, initChannels());
        showChannelPopup();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            channelPopup.showAsDropDown(rlSkuChannel);
        } else {//android7.0以下就原来的做法
            channelPopup.showAsDropDown(rlSkuChannel);
        }
        // The listener is attached after showChannelPopup because that call replaces
        // channelListView with a newly inflated list.
        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedChannel = (String) channelMap.get(position);
                selectedChannelIndex = position;
                if (channelPopup != null && channelPopup.isShowing()) {
                    channelPopup.dismiss();
                }
                // Picking "全部" restores the generic "渠道" label, while any other pick shows its own
                // name.
                if (selectedChannel.equals("全部")) {
                    tvSkuChannel.setText("渠道");
                } else {
                    tvSkuChannel.setText(selectedChannel);
                }
                reloadTenders();
            }
        });
    }

    /**
     * Only the IME search action is handled. It takes the current box text as searchText, hides
     * the keyboard and reloads from page 1, and returns true to consume the action.
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchText = edTenderText.getText().toString();
                hideKeyboard();
                reloadTenders();
                return true;
            }
            return false;
        }
    };

    /**
     * Runs the same search on ENTER but returns false, so the key event still reaches the view.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                searchText = edTenderText.getText().toString();
                hideKeyboard();
                reloadTenders();
            }
            return false;
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_tender;
    }

    /**
     * The order matters: if the login check fails, the method returns before ButterKnife.bind, so
     * no views are bound. bindViews must run before initData, which configures tenderListView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //先判断用户身份
        if (!requiredLogin()) {
            return;
        }
        ButterKnife.bind(this);
        userSession = new AuthPrefs(mContext);

        preferences = new AppPrefs(mContext);

        bindViews();
        initData();
        showFirstInTip();
        bindSearchListeners();

        // 搜索动作，可能由外部页面触发
        searchText = (String) getIntent().getSerializableExtra("com.melmeria.nmp.sku.NAME");
        // setText notifies the watcher added in bindSearchListeners. With no search extra, the
        // empty text makes the watcher's branch call reloadTenders and load the first page.
        if (searchText!=null && !"".equals(searchText)) {
            edTenderText.setText(searchText);
        } else {
            edTenderText.setText("");
        }
    }

    /**
     * Clearing the box, whether by typing or by setText(""), resets searchText and reloads, so the
     * list goes back to unfiltered results.
     */
    private void bindSearchListeners() {
        edTenderText.setOnEditorActionListener(editorActionListener);
        edTenderText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(edTenderText.getText().toString())) {
                    searchText = "";
                    reloadTenders();
                }
            }
        });
    }

    private void showFirstInTip() {
        // The tip shows only while the stored flag reads 0, and markFirstInTender then stops it
        // from showing again.
        if (preferences.getFirstInTender() == 0) {
            new FirstInTenderDialog(mContext, "TIPS_TENDER_FIRST").show();
            preferences.markFirstInTender();
        }
    }

    private void initData() {
        userSession = new AuthPrefs(mContext);

        adapter = new TenderAdapter(mContext);

        // The cache and this Gson instance are later handed to AreaCache.fetchAreas. Gson reads
        // underscore-style JSON names and dates in the given pattern.
        cache = CacheStore.create(mContext, "COM_MELMERIA_NMP_CACHE");
        gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();

        tenderListView.setAdapter(adapter);
        tenderListView.setDividerHeight(17);
        // Marks the list as having more to load, so its load-more callback may call loadTenders.
        tenderListView.setHasMoreItems(true);
        tenderListView.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
            	loadTenders();
            }
        });
        tenderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition takes the list position, so the row tapped is the tender
                // opened, and its id is passed to the detail screen.
                Bidding tender = (Bidding) tenderListView.getItemAtPosition(position);
                TenderDetailActivity.start(mContext, tender.getId(), "home");
            }
        });
        tenderListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only operators can withdraw. Returning false for everyone else leaves the long
                // press unhandled.
                if (userSession.getAuthUser().isOperator()) {
                    // The saved value is one lower than the list position, while the tender itself
                    // is read with the raw position.
                    longClickPosition = position - 1;
                    Bidding tender = (Bidding) tenderListView.getItemAtPosition(position);
                    showDeleteDialog(tender.getId());
                    return true;
                } else {
                    return false;
                }
            }
        });
        tenderListView.setCanReflash(true);
        tenderListView.setReflashListener(new PagingListView.ReflashListener() {
            @Override
            public void onReflash() {
                // Only clears the list and re-enables paging; this callback makes no request of
                // its own.
                resetList();
                tenderListView.reflashComplete();
            }
        });
        AreaCache.fetchAreas(RequestCodes.RESULT_CODE_S, cache, gson)
                .compose(new LifecycleTransformers<List<Area>>().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<List<Area>>() {
                    @Override
                    public void onSuccess(List<Area> data) {
                        // Both entries are inserted at index 0, so the final order is "全部" (id 0),
                        // then "全国", then the fetched areas.
                        Area currentCityArea = new Area(RequestCodes.RESULT_CODE_S, "全国");
                        currentCityArea.setLevel(1);
                        data.add(0, currentCityArea);
                        Area allArea = new Area(0, "全部");
                        allArea.setLevel(1);
                        data.add(0, allArea);
                        areaAdapter = new ArrayAdapter<Area>(mContext, R.layout.left_drawer_item, data);
                        lvArea.setAdapter(areaAdapter);
                        lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Choosing an area stores its id, clears the list, closes the
                                // drawer and shows the name. Picking "全部" sets areaId to 0, and
                                // buildQueryParams then sends area "1".
                                Area area = (Area) parent.getAdapter().getItem(position);
                                areaId = area.getId();
                                resetList();
                                mDrawerLayout.closeDrawer(Gravity.END);
                                tvArea.setText(area.getName());
                            }
                        });
                    }

                    @Override
                    public void handleError(StatusResult e) {
                        showRestError(e);
                    }
                });
    }

    //initPopu
    private void showChannelPopup() {
        // The content is inflated again on every call, so channelListView always points at the
        // list that is currently shown.
        View channelPopupView = LayoutInflater.from(mContext).inflate(R.layout.sku_channel_popup, null);
        channelListView = (ListView) channelPopupView.findViewById(R.id.popu_sku_channel);
        channelListView.setAdapter(channelAdapter);
        // With more than seven entries, such as the eight from initChannels, the list is capped to
        // the height of seven rows.
        if (channelAdapter.getCount() > 7) {
            limitListViewHeight(channelListView);
        }
        if (channelPopup == null) {
            // Passing true as the last argument makes the popup focusable.
            channelPopup = new PopupWindow(channelPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            channelPopup.setOutsideTouchable(true);//点击窗口外屏幕，窗口自动消失
            // A non-null background is needed for outside touches to dismiss the popup on older
            // Android versions.
            channelPopup.setBackgroundDrawable(new BitmapDrawable());
        } else {
            channelPopup.setContentView(channelPopupView);
        }
    }

    /**
     * Called on every search or channel change. It restarts at page 1 and empties the adapter
     * before requesting, so old results never mix with the new filter.
     */
    private void reloadTenders() {
        pageNumber = 1;
        if (null != adapter) {
            adapter.removeAllItems();
        }
        // the list must not ask for the same first page while this one is on its way
        tenderListView.setIsLoading(true);
        loadTenderPage();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tender, menu);
        return true;
    }
    // ============================ view ===========================
    private void bindViews() {
        // tvArea and mDrawerLayout below come from ButterKnife.bind, which onCreate runs before
        // this method.
        tenderListView = (PagingListView) this.findViewById(R.id.tender_list);
        refreshLayout = (GestureSwipeRefreshLayout) this.findViewById(R.id.tender_swipe_refresh_layout);
        mineButton = (TextView) this.findViewById(R.id.btn_tender_mine);
        mineButton.setOnClickListener(mineClickListener);
        tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.END);
            }
        });
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,//;the color resources
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Unlike the list's own refresh, this clears the list and immediately requests page 1.
        refreshLayout.setOnRefreshListener(new GestureSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetList();
                loadTenders();
                // The indicator is hidden right after the request starts, not when the response
                // arrives.
                refreshLayout.setRefreshing(false);// hide the refreshing indicator
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish() follows onBackPressed() so the activity closes even if the back handling
            // does not end it.
            onBackPressed();
            finish();
            return true;
        }
        if (item.getItemId() == R.id.op_add_tender) {
            // The add action opens the publish screen with the FROM_MINE source string.
            TenderPubActivity.start(mContext, "com.melmeria.nmp.tender.FROM_MINE");
        	return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private View.OnClickListener mineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This listener is attached only to btn_tender_mine, so it opens the user's own tender
            // list.
            switch (v.getId()) {
                case R.id.btn_tender_mine: {
                    //我的需求列表
                    Intent intent = new Intent(TenderActivity.this, TenderMineActivity.class);
                    startActivity(intent);
                    break;
                }
            }
        }
    };

    /**
     * Loads the page given by pageNumber, usually from the list's load-more callback or after a
     * login or refresh.
     */
    public void loadTenders() {
        String authToken = null;
        if (this.loginInfo != null) {
            // Builds the header with two spaces before the token: a token "abc" gives "Token
            // abc".
            authToken = "Token " + " " + this.loginInfo.getToken();
        } else {
            authToken = userSession.getAuthHeader();
        }

        final String authHeader = authToken;
        // A copy is taken because buildQueryParams refills the shared queryParams map, and this
        // request runs later on the io scheduler.
        final HashMap<String, String> params = new HashMap<>(buildQueryParams());

        // The area id is wrapped and moved to the io scheduler only to start the chain; both
        // branches of the flatMap send the same request with the same header and params.
        Observable.just(Integer.valueOf(areaId)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new io.reactivex.functions.Function<Integer, Observable<BiddingPage>>() {
                    @Override
                    public Observable<BiddingPage> apply(Integer id) throws Exception {
                        if (areaId > 0) {
                            return RetrofitClient.getInstance().create2(BiddingApi.class).listBiddings(
                                    authHeader, params);
                        }

                        return RetrofitClient.getInstance().create2(BiddingApi.class).listBiddings(
                                authHeader, params);
                    }
                }).compose(new LifecycleTransformers<BiddingPage>().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<BiddingPage>() {
                    @Override
                    public void onSuccess(BiddingPage page) {
                        List<Bidding> tenders = page.getTenderList();

                        // Quota and fee are read from the first page only, so later pages do not
                        // overwrite them.
                        if (pageNumber == 1) {
                            leftBiddingNum = page.getLeftBiddingNum();
                            bidFee = page.getBidFee();
                        }

                        String next = page.next;
                        // A non-blank next link means the server has more pages, so the list keeps
                        // its load-more behavior on; a null or blank link turns it off.
                        if (next != null && !"".equals(next.trim())) {
                            tenderListView.onFinishLoading(true, tenders);
                        } else {
                            tenderListView.onFinishLoading(false, tenders);
                        }

                        // The "no tenders" text appears only when page 1 is empty; any non-empty
                        // page hides it.
                        if (pageNumber == 1 && tenders.size() ==0) {
                            tvNoResult.setVisibility(View.VISIBLE);
                            tvNoResult.setText("暂无发布的需求");
                        } else {
                            tvNoResult.setVisibility(View.GONE);
                        }

                        pageNumber++;
                    }

                    @Override
                    public void handleError(StatusResult e) {
                        showRestError(e);
                        // The error status is also passed to LoginHelper together with the
                        // session.
                        LoginHelper.refreshSessionWithEvent(mContext, userSession, e.getStatus());
                    }
                });
    }

    /**
     * 加载需求数据
     */
    private void loadTenderPage() {
        // Same response handling as loadTenders, except that it always uses the stored session
        // header, passes the shared queryParams map directly, and does not switch schedulers
        // itself.
        RetrofitClient.getInstance().create2(BiddingApi.class).
                listBiddings(userSession.getAuthHeader(), buildQueryParams())
                .compose(new LifecycleTransformers<BiddingPage>().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<BiddingPage>() {
                    @Override
                    public void onSuccess(BiddingPage page) {
                        List<Bidding> tenders = page.getTenderList();

                        if (pageNumber == 1) {
                            leftBiddingNum = page.getLeftBiddingNum();
                            bidFee = page.getBidFee();
                        }

                        String next = page.next;
                        if (next != null && !"".equals(next.trim())) {
                            tenderListView.onFinishLoading(true, tenders);
                        } else {
                            tenderListView.onFinishLoading(false, tenders);
                        }

                        if (pageNumber == 1 && tenders.size() ==0) {
                            tvNoResult.setVisibility(View.VISIBLE);
                            tvNoResult.setText("暂无发布的需求");
                        } else {
                            tvNoResult.setVisibility(View.GONE);
                        }

                        pageNumber++;
                    }

                    @Override
                    public void handleError(StatusResult e) {
                        showRestError(e);
                        LoginHelper.refreshSessionWithEvent(mContext, userSession, e.getStatus());
                    }
                });
    }

    private void resetList() {
        // Makes no request itself. The refresh listener follows it with loadTenders, while the
        // area, list-refresh and TenderRefreshEvent paths leave the next load to the list's
        // load-more callback.
        pageNumber = 1;
        adapter.removeAllItems();
        tenderListView.setHasMoreItems(true);
    }
    //初始化渠道 map
    private Map<Integer, Object> initChannels() {
        // Refills the same map each time, overwriting the same eight keys, so it never grows. Each
        // key is the row position, which is sent as the channel value: picking "电商" at key 6 sends
        // channel "6".
        channelMap.put(0, "全部");
        channelMap.put(1, "临床销售");
        channelMap.put(2, "药店(OTC)");
        channelMap.put(3, "院外药房");
        channelMap.put(4, "第三终端");
        channelMap.put(5, "民营医院");
        channelMap.put(6, "电商");
        channelMap.put(7, "其他");
        return channelMap;
    }


    //接需求这里
    private ErrorHandlingObserver<BidUpPermission> bidUpPermissionCallback = new ErrorHandlingObserver<BidUpPermission>() {
        // Handles the permission check started by a CountHolder event. Without permission it shows
        // a limit notice. If a share is required it opens the share flow, whose result arrives in
        // the NameLabelPair handler. Otherwise it sends bidUp directly.
        @Override
        public void onSuccess(BidUpPermission permission) {
            if (!permission.isHasBidUpPermission()) {
                new ConfirmPopupWindow(TenderActivity.this, getString(R.string.bid_ups_limit_tip), getString(R.string.bid_ups_limiter)).toggle(tenderListView);
            } else if (permission.isNeedsShareBidUp()) {
                // Requests the share configuration with type 3 for the current account, using the
                // session header.
                RetrofitClient.getInstance().create2(MixApi.class).fetchShareConfig(userSession.getAuthHeader(), Integer.valueOf(3), userSession.getAccount())
                        .compose(new LifecycleTransformers<ShareInfo>().<ShareInfo>bindUntilDestroy(TenderActivity.this))
                        .subscribe(new ErrorHandlingObserver<ShareInfo>() {
                            @Override
                            public void onSuccess(ShareInfo info) {
                                // The share dialog opens only on status 200 and only when WeChat
                                // is installed. The dialog is created once, and its source tag is
                                // the one the share-result handler checks.
                                if (info.getStatus() == 200) {
                                    if (!AppUtils2.checkWechatInstalled(mContext, true)) {
                                        return;
                                    }
                                    if (shareDialog == null) {
                                        shareDialog = new WechatMomentsShareDialog(mContext);
                                        shareDialog.setSource("WX_SHARE_FROM_TENDER_UP");
                                    }
                                    shareDialog.setShareContent(info.getLink(), info.getTitle(), info.getPicture());
                                    shareDialog.show();
                                }
                            }

                            @Override
                            public void handleError(StatusResult e) {
                                showRestError(e);
                            }
                        });
            } else {
                // Uses selectedChannelId, which the CountHolder event stored before the permission
                // request started.
                RetrofitClient.getInstance().create2(BiddingApi.class).bidUp(userSession.getAuthHeader(), selectedChannelId, userSession.getAccount())
                        .compose(new LifecycleTransformers<StatusInfo>().<StatusInfo>bindUntilDestroy(TenderActivity.this))
                        .subscribe(bidUpCallback);
            }
        }

        @Override
        public void handleError(StatusResult e) {
            showRestError(e);
        }
    };
    //完成和接需求动作
    private ErrorHandlingObserver<StatusInfo> bidUpCallback = new ErrorHandlingObserver<StatusInfo>() {
        @Override
        public void onSuccess(StatusInfo info) {
            // On status 200 it shows a toast and posts a TenderRefreshEvent, which this activity's
            // own handler turns into resetList.
            if (info.getStatus() == 200) {
                ToastUtils.showCompoundIconToast(mContext.getApplicationContext(),
                        info.getDetail(), R.drawable.ic_success, 3000);
                de.greenrobot.event.EventBus.getDefault().post(new TenderRefreshEvent());
            }
        }

        @Override
        public void handleError(StatusResult e) {
            showRestError(e);
        }
    };

    // 分享结果
    public void onEventMainThread(TextHolderS.NameLabelPair p) {
        // Share results from other sources are ignored, so only shares started from this screen
        // can trigger a bid.
        if (p == null || !p.getSecond().equals("WX_SHARE_FROM_TENDER_UP")) {
            return;
        }
        switch (p.getFirst()) {
            // A successful share sends the same bidUp request as the direct path. "cancel" and
            // unknown results do nothing.
            case "success":
                RetrofitClient.getInstance().create2(BiddingApi.class).bidUp(userSession.getAuthHeader(), selectedChannelId, userSession.getAccount())
                        .compose(new LifecycleTransformers<StatusInfo>().bindUntilDestroy(TenderActivity.this))
                        .subscribe(bidUpCallback);
                break;
            case "failed":
                ToastUtils.showCompoundIconToast(mContext.getApplicationContext(), "分享失败", R.drawable.ic_success, 3000);
                break;
            case "cancel":
                break;
        }
    }

    /**
     * Rebuilds and returns the shared queryParams map itself, so callers that keep it see later
     * rebuilds. For example, with page 2, areaId 0, no channel, null searchText and box text " abc
     * ", it gives page=2, area=1, channel=0, query_str=abc.
     */
    private HashMap<String, String> buildQueryParams() {
        queryParams.clear();
        queryParams.put("page", String.valueOf(pageNumber));
        //添加地区
        if (areaId > 0) {
            // areaId is the id of the drawer pick, 0 until then, and 0 again when "全部" is picked.
            queryParams.put("area", "" + areaId);
        }else {
            queryParams.put("area", "1");
        }

        if (selectedChannelIndex > -1) {
            queryParams.put("channel", "" + selectedChannelIndex);
        } else {
            queryParams.put("channel", "0");
        }
        // searchText wins over the box. The box is used only when searchText is null or empty, and
        // then only in trimmed form. When both are empty, query_str is left out.
        if (searchText != null && !"".equals(searchText)) {
            queryParams.put("query_str", searchText);
        } else if (!"".equals(edTenderText.getText().toString().trim())) {
            queryParams.put("query_str", edTenderText.getText().toString().trim());
        }
        return queryParams;
    }

    /**
     * Other screens can open this one with a name that becomes the initial search text.
     */
    public static void start(Context context, String name) {
        Intent intent = new Intent(context, TenderActivity.class);
        intent.putExtra("com.melmeria.nmp.sku.NAME", name);
        context.startActivity(intent);
    }

    /**
     * The caller must ensure the adapter has at least seven rows, since all seven are built. Each
     * row is measured unconstrained, and six dividers are added between them: for example 48px
     * rows and a 2px divider give 7*48 + 6*2 = 348.
     */
    public void limitListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < 7; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (6));
        listView.setLayoutParams(params);
    }

    @Override
    public void onPause() {
        // Closes the area drawer whenever the screen leaves the foreground.
        mDrawerLayout.closeDrawer(Gravity.END);
        super.onPause();
    }

    // 登录结果：失败则提示并跳转登录，成功则重新加载
    public void onEventMainThread(CountedEntry p) {
        // Any count other than 1 counts as a failed login and goes to LoginActivity. A count of 1
        // with a target stores the login, and loadTenders then uses its token. A count of 1 with
        // no target is ignored.
        if (p != null) {
            if (p.getCount() != 1) {
                ToastUtils.showCompoundIconToast(mContext.getApplicationContext(),
                        "登录失败，请检查网络", R.drawable.ic_error, 3000);
                LoginActivity.start(mContext, null);
            } else if (p.getTarget() != null) {
                loginInfo = p.getTarget();
                loadTenders();
            }
        }
    }

    /**
     * Before launching TenderSendActivity, it copies the current bid quota onto the chosen tender
     * and passes the fee from the first page.
     */
    public void onEventMainThread(SourceWrapper s) {
        if (s != null) {
            selectedTender = s.getSource();
            selectedTender.setLeftBiddingNum(leftBiddingNum);

            TenderSendActivity.launch(mContext, selectedTender, bidFee);
        }
    }

    // 更新可投标次数
    public void onEventMainThread(CountValue c) {
        if (c != null) {
            // Adds the event's count to the stored quota: 3 left plus a count of 2 gives 5.
            leftBiddingNum = leftBiddingNum + c.getCount();
        }
    }

    //接需求更新动作
    public void onEventMainThread(SourceWrapper.CountHolder c) {
        // The id is saved before the permission request, so bidUp can use it later, whether it is
        // sent directly or after a share.
        if (c != null) {
            selectedChannelId = c.getCount();
            RetrofitClient.getInstance().create2(BiddingApi.class).getUpStatus(userSession.getAuthHeader(), userSession.getAccount())
                    .compose(new LifecycleTransformers<BidUpPermission>().bindUntilDestroy(TenderActivity.this))
                    .subscribe(bidUpPermissionCallback);
        }
    }

    // 更新列表
    public void onEventMainThread(TenderRefreshEvent m) {
        // Only clears the list; the next page is requested through the list's paging.
        if (m != null) {
            resetList();
        }
    }

    private void showDeleteDialog(final Integer id) {
        final Dialog dialog = new Dialog(mContext);
        // The title divider is looked up by platform identifier name and may not exist, so the
        // color change below runs inside a try block.
        View divider = dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier("android:id/titleDivider", null, null));

        try {
            //去掉标题分割线颜色
            divider.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置dialog展示视图
        dialog.setContentView(R.layout.dialog_sku_comments_delete);
        //获取dialog的窗体
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog fills the window, and the blur color replaces its default background.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        //居中显示
        dialogWindow.setGravity(Gravity.CENTER);
        //替换Dialog默认背景
        dialogWindow.setBackgroundDrawableResource(R.color.blur_color);
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        dialog.show();
        // The dialog becomes cancelable only after it is shown; back or an outside touch can then
        // close it, as the cancel area does.
        dialog.setCancelable(true);
        //获取视图控件
        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_dialog_confirm);
        LinearLayout lnCancel = (LinearLayout) dialog.findViewById(R.id.ln_cancel);
        lnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //设置控件点击监听事件
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is copied when the user confirms, so a later long press cannot
                // change which row this response removes.
                final int position = longClickPosition;
                RetrofitClient.getInstance().create2(BiddingApi.class)
                        .withdrawBidding(userSession.getAuthHeader(), id, userSession.getAccount())
                        .compose(new LifecycleTransformers<StatusInfo>().bindUntilDestroy(TenderActivity.this))
                        .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                            @Override
                            public void onSuccess(StatusInfo d) {
                                if (d.getStatus() == 200) {
                                    ToastUtils.showCompoundIconToast(mContext.getApplicationContext(),
                                            mContext.getResources().getString(R.string.msg_successful_interaction),
                                            R.drawable.ic_success, 3000);
                                    // The row is removed only on status 200, using the position
                                    // saved when the withdraw was confirmed. Errors are reported, and
                                    // the dialog is dismissed without waiting for the response.
                                    adapter.removeItemAtPosition(position);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void handleError(StatusResult e) {
                                showRestError(e);
                            }
                        });
                // The dialog closes as soon as the request is sent.
                dialog.dismiss();
            }
        });

    }
}
