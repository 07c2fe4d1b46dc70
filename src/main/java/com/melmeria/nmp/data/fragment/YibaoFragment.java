/*
 * Shows a paged list of yibao entries, filtered either by sku name or by keyword plus a chosen
 * area, and set up lazily once the view exists and is visible. The area is read from a cache at
 * setup, changed through the hosting activity's drawer and an event carrying the chosen Area, then
 * saved and followed by a paging reset. updateFilter stores the keyword, sku name and query flag
 * and decides whether to reset; loadPage builds each request from that state. A generation counter
 * bumped on every reset discards replies to older queries, and visibility changes drive analytics
 * page tracking.
 */
package com.melmeria.nmp.data.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.R;
import com.melmeria.nmp.RequestCodes;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.data.activity.DataDetailActivity;
import com.melmeria.nmp.data.activity.DataMagicActivity;
import com.melmeria.nmp.data.adapter.YibaoAdapter;
import com.melmeria.nmp.data.model.Yibao;
import com.melmeria.nmp.data.model.YibaoPage;
import com.melmeria.nmp.event.ItemHolder;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.network.service.DataService;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.prefs.SearchAreaCache;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.bean.StatusResult;

import java.util.HashMap;
import java.util.List;

public class YibaoFragment extends LazyBaseFragment {

    private YibaoAdapter yibaoAdapter;

    @Bind(R.id.lv)
    PagingListView lv;

    @Bind(R.id.tv_no_result)
    TextView tvNoResult;

    @Bind(R.id.btn_area)
    TextView btnArea;

    /**
     * Set once views are bound; onVisible and onInvisible check it before touching lv.
     */
    private boolean viewCreated = false;

    private boolean initialized = false;

