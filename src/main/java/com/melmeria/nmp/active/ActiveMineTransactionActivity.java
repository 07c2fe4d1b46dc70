/*
 * Shows the user's transaction orders as a paging list, loading one page at a time through
 * ActiveService, with results coming back to a Handler. The list's load-more callback calls
 * loadOrders, which records the current list generation and requests page pageIndex.
 * Pull-to-refresh calls resetPaging, which raises the generation, clears the adapter and goes back
 * to page 1. When a reply arrives, onSuccess checks whether it belongs to the current generation;
 * a reply sent before a reset is thrown away and the current page is requested again. pageIndex
 * moves forward only after a page has been accepted.
 */
package com.melmeria.nmp.active;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.util.List;

public class ActiveMineTransactionActivity extends ToolBarActivity {


    @Bind(R.id.tv_no_result)
    TextView tvNoResult;
    @Bind(R.id.lv)
    PagingListView lv;

    private ActiveTransactionAdapter adapter;
    private int pageIndex = 1;
    /**
     * listGeneration counts resets; loadGeneration holds the generation that was current when the
     * latest request went out. Example: a request goes out at generation 0 and the user then
     * refreshes, making it 1. The reply carries loadGeneration 0, which does not equal 1, so it is
     * dropped and page 1 is requested instead.
     */
    private int listGeneration, loadGeneration;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_transction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {

        adapter = new ActiveTransactionAdapter(context);
        lv.setAdapter(adapter);
        lv.setHasMoreItems(true);
        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadOrders();
            }
        });
        lv.a(true);
        lv.setReflashListener(new PagingListView.a_2() {

            @Override
            public void a() {
                resetPaging();
                lv.a();
            }
        });
    }

    /**
     * The generation is raised before the adapter is cleared, so any reply still in flight is
     * recognised as stale. Without this it would append old rows to the emptied list and push
     * pageIndex past 1.
     */
    private void resetPaging() {
        listGeneration++;
        pageIndex = 1;
        adapter.clear();
        lv.setHasMoreItems(true);
        tvNoResult.setVisibility(View.GONE);
    }

    private void loadOrders() {
        // Records which generation this request belongs to, so onSuccess can tell a current reply
        // from one made stale by a reset.
        loadGeneration = listGeneration;
        ActiveService.startOrder(context, pageIndex, new Messenger(handler));
    }

    private Handler handler = MessageHandlers.createHandler(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            // Stale reply: it is discarded, and loadOrders re-requests using the pageIndex left by
            // the reset.
            if (loadGeneration != listGeneration) {
                loadOrders();
                return;
            }
            TransactionResult result = (TransactionResult) msg.obj;

            List<TransactionOrder> orders = result.orderList;

            // A non-blank next value means another page exists, so the list keeps offering to load
            // more. A null or whitespace-only next ends the paging.
            if (result.next != null && !"".equals(result.next.trim())) {
                lv.onFinishLoading(true, orders);
            } else {
                lv.onFinishLoading(false, orders);
            }
            // The empty-state message shows only when the first page comes back with no orders; an
            // empty later page just ends the list.
            if (pageIndex == 1 && orders.size() == 0) {
                tvNoResult.setVisibility(View.VISIBLE);
                tvNoResult.setText("暂无交易记录");
            }
            pageIndex++;
        }

        @Override
        public void onError(Message msg) {
            // Passes true so the list still offers to load more. pageIndex is not advanced here,
            // so the next load asks for the same page again.
            lv.onFinishLoading(true, null);
            handleError((ErrorBean) msg.obj);
        }
    });

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true for every item; only the home button does anything, and it closes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
              finish();
                break;
            default:
        }
        return true;
    }

}
