/*
 * Shows a paged list of bid records filtered by keyword, area and sort order, with setup deferred
 * until the view exists and the page is visible. Each page request goes out through
 * DataIntentService with a Messenger. Replies that pass a generation check reach handler, which
 * appends the items, advances the page number and shows the no-result label. reloadList starts a
 * new query by bumping the generation, going back to page one and clearing the adapter; it runs
 * after an area pick, a sort choice, or a keyword set with reload before resume. The area is read
 * from AreaStore and saved back when changed.
 */
package com.melmeria.nmp.data;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.AreaActivity;
import com.melmeria.nmp.preference.AreaStore;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.util.CommonUtils;

import java.util.ArrayList;

/**
 * Bid data list. View setup is deferred until the view exists and the page is visible, and it runs
 * at most once per created view.
 */
public class BidDataFragment extends LazyBaseFragment {
    @Bind(R.id.page_list_data_zhongbiao)
    PagingListView lv;

    @Bind(R.id.tv_no_result)
    TextView tvNoResult;
    @Bind(R.id.data_magic_search)
    TextView btnArea;
    @Bind(R.id.data_magic_search_edit)
    EditText searchEdit;
    @Bind(R.id.tv_sort)
    TextView sort;
    @Bind(R.id.zhongbiao)
    LinearLayout parentView;

    /**
     * Built on the first showSortPopup call and reused afterwards; onDestroy dismisses it if it is
     * still showing.
     */
    PopupWindow sortPopup;
    private String areaName;
    private Integer areaId;
    private BidDataAdapter adapter;

    private AreaStore areaPreference;

    /**
     * Set once a view has been inflated and bound; lazyLoad and the analytics calls do nothing
     * until then.
     */
    private boolean viewCreated = false;
    private boolean dataLoaded = false;
    /**
     * Pairs page start with page end, so repeated visibility callbacks report each only once.
     */
    private boolean analyticsStarted = false;

    /**
     * One-based page to request next; it advances only on a successful reply and goes back to 1 in
     * reloadList and onCreateView.
     */
    private Integer pageNumber = 1;
    /**
     * Bumped by reloadList; each request keeps the value it was sent with, so replies to an older
     * query can be told apart.
     */
    private int queryGeneration = 0;
    private String keyword = "";
    /**
     * 0 is the default order; the sort popup sets 1 from tv_tender and 2 from tv_sku.
     */
    private int sortType = 0;

    /**
     * The arguments bundle is empty; the shown code never reads arguments.
     */
    public static BidDataFragment newInstance() {
        Bundle args = new Bundle();
        BidDataFragment fragment = new BidDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // visibleToUser comes from LazyBaseFragment; all three conditions must hold, so a call
        // before the view exists or while hidden has no effect.
        if (viewCreated && visibleToUser && !dataLoaded) {
            initViews();
            dataLoaded = true;
        }
    }

