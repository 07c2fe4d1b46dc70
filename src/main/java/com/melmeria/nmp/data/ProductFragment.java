/*
 * Shows paged product search results for one keyword. Setup happens once, the first time the view
 * exists while the page is visible. After that, the list's paging callback runs loadNextPage,
 * which asks ProductIntentService for the current page and routes the reply through handler; there
 * the items are handed to the list and page advances. setSearchParams only records a keyword and a
 * refresh request, and onResume applies them. resetPaging starts a new query generation, so
 * replies still in flight for the old keyword are discarded. Analytics page start and end calls
 * follow visibility changes.
 */
package com.melmeria.nmp.data;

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
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.bean.ErrorBean;

import java.util.List;

public class ProductFragment extends LazyBaseFragment {
    @Bind(R.id.page_list_data_cfda)
    PagingListView lv;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;
    @Bind(R.id.data_magic_search)
    TextView btnArea;
    @Bind(R.id.data_magic_search_edit)
    EditText searchEdit;

    private ProductListAdapter adapter;
    /**
     * viewCreated, dataLoaded and the inherited visibleToUser together gate lazyLoad. dataLoaded
     * is never cleared in this class, so setupViews runs at most once per fragment instance.
     */
    private boolean viewCreated = false;
    private boolean dataLoaded = false;
    /**
     * A start is sent only when no page start is open, and an end only when one is, so onPageStart
     * and onPageEnd stay in pairs.
     */
    private boolean statsReported = false;

    /**
     * page is the next page to request; it starts at 1 and advances only on a successful reply.
     * queryGeneration counts resets and tags each request, so a stale reply can be told apart from
     * a current one.
     */
    private Integer page = 1;
    private int queryGeneration = 0;
    private String keyword = "";

    @Override
    protected void lazyLoad() {
        if (viewCreated && visibleToUser && !dataLoaded) {
            setupViews();
            dataLoaded = true;
        }
    }

    @Override
    protected void onVisibilityChanged() {
        if (viewCreated) {
            if (visibleToUser) {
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
    protected int getLayoutId() {
        return R.layout.fragment_cfda;
    }

    public static ProductFragment newInstance() {
        Bundle args = new Bundle();

        ProductFragment fragment = new ProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * On success msg.obj is cast to ProductListResponse, and on failure to ErrorBean. Replies
     * reach this handler through the generation filter in loadNextPage.
     */
    private Handler handler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            ProductListResponse response = (ProductListResponse) msg.obj;
            List<ProductItem> productList = response.getProductList();

            // The first argument is true only when next is non-null and not blank after trimming;
            // a next of "  " gives false.
            if (response.getNext() != null && !"".equals(response.getNext().trim())) {
                lv.a(true, productList);
            } else {
                lv.a(false, productList);
            }

            // The empty-result text is shown only when the first page comes back with no items. An
            // empty later page leaves it hidden.
            if (page == 1 && productList.size() == 0) {
                tvNoResult.setVisibility(View.VISIBLE);
            }

            // page is advanced here and not in onFailure, so a failed request is retried for the
            // same page the next time loadNextPage runs. For example, after page 1 succeeds, the
            // next request asks for page 2.
            page++;
        }

        @Override
        public void onFailure(Message msg) {
            ErrorBean error = (ErrorBean) msg.obj;
            ProductFragment.this.showError(error);
            lv.a(true, null);
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);

        viewCreated = true;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // lazyLoad is called here when the fragment is already marked visible. The visibility path
        // may have run before the view existed, and viewCreated would have blocked it then.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    private void setupViews() {
        searchEdit.requestFocus();
        searchEdit.setHint(getString(R.string.search_sku_name_only));
        btnArea.setVisibility(View.GONE);
        adapter = new ProductListAdapter(context);
        lv.setAdapter(adapter);
        lv.setHasMoreItems(true);
        lv.a(false);
        lv.setPagingableListener(new PagingListView.b_2() {
            @Override
            public void a() {
                loadNextPage();
            }
        });

        closeSearch();
        setupListeners();
    }

    private void setupListeners() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductItem productItem = (ProductItem) lv.getItemAtPosition(position);

                // Rows with no related SKUs do nothing when tapped. Otherwise the id is turned
                // into a string and passed to DataDetailActivity along with "product" and the
                // current keyword.
                if (productItem.getRelatedSkusNum() > 0) {
                    DataDetailActivity.start(context, productItem.getId() + "", "product", keyword);
                }
            }
        });

        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the field never takes input here.
                // Lifting the finger instead opens DataMagicSearchActivity with the keyword and 2,
                // then finishes the host, which must be a DataMagicActivityNew or the cast throws.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    DataMagicSearchActivity.start(getActivity(), keyword, 2);
                    ((DataMagicActivityNew)getActivity()).finish();
                }
                return true;
            }
        });
    }

    private void loadNextPage() {
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }

        // This snapshots the generation at send time. If resetPaging runs before the reply arrives
        // (request sent at 0, reset to 1), the reply is ignored, so the cleared list never
        // receives items for the old keyword.
        final int requestGeneration = queryGeneration;
        // new Handler(Callback) binds to the looper of the thread calling loadNextPage, and the
        // service's reply is handled on that thread.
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
        ProductIntentService.startProductList(context, keyword, page, messenger);
    }

    private boolean refreshPending = false;
    /**
     * Only the keyword and whether a refresh is wanted are stored here; nothing is fetched until
     * onResume sees refreshPending.
     */
    public void setSearchParams(String keyword, boolean isRefresh) {
        this.keyword = keyword;
        this.refreshPending = isRefresh;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (keyword != null) {
            searchEdit.setText(keyword);
        }

        // The flag is cleared before resetting, so one setSearchParams call causes at most one
        // reset.
        if (refreshPending) {
            refreshPending = false;
            resetPaging();
        }
    }

    /**
     * Invalidates in-flight replies, restarts at page 1 and empties the adapter. It then puts the
     * list back into a not-loading, more-available state; no request is sent from here.
     */
    private void resetPaging() {
        queryGeneration++;
        page = 1;
        if (adapter != null) {
            adapter.clear();
        } else {
            adapter = new ProductListAdapter(context);
        }
        lv.setIsLoading(false);
        lv.setHasMoreItems(true);
    }
}
