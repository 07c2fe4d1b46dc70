/*
 * Shows a paged, filterable list of SKUs fetched through SkuService, and lets the user search,
 * filter, pin and collect them. Every control writes into activity fields: sort and channel
 * indexes, province, city and hospital ids, and four filter id lists. buildQueryParams turns those
 * fields into the request map each time loadSkus runs. refreshSkuList restarts at page 1, and
 * showSkuPage replaces or appends rows according to the refreshing flag. A single PopupWindow
 * serves every dropdown; initPopupList, showFilterPopup or showFiltratePopup swap its content, and
 * bindFilterTab fills the option lists and wires their buttons. Area and department options are
 * read from a JSON cache or fetched and then cached, and a pin that needs a share step resumes
 * when the share result arrives as a bus event.
 */
package com.melmeria.nmp.sku.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.melmeria.nmp.RequestCodes;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.area2.AreaService;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.dialog.ConfirmPopupWindow;
import com.melmeria.nmp.dialog.FirstInTenderDialog;
import com.melmeria.nmp.dialog.WechatMomentsShareDialog;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.event.TextHolderS;
import com.melmeria.nmp.filter.FilterKind;
import com.melmeria.nmp.filter.HospitalAgentScope;
import com.melmeria.nmp.filter.InsuranceAttribute;
import com.melmeria.nmp.filter.ProductCategory;
import com.melmeria.nmp.u.api.IndustryApi;
import com.melmeria.nmp.u.bean.OptionItem;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.recyclerview.OnItemClickListener;
import com.melmeria.nmp.recyclerview.PaddingItemDecoration;
import com.melmeria.nmp.sku.adapter.RecyclerSkuAdapter;
import com.melmeria.nmp.sku.adapter.SelectionAdapter;
import com.melmeria.nmp.sku.adapter.SkuExpandableAdapter;
import com.melmeria.nmp.sku.adapter.SkuItemAdapter;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuPage;
import com.melmeria.nmp.sku.model.SkuUpStatus;
import com.melmeria.nmp.web.activity.WebSkuActivity;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dalvolia.core.CacheHelper;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Relies on members it does not declare, such as mContext, cache, gson, showRestError,
 * requiredLogin and the collect toast helpers, so these come from SkuBaseActivity or one of its
 * ancestors.
 */
public class SkuActivity extends SkuBaseActivity {

    /**
     * The list has a header row. This is why click positions are reduced by one before indexing
     * skuList in showSkuPage, and why toggleCollect adds one to turn a list position into an
     * adapter position.
     */
    @Bind(R.id.el_sku)
    XRecyclerView lv;
    @Bind(R.id.rl_sku_synthesize)
    RelativeLayout rlSkuComprehensive;      // 综合
    @Bind(R.id.rl_sku_area)
    RelativeLayout rlSkuArea;               // 地区
    @Bind(R.id.rl_sku_channel)
    RelativeLayout rlSkuChannel;            // 渠道
    @Bind(R.id.rl_sku_filtrate)
    RelativeLayout rlSkuFiltrate;           // 筛选

    @Bind(R.id.tv_sku_synthesize)
    TextView tvSkuComprehensive;
    @Bind(R.id.tv_sku_area)
    TextView tvSkuArea;
    @Bind(R.id.tv_sku_channel)
    TextView tvSkuChannel;
    @Bind(R.id.tv_sku_filtrate)
    TextView tvSkuFiltrate;

    @Bind(R.id.appbar)
    AppBarLayout appBarLayout;

    @Bind(R.id.loading)
    RelativeLayout     loading;
    @Bind(R.id.tv_sku_no_result)
    TextView           tvNoResult;
    /**
     * Serves only as a screen anchor: onStart reads its on-screen y to place the first-visit guide
     * dialog.
     */
    @Bind(R.id.video_item)
    ProgressBar        videoItem;
    /**
     * Dim backdrop behind open dropdowns. initPopupList, showAreaPopup and showFilterPopup make it
     * visible, and the matching dismiss listeners hide it again. The combined filter popup neither
     * shows nor hides it.
     */
    @Bind(R.id.view_bac)
    ViewStub           viewBac;
    /**
     * Marker views whose screen y positions popups on Android versions above M. viewMark is used
     * for the top-bar dropdowns and viewMarkBottom for the four grid filters.
     */
    @Bind(R.id.view_mark)
    View               viewMark;
    @Bind(R.id.view_mark1)
    View               viewMarkBottom;
    @Bind(R.id.search_text)
    EditText           searchText;
    @Bind(R.id.ll_search)
    LinearLayout       llSearch;
    @Bind(2131297914)
    LinearLayout       filterItemLayout;

    @Bind(R.id.fl_sku_type)
    FrameLayout flSkuType;                  // 产品分类
    @Bind(R.id.fl_department)
    FrameLayout flDepartment;               // 适应科室
    @Bind(R.id.fl_business_type)
    FrameLayout flBusinessType;             // 业务类型
    @Bind(R.id.fl_property)
    FrameLayout flProperty;                 // 医保属性

    @Bind(R.id.tv_sku_type)
    TextView tvSkuType;
    @Bind(R.id.tv_department)
    TextView tvDepartment;
    @Bind(R.id.tv_business_type)
    TextView tvBusinessType;
    @Bind(R.id.tv_property)
    TextView tvProperty;

    @Bind(R.id.rl_bg_type)
    RelativeLayout rlBgType;
    @Bind(R.id.rl_bg_department)
    RelativeLayout rlBgDepartment;
    @Bind(R.id.rl_bg_business_type)
    RelativeLayout rlBgBusinessType;
    @Bind(R.id.rl_bg_property)
    RelativeLayout rlBgProperty;

    /**
     * Reassigned by showFilterPopup each time a grid popup opens. bindFilterTab attaches the
     * adapter and the confirm and reset handlers to the current instances, so it must run after
     * they are assigned.
     */
    GridView filterGrid;
    TextView confirmButton;
    TextView resetButton;

    /**
     * Belong to the combined filter popup and are reassigned by showFiltratePopup on every
     * opening. filterListAdapter is created once in bindFilterTab case 0 and then kept, so its
     * selection state survives closing the popup.
     */
    ExpandableListView expandableList;
    TextView filterDoneButton;
    SkuExpandableAdapter filterListAdapter;
    /**
     * One grid adapter per single filter. Each is created on first opening and bound to that
     * filter's shared option list, so checked flags persist between openings.
     */
    SkuItemAdapter productTypeAdapter;
    SkuItemAdapter departAdapter;
    SkuItemAdapter businessAdapter;
    SkuItemAdapter insureAdapter;

    // filter by area type
    private Map<Integer, Object>    areaTypeOptions = new HashMap<>();
    // filter by sort
    private Map<Integer, Object>    sortOptions = new HashMap<>();
    // filter by channel
    private Map<Integer, Object>    channelOptions = new HashMap<>();
    // filter by province
    private Map<Integer, Object>    provinceOptions = new HashMap<>();
    // filter by city
    private Map<Integer, Object>    cityOptions = new HashMap<>();
    // filter by hospital
    private Map<Integer, Object>    hospitalOptions = new HashMap<>();
    /**
     * Hospitals confirmed in the area popup. buildQueryParams appends their ids to the area
     * parameter, and loadAreas re-selects any reloaded hospital found in this list. The area
     * confirm button replaces the whole list with the adapter's selected items.
     */
    List<Area>                      selectedAreas = new ArrayList<>();

    /**
     * The SKU being pinned. upSku sets it before querying the server, and both showShareDialog and
     * the share-result event handler read it later, so it must be set before either of them runs.
     */
    private Sku selectedSku;

    // current filter selections
    private int sortIndex = 0;
    /**
     * Area and channel state uses -1 for no choice, while sortIndex starts at 0, the first sort
     * row. The *Index fields are row positions used to re-highlight popup rows. The *Id fields are
     * server ids sent in the area parameter, and provinceId and cityId also gate the city and
     * hospital levels.
     */
    private int provinceIndex = -1;
    private int provinceId = -1;
    private int cityIndex = -1;
    private int cityId = -1;
    /**
     * Records tapped hospital rows by position. It is cleared whenever the province or the city
     * changes.
     */
    private Map<Integer, Boolean>   checkedPositions = new HashMap<>();
    private int hospitalId = -1;
    private int channelIndex = -1;
    /**
     * The level last opened in the area popup: 1 province, 2 city, 3 hospital, and -1 before any.
     * loadAreas reads it to choose which option map a response fills, and it is passed as a limit
     * to the combined and business-type adapters.
     */
    private int areaLevel = -1;

    private AuthPrefs userSession;
    /**
     * A reused request map. buildQueryParams clears and refills it on each call, so a request
     * carries the state as it was at that moment.
     */
    private HashMap<String, String> queryParams = new HashMap<>();

    /**
     * Chosen ids for the four grid filters. A list holding 0 stands for the "全部" option, and the
     * confirm handlers and syncFilterSelection reduce such a list to just [0]. onFilterDone can
     * replace these fields with lists taken from filterListAdapter.
     */
    private List<Integer> departmentIds = new ArrayList<>();
    private List<Integer> categoryIds = new ArrayList<>();
    private List<Integer> businessIds = new ArrayList<>();
    private List<Integer> propertyIds = new ArrayList<>();
    /**
     * The next page to request. refreshSkuList sets it to 1, and showSkuPage increments it only
     * when the response names a non-blank next page.
     */
    private Integer pageNumber = 1;

    /**
     * Set by toggleCollect before a collect or uncollect request and cleared in both callbacks, so
     * a second tap while a request is in flight is ignored.
     */
    private boolean collectBusy = false;
    /**
     * Holds each user's set of collected SKU ids, keyed by the user's nick. toggleCollect, the
     * collect callbacks and showSkuPage all read it.
     */
    private CacheHelper favoriteStore;

    /**
     * Names of the chosen province, city and first hospital. showAreaPopup shows them beside the
     * level rows, and the area confirm button takes the tab label from them.
     */
    private String areaName, subAreaName, districtName;
    /**
     * initialName comes from the launching intent. While it is non-empty, it is sent as the name
     * parameter in place of the typed keyword.
     */
    private String sortName, channelName, initialName;
    private RecyclerSkuAdapter skuAdapter;

    private String      searchKeyword = "";
    /**
     * Records whether the running load replaces the list (true) or appends a page (false).
     * loadSkus sets it and showSkuPage reads it.
     */
    private boolean     refreshing = false;
    private WechatMomentsShareDialog shareDialog;

    /**
     * The single popup shared by every dropdown. It is created on first use, and after that only
     * its content view and listeners change, so each new dismiss listener replaces the previous
     * one.
     */
    private PopupWindow                filterPopup;
    private SelectionAdapter           popupAdapter;
    private ListView                   popupListView;
    /**
     * Fixed option lists that bindFilterTab fills once. The same objects are put in filterOptions
     * and handed to the grid adapters, so a checked flag set through one path is seen by the
     * others.
     */
    final ArrayList<Object>    productTypeList = new ArrayList<>();
    final ArrayList<Object>    businessList = new ArrayList<>();
    final ArrayList<Object>    propertyList = new ArrayList<>();

