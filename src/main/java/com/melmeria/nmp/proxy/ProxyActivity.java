/*
 * Shows a paged list of agent profiles that can be filtered by area and by three drawer options,
 * and offers to send the user's product to a listed agent. Each page request is built by
 * buildQueryParams from shared state: the page counter, the province, city and hospital choices
 * made in the area popup, and the category, industry and proxy type chosen in the right-hand
 * drawer. Page 1 responses and the industry and area lists are cached under fixed keys and read
 * back before going to the network. onCreate has to bind the views before it builds the filter
 * drawer, and both refresh paths reset the page counter to 1 before new loads.
 */
package com.melmeria.nmp.proxy;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.RequestCodes;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area2.AreaService;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.activity.ChatUserDetailActivity;
import com.melmeria.nmp.chat.custom.activity.FindFriendsActivity;
import com.melmeria.nmp.chat.custom.helper.ChatDb;
import com.melmeria.nmp.customWidget.CustomDialog;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.filter.DrugCategoryFilter;
import com.melmeria.nmp.filter.FilterKind;
import com.melmeria.nmp.filter.HospitalAgentType;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.sku.activity.SelectSkuTypeActivity;
import com.melmeria.nmp.sku.adapter.SelectionAdapter;
import com.melmeria.nmp.u.api.IndustryApi;
import com.melmeria.nmp.u.bean.OptionItem;
import com.google.gson.reflect.TypeToken;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.CachedToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * cache, gson, mContext, showRestError, requiredLogin and getLayoutResource come from
 * CachedToolBarActivity and are used here without being declared in this class.
 */
public class ProxyActivity extends CachedToolBarActivity {

    /**
     * These four fields are package-private so that ProxyActivity$$ViewBinder can assign them when
     * ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.expandableListView)
    ExpandableListView expandableListView;
    @Bind(R.id.view_mark)
    View viewMark;
    /**
     * Made visible whenever setupPopup opens the area popup, and hidden again by the popup's
     * dismiss listener.
     */
    @Bind(R.id.stub_import)
    ViewStub bac;

    /**
     * Page number sent as "page". It starts at 1, goes up by one after each successful load and is
     * set back to 1 by refreshList and reloadList; loadProxyList caches a response only while it
     * is still 1.
     */
    private Integer pageNo = 1;
    /**
     * 0 means no proxy-type filter, and buildQueryParams only sends values above 0;
     * saveFilterSelection can force it back to 0.
     */
    private Integer proxyType = 0;
    /**
     * Null until the drawer's done button is used; buildQueryParams sends "ind" only when the
     * value is above 0.
     */
    private Integer industryId;
    private Integer categoryId;
    /**
     * One map reused for every request: buildQueryParams clears it and fills it again each time.
     */
    private HashMap<String, String> queryParams = new HashMap<>();

    /**
     * How deep the last area choice went: 1 for a province or nationwide, 2 for a city, 3 for one
     * or more hospitals. The area popup sets it before saveFilterSelection reads it.
     */
    private Integer selectionLevel;
    /**
     * Tells loadAreas which map its results belong in: 1 provinces, 2 cities, 3 hospitals.
     * showPopup sets it just before each loadAreas call; while it is -1, results go to no map.
     */
    private int selectedLevel = -1;

    private static final Integer SUCCESS_CODE = 1;


    private TextView emptyView;
    private PagingListView pagingListView;
    private Button areaButton;
    private ListView popupListView;
    private PopupWindow popupWindow;
    private ProxyListAdapter proxyAdapter;
    private SelectionAdapter popupAdapter;
    /**
     * The area id sent with the request, worked out again on every request by buildQueryParams.
     */
    private Integer areaId;
    private String regionName;
    private String provinceName;
    private String cityName;
    private String hospitalName;
    /**
     * The ids are -1 while nothing is chosen at that level. The index fields keep the chosen row's
     * position in the popup list so the row can be shown as selected when the list opens again.
     */
    private int provinceId = -1;
    private int provinceIndex = -1;
    private int cityId = -1;
    private int cityIndex = -1;
    private int hospitalId = -1;
    /**
     * Popup rows keyed by row position, starting at 0, and handed to a SelectionAdapter. loadAreas
     * fills the area maps when its results arrive and then notifies the adapter.
     */
    private Map<Integer, Object> levelOptions = new HashMap<>();
    private Map<Integer, Object> provinceItems = new HashMap<>();
    private Map<Integer, Object> cityItems = new HashMap<>();
    private Map<Integer, Object> hospitalItems = new HashMap<>();
    /**
     * Positions tapped in the hospital list. Picking a new province or city empties it.
     */
    private Map<Integer, Boolean> checkedHospitals = new HashMap<>();
    /**
     * While true, loadProxyList serves cached page 1 data instead of calling the network; the
     * first successful load sets it to false.
     */
    private boolean firstLoad = true;
    /**
     * Filled from the adapter when the hospital popup's confirm text is tapped. buildQueryParams
     * joins its ids into "hospital", and loadAreas uses it to re-tick hospitals already chosen.
     */
    private List<Area> selectedHospitals = new ArrayList<>();
    /**
     * Rows of filter group 1. The same list object is stored in the adapter's map, so
     * loadIndustries can append to it and then notify filterAdapter.
     */
    private ArrayList<Object> industryList;
    private FilterExpandableAdapter filterAdapter;
    private ChatDb chatDb;
    private AuthPrefs userAccount;

