/*
 * Shows the signed-in user's own tenders in a paged list and lets them delete one. Pages are
 * fetched with the account's auth header and handed to the list's paging callback, and the page
 * number counts up after each success. A long press remembers the row position and opens a
 * full-screen confirm dialog; confirming sends the delete, then removes that row from the adapter,
 * hides the delete tip and posts TenderListChangedEvent. A posted FinishTenderMineEvent closes the
 * screen.
 */
package com.melmeria.nmp.tender.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.bidding.api.BiddingApi;
import com.melmeria.nmp.bidding.model.Bidding;
import com.melmeria.nmp.bidding.model.BiddingPage;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.event.FinishTenderMineEvent;
import com.melmeria.nmp.event.TenderListChangedEvent;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.tender.adapter.TenderMineAdapter;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import java.util.List;

/**
 * 我的招标
 */

public class TenderMineActivity extends ToolBarActivity {
    private PagingListView listView;
    private TenderMineAdapter adapter;
    private AppPrefs userPrefs;
    private Dialog dialog;
    private AuthPrefs userInfo;
    /**
     * Next page to request; starts at 1 and is advanced only after a successful load, so a failed
     * request asks for the same page again the next time loadTenders runs.
     */
    private int page = 1;
    @Bind(R.id.NoResult)
    LinearLayout NoResult;
    @Bind(R.id.tv_tip_top)
    TextView tvTipTop;
    @Bind(R.id.ll_content)
    LinearLayout llContnet;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_tender_mine;
    }

    /**
     * Raw list position of the last long-pressed row, header views included; read when the delete
     * is confirmed.
     */
    private Integer clickedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields before initData, whose loaders touch tvTipTop and NoResult.
        ButterKnife.bind(this);
        listView = (PagingListView) findViewById(R.id.lv_tender);
        initData();
    }

    /**
     * EventBus handler by naming convention; TenderPubActivity posts FinishTenderMineEvent after a
     * successful publish it was started for with the FROM_MINE source, so this list closes.
     */
    public void onEventMainThread(FinishTenderMineEvent event) {
        if (event != null) {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar home button is the only item
        // onOptionsItemSelected handles.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    private void initData() {
        userPrefs = new AppPrefs(mContext);
        userInfo = new AuthPrefs(mContext);
        adapter = new TenderMineAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setDividerHeight(17);
        listView.setCanReflash(false);
        listView.setHasMoreItems(true);
        // In this class loadTenders runs only from this callback, so pages are requested only when
        // the list asks for more.
        listView.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadTenders();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the detail screen for the tapped tender's id, tagged "mine".
                Bidding bidding = (Bidding) listView.getItemAtPosition(i);
                TenderDetailActivity.start(mContext,bidding.getId(),"mine");
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stored so the confirm handler can find the row after the dialog opens; returning
                // true consumes the long press so no normal click follows.
                clickedPosition = i;
                Bidding b = (Bidding) listView.getItemAtPosition(clickedPosition);
                showCancelDialog(b.getId());
                return true;
            }
        });
    }

    private void loadTenders() {
        RetrofitClient.getInstance().create2(BiddingApi.class)
                .listMyBiddings(userInfo.getAuthHeader(), page, userInfo.getAccount())
                .compose(new LifecycleTransformers().<BiddingPage>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<BiddingPage>() {
                    @Override
                    public void onSuccess(BiddingPage biddingPage) {
                        List<Bidding> tenderList = biddingPage.getTenderList();
                        // The tip is shown only while the first-delete flag is set and this page
                        // has items; a successful delete clears that flag.
                        tvTipTop.setVisibility(userPrefs.isFirstDeleteTender() && tenderList.size() > 0 ? View.VISIBLE : View.GONE);
                        // A non-blank next link means more pages exist; for example next = "  "
                        // trims to empty, so onFinishLoading(false, ...) tells the list to stop
                        // paging.
                        if (null != biddingPage.next && !"".equals(biddingPage.next.trim())) {
                            listView.onFinishLoading(true, tenderList);
                        } else {
                            listView.onFinishLoading(false, tenderList);
                        }
                        // Only an empty first page shows NoResult; an empty later page just ends
                        // paging.
                        if (page == 1 && tenderList.size() == 0) {
                            NoResult.setVisibility(View.VISIBLE);
                        }
                        page++;
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });
    }

    private void showCancelDialog(final Integer id) {
        dialog = new Dialog(mContext);
        // Looks up the platform's title divider by name; any exception from recoloring it, such as
        // when no divider view is found, is printed and ignored so the dialog still opens.
        int titleDividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View titleDivider = dialog.findViewById(titleDividerId);
        try {
            titleDivider.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(R.layout.dialog_cancel_order);
        Window dialogWindow = dialog.getWindow();
        // Zero decor padding, MATCH_PARENT size and a transparent background let
        // dialog_cancel_order fill the whole window with its own layout.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setAttributes(lp);
        dialog.show();
        dialog.setCancelable(true);
        TextView doneBtn = (TextView) dialog.findViewById(R.id.tv_done);
        LinearLayout cancelLayout = (LinearLayout) dialog.findViewById(R.id.id_no);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copied when confirm is pressed so a later long press, which overwrites
                // clickedPosition, cannot change which row this delete removes.
                final int position = clickedPosition;
                RetrofitClient.getInstance().create2(BiddingApi.class)
                        .deleteBidding(userInfo.getAuthHeader(),id,userInfo.getAccount())
                        .compose(new LifecycleTransformers().<StatusInfo>bindUntilDestroy(TenderMineActivity.this))
                        .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                            @Override
                            public void onSuccess(StatusInfo data) {
                                // Only status 200 updates the list; any other status in a
                                // successful response does nothing.
                                if (data.getStatus() == 200) {
                                    ToastUtils.showCompoundIconToast(getApplicationContext(), mContext.getResources().getString(R.string.tender_delete_success), R.drawable.pin_7f0803ca, 3000);
                                    // Adapter indices exclude list header views, so the header
                                    // count is subtracted; e.g. with one header, list position 3
                                    // removes adapter item 2.
                                    adapter.removeItemAtPosition(position - listView.getHeaderViewsCount());
                                    adapter.notifyDataSetChanged();
                                    tvTipTop.setVisibility(View.GONE);
                                    // Clears the first-delete flag that the page loader checks
                                    // before showing the tip.
                                    userPrefs.clearFirstDeleteTender();
                                    // Lets other subscribers know the tender list changed.
                                    de.greenrobot.event.EventBus.getDefault().post(new TenderListChangedEvent());
                                }
                            }

                            @Override
                            public void handleError(StatusResult error) {
                                showRestError(error);
                            }
                        });
                // Dismissed right away; the request keeps running and its result still updates the
                // list while the activity lives.
                dialog.dismiss();
            }
        });
    }
}
