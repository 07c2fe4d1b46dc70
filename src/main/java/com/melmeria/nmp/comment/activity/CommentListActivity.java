/*
 * Shows a paged list of comments for one news item or SKU and lets the user post a comment or
 * reply to one. initData maps the "from" extra to a comment type, sets up the paging list, whose
 * load-more callback is the only caller of loadComments, and hooks the reply box's watcher and
 * focus listener. loadComments fetches page pageNumber and then advances it. Tapping a comment
 * goes through replyToComment and setReplyTarget, which set parentCommentId and a [[name]] prefix.
 * publishComment builds the request body and postComment sends it, then clears reply state and
 * resets paging to page 1.
 */
package com.melmeria.nmp.comment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import java.util.HashMap;
import java.util.List;

public class CommentListActivity extends ToolBarActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_comment_list;
    }

    PagingListView commentListView;
    private CommentAdapter commentAdapter;
    /**
     * Next page to request; starts at 1, advances after each successful load and returns to 1
     * after a post.
     */
    private Integer pageNumber = 1;
    @Bind(R.id.comment_reply)
    EditText commentReply;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;
    @Bind(R.id.publish)
    TextView publish;
    @Bind(R.id.ll_edit)
    LinearLayout llEdit;
    /**
     * Prepended to the posted text when replying, in the form [[name]]; empty for a top-level
     * comment.
     */
    private String replyPrefix = "";
    private String replyToName = "";
    /**
     * Id of the comment being replied to; 0 means a top-level comment and leaves pid out of the
     * request.
     */
    private Integer parentCommentId = 0;

    private String targetType;
    private String postType;
    private int objectId;

    private String fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentListView = (PagingListView) findViewById(R.id.pagingListViewList);
        // Binding here fills the @Bind fields that initData and the listeners use.
        ButterKnife.bind(this);
        initData();
    }

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            llEdit.setBackgroundResource(hasFocus ? R.drawable.background_round_blue : R.drawable.background_round_grey);
        }
    };

    private void initData() {
        Intent intent = getIntent();
        fromSource = intent.getStringExtra("from");
        objectId = intent.getIntExtra("objId", 0);

        // Callers must supply "from" (start() always does), since switching on a null String
        // throws NullPointerException. Unlisted values leave targetType and postType null.
        switch (fromSource) {
            case "from_news":
            case "from_company_news":
            case "com.melmeria.nmp.COMMENT_TYPE_NEWS":
            case "news":
                targetType = "news";
                postType = "news";
                break;
            case "from_sku_chat":
            case "from_sku_edit3":
            case "from_sku_home_hot":
            case "from_sku_list":
            case "from_sku_mate_fragment":
            case "from_sku_mate_list":
            case "from_sku_mine":
            case "from_sku_pub":
            case "from_sku_shop":
            case "from_mydoc_sku":
            case "from_company_detail":
            case "com.melmeria.nmp.COMMENT_TYPE_SKU":
            case "sku":
                targetType = "sku";
                postType = "sku";
                break;
            default:
                break;
        }

        // When this extra is true, the reply box is focused and the soft keyboard is toggled on
        // entry.
        if (intent.getBooleanExtra("showEdite", false)) {
            commentReply.requestFocus();
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        commentAdapter = new CommentAdapter(mContext);
        commentListView.setAdapter(commentAdapter);

        // pageNumber starts at 1, so the first load through this callback requests page 1.
        commentListView.setHasMoreItems(true);
        commentListView.setCanReflash(false);
        commentListView.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadComments();
            }
        });

        commentListView.setOnItemClickListener(commentItemClickListener);
        commentListView.setDivider(null);

        commentReply.addTextChangedListener(this.replyTextWatcher);
        commentReply.setOnFocusChangeListener(this.focusChangeListener);
    }

    TextWatcher replyTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text is trimmed, so whitespace-only input keeps publish disabled and grey.
            if (commentReply.getText().toString().trim().length() > 0) {
                publish.setTextColor(mContext.getResources().getColor(R.color.theme_accent));
                publish.setEnabled(true);
            } else {
                publish.setEnabled(false);
                publish.setTextColor(mContext.getResources().getColor(com.netease.nim.uikit.R.color.grey));
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    //发送评论
    @OnClick(R.id.publish)
    public void publishComment() {
        if (!requiredLogin()) {
            return;
        }
        // Whitespace-only text passes this untrimmed check, but the watcher keeps publish disabled
        // for such input.
        if ("".equals(this.commentReply.getText().toString())) {
            return;
        }
        // Disabled before sending to block repeat taps while the request is in flight; the text
        // watcher enables it again when the text changes.
        publish.setEnabled(false);
        String replyContent = this.commentReply.getText().toString().trim();
        // The 200-character limit counts the trimmed text before the prefix is added. For example,
        // a 195-character reply to Ann is sent as [[Ann]] plus the text, 202 characters in total.
        if (replyContent.length() > 200) {
            ToastUtils.showCompoundIconToast(getApplicationContext(), "最多只能输入200个字符哦！",
                    R.drawable.face_toast, 3000);
            return;
        }
        if (!"".equals(replyPrefix)) {
            replyContent = replyPrefix + replyContent;
        }
        HashMap<String, Object> userInfo = new HashMap<>();
        userInfo.put("object_id", objectId);
        userInfo.put("content", replyContent);
        // pid is sent only when replying, because parentCommentId is 0 for top-level comments.
        if (parentCommentId > 0) {
            userInfo.put("pid", parentCommentId);
        }
        // postType becomes the type parameter of postComment; it is null when initData did not
        // recognise the source.
        postComment(postType, userInfo);
    }

    /**
     * Sets only objId and from; the showEdite flag is not set here.
     */
    public static void start(Context context, int articleId, Integer commentId, String fromSource) {
        Intent intent = new Intent();
        intent.putExtra("objId", articleId);
        intent.putExtra("from", fromSource);
        intent.setClass(context, CommentListActivity.class);
        context.startActivity(intent);
    }

    private void loadComments() {
        // The empty-state text is hidden before each page request and shown again only if page 1
        // comes back empty.
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        RetrofitClient.getInstance().create2(CommentApi.class).getCommentPage(targetType, objectId, pageNumber, AuthPrefs.create(mContext).getAccount()).compose(LifecycleTransformers.bindUntilStop(this))
                .subscribe(new ErrorHandlingObserver<CommentPage>() {
                    @Override
                    public void onSuccess(CommentPage commentPage) {
                        List<CommentItem> newTempList = commentPage.commentList;
                        String strNext = commentPage.next;
                        // A null or blank next link tells the list there are no more pages, so it
                        // stops asking for more.
                        if (strNext == null || "".equals(strNext.trim())) {
                            commentListView.onFinishLoading(false, newTempList);
                        } else {
                            commentListView.onFinishLoading(true, newTempList);
                        }
                        // The no-comments message is shown only when the first page has no items;
                        // empty later pages leave it hidden.
                        if (pageNumber == 1 && newTempList.size() == 0) {
                            tvNoResult.setVisibility(View.VISIBLE);
                            tvNoResult.setText(getString(R.string.no_comments));
                        }
                        // Advanced only on success, so a failed request asks for the same page
                        // again on the next load.
                        pageNumber++;
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {
                        showRestError(statusResult);
                    }
                });
    }

    AdapterView.OnItemClickListener commentItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CommentItem commentItem = (CommentItem) commentListView.getItemAtPosition(position);
            // The reply targets the tapped comment's author nick and comment id.
            replyToComment(commentItem.getUser().getNick(), commentItem.getId());
        }
    };

    public void replyToComment(String toUserName, Integer parentCommentId) {
        if (!requiredLogin()) {
            return;
        }
        // Replying to your own comment is ignored; the check compares nicknames.
        if (new AuthPrefs(mContext).getAuthUser().getNick().equals(toUserName)) {
            return;
        }
        // Taps are ignored while a draft exists, so a prefix is never attached to text typed for
        // another target.
        if (!"".equals(commentReply.getText().toString().trim())) {
            return;
        }
        // Set before setReplyTarget, which clears it again when the tap toggles reply mode off.
        this.parentCommentId = parentCommentId;
        setReplyTarget(toUserName);
    }

    private void setReplyTarget(String replyUserName) {
        commentReply.setHintTextColor(getResources().getColor(R.color.theme_accent));
        // Tapping the same user twice toggles reply mode off. For example, tapping Ann sets the
        // hint 回复Ann: and the prefix [[Ann]], and tapping Ann again restores the default hint and
        // clears the prefix, name and parent id.
        if (this.replyToName.equals(replyUserName)) {
            commentReply.setHint(getString(R.string.add_comment_reply));
            commentReply.clearFocus();
            hideKeyboard();
            this.replyToName = "";
            this.parentCommentId = 0;
            replyPrefix = "";
        } else {
            String commentHint = "回复" + replyUserName + ":";
            replyPrefix = "[[" + replyUserName + "]]";
            commentReply.setHint(commentHint);
            commentReply.setHintTextColor(getResources().getColor(R.color.theme_accent));
            commentReply.requestFocus();
            showKeyboard();
            this.replyToName = replyUserName;
        }
    }

    private void postComment(String fromSource, HashMap<String, Object> userInfo) {
        AuthPrefs authPrefs = new AuthPrefs(this);
        RetrofitClient.getInstance().create2(CommentApi.class).postComment(authPrefs.getAuthHeader(), fromSource, userInfo,
                authPrefs.getAccount()).compose(LifecycleTransformers.bindUntilStop(this)).subscribe(new ErrorHandlingObserver<StatusInfo>() {
            @Override
            public void onSuccess(StatusInfo userLoginInfo) {
                ToastUtils.showCompoundIconToast(getApplicationContext(), getResources().getString(R.string.comment_publish), R.drawable.face_loved,
                        3000);
                // After a successful post, the draft, reply target and hint all return to the
                // top-level comment state.
                commentReply.setText("");
                replyPrefix = "";
                replyToName = "";
                parentCommentId = 0;
                commentReply.setHint(getResources().getString(R.string.add_comment_reply));
                commentReply.clearFocus();
                publish.setEnabled(false);
                hideKeyboard();
                //重置评论列表
                pageNumber = 1;
                commentAdapter.removeAllItems();
                commentListView.setHasMoreItems(true);
            }

            @Override
            public void handleError(StatusResult statusResult) {
                showRestError(statusResult);
            }
        });
    }
}
