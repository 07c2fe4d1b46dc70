/*
 * Shows one sku's details in a list header, a paged list of its comments, and an input box for
 * posting a comment or a reply. onCreate adds the header, binds views and runs initData. initData
 * fills the header from the intent and lets the paging list call loadComments. Each successful
 * page goes to commentCallback, which appends it and advances page. A reply is chosen by tapping a
 * comment, which sets replyPrefix, replyToNick and parentId. publishComment builds the request
 * from those fields, and submitComment's success clears them and restarts paging at page 1.
 */
package com.melmeria.nmp.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.AppUtils2;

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
import com.melmeria.nmp.sku.model.Sku;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import java.util.HashMap;
import java.util.List;

public class NewsCommentListActivity extends ToolBarActivity {

    private CommentAdapter adapter;
    /**
     * Next page to request; starts at 1 and is raised by one after each successful page.
     */
    private Integer page = 1;
    /**
     * Static, so it is shared by every instance; it is only read here, so it stays 0 and the plain
     * page request is used.
     */
    private static Integer loadMode = 0;
    private Sku sku;
    private int skuId;
    private String objectType;
    /**
     * Empty means no reply target; otherwise "[[nick]]" is put in front of the posted text.
     */
    private String replyPrefix = "";
    private String replyToNick = "";
    /**
     * 0 means a top-level comment; a positive value is sent as "pid".
     */
    private Integer parentId = 0;
    @Bind(R.id.factory)
    TextView factory;
    @Bind(R.id.adva)
    TextView adva;
    @Bind(R.id.id_7f090acc)
    TextView date;
    @Bind(R.id.rl_adva)
    RelativeLayout rlAdva;
    @Bind(R.id.view_num)
    TextView viewNum;
    @Bind(R.id.comment_num)
    TextView commentNum;
    @Bind(R.id.comment_label)
    TextView commentLabel;
    @Bind(R.id.comment_reply)
    EditText commentReply;
    @Bind(R.id.ll_edit_comment)
    LinearLayout llEdit;
    @Bind(R.id.publish)
    TextView publish;
    /**
     * Not bound by annotation; onCreate assigns it before binding.
     */
    PagingListView listView;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;
    @Bind(R.id.tv_sku_name)
    TextView name;
    @Bind(R.id.specs)
    TextView specs;

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                llEdit.setBackgroundResource(R.drawable.chat_edit_box_focus_bg);
            } else {
                llEdit.setBackgroundResource(R.drawable.chat_edit_box_normal_bg);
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
            // Publish is enabled only while the trimmed text is not empty, so whitespace alone
            // cannot be posted.
            if (commentReply.getText().toString().trim().length() > 0) {
                publish.setEnabled(true);
            } else {
                publish.setEnabled(false);
            }
        }
    };


    /**
     * Needs the bound views, so it runs after ButterKnife.bind. No first request is made here;
     * comment pages are requested only through onLoadMoreItems, which calls loadComments.
     */
    private void initData() {
        loadSkuFromIntent();
        adapter = new CommentAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setHasMoreItems(true);
        listView.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadComments();
            }
        });
        listView.setOnItemClickListener(itemClickListener);
        listView.setIsLoading(false);  //默认不显示正在加载
        commentReply.addTextChangedListener(textWatcher);
        commentReply.setOnFocusChangeListener(focusListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = (PagingListView) this.findViewById(R.id.listView);
        // The sku header goes in as a non-selectable list header, so it scrolls with the comments
        // and is not treated as a comment row.
        View header = LayoutInflater.from(mContext).inflate(R.layout.fragment_sku_detail, null);
        listView.addHeaderView(header, null, false);
        // Binding runs after the header is added and before initData, which writes to the bound
        // fields.
        ButterKnife.bind(this);
        initData();
    }



    @Override
    protected int getLayoutResource() {
        return R.layout.activity_sku_comment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //不启用自带的菜单
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //判断点击的是返回按钮
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so the activity handles all menu selections itself.
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return false;
    }

    /**
     * 提交评论或评论的回复
     */
    @OnClick(R.id.publish)
    public void publishComment() {
        // Checks the raw text, so whitespace passes here and is trimmed below.
        if ("".equals(commentReply.getText().toString())) {
            return;
        }
        // Disabled before the request so the same comment cannot be sent twice while it is in
        // flight.
        publish.setEnabled(false);

        String content = commentReply.getText().toString().trim();
        // The 200-character limit counts the trimmed text without the reply prefix. Example: 200
        // characters replying to "user1" are sent as 209 characters including "[[user1]]".
        if (content.length() > 200) {
            ToastUtils.showCompoundIconToast(getApplicationContext(), "最多只能输入200个字符哦！", R.drawable.ic_exclamation_24dp, 3000);
            return;
        }

        if (!"".equals(replyPrefix)) {
            content = replyPrefix + content;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("object_id", skuId);
        map.put("content", content);
        if (parentId > 0) {
            map.put("pid", parentId);
        }

        submitComment(map);
    }

    /**
     * Shared by every page request. A null or blank next tells the list there is no more data. An
     * empty first page shows the no_comment text.
     */
    private ErrorHandlingObserver<CommentPage> commentCallback = new ErrorHandlingObserver<CommentPage>() {
        @Override
        public void onSuccess(CommentPage commentPage) {
            List<CommentItem> itemList = commentPage.commentList;
            String next = commentPage.next;
            if (next == null || "".equals(next.trim())) {
                listView.onFinishLoading(false, itemList);
            } else {
                listView.onFinishLoading(true, itemList);
            }
            if (page == 1 && itemList.size() == 0) {
                tvNoResult.setVisibility(View.VISIBLE);
                tvNoResult.setText(getString(R.string.no_comment));
            }
            // Raised only on success, so after a failed request the same page is asked for again.
            page++;
            if (loadMode == 1) {
                showSkuDetails(commentPage.getSku());
            }
        }

        @Override
        public void handleError(StatusResult error) {
            showRestError(error);
            // Clears the loading state so paging can try again.
            listView.setIsLoading(false);
        }
    };

    private void loadSkuFromIntent() {
        Intent intent = getIntent();
        // A "sku" extra overrides the "skuId" extra (default 0) and fills the header; without it
        // only the id is known.
        sku = (Sku) intent.getSerializableExtra("sku");
        skuId = intent.getIntExtra("skuId", 0);
        objectType = "sku";
        if (sku != null) {
            name.setText(sku.getName());
            specs.setText(sku.getSpecs());
            factory.setText(sku.getFactory());
            // The adva row is shown only when adva is non-null and not blank.
            if (sku.getAdva() != null && !"".equals(sku.getAdva().trim())) {
                adva.setText(sku.getAdva());
                rlAdva.setVisibility(View.VISIBLE);
            } else {
                rlAdva.setVisibility(View.GONE);
            }
            skuId = sku.getId();
            showSkuDetails(sku);
        }
    }

    private void loadComments() {
        // Hides the empty message before every request; commentCallback shows it again if page 1
        // comes back empty.
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        if (loadMode == 1) {
            RetrofitClient.getInstance().create2(CommentApi.class)
                    .getFirstCommentPage(objectType, skuId, loadMode, page, AuthPrefs.create(mContext).getAccount())
                    .compose(LifecycleTransformers.<CommentPage>bindUntilStop(NewsCommentListActivity.this))
                    .subscribe(commentCallback);
        } else {
            RetrofitClient.getInstance().create2(CommentApi.class)
                    .getCommentPage(objectType, skuId, page, AuthPrefs.create(mContext).getAccount())
                    .compose(LifecycleTransformers.<CommentPage>bindUntilStop(NewsCommentListActivity.this))
                    .subscribe(commentCallback);
        }
    }

    /**
     * Writes only the values that are non-null, so values already shown stay when a later sku
     * lacks them. A comment count also recolors the count and its label.
     */
    private void showSkuDetails(Sku sku) {
        if (sku.getViewNum() != null) {
            viewNum.setText(String.valueOf(sku.getViewNum()));
        }
        if (sku.getCommentNum() != null) {
            commentNum.setText(String.valueOf(sku.getCommentNum()));
            commentNum.setTextColor(getResources().getColor(R.color.brown_alt1));
            commentLabel.setTextColor(getResources().getColor(R.color.brown_alt1));
        }
        if (sku.getCreateTime() != null) {
            date.setText(AppUtils2.formatRelativeDateTime(sku.getCreateTime()));
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads through the list, not the adapter, because list positions include the header
            // row.
            CommentItem commentItem = (CommentItem) listView.getItemAtPosition(position);
            replyToComment(commentItem.getUser().getNick(), commentItem.getId());
        }
    };

    /**
     * Ignored when not logged in, when the comment is the user's own (same nick), or when a draft
     * is already typed, so a draft never gets a different reply prefix.
     */
    public void replyToComment(String nick, Integer commentId) {
        if (!requiredLogin()) {
            return;
        }
        AuthPrefs authPrefs = new AuthPrefs(mContext);
        if (authPrefs.getAuthUser().getNick().equals(nick)) {
            return;
        }
        if (!"".equals(commentReply.getText().toString().trim())) {
            return;
        }
        // Set before toggling; toggleReplyTarget puts it back to 0 if this tap cancels the reply.
        parentId = commentId;
        toggleReplyTarget(nick);
    }

    private void toggleReplyTarget(String nick) {
        commentReply.setHintTextColor(getResources().getColor(R.color.grey_alt1));
        // Tapping the same nick again cancels the reply: hint, prefix, target and parentId are
        // reset and the keyboard closes. Another nick switches the target. Example: nick "user1"
        // gives hint "回复user1:" and prefix "[[user1]]".
        if (replyToNick.equals(nick)) {
            commentReply.setHint(getString(R.string.comment_reply_hint));
            commentReply.clearFocus();
            hideKeyboard();
            replyToNick = "";
            replyPrefix = "";
            parentId = 0;
        } else {
            String hintStr = "回复" + nick + ":";
            replyPrefix = "[[" + nick + "]]";
            commentReply.setHint(hintStr);
            commentReply.setHintTextColor(getResources().getColor(R.color.grey_alt1));
            commentReply.requestFocus();
            showKeyboard();
            replyToNick = nick;
        }
    }

    /**
     * 提交评论
     */
    private void submitComment(HashMap<String, Object> params) {
        AuthPrefs authPrefs = new AuthPrefs(NewsCommentListActivity.this);
        // Sends the auth header, objectType "sku", the body built by publishComment, and the
        // account.
        RetrofitClient.getInstance().create2(CommentApi.class).postComment(authPrefs.getAuthHeader(),
                objectType, params, authPrefs.getAccount())
                .compose(LifecycleTransformers.<StatusInfo>bindUntilStop(NewsCommentListActivity.this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo statusInfo) {
                        ToastUtils.showCompoundIconToast(getApplicationContext(), getResources().getString(R.string.message_comment_published), R.drawable.ic_publish_24dp, 3000);
                        // Success clears the text and reply state, then empties the adapter and
                        // restarts paging at page 1 so the list is fetched again.
                        commentReply.setText("");
                        replyPrefix = "";
                        replyToNick = "";
                        parentId = 0;
                        commentReply.setHint(getResources().getString(R.string.comment_reply_hint));
                        commentReply.clearFocus();
                        publish.setEnabled(false);
                        hideKeyboard();
                        page = 1;
                        adapter.removeAllItems();
                        listView.setHasMoreItems(true);
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                        // On failure, publish comes back on only if there is still non-blank text
                        // to send.
                        publish.setEnabled(commentReply.getText().toString().trim().length() > 0);
                    }
                });
    }
}
