/*
 * Shows the signed-in user's own recruitment posts in a paged list. Each page is requested from
 * RecruitService, and the reply comes back on listHandler through a Messenger. currentPage is
 * shared by three places: loadRecruits sends it, listHandler advances it after each successful
 * reply, and onRestart resets it to 1 and empties the adapter so the list starts over. A long
 * press opens a menu to delete a post, with the reply handled on deleteHandler, or to edit it in
 * RecruitNewActivity. Both handlers show the empty-state panel when no rows remain.
 */
package com.melmeria.nmp.recruit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Gravity;
import android.view.KeyEvent;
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
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.events.CollectEvents;
import com.melmeria.nmp.user.UserInfo;
import com.melmeria.nmp.web.WebRecruitActivity;
import com.google.gson.Gson;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.bean.ErrorBean;

import java.util.List;

public class RecruitMineActivity extends ToolBarActivity {
	@Bind(R.id.tv_no_result_custom)
	LinearLayout tvNoResult;

	@Bind(R.id.alert)
	TextView alert;

	@Bind(R.id.tip)
	TextView tip;

	@Bind(R.id.short_tip)
	TextView shortTip;

	@Override
	protected int getLayoutId() {
		return R.layout.recruit_list_mine;
	}

	@Bind(R.id.myrecruit_list)
	PagingListView lv;
	private Context context;
	private Gson gson;

	RecruitListAdapter recruitAdapter;
	/**
	 * Page number sent with the next request. It starts at 1 and becomes 2 after the first
	 * successful reply, so the next load asks for page 2.
	 */
	private Integer currentPage = 1;
	private Integer selectedPosition;
	/**
	 * Post whose delete request was sent last, kept so that deleteHandler can find its row by id.
	 */
	private Recruit deletingRecruit;

	/**
	 * Opens the tapped post's detail page in WebRecruitActivity. The post gets a fresh UserInfo
	 * that carries only the session's nick.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		String title = "招聘详情";

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			Recruit recr = (Recruit) lv.getItemAtPosition(i);
			UserInfo user = new UserInfo();
			AuthSession session = new AuthSession(context);
			user.setNick(session.getUser().getNick());
			recr.setUser(user);
			String url_recruit_detail = "https://www.recruitapp.example/hiring/m/detail/"+recr.getId();
			WebRecruitActivity.start(context, "from_recruit_mine", url_recruit_detail, title, 1, recr);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a login the method returns before binding views or creating the adapter, which
		// is why onRestart checks recruitAdapter for null.
		if (!checkLogin()) {
			return;
		}
		context = this;
		gson = new Gson();

		// Views must be bound before the adapter and listeners are attached, because lv is null
		// until then.
		ButterKnife.bind(this);
		recruitAdapter = new RecruitListAdapter(this);
		lv.setAdapter(recruitAdapter);
		lv.setHasMoreItems(true);
		lv.a(false);
		// Rows are not requested directly here; whenever this listener's callback fires, it calls
		// loadRecruits with the current page.
		lv.setPagingableListener(new PagingListView.b_2() {
			@Override
			public void a() {
				loadRecruits();
			}
		});
		lv.setOnItemClickListener(itemClickListener);
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
				// deleteHandler removes the row of the deleted post once the service reports success.
				selectedPosition = i;
				final Recruit recruit = (Recruit) lv.getItemAtPosition(i);
				showItemMenu(recruit);
				return true;
			}
		});
	}

	private void showItemMenu(final Recruit recruit) {
		final Dialog dialog = new Dialog(context, R.style.bg_dialog);
		dialog.setContentView(R.layout.context_menu);
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);
		dialog.show();
		dialog.setCancelable(true);
		TextView tvFirst = (TextView) dialog.findViewById(R.id.tv_first);
		View first_div = dialog.findViewById(R.id.view_first);
		TextView tvSecond = (TextView) dialog.findViewById(R.id.tv_second);
		first_div.setVisibility(View.VISIBLE);
		tvSecond.setVisibility(View.VISIBLE);
		tvFirst.setText("删除");
		tvSecond.setText("编辑");
		LinearLayout dialogOut = (LinearLayout) dialog.findViewById(R.id.dialog_out);
		dialogOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Stores the post before sending the delete, so the reply handler knows which row to
		// remove.
		tvFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deletingRecruit = recruit;
				RecruitService.deleteRecruit(context, recruit.getId(), new Messenger(deleteHandler));
				dialog.dismiss();
			}
		});
		tvSecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the post to RecruitNewActivity for editing. When the user comes back,
				// onRestart clears the list and resets paging to page 1.
				Intent intent = new Intent();
				intent.putExtra("com.melmeria.nmp.recruit.temp", recruit);
				intent.setClass(RecruitMineActivity.this, RecruitNewActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});

	}

	private void loadRecruits() {
		// Hides the empty-state panel before each request; listHandler shows it again only if page
		// 1 comes back empty.
		if (tvNoResult.getVisibility() == View.VISIBLE) {
			tvNoResult.setVisibility(View.GONE);
		}
		Intent intent = new Intent(this, RecruitService.class);
		intent.setAction("com.melmeria.nmp.recruit.RECRUIT_LIST_MINE");
		Bundle bundle = new Bundle();
		bundle.putInt("page", currentPage);
		intent.putExtras(bundle);
		// The service replies through this Messenger, so results arrive on listHandler.
		intent.putExtra("com.melmeria.nmp.messenger.RECRUIT", new Messenger(listHandler));
		startService(intent);
	}

	/**
	 * Removes only the first row whose id matches and then stops; if no row matches, the list is
	 * unchanged. Ids are compared as strings, so a number and a text id with the same digits count
	 * as equal.
	 */
	private void removeRecruit(Recruit target) {
		for (int i = 0; i < recruitAdapter.getCount(); i++) {
			Recruit item = (Recruit) recruitAdapter.getItem(i);
			if (String.valueOf(item.getId()).equals(String.valueOf(target.getId()))) {
				recruitAdapter.removeItem(i);
				return;
			}
		}
	}

