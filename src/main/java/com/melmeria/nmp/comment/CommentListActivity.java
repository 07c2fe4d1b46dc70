/*
 * Shows the paged comments for one news item or sku and lets the user post a comment or reply to
 * one. start passes the object id and an origin string. parseIntent maps that origin to a list
 * type and a publish type, then sets up the adapter and the paging listener. The paging listener
 * calls loadComments, whose replies arrive in listHandler and advance pageNo. Tapping a row sets a
 * reply target through replyTo and toggleReply, and publishComment sends the text with that
 * target's tag and parent id to CommentService. publishHandler then resets the reply state and the
 * paging state.
 */
package com.melmeria.nmp.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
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
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.util.HashMap;
import java.util.List;

public class CommentListActivity extends ToolBarActivity {
    /**
     * Static, so every instance of the activity shares it; start sets it before each launch.
     */
    private static Integer sSourceId = 0;
    PagingListView commentList;
    private int objId;
    private String publishType; //发表评论的类，
    private String listType;    //评论列表的类型
    private String from;
    /**
     * Next page to request: it starts at 1, advances after each successful page and returns to 1
     * after a successful publish.
     */
    private Integer pageNo = 1;
    @Bind(R.id.ll_edit_comment)
    LinearLayout llEdit;
    @Bind(R.id.comment_reply)
    EditText commentReply;
    @Bind(R.id.publish)
    TextView publish;

    @Bind(R.id.tv_no_result)
    TextView tvNoResult;

    /**
     * The "[[nick]]" prefix placed before the text on publish while a reply target is set; it is
     * empty otherwise.
     */
    private String replyTag = "";
    private String replyToNick = "";
    /**
     * Id of the comment being replied to; 0 means a top-level comment and keeps pid out of the
     * request.
     */
    private Integer replyPid = 0;

