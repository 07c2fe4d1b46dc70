/*
 * Shows a paged list of yibao items for the current keyword and saved area, inside a
 * LazyBaseFragment whose views are built only once per created view. Each page is requested from
 * DataIntentService with a Messenger; its per-request Handler passes the reply to the shared
 * handler only if queryGeneration has not changed since the request was sent. The shared handler
 * puts the items into the PagingListView and advances page. refreshList, run after an area is
 * chosen or after setKeyword asks for it, raises the generation and resets paging. Touching the
 * search box opens DataMagicSearchActivity, and the area label opens AreaActivity, whose result
 * code 10 carries the new area.
 */
package com.melmeria.nmp.data;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.AreaActivity;
import com.melmeria.nmp.store.AreaStore;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.bean.ErrorBean;

import java.util.List;

/**
 * Lists yibao items page by page for the current keyword and area. The views are built once per
 * created view, the first time the fragment is both created and visible.
 */
public class YibaoFragment extends LazyBaseFragment {

    @Bind(R.id.page_list_data_yibao) PagingListView lv;
    @Bind(R.id.tv_no_result) TextView tvNoResult;
    @Bind(R.id.data_magic_search) TextView btnArea;
    @Bind(R.id.data_magic_search_edit) EditText searchEdit;

    private YibaoAdapter adapter;
    private AreaStore areaStore;

    /**
     * viewCreated and dataLoaded gate lazyLoad; onCreateView sets the first and clears the second,
     * so each new view is built once.
     */
    private boolean viewCreated = false;
    private boolean dataLoaded = false;
    /**
     * Pairs analytics calls: true between an onPageStart and its matching onPageEnd.
     */
    private boolean statsReported = false;

    private String areaName;
    private Integer areaId;
    /**
     * Number of the next page to request, starting at 1; reset by onCreateView and refreshList,
     * and raised after each successful reply.
     */
    private Integer page = 1;
    /**
     * Raised by refreshList; each loadData captures it, so replies to older queries can be
     * recognised and dropped.
     */
    private int queryGeneration = 0;

    private String keyword = "";

    @Override
    protected void lazyLoad() {
        // Builds the views at most once per created view, and only after onCreateView has bound
        // them and the user can see the page. dataLoaded stops a second build when visibility
        // toggles again.
        if (viewCreated && isVisibleToUser && !dataLoaded) {
            initViews();
            dataLoaded = true;
        }
    }

    /**
     * Reports analytics only after the view exists. The statsReported flag makes repeated events
     * in the same state do nothing, so each start gets at most one end.
     */
    @Override
    protected void onVisibilityChanged() {
        if (viewCreated) {
            if (isVisibleToUser) {
                if (!statsReported) {
                    MobclickAgent.onPageStart(getPageName());
                    statsReported = true;
                }
            } else {
                if (statsReported) {
                    MobclickAgent.onPageEnd(getPageName());
                    statsReported = false;
                }
            }
        }
    }

    @Override
    protected int getLayoutId() { return R.layout.fragment_yibao; }