    @Override
    protected void onFragmentVisibilityChanged() {
        // Visibility changes before the view is created are ignored.
        if (viewCreated) {
            if (visibleToUser) {
                if (!analyticsStarted) {
                    MobclickAgent.onPageStart(getPageName());
                    analyticsStarted = true;
                }
            } else {
                if (analyticsStarted) {
                    MobclickAgent.onPageEnd(getPageName());
                    analyticsStarted = false;
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zhongbiao;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // A new view needs setting up again, starting from the first page.
        dataLoaded = false;
        pageNumber = 1;
        viewCreated = true;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the fragment is already marked visible, setup runs here instead of waiting for a
        // visibility change.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    private Handler handler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {

        @Override
        public void onSuccess(Message msg) {
            BidListResult result = (BidListResult) msg.obj;
            ArrayList<BidDetail> bidDetails = (ArrayList<BidDetail>) result.getBidList();

            // A missing or blank next link means this was the last page, so the list is told there
            // are no more items; for example, page 3 with 8 items and a blank next finishes with
            // false.
            if (result.next == null || "".equals(result.next.trim())) {
                lv.onFinishLoading(false, bidDetails);
            } else {
                lv.onFinishLoading(true, bidDetails);
            }
            // The no-result label appears only for an empty first page; an empty later page leaves
            // it hidden.
            if (pageNumber == 1 && bidDetails.size() == 0) {
                tvNoResult.setVisibility(View.VISIBLE);
            }

            // Advanced after every successful reply, so the next requestData asks for the
            // following page: after page 1 returns, pageNumber is 2.
            pageNumber++;
        }

        @Override
        public void onError(Message msg) {
            // pageNumber is left unchanged, so a later load asks for the same page again; true is
            // passed so the list still reports more items.
            showError((ErrorBean) msg.obj);
            hideLoading();
            lv.onFinishLoading(true, new ArrayList<BidDetail>());
        }
    });

    /**
     * Fetches one page for the current keyword, area, page number and sort type; the reply arrives
     * later through the Messenger, not as a return value.
     */
    private void requestData() {
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        // Snapshot taken when the request is sent; if reloadList runs before the reply arrives,
        // the two values differ.
        final int requestGeneration = queryGeneration;
        Messenger messenger = new Messenger(new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Replies for an earlier query are dropped.
                if (requestGeneration == queryGeneration) {
                    handler.dispatchMessage(msg);
                }
                return true;
            }
        }));
        DataIntentService.startZhongbiao(context, keyword, areaId, pageNumber, sortType, messenger);
    }

    /**
     * Runs once per created view from lazyLoad; it sends no request itself, and pages are fetched
     * only when the list calls onLoadMoreItems.
     */
    private void initViews() {
        searchEdit.requestFocus();
        searchEdit.setHint(getString(R.string.search_sku_name));
        // Overwritten straight after by initArea with the stored area name.
        btnArea.setText("浙江");
        initArea();

        adapter = new BidDataAdapter(context);
        adapter.removeAllItems();
        lv.setHasMoreItems(true);
        lv.setOverScrollMode(View.OVER_SCROLL_NEVER);//去掉listview滚动时的发光效果
        lv.setAdapter(adapter);
        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                requestData();
            }
        });
        lv.a(false);
        // An alpha of 200 out of 255 leaves the sort button's background about 78% opaque.
        sort.getBackground().setAlpha(200);//设置半透明

        hideKeyboard();
        setListeners();
    }

    private void setListeners() {
        lv.setOnItemClickListener(itemClickListener);

        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch is consumed, so the field never handles input itself; only the
                // release opens the search screen with the current keyword and finishes the host
                // activity.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }
                hideKeyboard();
                DataMagicSearchActivity.start(getActivity(), keyword, 0);
                ((DataMagicActivityNew) getActivity()).finish();
                return true;
            }
        });

        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortPopup();//显示排序界面
            }
        });
    }

    private void initArea() {
        areaPreference = new AreaStore(context);
        // The stored area sets both areaId, which goes into every request, and the label on
        // btnArea.
        Area preSelected = areaPreference.getArea();
        areaId = preSelected.getId();
        areaName = preSelected.getName();
        btnArea.setText(areaName);
        btnArea.setOnClickListener(areaClickListener);
    }

    private View.OnClickListener areaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), AreaActivity.class);
            intent.putExtra("com.melmeria.nmp.area.extra.CUR_LEVEL", 1);
            intent.putExtra("com.melmeria.nmp.area.extra.FINISH_LEVEL", 1);
            intent.putExtra("com.melmeria.nmp.area.extra.EXTRA_FROM", "FROM_BID_DATA");
            // Request code 1 is not checked on return; onActivityResult switches on the result
            // code only.
            startActivityForResult(intent, 1);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 10 is the only one handled; handleAreaResult expects data whose extras hold
        // the chosen area.
        switch (resultCode) {
            case 10:
                handleAreaResult(data);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the keyword; when reload is true, the list is reset on the next onResume rather than
     * at once.
     */
    public void setKeyword(String key, boolean reload) {
        this.keyword = key;
        this.needsRefresh = reload;
    }

    private boolean needsRefresh = false;

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the search field shows the latest keyword passed to setKeyword.
        if (keyword != null) {
            searchEdit.setText(keyword);
        }

        if (needsRefresh) {
            needsRefresh = false;
            reloadList(sortType);
        }
    }

    /**
     * Starts a new query: older replies stop matching queryGeneration, paging restarts at page 1,
     * shown items are cleared, and the list's loading and has-more flags are reset.
     */
    private void reloadList(int sortType) {
        queryGeneration++;
        pageNumber = 1;
        if (adapter != null) {
            adapter.removeAllItems();
        } else {
            adapter = new BidDataAdapter(context);
        }
        lv.setIsLoading(false);
        lv.setHasMoreItems(true);
    }

    private void handleAreaResult(Intent result) {
        Bundle bundle = result.getExtras();
        Area retArea = (Area) bundle.getSerializable("com.melmeria.nmp.area.extra.RESULT_AREA");
        areaId = retArea.getId();
        areaName = retArea.getName();
        // Saved so that initArea on a recreated view starts from this area.
        areaPreference.saveArea(new Area(areaId, areaName));
        btnArea.setText(areaName);
        reloadList(sortType);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BidDetail bidDetail = (BidDetail) lv.getItemAtPosition(position);

            // An item whose slug is empty opens nothing.
            if (!CommonUtils.isEmpty(bidDetail.getSlug())) {
                DataDetailActivity.start(context, bidDetail.getSlug(), "zhongbiao", keyword);
            }
        }
    };

    /**
     * The popup is inflated and wired once and later calls only show it, so the click handlers,
     * not a rebuild, keep the highlight current.
     */
    private void showSortPopup() {
        if (sortPopup == null) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.popwindow_new_pub_setting, null);
            RelativeLayout pop_out = (RelativeLayout) convertView.findViewById(R.id.rl_pop_out);
            LinearLayout ll_select_bg = (LinearLayout) convertView.findViewById(R.id.ll_select_bg);
            final TextView tv_all = (TextView) convertView.findViewById(R.id.tv_select_all);
            final TextView tv_tender = (TextView) convertView.findViewById(R.id.tv_select_tender);
            final TextView tv_sku = (TextView) convertView.findViewById(R.id.tv_select_sku);
            tv_all.setText("   默认排序   ");
            tv_tender.setText("价格从高到低");
            tv_sku.setText("价格从低到高");
            // -1 for width and height means MATCH_PARENT, so the popup fills the screen; true
            // makes it focusable.
            sortPopup = new PopupWindow(convertView, -1, -1, true);
            // A non-null background lets the popup dismiss on an outside touch or the back key on
            // older platform versions.
            sortPopup.setBackgroundDrawable(new BitmapDrawable());

            // The initial highlight follows sortType and is applied only when the popup is first
            // built.
            switch (sortType) {
                case 0:
                    tv_all.setBackgroundResource(R.drawable.border_blue);
                    tv_all.setTextColor(getResources().getColor(R.color.actionbar_background));
                    tv_sku.setBackgroundResource(R.drawable.border_grey_more);
                    tv_sku.setTextColor(getResources().getColor(R.color.text_color_title));
                    tv_tender.setBackgroundResource(R.drawable.border_grey_more);
                    tv_tender.setTextColor(getResources().getColor(R.color.text_color_title));
                    break;
                case 1:
                    tv_all.setBackgroundResource(R.drawable.border_grey_more);
                    tv_all.setTextColor(getResources().getColor(R.color.text_color_title));
                    tv_sku.setBackgroundResource(R.drawable.border_grey_more);
                    tv_sku.setTextColor(getResources().getColor(R.color.text_color_title));
                    tv_tender.setBackgroundResource(R.drawable.border_blue);
                    tv_tender.setTextColor(getResources().getColor(R.color.actionbar_background));
                    break;
                case 2:
                    tv_all.setBackgroundResource(R.drawable.border_grey_more);
                    tv_all.setTextColor(getResources().getColor(R.color.text_color_title));
                    tv_sku.setBackgroundResource(R.drawable.border_blue);
                    tv_sku.setTextColor(getResources().getColor(R.color.actionbar_background));
                    tv_tender.setBackgroundResource(R.drawable.border_grey_more);
                    tv_tender.setTextColor(getResources().getColor(R.color.text_color_title));
                    break;
            }

            //排序事件监听
            tv_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each option sets sortType, reloads and dismisses, then moves the highlight
                    // so the reused popup is correct the next time it opens.
                    sortType = 0;
                    reloadList(sortType);
                    sortPopup.dismiss();
                    tv_all.setBackgroundResource(R.drawable.border_blue);
                    tv_all.setTextColor(getResources().getColor(R.color.actionbar_background));
                    tv_sku.setBackgroundResource(R.drawable.border_grey_more);
                    tv_sku.setTextColor(getResources().getColor(R.color.text_color_title));
                    tv_tender.setBackgroundResource(R.drawable.border_grey_more);
                    tv_tender.setTextColor(getResources().getColor(R.color.text_color_title));
                }
            });

            tv_sku.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortType = 2;
                    reloadList(sortType);
                    sortPopup.dismiss();
                    tv_all.setBackgroundResource(R.drawable.border_grey_more);
                    tv_all.setTextColor(getResources().getColor(R.color.text_color_title));
                    tv_sku.setBackgroundResource(R.drawable.border_blue);
                    tv_sku.setTextColor(getResources().getColor(R.color.actionbar_background));
                    tv_tender.setBackgroundResource(R.drawable.border_grey_more);
                    tv_tender.setTextColor(getResources().getColor(R.color.text_color_title));
                }
            });

            tv_tender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortType = 1;
                    reloadList(sortType);
                    sortPopup.dismiss();
                    tv_all.setBackgroundResource(R.drawable.border_grey_more);
                    tv_all.setTextColor(getResources().getColor(R.color.text_color_title));
                    tv_sku.setBackgroundResource(R.drawable.border_grey_more);
                    tv_sku.setTextColor(getResources().getColor(R.color.text_color_title));
                    tv_tender.setBackgroundResource(R.drawable.border_blue);
                    tv_tender.setTextColor(getResources().getColor(R.color.actionbar_background));
                }
            });

            // Tapping the outer layout closes the popup without changing the sort.
            pop_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortPopup.dismiss();
                }
            });

            // Setting any click listener makes the panel clickable, so taps on it are consumed
            // instead of reaching pop_out and dismissing the popup.
            ll_select_bg.setOnClickListener(null);
        }
        sortPopup.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onDestroy() {
        // Dismissed here so the popup window is not left attached after the fragment is destroyed.
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }

        super.onDestroy();
    }
}