    /**
     * Next page to fetch; reset to 1 by resetPaging and advanced only after a successful reply.
     */
    private Integer pageNumber = 1;
    private int queryGeneration = 0;
    private String areaName;
    private Integer areaId;
    /**
     * Created in loadArea and reused by saveArea, so saveArea depends on initView having run.
     */
    private SearchAreaCache areaStore;
    private String keyword="";
    private String skuName = "";
    /**
     * Shared request map; buildParams overwrites every key on each call.
     */
    private HashMap<String, Object> params = new HashMap<>();
    /**
     * Set only when the area button is clicked; onEventMainThread closes that activity's drawer.
     */
    private DataMagicActivity magicActivity;
    private boolean isNewQuery = false;
    private boolean visibilityTracked = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        viewCreated = true;
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint())
            onVisible();
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_yibao;
    }

    /**
     * Receives the chosen area: the drawer is closed first, then the area is stored and paging
     * restarts.
     */
    public void onEventMainThread(ItemHolder holder) {
        if (holder != null) {
            magicActivity.closeDrawer();
            saveArea(holder.getTarget());
        }
    }

    @Override
    protected void onVisible() {
        if (viewCreated && visibleToUser && !initialized) {
            initView();
            initialized = true;
        }
    }

    @Override
    protected void onInvisible() {
        if(viewCreated) {
            if (visibleToUser) {
                if (!visibilityTracked) {
                    com.umeng.analytics.MobclickAgent.onPageStart(getFragmentName());
                    visibilityTracked = true;
                }
            } else if (visibilityTracked) {
                com.umeng.analytics.MobclickAgent.onPageEnd(getFragmentName());
                visibilityTracked = false;
            }
        }
    }

    private void initView() {
        // The fixed label is replaced right away by loadArea with the cached area's name.
        btnArea.setText("国家医保");
        loadArea();
        yibaoAdapter = new YibaoAdapter(mContext);
        lv.setAdapter(yibaoAdapter);
        lv.setHasMoreItems(true);
        lv.setCanReflash(false);
        // Every page, the first one included, is requested through this listener, since loadPage
        // has no other caller.
        lv.setPagingableListener(new PagingListView.Pagingable() {

            @Override
            public void onLoadMoreItems() {
                loadPage();
            }
        });
        hideKeyboard();
        initItemClick();
    }


    private void initItemClick() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Yibao yibao = (Yibao) lv.getItemAtPosition(position);
                // Only entries with related SKUs open the detail screen, with the current keyword
                // passed along.
                if (yibao.getRelatedSkusNum() > 0) {
                    DataDetailActivity.launch(mContext, yibao.getId(), "yibao", keyword);
                }
            }
        });
    }

    private void loadPage() {
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        // With a sku name the area button is hidden and the keyword is sent empty with
        // RequestCodes.RESULT_CODE_S as area; otherwise the button is shown and the keyword,
        // cached area id and stored query flag are sent.
        if (!TextUtils.isEmpty(skuName)) {
            btnArea.setVisibility(View.GONE);
            requestYibao(buildParams("",   skuName, pageNumber, RequestCodes.RESULT_CODE_S, false));
        } else {
            btnArea.setVisibility(View.VISIBLE);
            requestYibao(buildParams(keyword,   "", pageNumber, areaId, isNewQuery));
        }
    }


    private View.OnClickListener areaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            magicActivity = (DataMagicActivity) getActivity();
            magicActivity.loadAreaList();
        }
    };

    public static YibaoFragment newInstance() {
        Bundle args = new Bundle();
        YibaoFragment fragment = new YibaoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The generation is bumped first so replies to the previous query are ignored. With an
     * adapter, the list is cleared and marked ready to load page 1; without one, a toast is shown
     * and paging is switched off.
     */
    private void resetPaging() {
        queryGeneration++;
        pageNumber = 1;
        if (yibaoAdapter != null) {
            yibaoAdapter.removeAllItems();
            lv.setIsLoading(false);
            lv.setHasMoreItems(true);
        } else {
            ToastUtils.showCompoundIconToast(mContext, "数据出错，请重试", 2131231689, 3000);
            try {
                lv.setHasMoreItems(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadArea() {
        // Reads the last saved area so the filter persists between sessions, and wires the button
        // to open the area list.
        areaStore = new SearchAreaCache(mContext);
        Area yibaoArea = areaStore.loadYibaoArea();
        areaId = yibaoArea.getId();
        areaName = yibaoArea.getName();
        btnArea.setText(areaName);
        btnArea.setOnClickListener(areaClickListener);
    }

    /**
     * Persists the new area before resetting so later setups start from it; the reset lets the
     * list reload from page 1 with the new area id.
     */
    private void saveArea(Area area) {
        this.areaId = area.getId();
        this.areaName = area.getName();
        areaStore.saveYibaoArea(new Area(areaId, areaName));
        btnArea.setText(areaName);
        resetPaging();
    }

    private void requestYibao(HashMap<String, Object> params) {
        // Captured at send time; onSuccess and handleError return early if a reset happened
        // meanwhile.
        final int requestGeneration = queryGeneration;
        RetrofitClient.getInstance().create2(DataService.class)
                .getYibaoPage(AuthPrefs.create(mContext).getAuthHeader(), params, AuthPrefs.create(mContext).getAccount())
                .compose(new LifecycleTransformers().<YibaoPage>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<YibaoPage>() {
                    @Override
                    public void onSuccess(YibaoPage data) {
                        // Replies for an earlier query are dropped.
                        if (requestGeneration != queryGeneration) return;
                        List<Yibao> yibaoList = data.getYibaoList();
                        // A null or blank next link ends paging; otherwise the list keeps asking
                        // for more items.
                        if (data.getNext() == null || "".equals(data.getNext().trim())) {
                            lv.onFinishLoading(false, yibaoList);
                        } else {
                            lv.onFinishLoading(true, yibaoList);
                        }
                        // The empty message is shown only when the very first page has no entries,
                        // not when a later page is empty.
                        if (pageNumber == 1 && yibaoList.size() == 0) {
                            tvNoResult.setVisibility(View.VISIBLE);
                        }
                        pageNumber++;
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        if (requestGeneration != queryGeneration) return;
                        showRestError(error);
                        // Telling the list more items remain lets it retry; pageNumber is
                        // unchanged, so the same page is requested.
                        lv.onFinishLoading(true, null);
                    }
                });
    }

    private HashMap<String, Object> buildParams(String keyword, String skuName, Integer page, Integer areaId, boolean isNewQuery) {
        params.put("keywords", keyword);
        params.put("sku_name", skuName);
        params.put("area", areaId);
        params.put("page", page);
        params.put("is_new_query", isNewQuery);
        // is_permission_check is sent as the string "true".
        params.put("is_permission_check","true");
        return params;
    }

    /**
     * The isNewQuery field takes celebrationQuery; the isNewQuery argument only decides the reset.
     * With a sku name, paging resets only when keywords differ from the saved yibao search text.
     * Otherwise the resetPaging flag forces a reset, or a changed keyword resets only if
     * isNewQuery is true, while the saved text is updated either way.
     */
    public void updateFilter(String keywords, boolean isNewQuery, String sku_name, boolean resetPaging, boolean celebrationQuery) {
        this.keyword = keywords;
        this.skuName = sku_name;
        this.isNewQuery = celebrationQuery;
        if (!TextUtils.isEmpty(sku_name)) {
            AppPrefs appPrefs = new AppPrefs(AppContextHolder.getAppContext());
            if (!appPrefs.getSearchYibaoData().equals(keywords)) {
                resetPaging();
                appPrefs.saveSearchYibaoData(keywords);
            }
        } else {
            if (resetPaging) {
                resetPaging();
            } else {
                AppPrefs appPrefs = new AppPrefs(AppContextHolder.getAppContext());
                if (!appPrefs.getSearchYibaoData().equals(keywords)) {
                    if (isNewQuery) {
                        resetPaging();
                    }
                    appPrefs.saveSearchYibaoData(keywords);
                }
            }
        }

    }


}
