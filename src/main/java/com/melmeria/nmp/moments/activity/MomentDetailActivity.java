/*
 * Shows one moment with its author, pictures, linked target card, praise and reply counts, plus a
 * paged list of its comments. It lets the user praise the moment, comment, reply to a comment or
 * share it. Started with a full Moment, it binds the header at once; started with only an id, the
 * comments callback binds the main moment returned with the comments. The field moment is the
 * shared state: praise and comment successes update its counts and lists, rebind the header and
 * broadcast it through postMomentEvent.
 */
package com.melmeria.nmp.moments.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.active.activity.ActiveDetailActivity;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.channel.api.MomentApi;
import com.melmeria.nmp.channel.bean.Channel;
import com.melmeria.nmp.channel.bean.CompanyTarget;
import com.melmeria.nmp.channel.bean.ExpoDetailInfo;
import com.melmeria.nmp.channel.bean.Moment;
import com.melmeria.nmp.channel.bean.MomentPic;
import com.melmeria.nmp.channel.bean.MomentsPage;
import com.melmeria.nmp.channel.bean.PraiseResponse;
import com.melmeria.nmp.chat.custom.activity.ChatUserDetailActivity;
import com.melmeria.nmp.company.activity.CompanyDetailActivity;
import com.melmeria.nmp.company.model.Company;
import com.melmeria.nmp.enterprise.api.EnterpriseRepository;
import com.melmeria.nmp.event.TargetIndex;
import com.melmeria.nmp.event.TargetIndexR;
import com.melmeria.nmp.event.TargetIndexS;
import com.melmeria.nmp.moments.adapter.MomentDetailAdapter;
import com.melmeria.nmp.moments.adapter.MomentPicAdapter;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.news.model.News;
import com.melmeria.nmp.recruit.model.JobPosting;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.user.api.UserApi;
import com.melmeria.nmp.user.model.UserProfile;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.web.activity.WebRecruitActivity;
import com.melmeria.nmp.web.activity.WebSkuActivity;
import com.melmeria.nmp.share.WXShareDialog;
import com.netease.nim.uikit.R;
import com.galvovik.listview.PagingListView;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.ViewHelper.NoScrollGridView;
import com.dalvolia.core.ViewHelper.SpannableTextView;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusResult;
import com.dalvolia.gallery.GalleryActivity;

import app.util.AppUtils;
import app.util.AppUtils2;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * mContext, requiredLogin, showKeyboard, hideKeyboard and showRestError are used throughout but
 * not declared here, so they come from the ToolBarActivity superclass chain.
 */