    /**
     * Must run before onCreate uses regionName for the area button and userAccount to check login.
     * The default area is the nationwide code, with regionName as its label.
     */
    private void initData() {
        areaId = RequestCodes.RESULT_CODE_S;
        regionName = "全国";
        getString(R.string.unit_agent);
        userAccount = new AuthPrefs(mContext);
        // 获取聊天数据库
        chatDb = new ChatDb(mContext);
    }

    /**
     * The order matters: views are bound first, the login gate comes next, then data, the filter
     * drawer, the list and finally the paging listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to come before initFilterView, which calls setAdapter on the bound
        // expandableListView.
        ButterKnife.bind(this);

        // When requiredLogin returns false, onCreate stops here: no list, adapter or area button
        // listener is set up.
        if (!requiredLogin()) {
            return;
        }

        initData();

        // 初始化右侧过滤选项
        initFilterView();

        emptyView = (TextView) findViewById(R.id.list_empty_view);
        areaButton = (Button) findViewById(R.id.button_area);
        areaButton.setText(regionName);
        areaButton.setOnClickListener(areaClickListener);
        pagingListView = (PagingListView) findViewById(R.id.paging_list);
        // The divider height is in pixels.
        pagingListView.setDividerHeight(17);
        proxyAdapter = new ProxyListAdapter(this);
        // The chat user map is only loaded from ChatDb when an account is logged in.
        if (userAccount.isLoggedIn()) {
            // 获取联系人
            proxyAdapter.setChatUsers(chatDb.getChatUserBothMap());
        }
        pagingListView.setAdapter(proxyAdapter);
        pagingListView.setCanReflash(true);
        // Pull-to-refresh clears the list and sets the page back to 1. It then reports the refresh
        // as complete right away, without waiting for any load to finish.
        pagingListView.setReflashListener(new PagingListView.ReflashListener() {
            @Override
            public void onReflash() {
                // 重新加载列表
                refreshList();
                pagingListView.reflashComplete();
            }
        });

        // The load-more listener is set up after the adapter is attached, because the loads it
        // starts add rows through that adapter.
        setupListListeners();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_proxy_listing;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_proxy, menu);
        return true;
    }

    /**
     * Opens the drawer from the end edge, which is the side the filter panel is on.
     */
    @OnClick(R.id.img_filter)
    public void onFilter() {
        mDrawerLayout.openDrawer(GravityCompat.END);
    }

    /**
     * Keys of the selection map are the group positions set up in initFilterView: 0 category, 1
     * industry, 2 proxy type. A group with no entry becomes 0, meaning unfiltered. For example
     * {0:3} gives categoryId 3, industryId 0 and proxyType 0. An empty map keeps the previous
     * filters, but the list still reloads.
     */
    @OnClick(R.id.btn_filter_done)
    public void onFilterDone() {
        HashMap<Integer, Integer> map = filterAdapter.getSelectedItems();

        if (!map.isEmpty()) {
            categoryId = map.containsKey(0) ? map.get(0) : 0;
            industryId = map.containsKey(1) ? map.get(1) : 0;
            proxyType = map.containsKey(2) ? map.get(2) : 0;
        }

        mDrawerLayout.closeDrawer(GravityCompat.END);
        // 加载列表
        reloadList();
    }

    /**
     * A search tap is consumed even when the login check fails and nothing opens.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            if (requiredLogin()) {
                FindFriendsActivity.activityStart(mContext);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the page back to 1, removes every row and allows the paging list to ask for more items
     * again, so the next load request fetches page 1 with the current filters.
     */
    private void refreshList() {
        pageNo = 1;
        proxyAdapter.removeAllItems();
        pagingListView.setHasMoreItems(true);
    }

    /**
     * Does the same reset as refreshList; it is called after a filter or area change.
     */
    private void reloadList() {
        pageNo = 1;
        proxyAdapter.removeAllItems();
        pagingListView.setHasMoreItems(true);
    }

