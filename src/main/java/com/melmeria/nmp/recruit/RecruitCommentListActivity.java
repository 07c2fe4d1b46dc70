/*
 * Shows one hiring post as a header card above a paged list of its comments, and lets the user
 * post a comment or a reply. The intent carries the post and an optional mode; initView fills the
 * card and sets up the list, whose paging callback drives loadComments and commentHandler. Paging
 * state lives in page. The reply target lives in replyPrefix, replyToName and replyToId.
 * startReply and toggleReply set these fields, publishComment reads them, and publishHandler
 * resets them after a successful post. Both handlers use showError for failure messages.
 */
package com.melmeria.nmp.recruit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.comment.CommentAdapter;
import com.melmeria.nmp.comment.CommentInfo;
import com.melmeria.nmp.comment.CommentListResponse;
import com.melmeria.nmp.comment.CommentService;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.util.HashMap;
import java.util.List;

public class RecruitCommentListActivity extends ToolBarActivity {

	/**
	 * Read from the intent, where only startWithMode puts it; in mode 1 comments are listed by
	 * mode and the hiring card is refreshed from each loaded page.
	 */
	private Integer listMode = 0;

	@Bind(com.melmeria.nmp.R.id.tv_no_result)
	TextView tvNoResult;

	private String targetType;
	private int targetId;
	/**
	 * The next page to request, starting at 1. commentHandler adds one after each loaded page, and
	 * publishHandler resets it to 1.
	 */
	private Integer page = 1;
	private CommentAdapter commentAdapter;

	/**
	 * The type goes into the intent, so it applies to this screen only.
	 */
	public static void startWithMode(Context context, Recruit hiring,
			Integer type) {
		Intent intent = new Intent();
		intent.putExtra("mode", type);
		intent.putExtra("hiring", hiring);
		intent.setClass(context, RecruitCommentListActivity.class);
		context.startActivity(intent);
	}

	public static void start(Context context, Recruit hiring) {
		Intent intent = new Intent();
		intent.putExtra("hiring", hiring);
		intent.setClass(context, RecruitCommentListActivity.class);
		context.startActivity(intent);
	}

	private Recruit hiring;
	@Bind(R.id.jobName)
	TextView jobName;
	@Bind(R.id.createTime)
	TextView createTime;
	@Bind(R.id.company)
	TextView company;
	@Bind(R.id.salary)
	TextView salary;
	@Bind(R.id.area)
	TextView area;
	@Bind(R.id.job_type)
	TextView jobType;
	@Bind(R.id.degree)
	TextView degree;


	@Bind(R.id.comment_reply)
	EditText commentReply;
	@Bind(R.id.publish)
	TextView publish;

	PagingListView listComment;

	/**
	 * Set to "[[name]]" while a reply is active and empty otherwise. publishComment prepends it to
	 * the comment text.
	 */
	private String replyPrefix = "";
	private String replyToName = "";
	/**
	 * The id of the comment being replied to, or 0 when there is none. publishComment sends it as
	 * pid only when it is above 0.
	 */
	private Integer replyToId = 0;


	@Override
	protected int getLayoutId() {
		return R.layout.activity_comment_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listComment = (PagingListView) findViewById(R.id.list_comment);

		View headView = LayoutInflater.from(context).inflate(R.layout.comment_recruit_card, null);

		// The card is added as a header that cannot be selected. List positions therefore count
		// the header, and getItemAtPosition in itemClickListener resolves a comment tap to the
		// right item.
		listComment.addHeaderView(headView, null, false);

		ButterKnife.bind(this);
		initView();
	}




	private void initView() {
		hiring = (Recruit) getIntent().getSerializableExtra("hiring");
		// A launch through start carries no "mode" extra, so the default of 0 selects the plain
		// paged listing in loadComments.
		listMode = getIntent().getIntExtra("mode", 0);

		// When the intent has no post, targetType and targetId stay unset and the card keeps its
		// layout text.
		if (hiring != null) {
			jobName.setText(hiring.getJobName());
			company.setText(hiring.getCompany());
			area.setText(hiring.getArea().getName());
			degree.setText(hiring.getDegreeName());
			jobType.setText(hiring.getJobTypeName());

			targetType = "hiring";
			targetId = hiring.getId();

			showHiring(hiring);
		}
		commentAdapter = new CommentAdapter(context);

		listComment.setAdapter(commentAdapter);
		listComment.setHasMoreItems(true);
		listComment.a(false);
		// The list calls this callback whenever it wants more items, so every page request goes
		// through loadComments.
		listComment.setPagingableListener(new PagingListView.b_2() {
			@Override
			public void a() {
				loadComments();
			}
		});
		listComment.setOnItemClickListener(itemClickListener);

		commentReply.addTextChangedListener(textWatcher);
		commentReply.setOnFocusChangeListener(focusListener);
	}

