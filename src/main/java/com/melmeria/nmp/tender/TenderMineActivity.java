/*
 * Screen that lists the current user's own tenders in a paging list and supports deletion by long
 * press. The list's paging listener asks TenderService for page `page`. listHandler appends the
 * result, tells the list from data.next whether more pages follow, and advances page. A long press
 * stores the row and opens a dialog whose first entry asks TenderService to delete that tender.
 * deleteHandler then removes the row, hides the top tip, marks the tip as shown and posts a
 * TenderRefreshEvent. A CloseEvent finishes the screen.
 */
package com.melmeria.nmp.tender;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.data.AreaGuideState;
import com.melmeria.nmp.event.EventMessages;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.core.bean.ResultBean;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 我的招标
 */
public class TenderMineActivity extends ToolBarActivity {
    @Bind(R.id.no_tender)
    LinearLayout NoResult;
    @Bind(R.id.tv_tip_top)
    TextView tvTipTop;


    @Bind(R.id.ll_content)
    LinearLayout llContnet;
    private PagingListView listView;

    private TenderMineAdapter adapter;

    private Dialog dialog;
    /**
     * Row of the last long-press. deleteHandler removes deletingPosition, the row of the last
     * confirmed delete, when the delete succeeds.
     */
    private Integer selectedPosition;
    private Integer deletingPosition;

    /**
     * Next page to request, starting at 1 and advanced by one after each successful load.
     */
    private int page = 1;


    private AreaGuideState dataManager;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_tender_mine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        listView = (PagingListView) findViewById(R.id.lv);
        setupList();
    }

    private void setupList() {
        dataManager = new AreaGuideState(context);
        adapter = new TenderMineAdapter(context);
        listView.setAdapter(adapter);
        listView.setDividerHeight(17);
        listView.a(false);
        listView.setHasMoreItems(true);
        // This listener is the only place loadMineTenders is called here, so every page, the first
        // included, is loaded through it.
        listView.setPagingableListener(new PagingListView.b_2() {
            @Override
            public void a() {
                TenderService.loadMineTenders(context, page, new Messenger(listHandler));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come back from the list as Tender, since TenderMineAdapter holds Tender
                // objects.
                Tender item = (Tender) listView.getItemAtPosition(position);
                TenderDetailActivity.start(context, item.getId(), "mine");
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Kept in a field because the dialog's delete button runs later, after this
                // callback has returned.
                selectedPosition = position;
                Tender tender = (Tender) listView.getItemAtPosition(selectedPosition);
                showMenu(tender.getId());
                return true;
            }
        });
    }

    /**
     * The parameter receives the tender id and is passed unchanged to deleteTender. The dialog is
     * sized to fill the window; tapping the outer layout dismisses it and tapping the first entry
     * starts the delete.
     */
    private void showMenu(final Integer cmntId) {
        dialog = new Dialog(context, R.style.bg_dialog);
        dialog.setContentView(R.layout.context_menu);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams windowParam = window.getAttributes();
        windowParam.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParam.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(windowParam);
        dialog.show();
        dialog.setCancelable(true);
        TextView tvFirst = (TextView) dialog.findViewById(R.id.tv_first);
        LinearLayout dialog_out = (LinearLayout) dialog.findViewById(R.id.dialog_out);
        dialog_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is copied before the asynchronous delete, so a new long press that
                // changes selectedPosition while the request is running does not change which row
                // is removed.
                deletingPosition = selectedPosition;
                TenderService.deleteTender(context, cmntId, new Messenger(deleteHandler));
                dialog.dismiss();
            }
        });

    }

    private Handler listHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            TenderListResult data = (TenderListResult) msg.obj;
            List<Tender> collection = data.getTenderList();
            // Every page result decides the tip again: it appears only when dataManager allows it
            // and that page is non-empty.
            tvTipTop.setVisibility(dataManager.shouldShowTip()&&collection.size()>0 ? View.VISIBLE : View.GONE);
            // A non-blank next value means more pages exist; null or blank tells the list to stop
            // paging.
            if (data.next != null && !"".equals(data.next.trim())) {
                listView.a(true, collection);
            } else {
                listView.a(false, collection);
            }
            // The empty-state view appears only when the first page comes back empty; nothing here
            // hides it again.
            if (page == 1 && collection.size() == 0) {
                NoResult.setVisibility(View.VISIBLE);
            }
            // Advanced even when the page was empty, so the next request asks for the following
            // page.
            page++;
        }

        @Override
        public void onError(Message msg) {
            handleError((ErrorBean) msg.obj);

        }
    });

    private Handler deleteHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            ResultBean data = (ResultBean) msg.obj;
            // Only status 200 counts as success; any other status leaves the list and the tip
            // unchanged, with no message.
            if (data.getStatus() == 200) {
                ToastHelper.show(context, context.getResources().getString(R.string.delete_success), R.drawable.toast_notice, 3000);
                // deletingPosition is unboxed here, so it must have been set by the dialog before
                // this success message arrives.
                adapter.remove(deletingPosition.intValue());
                adapter.notifyDataSetChanged();
                tvTipTop.setVisibility(View.GONE);
                dataManager.markTipShown();
                // Lets other screens that listen for this event reload their tender lists.
                EventBus.getDefault().post(new EventMessages.TenderRefreshEvent());
            }
        }

        @Override
        public void onError(Message msg) {
            handleError((ErrorBean) msg.obj);

        }
    });

    /**
     * Any non-null CloseEvent finishes this screen.
     */
    public void onEventMainThread(EventMessages.CloseEvent closeEvent) {
        if (closeEvent != null) {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_action_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home closes the screen and the new action opens the publish screen with its origin
        // string. True is returned for every item, including unknown ones.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_new:
                TenderPubActivity.start(context, "com.melmeria.nmp.tender.FROM_MINE");
                break;
        }

        return true;
    }

}
