/*
 * Shows a product card as a list header above a paged list of comments, and lets a logged-in user
 * post a comment or reply to one. onCreate attaches the header, binds views and calls setupViews,
 * which reads the item from the intent and installs the paging, click, text and focus listeners.
 * Each paging callback runs loadComments, which asks CommentService for page pageNo with a
 * Messenger back to commentHandler. publishComment sends the text, with an optional reply prefix
 * and parent id, to publishHandler. The reply state (replyToName, replyPrefix, parentId) is shared
 * by toggleReply, publishComment and publishHandler, and publishHandler clears it after a
 * successful post.
 */
package com.melmeria.nmp.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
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

import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.comment.CommentAdapter;
import com.melmeria.nmp.comment.CommentInfo;
import com.melmeria.nmp.comment.CommentListResponse;
import com.melmeria.nmp.comment.CommentService;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.sku.SkuItem;
import com.galvovik.listview.PagingListView;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsCommentListActivity extends ToolBarActivity {
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;
    @Bind(R.id.tv_sku_name)
    TextView name;
    @Bind(R.id.tv_sku_specs)
    TextView specs;
    @Bind(R.id.tv_sku_factory)
    TextView factory;
    @Bind(R.id.tv_sku_adva)
    TextView adva;
    @Bind(R.id.tv_sku_date)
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
     * The next page to request. It starts at 1, is incremented only after a page arrives
     * successfully, and is set back to 1 after a successful publish.
     */
    private Integer pageNo = 1;
    private Integer replyId = -1;
    /**
     * A "[[name]]" marker put in front of the content of a reply. An empty value means a plain
     * comment.
     */
    private String replyPrefix = "";
    private String skuType;
    private int skuId;
    private SkuItem sku;
    /**
     * The nick currently being replied to, with "" meaning none. toggleReply compares against it
     * to decide between cancelling a reply and switching to a new one.
     */
    private String replyToName = "";
    /**
     * The id of the comment being replied to. 0 means a top-level comment, and "pid" is only sent
     * when this is above 0.
     */
    private Integer parentId = 0;
    /**
     * Static, so its value is shared by every instance. When it equals 1, loadComments calls
     * listComments and commentHandler refreshes the card from the response's item. Any other value
     * uses listCommentsPage.
     */
    private static Integer withSkuFlag = 0;

    private CommentAdapter commentAdapter;
    PagingListView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = (PagingListView) findViewById(R.id.list_comment);
        // The header must be added before ButterKnife.bind. The card's views, such as tv_sku_name,
        // live in this header, and the list only searches header views once they are attached.
        View headerView = LayoutInflater.from(context).inflate(R.layout.comment_sku_card, null);
        // The header is marked not selectable, so tapping it never reaches itemClickListener.
        listView.addHeaderView(headerView, null, false);
        ButterKnife.bind(this);
        setupViews();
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
     * When the "sku" extra is present, its id overrides the "skuId" extra and skuType becomes
     * "sku". When it is absent, only skuId is set (0 if that extra is also missing), skuType stays
     * null and the card is left unfilled.
     */
    private void loadSku() {
        Intent in = getIntent();
        this.sku = (SkuItem) in.getSerializableExtra("sku");
        this.skuId = in.getIntExtra("skuId", 0);
        if (this.sku != null) {
            this.name.setText(this.sku.getName());
            this.specs.setText(this.sku.getSpecs());
            this.factory.setText(this.sku.getFactory());
            // The advantage row is shown only for non-blank text. A null or whitespace-only value
            // such as "  " hides the whole row.
            if (this.sku.getAdva() != null && !"".equals(this.sku.getAdva().trim())) {
                this.adva.setText(this.sku.getAdva());
                rlAdva.setVisibility(View.VISIBLE);
            } else {
                rlAdva.setVisibility(View.GONE);
            }
            this.skuType = "sku";
            this.skuId = this.sku.getId();
            showSku(sku);
        }
    }

    /**
     * Each field is written only when its value is non-null, so a missing count or date leaves the
     * layout's default text in place.
     */
    private void showSku(SkuItem skuItem) {
        if (skuItem.getViewNum() != null) {
            this.viewNum.setText(String.valueOf(skuItem.getViewNum()));
        }
        if (skuItem.getCommentNum() != null) {
            this.commentNum.setText(String.valueOf(skuItem.getCommentNum()));
            this.commentNum.setTextColor(getResources().getColor(R.color.text_grey));
            this.commentLabel.setTextColor(getResources().getColor(R.color.text_grey));
        }
        if (skuItem.getCreateTime() != null) {
            this.date.setText(CommonUtils.formatDate(skuItem.getCreateTime()));
        }
    }

    private void setupViews() {
        loadSku();
        commentAdapter = new CommentAdapter(context);
        listView.setAdapter(commentAdapter);
        // Marking the list as having more items lets the paging listener fire for the first page.
        // No explicit initial load is made here.
        listView.setHasMoreItems(true);
        listView.setPagingableListener(new PagingableListener());
        listView.setOnItemClickListener(itemClickListener);
        listView.a(false);
        commentReply.addTextChangedListener(textWatcher);
        commentReply.setOnFocusChangeListener(focusListener);
    }

    private void loadComments() {
        // The empty-result message is hidden before every request, so it reappears only if
        // commentHandler again finds page 1 empty.
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        if (withSkuFlag == 1) {
            CommentService.listComments(context, this.skuType, this.skuId, withSkuFlag, new Messenger(commentHandler), pageNo);
        } else {
            CommentService.listCommentsPage(context, this.skuType, this.skuId, new Messenger(commentHandler), pageNo);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return true;
    }

    class PagingableListener implements PagingListView.b_2 {
        @Override
        public void a() {
            loadComments();
        }
    }

    public void replyToComment(String name, Integer parentId) {
        // A reply starts only when the user is logged in, the target is not the user's own nick,
        // and the input is blank. This prevents switching targets from silently re-addressing text
        // already typed. checkLogin comes first, so getUser is not reached when it fails.
        if (checkLogin() && !(new AuthSession(context)).getUser().getNick().equals(name) && "".equals(commentReply.getText().toString().trim())) {
            this.parentId = parentId;
            toggleReply(name);
        }
    }

    // Tapping the same user again cancels the reply
    private void toggleReply(String name) {
        commentReply.setHintTextColor(getResources().getColor(R.color.actionbar_background));
        // Tapping the current target again cancels: the hint, focus, keyboard, prefix and parentId
        // are reset, even though replyToComment has just set parentId. Tapping a different user,
        // for example B while replying to A, switches the hint and prefix to B and keeps B's
        // parentId.
        if (this.replyToName.equals(name)) {
            commentReply.setHint(getString(R.string.new_comment));
            commentReply.clearFocus();
            hideKeyboard();
            replyToName = "";
            replyPrefix = "";
            parentId = 0;
        } else {
            String hintStr = "回复" + name + ":";
            this.replyPrefix = "[[" + name + "]]";
            commentReply.setHint(hintStr);
            commentReply.setHintTextColor(getResources().getColor(R.color.actionbar_background));
            commentReply.requestFocus();
            showKeyboard();
            this.replyToName = name;
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItemAtPosition on the list, rather than on the adapter, accounts for the header
            // row, so position maps to the right comment.
            CommentInfo comment = (CommentInfo) listView.getItemAtPosition(position);
            replyToComment(comment.getUser().getNick(), comment.getId());
        }
    };

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The input row's border follows focus, whether focus came from a tap or from
            // toggleReply.
            llEdit.setBackgroundResource(hasFocus ? R.drawable.border_chat_send : R.drawable.border_chat_default);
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
            // Publish is enabled only for text that contains non-whitespace, so "   " keeps it
            // disabled.
            if (commentReply.getText().toString().trim().length() > 0) {
                publish.setEnabled(true);
            } else {
                publish.setEnabled(false);
            }
        }
    };

    @OnClick(R.id.publish)
    public void publishComment() {
        // The button is disabled at once, so a second tap cannot send a duplicate while the
        // request is pending. publishHandler.onError re-enables it, and in the too-long branch the
        // next text edit re-enables it through afterTextChanged.
        if (!"".equals(commentReply.getText().toString())) {
            publish.setEnabled(false);
            String content = commentReply.getText().toString().trim();
            // The limit applies to the trimmed text before the prefix is added: 201 characters
            // only shows the toast, while 200 characters plus a "[[name]]" prefix is sent.
            if (content.length() > 200) {
                com.melmeria.nmp.customWidget.ToastHelper.show(context, "最多只能输入200个字符哦！", R.drawable.toast_notice, 3000);
            } else {
                if (!"".equals(replyPrefix)) {
                    content = replyPrefix + content;
                }
                HashMap<String, Object> params = new HashMap<>();
                // object_id comes from skuId, which loadSku takes from the sku extra when present.
                params.put("object_id", skuId);
                params.put("content", content);
                if (parentId > 0) {
                    params.put("pid", parentId);
                }
                // The type is always "sku" here, independent of skuType.
                CommentService.addComment(context, "sku", params, new Messenger(publishHandler));
            }
        }
    }

    private Handler commentHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            CommentListResponse response = (CommentListResponse) msg.obj;
            List<CommentInfo> data = response.commentList;
            // A null or blank next link tells the list there are no more pages. Anything else
            // keeps paging open.
            if (response.next == null || "".equals(response.next.trim()))
                listView.a(false, data);
            else
                listView.a(true, data);
            // The no-result text is shown only when the first page is empty. An empty later page
            // just ends paging.
            if (pageNo == 1 && data.size() == 0) {
                tvNoResult.setVisibility(View.VISIBLE);
                tvNoResult.setText(getString(R.string.no_comment));
            }
            // pageNo advances only on success. On error it stays the same, so the next paging call
            // asks for the same page again.
            pageNo++;
            if (withSkuFlag == 1)
                showSku(response.getSku());
        }

        @Override
        public void onError(Message msg) {
            // An empty batch with "more items" keeps the list able to page again after the error
            // is shown.
            listView.a(true, new ArrayList<CommentInfo>());
            showError((ErrorBean) msg.obj);
        }
    });
    private Handler publishHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            // Clears the text and all reply state so the next post is a plain comment. It then
            // empties the adapter, resets pageNo to 1 and reopens paging, so the list pages again
            // from page 1.
            ToastHelper.show(context, getResources().getString(R.string.publish_success), R.drawable.toast_ok, 3000);
            commentReply.setText("");
            replyPrefix = "";
            replyToName = "";
            parentId = 0;
            commentReply.setHint(getResources().getString(R.string.new_comment));
            commentReply.clearFocus();
            publish.setEnabled(false);
            hideKeyboard();
            pageNo = 1;
            commentAdapter.clearItems();
            listView.setHasMoreItems(true);
        }

        @Override
        public void onError(Message msg) {
            // Re-enables publish, which publishComment disabled, so the same text can be retried.
            publish.setEnabled(true);
            showError((ErrorBean) msg.obj);
        }
    });
}
