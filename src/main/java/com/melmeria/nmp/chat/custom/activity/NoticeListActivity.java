/*
 * Shows comment notifications from the local chat database in a paging list, fifty per page. When
 * the list asks for more rows through its paging callback, a background task reads the current
 * page and hands the rows back with a has-more flag, and the page counter then advances. Opening
 * the screen sends a notice-notification broadcast, and tapping a row opens that item's moment
 * detail.
 */
package com.melmeria.nmp.chat.custom.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.chat.custom.adapter.NoticeAdapter;
import com.melmeria.nmp.chat.custom.helper.ChatDb;
import com.melmeria.nmp.comment.model.NotifyItem;
import com.melmeria.nmp.moments.activity.MomentDetailActivity;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.ToolBarActivity;

import java.util.List;

public class NoticeListActivity extends ToolBarActivity {
    private static final String TAG = "NoticeListActivity";

    @Bind(R.id.lv)
    PagingListView lv;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;
    private NoticeAdapter adapter;
    private ChatDb chatDb;
    /**
     * One-based number of the next page to read from the database; only the load task's
     * post-execute step changes it.
     */
    private Integer page = 1;

    private void initData() {
        chatDb = new ChatDb(mContext);
        adapter = new NoticeAdapter(mContext);
        lv.setAdapter(adapter);
        lv.setHasMoreItems(true);
        lv.setCanReflash(false);
        // Loading is driven only by this callback; nothing here starts the first page directly.
        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                new LoadNoticePageTask().execute();
            }
        });
        sendNotifyNoticeBroadcast(2);
        lv.setOnItemClickListener(itemListener);
    }

    private void initWidget() {
        tvNoResult.setText(R.string.moment_no_notice_tip);
    }

    private void sendNotifyNoticeBroadcast(int notifyType) {
        Intent intent = new Intent();
        intent.setAction("com.melmeria.nmp.chat.session.action.NOTIFY_NOTICE");
        intent.putExtra("com.melmeria.nmp.chat.extra.NOTIFY_NOTICE", notifyType);
        sendBroadcast(intent);
    }

    private class LoadNoticePageTask extends AsyncTask<Void, Void, List<NotifyItem>> {
        @Override
        protected List<NotifyItem> doInBackground(Void... params) {
            return chatDb.getCommentNotifyPage(page);
        }

        @Override
        protected void onPostExecute(List<NotifyItem> chatRecordItems) {
            // Fewer than 50 rows means the database has no more, so the list stops asking for
            // pages. For example, 50 rows on page 1 keep paging and move on to page 2, while 12
            // rows end it.
            if (chatRecordItems.size() < 50) {
                lv.onFinishLoading(false, chatRecordItems);
            } else {
                lv.onFinishLoading(true, chatRecordItems);
            }
            // The empty tip appears only when the very first page is empty; an empty later page
            // leaves it hidden.
            if (page == 1 && chatRecordItems.size() == 0) {
                tvNoResult.setVisibility(View.VISIBLE);
            }
            page++;
            super.onPostExecute(chatRecordItems);
        }
    }

    /**
     * 动态点击跳转监听
     */
    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row is read back from the list's adapter as a NotifyItem, and its main id picks
            // the moment to open.
            NotifyItem item = (NotifyItem) lv.getItemAtPosition(position);
            MomentDetailActivity.startById(mContext, item.getMain());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Without a login the method returns before the adapter, paging listener, broadcast and
        // click listener are set up, so the list stays empty.
        if (!requiredLogin()) {
            return;
        }
        initData();
        initWidget();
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

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_notice_list;
    }
}