    private CommentAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    /**
     * Only objId and from go into the Intent, so the showEdite extra read in parseIntent stays
     * false when the screen is opened this way.
     */
    public static void start(Context context, int objId, Integer sourceId, String from){
        CommentListActivity.sSourceId = sourceId;
        Intent intent = new Intent();
        intent.putExtra("objId",objId);
        intent.putExtra("from",from);
        intent.setClass(context, CommentListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentList = (PagingListView) findViewById(R.id.list_comment);
        // commentList is found by hand, while the annotated fields are filled by ButterKnife. Both
        // must be ready before parseIntent, which uses commentList and commentReply.
        ButterKnife.bind(this);
        parseIntent();
    }

    private void parseIntent(){
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        objId = intent.getIntExtra("objId", 0);
        // Several origin strings collapse into the two types "news" and "sku"; any other origin
        // leaves listType and publishType null.
        switch (from){
            case "from_news":
            case "from_company_news":
            case "com.melmeria.nmp.COMMENT_TYPE_NEWS":
            case "news":
                listType = "news";
                publishType = "news";
                break;
            case "from_sku_list":   //商品
            case "from_sku_home_hot":
            case "from_sku_mate_list":
            case "from_sku_mate_fragment":
            case "from_sku_edit3":
            case "from_sku_pub":
            case "from_sku_chat":
            case "from_sku_shop":
            case "from_sku_mine":
            case "from_mydoc_sku":
            case "from_company_detail":
            case "com.melmeria.nmp.COMMENT_TYPE_SKU":
            case "sku":
                listType = "sku";
                publishType = "sku";
                break;
        }

        // When showEdite is set, the reply box takes focus and the soft keyboard is toggled so the
        // user can type straight away.
        if(intent.getBooleanExtra("showEdite", false)){  //直接切到评论
            commentReply.requestFocus();
            InputMethodManager inputManager =(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        adapter = new CommentAdapter(context);
        commentList.setAdapter(adapter);
        commentList.setHasMoreItems(true);
        commentList.a(false);
        // Comment pages are fetched only through this listener: it calls loadComments, and
        // listHandler then advances pageNo.
        commentList.setPagingableListener(new PagingListView.b_2() {
            @Override
            public void a() {
                loadComments();
            }
        });
        commentList.setOnItemClickListener(itemClickListener);
        commentList.setDivider(null);

        commentReply.addTextChangedListener(textWatcher);
        commentReply.setOnFocusChangeListener(focusListener);
    }

    private void loadComments(){
        // Hides the empty-list message before each fetch, so it reappears only if the first page
        // comes back empty again.
        if(tvNoResult.getVisibility()==View.VISIBLE){
            tvNoResult.setVisibility(View.GONE);
        }
        // The result comes back to listHandler through the Messenger that wraps it.
        CommentService.listCommentsPage(context, listType, objId, new Messenger(listHandler), pageNo);
    }

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Swaps the input container's border drawable to match whether the reply box has
            // focus.
            llEdit.setBackgroundResource(hasFocus?R.drawable.border_chat_send:R.drawable.border_chat_default);
        }
    };

    // Enables the publish button only while the reply text is not blank
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(commentReply.getText().toString().trim().length()>0){
                publish.setTextColor(context.getResources().getColor(R.color.actionbar_background));
                publish.setEnabled(true);
            }else{
                publish.setEnabled(false);
                publish.setTextColor(context.getResources().getColor(R.color.grey));
            }
        }
    };

    /**
     * 监听comment的点击事件，用于实现回复
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // A reply targets the clicked comment's author nick and the comment's id, which
            // becomes pid on publish.
            CommentInfo item = (CommentInfo) commentList.getItemAtPosition(position);
            replyTo(item.getUser().getNick(), item.getId());
        }
    };

    public void replyTo(String nick, Integer pid){  //回复
        // Nothing happens unless checkLogin passes. A user cannot reply to a comment under their
        // own nick, and the target does not change while the box holds typed text.
        if(checkLogin()){
            if(new AuthSession(context).getUser().getNick().equals(nick))
                return;
            if(!"".equals(commentReply.getText().toString().trim()))
                return;
            // replyPid is set before toggleReply because toggling off the same nick resets it to 0
            // again.
            replyPid = pid;
            toggleReply(nick);
        }
    }

    private void toggleReply(String nick){  //切换回复对象
        commentReply.setHintTextColor(getResources().getColor(R.color.actionbar_background));
        // Tapping the same author twice turns the reply off. The hint returns to the new-comment
        // text, focus and the keyboard are dropped, and the tag and pid are cleared.
        if(replyToNick.equals(nick)){  //清除回复
            commentReply.setHint(getString(R.string.new_comment));
            commentReply.clearFocus();
            hideInput();
            replyToNick = "";
            replyTag = "";
            replyPid = 0;
        }else{
            String replyHint = "回复"+nick+":";
            // The tag uses the [[nick]] form that CommentAdapter recognises and renders as a
            // tinted reply prefix.
            replyTag = "[["+nick+"]]";
            commentReply.setHint(replyHint);
            commentReply.setHintTextColor(getResources().getColor(R.color.actionbar_background));
            commentReply.requestFocus();
            showInput();
            replyToNick = nick;
        }
    }

    @OnClick(R.id.publish)
    public void publishComment(){
        // The emptiness check uses the untrimmed text, while the length limit and the request use
        // the trimmed text.
        if(checkLogin() && !"".equals(commentReply.getText().toString())){
            publish.setEnabled(false);
            String content = commentReply.getText().toString().trim();
            // Trimmed text over 200 characters is refused with a toast, and nothing is sent.
            if(content.length()>200){
                ToastHelper.show(context, "最多只能输入200个字符哦！", R.drawable.toast_notice, 3000);
            }else{
                if(!"".equals(replyTag)){
                    // For example, a reply to "Tom" typed as "hi" is sent as "[[Tom]]hi".
                    content = replyTag + content;
                }
                HashMap<String, Object> ruleMap = new HashMap<>();
                ruleMap.put("object_id", objId);
                ruleMap.put("content", content);
                if(replyPid>0){    //如果是回复
                    ruleMap.put("pid", replyPid);
                }
                CommentService.addComment(context, publishType, ruleMap, new Messenger(publishHandler));
            }
        }
    }

    private Handler publishHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            // After a successful publish, the input and the reply target are cleared. pageNo
            // returns to 1, the adapter is emptied and more items are flagged, so the paging state
            // restarts at page 1.
            ToastHelper.show(context, getResources().getString(R.string.publish_success), R.drawable.toast_ok, 3000);
            commentReply.setText("");
            replyTag = "";
            replyToNick = "";
            replyPid = 0;
            commentReply.setHint(getResources().getString(R.string.new_comment));
            commentReply.clearFocus();
            publish.setEnabled(false);
            hideInput();
            pageNo = 1;
            adapter.clear(); //清空Adapter
            commentList.setHasMoreItems(true);
        }

        @Override
        public void onError(Message msg) {
            errorView((ErrorBean) msg.obj);
        }
    });

    private Handler listHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Message msg) {
            CommentListResponse data = (CommentListResponse) msg.obj;
            List<CommentInfo> list = data.commentList;
            // A null or blank next field means there are no further pages, and that decides the
            // boolean passed along with this page.
            if(data.next==null || "".equals(data.next.trim())){
                commentList.a(false, list);
            }else{
                commentList.a(true, list);
            }
            // Only an empty first page shows the no-comment text; empty later pages do not.
            if(pageNo==1 && list.size()==0){
                tvNoResult.setVisibility(View.VISIBLE);
                tvNoResult.setText(getString(R.string.no_comment));
            }
            // pageNo moves on only after a successful response, so an error leaves it unchanged.
            pageNo++;

        }
        @Override
        public void onError(Message msg) {
            errorView((ErrorBean) msg.obj);
        }
    });

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen. true is returned for every item, so every menu
        // selection counts as handled here.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
}
