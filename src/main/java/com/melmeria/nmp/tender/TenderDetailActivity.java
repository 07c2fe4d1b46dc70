/*
 * Shows one tender (bid request) and its reply list, and lets the viewer reply, call the poster,
 * or close and reopen the tender if it is their own. onCreate reads the tender id from the intent
 * and asks TenderService for the detail. tenderHandler stores the result, fills the views,
 * attaches click listeners and then requests the replies, which commentHandler puts into the
 * adapter. Handler callbacks and bus events rerun these loads, and actionState, set while binding,
 * decides what a tap on tv_tell does.
 */
package com.melmeria.nmp.tender;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthResponse;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.comment.CommentInfo;
import com.melmeria.nmp.comment.CommentListResponse;
import com.melmeria.nmp.customWidget.Dialogs;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.event.EventMessages;
import com.melmeria.nmp.event.TenderSelectEvent;
import com.melmeria.nmp.ind.Channel;
import com.melmeria.nmp.listener.ItemListener;
import com.melmeria.nmp.proxy.ProxyDetailActivity;
import com.melmeria.nmp.proxy.ProxyMangerActivity;
import com.melmeria.nmp.sku.SkuNewOrEditActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.util.MessageUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TenderDetailActivity extends ToolBarActivity {

    @Bind(R.id.tv_tender)
    TextView tvTender;
    @Bind(R.id.sku_app_bar_layout)
    AppBarLayout appBarLayout;
    @Bind(R.id.rv)
    XRecyclerView lv;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_area)
    TextView tvArea;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_channel)
    TextView tvChannel;
    @Bind(R.id.rl_info)
    RelativeLayout rlInfo;
    @Bind(R.id.tv_nick)
    TextView tvNick;
    @Bind(R.id.iv_avatar)
    BootstrapCircleThumbnail ivAvatar;
    @Bind(R.id.tv_tell)
    TextView tvTell;
    @Bind(R.id.no_tender)
    LinearLayout noResult;
    private AuthSession authHelper;
    /**
     * Taken from the intent and reused by TenderChangedEvent to reload; it is 0 when the extra is
     * missing.
     */
    private Integer tenderId;
    /**
     * Holds "mine", "homeSend" or null; bindTender forces it to "mine" for the owner and clears
     * "homeSend" after its first use.
     */
    private String tenderFrom;
    /**
     * Reply prefix in the form [[nick]], set by replyTo and passed to the reply dialog.
     */
    private String atMention = "";
    /**
     * Null until the first detail load succeeds; showSetDialog, the click handlers and
     * loadComments all dereference it.
     */
    private Tender tender;
    private TenderDetailAdapter adapter;
    /**
     * Set to true only from a logged-in user's nick matching the poster's; nothing here sets it
     * back to false.
     */
    private boolean isMine = false;
    /**
     * Chosen in bindTender and read by the tv_tell click: 1 reopens the tender, 2 closes it, 3
     * dials the poster, 4 shows a hidden-phone toast; at 0 a tap does nothing.
     */
    private int actionState;

    /**
     * The extra keys written here must match the ones onCreate reads, "TenderId" and "thenderFrom"
     * exactly as spelled.
     */
    public static void start(Context context, Integer id, String from) {
        Intent intent = new Intent(context, TenderDetailActivity.class);
        intent.putExtra("TenderId", id);
        intent.putExtra("thenderFrom", from);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tender_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Without a login nothing is set up and no load starts, so authHelper and adapter stay
        // null.
        if (checkLogin()) {
            authHelper = new AuthSession(activity);
            if (Build.VERSION.SDK_INT >= 21) {
                appBarLayout.setElevation(0);
            }
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            lv.setLayoutManager(mLayoutManager);
            lv.setLoadingMoreProgressStyle(0);
            // Pull-to-refresh is turned off; the list is reloaded only through loadComments.
            lv.setPullRefreshEnabled(false);
            adapter = new TenderDetailAdapter(activity);
            lv.setAdapter(adapter);
            lv.s();
            adapter.clear();
            Intent i = getIntent();
            if (i != null) {
                tenderId = i.getIntExtra("TenderId", 0);
                tenderFrom = i.getStringExtra("thenderFrom");
                // The reply arrives in tenderHandler, which alone triggers binding, listener setup
                // and the reply load.
                TenderService.loadDetail(activity, tenderId, new Messenger(tenderHandler));
            }
        }
    }

    private void bindTender(Tender t) {
        if (authHelper.isLoggedIn()) {
            // Ownership is judged by nick equality between the session user and the poster.
            isMine = authHelper.getCurrentUser().getNick().equals(t.getUser().getNick());
        }
        if (isMine) {
            tenderFrom = "mine";
        }
        if ("mine".equals(tenderFrom)) {//我的招标信息
            tvTell.setVisibility(View.VISIBLE);
            tvTender.setVisibility(View.GONE);
            // For the owner the button toggles the tender: text and actionState follow isOver.
            setTellButtonState(t.isOver());
        } else {
            // tenderFrom is cleared here, so for a non-owner this dialog opens only on the first
            // load of the detail.
            if ("homeSend".equals(tenderFrom)) {
                tenderFrom = null;
                //弹出输入框
                showSetDialog(0, null, null, true);
            }
            tvTell.setVisibility(View.VISIBLE);
            tvTender.setVisibility(View.VISIBLE);
            // When the poster keeps the phone hidden the button is still enabled, but with grey
            // styling and state 4 it only shows a toast.
            if (!t.getUser().isMobileOpen()) {//个人是否开启不显示
                tvTell.setBackgroundResource(R.drawable.stroke_grey_radius);
                tvTell.setTextColor(getResources().getColor(R.color.text_color_light));
                tvTell.setEnabled(true);
                //提示
                actionState = 4;
            } else {
                tvTell.setBackgroundResource(R.drawable.border_primary);
                tvTell.setTextColor(getResources().getColor(R.color.actionbar_background));
                tvTell.setEnabled(true);
                //打电话
                actionState = 3;
            }
        }
        //绑定数据
        tvContent.setText(t.getContent());
        tvTime.setText(CommonUtils.formatTime(t.getCreateTime()));
        tvNick.setText(t.getUser().getNick());
        // The avatar is loaded only for a non-null, non-empty URL; otherwise the view keeps
        // whatever it showed before.
        if (t.getUser().getAvatar() != null && !"".equals(t.getUser().getAvatar())) {
            Picasso.with(activity).load(t.getUser().getAvatar()).placeholder(R.drawable.avatar).into(ivAvatar);
        }
        if (t.getArea() != null && !"".equals(t.getArea().getName())) {
            tvArea.setText("区域：" + t.getArea().getName());
            tvArea.setVisibility(View.VISIBLE);
        } else {
            tvArea.setVisibility(View.GONE);
        }
        // Channel names are joined with commas, e.g. A and B give "A,B," and then "A,B"; the size
        // check guarantees at least one trailing comma to strip.
        if (t.getUser().getChannels() != null && t.getUser().getChannels().size() > 0) {
            String channel = "";
            for (Channel c : t.getUser().getChannels()) {
                channel += c.getName() + ",";
            }
            // drop the trailing separator
            channel = channel.substring(0, channel.length() - 1);
            tvChannel.setText("渠道：" + channel);
            tvChannel.setVisibility(View.VISIBLE);
        } else {
            tvChannel.setVisibility(View.GONE);
        }
    }

    /**
     * Needs tender to be loaded, since the dialog gets the tender's id, poster nick, content and
     * poster eid; parentId 0 makes a top-level reply, and a comment id targets that comment.
     */
    private void showSetDialog(Integer parentId, String hit, String mention, boolean keyboard) {
        new TenderSetDialog(activity, tender.getId(), tender.getUser().getNick(), tender.getContent(),
                tender.getUser().getEid(), parentId, hit, mention, keyboard).show();
        // Message 0 makes inputHandler toggle the soft keyboard once the dialog is up.
        inputHandler.sendEmptyMessage(0);
    }

    private void setTellButtonState(boolean isOver) {
        if (isOver) {
            tvTell.setText("再次招标");
            actionState = 1;
        } else {
            tvTell.setText("完成招标");
            actionState = 2;
        }
    }

    /**
     * Runs after every detail load; setOnClickListener replaces the previous listener, so repeated
     * loads do not stack view listeners.
     */
    private void bindListeners() {
        tvTell.setOnClickListener(clickListener);
        tvTender.setOnClickListener(clickListener);
        rlInfo.setOnClickListener(clickListener);

        adapter.setListener(new ItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The click position is one ahead of the comment index: position 1 maps to comment
                // 0.
                CommentInfo info = adapter.getComment(position-1);
                replyTo(info.getUser().getNick(),info.getId());
            }
        });
    }

    public void replyTo(String nick, Integer id) {
        // Replying to yourself is skipped: the dialog opens only when the comment's nick differs
        // from the logged-in user's.
        if (checkLogin() && !new AuthSession(activity).getCurrentUser().getNick().equals(nick)) {
            String hint = "回复" + nick + ":";
            this.atMention = "[[" + nick + "]]";
            showSetDialog(id, hint, atMention, false);
        }
    }

    private void loadComments() {
        // The empty-state view is hidden before each reload; commentHandler shows it again if the
        // new list is empty.
        if (noResult.getVisibility() == View.VISIBLE) {
            noResult.setVisibility(View.GONE);
        }

        TenderService.loadReplies(activity, tender.getId(), new Messenger(commentHandler));
    }

    /**
     * Bus callback run on the main thread after a reply is sent; it reloads the replies so the new
     * one appears.
     */
    public void onEventMainThread(TenderSelectEvent.SendSuccessEvent evt) {
        if (evt != null) {
            MessageUtil.showToast(context, "发送成功", 1);
            //显示回复
            loadComments();
        }
    }

    /**
     * A changed tender is refetched through tenderHandler, which rebinds the views and reloads the
     * replies too.
     */
    public void onEventMainThread(TenderSelectEvent.TenderChangedEvent evt) {
        if (evt != null && tenderId != null) {
            //刷新页面数据内容
            TenderService.loadDetail(activity, tenderId, new Messenger(tenderHandler));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_action_list, menu);
        // The shared menu's new-item entry is retitled to share and hidden, so this screen shows
        // no action from it.
        MenuItem item = menu.findItem(R.id.action_new);
        item.setTitle(R.string.share);
        item.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        // Every item counts as handled; only home does anything, closing the screen.
        return true;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_info:
                    // The poster's detail opens only when both the user and its eid are present.
                    if (tender.getUser() != null && tender.getUser().getEid() != null) {
                        getString(R.string.title_activity_proxy_detail);
                        ProxyDetailActivity.start(TenderDetailActivity.this.activity, tender.getUser().getEid(), false);
                    }
                    break;
                case R.id.tv_tell:
                    // Status 0 is sent to reopen a finished tender (state 1) and 1 to finish an
                    // open one (state 2); statusHandler updates the button afterwards.
                    if (actionState == 1) {
                        TenderService.changeStatus(activity, tender.getId(), 0, new Messenger(statusHandler));
                    } else if (actionState == 2) {
                        TenderService.changeStatus(activity, tender.getId(), 1, new Messenger(statusHandler));
                    } else if (actionState == 3) {//电话
                        // Dialing needs skuNum above 0; otherwise a dialog offers to start
                        // creating a new SKU.
                        if (tender.getSkuNum() != null && tender.getSkuNum() > 0) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tender.getUser().getMobile()));
                            startActivity(intent);
                        } else {
                            Dialogs.MessageDialog alert = new Dialogs.MessageDialog(activity);
                            alert.setMessage("只有发布过产品才能打电话");
                            alert.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SkuNewOrEditActivity.startNewSku(activity);
                                    dialog.dismiss();
                                }
                            });
                            alert.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alert.create().show();
                        }
                    } else if (actionState == 4) {//提示
                        ToastHelper.show(activity, getString(R.string.toast_phone_hide), R.drawable.toast_notice, 3000);
                    }
                    break;
                case R.id.tv_tender://回复招标
                    showSetDialog(0, null, null, true);
                    break;
            }
        }
    };

    /**
     * If the AuthResponse reports no proxy info, a dialog offers to open proxy management instead
     * of the reply dialog; the positive button only dismisses and the negative one navigates.
     */
    private Handler proxyCheckHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            boolean hasProxy = ((AuthResponse) msg.obj).isProxy();
            if (!hasProxy) {
                Dialogs.MessageDialog alert = new Dialogs.MessageDialog(activity);
                alert.setMessage("只有设置过代理信息，才可发布招标求购信息");
                alert.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("前往设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(activity, ProxyMangerActivity.class));
                        dialog.dismiss();
                    }
                });
                alert.create().show();

            } else {
                showSetDialog(0, null, null, true);
            }
        }

        @Override
        public void onFailure(Message msg) {
        }
    });
    private Handler statusHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            TenderResult tr = (TenderResult) msg.obj;
            // The success toast appears only for status 200, but the button state is still updated
            // and the refresh event is still posted for any other status.
            if (tr.getStatus() == 200) {
                if (tr.isOver) {
                    MessageUtil.showToast(context, "设置成功(已完成招标)", 1);
                } else {
                    MessageUtil.showToast(context, "设置成功(已重新招标)", 1);
                }
            }
            setTellButtonState(tr.isOver);
            // Other screens listening for TenderRefreshEvent can update their tender lists.
            EventBus.getDefault().post(new EventMessages.TenderRefreshEvent());
        }

        @Override
        public void onFailure(Message msg) {
            handleError((ErrorBean) msg.obj);
        }
    });
    private Handler tenderHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            // The field is assigned before bindTender because bindTender may open the reply
            // dialog, and the listeners and loadComments all read it.
            tender =  (Tender) msg.obj;
            bindTender(tender);
            bindListeners();
            loadComments();
        }

        @Override
        public void onFailure(Message msg) {
            handleError((ErrorBean) msg.obj);
        }
    });
    private Handler commentHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            List<CommentInfo> comments = ((CommentListResponse) msg.obj).getCommentList();
            // Clearing first makes each load replace the list instead of appending duplicates.
            adapter.clear();
            adapter.addComments(comments);
            if (comments.size() == 0) {
                noResult.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(Message msg) {
            handleError((ErrorBean) msg.obj);
        }
    });
    /**
     * Only what 0 is handled; it flips the soft keyboard, so a second message would hide it again.
     */
    private Handler inputHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    InputMethodManager inputManager = (InputMethodManager) TenderDetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
            }
        }
    };
}
