/*
 * Shows a paged list of search results for one keyword and one area, fetched from a remote path
 * that holds the keyword, the area and the page. The list is built once, the first time the
 * fragment has its view and is visible. After that, each request for more items from the
 * PagingListView goes through searchPage to fetchPage, and that is the only route to a fetch.
 * updateSearch, area events and the area button change the query; resetList clears the list and
 * bumps queryGeneration so replies to older queries are ignored. The host activity must be a
 * DataMagicActivity, which supplies the area list and the drawer.
 */
package com.melmeria.nmp.data.fragment;

import android.content.Context;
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
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.data.activity.DataDetailActivity;
import com.melmeria.nmp.data.activity.DataMagicActivity;
import com.melmeria.nmp.data.adapter.DataPage01Adapter;
import com.melmeria.nmp.data.model.DataPage;
import com.melmeria.nmp.data.model.DataPageNew;
import com.melmeria.nmp.data.model.HitsBean;
import com.melmeria.nmp.event.DetailHolder;
import com.melmeria.nmp.net.DefaultRetrofitClient;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.network.service.DataService;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.prefs.SearchAreaCache;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataFragment03 extends LazyBaseFragment {
    private static final String FROM_SOURCE = "from";
    private static final String IS_NEW_SEARCH = "isNewSearch";
    private static final String IS_FROM_JS = "isFromJs";
    private static final String WEB_FACTORY = "webFactory";
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;
    @Bind(R.id.btn_area)
    TextView btnArea;
    @Bind(R.id.lv)
    PagingListView lv;
    private boolean viewCreated = false;
    private boolean dataLoaded = false;
    private boolean statsReported = false;
    private DataPage01Adapter adapter;
    private boolean loading;
    private SearchAreaCache areaStore;
    /**
     * Area id used in the request path; loadArea reads it from the stored area and onAreaChanged
     * replaces it.
     */
    private Integer areaId;
    private String areaName;
    /**
     * Next page to request: it starts at 1, grows by one after each successful reply and goes back
     * to 1 in resetList.
     */
    private Integer pageNum = 1;
    /**
     * Counts query resets; each request keeps the value it started with and compares it when its
     * reply arrives.
     */
    private int queryGeneration = 0;
    private String keyword = "";
    private List<HitsBean> hits;
    private AppPrefs prefs;
    /**
     * Last page number the server reported, kept at least 1; onLoadMoreItems stops fetching once
     * pageNum passes it.
     */
    private Integer maxPage = 1;
    /**
     * Keyword segment for the path, from the FROM_SOURCE argument or updateSearch; searchPage
     * falls back to keyword when it is empty.
     */
    private String fromSource = "";
    private int resetPosition = 0;

    private void searchPage() {
        // Hides the no-result text left by an earlier empty reply before the next page loads.
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(fromSource) && !TextUtils.isEmpty(keyword)) {
            fromSource = keyword;
        }
        fetchPage(activity,fromSource, areaId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Also runs onVisible here, for a fragment that is already visible when its activity is
        // created.
        if (getUserVisibleHint()) onVisible();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException under any other activity; closeDrawer and
        // loadAreaList depend on it.
        activity = (DataMagicActivity) getActivity();
    }

    private DataMagicActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        prefs = new AppPrefs(AppContextHolder.getAppContext());
        Bundle b = this.getArguments();
        if (null != b) {
            // A missing key gives null, which TextUtils.isEmpty in searchPage treats as empty.
            fromSource = b.getString(FROM_SOURCE);
        }
        // onVisible waits for this flag because the bound views exist only from this point.
        viewCreated = true;
        return view;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_nmp03_list_generic;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles a DetailHolder event by closing the activity drawer and switching the list to the
     * event's target area.
     */
    public void onEventMainThread(DetailHolder evt) {

        if (null != evt) {
            activity.closeDrawer();
            onAreaChanged(evt.getTarget());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadArea() {
        // Reads the stored area, so a choice saved by onAreaChanged is restored in a new fragment.
        areaStore = new SearchAreaCache(mContext);
        Area bArea = areaStore.loadBidArea();
        this.areaId = bArea.getId();
        areaName = bArea.getName();
        btnArea.setText(areaName);
        btnArea.setOnClickListener(areaClickListener);
    }

    private void initList() {
        // Placeholder text that loadArea replaces at once with the stored area name.
        btnArea.setText("浙江");
        loadArea();
        adapter = new DataPage01Adapter(mContext);
        adapter.removeAllItems();
        lv.setHasMoreItems(true);
        lv.setAdapter(adapter);
        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                // Example: after a reply with max page 3, pages 1 to 3 are fetched, and when
                // pageNum reaches 4 the list is told nothing more is coming. Before any reply
                // maxPage is 1, so page 1 is always requested.
                if (pageNum.intValue() <= maxPage.intValue()) {
                    searchPage();
                } else {
                    lv.onFinishLoading(false, null);
                }
            }
        });
        hideKeyboard();
        bindItemClick();
    }

    private void bindItemClick() {
        lv.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onVisible() {
        // dataLoaded is never cleared, so initList runs once for the life of this instance.
        if (viewCreated && visibleToUser && !dataLoaded) {
            initList();
            dataLoaded = true;
        }
        if (viewCreated && visibleToUser && !statsReported) {
            com.umeng.analytics.MobclickAgent.onPageStart(getFragmentName());
            statsReported = true;
        }
    }

    @Override
    protected void onInvisible() {
        // statsReported makes the two MobclickAgent calls alternate, so neither is made twice in a row.
        if (viewCreated) {
            if (visibleToUser) {
                if (!statsReported) {
                    com.umeng.analytics.MobclickAgent.onPageStart(getFragmentName());
                    statsReported = true;
                }
            } else {
                if (statsReported) {
                    com.umeng.analytics.MobclickAgent.onPageEnd(getFragmentName());
                    statsReported = false;
                }
            }
        }
    }

    /**
     * Puts the arguments in a Bundle; onCreateView reads back FROM_SOURCE.
     */
    public static DataFragment03 newInstance(String fromSource, String source, boolean needFilter, boolean isNewSearch) {
        Bundle bundle = new Bundle();
        bundle.putString(FROM_SOURCE, fromSource);
        bundle.putString(WEB_FACTORY, source);
        bundle.putBoolean(IS_NEW_SEARCH, needFilter);
        bundle.putBoolean(IS_FROM_JS,isNewSearch);
        DataFragment03 fragment = new DataFragment03();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Changes the query without fetching, comparing against values stored in AppPrefs to decide
     * whether to clear the list. Example: with fromSource and source both empty, stored keyword
     * "a" and new keyword "b", the list is cleared only if needFilter is true, and "b" is stored
     * with an empty factory either way.
     */
    public void updateSearch(Context context, String keyword, boolean needFilter, String fromSource, String source, boolean isNewSearch, boolean isFromJs) {

        this.keyword = keyword;
        this.fromSource = fromSource;
        mContext = context;
        if (TextUtils.isEmpty(fromSource) && TextUtils.isEmpty(source)) {
            // prefs is null until onCreateView has run, and then this branch does nothing.
            if (prefs != null && prefs.getSearchBidData() != null && keyword != null && !prefs.getSearchBidData().equals(keyword)) {
                if (needFilter) {
                    resetList(resetPosition);
                }
                prefs.saveSearchBidData(keyword);
                prefs.saveSearchBidFactory("");
            }
        } else {
            // A null prefs or stored value throws a NullPointerException here; it is caught and
            // printed, and nothing is reset.
            try {
                if (!prefs.getSearchBidData().equals(this.fromSource) || !prefs.getSearchBidFactory().equals(source)) {
                    resetList(resetPosition);
                    prefs.saveSearchBidFactory(source);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void resetList(int position) {
        // After this bump, callbacks of requests already in flight return early, so their results
        // are not added to the cleared list.
        queryGeneration++;
        pageNum = 1;
        if (adapter != null) {
            adapter.removeAllItems();

        } else {
            adapter = new DataPage01Adapter(mContext);
        }
        if (lv != null) {
            // Clears the loading flag and turns paging back on, so the next load asks for page 1.
            lv.setIsLoading(false);
            lv.setHasMoreItems(true);
        } else {
            ToastUtils.showCompoundIconToast(mContext.getApplicationContext(), "请重试", R.drawable.ic_close, 3000);
        }
    }

    /**
     * Stores the new area so loadArea restores it later, then clears the list for it.
     */
    private void onAreaChanged(Area area) {
        areaId = area.getId();
        areaName = area.getName();
        areaStore.saveBidArea(new Area(areaId, areaName));
        btnArea.setText(areaName);

        resetList(resetPosition);
    }

    private View.OnClickListener areaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            activity.loadAreaList();
        }
    };
    String keywordSegment;

    /**
     * Builds the path "v1/zhongbiao/<keyword>/<area>/<page>/". For example, keyword "abc", areaId
     * 5 and pageNum 2 give "v1/zhongbiao/abc/5/2/". An empty keyword uses a fixed segment instead.
     */
    private void fetchPage(final Context context, String keyword, Integer areaId) {
        // The account from AuthPrefs is sent with each request along with the path.
        AuthPrefs prefs = new AuthPrefs(context);
        final String account = prefs.getAccount();
        if (keyword != null && !"".equals(keyword)) {
            keywordSegment = keyword;
        } else {
            keywordSegment = "有限";
        }
        // area id 1 is sent to the server as 0
        if (areaId == 1) {
            this.areaSegment = 0;
        } else {
            this.areaSegment = areaId;
        }

        // Taken before the call so the callbacks can tell whether resetList ran while the request
        // was in flight.
        final int requestGeneration = queryGeneration;
        String url = "v1/zhongbiao/" + keywordSegment + "/" + this.areaSegment + "/" + this.pageNum + "/";

        // The request runs on an io scheduler and its callbacks on the Android main thread, where
        // the list views can be touched.
        DefaultRetrofitClient.getInstance().create(DataService.class).getDataPage("search.datahub.example", url,
                account)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ErrorHandlingObserver<DataPage>() {

                    @Override
                    public void onSuccess(DataPage dp) {
                        // Replies for an earlier query are dropped.
                        if (requestGeneration != queryGeneration) return;
                        hits = dp.getHits();
                        // A null hit list means no results: the empty text and a toast are shown,
                        // and paging stops.
                        if (null == hits) {
                            tvNoResult.setVisibility(View.VISIBLE);
                            lv.onFinishLoading(false, null);
                            ToastUtils.showCompoundIconToast(context, "没有此类数据！", R.drawable.ic_error, 3000);
                        } else if (hits.size() > 1) {
                            lv.onFinishLoading(true, hits);
                        } else {
                            lv.onFinishLoading(false, hits);

                        }
                        // A max page of 0 or less is stored as 1, so maxPage stays at least 1 for
                        // the check in onLoadMoreItems.
                        if (dp.getMaxPageNum() > 0) {
                            maxPage = dp.getMaxPageNum();
                        } else {
                            maxPage = 1;
                        }
                        // Advances only on success; after an error pageNum is unchanged and the
                        // same page is fetched on the next load.
                        pageNum++;
                        loading = false;
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        if (requestGeneration != queryGeneration) return;
                        showRestError(error);
                        dismissLoadingDialog();
                        // Passing true keeps paging on so the list can ask for the same page
                        // again.
                        lv.onFinishLoading(true, null);
                        loading = false;
                    }
                });


    }

    /**
     * Area segment of the last path built: the area id, with 1 mapped to 0.
     */
    Integer areaSegment = 0;

    private Map<String, Object> params = new HashMap<>();

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List items are the HitsBean objects that fetchPage hands to onFinishLoading.
            HitsBean hit = (HitsBean) lv.getItemAtPosition(position);
            final DataPageNew dpn = hit.get_source();
            // Opens the detail screen only when the slug is non-null and AppUtils2.isBlankString returns false for
            // it.
            if (dpn != null && dpn.getSlug() != null && !AppUtils2.isBlankString(dpn.getSlug())) {
                DataDetailActivity.launch(mContext, dpn.getSlug(), "zhongbiao", DataFragment03.this.keyword);
            }

        }
    };

}
