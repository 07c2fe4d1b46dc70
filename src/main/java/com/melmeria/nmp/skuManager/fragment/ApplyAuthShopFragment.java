/*
 * Shows pending shop applications page by page and lets the user agree to or reject each one.
 * Startup is lazy. onCreateView binds the views and creates the prefs. onActivityCreated then
 * creates the adapter and refresh listener and calls onVisible when the fragment is visible.
 * onVisible sets up the list until the first page has loaded. The list then asks for pages through
 * loadShops, which requests the page number held in `page`. The onEventMainThread methods handle
 * the adapter's EventBus posts. A TitleHolder opens the dialer. A TripleHolder sends the new state
 * to the server, drops the row and posts AuthedListChanged so that the authorized list reloads.
 */
package com.melmeria.nmp.skuManager.fragment;

import app.util.AppUtils2;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.authorize.api.AuthorizeApi;
import com.melmeria.nmp.authorize.model.AuthorizeApplyPage;
import com.melmeria.nmp.authorize.model.AuthorizeDetail;
import com.melmeria.nmp.authorize.model.AuthorizeRecord;
import com.melmeria.nmp.event.ValueHolders;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.skuManager.adapter.ApplyShopAdapter;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.bean.StatusResult;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ApplyAuthShopFragment extends LazyBaseFragment {

    @Bind(R.id.sr_layout)
    SwipeRefreshLayout srLayout;
    @Bind(R.id.lv)
    PagingListView lv;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;

    /**
     * Set in onCreateView; onVisible and onInvisible do nothing before it is set.
     */
    private boolean viewCreated = false;
    /**
     * Set after the first successful page, so later onVisible calls no longer clear and rebuild
     * the list.
     */
    private boolean dataLoaded = false;
    /**
     * Keeps MobclickAgent page start and end calls paired, so each start gets exactly one end.
     */
    private boolean statsTracked = false;

    /**
     * Supplies the auth header and account for every request. It is created in onCreateView, so no
     * request can be made before that.
     */
    private AuthPrefs presenter;
    private ApplyShopAdapter shopAdapter;
    /**
     * Starts at 1, is sent as the page to fetch and goes up after each successful load. Compared
     * with 1, it tells an empty first page from a later one.
     */
    private Integer page = 1;

    /**
     * Clears the adapter, allows more items and attaches the adapter. The Pagingable listener is
     * how the list asks loadShops for its pages.
     */
    private void setupListView() {
        shopAdapter.removeAllItems();
        lv.setHasMoreItems(true);
        lv.setDividerHeight(17);
        lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lv.setAdapter(shopAdapter);
        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadShops();
            }
        });
    }

    private void setupRefresh() {
        srLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Created here because onActivityCreated runs this before onVisible, and setupListView
        // needs the adapter to exist.
        if (shopAdapter == null) {
            shopAdapter = new ApplyShopAdapter(getParentActivity());
        }
        srLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetList();
                // resetList only clears the rows and re-enables paging, so the spinner is hidden
                // at once and not when data arrives.
                srLayout.setRefreshing(false);
            }
        });
    }

    private void loadShops() {
        // Hiding the message before each request lets only this response decide whether it is
        // shown.
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        RetrofitClient.getInstance().createRx(AuthorizeApi.class)
                .listApplies(presenter.getAuthHeader(), page, presenter.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<AuthorizeApplyPage>() {
                    @Override
                    public void onSuccess(AuthorizeApplyPage authorizeApplyPage) {
                        final List<AuthorizeDetail> details = authorizeApplyPage.getResults();
                        // The message appears only when page 1 comes back empty; an empty later
                        // page leaves the earlier rows on screen.
                        if (AppUtils2.isListEmpty(details) && page == 1) {
                            tvNoResult.setVisibility(View.VISIBLE);
                        }
                        // A null or blank next link marks the last page, so the list stops asking
                        // for more. The results are passed to the list in both cases.
                        if (authorizeApplyPage.next == null || "".equals(authorizeApplyPage.next.trim())) {
                            lv.onFinishLoading(false, details);
                        } else {
                            lv.onFinishLoading(true, details);
                        }
                        // The page advances only on success, so a failed page is requested again
                        // on the next load.
                        page++;
                        dataLoaded = true;
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {
                        showRestError(statusResult);
                    }
                });
    }

    /**
     * Returns to the first page. For example, with page at 4 and 30 rows, it leaves page at 1, no
     * rows, and paging re-enabled.
     */
    private void resetList() {
        page = 1;
        if (!shopAdapter.isEmpty()) {
            shopAdapter.removeAllItems();
        }
        lv.setHasMoreItems(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRefresh();
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        viewCreated = true;
        presenter = new AuthPrefs(mContext);
        return view;
    }

    /**
     * Sends the agree or reject choice for one application. The holder's first value is the
     * application id and its second is the state; the row is removed once the server accepts the
     * change.
     */
    public void onEventMainThread(final ValueHolders.TripleHolder holder) {
        if (holder != null) {
            // The row is taken now, while the position still matches the list.
            final Object item = shopAdapter.getItem(holder.getThird());
            RetrofitClient.getInstance().createRx(AuthorizeApi.class)
                    .updateAuthState(presenter.getAuthHeader(), holder.getFirst(),
                            holder.getSecond(), presenter.getAccount())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<AuthorizeRecord>() {
                        @Override
                        public void onSuccess(AuthorizeRecord authorizeRecord) {
                            Toast.makeText(mContext, "操作成功！",
                                    Toast.LENGTH_SHORT).show();
                            // The row is looked up again when the response arrives, as its
                            // position may have changed meanwhile.
                            for (int i = 0; i < shopAdapter.getCount(); i++) {
                                // The identity check matches only the exact object captured before
                                // the request. If a refresh has already dropped that object, no
                                // row is removed.
                                if (shopAdapter.getItem(i) == item) {
                                    shopAdapter.removeItemAtPosition(i);
                                    break;
                                }
                            }
                            if (shopAdapter.getCount() == 0) {
                                tvNoResult.setVisibility(View.VISIBLE);
                            }
                            /**
                             * notify auth-managed-list
                             */
                            EventBus.getDefault().post(new ValueHolders.AuthedListChanged());
                        }

                        @Override
                        public void handleError(StatusResult statusResult) {
                            showRestError(statusResult);
                        }
                    });
        }
    }

    /**
     * The list is built only while the view exists, the fragment is visible and no page has loaded
     * yet.
     */
    @Override
    protected void onVisible() {
        if (viewCreated && visibleToUser && !dataLoaded) {
            setupListView();
        }
    }

    /**
     * Checks visibleToUser itself. It starts the page timing when the fragment is visible and ends
     * it when hidden, and statsTracked stops either call from repeating.
     */
    @Override
    protected void onInvisible() {
        if (!viewCreated) {
            return;
        }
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

    /**
     * ACTION_DIAL fills the number from the row's phone field into the dialer without placing the
     * call.
     */
    public void onEventMainThread(final ValueHolders.TitleHolder holder) {
        if (holder != null) {
            String title = holder.getTitle();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + title));
            startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResource() {
        // The layout must contain the three views that the ViewBinder requires.
        return R.layout.skumgr_fragment_list;
    }
}
