/*
 * Shows the authorized shops page by page and opens AuthedShopDetailActivity for a tapped shop.
 * onCreateView binds the views and creates the prefs. onActivityCreated sets up swipe-to-refresh
 * and calls onVisible when the fragment is visible. onVisible creates the adapter and attaches the
 * paging listener until the first page has loaded. Every page is requested by loadShops with
 * pageIndex and handled by the single pageListener. An AuthedListChanged event, which
 * ApplyAuthShopFragment posts after an agree or reject, resets the list to page 1.
 */
package com.melmeria.nmp.skuManager.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.authorize.api.AuthorizeApi;
import com.melmeria.nmp.authorize.model.AuthorizedShop;
import com.melmeria.nmp.authorize.model.ShopListResult;
import com.melmeria.nmp.event.ValueHolders;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.skuManager.activity.AuthedShopDetailActivity;
import com.melmeria.nmp.skuManager.adapter.AuthedShopAdapter;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.bean.StatusResult;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AuthedShopFragment extends LazyBaseFragment {

    @Bind(R.id.sr_layout)
    SwipeRefreshLayout srLayout;
    @Bind(R.id.lv)
    PagingListView lv;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;

    private boolean viewCreated = false;
    private boolean dataLoaded = false;
    private boolean statsTracked = false;

    private AuthPrefs presenter;
    private AuthedShopAdapter shopAdapter;
    /**
     * The next page to request, starting at 1. pageListener compares it with 1 to spot an empty
     * first page and then increments it.
     */
    private int pageIndex = 1;

    /**
     * The adapter is created lazily here. Until this has run, the AuthedListChanged handler
     * returns early and resetList has no adapter to clear.
     */
    private void setupAdapter() {
        if (shopAdapter == null) {
            shopAdapter = new AuthedShopAdapter(getParentActivity());
        }
        shopAdapter.removeAllItems();
        lv.setHasMoreItems(true);
        lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lv.setAdapter(shopAdapter);
        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadShops();
            }
        });
    }

    private void loadShops() {
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        RetrofitClient.getInstance().createRx(AuthorizeApi.class)
                .listShops(presenter.getAuthHeader(), pageIndex, presenter.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(pageListener);
    }

    /**
     * Back to page 1 with no rows and paging re-enabled, so the list starts over from the first
     * page.
     */
    private void resetList() {
        pageIndex = 1;
        if (!shopAdapter.isEmpty()) {
            shopAdapter.removeAllItems();
        }
        lv.setHasMoreItems(true);
    }


    /**
     * One observer serves every page request and reads pageIndex when the response arrives. For
     * example, with pageIndex at 1, an empty result and a null next link, paging stops, the
     * no-result text shows and pageIndex becomes 2.
     */
    private ErrorHandlingObserver<ShopListResult> pageListener = new ErrorHandlingObserver<ShopListResult>() {
        @Override
        public void onSuccess(final ShopListResult result) {
            final List<AuthorizedShop> shops = result.getResults();
            if (result.next == null || "".equals(result.next.trim())) {
                lv.onFinishLoading(false, shops);
            } else {
                lv.onFinishLoading(true, shops);
            }
            if (pageIndex == 1 && shops.size() == 0) {
                tvNoResult.setVisibility(View.VISIBLE);
            }
            // The listener is set again after every page. It reads the shop from the list at click
            // time, so the position maps to the rows shown now.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    final AuthorizedShop shop = (AuthorizedShop) lv.getItemAtPosition(position);
                    AuthedShopDetailActivity.start(getParentActivity(), shop);
                }
            });
            // Advances only on success, so a failed page is requested again on the next load.
            pageIndex++;
            dataLoaded = true;
        }

        @Override
        public void handleError(StatusResult statusResult) {
            showRestError(statusResult);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        srLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        srLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetList();
                srLayout.setRefreshing(false);
            }
        });
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        presenter = new AuthPrefs(mContext);
        viewCreated = true;
        return view;
    }

    /**
     * Reloads from page 1 after an application changes state. It does nothing if the fragment was
     * never shown, because no adapter exists yet.
     */
    public void onEventMainThread(ValueHolders.AuthedListChanged event) {
        if (shopAdapter == null) {
            return;
        }
        resetList();
    }

    @Override
    protected void onVisible() {
        // The list is set up only while the view exists, the fragment is visible and no page has
        // loaded yet.
        if (viewCreated && visibleToUser && !dataLoaded) {
            setupAdapter();
        }
    }

    @Override
    protected void onInvisible() {
        // Starts MobclickAgent page timing while visible and ends it when hidden; statsTracked
        // keeps starts and ends paired.
        if (!viewCreated) return;
        if (visibleToUser) {
            if (!statsTracked) {
                MobclickAgent.onPageStart(getFragmentName());
                statsTracked = true;
            }
        } else {
            if (statsTracked) {
                MobclickAgent.onPageEnd(getFragmentName());
                statsTracked = false;
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        // The layout must hold the refresh layout, list and no-result views that the ViewBinder
        // requires.
        return R.layout.fragment_authed_shop;
    }
}