    /**
     * Builds the fragment with an empty arguments bundle.
     */
    public static YibaoFragment newInstance() {
        Bundle args = new Bundle();
        YibaoFragment yibaoFragment = new YibaoFragment();
        yibaoFragment.setArguments(args);
        return yibaoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        viewCreated = true;
        // Clearing dataLoaded lets lazyLoad build this new view even if an earlier view was
        // already built.
        dataLoaded = false;
        page = 1;

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a fragment that is already visible when its activity is created. lazyLoad still
        // checks viewCreated and dataLoaded itself.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    private void initViews() {
        searchEdit.requestFocus();
        searchEdit.setHint(getString(R.string.search_sku_name_only));
        btnArea.setText("国家医保");

        initArea();

        // The paging listener below is the only caller of loadData in this class, so every request
        // goes through the PagingListView.
        adapter = new YibaoAdapter(context);
        lv.setAdapter(adapter);
        lv.setHasMoreItems(true);
        lv.setIsLoading(false);
        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() { loadData();
            }
        });

        hideSoftInput();
        setListeners();
    }

    private void setListeners() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only items with related SKUs open the detail screen. It is passed the "yibao"
                // type and the current keyword.
                YibaoItem item = (YibaoItem) lv.getItemAtPosition(position);
                if (item.getRelatedSkusNum() > 0) {
                    DataDetailActivity.start(context, item.getId(), "yibao", keyword);
                }
            }
        });
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch is consumed, so the box never takes typed input. Only ACTION_UP
                // opens the search screen, and the host must be a DataMagicActivityNew or the cast
                // below throws.
                if (event.getAction() != MotionEvent.ACTION_UP) return true;
                DataMagicSearchActivity.start(getActivity(), keyword, 1);
                ((DataMagicActivityNew)getActivity()).finish();
                return true;
            }
        });
    }

    /**
     * Opens AreaActivity with request code 1. Its answer is handled in onActivityResult by result
     * code alone.
     */
    private View.OnClickListener areaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent areaIntent = new Intent(getActivity(), AreaActivity.class);
            areaIntent.putExtra("com.melmeria.nmp.area.extra.CUR_LEVEL", 1);
            areaIntent.putExtra("com.melmeria.nmp.area.extra.FINISH_LEVEL", 1);
            areaIntent.putExtra("com.melmeria.nmp.area.extra.PROVINCE_ALL", true);
            areaIntent.putExtra("com.melmeria.nmp.area.extra.EXTRA_FROM", "FROM_YIBAO");
            startActivityForResult(areaIntent, 1);
        }
    };

    private void initArea() {
        areaStore = new AreaStore(context);
        // The saved area supplies the id sent with each request and the label text.
        Area lastArea = areaStore.getLastArea();
        areaId = lastArea.getId();
        areaName = lastArea.getName();
        btnArea.setText(areaName);
        btnArea.setOnClickListener(areaClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 10 is handled; any other code, including a cancelled pick, leaves the
        // area unchanged.
        switch (resultCode) {
            case 10 :
                handleAreaResult(data);
                break;
        }
    }

    private void handleAreaResult(Intent intent) {
        // Expects an Area under the RESULT_AREA extra. Saving it makes the next initArea start
        // from this area, and refreshList then invalidates replies to the old area.
        Bundle extras = intent.getExtras();
        Area area = (Area) extras.getSerializable("com.melmeria.nmp.area.extra.RESULT_AREA");
        areaId = area.getId();
        areaName = area.getName();
        areaStore.saveArea(new Area(areaId, areaName));
        btnArea.setText(areaName);
        refreshList();
    }

    private Handler handler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message m) {
            YibaoResult result = (YibaoResult) m.obj;
            List<YibaoItem> itemList = result.getYibaoList();
            String next = result.getNext();
            // A null or blank next value ends paging. For example, "  " trims to "" and passes
            // false.
            if (next == null || "".equals(next.trim())) {
                lv.onFinishLoading(false, itemList);
            } else {
                lv.onFinishLoading(true, itemList);
            }
            // page is checked before it is increased, so the empty message shows only when the
            // first page returns no items. Example: page 1 comes back empty, the message shows,
            // and page becomes 2.
            if (page == 1 && itemList.size() == 0) tvNoResult.setVisibility(View.VISIBLE);
            page++;
        }

        @Override
        public void onError(Message m) {
            handleError((ErrorBean) m.obj);
            // On error, no items are added and the list is told more items remain. page is not
            // advanced, so the next load asks for the same page.
            lv.onFinishLoading(true, null);
        }
    });

    private void loadData() {
        // The empty message is hidden before every request; it reappears only if a first page
        // comes back empty again.
        if (tvNoResult.getVisibility() == View.VISIBLE) tvNoResult.setVisibility(View.GONE);
        // Example: a request sent at generation 2 whose reply arrives after refreshList raised the
        // counter to 3 fails the check below and is ignored.
        final int requestGeneration = queryGeneration;
        Messenger messenger = new Messenger(new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Replies for an earlier query are dropped.
                if (requestGeneration == queryGeneration) {
                    handler.dispatchMessage(msg);
                }
                // Returns true even for a dropped reply, marking it handled.
                return true;
            }
        }));
        // Sends the current keyword, page and areaId.
        DataIntentService.startYibao(context, keyword, page, areaId, messenger);
    }

    /**
     * 用于设置查询的关键字
     * @param keyword 关键字
     * @param needRefresh 标识是否需要刷新
     */
    public void setKeyword(String keyword, boolean needRefresh) {
        // Only stores the values; the list is refreshed on the next onResume.
        this.keyword = keyword;
        this.needRefresh = needRefresh;
    }

    // 用于记录是否需要刷新列表
    private boolean needRefresh = false;

    @Override
    public void onResume() {
        super.onResume();

        // Shows the stored keyword in the box on every resume; a null keyword is skipped.
        if (keyword != null) searchEdit.setText(keyword);
        // needRefresh is reset here, so only the first resume after setKeyword refreshes.
        if (needRefresh) {
            needRefresh = false;
            refreshList();
        }
    }

    /**
     * 根据指定的搜索关键字，刷新列表
     */
    private void refreshList() {
        // Raising the generation first makes any reply still in flight stale. refreshList does not
        // request data itself; it resets paging so the list can ask again.
        queryGeneration++;
        page = 1;
        if (adapter != null) adapter.clearItems();
        else adapter = new YibaoAdapter(context);
        lv.setIsLoading(false);
        lv.setHasMoreItems(true);
    }
}