    /**
     * 按区域级别校正代理类型，并更新筛选的可选范围
     */
    private void saveFilterSelection() {
        // Some proxy types only fit shallow area choices. RESULT_CODE_4 is kept only at level 1,
        // and RESULT_CODE_5 only up to level 2. For example, RESULT_CODE_5 with selectionLevel 3
        // resets proxyType to 0 and removes group 2's selection from the drawer. The limit is then
        // passed to the adapter for later choices.
        if ((proxyType.equals(RequestCodes.RESULT_CODE_4) && (selectionLevel > 1))
                || (proxyType.equals(RequestCodes.RESULT_CODE_5) && (selectionLevel > 2))) {
            proxyType = 0;
            filterAdapter.getSelectedItems().remove(2);
        }
        filterAdapter.setSelectLimit(selectionLevel);
    }

    // 该标识值避免弹出多个对同一个弹出框
    private boolean noProductDialogShown = false;

    /**
     * 发布提示框
     */
    private void showPublishDialog() {
        // noProductDialogShown is set by the caller before this runs and cleared by either button,
        // so repeated send results while the dialog is open do not stack more dialogs. The
        // positive button opens SelectSkuTypeActivity.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("你还没有发布产品，现在去发布?");
        builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                noProductDialogShown = false;
                SelectSkuTypeActivity.activityStart(mContext);
            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                noProductDialogShown = false;
            }
        });

        builder.create().show();
    }

    /**
     * The cache is read first and the network is used only when nothing is cached. The one-element
     * array lets the anonymous classes record which source was used, so that only network results
     * are written back to the cache.
     */
    private void loadIndustries() {
        // 是否需要网络加载
        final boolean[] fromNetwork = {false};
        io.reactivex.Observable.just("com.melmeria.nmp.home.cache.IND_LIST").flatMap(new io.reactivex.functions.Function<String, io.reactivex.ObservableSource<List<OptionItem>>>() {
            @Override
            public io.reactivex.ObservableSource<List<OptionItem>> apply(String key) throws Exception {
                final String json = cache.get(key);
                if (json != null) {
                    Type listType = new TypeToken<List<OptionItem>>() {
                    }.getType();
                    List<OptionItem> list = gson.fromJson(json, listType);

                    return io.reactivex.Observable.just(list);
                } else {
                    fromNetwork[0] = true;
                    return RetrofitClient.getInstance().create2(IndustryApi.class).listIndustries();
                }
            }
        }).compose(new LifecycleTransformers().bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<List<OptionItem>>() {
            @Override
            public void onSuccess(List<OptionItem> data) {
                // Network results are cached for 60*60*24 = 86400 seconds, which is one day.
                if (fromNetwork[0]) {
                    // 缓存1天
                    cache.put("com.melmeria.nmp.home.cache.IND_LIST", gson.toJson(data), 60 * 60 * 24);
                }
                // Rows are appended after the "all" row with id 0 that initFilterView put first,
                // so drawer position 0 of group 1 always means unfiltered.
                for (int i = 0; i < data.size(); i++) {
                    industryList.add(data.get(i));
                }

                filterAdapter.notifyDataSetChanged();
            }

            @Override
            public void handleError(StatusResult error) {
                showRestError(error);
            }
        });
    }

    /**
     * 加载更多监听器
     */
    private void setupListListeners() {
        // Lets the paging list ask for the first page as soon as it can.
        pagingListView.setHasMoreItems(true);
        pagingListView.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                // Hides the empty-state text before each page request; loadProxyList shows it
                // again only when page 1 comes back empty.
                if (emptyView.getVisibility() == View.VISIBLE) {
                    emptyView.setVisibility(View.GONE);
                }
                loadProxyList();
            }
        });

        // Profiles for which isNet is true only show a toast. All others open the chat user detail
        // screen by their eid.
        pagingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProxyProfile contact = (ProxyProfile) pagingListView.getItemAtPosition(position);
                if (contact.isNet()) {
                    ToastUtils.showCompoundIconToast(getApplicationContext(), "该用户没有更多详情，如需联系请直接发送您的产品", R.drawable.icon_info, 3000);
                } else {
                    ChatUserDetailActivity.startChatUserDetailActivity(mContext, contact.getEid(), 1, false, false, "agent");
                }
            }
        });
    }

    /**
     * 初始化右侧过滤选项
     */
    private void initFilterView() {
        // Builds the three filter groups in the same order as the keys 0, 1 and 2 of the child
        // map. onFilterDone depends on that order when it reads categoryId, industryId and
        // proxyType.
        ArrayList<Enum> list = new ArrayList<>();
        list.add(FilterKind.CATEGORY);
        list.add(FilterKind.IND);
        list.add(FilterKind.BUSINESS);
        HashMap<Integer, ArrayList<Object>> map = new HashMap<>();

        ArrayList<Object> elements = new ArrayList<>();
        elements.add(DrugCategoryFilter.ALL);
        elements.add(DrugCategoryFilter.INSTRUMENT);
        elements.add(DrugCategoryFilter.NO_OTC);
        elements.add(DrugCategoryFilter.OTC);
        elements.add(DrugCategoryFilter.SUPPLIES);
        elements.add(DrugCategoryFilter.FOOD);
        elements.add(DrugCategoryFilter.HEALTH_PRODUCTS);
        elements.add(DrugCategoryFilter.COSMETICS);
        elements.add(DrugCategoryFilter.MEDICAL_SERVICE);
        elements.add(DrugCategoryFilter.OTHER);

        map.put(0, elements);

        // add industry item
        industryList = new ArrayList<>();
        // Industry row 0 is an "all" entry with id 0; onFilterDone treats 0 as no filter.
        industryList.add(new OptionItem(0, "全部"));

        map.put(1, industryList);
        // Starts filling industryList, either from the cache or from the network.
        loadIndustries();

        // 分销选项
        ArrayList<Object> salesList = new ArrayList<>();
        salesList.add(HospitalAgentType.ALL);
        salesList.add(HospitalAgentType.PD);
        salesList.add(HospitalAgentType.CD);
        salesList.add(HospitalAgentType.DL);
        salesList.add(HospitalAgentType.SL);
        map.put(2, salesList);

        // selectionLevel is still null at this point; saveFilterSelection sets the real limit
        // later.
        filterAdapter = new FilterExpandableAdapter(this, list, map, selectionLevel);
        expandableListView.setAdapter(filterAdapter);
        expandableListView.setDivider(null);

        // Every group is expanded, and the group click listener below returns true, which consumes
        // group taps so the groups can never be collapsed.
        for (int i = 0; i < list.size(); i++) {
            expandableListView.expandGroup(i);
        }

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    private void loadProxyList() {
        final String[] json = new String[1];
        io.reactivex.Observable.just("com.melmeria.nmp.sku.cache.CACHE_PROXY_LIST_DATA").flatMap(new io.reactivex.functions.Function<String, io.reactivex.ObservableSource<ProxyListResponse>>() {
            @Override
            public io.reactivex.ObservableSource<ProxyListResponse> apply(String key) throws Exception {
                // Reads the cached page 1 response stored by an earlier successful load.
                json[0] = cache.get(key);
                // 首次加载时优先使用缓存
                if (json[0] != null) {
                    // Only the first load of this activity uses the cache. The cached page 1 is
                    // shown, and the next scroll fetches page 2 from the network with the current
                    // filters.
                    if (firstLoad) {
                        try {
                            Type listType = new TypeToken<ProxyListResponse>() {
                            }.getType();
                            ProxyListResponse data = gson.fromJson(json[0], listType);

                            return io.reactivex.Observable.just(data);
                        } catch (Exception ex) {
                            json[0] = null;
                            return RetrofitClient.getInstance().create2(ProxyApi.class)
                                    .listProxies(buildQueryParams());
                        }
                    } else {
                        return RetrofitClient.getInstance().create2(ProxyApi.class)
                                .listProxies(buildQueryParams());
                    }
                } else {
                    return RetrofitClient.getInstance().create2(ProxyApi.class)
                            .listProxies(buildQueryParams());
                }
            }
        }).compose(new LifecycleTransformers().bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<ProxyListResponse>() {
            @Override
            public void onSuccess(ProxyListResponse data) {
                // Only page 1 is cached, so the next visit to this screen can show the first page
                // straight away.
                if (pageNo == 1) {
                    if (data != null) {
                        // 保存到缓存
                        cache.put("com.melmeria.nmp.sku.cache.CACHE_PROXY_LIST_DATA", gson.toJson(data));
                    }
                }

                List<ProxyProfile> proxyList = data.getProxyList();

                // A next value that is not blank means more pages exist. For example, a response
                // with 10 rows and a non-empty next calls onFinishLoading(true, rows), and pageNo
                // becomes 2.
                String nextPage = data.next;

                if (nextPage != null && !"".equals(nextPage.trim())) {
                    pagingListView.onFinishLoading(true, proxyList);
                } else {
                    pagingListView.onFinishLoading(false, proxyList);
                }

                // The empty-state view is shown only when the very first page has no rows; an
                // empty later page just ends paging.
                if (pageNo == 1 && proxyList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }

                // Goes up even when the data came from the cache, so the next request asks for the
                // following page.
                pageNo++;
                firstLoad = false;
            }

            @Override
            public void handleError(StatusResult error) {
                showRestError(error);
            }
        });
    }

    /**
     * Rows 0, 1 and 2 match the cases of the item switch in showPopup: province, city and
     * hospital, where the hospital level allows multiple choices.
     */
    private Map<Integer, Object> buildLevelOptions() {
        levelOptions.put(0, "省份");
        levelOptions.put(1, "城市");
        levelOptions.put(2, "医院(可多选)");
        return levelOptions;
    }


    /**
     * The first popup opened from the area button hides the confirm text.
     */
    private View.OnClickListener areaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showPopup(false);
        }
    };

    /**
     * A new content view is inflated on every call, but one PopupWindow is reused by swapping in
     * that view. The confirm text is shown only when isShowPublish is true. The current
     * popupAdapter must be assigned before this runs.
     */
    private void setupPopup(boolean isShowPublish) {
        bac.setVisibility(View.VISIBLE);
        // 加载popupview
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.listview_popup_area, null);
        // 将该布局写到我的popupwindow里
        popupListView = (ListView) popupView.findViewById(R.id.lv_popup);
        // 医院多选的确定按钮
        final TextView tvPopup = (TextView) popupView.findViewById(R.id.tv_popup);
        // The confirm text is what takes a province, city or hospital choice and applies it to the
        // list.
        if (isShowPublish) {
            tvPopup.setVisibility(View.VISIBLE);
        } else {
            tvPopup.setVisibility(View.GONE);
        }
        // 绑定adapter
        popupListView.setAdapter(popupAdapter);
        // Lists with more than 7 rows are capped to the height of 7 rows; the list scrolls for the
        // rest.
        if (popupAdapter.getCount() > 7) {
            setListHeight(popupListView);
        }
        // Focusable with full width. The non-null background is what lets outside touches dismiss
        // the window on older platform versions.
        if (popupWindow == null) {
            // 定义popupwindow弹窗所要展示的内容view，并赋予width height
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // 设置外部可以取消
            popupWindow.setOutsideTouchable(true);
            //设置背景color
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popupWindow.setContentView(popupView);
        }

        // 给Button 确定标注
        tvPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存滤选医院
                selectedHospitals = popupAdapter.getSelectedItems();

                // With no hospitals chosen, the button shows the city, or the province when no
                // city is chosen.
                if (selectedHospitals.isEmpty()) {
                    hospitalName = "";
                    if ("".equals(cityName)) {
                        areaButton.setText(provinceName);
                    } else {
                        areaButton.setText(cityName);
                    }
                } else {
                    hospitalName = selectedHospitals.get(0).getName();
                }

                // Several hospitals show as the city name followed by the count and the hospitals
                // label; for example, 3 hospitals in the chosen city give that city's name
                // followed by "3家医院". Level 3 is set only when at least one hospital was picked.
                if (selectedHospitals.size() > 1) {
                    areaButton.setText(cityName + selectedHospitals.size() + "家医院");
                    selectionLevel = 3;
                } else if (selectedHospitals.size() == 1) {
                    String areaText = cityName + hospitalName;
                    areaButton.setText(areaText);
                    selectionLevel = 3;
                }

                // Rechecks the proxy type against the new level before the list reloads with it.
                saveFilterSelection();

                reloadList();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 展示发送产品的确认框
     */
    public void requestSend(final String query_id) {
        // A public entry point that shows the send confirmation. The flag keeps a second dialog
        // from opening while one is already up; either button clears it.
        if (sendDialogShown) {
            return;
        }

        sendDialogShown = true;
        showSendConfirm(query_id);
    }

    /**
     * True while the send confirmation dialog is up.
     */
    private boolean sendDialogShown = false;

    /**
     * Only the positive button sends the request; both buttons clear sendDialogShown.
     */
    private void showSendConfirm(final String query_id) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("确定将我的产品发送给对方?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sendDialogShown = false;
                submitProxyRequest(query_id);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sendDialogShown = false;
            }
        });

        builder.create().show();
    }

    /**
     * The auth header and account are read from the application-wide login prefs each time, not
     * from userAccount.
     */
    private void submitProxyRequest(String idAndModelSku) {
        Context applicationContext = getApplicationContext();

        AuthPrefs loginUser = new AuthPrefs(applicationContext);

        // 获取session等信息
        String auth = loginUser.getAuthHeader();
        String email = loginUser.getAccount();

        // 提交到服务器
        RetrofitClient.getInstance().create2(ProxyApi.class).sendSkuSms(auth, idAndModelSku, email).compose(new LifecycleTransformers().bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<SubmitResult>() {
            @Override
            public void onSuccess(SubmitResult data) {
                // A result code other than SUCCESS_CODE opens the prompt to publish a product, at
                // most once until that prompt is answered.
                if (data.getCode() != SUCCESS_CODE) {
                    if (noProductDialogShown) {
                        return;
                    }

                    noProductDialogShown = true;
                    showPublishDialog();
                }
            }

            @Override
            public void handleError(StatusResult error) {
                showRestError(error);
            }
        });
    }

    /**
     * Opens the level menu: province, city and hospital. Tapping a row replaces the adapter with
     * that level's list and sets up the popup again. Each level handler then either goes deeper or
     * applies the choice. The old adapter is cleared before it is replaced.
     */
    private void showPopup(boolean isShowPublish) {
        // 加载popupview
        if (popupAdapter != null) {
            popupAdapter.clear();
        }
        // 设置适配器
        popupAdapter = new SelectionAdapter(mContext, buildLevelOptions(), true);

        setupPopup(isShowPublish);

        // Above API 23 the popup is placed at viewMark's on-screen y position; older versions
        // anchor it below viewMark as a drop-down.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            int[] location = new int[2];
            viewMark.getLocationOnScreen(location);
            int y = location[1];
            popupWindow.showAtLocation(viewMark, Gravity.NO_GRAVITY, 0, y);
        } else {
            popupWindow.showAsDropDown(viewMark);
        }

        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int id, long l) {

                // The id here is the tapped row's position in buildLevelOptions.
                switch (id) {
                    case 0:
                        // selectedLevel has to be set before loadAreas, because the results are
                        // sorted into maps by its value when they arrive.
                        selectedLevel = 1;
                        popupWindow.dismiss();
                        if (popupAdapter != null) {
                            popupAdapter.clear();
                        }
                        // The province list is requested with the nationwide code as the parent
                        // id.
                        loadAreas(RequestCodes.RESULT_CODE_S);
                        popupAdapter = new SelectionAdapter(mContext, provinceItems);
                        setupPopup(false);
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            int[] location = new int[2];
                            viewMark.getLocationOnScreen(location);
                            int y = location[1];
                            popupWindow.showAtLocation(viewMark, Gravity.NO_GRAVITY, 0, y);
                        } else {
                            popupWindow.showAsDropDown(viewMark);
                        }

                        // Marks the province picked earlier, if there is one.
                        if (provinceIndex >= 0) {
                            popupAdapter.setSelection(provinceIndex, true);
                        }

                        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                // Area id 1 is the nationwide row that loadAreas puts first. A
                                // real province resets the city and hospital choices and reopens
                                // the level menu with the confirm text, and the list only reloads
                                // once confirm is tapped. The nationwide row clears every area
                                // choice and reloads right away.
                                Area area = (Area) provinceItems.get(position);
                                // 加载地区
                                if (area.getId() != 1) {
                                    provinceName = area.getName();
                                    provinceId = area.getId();
                                    provinceIndex = position;
                                    popupAdapter.setSelection(position, true);
                                    cityName = "";
                                    cityId = -1;
                                    cityIndex = -1;
                                    hospitalName = "";
                                    hospitalId = -1;
                                    checkedHospitals.clear();
                                    if (popupWindow != null && popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                    }
                                    showPopup(true);
                                } else {
                                    // 全国
                                    provinceName = "全国";
                                    // -1 ids make buildQueryParams fall back to the nationwide
                                    // area code.
                                    provinceId = -1;
                                    provinceIndex = -1;
                                    cityName = "";
                                    cityId = -1;
                                    cityIndex = -1;
                                    hospitalName = "";
                                    hospitalId = -1;
                                    checkedHospitals.clear();

                                    if (popupWindow != null && popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                    }
                                    reloadList();
                                }

                                // Both branches update the button text and set the depth to
                                // province level, then recheck the proxy type against it.
                                areaButton.setText(provinceName);
                                selectionLevel = 1;
                                saveFilterSelection();
                            }
                        });
                        break;
                    case 1:
                        // A city list needs a chosen province; otherwise the menu only shows a
                        // toast.
                        if (provinceId >= 0) {
                            selectedLevel = 2;
                            popupWindow.dismiss();
                            if (popupAdapter != null) {
                                popupAdapter.clear();
                            }
                            // Cities are fetched as the children of the chosen province.
                            loadAreas(provinceId);
                            popupAdapter = new SelectionAdapter(mContext, cityItems);
                            setupPopup(false);
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                int[] location = new int[2];
                                viewMark.getLocationOnScreen(location);
                                int y = location[1];
                                popupWindow.showAtLocation(viewMark, Gravity.NO_GRAVITY, 0, y);
                            } else {
                                popupWindow.showAsDropDown(viewMark);
                            }

                            // Marks the city picked earlier, if there is one.
                            if (cityIndex >= 0) {
                                popupAdapter.setSelection(cityIndex, true);
                            }
                            // 城市搜索
                            popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                    Area area = (Area) cityItems.get(position);
                                    // 加载地区
                                    cityName = area.getName();
                                    cityId = area.getId();
                                    cityIndex = position;
                                    popupAdapter.setSelection(position, true);
                                    hospitalName = "";
                                    hospitalId = -1;
                                    checkedHospitals.clear();
                                    if (popupWindow != null && popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                    }
                                    // The level menu is reopened with the confirm text visible, so
                                    // the user can apply the city or go on to hospitals.
                                    showPopup(true);
                                    areaButton.setText(cityName);
                                    selectionLevel = 2;
                                    saveFilterSelection();
                                }
                            });
                        } else {
                            ToastUtils.showCompoundIconToast(getApplicationContext(), "请先选择省份", R.drawable.icon_info, 3000);
                        }
                        break;
                    case 2:
                        // Hospitals need both a province and a city to have been chosen.
                        if (provinceId >= 0 && cityId >= 0) {
                            selectedLevel = 3;
                            popupWindow.dismiss();
                            if (popupAdapter != null) {
                                popupAdapter.clear();
                            }
                            loadAreas(cityId);
                            popupAdapter = new SelectionAdapter(mContext, hospitalItems);
                            // Opened with the confirm text, because hospitals are multi-select and
                            // only that tap applies them.
                            setupPopup(true);
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                int[] location = new int[2];
                                viewMark.getLocationOnScreen(location);
                                int y = location[1];
                                popupWindow.showAtLocation(viewMark, Gravity.NO_GRAVITY, 0, y);
                            } else {
                                popupWindow.showAsDropDown(viewMark);
                            }

                            popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                    Area area = (Area) hospitalItems.get(position);
                                    // Each tap toggles that hospital's tick; the list of chosen
                                    // hospitals is only read from the adapter when confirm is
                                    // tapped.
                                    if (area.isSelect()) {
                                        area.setIsSelect(false);
                                    } else {
                                        area.setIsSelect(true);
                                    }

                                    popupAdapter.notifyDataSetChanged();

                                    // The height is measured again after the rows change.
                                    if (popupAdapter.getCount() > 7) {
                                        setListHeight(popupListView);
                                    }
                                    checkedHospitals.put(position, true);
                                    // Holds the last tapped hospital id. Any value of 0 or more
                                    // lets buildQueryParams send the "hospital" list.
                                    hospitalId = area.getId();

                                }
                            });
                        } else {
                            ToastUtils.showCompoundIconToast(getApplicationContext(), "请先选择城市", R.drawable.icon_info, 3000);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // 设置区域
        if (provinceName != null && !"".equals(provinceName)) {
            // Builds the text shown beside the level rows down to the deepest level that is set.
            // For example, a province with no city gives only key 0.
            Map<Integer, String> extraText = new HashMap<>();
            extraText.put(0, provinceName);
            if (cityName != null && !"".equals(cityName)) {
                extraText.put(1, cityName);
                if (hospitalName != null && !"".equals(hospitalName)) {
                    extraText.put(2, hospitalName);
                }
            }

            // Is called on the level menu's adapter before the menu's first level handler has
            // replaced it.
            popupAdapter.setExtraTexts(extraText);
        }

        // The dismiss listener hides the overlay stub again, whichever way the popup is closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bac.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Area precedence is city id, then province id. When neither is set, areaId falls back to the
     * default from initData.
     */
    private HashMap<String, String> buildQueryParams() {
        // Called for every page request, so the area, page and filters always reflect the state at
        // the moment of the request.
        queryParams.clear();

        if (cityId >= 0) {
            areaId = cityId;
        } else {
            if (provinceId >= 0) {
                areaId = provinceId;
            } else {
                areaId = RequestCodes.RESULT_CODE_S;
            }
        }
        queryParams.put("area", String.valueOf(areaId));

        // Hospitals are sent only when a hospital row was tapped and the confirmed list is not
        // empty.
        if (hospitalId >= 0 && selectedHospitals.size() > 0) {
            String hospitals = "";
            // Ids are joined with commas and no comma at the end; for example, ids 12, 7 and 30
            // become "12,7,30".
            if (1 == selectedHospitals.size()) {
                hospitals += selectedHospitals.get(0).getId();
            } else {
                for (int i = 0; i < selectedHospitals.size() - 1; i++) {
                    hospitals = hospitals + selectedHospitals.get(i).getId() + ",";
                }
                hospitals += selectedHospitals.get(selectedHospitals.size() - 1).getId();
            }

            queryParams.put("hospital", hospitals);
        }

        // "page" and "intent" are sent on every request; "intent" is always 1.
        queryParams.put("page", String.valueOf(pageNo));
        queryParams.put("intent", String.valueOf(1));

        // The optional drawer filters are sent only when they are above 0, because 0 and null both
        // mean "all".
        if (industryId != null && industryId > 0) {
            queryParams.put("ind", String.valueOf(industryId));
        }

        if (categoryId != null && categoryId > 0) {
            queryParams.put("new_category", String.valueOf(categoryId));
        }

        if (proxyType != null && proxyType > 0) {
            queryParams.put("proxyType", String.valueOf(proxyType));
        }

        return queryParams;
    }

    /**
     * 重新计算高度，只显示前7项的高度
     */
    private void setListHeight(ListView listView) {
        //获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, and the height stays as it is.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // This is only called when the adapter has more than 7 rows, so positions 0 to 6 always
        // exist.
        for (int i = 0, len = 7; i < len; i++) {
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural height.
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            //统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Seven rows have six dividers between them; for example, 40-pixel rows with 2-pixel
        // dividers give 280 + 12 = 292 pixels.
        params.height = totalHeight + (listView.getDividerHeight() * 6);
        listView.setLayoutParams(params);
    }

    /**
     * Fetches child areas of parentId, cached per parent for 604800 seconds (7 days). Results go
     * to the map chosen by selectedLevel when they arrive. Errors are shown and the popup stays
     * as it was.
     */
    private void loadAreas(int parentId) {
        // 是否需要网络加载
        final boolean[] fromNetwork = {false};
        // 查询缓存
        final String cacheKey = "com.melmeria.nmp.area.cache.AREA_LIST_" + parentId;

        // The key gets the parent id appended, so each province or city has its own cache entry.
        final String[] json = new String[1];
        io.reactivex.Observable.just(cacheKey).flatMap(new io.reactivex.functions.Function<String, io.reactivex.ObservableSource<List<Area>>>() {
            @Override
            public io.reactivex.ObservableSource<List<Area>> apply(String key) throws Exception {
                // Cached lists are read first; the network is used only when no entry exists for
                // this parent.
                json[0] = cache.get(key);
                if (json[0] != null) {
                    // 从缓存中读回
                    Type listType = new TypeToken<List<Area>>() {
                    }.getType();
                    List<Area> data = gson.fromJson(json[0], listType);

                    return io.reactivex.Observable.just(data);
                } else {
                    fromNetwork[0] = true;
                    return RetrofitClient.getInstance().create2(AreaService.class)
                            .getCityList(parentId);
                }
            }
        }).compose(new LifecycleTransformers().bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<List<Area>>() {
            @Override
            public void onSuccess(List<Area> data) {
                // The list is written to the cache before the nationwide row is added below, so
                // cached province lists never contain that row.
                if (fromNetwork[0]) {
                    cache.put(cacheKey, gson.toJson(data), 604800);
                    fromNetwork[0] = false;
                }
                // selectedLevel is read when the results arrive, not when loadAreas is called.
                switch (selectedLevel) {
                    // A nationwide row with id 1 is put at position 0, which moves every province
                    // down by one; showPopup's province handler treats id 1 as nationwide.
                    case 1:
                        // 添加全国项
                        data.add(0, new Area(1, "全国"));
                        for (int i = 0, len = data.size(); i < len; i++) {
                            provinceItems.put(i, data.get(i));
                        }
                        break;
                    case 2:
                        // City and hospital maps are cleared first, so rows from a longer earlier
                        // list don't remain.
                        cityItems.clear();
                        for (int i = 0, len = data.size(); i < len; i++) {
                            cityItems.put(i, data.get(i));
                        }
                        break;
                    case 3:
                        hospitalItems.clear();
                        for (int i = 0, len = data.size(); i < len; i++) {
                            // Hospital rows are shown as checkboxes. A row is ticked again when
                            // selectedHospitals contains an equal Area, as checked by the list's
                            // contains.
                            data.get(i).setIsCheckbox(true);
                            if (selectedHospitals.contains(data.get(i))) {
                                data.get(i).setIsSelect(true);
                            }
                            hospitalItems.put(i, data.get(i));
                        }
                        break;
                    default:
                        break;
                }

                // Refreshes whichever adapter is current and caps the height again once the new
                // rows are in.
                if (popupAdapter != null) {
                    popupAdapter.notifyDataSetChanged();
                    if (popupAdapter.getCount() > 7) {
                        setListHeight(popupListView);
                    }
                }
            }

            @Override
            public void handleError(StatusResult error) {
                showRestError(error);
            }
        });
    }
}