	@OnClick(R.id.short_tip)
	public void closeTip() {
		shortTip.setVisibility(View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_recruit_mine, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.action_release_new:
				startActivity(new Intent(context, RecruitNewActivity.class));
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held back key finishes the activity; repeats are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Resets paging to page 1, empties the adapter and allows more items again.
		if (recruitAdapter != null) {
			currentPage = 1;
			recruitAdapter.clear();
			lv.setHasMoreItems(true);
		}
	}

	/**
	 * onSuccess expects msg.obj to be a RecruitListResponse, and onError expects an ErrorBean.
	 */
	private Handler listHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
		@Override
		public void onSuccess(Message msg) {
			RecruitListResponse respBean = (RecruitListResponse) msg.obj;
			List<Recruit> recruitList = respBean.recruitList;
			// A null or blank next value marks the last page. For example, next = "  " trims to
			// empty and passes false to lv.a, while any non-blank next passes true.
			if (respBean.next == null || "".equals(respBean.next.trim())) {
				lv.a(false, recruitList);
			} else {
				lv.a(true, recruitList);
			}
			shortTip.setVisibility(View.VISIBLE);
			// The empty-state panel appears only when the first page is empty; an empty later page
			// only ends paging. The short tip is hidden while the panel shows.
			if (currentPage == 1 && recruitList.size() == 0) {
				alert.setText("您还没有发布招聘信息！");
				tip.setText("点击右上角小图标去发布招聘信息吧！");
				tvNoResult.setVisibility(View.VISIBLE);
				shortTip.setVisibility(View.GONE);
			}
			// Advances after every successful reply, including an empty one.
			currentPage++;
		}

		@Override
		public void onError(Message msg) {
			showError((ErrorBean) msg.obj);
		}
	});

	private Handler deleteHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
		@Override
		public void onSuccess(Message msg) {
			// The row is found by id instead of the long-pressed position, so it is still found if
			// rows moved before the reply.
			if (deletingRecruit != null) {
				removeRecruit(deletingRecruit);
			}
			// Announces the change on the default EventBus as a CollectEvents.Posted event.
			de.greenrobot.event.EventBus.getDefault().post(new CollectEvents.Posted());
			// If the delete emptied the list, shows the same empty-state panel as an empty first
			// page.
			if (recruitAdapter.getCount() == 0) {
				alert.setText("您还没有发布招聘信息！");
				tip.setText("点击右上角小图标去发布招聘信息吧！");
				tvNoResult.setVisibility(View.VISIBLE);
				shortTip.setVisibility(View.GONE);
			}
		}

		@Override
		public void onError(Message msg) {
			showError((ErrorBean) msg.obj);
		}
	});
}
