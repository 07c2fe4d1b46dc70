/*
 * Lists the user's orders page by page in a PagingListView. initData connects the adapter and two
 * listeners: loading more calls loadOrders, and pull-to-refresh calls resetList. loadOrders
 * requests the current page and, on success, hands the orders to the list and advances page. page
 * and listGeneration are shared by these methods; listGeneration lets a response that started
 * before a refresh be dropped.
 */
package com.melmeria.nmp.active.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.active.adapter.ActiveTransactionAdapter;
import com.melmeria.nmp.active.model.ActiveOrder;
import com.melmeria.nmp.active.model.OrderListResponse;
import com.melmeria.nmp.activity.api.ActivityApi;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import java.util.ArrayList;
import java.util.List;

public class ActiveMineTransactionActivity extends ToolBarActivity {


    @Bind(R.id.tv_no_result)
    TextView tvNoResult;
    @Bind(R.id.lv)
    PagingListView lv;
    private ActiveTransactionAdapter adapter;
    private AuthPrefs presenter;
    /**
     * The next page to request, starting at 1. It advances only after an accepted successful
     * response, so a failed load requests the same page again.
     */
    private int page = 1;
    /**
     * Incremented by each resetList. loadOrders compares it with the value it captured to detect
     * responses that started before a refresh.
     */
    private int listGeneration;

    private void initData() {
        adapter = new ActiveTransactionAdapter(mContext);
        lv.setAdapter(adapter);
        lv.setHasMoreItems(true);
        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadOrders();
            }
        });
        lv.setCanReflash(true);
        // resetList requests nothing itself, and reflashComplete is called right after it.
        lv.setReflashListener(new PagingListView.ReflashListener() {
            @Override
            public void onReflash() {
                resetList();
                lv.reflashComplete();
            }
        });

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_active_transaction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        presenter = new AuthPrefs(mContext);
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }


    private void resetList() {
        // Clears the list, restores page 1 and the more-items flag, and hides the no-result text.
        listGeneration++;
        page = 1;
        adapter.removeAllItems();
        lv.setHasMoreItems(true);
        tvNoResult.setVisibility(View.GONE);
    }

    private void loadOrders() {
        final int generation = listGeneration;
        RetrofitClient.getInstance().create(ActivityApi.class).getMyOrders(presenter
                .getAuthHeader(), page, presenter.getAccount())
                .compose(new LifecycleTransformers().<OrderListResponse>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<OrderListResponse>() {
                    @Override
                    public void onSuccess(OrderListResponse activeEnrollStatus) {
                        // Example: page 3 is in flight when the user refreshes, so listGeneration
                        // goes from 0 to 1 and page goes back to 1. The old response sees 0 != 1,
                        // is dropped, and page 1 is requested again under generation 1.
                        if (generation != listGeneration) {
                            loadOrders();
                            return;
                        }
                        List<ActiveOrder> orderList = activeEnrollStatus.orderList;
                        String next = activeEnrollStatus.next;
                        // A null or blank next value marks the last page, so false is passed to
                        // onFinishLoading; any other value passes true.
                        if (next == null || "".equals(next.trim())) {
                            lv.onFinishLoading(false, orderList);
                        } else {
                            lv.onFinishLoading(true, orderList);
                        }
                        // The no-result text appears only when the first page comes back empty.
                        if (page == 1 && orderList.size() == 0) {
                            tvNoResult.setVisibility(View.VISIBLE);
                            tvNoResult.setText("暂无交易记录");
                        }
                        page++;
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        // An error ends loading with an empty list and passes true to
                        // onFinishLoading. page stays unchanged.
                        lv.onFinishLoading(true, new ArrayList<ActiveOrder>());
                        showRestError(error);
                    }
                });

    }

}