	/**
	 * Salary text is chosen in this order: max of -1, then min of 0, then max of -2, then a plain
	 * range. Min 5000 with max 8000 gives "5000-8000元/月". Min 5000 with max -2 gives "5000以上".
	 * Nothing is written when either bound is null.
	 */
	private void showHiring(Recruit h) {
		if (h.getSalaryMax() != null && h.getSalaryMin() != null) {
			if (h.getSalaryMax() == -1) {
				salary.setText("面议");
			} else {
				if (h.getSalaryMin() == 0) {
					salary.setText("3000以下");
				} else {
					if (h.getSalaryMax() == -2) {
						salary.setText(h.getSalaryMin() + "以上");
					} else {
						salary.setText(h.getSalaryMin() + "-" + h.getSalaryMax() + "元/月");
					}
				}
			}
		}

		if (h.getCreateTime() != null) {
			String t = h.getCreateTime();
			createTime.setText(RecruitTimeFormatter.format(t));
		}
	}




	/**
	 * Every menu item returns true. Only home has an action, which closes the screen.
	 */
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	private Handler commentHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void handle(Message msg) {
            CommentListResponse listResponse = (CommentListResponse) msg.obj;
            List<CommentInfo> comments = listResponse.commentList;

            // The list receives true only when next is a non-blank string. A null, empty or
            // all-space next passes false.
            if (listResponse.next!=null && !"".equals(listResponse.next.trim())){
                listComment.a(true, comments);

            }else{
                listComment.a(false, comments);

            }

            // The empty-state message appears only when the first page has no comments. An empty
            // later page leaves it hidden.
            if (page == 1 && comments.size() == 0) {
                tvNoResult.setVisibility(View.VISIBLE);
                tvNoResult.setText(getString(R.string.no_comment));
            }
            Integer preComments = page;
            // The page advances even when the page came back empty.
            page += 1;
            // In mode 1 each response carries the post, and the card is repainted from it, so
            // salary and time follow the server's copy.
            if (listMode == 1) {
                showHiring(listResponse.getHiring());
            }
        }

