/*
 * Shows one job posting's details in a list header above a paged list of its comments, and lets
 * the signed-in user post a comment or reply to one. Paging runs from the list's load-more
 * callback into loadComments(). Its results land in commentCallback, which appends items, decides
 * whether more pages exist and advances page. Tapping a comment goes through replyToComment() and
 * toggleReplyTarget(), which share replyToNick, replyToId and replyPrefix with publishComment(). A
 * successful submitComment() clears that reply state and resets page to 1. initData() must run
 * after ButterKnife.bind(), since it writes into the bound views.
 */
package com.melmeria.nmp.recruit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.comment.adapter.CommentAdapter;
import com.melmeria.nmp.comment.api.CommentApi;
import com.melmeria.nmp.comment.model.CommentItem;
import com.melmeria.nmp.comment.model.CommentPage;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.recruit.model.JobPosting;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;
import app.util.AppUtils2;

import java.util.HashMap;
import java.util.List;

public class RecruitCommentListActivity extends ToolBarActivity {
    PagingListView listView;
    @Bind(R.id.tv_noResult)
    TextView tvNoResult;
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
    @Bind(R.id.jobType)
    TextView jobType;
    @Bind(R.id.degree)
    TextView degree;
    private CommentAdapter adapter;
    /**
     * Next page number to request, starting at 1. commentCallback increments it after each
     * successful load, even an empty one, and submitComment() resets it to 1.
     */
    private Integer page = 1;
    /**
     * Set only in initData() when a hiring extra is present; otherwise it stays null and hiringId
     * stays 0, and those values still go into every load request.
     */
    private String objectType;
    private int hiringId;
    /**
     * While replying this is "[[nick]]" and is prepended to the posted content; empty means a
     * top-level comment.
     */
    private String replyPrefix = "";
    /**
     * Nick of the author being replied to, or empty when not replying. toggleReplyTarget()
     * compares against it to detect a second tap on the same author.
     */
    private String replyToNick = "";
    /**
     * Sent as pid only when above 0, so it stays 0 for a top-level comment.
     */
    private Integer replyToId = 0;
    private JobPosting hiring;
    /**
     * Read from the intent in initData(). Only startWithMode() puts a mode there, so a screen opened
     * with start() stays in mode 0.
     */
    private Integer listMode = 0;
    @Bind(R.id.commentReply)
    EditText commentReply;
    @Bind(R.id.ll_edit)
    LinearLayout llEdit;
    @Bind(R.id.publish)
    TextView publish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = (PagingListView) findViewById(R.id.listView);
        View header = LayoutInflater.from(mContext).inflate(R.layout.item_card_from_recruit_detail_list, null);
        // The header is added as not selectable, so tapping it does not reach itemClickListener.
        listView.addHeaderView(header, null, false);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        hiring = (JobPosting) getIntent().getSerializableExtra("hiring");
        listMode = getIntent().getIntExtra("mode", 0);
        if (hiring != null) {
            jobName.setText(hiring.getJobName());
            company.setText(hiring.getCompany());
            area.setText(hiring.getArea().getName());
            degree.setText(hiring.getDegreeName());
            jobType.setText(hiring.getJobTypeName());
            objectType = "hiring";
            hiringId = hiring.getId();
            showHiringInfo(hiring);
        }
        adapter = new CommentAdapter(mContext);
        listView.setAdapter(adapter);
        // Marks more items as available so the list may ask for pages through onLoadMoreItems().
        // setCanReflash(false) turns refreshing off.
        listView.setHasMoreItems(true);
        listView.setCanReflash(false);
        listView.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadComments();
            }
        });

        listView.setOnItemClickListener(itemClickListener);

        commentReply.addTextChangedListener(textWatcher);
        commentReply.setOnFocusChangeListener(focusListener);
    }

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focus changes only swap the background drawable of the edit container.
            if (hasFocus) {
                llEdit.setBackgroundResource(R.drawable.shape_comment_edit_bg_focus);
            } else {
                llEdit.setBackgroundResource(R.drawable.shape_comment_edit_bg);
            }
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Publish is enabled only while the trimmed text is non-empty, so a box holding only
            // spaces keeps it disabled.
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
            //point to comment we want to reply
            CommentItem commentItem = (CommentItem) listView.getItemAtPosition(position);

            // A second tap on the same author's comment cancels the reply instead of setting it
            // again.
            replyToComment(commentItem.getUser().getNick(), commentItem.getId());
        }
    };

    private ErrorHandlingObserver<CommentPage> commentCallback = new ErrorHandlingObserver<CommentPage>() {
        @Override
        public void onSuccess(CommentPage commentPage) {
            List<CommentItem> commentItemList = commentPage.commentList;
            String next = commentPage.next;
            // A null or blank next value marks the last page, so the list stops requesting more.
            // For example, next = " " trims to empty and ends paging.
            if (next == null || "".equals(next.trim())) {
                listView.onFinishLoading(false, commentItemList);
            } else {
                listView.onFinishLoading(true, commentItemList);
            }
            // The no-result text appears only when the very first page is empty. An empty later
            // page leaves the loaded comments in place.
            if (page == 1 && commentItemList.size() == 0) {
                tvNoResult.setVisibility(View.VISIBLE);
                tvNoResult.setText(getString(R.string.no_comment));
            }
            page++;

            if (listMode == 1) {
                //refresh the job info from the response
                showHiringInfo(commentPage.getHiring());
            }
        }

        @Override
        public void handleError(StatusResult err) {
            // page is not advanced on error and more items stay marked available, so a later
            // load-more asks for the same page again.
            listView.onFinishLoading(true, null);
            showRestError(err);
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every item is reported as handled, but only the home button finishes the screen.
        if (id == android.R.id.home) {
            finish();
        }

        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_recruit_comment_list;
    }

    @OnClick(R.id.publish)
    public void publishComment() {
        if (!requiredLogin()) {
            return;
        }
        if ("".equals(commentReply.getText().toString())) {
            //空字串不可送出
            return;
        }
        // Publish is disabled before the request so repeated taps cannot resend the comment while
        // it is in flight.
        publish.setEnabled(false);
        String content = commentReply.getText().toString().trim();

        // The 200-character limit applies to the trimmed text before the reply prefix is added, so
        // a full-length reply is sent longer than 200.
        if (content.length() > 200) {
            ToastUtils.showCompoundIconToast(getApplicationContext(), "最多只能输入200个字符哦！",
                    R.drawable.ic_warning_red, 3000);
            return;
        }

        // Example: replying to Alice with "hi" sends "[[Alice]]hi".
        if (!"".equals(replyPrefix)) {
            content = replyPrefix + content;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("object_id", hiring.getId());
        map.put("content", content);

        // pid is sent only for a reply. After tapping comment 5 it is 5; after cancelling or a
        // successful post it is back to 0 and omitted.
        if (replyToId > 0) {
            map.put("pid", replyToId);
        }
        submitComment(map);
    }

    private void loadComments() {
        // Any earlier "no comment" notice is hidden before each load so it cannot sit above newly
        // loaded items.
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        // Mode 1 calls getFirstCommentPage and passes the mode along. In this mode commentCallback
        // also refreshes the header from the response. Both branches bind the request to the
        // activity with bindUntilStop and deliver to the same commentCallback.
        if (listMode == 1) {
            RetrofitClient.getInstance()
                    .create2(CommentApi.class)
                    .getFirstCommentPage(objectType, hiringId, listMode, page, AuthPrefs.create(mContext).getAccount())
                    .compose(LifecycleTransformers.<CommentPage>bindUntilStop(this))
                    .subscribe(commentCallback);
        } else {
            RetrofitClient.getInstance()
                    .create2(CommentApi.class)
                    .getCommentPage(objectType, hiringId, page, AuthPrefs.create(mContext).getAccount())
                    .compose(LifecycleTransformers.<CommentPage>bindUntilStop(this))
                    .subscribe(commentCallback);
        }
    }

    /**
     * Passes the mode in the intent, so it applies to this screen only.
     */
    public static void startWithMode(Context context, JobPosting hiring, Integer mode) {
        Intent intent = new Intent();
        intent.putExtra("mode", mode);
        intent.putExtra("hiring", hiring);
        intent.setClass(context, RecruitCommentListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Puts no mode extra in the intent, so listMode stays 0 and the plain getCommentPage request
     * is used.
     */
    public static void start(Context context, JobPosting hiring) {
        Intent intent = new Intent();
        intent.putExtra("hiring", hiring);
        intent.setClass(context, RecruitCommentListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Salary text is set only when both bounds are present, and the checks run in order: max -1
     * wins over min 0. Examples: min 5000 and max 8000 give "5000-8000元/月"; min 5000 and max -2
     * give "5000以上"; min 0 and max -2 give "3000以下".
     */
    private void showHiringInfo(JobPosting hiring) {
        if (hiring.getSalaryMax() != null && hiring.getSalaryMin() != null) {
            if (hiring.getSalaryMax() == -1) {
                salary.setText("面议");
            } else if (hiring.getSalaryMin() == 0) {
                salary.setText("3000以下");
            } else if (hiring.getSalaryMax() == -2) {
                salary.setText(hiring.getSalaryMin() + "以上");
            } else {
                salary.setText(hiring.getSalaryMin() + "-" + hiring.getSalaryMax() + "元/月");
            }
        }
        // The creation time is shown only when present, passed through
        // AppUtils2.formatRelativeTimeWithinWeek.
        if (hiring.getCreateTime() != null) {
            String createTimeStr = hiring.getCreateTime();
            createTime.setText(AppUtils2.formatRelativeTimeWithinWeek(createTimeStr));
        }
    }


    /**
     * Ignored unless the user is logged in, the comment's author nick differs from the signed-in
     * user's nick, and the edit box is empty after trimming.
     */
    public void replyToComment(String nick, Integer commentReplyId) {
        if (!requiredLogin()) {
            return;
        }
        String authNick = new AuthPrefs(mContext).getAuthUser().getNick();

        //不能回复自己
        if (authNick.equals(nick)) {
            return;
        }
        //手动输入注释时不能回复评论
        if (!"".equals(commentReply.getText().toString().trim())) {
            return;
        }
        // toggleReplyTarget() runs first because on cancel it clears replyToNick, which then
        // forces replyToId back to 0.
        //使用同一条评论来取消回复
        toggleReplyTarget(nick);
        //setting reply to comment id, unless the reply was just cancelled
        replyToId = "".equals(replyToNick) ? 0 : commentReplyId;

    }

    /**
     * A nick equal to the current target cancels: the hint is reset, focus and keyboard are
     * dropped, and all three reply fields are cleared. Any other nick switches the target
     * directly. For example, Alice then Bob replaces prefix and hint with Bob's and opens the
     * keyboard.
     */
    private void toggleReplyTarget(String nick) {
        commentReply.setHintTextColor(getResources().getColor(R.color.text_grey030));
        if (this.replyToNick.equals(nick)) {
            //cancel the reply mode
            commentReply.setHint(getString(R.string.comment_reply_hint));
            commentReply.clearFocus();
            hideKeyboard();
            this.replyToNick = "";
            this.replyToId = 0;
            this.replyPrefix = "";
            return;
        }
        String hint = "回复" + nick + ":";
        //prefix sent to the server in front of the content
        replyPrefix = "[[" + nick + "]]";
        commentReply.setHint(hint);
        commentReply.setHintTextColor(getResources().getColor(R.color.text_grey030));
        commentReply.requestFocus();
        showKeyboard();

        //setting reply to comment nick
        this.replyToNick = nick;
    }

    /**
     * Posts with the auth header, the fixed object type "hiring", the body map and the account. On
     * error only the error is shown, so the typed text and reply target are kept.
     */
    private void submitComment(HashMap<String, Object> map) {
        AuthPrefs authPrefs = new AuthPrefs(RecruitCommentListActivity.this);
        RetrofitClient.getInstance()
                .create2(CommentApi.class)
                .postComment(authPrefs.getAuthHeader(), "hiring", map, authPrefs.getAccount())
                .compose(LifecycleTransformers.<StatusInfo>bindUntilStop(this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo statusInfo) {
                        ToastUtils.showCompoundIconToast(getApplicationContext(), getResources().getString(R.string.comment_submit_succ),
                                R.drawable.ic_warning_red, 3000);
                        commentReply.setText("");
                        replyPrefix = "";
                        replyToNick = "";
                        replyToId = 0;
                        commentReply.setHint(getResources().getString(R.string.comment_reply_hint));
                        commentReply.clearFocus();
                        publish.setEnabled(false);
                        hideKeyboard();
                        // Emptying the adapter, resetting page to 1 and marking more items
                        // available make the next load start again from the first page.
                        page = 1;
                        adapter.removeAllItems();
                        listView.setHasMoreItems(true);
                    }

                    @Override
                    public void handleError(StatusResult err) {
                        showRestError(err);
                    }
                });
    }
}
