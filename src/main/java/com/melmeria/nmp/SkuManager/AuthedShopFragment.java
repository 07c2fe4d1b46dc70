/*
 * Shows a paged list of authorized shops that loads only once its view exists and the user can see
 * it. loadData sets up the adapter and paging listener, and each load-more request starts
 * ManagerService with a Messenger wrapping messageHandler. On success the handler passes the
 * results to the list and marks the data loaded. Pull-to-refresh and reload events clear the list
 * and reset the page counter so paging starts over, and visibility changes open and close a
 * page-statistics session.
 */
package com.melmeria.nmp.SkuManager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.melmeria.nmp.R;
import com.melmeria.nmp.event.RefreshEvent;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.bean.ErrorBean;

import java.util.List;

/**
 * 显示已授权的店铺列表
 */
public class AuthedShopFragment extends LazyBaseFragment {
    @Bind(R.id.sr_layout)
    SwipeRefreshLayout srLayout;

    @Bind(R.id.lv)
    PagingListView lv;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;

    /**
     * Created by loadData and reused afterwards; resetList reads it without a null check, so
     * loadData must have run first.
     */
    private AuthedShopAdapter adapter;
    private boolean viewCreated = false;
    private boolean dataLoaded = false;
    private boolean statsTracked = false;
    /**
     * Counts successful page loads from 1; it is only consulted to decide whether an empty first
     * page shows the no-result text.
     */
    private int pageNumber = 1;

    private Handler messageHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            final CompanyListResponse response = (CompanyListResponse) msg.obj;
            final List results = response.getResults();
            // A null or blank next link means the server has no further page, so the list is told
            // to stop asking for more.
            if (response.next == null || "".equals(response.next.trim())) {
                // last page
                lv.onFinishLoading(false, results);
            } else {
                // more pages follow
                lv.onFinishLoading(true, results);
            }
            // Only an empty first page shows the message; an empty later page leaves it hidden.
            if (pageNumber == 1 && results.size() == 0) {
                tvNoResult.setVisibility(View.VISIBLE);
            }

            // The click listener is installed again after every page; each click opens the detail
            // screen for the ShopInfo at that row.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final ShopInfo shopInfo = (ShopInfo) parent.getItemAtPosition(position);

                    AuthedShopDetailActivity.start(getHostActivity(), shopInfo);
                }
            });

            pageNumber++;
            dataLoaded = true;
        }

        @Override
        public void onError(Message msg) {
            showError((ErrorBean) msg.obj);
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        viewCreated = true;

        return view;
    }

    @Override
    protected void lazyLoad() {
        // All three conditions must hold, so the first load waits until the view is built and the
        // page is visible; dataLoaded stays false until a page succeeds.
        if (viewCreated && visibleToUser && !dataLoaded) {
            loadData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        srLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        srLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetList();
                // The spinner is dismissed at once; new rows come through the list's paging
                // callback after resetList re-enables more items.
                srLayout.setRefreshing(false);
            }
        });

        // Visibility may have been reported before the view existed, when lazyLoad skipped its
        // load; this call covers that case.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    protected void onVisibilityChanged() {
        // statsTracked pairs each onPageStart with exactly one onPageEnd, so repeated visibility
        // reports do not open or close the session twice.
        if (viewCreated) {
            if (visibleToUser) {
                if (!statsTracked) {
                    MobclickAgent.onPageStart(getPageName());
                    statsTracked = true;
                }
            } else {
                if (statsTracked) {
                    MobclickAgent.onPageEnd(getPageName());
                    statsTracked = false;
                }
            }
        }
    }

    private void loadData() {
        if (adapter == null) {
            adapter = new AuthedShopAdapter(getHostActivity());
        }
        adapter.clearItems();

        lv.setHasMoreItems(true);
        lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lv.setAdapter(adapter);
        // Each load-more request from the list goes through requestNextPage, and its reply arrives
        // in messageHandler.
        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                // start service to load next page
                requestNextPage();
            }
        });
    }

    private void requestNextPage() {
        // Hiding the text before every request lets it reappear only if the new first page comes
        // back empty.
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        ManagerService.startAuthShopList(getHostActivity(), new Messenger(messageHandler));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_authed_shop;
    }


    /**
     * Reload events from the event bus rebuild the list the same way pull-to-refresh does.
     */
    public void onEventMainThread(RefreshEvent.ReloadEvent event) {
        resetList();
    }

    private void resetList() {
        // Going back to page 1 and re-enabling more items restarts paging from the top once the
        // old rows are cleared.
        pageNumber = 1;
        if (!adapter.isEmpty()) {
            adapter.clearItems();
        }
        lv.setHasMoreItems(true);
    }
}