public class MomentDetailActivity extends ToolBarActivity {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.content)
    SpannableTextView content;
    @Bind(R.id.moment_pic)
    ImageView momentPic;
    @Bind(R.id.avatar)
    ImageView mAvatar;
    @Bind(R.id.user_bm)
    ImageView userBm;
    @Bind(R.id.nick)
    TextView mNick;
    @Bind(R.id.publish_time)
    TextView mTime;
    @Bind(R.id.area)
    TextView area;
    @Bind(R.id.company)
    TextView company;
    @Bind(R.id.target_layout)
    LinearLayout targetLayout;
    @Bind(R.id.hiring_company)
    TextView hiringCompany;
    @Bind(R.id.desc)
    TextView desc;
    @Bind(R.id.pic)
    ImageView pic;
    @Bind(R.id.share)
    LinearLayout share;
    @Bind(R.id.ll_location)
    LinearLayout llLocation;
    @Bind(R.id.tv_location)
    TextView tvLocation;

    @Bind(R.id.ll_praise_comment)
    LinearLayout llPraiseComment;
    @Bind(R.id.tv_praise)
    TextView tvPraise;
    @Bind(R.id.ll_praise_users)
    LinearLayout llPraiseUsers;
    @Bind(R.id.tv_praise_users)
    TextView tvPraiseUsers;

    @Bind(R.id.ll_detail)
    LinearLayout llDetail;

    @Bind(R.id.praise)
    ImageView praise;
    @Bind(R.id.praise_num)
    TextView praiseNum;
    @Bind(R.id.reply_num)
    TextView replyNum;
    @Bind(R.id.comment_reply)
    EditText commentReply;
    @Bind(R.id.ll_edit)
    LinearLayout llEdit;
    @Bind(R.id.publish)
    TextView publish;

    @Bind(R.id.grid_moment_pic)
    NoScrollGridView gridMomentPic;

    /**
     * Not bound by annotation. onCreate looks it up by hand because the header must be added to it
     * before ButterKnife.bind runs.
     */
    PagingListView momentList;

    private AuthPrefs userSession;
    /**
     * Read only while moment is null. In that case loadMoments asks for the comments together with
     * the main moment.
     */
    private Integer momentId;
    /**
     * 1-based page number for the comments request. momentsCallback raises it by one after each
     * successful page.
     */
    private Integer page = 1;
    /**
     * Holds the comment rows. replyCallback appends a locally built row here after a successful
     * post, without reloading the list.
     */
    private MomentDetailAdapter adapter;
    /**
     * Holds emptyText. It is added to the list only when the first page comes back empty.
     */
    private View footerView;
    private View headerDivider;
    private TextView emptyText;

    /**
     * While replying this holds "[[nick]]", which is prepended to the posted text; otherwise it is
     * empty.
     */
    private String replyPrefix = "";
    private String replyUser = "";   //来回点击回复时判断是否为同一个用户，二次点击为取消回复
    private Integer replyParentId = 0; //回复评论的父id，点击回复时传递，二次点击则为0
    /**
     * The current main moment, set from the intent or by bindMoment. praise and loadMoments check
     * it for null before using it.
     */
    private Moment moment;
    /**
     * The last text sent, including any reply prefix. replyCallback needs it after the server
     * answers to show the comment locally.
     */
    private String commentContent;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    WxResultReceiver wxReceiver;
    /**
     * Replaced with a new dialog on each share tap. Both the WeChat result receiver and onDestroy
     * dismiss it.
     */
    private WXShareDialog shareDialog;

    /**
     * Static, so the one-second window in isFastClick is shared across all instances of this
     * activity and carries over from one screen to the next.
     */
    private static long lastClickTime = 0;

    /**
     * Gives the edit row a green border while the comment box has focus and the plain border
     * otherwise.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            llEdit.setBackgroundResource(hasFocus ? R.drawable.shape_border_green : R.drawable.shape_border);
        }
    };

    /**
     * Keeps the publish button in step with the draft: it is enabled and green only while the
     * trimmed text is non-empty. For example, "   " leaves it grey and disabled.
     */
    TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Reads commentReply rather than editable. Both hold the same text, because this
            // watcher is attached only to commentReply.
            if (commentReply.getText().toString().trim().length() > 0) {
                publish.setEnabled(true);
                publish.setTextColor(mContext.getResources().getColor(R.color.text_green));
            } else {
                publish.setEnabled(false);
                publish.setTextColor(mContext.getResources().getColor(R.color.grey));
            }
        }
    };

    /**
     * Tapping a comment row starts or cancels a reply to that comment's author.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // getItemAtPosition counts the header row, so position i maps onto the right comment.
            // The header was added as non-selectable, so the header itself never reaches this
            // cast.
            Moment comment = (Moment) momentList.getItemAtPosition(i);
            // The comment id becomes the parent id of the reply. Tapping the same author again
            // cancels the reply through toggleReply.
            replyTo(comment.getUser().getNick(), comment.getId());
        }
    };

    /**
     * Receives each comments page: it rebinds the main moment when one is present, feeds the rows
     * to the paging list and shows the empty message when needed.
     */
    private ErrorHandlingObserver<MomentsPage> momentsCallback = new ErrorHandlingObserver<MomentsPage>() {
        @Override
        public void onSuccess(MomentsPage momentsPage) {
            List<Moment> momentItems = momentsPage.momentsList;
            // Only a page that carries a main moment rebinds the header and action handlers. Pages
            // after that update just the list.
            if (momentsPage.getMain() != null) {
                Moment newMoment = momentsPage.getMain();
                bindMoment(newMoment);
                bindActions(newMoment);
            }
            // A non-blank next value tells the list that more pages exist. A null, empty or
            // whitespace-only value stops further loading.
            String next = momentsPage.next;
            if (next != null && !"".equals(next.trim())) {
                momentList.onFinishLoading(true, momentItems);
            } else {
                momentList.onFinishLoading(false, momentItems);
            }

            // The empty message can appear only for page 1. The footer goes in as non-selectable,
            // so tapping it never reaches itemClickListener.
            if (page == 1 && momentItems.size() == 0) {
                momentList.addFooterView(footerView, null, false);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(getString(R.string.moments_no_comment));
            }
            // The page number advances after every successful load, whether or not the page held
            // rows.
            page++;
        }

        @Override
        public void handleError(StatusResult se) {
            showRestError(se);
        }
    };

    /**
     * Runs after a comment or reply is accepted. It resets the input to plain-comment mode, then
     * applies the new comment to moment and to the list without refetching.
     */
    private ErrorHandlingObserver<PraiseResponse> replyCallback = new ErrorHandlingObserver<PraiseResponse>() {
        @Override
        public void onSuccess(PraiseResponse response) {
            ToastUtils.showCompoundIconToast(getApplicationContext(),
                    getResources().getString(R.string.moments_reply_success), R.drawable.ic_check_green_48px, 3000);
            if (moment != null) {
                // Shows the old count plus one straight away. bindMoment below writes the same
                // value back from the incremented moment.
                replyNum.setText(String.valueOf(Integer.parseInt(moment.getReplyNum().toString()) + 1));
            }
            commentReply.setText("");
            commentReply.setHint(getResources().getString(R.string.moments_comment_hint));
            commentReply.clearFocus();
            publish.setEnabled(false);
            // Clearing these three together ends reply mode, so the next post is a top-level
            // comment with no pid.
            replyPrefix = "";
            replyParentId = 0;
            replyUser = "";
            hideKeyboard();

            // The moment is marked before it is rebound and broadcast to other screens.
            moment.setFromMomentDetail(true);
            AuthPrefs session = new AuthPrefs(mContext);
            moment.setReplyNum(moment.getReplyNum() + 1);
            //将新的评论写入评论列表
            if (moment.getCommentReply() == null) {
                List<String> commentReply = new ArrayList<String>();
                // Inserted at index 0 so the newest entry comes first. For example, a user with
                // nick Ann posting "[[Bob]]hi" stores "Ann:[[Bob]]hi".
                commentReply.add(0, session.getAuthUser().getNick() + ":" + commentContent);
                moment.setCommentReply(commentReply);
            } else {
                moment.getCommentReply().add(0, session.getAuthUser().getNick() + ":" + commentContent);
            }
            bindMoment(moment);

            // Builds a row from the signed-in user's nick, large avatar, the sent text and the
            // current ISO time, standing in for the server copy until the list reloads.
            Moment comment = new Moment();
            UserProfile profile = new UserProfile();
            profile.setNick(session.getAuthUser().getNick());
            profile.setAvatar(session.getAuthUser().getAvatarLg());
            comment.setUser(profile);
            comment.setContent(commentContent);
            comment.setCreateTime(AppUtils2.getCurrentIsoTime());
            adapter.addItem(comment);
            // Hides the no-comments message that the first empty page may have shown.
            emptyText.setVisibility(View.GONE);

            // Runs last, so listeners receive the moment with its updated count and reply list.
            postMomentEvent(moment);
        }

        @Override
        public void handleError(StatusResult se) {
            showRestError(se);
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_moment_detail;
    }

    /**
     * Switches the input back to a plain comment: it drops any reply target and parent id,
     * restores the default hint, focuses the box and opens the keyboard.
     */
    @OnClick(R.id.comment_num)
    public void newComment() {
        commentReply.setHint(getResources().getString(R.string.moments_comment_hint));
        replyPrefix = "";
        replyParentId = 0;
        replyUser = "";
        commentReply.requestFocus();
        showKeyboard();
    }

    /**
     * The order matters. The header is attached before binding so its ids resolve, and the intent
     * is parsed after binding because it may bind the moment at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSession = new AuthPrefs(mContext);
        momentList = (PagingListView) findViewById(R.id.list_moments);
        // The header and footer are inflated with no parent. The list attaches them later, and
        // emptyText and the divider are looked up inside them here.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.headerview_moment_detail, null);
        footerView = LayoutInflater.from(mContext).inflate(R.layout.list_footer_item, null);
        emptyText = (TextView) footerView.findViewById(R.id.text);
        headerDivider = headerView.findViewById(R.id.divider);
        View headerContent = headerView.findViewById(R.id.ll_content);
        // The header's divider stays hidden and its content block is forced visible on this
        // screen.
        headerDivider.setVisibility(View.GONE);
        headerContent.setVisibility(View.VISIBLE);
        // Added as non-selectable, and added before ButterKnife.bind. ListView searches its header
        // views when looking up ids, so the binder finds the header's widgets.
        momentList.addHeaderView(headerView, null, false);
        ButterKnife.bind(this);

        parseIntent();
        setupList();
        // This receiver must be unregistered again, which onDestroy does.
        registerWxReceiver();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds nothing beyond what the superclass puts in the menu.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The receiver is released and any visible share dialog is closed, so neither outlives the
        // activity.
        super.onDestroy();
        if (wxReceiver != null) {
            unregisterReceiver(wxReceiver);
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so the event is always reported as handled. Only the home
        // item does anything: it finishes the screen.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
        }

        return true;
    }

    /**
     * Sends one praise request for the current moment. It does nothing while moment is null or
     * when isFastClick reports a second tap within a second.
     */
    @OnClick(R.id.praise_num_linear)
    public void praise() {
        if (!isFastClick() && moment != null) {
            RetrofitClient.getInstance().create(MomentApi.class)
                    .praiseMoment(userSession.getAuthHeader(), moment.getId(), userSession.getAccount())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<PraiseResponse>() {
                        @Override
                        public void onSuccess(PraiseResponse response) {
                            // Status 201 means the praise was recorded and 202 means the user had
                            // already praised; any other status changes nothing on screen.
                            if (201 == response.getStatus() || 202 == response.getStatus()) {
                                if (202 == response.getStatus()) {
                                    showSnackbar("已经点过赞了哟！");
                                } else {
                                    praise.setImageResource(R.drawable.btn_praise_on);
                                    // Shows the old count plus one immediately. The moment's own
                                    // count is then raised so that bindMoment shows the same
                                    // number.
                                    praiseNum.setText(String.valueOf(moment.getPraiseNum() + 1));

                                    moment.setFromMomentDetail(true);
                                    AuthPrefs session = new AuthPrefs(mContext);
                                    moment.setPraiseNum(moment.getPraiseNum() + 1);
                                    //添加新的点赞人员，在前方插入
                                    if (moment.getPraise() == null) {
                                        List<String> praiseList = new ArrayList<String>();
                                        // The user's nick goes in at index 0, so the praise line
                                        // in bindMoment starts with the newest name.
                                        praiseList.add(0, session.getAuthUser().getNick());
                                        moment.setPraise(praiseList);
                                    } else {
                                        moment.getPraise().add(0, session.getAuthUser().getNick());
                                    }
                                    // This flag makes bindMoment draw the filled praise icon.
                                    moment.setIsBlue(true);
                                    bindMoment(moment);
                                    postMomentEvent(moment);
                                }
                            }
                        }

                        @Override
                        public void handleError(StatusResult se) {
                            showRestError(se);
                        }
                    });
        }
    }

    /**
     * Fills the header from a moment and stores it as the current one. With a null argument only
     * the location click listener is reset.
     */
    private void bindMoment(final Moment moment) {
        if (moment != null) {
            this.moment = moment;
            // getContent must not be null. Whitespace-only content counts as empty, and the
            // content view is hidden.
            String text = moment.getContent().trim();

            if (!"".equals(text)) {
                content.setVisibility(View.VISIBLE);
                content.setAutoLinkMask(Linkify.WEB_URLS);
                content.setTextIsSelectable(true);
                content.setMovementMethod(SpannableTextView.LinkTouchMovement.getInstance());

                SpannableStringBuilder ssString = new SpannableStringBuilder();
                // Each channel adds a clickable tag before the text. For example, channel id 7
                // named Tea passes "7#Tea#" to createClickableLink, followed by a space and then
                // the trimmed content.
                if (moment.getChannelList() != null && moment.getChannelList().size() > 0) {
                    for (Channel channel : moment.getChannelList()) {
                        ssString.append(AppUtils.createClickableLink(mContext, channel.getId() + "#"+channel.getName()+"#")).append(" ");
                    }
                }
                ssString.append(text);
                content.setText(ssString);
            } else {
                //说说没有内容时，将其设定为不显示
                content.setVisibility(View.GONE);
            }

            // The single small picture is shown only for a non-empty URL. A tap opens the large
            // version in the gallery.
            if (moment.getPicSm() != null && !"".equals(moment.getPicSm())) {
                Picasso.with(mContext).load(moment.getPicSm()).placeholder(R.color.background_gray).into(momentPic);
                momentPic.setVisibility(View.VISIBLE);
                momentPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GalleryActivity.start(mContext, moment.getPicLg());
                    }
                });
            } else {
                momentPic.setVisibility(View.GONE);
            }

            //说说多图
            if (moment.getCommentPics() != null && moment.getCommentPics().size() > 0) {
                // This block runs after the single-picture block, so when both picSm and
                // commentPics exist, only the grid is shown.
                gridMomentPic.setVisibility(View.VISIBLE);
                momentPic.setVisibility(View.GONE);
                MomentPicAdapter adapter = new MomentPicAdapter(mContext);
                gridMomentPic.setAdapter(adapter);
                adapter.setItems(moment.getCommentPics());
                gridMomentPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The full-size URL list is rebuilt on each tap from the moment captured
                        // at bind time. The gallery opens at the tapped index.
                        List<String> picLgs = new ArrayList<>();
                        for (MomentPic pics : moment.getCommentPics()) {
                            picLgs.add(pics.getPicLg());
                        }
                        GalleryActivity.startAtPosition(mContext, picLgs, i);
                    }
                });
            } else {
                gridMomentPic.setVisibility(View.GONE);
            }

            // A null or empty avatar URL falls back to the bundled default image.
            if (moment.getUser().getAvatar() != null && !"".equals(moment.getUser().getAvatar())) {
                Picasso.with(mContext).load(moment.getUser().getAvatar()).into(mAvatar);
            } else {
                Picasso.with(mContext).load(R.drawable.default_avatar).into(mAvatar);
            }

            mAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the avatar opens the author's chat profile by eid.
                    ChatUserDetailActivity.startChatUserDetailActivity(mContext, moment.getUser().getEid());
                }
            });

            mNick.setText(moment.getUser().getNick());
            mTime.setText(AppUtils2.formatRelativeTimeWithinWeek(moment.getCreateTime()));

            // The area label is hidden when the user has no area or the area's name is empty.
            if (moment.getUser().getArea() != null && !"".equals(moment.getUser().getArea().getName())) {
                area.setText(moment.getUser().getArea().getName());
                area.setVisibility(View.VISIBLE);
            } else {
                area.setVisibility(View.GONE);
            }

            if (moment.getUser().getCompany() != null && !"".equals(moment.getUser().getCompany())) {
                company.setText(moment.getUser().getCompany());
                company.setVisibility(View.VISIBLE);
            } else {
                company.setVisibility(View.GONE);
            }

            userBm.setVisibility(moment.getUser().isBm() ? View.VISIBLE : View.GONE);

            //Sku动态和招聘动态需要单独显示
            if (moment.getMomentTarget() == null || "".equals(moment.getMomentTarget().getTypes())) {
                // No target, or an empty types string, hides the card. A types value that matches
                // no case leaves the card as the previous binding set it.
                targetLayout.setVisibility(View.GONE);
                hiringCompany.setVisibility(View.GONE);
            } else {
                CompanyTarget momentTarget = moment.getMomentTarget();
                // extras is read once here. The personalshop and hiring titles use it directly, so
                // it must be non-null for those types.
                final ExpoDetailInfo extras = momentTarget.getExtras();
                switch (momentTarget.getTypes()) {
                    case "news":
                        targetLayout.setVisibility(View.VISIBLE);
                        hiringCompany.setVisibility(View.GONE);
                        title.setText(momentTarget.getName());
                        if (momentTarget.getPic() != null && !"".equals(momentTarget.getPic())) {
                            Picasso.with(mContext).load(momentTarget.getPic()).into(pic);
                        } else {
                            Picasso.with(mContext).load(R.drawable.news_default_bg).into(pic);
                        }
                        targetLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                News news = new News();
                                // The target id is parsed when tapped, so a non-numeric id throws
                                // NumberFormatException at that moment rather than during binding.
                                news.setId(Integer.parseInt(momentTarget.getId()));
                                news.setDescription(momentTarget.getExtras().getDescription());
                                news.setTitle(momentTarget.getName());
                                news.setPic(momentTarget.getPic());
                                // The news item is stored before the web screen starts, together
                                // with the bridge flag set just below.
                                WebActivity.setCurrentNews(news, 1);

                                WebActivity.setBridgeEnabled(true);
                                AuthPrefs authPrefs = new AuthPrefs(mContext);
                                try {
                                    // "utf-8" is always supported, so the catch only satisfies the
                                    // checked exception.
                                    String url = "https://www.app-host.example/news/mdetail/" + news.getId() + "?nick="
                                            + URLEncoder.encode(authPrefs.getAuthUser().getNick(), "utf-8") + "&mobile=" + authPrefs.getAccount();
                                    // The same URL is passed as both the page to load and the
                                    // share link, with the title, picture and description reused
                                    // for sharing.
                                    WebActivity.activityStartWithParams(mContext
                                            , "from_news", url, news.getTitle(), url, news.getPic(), news.getTitle(), news.getDescription());
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case "enterprisenews":
                        targetLayout.setVisibility(View.VISIBLE);
                        hiringCompany.setVisibility(View.GONE);
                        title.setText(momentTarget.getName());
                        if (momentTarget.getPic() != null && !"".equals(momentTarget.getPic())) {
                            Picasso.with(mContext).load(momentTarget.getPic()).into(pic);
                        } else {
                            Picasso.with(mContext).load(R.drawable.news_default_bg).into(pic);
                        }
                        targetLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                News news = new News();
                                news.setId(Integer.parseInt(momentTarget.getId()));
                                news.setDescription(momentTarget.getExtras().getDescription());
                                news.setTitle(momentTarget.getName());
                                news.setPic(momentTarget.getPic());
                                WebActivity.setCurrentNews(news, 1);

                                AuthPrefs authPrefs = new AuthPrefs(mContext);
                                try {
                                    // Like the news case, but with the enterprise news path and a
                                    // different source tag. Here the bridge flag is set inside the
                                    // try block.
                                    String url = "https://www.app-host.example/enterprise/m/new/detail/" + news.getId() + "?nick="
                                            + URLEncoder.encode(authPrefs.getAuthUser().getNick(), "utf-8") + "&mobile=" + authPrefs.getAccount();
                                    WebActivity.setBridgeEnabled(true);
                                    WebActivity.activityStartWithParams(mContext
                                            , "from_company_news", url, news.getTitle(), url, news.getPic(), news.getTitle(), news.getDescription());
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case "enterpriseshop":
                        targetLayout.setVisibility(View.VISIBLE);
                        hiringCompany.setVisibility(View.GONE);
                        // Uses the target's name with a fixed suffix; the picture falls back to
                        // the shop placeholder while it loads.
                        title.setText(momentTarget.getName() + " 的招商品种");
                        Picasso.with(mContext).load(momentTarget.getPic()).placeholder(R.drawable.big_shop).into(pic);
                        targetLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openCompanyDetail(moment);
                            }
                        });
                        break;
                    case "personalshop":
                        targetLayout.setVisibility(View.VISIBLE);
                        hiringCompany.setVisibility(View.GONE);
                        // The title is built from extras, combining the name of the first item and
                        // the count. For example, skuName X and skuNum 5 give "X 等5个品种火热招商中".
                        title.setText(extras.getSkuName() + " 等" + extras.getSkuNum() + "个品种火热招商中");
                        Picasso.with(mContext).load(momentTarget.getPic()).placeholder(R.drawable.big_call).into(pic);
                        targetLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openChatUser(moment);
                            }
                        });
                        break;
                    case "sku":
                        targetLayout.setVisibility(View.VISIBLE);
                        hiringCompany.setVisibility(View.GONE);
                        title.setText(momentTarget.getName());
                        if (momentTarget.getPic() != null && !"".equals(momentTarget.getPic())) {
                            Picasso.with(mContext).load(momentTarget.getPic()).into(pic);
                        } else {
                            Picasso.with(mContext).load(R.drawable.big_sku).into(pic);
                        }
                        targetLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Fetches the sku only on tap. It then overwrites name, adva,
                                // specs and factory with the values carried on the moment target
                                // before opening the web page.
                                RetrofitClient.getInstance().create(MomentApi.class)
                                        .getSkuDetail(momentTarget.getId(), userSession.getAccount())
                                        .compose(new LifecycleTransformers().bindUntilDestroy(MomentDetailActivity.this))
                                        .subscribe(new ErrorHandlingObserver<Sku>() {
                                            @Override
                                            public void onSuccess(Sku sku) {
                                                ExpoDetailInfo detailInfo = moment.getMomentTarget().getExtras();
                                                sku.setAdva(detailInfo.getAdva());
                                                sku.setName(moment.getMomentTarget().getName());
                                                sku.setSpecs(detailInfo.getSpecs());
                                                sku.setFactory(detailInfo.getFactory());

                                                WebActivity.setBridgeEnabled(true);
                                                WebSkuActivity.startSkuWeb(mContext
                                                        , "from_moments_detail", "https://www.app-host.example/sku/m/detail/v2/" + sku.getUuid() + "?mobile=" + userSession.getAccount(), sku.getName(), 1, sku);
                                            }

                                            @Override
                                            public void handleError(StatusResult se) {
                                                showRestError(se);
                                            }
                                        });
                            }
                        });

                        break;
                    case "hiring":
                        hiringCompany.setVisibility(View.VISIBLE);
                        targetLayout.setVisibility(View.VISIBLE);
                        // The hiring card also shows the hiring company label, and its title joins
                        // the job name and area name with " | ".
                        title.setText("招聘：" + momentTarget.getName() + " | " + extras.getAreaName());
                        if (momentTarget.getPic() != null && !"".equals(momentTarget.getPic())) {
                            Picasso.with(mContext).load(momentTarget.getPic()).error(R.drawable.icon).into(pic);
                        } else {
                            Picasso.with(mContext).load(R.drawable.icon).into(pic);
                        }
                        targetLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Builds the job posting entirely from the target and its extras,
                                // with a user whose nick is empty. The web page receives it with
                                // the hiring detail URL.
                                final JobPosting posting = new JobPosting();
                                posting.setId(Integer.parseInt(momentTarget.getId()));
                                posting.setJobName(momentTarget.getName());
                                posting.setCompany(momentTarget.getExtras().getCompany());
                                posting.setArea(new Area(momentTarget.getExtras().getAreaName()));
                                posting.setDegree(momentTarget.getExtras().getDegree());
                                posting.setJobType(momentTarget.getExtras().getJobType());
                                UserProfile user = new UserProfile();
                                user.setNick("");
                                posting.setUser(user);

                                WebRecruitActivity.launch(mContext
                                        , "from_moments_detail", "https://www.app-host.example/hiring/m/detail/" + momentTarget.getId() + "?mobile=" + userSession.getAccount(), "招聘详情", 1, posting);
                            }
                        });

                        break;
                    case "activity":
                        targetLayout.setVisibility(View.VISIBLE);
                        hiringCompany.setVisibility(View.GONE);
                        title.setText(momentTarget.getName());
                        Picasso.with(mContext).load(momentTarget.getPic()).placeholder(R.drawable.default_active_pic).into(pic);

                        targetLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openActiveDetail(moment);
                            }
                        });
                        break;
                }
            }

            // getPraiseNum and getReplyNum must be non-null, since both are converted with
            // toString.
            praiseNum.setText(moment.getPraiseNum().toString());
            praise.setImageResource(moment.isBlue() ? R.drawable.btn_praise_on : R.drawable.btn_praise);
            replyNum.setText(moment.getReplyNum().toString());
            // Runs on every bindMoment call, including each rebind after a praise or comment.
            commentReply.addTextChangedListener(commentWatcher);
            commentReply.setOnFocusChangeListener(focusListener);

            // The location row is hidden only when the open area name equals the literal 全国.
            // getOpenarea and its name must be non-null.
            llLocation.setVisibility(moment.getOpenarea().getName().equals("全国") ? View.GONE : View.VISIBLE);
            tvLocation.setText(moment.getOpenarea().getName());

            // The praise label appears only when the count is above zero.
            tvPraise.setVisibility(moment.getPraiseNum() > 0 ? View.VISIBLE : View.GONE);

            // At most three names are shown. For example, [A,B,C,D] builds ",A,B,C"; substring(1)
            // removes the leading comma, and since the size is 4 the text becomes "A,B,C...等4人".
            if (moment.getPraise() != null && moment.getPraise().size() > 0) {
                String praiseUsers = "";
                for (int i = 0; i < moment.getPraise().size(); i++) {
                    String praiseUser = moment.getPraise().get(i);
                    if (i < 3) {
                        praiseUsers += "," + praiseUser;
                    }
                }
                if (moment.getPraise().size() > 3) {
                    tvPraiseUsers.setText(praiseUsers.substring(1) + "...等" + moment.getPraise().size() + "人");
                } else {
                    tvPraiseUsers.setText(praiseUsers.substring(1));
                }
                llPraiseUsers.setVisibility(View.VISIBLE);
            } else {
                //点赞为空时
                llPraiseUsers.setVisibility(View.GONE);
            }
        }

        // Set even when the argument is null. The listener reads the field moment when tapped, so
        // it uses whichever moment was stored last.
        llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MomentForAreaActivity.class);
                intent.putExtra("com.melmeria.nmp.moments.OPEN_AREA", moment.getOpenarea());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Attaches the publish and share handlers for a moment. Each handler keeps the moment passed
     * in here, not later changes to the field.
     */
    private void bindActions(final Moment moment) {
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting requires a logged-in user. requiredLogin returning false ends the tap
                // with no request sent.
                if (!requiredLogin()) {
                    return;
                }

                // This check is made on the untrimmed text. Whitespace-only text cannot get here
                // anyway, because commentWatcher keeps the button disabled for it.
                if ("".equals(commentReply.getText().toString())) {
                    return;
                }

                // The button is disabled before sending, so a second tap cannot post twice while
                // the request is in flight.
                publish.setEnabled(false);
                String content = commentReply.getText().toString().trim();
                // The 200-character limit counts the trimmed text without the reply prefix. The
                // button stays disabled after this toast until the text changes.
                if (content.length() > 200) {
                    ToastUtils.showCompoundIconToast(getApplicationContext(), "最多只能输入200个字符哦！", R.drawable.ic_remove_red, 3000);
                    return;
                }
                // In reply mode the prefix is prepended. For example, replying to Bob with "hi"
                // sends "[[Bob]]hi".
                commentContent = !"".equals(replyPrefix) ? replyPrefix + content : content;

                HashMap<String, Object> params = new HashMap<>();
                params.put("main", moment.getId());
                params.put("content", commentContent);
                // pid is sent only for replies. A parent id of 0 means a top-level comment.
                if (replyParentId > 0) {
                    params.put("pid", replyParentId);
                }
                RetrofitClient.getInstance().create(MomentApi.class)
                        .postComment(userSession.getAuthHeader(), params, userSession.getAccount())
                        .compose(new LifecycleTransformers().bindUntilDestroy(MomentDetailActivity.this))
                        .subscribe(replyCallback);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is built before the content is shortened, so it keeps the full text.
                // For example, 80 characters of content give the title "nick | <all 80>" and a
                // description of the first 50 characters plus moment_share.
                String content = moment.getContent();
                String title = moment.getUser().getNick();
                if (!"".equals(content)) {
                    title += " | " + content;
                }
                if (content.length() > 50) {
                    content = moment.getContent().substring(0, 50) + mContext.getString(R.string.moment_share);
                }

                shareDialog = new WXShareDialog(mContext);
                // With a small picture the share uses it as the thumbnail; otherwise the bundled
                // default share image is used. Both link to the moment's web page.
                if (!"".equals(moment.getPicSm()) && moment.getPicSm() != null) {
                    shareDialog.setWebpageData("https://www.app-host.example/comment/m/moments/" + moment.getId(), moment.getPicSm(),
                            content, title);
                } else {
                    shareDialog.setImageData("https://www.app-host.example/comment/m/moments/" + moment.getId(), R.drawable.default_share_pic,
                            content, title);
                }
                shareDialog.show();
                // The chat section is hidden after show is called.
                shareDialog.hideChatLayout();
            }
        });
    }

    // Notifies the other moment screens that this moment changed.
    private void postMomentEvent(Moment moment) {
        // TargetIndexS is always posted. The FROM extra decides whether one more event follows,
        // and startById's "default" matches neither branch.
        EventBus.getDefault().post(new TargetIndexS(moment, 1));

        String from = getIntent().getStringExtra("com.melmeria.nmp.moments.FROM");
        if (from.equals("MomentForAreaActivity")) {
            EventBus.getDefault().post(new TargetIndex(moment, 1));
        } else if (from.equals("ChannelDetailsActivity")) {
            EventBus.getDefault().post(new TargetIndexR(moment, 1));
        }
    }

    private void setupList() {
        // Paging starts in the state "more items, not loading". Each load request from the list
        // goes to loadMoments with the current page.
        adapter = new MomentDetailAdapter(mContext);
        momentList.setAdapter(adapter);
        momentList.setHasMoreItems(true);
        momentList.setIsLoading(false);
        momentList.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadMoments();
            }
        });
        momentList.setOnItemClickListener(itemClickListener);
    }

    // True when called again within one second of the previous call.
    public static boolean isFastClick() {
        // On the first call lastClickTime is 0, so the result is false. A call 500 ms later
        // returns true. Every call updates lastClickTime, so a steady stream of taps less than a
        // second apart keeps returning true.
        long time = System.currentTimeMillis();
        boolean flag = true;
        if ((time - lastClickTime) < 1000) {
            flag = true;
        } else {
            flag = false;
        }
        lastClickTime = time;
        return flag;
    }

    private void registerWxReceiver() {
        // Listens for the WeChat result broadcast so a successful share can close the dialog.
        wxReceiver = new WxResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.melmeria.nmp.wx.broadcast");
        registerReceiver(wxReceiver, intentFilter);
    }

    public static void startById(Context context, Integer momentId) {
        // Opens the screen with only an id. The first comments page then supplies the main moment.
        // FROM is set to "default", so postMomentEvent sends only the TargetIndexS event.
        Intent intent = new Intent(context, MomentDetailActivity.class);
        intent.setAction("com.melmeria.nmp.moments.MOMENT_ID");
        intent.putExtra("com.melmeria.nmp.moments.MOMENT_ID", momentId);
        intent.putExtra("com.melmeria.nmp.moments.FROM", "default");
        context.startActivity(intent);
    }

    public class WxResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a true status closes the dialog. A missing extra counts as false.
            boolean rStatus = intent.getBooleanExtra("status", false);
            if (rStatus && shareDialog != null) {
                shareDialog.dismiss();
            }
        }
    }

    public void openChatUser(Moment moment) {
        moment.getMomentTarget().getId();
        // The target id is used as the user to look up. The chat profile opens with the eid that
        // lookup returns.
        RetrofitClient.getInstance().create(UserApi.class)
                .getUserDetail(userSession.getAuthHeader(), moment.getMomentTarget().getId(), userSession.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<UserProfile>() {
                    @Override
                    public void onSuccess(UserProfile userProfile) {
                        ChatUserDetailActivity.startChatUserDetailActivity(mContext, userProfile.getEid(),0);
                    }

                    @Override
                    public void handleError(StatusResult se) {
                        showRestError(se);
                    }
                });

    }

    private void parseIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        // The action picks the start mode. MOMENT_ID stores only the id, leaving moment null for
        // loadMoments. MOMENT binds the serialized moment and its actions at once.
        switch (action) {
            case "com.melmeria.nmp.moments.MOMENT_ID":
                momentId = intent.getIntExtra("com.melmeria.nmp.moments.MOMENT_ID", 0);
                break;
            case "com.melmeria.nmp.moments.MOMENT":
                moment = (Moment) intent.getSerializableExtra("com.melmeria.nmp.moments.MOMENT");
                bindMoment(moment);
                bindActions(moment);
                break;
        }
    }

    private void toggleReply(String replyUser) {
        // A second tap on the same user cancels reply mode and restores the plain hint. A
        // different user switches the target, setting the "[[nick]]" prefix and a reply hint.
        if (this.replyUser.equals(replyUser)) {
            commentReply.setHint(getString(R.string.moments_comment_hint));
            commentReply.clearFocus();
            hideKeyboard();

            this.replyUser = "";
            replyParentId = 0;
            replyPrefix = "";
        } else {
            String replyHint = "回复" + replyUser + ":";
            // Only the prefix and hint are set here. The parent id was already stored by replyTo
            // before this call.
            replyPrefix = "[[" + replyUser + "]]";

            commentReply.setHint(replyHint);
            commentReply.requestFocus();
            showKeyboard();

            this.replyUser = replyUser;
        }
    }

    public static void start(Context context, Moment moment, String from) {
        // Opens the screen with a serialized moment. from picks the extra event that
        // postMomentEvent sends.
        Intent intent = new Intent(context, MomentDetailActivity.class);
        intent.setAction("com.melmeria.nmp.moments.MOMENT");
        intent.putExtra("com.melmeria.nmp.moments.MOMENT", moment);
        intent.putExtra("com.melmeria.nmp.moments.FROM", from);
        context.startActivity(intent);
    }

    public void replyTo(String replayUser, Integer parentId) {
        // Starting a reply is refused when not logged in, when the target is the user's own nick,
        // or when the draft already has text. In each case nothing changes.
        if (!requiredLogin()) {
            return;
        }
        AuthPrefs authPrefs = new AuthPrefs(mContext);
        if (authPrefs.getAuthUser().getNick().equals(replayUser)) {
            return;
        }

        if (!"".equals(commentReply.getText().toString().trim())) {
            return;
        }
        // The parent id is stored before toggleReply. On cancel, toggleReply resets it to 0.
        replyParentId = parentId;
        toggleReply(replayUser);
    }

    public void openCompanyDetail(Moment moment) {
        moment.getMomentTarget().getId();
        // The target id must be numeric. The company is fetched first, and its detail screen opens
        // on success.
        EnterpriseRepository.getEnterpriseDetail(this, Integer.parseInt(moment.getMomentTarget().getId()))
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<Company>() {
                    @Override
                    public void onSuccess(Company company) {
                        CompanyDetailActivity.startCompanyDetail(mContext, company);
                    }

                    @Override
                    public void handleError(StatusResult se) {
                        showRestError(se);
                    }
                });
    }

    private void showSnackbar(String text) {
        // Anchored to llDetail, with a green background and white text.
        Snackbar snackbar = Snackbar.make(llDetail, text, Snackbar.LENGTH_SHORT);
        Snackbar.SnackbarLayout s = (Snackbar.SnackbarLayout) snackbar.getView();
        s.setBackgroundColor(AppUtils.getColorCompat(mContext, R.color.text_green));
        TextView t = (TextView) s.findViewById(R.id.snackbar_text);
        t.setTextColor(AppUtils.getColorCompat(mContext, R.color.white));
        snackbar.show();
    }

    public void openActiveDetail(Moment moment) {
        // Parses the target id as an int, so a non-numeric id throws NumberFormatException.
        ActiveDetailActivity.start(mContext, Integer.valueOf(Integer.parseInt(moment.getMomentTarget().getId())));
    }

    private void loadMoments() {
        // Hides any empty message before loading, so it is not left showing above the newly loaded
        // rows.
        if (emptyText.getVisibility() == View.VISIBLE) {
            emptyText.setVisibility(View.GONE);
        }

        // With a known moment, only the comments are requested. With only an id, the call also
        // asks for the main moment, and momentsCallback binds it.
        if (moment != null) {
            RetrofitClient.getInstance().create(MomentApi.class)
                    .getComments(userSession.getAuthHeader(), moment.getId(), page, userSession.getAccount())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(momentsCallback);
        } else {
            RetrofitClient.getInstance().create(MomentApi.class)
                    .getCommentsWithMain(userSession.getAuthHeader(), momentId, page, 1, userSession.getAccount())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(momentsCallback);
        }
    }
}
