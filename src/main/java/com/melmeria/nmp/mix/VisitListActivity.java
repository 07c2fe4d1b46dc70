/*
 * Lists the user's visits page by page and tracks which ones are unread. The paging list calls
 * loadVisits, which asks VisitService for page pageNo and receives the reply in responseHandler.
 * That handler marks the first N entries unread, where N is the count kept by BeVisitedRecorder,
 * then stores the set in CollectCache and hands it to the adapter. A row tap or the set-read menu
 * item removes ids from that same cached set.
 */
package com.melmeria.nmp.mix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.chat.ChatUserInfoActivity;
import com.melmeria.nmp.store.BeVisitedRecorder;
import com.galvovik.listview.PagingListView;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.core.CollectCache;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.util.HashSet;
import java.util.List;

/**
 * 我的足迹列表
 */
public class VisitListActivity extends ToolBarActivity{
	@Bind(R.id.foot_list_view)
	PagingListView lv;
	@Bind(R.id.tv_no_result)
	TextView tvNoResult;
	/**
	 * Starts at 1 and advances only after a successful reply, so a failed request leaves it on the
	 * same page.
	 */
	private Integer pageNo = 1;
	private VisitAdapter adapter;
	private CollectCache collectCache;
	private BeVisitedRecorder unreadCountStore;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_foot_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		initViews();
	}

	private void initViews() {
		collectCache = CollectCache.getInstance(context);
		unreadCountStore = new BeVisitedRecorder(context);
		if(adapter == null){
			adapter = new VisitAdapter(context);
		}
		lv.setAdapter(adapter);
		// onCreate starts no request itself; the first page is loaded only through
		// onLoadMoreItems.
		lv.setHasMoreItems(true);
		lv.setIsLoading(false);
		lv.setPagingableListener(new PagingListView.Pagingable() {
			@Override
			public void onLoadMoreItems() {
				loadVisits();
			}
		});
		lv.setOnItemClickListener(itemClickListener);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, final int i, long id) {
			Visit visit = (Visit) lv.getItemAtPosition(i);
			HashSet<Integer> unreadIds = collectCache.getUnreadVisitIds();
			if(unreadIds.contains(visit.getId())){
				unreadIds.remove(visit.getId());
			}
			// The set is saved and pushed to the adapter even when the tapped id was not in it.
			collectCache.saveUnreadVisitIds(unreadIds);
			adapter.setUnreadIds(unreadIds);
			adapter.notifyDataSetChanged();
			ChatUserInfoActivity.start(context, visit.getVisitor().getEid(), visit.getVisitor().getNick());
		}
	};

	private void loadVisits(){
		if(tvNoResult.getVisibility() == View.VISIBLE){
			tvNoResult.setVisibility(View.GONE);
		}
		VisitService.startVisitList(context,pageNo,new Messenger(responseHandler));
	}

	private Handler responseHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
		@Override
		public void onSuccess(Message msg) {
			VisitPage response =(VisitPage) msg.obj;
			List<Visit> visitList = response.getVisitList();
			//设置未读
			HashSet<Integer> unreadFootIds = collectCache.getUnreadVisitIds();
			int unreadCount = unreadCountStore.getUnreadCount();
			if(!CommonUtils.isEmpty(visitList)){
				for (int i = 0; i < visitList.size(); i++) {
					// Example: with an unread count of 3 and a page of 10 visits, the ids at
					// indexes 0, 1 and 2 are added; with a count of 0, none are.
					if(unreadCount > 0 && i < unreadCount){
						unreadFootIds.add(visitList.get(i).getId());
					}
				}
				adapter.setUnreadIds(unreadFootIds);
				collectCache.saveUnreadVisitIds(unreadFootIds);
			}
			// A null or blank next link tells the list that no more pages follow; any other value
			// keeps paging enabled.
			if (response.next == null || "".equals(response.next.trim())) {
				lv.onFinishLoading(false, visitList);
			} else {
				lv.onFinishLoading(true, visitList);
			}
			// The empty-result text appears only when the very first page has no visits, and
			// loadVisits hides it again before the next request.
			if (pageNo == 1 && visitList.size() == 0) {
				tvNoResult.setVisibility(View.VISIBLE);
			}
			pageNo++;
			// The stored count is cleared after each successful page, so the count the loop above
			// consumed applies to the page that first read it.
			unreadCountStore.setUnreadCount(0);
		}

		@Override
		public void onFailure(Message msg) {
			handleError((ErrorBean) msg.obj);
		}
	});

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_visit, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
			case android.R.id.home:
				finish();
				break;
			case R.id.action_set_read:
				HashSet<Integer> unreadIds = collectCache.getUnreadVisitIds();
				// An already-empty set skips the save and the count reset.
				if(!unreadIds.isEmpty()){
					unreadIds.clear();
					adapter.setUnreadIds(unreadIds);
					adapter.notifyDataSetChanged();
					collectCache.saveUnreadVisitIds(unreadIds);
					unreadCountStore.setUnreadCount(0);
				}
				break;
		}
		return true;
	}

}