        @Override
        public void handleError(Message msg) {
            // On failure page is not advanced, so the next paging callback asks for the same page
            // again.
            listComment.a(true, null);
            showError((ErrorBean)msg.obj);
        }
    });

	private void loadComments() {
		// Hiding the empty-state text before each request stops a stale "no comments" from showing
		// above newly loaded items.
		if (tvNoResult.getVisibility() == View.VISIBLE) {
			tvNoResult.setVisibility(View.GONE);
		}
		// Mode 1 uses the listing call that takes the mode as an argument. Every other value uses
		// the paged call without it.
		if (listMode == 1) {
			CommentService.listComments(context, targetType, targetId, listMode, new Messenger(commentHandler), page);
		} else {
			CommentService.listCommentsPage(context, targetType, targetId, new Messenger(commentHandler), page);
		}
	}


	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The edit row's border switches to one drawable while the reply box has focus and
			// back to the other when it loses focus.
			if (hasFocus) {
				llEdit.setBackgroundResource(com.melmeria.nmp.R.drawable.border_chat_send);
			} else {
				llEdit.setBackgroundResource(com.melmeria.nmp.R.drawable.border_chat_default);
			}
		}
	};



	@Bind(R.id.ll_edit_comment)
	LinearLayout llEdit;
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Publish is enabled only when the box holds something besides whitespace, so a reply
			// of spaces cannot be sent from an empty state.
			if (commentReply.getText().toString().trim().length() > 0) {
				publish.setEnabled(true);
			} else {
				publish.setEnabled(false);
			}
		}
	};

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The cast assumes every non-header row holds a CommentInfo.
			CommentInfo comment = (CommentInfo) listComment.getItemAtPosition(position);
			startReply(comment.getUser().getNick(), comment.getId());
		}
	};

	/**
	 * Does nothing when the user is not logged in or taps their own comment, which is matched by
	 * nick. It also does nothing while the box already holds text, so a draft is never retargeted.
	 */
	public void startReply(String targetUser, Integer pid) {
		if (!checkLogin()) {
			return;
		}
		AuthSession authSession = new AuthSession(context);
		if (authSession.getCurrentUser().getNick().equals(targetUser))
			return;
		if ("".equals(commentReply.getText().toString().trim())) {
			String hint = "回复" + targetUser + ":";
			toggleReply(targetUser);
			// toggleReply runs first and clears replyToName when the same nick is tapped twice.
			// Tapping comment 42 sets replyToId to 42, and tapping it again sets it to 0.
			replyToId = "".equals(replyToName) ? 0 : pid;
		}
	}

	/**
	 * Tapping the current target again cancels the reply: hint, focus, keyboard and all three
	 * reply fields go back to their defaults. A different target makes the box show a reply hint
	 * and takes focus.
	 */
	private void toggleReply(String replyTo) {
		commentReply.setHintTextColor(getResources().getColor(com.melmeria.nmp.R.color.actionbar_background));
		if (replyToName.equals(replyTo)) {
			commentReply.setHint(getString(com.melmeria.nmp.R.string.new_comment));
			commentReply.clearFocus();
			hideKeyboard();
			replyToName = "";
			replyToId = 0;
			replyPrefix = "";
		} else {
			String hint = "回复" + replyTo + ":";
			// Only the prefix and name are set here; startReply assigns replyToId after this
			// returns.
			replyPrefix = "[[" + replyTo + "]]";
			commentReply.setHint(hint);
			commentReply.setHintTextColor(getResources().getColor(com.melmeria.nmp.R.color.actionbar_background));
			commentReply.requestFocus();
			showKeyboard();
			replyToName = replyTo;
		}
	}

	@OnClick(R.id.publish)
	public void publishComment() {
		if (!checkLogin()) {
			return;
		}
		// This check uses the untrimmed text, while the length limit below is applied to the
		// trimmed text.
		if ("".equals(commentReply.getText().toString())) {
			return;
		}
		// Publish is disabled before the request is sent, which stops a second tap from posting
		// twice. Over the limit, the button stays disabled until the next edit, when the text
		// watcher enables it again.
		publish.setEnabled(false);

		String content = commentReply.getText().toString().trim();
		// The 200-character limit is applied before the reply prefix is added, so the sent content
		// can be longer than 200.
		if (content.length() > 200) {
			ToastHelper.show(context,
					"最多只能输入200个字符哦！",
					R.drawable.toast_notice, 3000);
		} else {
			if (!"".equals(replyPrefix)){
				content = replyPrefix + content;
			}
			HashMap<String, Object> params = new HashMap<String, Object>();
			// This uses hiring without a null check, so publishing needs the post from the intent.
			params.put("object_id", hiring.getId());
			params.put("content", content);
			if (replyToId > 0) {
				params.put("pid", replyToId);
			}
			CommentService.addComment(context, "hiring", params, new Messenger(publishHandler));
		}
	}

	/**
	 * On success the reply state and input are reset. page goes back to 1 and the adapter is
	 * cleared so that paging starts again from the first page. On failure only the error is shown
	 * and publish stays disabled.
	 */
	private Handler publishHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
		@Override
		public void handle(Message msg) {
			ToastHelper.show(context, getResources().getString(R.string.publish_success), R.drawable.toast_notice, 3000);
			commentReply.setText("");
			replyPrefix = "";
			replyToName = "";
			replyToId = 0;
			commentReply.setHint(getResources().getString(R.string.new_comment));
			commentReply.clearFocus();
			publish.setEnabled(false);
			hideKeyboard();
			page = 1;
			commentAdapter.clear();
			listComment.setHasMoreItems(true);
		}

		@Override
		public void handleError(Message msg) {
			showError((ErrorBean) msg.obj);
		}
	});


}