    /**
     * Flags set when an option list came from the network rather than the cache: index 0 for
     * industries and index 1 for areas. Each success handler writes the response to the cache only
     * while its flag is set, then clears the flag.
     */
    final boolean[]            changedList = new boolean[2];
    /**
     * filterKinds orders the groups of the combined filter. filterOptions maps group keys to
     * option lists: 0 product type, 1 department, 2 insurance attribute, 3 business type. The same
     * keys are used in the selection maps exchanged with filterListAdapter.
     */
    private ArrayList<Enum>    filterKinds;
    private HashMap<Integer, ArrayList<Object>>     filterOptions;
    ArrayList<Object>                               departmentOptions;
    /**
     * Every row currently shown, including similar-SKU rows appended after the main page. Item
     * clicks index into it.
     */
    List<Sku>                                       skuList = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_sku;
    }

    /**
     * 进行布局数据初始化
     */
    private void initView(){
        // Gives each tab label its closed-state arrow on the right. The four top-bar tabs get 10
        // px of padding, and the four grid-filter tabs below use the drawable given by a raw
        // resource id with 6 px.
        setArrowDrawable(tvSkuComprehensive, R.drawable.btn_down_normal, 10);
        setArrowDrawable(tvSkuArea, R.drawable.btn_down_normal, 10);
        setArrowDrawable(tvSkuChannel, R.drawable.btn_down_normal, 10);
        setArrowDrawable(tvSkuFiltrate, R.drawable.btn_filter_nomal, 10);
        setArrowDrawable(tvSkuType, 2131231023, 6);
        setArrowDrawable(tvDepartment, 2131231023, 6);
        setArrowDrawable(tvBusinessType, 2131231023, 6);
        setArrowDrawable(tvProperty, 2131231023, 6);
    }

    /**
     * Creates the cache and auth helpers and wires the eight tabs and the search box. All tabs
     * share filterClickListener, which branches on the clicked view's id.
     */
    @Override
    protected void loadData() {

        favoriteStore = CacheHelper.getInstance(mContext);
        userSession = new AuthPrefs(mContext);

        rlSkuComprehensive.setOnClickListener(filterClickListener); //综合
        rlSkuArea.setOnClickListener(filterClickListener); //地区
        rlSkuChannel.setOnClickListener(filterClickListener);//渠道
        rlSkuFiltrate.setOnClickListener(filterClickListener);//筛选

        flSkuType.setOnClickListener(filterClickListener);      //产品分类
        flDepartment.setOnClickListener(filterClickListener);   //适应科室
        flBusinessType.setOnClickListener(filterClickListener); //业务类型
        flProperty.setOnClickListener(filterClickListener);     //医保属性

        // The key listener searches on Enter. The text watcher reacts only when the box becomes
        // empty.
        searchText.setOnKeyListener(searchKeyListener); // 键盘监听事件
        searchText.addTextChangedListener(searchWatcher);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View elevation exists only from Lollipop on. Setting it to 0 removes the app bar shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBarLayout.setElevation(0);
        }
        hideKeyboard();
        initView();
        // Pull-to-refresh is disabled and only load-more is used. Its listener is attached in
        // showSkuPage once a response names a next page.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        lv.setLayoutManager(layoutManager);
        lv.setLoadingMoreProgressStyle(0);
        lv.setHasFixedSize(true);
        lv.addItemDecoration(new PaddingItemDecoration(this));
        skuAdapter = new RecyclerSkuAdapter(mContext);
        lv.setAdapter(skuAdapter);
        lv.setPullRefreshEnabled(false);
        loading.setVisibility(View.GONE);

        // An optional preset name from the starting intent fills the search box. Through
        // buildQueryParams it also takes priority over any typed keyword.
        initialName = (String) getIntent().getSerializableExtra("com.melmeria.nmp.sku.NAME");
        if (initialName == null || "".equals(initialName)) {
            searchText.setText("");
        } else {
            searchText.setText(initialName);
        }

        // First load: page 1 with the loading overlay shown.
        loadSkus(true);
    }

    @Override
    protected void onDestroy() {
        // Empties the four filter id lists and stops the list's load-more state.
        super.onDestroy();
        // reset cached filter selection
        departmentIds.clear();
        categoryIds.clear();
        propertyIds.clear();
        businessIds.clear();

        lv.setLoadingMoreEnabled(false);
        lv.reset();
        lv.loadMoreComplete();
    }

    /**
     * Turns the event's adapter slot into a child index by subtracting the first visible position.
     * A slot above the first visible row falls back to the raw slot. A null event or a slot of -1
     * is ignored.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(FilterState.ItemSlot filterSlot) {
        if (filterSlot == null) {
            return;
        }
        int pos = filterSlot.getSlot();
        if (pos == -1) {
            return;
        }
        int index = pos - ((LinearLayoutManager)lv.getLayoutManager()).findFirstVisibleItemPosition();
        if (index >= 0) {
            lv.getChildAt(index);
        } else {
            lv.getChildAt(pos);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Posted so it runs after layout, when getLocationOnScreen reports the progress bar's
        // final position.
        lv.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                videoItem.getLocationOnScreen(location);
                int y = location[1];

                // show up guide here
                AppPrefs prefs = new AppPrefs(mContext);
                // The guide shows only while AppPrefs reports a first visit. Its top margin is the
                // anchor's y on screen.
                if (prefs.isFirstInSku()) {
                    FirstInTenderDialog indactor = new FirstInTenderDialog(mContext, "TIPS_SKU_UP");
                    indactor.setMarginTop(y);
                    indactor.show();
                }
            }
        });
    }

    /**
     * Hides the soft keyboard using the search box's window token.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
    }

    // keyboard do search
    View.OnKeyListener searchKeyListener = new View.OnKeyListener() {
        // Acts only on the key-down of Enter, so the matching key-up does not search a second
        // time. It resets filters and area ids through prefetchSkus, then reloads page 1. It
        // returns false in every case, so the key event still reaches other handlers.
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            } else {
                // Stores the keyword trimmed; buildQueryParams sends it only while the box holds
                // non-blank text.
                searchKeyword = searchText.getText().toString().trim();
                hideKeyboard();
                // reset filter selection
                prefetchSkus();
                // refresh list
                refreshSkuList(true);
            }
            return false;
        }
    };

    /**
     * Only an emptied box triggers a reload. Clearing the text resets the keyword and filters and
     * reloads page 1, while typing waits for Enter.
     */
    TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(searchText.getText().toString())){
                searchKeyword = "";
                // reset filter selection
                prefetchSkus();
                // refresh list
                refreshSkuList(true);
            }

        }

    };

    // load department options from remote api or local cache
    private void loadIndustryList() {
        // A read-through cache for the department options. The fixed key is emitted, and flatMap
        // returns either the cached JSON parsed by Gson or the industries API call when nothing is
        // cached.
        Observable.just("com.melmeria.nmp.home.cache.IND_LIST")
                .flatMap(new Function<String, ObservableSource<List<OptionItem>>>() {
                    @Override
                    public ObservableSource<List<OptionItem>> apply(String key) throws Exception {
                        String json = cache.getAsString(key);

                        if (json != null) {
                            // The anonymous TypeToken subclass keeps the generic element type, so
                            // Gson builds OptionItem objects rather than maps.
                            Type listType = new TypeToken<List<OptionItem>>() {
                            }.getType();
                            return Observable.just(gson.<List<OptionItem>>fromJson(json, listType));
                        }

                        // Marks this result as coming from the network, so onSuccess knows it
                        // should write it to the cache.
                        changedList[0] = true;
                        return RetrofitClient.getInstance().create(IndustryApi.class).listIndustries();
                    }
                })
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<List<OptionItem>>() {

                    @Override
                    public void onSuccess(List<OptionItem> industries) {
                        if (changedList[0]) {
                            // Stores only network results, with 86400 as the time argument, and
                            // resets the flag so later cache hits are not written back.
                            cache.put("com.melmeria.nmp.home.cache.IND_LIST", gson.toJson(industries), 86400);
                            changedList[0] = false;
                        }
                        // Appends after the "全部" entry that bindFilterTab placed at index 0. This
                        // is the same list stored under key 1 of filterOptions, so the combined
                        // adapter shows the new rows after notifyDataSetChanged.
                        for (int i = 0; i < industries.size(); i++) {
                            departmentOptions.add(industries.get(i));
                        }
                        if (filterListAdapter != null) {
                            filterListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void handleError(StatusResult status) {
                        showRestError(status);
                    }
                });
    }

    /**
     * The combined filter's reset action. It empties the four id lists, pushes that empty
     * selection into filterListAdapter and restores the default captions. The list is not reloaded
     * until the done button is pressed.
     */
    private void clearAndRefresh() {
        // reset cached filter selection
        departmentIds.clear();
        categoryIds.clear();
        propertyIds.clear();
        businessIds.clear();

        syncFilterSelection(true);
        updateFilterLabels(0);
    }

    /**
     * 筛选数据后,点击确定的操作
     */
    private void onFilterDone() {
        // 获取报错,弹窗提示
        if (filterListAdapter == null) {
            // Without the combined adapter there is no selection to read, so an error toast shows
            // and the activity finishes.
            ToastUtils.showCompoundIconToast(getApplicationContext(), "获取数据出错", R.drawable.popwindow_fault, 3000);
            finish();
        }
        // The adapter returns a map from group key to chosen ids, keyed like filterOptions. Only
        // keys present replace the matching field, and labels are redrawn only for a non-empty
        // map. Example: {0:[3], 1:[12,15]} sets categoryIds to [3] and departmentIds to [12,15]
        // and leaves the other two lists unchanged.
        HashMap<Integer, List<Integer>> selections = filterListAdapter.getSelection();
        if (!selections.isEmpty()) {
            // 0: 产品类型
            if (selections.containsKey(0)) {
                categoryIds = selections.get(0);
            }
            // 1: 科室
            if (selections.containsKey(1)) {
                departmentIds = selections.get(1);
            }
            // 2: 保险属性
            if (selections.containsKey(2)) {
                propertyIds = selections.get(2);
            }
            // 3: 业务类型
            if (selections.containsKey(3)) {
                businessIds = selections.get(3);
            }
            updateFilterLabels(0);
        }

        // Picks up the typed keyword so the reload includes it, then closes the popup and reloads
        // page 1.
        searchKeyword = searchText.getText().toString().trim();

        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }

        refreshSkuList(true);
    }

    /**
     * 综合,地区,渠道,筛选的筛选框弹出时的事件集合
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() { // 筛选框点击事件
        // Each case fills the shared popup, shows it, and installs row handlers and a dismiss
        // listener that restores the tab's closed look. On Android versions above M the popup is
        // placed with showAtLocation at a marker view's screen y. Earlier versions use
        // showAsDropDown under the tab.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_sku_comprehensive:    // 综合
                    if (popupAdapter != null) {
                        popupAdapter.clear();
                    }
                    // The previous adapter is cleared before a new one wraps the sort options.
                    popupAdapter = new SelectionAdapter(mContext, getSortOptions());
                    initPopupList(false);

                    if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
                        int[] location = new int[2];
                        viewMark.getLocationOnScreen(location);
                        int y = location[1];
                        filterPopup.showAtLocation(rlSkuComprehensive, 0, 0, y);
                    }else {
                        filterPopup.showAsDropDown(rlSkuComprehensive);
                    }
                    // Row 2 is sent to the server as order 4, so a stored 4 maps back to row 2 for
                    // highlighting, and other indexes equal their row. Example: tapping row 2
                    // stores 4, and reopening the popup highlights row 2 again.
                    if (sortIndex >= 0) {
                        popupAdapter.setSelection(sortIndex == 4 ? 2 : sortIndex, true);
                    } else {
                        popupAdapter.setSelection(0, true);
                    }
                    popupListView.setOnItemClickListener(new ListView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            popupAdapter.setSelection(position, true);
                            // The name is read by row position before row 2 is remapped to 4.
                            sortName = (String)sortOptions.get(position);

                            if (position == 2) {
                                position = 4;
                            }
                            sortIndex = position;
                            if (filterPopup != null && filterPopup.isShowing()) {
                                filterPopup.dismiss();
                            }
                            refreshSkuList(true);

                            // Rows 1 and 3 and the remapped 4 get short captions. Row 0 shows its
                            // option text.
                            if (position == 1) {
                                tvSkuComprehensive.setText("直招");
                            }else if (position == 3){
                                tvSkuComprehensive.setText("最新");
                            }else if (position == 4) {
                                tvSkuComprehensive.setText("推荐");
                            }else {
                                tvSkuComprehensive.setText(sortName);
                            }
                        }
                    });
                    // Opened-state look: highlight colour and an up arrow, which the dismiss
                    // listener below reverses.
                    tvSkuComprehensive.setTextColor(getResources().getColor(R.color.defaultSelectedCorlor));
                    setArrowDrawable(tvSkuComprehensive, R.drawable.nw_icon_sku_dropup, 10);
                    filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            tvSkuComprehensive.setTextColor(getResources().getColor(R.color.srcFirst));
                            setArrowDrawable(tvSkuComprehensive, R.drawable.btn_down_normal, 10);
                            viewBac.setVisibility(View.GONE);
                        }
                    });

                    break;
                case R.id.rl_sku_area:          // 地区
                    showAreaPopup(false);
                    break;
                case R.id.rl_sku_channel:       // 渠道

                    if (popupAdapter != null) {
                        popupAdapter.clear();
                    }
                    // The tapped row position itself is what buildQueryParams sends as the channel
                    // parameter.
                    popupAdapter = new SelectionAdapter(mContext, getChannelOptions());

                    initPopupList(false);

                    if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
                        int[] location = new int[2];
                        viewMark.getLocationOnScreen(location);
                        int y = location[1];
                        filterPopup.showAtLocation(rlSkuChannel, 0, 0, y);
                    }else {
                        filterPopup.showAsDropDown(rlSkuChannel);
                    }

                    if (channelIndex >= 0) {
                        popupAdapter.setSelection(channelIndex, true);
                    }

                    popupListView.setOnItemClickListener(new ListView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            channelName = (String) channelOptions.get(position);
                            channelIndex = position;
                            popupAdapter.setSelection(position, true);

                            if (filterPopup != null && filterPopup.isShowing()) {
                                filterPopup.dismiss();
                            }
                            // Choosing "全部" still sends channel 0 but puts back the tab's default
                            // caption.
                            if (channelName.equals("全部")){
                                tvSkuChannel.setText("渠道");
                            }else {
                                tvSkuChannel.setText(channelName);
                            }
                            refreshSkuList(true);
                        }
                    });

                    tvSkuChannel.setTextColor(getResources().getColor(R.color.defaultSelectedCorlor));
                    setArrowDrawable(tvSkuChannel, R.drawable.nw_icon_sku_dropup, 10);
                    filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            tvSkuChannel.setTextColor(getResources().getColor(R.color.srcFirst));
                            setArrowDrawable(tvSkuChannel, R.drawable.btn_down_normal, 10);
                            viewBac.setVisibility(View.GONE);
                        }
                    });

                    break;
                case R.id.rl_sku_filtrate:      // 筛选
                    // showFiltratePopup builds the combined filter content with its footer
                    // visible; the popup is shown afterwards.
                    showFiltratePopup(true);

                    if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
                        int[] location = new int[2];
                        viewMark.getLocationOnScreen(location);
                        int y = location[1];
                        filterPopup.showAtLocation(rlSkuFiltrate, 0, 0, y);
                    }else {
                        filterPopup.showAsDropDown(rlSkuFiltrate);
                    }

                    tvSkuFiltrate.setTextColor(getResources().getColor(R.color.defaultSelectedCorlor));
                    setArrowDrawable(tvSkuFiltrate, R.drawable.nw_icon_sku_shaixuan, 10);
                    filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            tvSkuFiltrate.setTextColor(getResources().getColor(R.color.srcFirst));
                            setArrowDrawable(tvSkuFiltrate, R.drawable.btn_filter_nomal, 10);
                        }
                    });

                    // Reveals the row holding the four grid-filter tabs.
                    filterItemLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.fl_sku_type:          // 产品分类

                    // Logs an analytics event through MobclickAgent before opening.
                    com.umeng.analytics.MobclickAgent.onEvent(mContext, "sku_filter_by_type");
                    // The numbers passed to showFilterPopup follow bindFilterTab's cases: 1
                    // product type, 2 department, 3 insurance attribute, 4 business type.
                    showFilterPopup(1);

                    if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
                        int[] location = new int[2];
                        viewMarkBottom.getLocationOnScreen(location);
                        int y = location[1];
                        filterPopup.showAtLocation(flSkuType, 0, 0, y);
                    }else {
                        filterPopup.showAsDropDown(flSkuType);
                    }

                    // Taps only change checked flags; nothing is sent until confirm. The entry
                    // with key 0 is the all option: tapping it unchecks every entry and checks
                    // itself. Tapping any other entry unchecks index 0 and calls chengChecked on
                    // the tapped one.
                    filterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            ProductCategory p = (ProductCategory) filterOptions.get(0).get(i);
                            if (p.getKey() == 0){
                                for (Object spec : productTypeList) {
                                    ((ProductCategory) spec).setIsChecked(false);
                                }
                                p.setIsChecked(true);
                            }else {
                                ProductCategory allOption = (ProductCategory)productTypeList.get(0);
                                allOption.setIsChecked(false);
                                p.chengChecked();
                            }
                            productTypeAdapter.notifyDataSetChanged();
                        }
                    });

                    // 背景控制
                    rlBgType.setBackgroundResource(2131231673);
                    // Opened-state look: the highlight background moves from the label to its
                    // container, the text colour changes and the arrow switches. The dismiss
                    // listener reverses all three.
                    tvSkuType.setBackgroundDrawable(null);
                    // 文字控制
                    tvSkuType.setTextColor(getResources().getColor(R.color.defaultSelectedCorlor));

                    // 箭头控制
                    setArrowDrawable(tvSkuType, 2131231701, 6);

                    filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {

                            // 文字颜色控制
                            tvSkuType.setTextColor(getResources().getColor(R.color.srcFirst));

                            rlBgType.setBackgroundDrawable(null);
                            tvSkuType.setBackgroundResource(R.drawable.bg_sku);
                            setArrowDrawable(tvSkuType, 2131231023, 6);
                            viewBac.setVisibility(View.GONE);
                        }
                    });

                    break;
                case R.id.fl_department:        // 适应科室

                    com.umeng.analytics.MobclickAgent.onEvent(mContext, "sku_filter_by_department");
                    showFilterPopup(2);
                    if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
                        int[] location = new int[2];
                        viewMarkBottom.getLocationOnScreen(location);
                        int y = location[1];
                        filterPopup.showAtLocation(flDepartment, 0, 0, y);
                    }else {
                        filterPopup.showAsDropDown(flDepartment);
                    }

                    filterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            OptionItem o = (OptionItem) filterOptions.get(1).get(i);
                            // Departments are told apart by name: "全部" clears all the others. The
                            // list read here and departmentOptions are the same object, set together in
                            // bindFilterTab.
                            if (o.getName().equals("全部")){
                                for (Object spec : departmentOptions) {
                                    ((OptionItem) spec).setIsChecked(false);
                                }
                                o.setIsChecked(true);
                            }else {
                                OptionItem allOption = (OptionItem) departmentOptions.get(0);
                                allOption.setIsChecked(false);
                                o.chengChecked();
                            }
                            departAdapter.notifyDataSetChanged();
                        }
                    });

                    // 背景控制
                    rlBgDepartment.setBackgroundResource(2131231673);
                    tvDepartment.setBackgroundDrawable(null);
                    // 文字控制
                    tvDepartment.setTextColor(getResources().getColor(R.color.defaultSelectedCorlor));
                    // 箭头控制
                    setArrowDrawable(tvDepartment, 2131231701, 6);

                    filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            tvDepartment.setTextColor(getResources().getColor(R.color.srcFirst));

                            rlBgDepartment.setBackgroundDrawable(null);
                            setArrowDrawable(tvDepartment, 2131231023, 6);
                            tvDepartment.setBackgroundResource(R.drawable.bg_sku);
                            viewBac.setVisibility(View.GONE);
                        }
                    });

                    break;
                case R.id.fl_business_type:      // 业务类型

                    com.umeng.analytics.MobclickAgent.onEvent(mContext, "sku_filter_by_business");
                    // showFilterPopup(4) binds the business grid. setLimit then passes the current
                    // area level to that adapter.
                    showFilterPopup(4);

                    businessAdapter.setLimit(areaLevel);

                    if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
                        int[] location = new int[2];
                        viewMarkBottom.getLocationOnScreen(location);
                        int y = location[1];
                        filterPopup.showAtLocation(flBusinessType, 0, 0, y);
                    }else {
                        filterPopup.showAsDropDown(flBusinessType);
                    }

                    filterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            HospitalAgentScope h = (HospitalAgentScope) filterOptions.get(3).get(i);

                            // Some business keys are refused at finer area levels: RESULT_CODE_4
                            // once areaLevel is above 1, and RESULT_CODE_5 once it is above 2. A
                            // refused tap leaves every flag as it was.
                            if ((h.getKey().equals(RequestCodes.RESULT_CODE_4) && areaLevel > 1) || (h.getKey().equals(RequestCodes.RESULT_CODE_5) && areaLevel > 2)){
                                return;
                            }
                            // Business type is single choice: the tapped entry is checked and all
                            // others are unchecked.
                            for (int j = 0; j < filterOptions.get(3).size(); j++) {
                                if (j == i){
                                    ((HospitalAgentScope) filterOptions.get(3).get(i)).setIsChecked(true);
                                }else {
                                    ((HospitalAgentScope) filterOptions.get(3).get(j)).setIsChecked(false);
                                }
                            }
                            businessAdapter.notifyDataSetChanged();
                        }
                    });

                    // 背景控制
                    rlBgBusinessType.setBackgroundResource(2131231673);
                    tvBusinessType.setBackgroundDrawable(null);
                    // 文字控制
                    tvBusinessType.setTextColor(getResources().getColor(R.color.defaultSelectedCorlor));
                    // 箭头控制
                    setArrowDrawable(tvBusinessType, 2131231701, 6);

                    filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            tvBusinessType.setTextColor(getResources().getColor(R.color.srcFirst));

                            rlBgBusinessType.setBackgroundDrawable(null);
                            tvBusinessType.setBackgroundResource(R.drawable.bg_sku);
                            setArrowDrawable(tvBusinessType, 2131231023, 6);
                            viewBac.setVisibility(View.GONE);
                        }
                    });

                    break;
                case R.id.fl_property:          // 属性筛选

                    com.umeng.analytics.MobclickAgent.onEvent(mContext, "sku_filter_by_property");
                    // Opens the insurance-attribute grid, case 3 of bindFilterTab.
                    showFilterPopup(3);

                    if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
                        int[] location = new int[2];
                        viewMarkBottom.getLocationOnScreen(location);
                        int y = location[1];
                        filterPopup.showAtLocation(flProperty, 0, 0, y);
                    }else {
                        filterPopup.showAsDropDown(flProperty);
                    }

                    filterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Same all-versus-others rule as product type, with key 0 as the all
                            // option at index 0 of propertyList.
                            InsuranceAttribute in = (InsuranceAttribute) filterOptions.get(2).get(i);
                            if (in.getKey().intValue() == 0){
                                for (Object o : propertyList) {
                                    ((InsuranceAttribute)o).setIsChecked(false);
                                }
                                in.setIsChecked(true);
                            }else {
                                InsuranceAttribute allOption = (InsuranceAttribute) propertyList.get(0);
                                allOption.setIsChecked(false);
                                in.chengChecked();
                            }
                            insureAdapter.notifyDataSetChanged();
                        }
                    });

                    // 背景控制
                    rlBgProperty.setBackgroundResource(2131231673);
                    tvProperty.setBackgroundDrawable(null);
                    // 文字控制
                    tvProperty.setTextColor(getResources().getColor(R.color.defaultSelectedCorlor));

                    // 箭头控制
                    setArrowDrawable(tvProperty, 2131231701, 6);

                    filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            tvProperty.setTextColor(getResources().getColor(R.color.srcFirst));

                            rlBgProperty.setBackgroundDrawable(null);
                            tvProperty.setBackgroundResource(R.drawable.bg_sku);
                            setArrowDrawable(tvProperty, 2131231023, 6);
                            viewBac.setVisibility(View.GONE);
                        }
                    });

                    break;
            }
        }
    };

    /**
     * 加载商品列表
     * @param refresh 刷新列表
     */
    private void loadSkus(boolean refresh) {
        // The overlay shows only for a refresh; appending a page relies on the list's own
        // load-more indicator.
        if (refresh) {
            loading.setVisibility(View.VISIBLE);
        }
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        // showSkuPage reads this flag when the response arrives to decide whether to replace or
        // append.
        refreshing = refresh;

        // Creates the auth helper on demand when it has not been set yet.
        if (userSession == null) {
            userSession = new AuthPrefs(mContext);
        }

        // Sends the auth header and a freshly built parameter map. compose ties the subscription
        // to this activity's lifecycle.
        RetrofitClient.getInstance().create(SkuService.class)
                .listNewSkus(userSession.getAuthHeader(), buildQueryParams())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<SkuPage>() {
                    @Override
                    public void onSuccess(SkuPage skuPage) {
                        showSkuPage(skuPage);
                    }

                    @Override
                    public void handleError(StatusResult status) {
                        showRestError(status);
                    }
                });
    }

    /**
     * Shows the area filter as a cascade. The first list offers the province, city and hospital
     * levels, and tapping a level swaps in that level's options loaded by loadAreas.
     * areaCheckboxMode shows the confirm button, which is what applies a chosen province, city or
     * hospital; only the "全国" row applies at once.
     */
    private void showAreaPopup(boolean areaCheckboxMode) {

        viewBac.setVisibility(View.VISIBLE);

        if (popupAdapter != null) {
            popupAdapter.clear();
        }
        popupAdapter = new SelectionAdapter(mContext, getAreaTypeOptions(), true);
        initPopupList(areaCheckboxMode);

        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            int[] location = new int[2];
            viewMark.getLocationOnScreen(location);
            int y = location[1];
            filterPopup.showAtLocation(rlSkuArea, 0, 0, y);
        }else {
            filterPopup.showAsDropDown(rlSkuArea);
        }


        popupListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is the level: 0 province, 1 city, 2 hospital.
                switch (position) {
                    case 0:     // 省份

                        // areaLevel is set before loadAreas because its response handler uses it
                        // to pick the map to fill. The combined adapter gets the new level too.
                        areaLevel = 1;
                        if (filterListAdapter != null) filterListAdapter.setLimit(areaLevel);

                        filterPopup.dismiss();
                        if (popupAdapter != null) {
                            popupAdapter.clear();
                        }
                        // Provinces are requested with RESULT_CODE_S as the parent id. The adapter
                        // wraps provinceOptions at once and is refreshed when the response fills
                        // that map.
                        loadAreas(RequestCodes.RESULT_CODE_S.intValue());
                        popupAdapter = new SelectionAdapter(mContext, provinceOptions);
                        initPopupList(false);

                        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
                            int[] location = new int[2];
                            viewMark.getLocationOnScreen(location);
                            int y = location[1];
                            filterPopup.showAtLocation(rlSkuArea, 0, 0, y);
                        }else {
                            filterPopup.showAsDropDown(rlSkuArea);
                        }
                        // Re-highlights the previously chosen province, if any.
                        if (provinceIndex >= 0) {
                            popupAdapter.setSelection(provinceIndex, true);
                        }
                        tvSkuArea.setTextColor(getResources().getColor(R.color.defaultSelectedCorlor));
                        setArrowDrawable(tvSkuArea, R.drawable.nw_icon_sku_dropup, 10);

                        popupListView.setOnItemClickListener(new ListView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Area area = (Area)provinceOptions.get(i);
                                // Id 1 is the "全国" row that loadAreas inserts at index 0. Any
                                // other province resets the city and hospital choices and reopens
                                // the level list with the confirm button, without reloading yet.
                                // "全国" clears all area state, restores the caption and reloads at
                                // once.
                                if (area.getId() != 1) {
                                    areaName = area.getName();
                                    provinceId = area.getId();
                                    provinceIndex = i;
                                    popupAdapter.setSelection(i, true);

                                    subAreaName = "";
                                    cityId = -1;
                                    cityIndex = -1;

                                    districtName = "";
                                    hospitalId = -1;
                                    checkedPositions.clear();
                                    if (filterPopup != null && filterPopup.isShowing()) {
                                        filterPopup.dismiss();
                                    }
                                    showAreaPopup(true);

                                    tvSkuArea.setText(areaName);
                                } else {
                                    areaName = "全国";
                                    provinceId = -1;
                                    provinceIndex = -1;

                                    subAreaName = "";
                                    cityId = -1;
                                    cityIndex = -1;

                                    districtName = "";
                                    hospitalId = -1;
                                    checkedPositions.clear();
                                    if (filterPopup != null && filterPopup.isShowing()) {
                                        filterPopup.dismiss();
                                    }
                                    tvSkuArea.setText("地区");
                                    refreshSkuList(true);
                                }
                            }
                        });
                        break;
                    case 1:     // 地市

                        // Cities need a province first; otherwise a warning toast shows and
                        // nothing else changes.
                        if (provinceId < 0) {
                            ToastUtils.showCompoundIconToast(getApplicationContext(), "请先选择省份", R.drawable.nw_icon_popmsg_warning, 3000);
                        } else {
                            areaLevel = 2;
                            if (filterListAdapter != null) filterListAdapter.setLimit(areaLevel);
                            filterPopup.dismiss();
                            if (popupAdapter != null) {
                                popupAdapter.clear();
                            }
                            // Cities are requested with the province id as parent.
                            loadAreas(provinceId);
                            popupAdapter = new SelectionAdapter(mContext, cityOptions);
                            initPopupList(false);

                            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
                                int[] location = new int[2];
                                viewMark.getLocationOnScreen(location);
                                int y = location[1];
                                filterPopup.showAtLocation(rlSkuArea, 0, 0, y);
                            }else {
                                filterPopup.showAsDropDown(rlSkuArea);
                            }
                            if (cityIndex >= 0) {
                                popupAdapter.setSelection(cityIndex, true);
                            }
                            tvSkuArea.setTextColor(getResources().getColor(R.color.defaultSelectedCorlor));
                            setArrowDrawable(tvSkuArea, R.drawable.nw_icon_sku_dropup, 10);

                            popupListView.setOnItemClickListener(new ListView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // A city choice clears the hospital choices and reopens the
                                    // level list with the confirm button. The reload waits for
                                    // confirm.
                                    Area area = (Area)cityOptions.get(i);
                                    subAreaName = area.getName();
                                    cityId = area.getId();
                                    cityIndex = i;
                                    popupAdapter.setSelection(i, true);

                                    districtName = "";
                                    hospitalId = -1;
                                    checkedPositions.clear();
                                    if (filterPopup != null && filterPopup.isShowing()) {
                                        filterPopup.dismiss();
                                    }

                                    tvSkuArea.setText(subAreaName);
                                    showAreaPopup(true);
                                }
                            });
                        }
                        break;
                    case 2:     // 医院
                        // Hospitals need both a province and a city.
                        if (provinceId < 0 || cityId < 0) {
                            ToastUtils.showCompoundIconToast(getApplicationContext(), "请先选择城市", R.drawable.nw_icon_popmsg_warning, 3000);
                        } else {
                            areaLevel = 3;
                            if (filterListAdapter != null) filterListAdapter.setLimit(areaLevel);
                            filterPopup.dismiss();
                            if (popupAdapter != null) {
                                popupAdapter.clear();
                            }
                            // Hospitals are requested by city id. initPopupList(true) shows the
                            // confirm button because several hospitals can be picked.
                            loadAreas(cityId);

                            popupAdapter = new SelectionAdapter(mContext, hospitalOptions);
                            tvSkuArea.setTextColor(getResources().getColor(R.color.defaultSelectedCorlor));
                            setArrowDrawable(tvSkuArea, R.drawable.nw_icon_sku_dropup, 10);

                            initPopupList(true);
                            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
                                int[] location = new int[2];
                                viewMark.getLocationOnScreen(location);
                                int y = location[1];
                                filterPopup.showAtLocation(rlSkuArea, 0, 0, y);
                            }else {
                                filterPopup.showAsDropDown(rlSkuArea);
                            }
                            checkedPositions.isEmpty();
                            popupListView.setOnItemClickListener(new ListView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    Area area = (Area) hospitalOptions.get(i);
                                    // Each tap flips the row's isSelect flag, so hospitals are
                                    // multi-select. hospitalId becomes the id of the last tapped
                                    // row whether it was selected or cleared. buildQueryParams
                                    // sends hospital ids only when hospitalId is 0 or more.
                                    if (area.isSelect()){
                                        area.setIsSelect(false);
                                    }else {
                                        area.setIsSelect(true);
                                    }
                                    popupAdapter.notifyDataSetChanged();
                                    // Past seven rows the list height is fixed at seven rows.
                                    if (popupAdapter.getCount() > 7){
                                        adjustListViewHeight(popupListView);
                                    }
                                    checkedPositions.put(i, true);
                                    hospitalId = area.getId();
                                }
                            });
                        }
                        break;
                }
            }
        });

        tvSkuArea.setTextColor(getResources().getColor(R.color.defaultSelectedCorlor));
        setArrowDrawable(tvSkuArea, R.drawable.nw_icon_sku_dropup, 10);

        // The dismiss listener restores the area tab's closed look and hides the backdrop.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvSkuArea.setTextColor(getResources().getColor(R.color.srcFirst));
                setArrowDrawable(tvSkuArea, R.drawable.btn_down_normal, 10);
                viewBac.setVisibility(View.GONE);
            }
        });

        // Builds the side texts for the level rows: 0 province, 1 city, 2 hospital, each added
        // only when every level above it is set. Example: areaName "A" and subAreaName "B" with no
        // district give {0:"A", 1:"B"}.
        if (areaName != null && !"".equals(areaName)) {
            Map<Integer, String> subs = new HashMap<>();
            subs.put(0, areaName);
            if (subAreaName != null && !"".equals(subAreaName)) {
                subs.put(1, subAreaName);

                if (districtName != null && !"".equals(districtName)) {
                    subs.put(2, districtName);
                }
            }
            popupAdapter.setExtraTexts(subs);
        }
    }

    /**
     * Fixes the list height at seven rows so longer lists scroll inside the popup. The first seven
     * item views are measured with measure(0, 0), an unspecified spec, and their heights are
     * summed plus six dividers. Example: seven 48 px rows with 1 px dividers give 7 × 48 + 6 = 342
     * px. Callers invoke it only when the adapter has more than seven items, since getView is
     * called for positions 0 to 6.
     */
    public void adjustListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0, height;
        View listItem;
        for (int i = 0; i < 7; i++) {
            listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            height = listItem.getMeasuredHeight();
            totalHeight += height;
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (7 - 1));
        listView.setLayoutParams(params);
    }

    private void loadAreas(int id) {
        // A one-element array lets the anonymous function store the cached string through a final
        // local.
        final String[] json = new String[1];
        // Each parent id has its own cache key, so province, city and hospital lists are cached
        // separately.
        Observable.just("com.melmeria.nmp.area.cache.AREA_LIST_" + id)
                .flatMap(new Function<String, ObservableSource<List<Area>>>() {
                    @Override
                    public ObservableSource<List<Area>> apply(String key) throws Exception {

                        json[0] = cache.getAsString(key);
                        if (json[0] != null) {
                            Type listType = new TypeToken<List<Area>>() {
                            }.getType();
                            List<Area> list = gson.fromJson(json[0], listType);
                            return Observable.just(list);
                        }

                        // Marks a network fetch so onSuccess writes the result under the same key.
                        changedList[1] = true;
                        return RetrofitClient.getInstance().create(AreaService.class)
                                .getCityList(id);
                    }
                })
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<List<Area>>() {
                    @Override
                    public void onSuccess(List<Area> areas) {
                        if (changedList[1]) {
                            // Network results are cached with 604800 as the time argument.
                            cache.put("com.melmeria.nmp.area.cache.AREA_LIST_" + id,
                                    gson.toJson(areas), 604800);
                            changedList[1] = false;
                        }
                        // The target map is chosen by areaLevel as it stands when the response
                        // arrives, not when the request was made.
                        switch (areaLevel) {
                            case 1:      // 省份
                                // "全国", with id 1, is added after caching, so the cache holds only
                                // server data; getAreaId's fallback of 1 matches this id. Areas
                                // are stored under their list position.
                                areas.add(0, new Area(1, "全国"));
                                for (int i = 0; i < areas.size(); i++) {
                                    provinceOptions.put(i, areas.get(i));
                                }
                                break;
                            case 2:      // 地市
                                // Cities are cleared first so a shorter list for another province
                                // leaves no stale rows.
                                cityOptions.clear();
                                for (int i = 0; i < areas.size(); i++) {
                                    cityOptions.put(i, areas.get(i));
                                }
                                break;
                            case 3:      // 医院
                                for (int i = 0; i < areas.size(); i++) {
                                    // tag the chosen hospital
                                    areas.get(i).setIsCheckbox(true);
                                    if (selectedAreas.contains(areas.get(i))) {
                                        areas.get(i).setIsSelect(true);
                                    }
                                    hospitalOptions.put(i, areas.get(i));
                                }
                                break;
                        }
                        // Refreshes whichever adapter is current and caps its height when it holds
                        // more than seven rows.
                        if (popupAdapter != null) {
                            popupAdapter.notifyDataSetChanged();
                            if (popupAdapter.getCount() > 7){
                                adjustListViewHeight(popupListView);
                            }
                        }
                    }

                    @Override
                    public void handleError(StatusResult status) {
                        showRestError(status);
                    }
                });
    }

    // 地区类型选项
    private Map<Integer, Object> getAreaTypeOptions() {
        // key-value
        areaTypeOptions.put(0, "省份");
        // Keys are row positions, and showAreaPopup's click switch relies on 0 province, 1 city, 2
        // hospital. Putting the same keys on every call keeps the map at three entries.
        areaTypeOptions.put(1, "城市");
        areaTypeOptions.put(2, "医院(可多选)");
        return areaTypeOptions;
    }

    // 渠道选项
    private Map<Integer, Object> getChannelOptions() {
        // key-value
        channelOptions.put(0, "全部");
        // The key is the channel code buildQueryParams sends. Key 0 is the all option, whose
        // choice restores the tab caption.
        channelOptions.put(1, "临床销售");
        channelOptions.put(2, "药店(OTC)");
        channelOptions.put(3, "院外药房");
        channelOptions.put(4, "第三终端");
        channelOptions.put(5, "民营医院");
        channelOptions.put(6, "电商");
        channelOptions.put(7, "其他");

        return channelOptions;
    }

    // 排序选项
    private Map<Integer, Object> getSortOptions() {
        // key-value
        sortOptions.put(0, "综合");
        // Keys are rows. The sort handler sends row 2 as order 4 and every other row as its own
        // number.
        sortOptions.put(1, "厂家直招");
        sortOptions.put(2, "为我推荐");
        sortOptions.put(3, "最新发布");

        return sortOptions;
    }

    // 重新设置箭头
    private void setArrowDrawable(TextView v, int resource, int padding) {
        // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
        // minimum width and height first. It then replaces the right-hand drawable, and the other
        // three sides are cleared.
        Drawable rightDrawable = app.util.AppUtils.getDrawableCompat(mContext, resource);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        v.setCompoundDrawables(null, null, rightDrawable, null);
        v.setCompoundDrawablePadding(padding);
    }

    // 初始化弹窗
    private void initPopupList(boolean areaCheckboxMode) {

        // Builds list popup content around popupAdapter, which callers must assign first. A new
        // view is inflated on every call and then either wrapped in a new PopupWindow on first use
        // or swapped in as the content view.
        viewBac.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_sku_sort, null);
        popupListView = (ListView) view.findViewById(R.id.lv_select);
        TextView areaConfirmButton = (TextView) view.findViewById(R.id.tv_area_confirm);
        // The confirm button appears only in checkbox mode: the level list after a province or
        // city choice, and the hospital list.
        if (areaCheckboxMode) {
            areaConfirmButton.setVisibility(View.VISIBLE);
        } else {
            areaConfirmButton.setVisibility(View.GONE);
        }
        // Every call binds popupAdapter to the newly inflated list.
        popupListView.setAdapter(popupAdapter);

        if (popupAdapter.getCount()>7){
            adjustListViewHeight(popupListView);
        }

        if (filterPopup == null) {
            // The window is focusable and wraps its content height. A background drawable is set
            // because older PopupWindow versions need one before outside touches dismiss the
            // window.
            filterPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true);
            filterPopup.setOutsideTouchable(true);
            filterPopup.setBackgroundDrawable(new BitmapDrawable());
        } else {
            filterPopup.setContentView(view);
        }

        areaConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the adapter's selected items as the hospital choice. With none, the tab
                // shows the province name when no city is set, or otherwise the city name and
                // districtName is cleared. With some, it shows the first hospital's name. The list
                // then reloads page 1.
                selectedAreas = popupAdapter.getSelectedItems();
                if (selectedAreas.isEmpty()) {
                    if ("".equals(subAreaName)) {
                        tvSkuArea.setText(areaName);
                    } else {
                        tvSkuArea.setText(subAreaName);
                        districtName = "";
                    }
                } else {
                    tvSkuArea.setText(selectedAreas.get(0).getName());
                    districtName = selectedAreas.get(0).getName();
                }
                refreshSkuList(true);
                filterPopup.dismiss();
            }
        });
    }

    // 初始化弹窗
    private void showFiltratePopup(boolean showLabelAction) {

        // Builds the combined filter: an expandable list with one always-open group per filter
        // kind, a close button, and a footer holding done and reset that shows only when
        // showLabelAction is true. bindFilterTab(0) runs after expandableList and filterDoneButton
        // are assigned, because it wires both of them.
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_sku_filtrate, null);
        expandableList = (ExpandableListView) view.findViewById(R.id.ll_filtrate);
        expandableList.setDivider(null);

        filterDoneButton = (TextView) view.findViewById(2131297542);
        TextView resetFilterButton = (TextView) view.findViewById(R.id.tv_filter_reset);
        View btnClose = view.findViewById(R.id.btn_close);

        btnClose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                filterPopup.dismiss();
            }
        });
        // Case 0 creates or reuses filterListAdapter, loads the saved ids into it and attaches it.
        bindFilterTab(0);

        View actionBar = view.findViewById(R.id.ll_footer);
        if (showLabelAction) {
            actionBar.setVisibility(View.VISIBLE);
        } else {
            actionBar.setVisibility(View.GONE);
        }


        if (filterPopup == null) {
            // Unlike the other popup builders, this branch does not call setOutsideTouchable; the
            // close button and the done button dismiss it.
            filterPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            filterPopup.setBackgroundDrawable(new BitmapDrawable());
        } else {
            filterPopup.setContentView(view);
        }

        // Reset clears the selection and captions without reloading the list.
        resetFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAndRefresh();
            }
        });
    }

    /**
     * Fills filterOptions and binds an adapter and its buttons for one filter view. i = 0 is the
     * combined list; 1 product type, 2 department, 3 insurance attribute and 4 business type are
     * grid views whose confirm and reset buttons showFilterPopup has just assigned. The fixed
     * lists are filled only while empty, so repeat calls keep the same objects and their checked
     * flags.
     */
    private void bindFilterTab(int i) {

        // The group order here must match the selection keys 0 to 3 used with filterListAdapter.
        filterKinds = new ArrayList<>();
        // 0: 产品类型
        filterKinds.add(FilterKind.CATEGORY);
        // 1: 科室
        filterKinds.add(FilterKind.IND);
        // 2: 保险属性
        filterKinds.add(FilterKind.PRO);
        // 3: 业务类型
        filterKinds.add(FilterKind.BUSINESS);

        if (filterOptions == null) {
            filterOptions = new HashMap<>();
        }
        // 0: 产品类型 定义

        if (app.util.AppUtils2.isListEmpty(productTypeList)){
            productTypeList.add(ProductCategory.ALL);
            productTypeList.add(ProductCategory.INSTRUMENT);
            productTypeList.add(ProductCategory.NO_OTC);
            productTypeList.add(ProductCategory.OTC);
            productTypeList.add(ProductCategory.SUPPLIES);
            productTypeList.add(ProductCategory.FOOD);
            productTypeList.add(ProductCategory.HEALTH_PRODUCTS);
            productTypeList.add(ProductCategory.COSMETICS);
            productTypeList.add(ProductCategory.MEDICAL_SERVICE);
            productTypeList.add(ProductCategory.OTHER);
        }

        // Re-putting the same list object keeps key 0 pointing at the shared product list.
        filterOptions.put(0, productTypeList);

        // 1: 科室定义
        if (departmentOptions == null || departmentOptions.size() < 2) {
            departmentOptions = new ArrayList<>();
            departmentOptions.add(new OptionItem(0, "全部"));

            filterOptions.put(1, departmentOptions);

            loadIndustryList();
        }


        // 2: 保险属性定义
        if (app.util.AppUtils2.isListEmpty(propertyList)){
            propertyList.add(InsuranceAttribute.ALL);
            propertyList.add(InsuranceAttribute.YIBAO);
            propertyList.add(InsuranceAttribute.BASE);
            propertyList.add(InsuranceAttribute.ZHONGBIAO);
            propertyList.add(InsuranceAttribute.DIJIA);
        }
        filterOptions.put(2, propertyList);

        // 3: 业务类型定义
        if (app.util.AppUtils2.isListEmpty(businessList)){
            businessList.add(HospitalAgentScope.ALL);
            businessList.add(HospitalAgentScope.PD);
            businessList.add(HospitalAgentScope.CD);
            businessList.add(HospitalAgentScope.DL);
            businessList.add(HospitalAgentScope.SL);
        }
        filterOptions.put(3, businessList);

        switch (i) {
            case 0:     // 复合筛选器
                // The combined adapter is created once, with the area level current at that
                // moment. Later level changes reach it through setLimit in showAreaPopup.
                if (filterListAdapter == null) {
                    filterListAdapter =
                            new SkuExpandableAdapter(this, filterKinds, filterOptions, areaLevel);
                }

                // Loads the saved id lists into the adapter before it is attached.
                syncFilterSelection(false);
                expandableList.setAdapter(filterListAdapter);

                // Every group is expanded, and the group click listener below keeps it that way.
                for (int k = 0; k < filterKinds.size(); k++) {
                    expandableList.expandGroup(k);
                }

                expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v,
                            int groupPosition, long id) {
                        return true; // this prevents collapsing of group.
                    }
                });

                // Done reads the adapter's selection in onFilterDone and reloads.
                filterDoneButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onFilterDone();
                    }
                });
                break;
            case 1:     // 产品分类
                if (productTypeAdapter == null) {
                    productTypeAdapter = new SkuItemAdapter(mContext, productTypeList);
                }
                filterGrid.setAdapter(productTypeAdapter);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm saves only [0] when the all option is among the checked keys,
                        // otherwise every checked key. Example: checked [0, 3] saves [0], and
                        // checked [3, 5] saves [3, 5]. The popup then closes, the caption is
                        // redrawn and page 1 reloads.
                        categoryIds.clear();

                        List<Integer> types = productTypeAdapter.getCheckedGroupKeys();
                        if (types.contains(0)) {
                            categoryIds.add(0);
                        } else {
                            categoryIds.addAll(types);
                        }
                        filterPopup.dismiss();

                        updateFilterLabels(1);
                        refreshSkuList(true);
                    }
                });
                resetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reset clears the saved ids and every checked flag and restores the
                        // caption. The list is not reloaded until confirm.
                        categoryIds.clear();
                        for (Object type : productTypeList) {
                            ((ProductCategory)type).setIsChecked(false);
                        }
                        productTypeAdapter.notifyDataSetChanged();

                        updateFilterLabels(1);
                    }
                });

                break;
            case 2:     // 科室
                if (departAdapter == null) {
                    departAdapter = new SkuItemAdapter(mContext, departmentOptions);
                }

                // Re-ticks departments whose id is saved, since this list may have been rebuilt
                // after the last confirm. Entries whose id is not saved are left as they are.
                for (Object depart : departmentOptions) {
                    if (departmentIds.contains(((OptionItem)depart).getId())) {
                        ((OptionItem)depart).setIsChecked(true);
                    }
                }

                filterGrid.setAdapter(departAdapter);
                departAdapter.notifyDataSetChanged();

                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        departmentIds.clear();
                        // Uses getCheckedAttrIds with the same rule: a checked 0 collapses the
                        // saved list to [0].
                        List<Integer> departs = departAdapter.getCheckedAttrIds();
                        if (departs.contains(0)) {
                            departmentIds.add(0);
                        } else {
                            departmentIds.addAll(departs);
                        }
                        filterPopup.dismiss();

                        updateFilterLabels(2);
                        refreshSkuList(true);
                    }
                });
                resetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        departmentIds.clear();
                        for (Object depart : departmentOptions) {
                            ((OptionItem)depart).setIsChecked(false);
                        }
                        departAdapter.notifyDataSetChanged();

                        updateFilterLabels(2);
                    }
                });
                break;
            case 3:     // 保险属性
                if (insureAdapter == null) {
                    insureAdapter = new SkuItemAdapter(mContext, propertyList);
                }
                filterGrid.setAdapter(insureAdapter);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        propertyIds.clear();
                        // updateFilterLabels numbers insurance 4 and business 3, the reverse of
                        // this switch's case numbers, so the label calls in these two cases differ
                        // from the case labels.
                        List<Integer> pros = insureAdapter.getCheckedOptionKeys();
                        if (pros.contains(0)) {
                            propertyIds.add(0);
                        } else {
                            propertyIds.addAll(pros);
                        }
                        filterPopup.dismiss();

                        updateFilterLabels(4);

                        refreshSkuList(true);
                    }
                });
                resetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        propertyIds.clear();
                        for (Object in : propertyList) {
                            ((InsuranceAttribute)in).setIsChecked(false);
                        }
                        insureAdapter.notifyDataSetChanged();

                        updateFilterLabels(4);
                    }
                });
                break;
            case 4:     // 业务类型
                if (businessAdapter == null) {
                    businessAdapter = new SkuItemAdapter(mContext, businessList);
                }
                filterGrid.setAdapter(businessAdapter);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        businessIds.clear();
                        // Business ids are saved with the same all rule; buildQueryParams sends
                        // only the first id.
                        List<Integer> pros = businessAdapter.getCheckedSpecKeys();
                        if (pros.contains(0)) {
                            businessIds.add(0);
                        } else {
                            businessIds.addAll(pros);
                        }
                        filterPopup.dismiss();

                        updateFilterLabels(3);

                        refreshSkuList(true);
                    }
                });
                resetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        businessIds.clear();
                        for (Object pro : businessList) {
                            ((HospitalAgentScope)pro).setIsChecked(false);
                        }
                        businessAdapter.notifyDataSetChanged();

                        updateFilterLabels(3);
                    }
                });
                break;
        }

    }

    // 筛选选择lable的刷新
    private void updateFilterLabels(int which) {

        // Each label shows the name of the first selected id, with "..." appended when more than
        // one is selected, so two categories whose first is named X give "X...". No selection, or
        // one containing "全部", falls back to the default caption. which picks the labels: 0 all, 1
        // product type, 2 department, 3 business, 4 insurance.
        String type="";
        String ind = "";
        String pro = "";
        String business = "";

        switch(which) {
            case 0:     // 刷新所有状态
                // 0: 产品类型
                for (int i = 0; i < filterOptions.get(0).size(); i++) {
                    ProductCategory pro_type = (ProductCategory) filterOptions.get(0).get(i);
                    if (categoryIds.size() > 1){
                        if (pro_type.getKey() == categoryIds.get(0)){
                            type = pro_type.getVal() + "...";
                        }
                    }else if (categoryIds.size() == 1){
                        if (pro_type.getKey() == categoryIds.get(0)){
                            type = pro_type.getVal();
                        }
                    }else if (categoryIds.size() == 0){
                        type = "";
                    }
                }
                if (type.contains("全部") || type.equals("")){
                    tvSkuType.setText("产品类型");
                }else {
                    tvSkuType.setText(type);
                }

                // 1: 科室
                for (int i = 0; i < filterOptions.get(1).size(); i++) {
                    OptionItem depart = (OptionItem) filterOptions.get(1).get(i);
                    if (departmentIds.size() > 1){
                        if (depart.getId() == departmentIds.get(0)){
                            ind = depart.getName() + "...";
                        }
                    }else if (departmentIds.size() == 1){
                        if (depart.getId() == departmentIds.get(0)){
                            ind = depart.getName();
                        }
                    }else if (departmentIds.size() == 0){
                        ind = "";
                    }
                }
                if (ind.contains("全部") || ind.equals("")){
                    tvDepartment.setText("适应科室");
                }else {
                    tvDepartment.setText(ind);
                }

                // 3: 业务类型
                for (int i = 0; i < filterOptions.get(3).size(); i++) {
                    HospitalAgentScope busi = (HospitalAgentScope) filterOptions.get(3).get(i);
                    if (businessIds.size() > 1) {
                        if (busi.getKey() == businessIds.get(0)) {
                            business = busi.getVal() + "...";
                        }
                    } else if (businessIds.size() == 1) {
                        if (busi.getKey() == businessIds.get(0)) {
                            business = busi.getVal();
                        }
                    } else if (businessIds.size() == 0) {
                        business = "";
                    }
                }
                if (business.contains("全部") || business.equals("")){
                    tvBusinessType.setText("业务类型");
                }else {
                    tvBusinessType.setText(business);
                }

                // 2: 保险属性
                for (int i = 0; i < filterOptions.get(2).size(); i++) {
                    InsuranceAttribute in = (InsuranceAttribute) filterOptions.get(2).get(i);
                    if (propertyIds.size() > 1){
                        if (in.getKey() == propertyIds.get(0)){
                            pro = in.getVal() + "...";
                        }
                    }else if (propertyIds.size() == 1){
                        if (in.getKey() == propertyIds.get(0)){
                            pro = in.getVal();
                        }
                    }else if (propertyIds.size() == 0){
                        pro = "";
                    }
                }
                if (pro.contains("全部") || pro.equals("")){
                    tvProperty.setText("医保属性");
                }else {
                    tvProperty.setText(pro);
                }

                break;
            case 1:     // 产品分类

                // 0: 产品类型
                for (int i = 0; i < filterOptions.get(0).size(); i++) {
                    ProductCategory pro_type = (ProductCategory) filterOptions.get(0).get(i);
                    if (categoryIds.size() > 1){
                        if (pro_type.getKey() == categoryIds.get(0)){
                            type = pro_type.getVal() + "...";
                        }
                    }else if (categoryIds.size() == 1){
                        if (pro_type.getKey() == categoryIds.get(0)){
                            type = pro_type.getVal();
                        }
                    }else if (categoryIds.size() == 0){
                        type = "";
                    }
                }
                if (type.contains("全部") || type.equals("")){
                    tvSkuType.setText("产品类型");
                }else {
                    tvSkuType.setText(type);
                }

                break;
            case 2:     //  适应科室

                // 1: 科室
                for (int i = 0; i < filterOptions.get(1).size(); i++) {
                    OptionItem depart = (OptionItem) filterOptions.get(1).get(i);
                    if (departmentIds.size() > 1){
                        if (depart.getId() == departmentIds.get(0)){
                            ind = depart.getName() + "...";
                        }
                    }else if (departmentIds.size() == 1){
                        if (depart.getId() == departmentIds.get(0)){
                            ind = depart.getName();
                        }
                    }else if (departmentIds.size() == 0){
                        ind = "";
                    }
                }
                if (ind.contains("全部") || ind.equals("")){
                    tvDepartment.setText("适应科室");
                }else {
                    tvDepartment.setText(ind);
                }

                break;
            case 3:     // 业务类型

                // 3: 业务类型
                for (int i = 0; i < filterOptions.get(3).size(); i++) {
                    HospitalAgentScope busi = (HospitalAgentScope) filterOptions.get(3).get(i);
                    if (businessIds.size() > 1) {
                        if (busi.getKey() == businessIds.get(0)) {
                            business = busi.getVal() + "...";
                        }
                    } else if (businessIds.size() == 1) {
                        if (busi.getKey() == businessIds.get(0)) {
                            business = busi.getVal();
                        }
                    } else if (businessIds.size() == 0) {
                        business = "";
                    }
                }
                if (business.contains("全部") || business.equals("")){
                    tvBusinessType.setText("业务类型");
                }else {
                    tvBusinessType.setText(business);
                }

                break;

            case 4:     // 医保属性

                // 2: 保险属性
                for (int i = 0; i < filterOptions.get(2).size(); i++) {
                    InsuranceAttribute in = (InsuranceAttribute) filterOptions.get(2).get(i);
                    if (propertyIds.size() > 1){
                        if (in.getKey() == propertyIds.get(0)){
                            pro = in.getVal() + "...";
                        }
                    }else if (propertyIds.size() == 1){
                        if (in.getKey() == propertyIds.get(0)){
                            pro = in.getVal();
                        }
                    }else if (propertyIds.size() == 0){
                        pro = "";
                    }
                }
                if (pro.contains("全部") || pro.equals("")){
                    tvProperty.setText("医保属性");
                }else {
                    tvProperty.setText(pro);
                }

                break;
            default:
                break;
        }

    }


    /**
     * Normalises each id list so one containing 0 becomes [0], then hands the four lists to
     * filterListAdapter under the keys used in filterOptions. The map holds the lists themselves,
     * not copies. Example: categoryIds [0, 4] becomes [0]. filterListAdapter must exist;
     * bindFilterTab creates it just before its own call, and clearAndRefresh is wired only from
     * the combined popup.
     */
    private void syncFilterSelection(boolean clear) {
        HashMap<Integer, List<Integer>>  selections = new HashMap<>();
        // 0: 产品类型
        if (categoryIds.contains(0)) {
            categoryIds.clear();
            categoryIds.add(0);
        }
        // 1: 科室
        if (departmentIds.contains(0)) {
            departmentIds.clear();
            departmentIds.add(0);
        }
        // 3: 业务类型
        if (businessIds.contains(0)) {
            businessIds.clear();
            businessIds.add(0);
        }
        // 2: 保险属性
        if (propertyIds.contains(0)) {
            propertyIds.clear();
            propertyIds.add(0);
        }

        selections.put(0, categoryIds);
        selections.put(1, departmentIds);
        selections.put(3, businessIds);
        selections.put(2, propertyIds);
        filterListAdapter.restoreSelection(selections, true);
    }

    /**
     * 进行筛选的基础弹窗的生成
     * @param i
     */
    private void showFilterPopup(int i) {

        // Inflates the grid popup and assigns filterGrid, confirmButton and resetButton before
        // bindFilterTab, which attaches its handlers to those fields. Unlike initPopupList, it
        // does not limit the popup's height.
        viewBac.setVisibility(View.VISIBLE);

        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_sku_filter, null);
        filterGrid = (GridView) view.findViewById(R.id.gv_popwindow_filter);

        confirmButton = (TextView) view.findViewById(2131297542);
        resetButton = (TextView) view.findViewById(R.id.tv_filter_reset);

        bindFilterTab(i);

        // The same shared popup is reused; only its content view changes after the first creation.
        if (filterPopup == null) {
            filterPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            filterPopup.setOutsideTouchable(true);
            filterPopup.setBackgroundDrawable(new BitmapDrawable());
        } else {
            filterPopup.setContentView(view);
        }
    }

    /**
     * Reloads page 1 whenever this event is delivered. handleUpResult posts one after a successful
     * pin.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(FilterState.RefreshEvent refreshSignal) {
        refreshSkuList(true);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(TextHolderS.NameLabelPair result) {
        // Reacts only to results tagged "VIP_FROM_SKU_UP", the source set on the share dialog.
        // "success" sends the pin request for selectedSku, "failed" shows a toast, and "cancel" or
        // any other value does nothing.
        if (result != null && result.getSecond().equals("VIP_FROM_SKU_UP")) {

            switch (result.getFirst()) {
                case "success":
                    RetrofitClient.getInstance().create(SkuService.class)
                            .upSku(userSession.getAuthHeader(), selectedSku.getId(), userSession.getAccount())
                            .compose(new LifecycleTransformers().bindUntilDestroy(this))
                            .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                                @Override
                                public void onSuccess(StatusInfo response) {

                                    handleUpResult(response);
                                }

                                @Override
                                public void handleError(StatusResult error) {

                                    showRestError(error);
                                }
                            });

                    break;

                case "failed":
                    ToastUtils.showCompoundIconToast(getApplicationContext(), "分享失败", R.drawable.nw_icon_popmsg_warning, 3000);
                    break;

                case "cancel":
                    break;
            }

        }

    }

    /**
     * Returns early when the activity is finishing or the WeChat check fails. The dialog is
     * created once and reused, and only its content changes per SKU.
     */
    private void showShareDialog() {

        if (this.isFinishing()) {
            return;
        }
        if (!app.util.AppUtils2.checkWechatInstalled(mContext, true)) {
            return;
        }
        if (shareDialog == null) {
            shareDialog = new WechatMomentsShareDialog(mContext);
            shareDialog.setSource("VIP_FROM_SKU_UP");
        }

        String desc = "";
        // The description prefix depends on the SKU's flags. isAuthOk is checked first, then the
        // owner's personal auth; otherwise no prefix is added. The view count and name follow in
        // every case.
        if (selectedSku.isAuthOk()){
            desc = "【厂家直招】" + selectedSku.getViewNum() + "人正在向厂家抢代理" +
                    selectedSku.getName();
        }else if (selectedSku.getUser().isPersonalAuth()){
            desc = "【会员】" + selectedSku.getViewNum() + "人正在抢代理" +
                    selectedSku.getName();
        }else {
            desc = selectedSku.getViewNum() + "人正在抢代理" + selectedSku.getName();
        }

        // The shared link ends with the SKU's uuid, and the SKU picture is passed along with the
        // description.
        shareDialog.setShareContent(
                "https://www.sku-portal.example/sku/m/detail/v2/" + selectedSku.getUuid(),
                desc,
                selectedSku.getPic());
        shareDialog.show();
    }

    /**
     * Only 403 and 200 are handled. 403 shows the server's detail text. 200 reloads page 1,
     * confirms with a toast and posts a RefreshEvent. Any other status is ignored.
     */
    private void handleUpResult(StatusInfo response) {

        if (403 == response.getStatus().intValue()) {
            ToastUtils.showCompoundIconToast(getApplicationContext(), response.getDetail(), R.drawable.popwindow_fault, 3000);
        } else if (200 == response.getStatus().intValue()) {
            refreshSkuList(true);
            ToastUtils.showCompoundIconToast(getApplicationContext(), "置顶成功！", R.drawable.popwindow_smile, 3000);

            de.greenrobot.event.EventBus.getDefault().post(new FilterState.RefreshEvent());
        }
    }

    /**
     * Pins a SKU in one chain. The server first reports whether pinning is allowed and whether a
     * share is required. flatMap maps that to a marker StatusInfo whose detail is "can not up" or
     * "need share", or to the real pin request. The subscriber separates the pin result from the
     * markers by its non-null status.
     */
    public void upSku(final Sku sku) {
        if (!requiredLogin()) {
            return;
        }
        // Stored for the share path, which finishes the pin later through the NameLabelPair event.
        selectedSku = sku;

        // The status request and the flatMap work are subscribed on the io scheduler.
        RetrofitClient.getInstance().create(SkuService.class)
                .getUpStatus(userSession.getAuthHeader(), userSession.getAccount())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<SkuUpStatus, Observable<StatusInfo>>() {
                    @Override
                    public Observable<StatusInfo> apply (SkuUpStatus response) throws Exception {

                        // no can up
                        if (!response.isEnableSkuUp()) {
                            return Observable.just(new StatusInfo("can not up"));
                        }

                        if (response.isEnableSkuUp() && response.isNeedWechatShare()) {// need wechat share
                            return Observable.just(new StatusInfo("need share"));
                        }

                        if (response.isEnableSkuUp() && !response.isNeedWechatShare()) { // up directly
                            return RetrofitClient.getInstance().create(SkuService.class)
                                    .upSku(userSession.getAuthHeader(), sku.getId(), userSession.getAccount());
                        }

                        return null;
                    }
                })
                .filter(new io.reactivex.functions.Predicate<StatusInfo>() {
                    @Override
                    public boolean test (StatusInfo statusInfo) throws Exception {
                        return statusInfo != null;
                    }

                })
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override public void onSuccess(StatusInfo response) {
                        if (response.getStatus() != null) { // up result
                            handleUpResult(response);
                        } else if (response.getDetail().equals("can not up")) {
                            // dialog
                            ConfirmPopupWindow confirmPopupWindow = new ConfirmPopupWindow(SkuActivity.this,
                                    getString(R.string.up_msg),
                                    getString(R.string.confirm));

                            // Explains that pinning is not available, in a confirm popup anchored
                            // to the area tab.
                            confirmPopupWindow.toggle(rlSkuArea);
                        } else if (response.getDetail().equals("need share")) {
                            showShareDialog();
                        }
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });
    }

    /**
     * Chooses between collecting and uncollecting from the locally stored set of collected ids for
     * this user, not from the server. A missing or empty set always means collect. Example: a SKU
     * whose id is in the set sends deleteCollection.
     */
    public void toggleCollect(Sku sku, int position) {

        final int adapterPosition = position + 1; // the header view 1
        // not login
        if (!requiredLogin()) {
            return;
        }
        // ignore clicks while a request is running
        if (collectBusy) {
            return;
        }
        collectBusy = true;

        // collect operation
        HashSet<Integer> collectedSkuIds = favoriteStore.loadIntSet(userSession.getAuthUser().getNick());
        // Without stored ids there is nothing to remove, so the call collects.
        if (collectedSkuIds == null || collectedSkuIds.isEmpty()) {
            collectSku(sku, adapterPosition);
            return;
        }
        if (collectedSkuIds.contains(sku.getId())) {
            uncollectSku(sku, adapterPosition);
        } else {
            collectSku(sku, adapterPosition);
        }
    }

    private void collectSku(final Sku sku, final int position) {
        RetrofitClient.getInstance().create(SkuService.class)
                .createCollection(userSession.getAuthHeader(), sku.getId(), userSession.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo response) {
                        // change status
                        collectBusy = false;
                        // On success the id is added to the stored set, which is saved back under
                        // the user's nick. On failure only the busy flag is cleared and a failure
                        // toast shows. No list row is redrawn here.
                        HashSet<Integer> collectedSkuIds = favoriteStore.loadIntSet(userSession.getAuthUser().getNick());
                        collectedSkuIds.add(sku.getId());
                        favoriteStore.saveIntSet(userSession.getAuthUser().getNick(), collectedSkuIds);

                        showCollectToast(getResources().getString(R.string.msg_collect_on_success));
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        collectBusy = false;
                        showCollectToastFail(getResources().getString(R.string.msg_collect_on_fail));
                    }
                });
    }

    private void uncollectSku(final Sku sku, final int position) {
        RetrofitClient.getInstance().create(SkuService.class)
                .deleteCollection(userSession.getAuthHeader(), sku.getId(), userSession.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo response) {
                        // change status
                        collectBusy = false;
                        // Mirrors collectSku: removing an absent id leaves the set unchanged
                        // before it is saved.
                        HashSet<Integer> collectedSkuIds = favoriteStore.loadIntSet(userSession.getAuthUser().getNick());
                        collectedSkuIds.remove(sku.getId());

                        favoriteStore.saveIntSet(userSession.getAuthUser().getNick(), collectedSkuIds);
                        showCollectToast(getResources().getString(R.string.msg_collect_off_success));
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        collectBusy = false;
                        showCollectToastFail(getResources().getString(R.string.msg_collect_off_fail));
                    }
                });
    }

    /**
     * Resets the four id lists, the combined adapter's selection, and the province, city and
     * hospital ids before a keyword search. Sort, channel, selectedAreas, the area names and the
     * tab captions are kept.
     */
    private void prefetchSkus() {

        // reset cached filter selection
        categoryIds.clear();
        departmentIds.clear();
        businessIds.clear();
        propertyIds.clear();

        if (filterListAdapter != null) {
            filterListAdapter.clearSelection();
        }


        hospitalId = -1;
        cityId = -1;
        provinceId = -1;
    }

    /**
     * Applies a page response: it replaces or appends rows, adjusts collect counts, refreshes the
     * adapter, wires item clicks, and then decides between the empty state, load-more and the last
     * page.
     */
    private void showSkuPage(SkuPage page) {

        if (userSession == null) {
            userSession = new AuthPrefs(mContext);
        }

        loading.setVisibility(View.GONE);
        // A null page or list stops here after hiding the overlay, leaving the rows and page
        // number as they were.
        if (page == null || page.skuList == null) {
            return;
        }

        boolean similarMode = false;

        // On a refresh the old rows are dropped before the new page is added.
        if (refreshing) {
            skuList.clear();
            lv.refreshComplete();
        }
        lv.loadMoreComplete();

        // Remembers where this page's rows begin, so only they are adjusted below.
        int firstNew = skuList.size();
        skuList.addAll(page.skuList);

        // Similar SKUs are appended after the main page, and the adapter highlights from their
        // first index. Example: 10 main rows then 3 similar ones give highlight position 10 and 13
        // rows. similarMode is the addAll result, true when the list grew.
        if (page.skuSimilarList != null && page.skuSimilarList.size() > 0) {
            skuAdapter.setHighlightPosition(skuList.size());
            similarMode = skuList.addAll(page.skuSimilarList);
            skuAdapter.setSimilarMode(similarMode);
        } else {
            skuAdapter.setSimilarMode(similarMode);
        }

        HashSet<Integer> collectedSkuIds = new HashSet<>();

        // For a logged-in user, each new SKU found in the stored collected set has its collect
        // count lowered by one. Limiting the loop to new rows keeps earlier pages from being
        // changed again.
        for (Sku sku : skuList.subList(firstNew, skuList.size())) {
            if (!userSession.isLoggedIn()) {
                continue;
            }
            if (favoriteStore == null) {
                favoriteStore = CacheHelper.getInstance(mContext);
            }
            collectedSkuIds = favoriteStore.loadIntSet(userSession.getAuthUser().getNick());
            if (collectedSkuIds == null || collectedSkuIds.isEmpty()) {
                continue;
            }
            if (collectedSkuIds.contains(sku.getId())) {
                sku.setCollectNum(sku.getCollectNum()-1);
            }
        }

        // The adapter is refilled with the whole list rather than only the new rows.
        skuAdapter.clearSkus();
        skuAdapter.addSkus(skuList);

        skuAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Subtracts one for the header to index skuList.
                final Sku sku = skuList.get(position - 1);
                WebActivity.setBridgeEnabled(true);

                // Enterprise owners open the detail page with style 3 and others with style 1.
                // Both pass getAreaId's result and put the account in the mobile parameter.
                if (sku.getUser().getIsEnterprise()) {
                    WebSkuActivity.startSkuWebWithArea(mContext,
                        "from_sku_list",
                        "https://www.sku-portal.example/sku/m/detail/v2/" + sku.getUuid() + "?" + "area="
                                + getAreaId() + "&" + "mobile=" + userSession.getAccount(),
                        sku.getName(),
                        Integer.valueOf(3),
                        sku,
                        getAreaId(),
                        position); // 企业样式
                }else {
                    WebSkuActivity.startSkuWebWithArea(mContext,
                        "from_sku_list",
                        "https://www.sku-portal.example/sku/m/detail/v2/" + sku.getUuid() + "?" + "area="
                                + getAreaId()+ "&" + "mobile=" + userSession.getAccount(),
                        sku.getName(),
                        Integer.valueOf(1),
                        sku,
                        getAreaId(),
                        position); // 个人样式
                }
            }
        });

        // An empty first page shows the no-result text. Otherwise a non-blank next field
        // increments pageNumber and installs the load-more listener, which requests that page with
        // refreshing false so the rows are appended. With no next page, lv.reset() is called.
        if (pageNumber == 1 && skuList.size() == 0) {
            tvNoResult.setVisibility(View.VISIBLE);
        } else if (page.next != null && !"".equals(page.next.trim())) {
            // more pages are available
            pageNumber++;
            lv.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {

                }

                @Override
                public void onLoadMore() {
                    loadSkus(false);
                }
            });
        } else {
            // last page
            if (pageNumber >= 1) {
                lv.reset();
            }
        }
    }


    /**
     * Rebuilds the request map from current state. page is always set. order and channel are set
     * when 0 or more, area holds the most specific choice, and name, ind, otc, category,
     * proxy_type and pro appear only when their source is set.
     */
    private HashMap<String, String> buildQueryParams() {
        queryParams.clear();

        queryParams.put("page", String.valueOf(pageNumber));

        // 综合
        if (sortIndex > -1) {
            queryParams.put("order", "" + sortIndex);
        }

        // 渠道
        if (channelIndex > -1) {
            queryParams.put("channel", "" + channelIndex);
        }

        // 地区查询
        if (hospitalId >= 0 && selectedAreas.size() > 0) {
            if (1 == selectedAreas.size()) {
                queryParams.put("area",
                                provinceId + "," + cityId + "," + selectedAreas.get(0).getId());
            } else {

                String areaPro = "";
                for (int i = 0; i < selectedAreas.size() - 1; i++) {
                    areaPro += selectedAreas.get(i).getId() + ",";
                }
                areaPro += selectedAreas.get(selectedAreas.size() - 1).getId();
                queryParams.put("area", provinceId + "," + cityId + "," + areaPro);
            }
        } else if (cityId >= 0) {
            queryParams.put("area", provinceId + "," + cityId);
        } else {
            if (provinceId >= 0) {
                queryParams.put("area", "" + provinceId);
            }
        }

        // 搜索
        if (initialName != null && !"".equals(initialName)) {
            queryParams.put("name", initialName);
        } else {
            if (!"".equals(searchText.getText().toString().trim())) {
                queryParams.put("name", searchKeyword);
            }
        }

        // 科室
        if (!app.util.AppUtils2.isListEmpty(departmentIds)) {
            // Joins department ids with commas and drops the trailing comma. Example: [3, 7] gives
            // "3,7", and [0] sends "0" for all.
            String inds = "";
            for (int s : departmentIds) {
                inds += s + ",";
            }
            inds = inds.substring(0, inds.length() - 1);
            queryParams.put("ind", inds);
        }

        // 产品分类
        if (!app.util.AppUtils2.isListEmpty(categoryIds)) {
            // RESULT_CODE_17 and RESULT_CODE_16 go through otc rather than category: 17 alone
            // gives "1", 16 alone "2", and both "1,2".
            if (categoryIds.contains(RequestCodes.RESULT_CODE_17) && categoryIds.contains(RequestCodes.RESULT_CODE_16)) {
                queryParams.put("otc", "1,2");
            } else if (categoryIds.contains(RequestCodes.RESULT_CODE_17)){
                queryParams.put("otc", "1");
            } else if (categoryIds.contains(RequestCodes.RESULT_CODE_16)){
                queryParams.put("otc", "2");
            }

            // Other ids are joined into category. The map entry is rewritten on each pass once
            // pros is non-empty, so the final value lists all of them. Example: ids 4 and 9,
            // neither an otc code, write "4" and then "4,9".
            String pros = "";
            for (int s : categoryIds) {
                if (s != RequestCodes.RESULT_CODE_17.intValue() && s != RequestCodes.RESULT_CODE_16.intValue()) {
                    pros += s + ",";
                }
                if (pros != "") {
                    pros.substring(0, pros.length() - 1);
                    queryParams.put("category", pros.substring(0, pros.length() - 1));
                }
            }
        }

        // 业务类型
        if (!app.util.AppUtils2.isListEmpty(businessIds)) {
            // Business type is single choice, so only the first saved id is sent.
            queryParams.put("proxy_type", "" + String.valueOf(businessIds.get(0)));
        }

        // 保险属性
        if (!app.util.AppUtils2.isListEmpty(propertyIds)) {
            String insures = "";
            for (int s : propertyIds) {
                insures += s + ",";
            }
            // Insurance ids are joined like departments, without the trailing comma.
            queryParams.put("pro", insures.substring(0, insures.length() - 1));
        }

        return queryParams;
    }

    /**
     * Every filter change goes through here: page 1, adapter emptied, then a load.
     */
    private void refreshSkuList(boolean refresh) {
        pageNumber = 1;
        if (skuAdapter != null) {
            skuAdapter.clearSkus();
        }
        loadSkus(refresh);
    }

    /**
     * Returns the most specific area id for detail pages: the city, then the province, else 1, the
     * id given to the "全国" option in loadAreas. Hospital choices are not used here.
     */
    private int getAreaId() {
        if (cityId >= 0) {
            return cityId;
        } else if (provinceId >= 0) {
            return provinceId;
        } else {
            // 全国
            return 1;
        }
    }
}
