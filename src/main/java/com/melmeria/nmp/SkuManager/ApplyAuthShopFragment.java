/*
 * Shows a paged list of apply records and lets the user agree to, reject or phone about each one.
 * Setup waits until the view exists and the fragment is visible; the paging list's listener then
 * calls requestPage, whose callback hands results to the list and advances the page counter. The
 * adapter posts tap events to EventBus, and the fragment subscribes only while visible, answering
 * audits with a server call and dials with the system dialer. onCreateView resets the view flags,
 * so a recreated view loads afresh.
 */
package com.melmeria.nmp.SkuManager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.event.SkuManagerEvents;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.util.CommonUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ApplyAuthShopFragment extends LazyBaseFragment {

    private boolean viewCreated = false;
    private boolean dataLoaded = false;
    private boolean eventBusRegistered = false;

    private ApplyShopAdapter adapter;
    /**
     * Counts pages received, starting at 1; in this class it only decides whether an empty
     * response shows the no-result label.
     */
    private Integer page = 1;

    @Bind(R.id.sr_layout)
    SwipeRefreshLayout srLayout;
    @Bind(R.id.lv)
    PagingListView lv;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_apply;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, v);
        viewCreated = true;
        // A recreated view starts empty, so clearing these makes lazyLoad set the list up again.
        dataLoaded = false;
        page = 1;
        return v;
    }

    @Override
    protected void lazyLoad() {
        // Sets up the list only when the view exists and the user can see it; dataLoaded turns
        // true only in a successful response, so until then each such call repeats the setup.
        if (viewCreated && isVisibleToUser) {
            if (!dataLoaded)
                initListView();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before lazyLoad, because it creates the adapter that initListView clears and
        // attaches.
        initSwipeRefresh();
        if (getUserVisibleHint())
            lazyLoad();
    }

    private void initSwipeRefresh() {
        srLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        if (adapter == null) {
            adapter = new ApplyShopAdapter(getHostContext());
        }

        srLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
                // The spinner is hidden at once; refreshList only resets state and does not wait
                // for any response.
                srLayout.setRefreshing(false);
            }
        });
    }

    private void refreshList() {
        // Resets the counter, empties the adapter and re-enables paging; it issues no request
        // itself.
        page = 1;
        if (!adapter.isEmpty())
            adapter.clear();
        lv.setHasMoreItems(true);
    }

    private void initListView() {

        adapter.clear();
        lv.setHasMoreItems(true);
        lv.setDividerHeight(17);
        lv.setOverScrollMode(PagingListView.OVER_SCROLL_NEVER);
        lv.setAdapter(adapter);
        lv.setPagingableListener(new PagingListView.b_2() {

            @Override
            public void a() {
                requestPage();
            }
        });
    }

    private void requestPage() {
        // The label is hidden before each request so that only this response decides whether it
        // shows.
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        ManagerService.startApplyAuthShopList(activity, new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
            @Override
            public void onSuccess(Message msg) {
                // This local page shadows the page counter field, which is why the field is
                // reached through ApplyAuthShopFragment.this.
                ApplyShopPage page = (ApplyShopPage) msg.obj;
                List<ApplyRecord> data = page.getResults();
                if (CommonUtils.isEmpty(data)) {
                    // Example: an empty response while page is 1 shows the label; an empty later
                    // page leaves it hidden, as page is then 2 or more.
                    if (ApplyAuthShopFragment.this.page == 1) {
                        tvNoResult.setVisibility(View.VISIBLE);
                    }
                }
                // A null or blank next link passes false to lv.a, and any other value passes true.
                if (page.next == null || "".equals(page.next.trim())) {
                    lv.a(false, data);
                } else {
                    lv.a(true, data);
                }

                // dataLoaded is set only here, so lazyLoad repeats setup on each visible call
                // until one page succeeds.
                ApplyAuthShopFragment.this.page++;
                dataLoaded = true;
            }

            @Override
            public void onFailure(Message msg) {
                showError((ErrorBean) msg.obj);
            }
        })));
    }


    @Override
    protected void updateEventRegistration() {
        // Notify page start/end as the fragment's visibility changes
        if (viewCreated) {
            if (isVisibleToUser) {
                // The flag keeps register and the analytics page start from repeating, and keeps
                // unregister and page end from running unpaired.
                if (!eventBusRegistered) {
                    EventBus.getDefault().register(this);
                    com.umeng.analytics.MobclickAgent.onPageStart(getPageName());
                    eventBusRegistered = true;
                }
            } else {
                if (eventBusRegistered) {
                    EventBus.getDefault().unregister(this);
                    com.umeng.analytics.MobclickAgent.onPageEnd(getPageName());
                    eventBusRegistered = false;
                }
            }
        }
    }

    /**
     * Runs on the main thread for an agree or reject tap; the status comes from the adapter, 2 for
     * agree and 3 for reject.
     */
    public void onEventMainThread(SkuManagerEvents.AuditEvent event) {
        if (event != null) {
            // The row is taken now, while the event's position still matches the list, so the
            // callback can remove it once the server call succeeds.
            final Object item = adapter.getItem(event.getPosition());
            ManagerService.startAgreeDenyAuth(activity, event.getId(), event.getStatus(), new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
                @Override
                public void onSuccess(Message msg) {
                    AuthedSkuItem result = (AuthedSkuItem) msg.obj;
                    Toast.makeText(activity, "操作成功！", Toast.LENGTH_SHORT).show();
                    // The row is looked up again, as its position may have changed meanwhile.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        // Identity comparison matches the exact row object taken before the
                        // request, not merely an equal record.
                        if (adapter.getItem(i) == item) {
                            adapter.remove(i);
                            break;
                        }
                    }
                    if (adapter.getCount() == 0) {
                        tvNoResult.setVisibility(View.VISIBLE);
                    }

                    EventBus.getDefault().post(new SkuManagerEvents.RefreshEvent());
                }

                @Override
                public void onFailure(Message msg) {
                    showError((ErrorBean) msg.obj);
                }
            })));
        }
    }

    public void onEventMainThread(SkuManagerEvents.DialEvent event) {
        if (event != null) {
            String num = event.getMobile();

            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
            startActivity(dialIntent);
        }
    }

}
