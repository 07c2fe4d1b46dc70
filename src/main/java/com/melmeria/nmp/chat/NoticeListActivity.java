/*
 * Shows the user's notices as a paged list of Comment records. On create, if isReady() holds, it
 * binds the views, sets up the adapter, sends a notice broadcast and attaches a paging listener.
 * Each paging request runs a LoadNoticesTask, which fetches page currentPage from ChatRecordStore
 * in the background and passes it to the list on the main thread. currentPage is state shared with
 * these tasks and is advanced after each page is shown. Tapping a notice opens the detail screen
 * for its record's getMain() value.
 */
package com.melmeria.nmp.chat;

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
import com.melmeria.nmp.comment.Comment;
import com.melmeria.nmp.moments.MomentDetailActivity;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.ToolBarActivity;

import java.util.List;

public class NoticeListActivity extends ToolBarActivity {

    @Bind(R.id.lv_notice)
    PagingListView noticeList;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;
    private NoticeAdapter adapter;
    private ChatRecordStore noticeLoader;
    private Integer currentPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_list;        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before initViews, which uses noticeList and tvNoResult; without binding they
        // would still be null.
        ButterKnife.bind(this);

        if (isReady()) {
            initViews();
            // Sets only the text; the view is made visible later, and only when the first page
            // comes back empty.
            showNoResult();
        }
    }

    private void initViews() {
        noticeLoader = new ChatRecordStore(context);        
        adapter = new NoticeAdapter(context);
        noticeList.setAdapter(adapter);
        // No page is loaded directly here; every load, including page 1, starts from the paging
        // listener below.
        noticeList.setHasMoreItems(true);
        noticeList.a(false);
        noticeList.setPagingableListener(new PagingListView.b_2() {
            @Override
            public void a() {
                // A new task is created for each request, because an AsyncTask instance can be
                // executed only once.
                new LoadNoticesTask().execute();
            }
        });
        
        sendNoticeBroadcast(2);
        
        noticeList.setOnItemClickListener(itemClickListener);        
    }


    private void showNoResult() {
        tvNoResult.setText(R.string.no_notice);    
    }
    
    // Broadcasts the notice category to the chat session receivers
    private void sendNoticeBroadcast(int type) {
        Intent intent = new Intent();
        intent.setAction("com.melmeria.nmp.chat.session.action.NOTIFY_NOTICE");
        intent.putExtra("com.melmeria.nmp.chat.extra.NOTIFY_NOTICE", type);
        sendBroadcast(intent);
    }    
    
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Assumes the adapter holds Comment items; any other item type would throw
            // ClassCastException here.
            Comment record = (Comment) noticeList.getItemAtPosition(position);
            
            MomentDetailActivity.launch(context, record.getMain());
            
        }
    };    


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
            default:
                break;
        }
        // Returns true for every item, so unhandled menu items are reported as consumed too.
        return true;
    }    
    
    private class LoadNoticesTask extends AsyncTask<Void, Void, List<Comment>> {

        @Override
        protected List<Comment> doInBackground(Void... params) {
            return loadNotices(params);
        }
        
        @Override
        protected void onPostExecute(List<Comment> result) {
            showNotices(result);
        }
        
        protected List<Comment> loadNotices(Void[] params) {
            // currentPage starts at 1 and is only advanced after a page is shown, so this requests
            // the page after the last one displayed.
            return noticeLoader.getNotices(currentPage);
        }
        
        protected void showNotices(List<Comment> list) {
            // A page with fewer than 50 items is the last one
            if (list.size() < 50) {
                // For example, 49 items pass false here, while exactly 50 items pass true.
                noticeList.a(false, list);
            } else {
                noticeList.a(true, list);
            }
            
            // Only an empty first page shows the no-result text; an empty later page leaves the
            // view as it is.
            if (currentPage == 1 && list.size() == 0) {
                tvNoResult.setVisibility(View.VISIBLE);
            }
            
            // Advanced even when the page was empty or short.
            currentPage++;
            
            super.onPostExecute(list);
        }
    }

}
