/*
 * Shows one moment with its author, text, pictures, an optional linked target card and its praise
 * and reply counts, with a paged list of replies underneath, and lets the signed-in user praise
 * it, reply to it or share it. The screen starts either with a full Moment from launch or with
 * only an id from launchById. In the first case handleIntent renders the moment at once. In the
 * second, the main moment arrives with a page of replies, and momentsHandler renders it and wires
 * its actions. Network calls go to MomentService and other services with a Messenger around a
 * Handler, and those handlers update the shared fields moment, page, replyPrefix, replyToNick and
 * replyParentId. After a successful praise or reply, the moment is changed locally, rendered again
 * and posted on EventBus through postMomentUpdate.
 */
package com.melmeria.nmp.moments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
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

import com.melmeria.nmp.R;
import com.melmeria.nmp.active.ActiveDetailActivity;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.chat.ChatUserInfoActivity;
import com.melmeria.nmp.company.Company;
import com.melmeria.nmp.company.CompanyDetailActivity;
import com.melmeria.nmp.company.CompanyService;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.event.moment.MomentAreaEvent;
import com.melmeria.nmp.event.moment.MomentPublishEvent;
import com.melmeria.nmp.event.moment.MomentRefreshEvent;
import com.melmeria.nmp.moments.channel.ChannelDetailsActivity;
import com.melmeria.nmp.news.News;
import com.melmeria.nmp.recruit.Recruit;
import com.melmeria.nmp.sku.SkuItem;
import com.melmeria.nmp.sku.SkuOfUserActivity;
import com.melmeria.nmp.user.UserInfo;
import com.melmeria.nmp.user.UserIntentService;
import com.melmeria.nmp.web.WebRecruitActivity;
import com.melmeria.nmp.web.WebSkuActivity;
import com.galvovik.listview.PagingListView;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.NoScrollGridView;
import com.dalvolia.core.SpannableTextView;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.gallery.GalleryActivity;
import com.dalvolia.utils.CommonUtils;
import com.dalvolia.utils.DialogBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MomentDetailActivity extends ToolBarActivity {
    /**
     * Static, so it is shared by every instance. A new dialog is created on each share click, and
     * it is dismissed by MomentShareReceiver or in onDestroy, which also sets it back to null.
     */
    private static com.melmeria.nmp.wxapi.ShareDialog shareDialog;
    @Bind(R.id.user_avatar)
    ImageView mAvatar;
    @Bind(R.id.user_nick)
    TextView mNick;
    @Bind(R.id.create_time)
    TextView mTime;
    @Bind(R.id.area)
    TextView area;
    @Bind(R.id.company)
    TextView company;
    @Bind(R.id.user_bm)
    ImageView userBm;
    @Bind(R.id.content)
    SpannableTextView content;
    @Bind(R.id.moment_pic)
    ImageView momentPic;
    @Bind(R.id.pic)
    ImageView pic;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.desc)
    TextView desc;
    @Bind(R.id.hiring_company)
    TextView hiringCompany;
    @Bind(R.id.target_layout)
    LinearLayout targetLayout;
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
    @Bind(R.id.ll_moment_detail)
    LinearLayout llDetail;
    @Bind(R.id.praise)
    ImageView praise;
    @Bind(R.id.praise_num)
    TextView praiseNum;
    @Bind(R.id.reply_num)
    TextView replyNum;
    @Bind(R.id.comment_reply)
    EditText commentReply;
    @Bind(R.id.ll_edit_comment)
    LinearLayout llEdit;
    @Bind(R.id.publish)
    TextView publish;
    @Bind(R.id.grid_moment_pic)
    NoScrollGridView gridMomentPic;
    /**
     * The row divider inside the header. onCreate hides it and shows the header's first_divider
     * instead.
     */
    private View divider;
    private View noResultView;
    private TextView emptyText;
    /**
     * Looked up with findViewById in onCreate instead of by ButterKnife.
     */
    PagingListView momentList;
    private MomentDetailAdapter adapter;
    /**
     * Page numbers start at 1. momentsHandler increments page after every successful load, and the
     * empty-state footer is added only when that load was page 1.
     */
    private Integer page = 1;
    /**
     * Holds a "[[nick]]" marker while replying to a specific person. The publish click prepends it
     * to the text. It is empty when the comment is on the moment itself.
     */
    private String replyPrefix = "";
    /**
     * The nick currently being replied to. toggleReply compares a new nick with it, so choosing
     * the same person twice leaves reply mode.
     */
    private String replyToNick = "";
    /**
     * 0 means there is no parent reply. The publish click adds "pid" to the request only when this
     * value is greater than 0.
     */
    private Integer replyParentId = 0;
    /**
     * Set only on the launchById path. loadMoments uses it while moment is still null.
     */
    private Integer momentId;
    /**
     * Null until a moment is rendered. renderMoment stores each non-null moment it draws here, so
     * the praise, reply and sku handlers act on the most recent one.
     */
    private Moment moment;
    /**
     * The exact text last sent, prefix included. replyHandler reads it after the service answers,
     * to build the local reply entry.
     */
    private String replyContent;
    /**
     * Static record of the screen that called launch(), read by postMomentUpdate. launchById
     * clears it.
     */
    private static Context sourceContext;
    /**
     * Registered in onCreate through registerShareReceiver and unregistered in onDestroy.
     */
    MomentShareReceiver shareReceiver;
    private static final Integer PAGE_SIZE = 100;

    /**
     * Swaps the background of the input row when commentReply gains or loses focus. renderMoment
     * attaches this listener.
     */
    private View.OnFocusChangeListener commentFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            llEdit.setBackgroundResource(hasFocus ? R.drawable.border_chat_send : R.drawable.border_chat_default);
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_moment_detail;
    }

    /**
     * Clears sourceContext so that postMomentUpdate sends only the general publish event for
     * moments opened this way. The action string and the extra key are the same text, and
     * handleIntent switches on that action.
     */
    public static void launchById(Context context, Integer id) {
        sourceContext = null;
        Intent intent = new Intent(context, MomentDetailActivity.class);
        intent.setAction("com.melmeria.nmp.moments.MOMENT_ID");
        intent.putExtra("com.melmeria.nmp.moments.MOMENT_ID", id);
        context.startActivity(intent);
    }

    /**
     * Stores the caller in the static sourceContext, where postMomentUpdate checks its class.
     * handleIntent reads the moment back with getSerializableExtra.
     */
    public static void launch(Context context, Moment moment) {
        sourceContext = context;
        Intent intent = new Intent(context, MomentDetailActivity.class);
        intent.setAction("com.melmeria.nmp.moments.MOMENT");
        intent.putExtra("com.melmeria.nmp.moments.MOMENT", moment);
        context.startActivity(intent);
    }

    /**
     * Builds the header and empty-state views, binds fields, reads the intent, sets up the list
     * and registers the share receiver, in that order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        momentList = (PagingListView) findViewById(R.id.moment_list_view);

        // The moment itself is drawn as a header row using the list-item layout, and it is
        // inflated without a parent. It is added to the list here, before initList sets the
        // adapter, because older ListView versions require headers to come first.
        View header = LayoutInflater.from(context).inflate(R.layout.moment_list_item, null);
        noResultView = LayoutInflater.from(context).inflate(R.layout.no_result, null);
        emptyText = (TextView) noResultView.findViewById(R.id.tv_no_result);

        divider = header.findViewById(R.id.divider);
        View firstDivider = header.findViewById(R.id.first_divider);

        // Hides the divider a normal row uses and shows first_divider, since this row is the top
        // of the list.
        divider.setVisibility(View.GONE);
        firstDivider.setVisibility(View.VISIBLE);

        // Passing false makes the header unselectable, so item clicks on it do not reach
        // itemClickListener.
        momentList.addHeaderView(header, null, false);

        // Must run before handleIntent, because renderMoment and bindMomentActions write to the
        // bound views.
        ButterKnife.bind(this);

        handleIntent();
        initList();

        registerShareReceiver();
    }

    /**
     * When the intent carries only an id, nothing is rendered here and the header stays empty
     * until momentsHandler receives the main moment.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        switch (intent.getAction()) {
            case "com.melmeria.nmp.moments.MOMENT_ID":
                // Falls back to 0 when the extra is absent.
                momentId = intent.getIntExtra("com.melmeria.nmp.moments.MOMENT_ID", 0);
                break;
            case "com.melmeria.nmp.moments.MOMENT":
                moment = (Moment) intent.getSerializableExtra("com.melmeria.nmp.moments.MOMENT");
                renderMoment(moment);
                bindMomentActions(moment);
                break;
            default:
                break;
        }
    }

    /**
     * Attaches the publish and share click handlers for the given moment. momentsHandler calls
     * this again for every page that contains a main moment, and each call replaces the earlier
     * listeners.
     */
    private void bindMomentActions(final Moment moment) {
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a login and non-empty raw text. Whitespace-only text passes this check,
                // but commentWatcher keeps the button disabled in that case.
                if (!checkLogin() || "".equals(commentReply.getText().toString())) {
                    return;
                }
                // The button is disabled before the request. It stays disabled after a successful
                // send until commentWatcher sees new text.
                publish.setEnabled(false);
                String content = commentReply.getText().toString().trim();

                // The limit applies to the trimmed text without the reply prefix. For example, 200
                // characters are sent, while 201 characters show the toast and nothing is sent.
                if (content.length() > 200) {
                    ToastHelper.showToast(context, "最多只能输入200个字符哦！", R.drawable.toast_notice, 3000);
                    return;
                } else {
                    // For example, replying to "amy" with "hi" stores "[[amy]]hi". With no reply
                    // target the text is sent unchanged.
                    replyContent = !"".equals(replyPrefix) ? replyPrefix + content : content;
                }

                HashMap<String, Object> extras = new HashMap<>();
                extras.put("main", moment.getId());
                extras.put("content", replyContent);
                if (replyParentId > 0) {
                    extras.put("pid", replyParentId);
                }
                // The result arrives in replyHandler.
                MomentService.startReply(context, extras, new Messenger(replyHandler));
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is the author's nick, or "nick | content" when there is content. The
                // title keeps the full content, while the description is cut below.
                String shareDesc = moment.getContent();
                String shareTitle = moment.getUser().getNick();
                if (!"".equals(shareDesc)) {
                    shareTitle = shareTitle + " | " + shareDesc;
                }
                // For example, 60 characters of content become the first 50 followed by the
                // three_dot string.
                if (shareDesc.length() > 50) {
                    shareDesc = moment.getContent().substring(0, 50) + context.getString(R.string.three_dot);
                }

                // Kept in the static field so that MomentShareReceiver and onDestroy can reach it.
                shareDialog = new com.melmeria.nmp.wxapi.ShareDialog(MomentDetailActivity.this.context);
                // The small picture is shared when present, and the bundled share drawable
                // otherwise. Because "".equals(null) is false, the null check that follows it
                // still decides that case.
                if (!"".equals(moment.getPicSm()) && moment.getPicSm() != null) {
                    shareDialog.setShareContent("https://www.site.example/comment/m/moments/" + moment.getId(),
                            moment.getPicSm(), shareDesc, shareTitle);
                } else {
                    shareDialog.setShareContentWithImageRes("https://www.site.example/comment/m/moments/" + moment.getId(),
                            R.drawable.share, shareDesc, shareTitle);
                }
                shareDialog.show();
                shareDialog.adjustWindow();
            }
        });
    }

    /**
     * 注册分享广播
     */
    private void registerShareReceiver() {
        // Listens for "com.melmeria.nmp.wx.broadcast" so a finished share can close the dialog.
        // Paired with unregisterReceiver in onDestroy.
        shareReceiver = new MomentShareReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.melmeria.nmp.wx.broadcast");
        registerReceiver(shareReceiver, intentFilter);
    }

    /**
     * Fills every header view from the moment and sets the click targets. praise and replyHandler
     * call it again after changing the moment locally. A null moment skips all of this except the
     * location listener at the end.
     */
    private void renderMoment(final Moment moment) {
        if (moment != null) {
            this.moment = moment;
            // Trimmed empty content hides the text view.
            String contentText = moment.getContent().trim();
            if (!"".equals(contentText)) {
                content.setVisibility(View.VISIBLE);
                content.setAutoLinkMask(Linkify.WEB_URLS);
                content.setTextIsSelectable(true);
                content.setMovementMethod(SpannableTextView.LinkTouchMethod.getInstance());

                SpannableStringBuilder span = new SpannableStringBuilder();

                // Each channel becomes a span built from an "id#name#" string, followed by a
                // space, ahead of the text. For example, channel 5 named "x" gives "5#x#".
                if (moment.getChannelList() != null && moment.getChannelList().size() > 0) {
                    for (MomentChannel channel : moment.getChannelList()) {
                        String channelName = channel.getId() + "#" + channel.getName() + "#";
                        span.append(DialogBuilder.buildChannelSpan(context, channelName)).append(" ");
                    }
                }

                span.append(contentText);
                content.setText(span);
            } else {
                content.setVisibility(View.GONE);
            }

            // Shows the single picture when the moment has a small image. The grid branch below
            // hides it again when the moment has a list of comment pictures.
            if (moment.getPicSm() != null && !"".equals(moment.getPicSm())) {
                Picasso.with(context).load(moment.getPicSm()).placeholder(R.drawable.pictures_no).into(momentPic);
                momentPic.setVisibility(View.VISIBLE);

                momentPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GalleryActivity.showImage(context, moment.getPicLg());
                    }
                });
            } else {
                momentPic.setVisibility(View.GONE);
            }

            if (moment.getCommentPics() != null && moment.getCommentPics().size() > 0) {
                gridMomentPic.setVisibility(View.VISIBLE);
                momentPic.setVisibility(View.GONE);
                MomentPicAdapter picAdapter = new MomentPicAdapter(context);
                gridMomentPic.setAdapter(picAdapter);
                picAdapter.setData(moment.getCommentPics());
                gridMomentPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The large-image URL list is rebuilt on each tap and opened in the
                        // gallery at the tapped position.
                        List<String> pictures = new ArrayList<>();
                        for (CommentPic pic : moment.getCommentPics()) {
                            pictures.add(pic.getPicLg());
                        }
                        GalleryActivity.showImages(context, pictures, position);
                    }
                });
            } else {
                gridMomentPic.setVisibility(View.GONE);
            }

            // A null or empty avatar URL loads the bundled default avatar.
            if (moment.getUser().getAvatar() != null && !"".equals(moment.getUser().getAvatar())) {
                Picasso.with(context).load(moment.getUser().getAvatar()).into(mAvatar);
            } else {
                Picasso.with(context).load(R.drawable.avatar).into(mAvatar);
            }

            mAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatUserInfoActivity.start(context, moment.getUser().getEid(), moment.getUser().getNick());
                }
            });
            mNick.setText(moment.getUser().getNick());
            mTime.setText(CommonUtils.formatTime(moment.getCreateTime()));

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

            // Chooses the content of the target card from the target's type string. An
            // unrecognised type hits default, which leaves the card's visibility as the layout or
            // an earlier render set it.
            if (moment.getMomentTarget() != null && !"".equals(moment.getMomentTarget().getTypes())) {
                final MomentTarget momentTarget = moment.getMomentTarget();
                final MomentExtras extras = momentTarget.getExtras();
                switch (momentTarget.getTypes()) {
                    case "sku":
                        targetLayout.setVisibility(View.VISIBLE);
                        hiringCompany.setVisibility(View.GONE);
                        title.setText(momentTarget.getName());
                        if (momentTarget.getPic() != null && !"".equals(momentTarget.getPic())) {
                            Picasso.with(context).load(momentTarget.getPic()).into(pic);
                        } else {
                            Picasso.with(context).load(R.drawable.sku_default).into(pic);
                        }
                        targetLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A sku card first fetches the channel detail by target id.
                                // skuHandler then opens the product page.
                                MomentService.startChannelDetail(context, momentTarget.getId(), new Messenger(skuHandler));
                            }
                        });
                        break;
                    case "hiring":
                        hiringCompany.setVisibility(View.VISIBLE);
                        targetLayout.setVisibility(View.VISIBLE);
                        // The title is a fixed prefix, the job name, " | " and the area name from
                        // extras.
                        title.setText("招聘：" + momentTarget.getName() + " | " + extras.getAreaName());
                        if (momentTarget.getPic() != null && !"".equals(momentTarget.getPic())) {
                            Picasso.with(context).load(momentTarget.getPic()).error(R.drawable.recruit_default).into(pic);
                        } else {
                            Picasso.with(context).load(R.drawable.recruit_default).into(pic);
                        }

                        targetLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Recruit recruit = new Recruit();
                                // The target id must be numeric, because parseInt throws on any
                                // other string when the card is clicked.
                                recruit.setId(Integer.parseInt(momentTarget.getId()));
                                recruit.setJobName(momentTarget.getName());
                                recruit.setCompany(momentTarget.getExtras().getCompany());
                                recruit.setArea(new Area(momentTarget.getExtras().getAreaName()));
                                recruit.setDegree(momentTarget.getExtras().getDegree());
                                recruit.setJobType(momentTarget.getExtras().getJobType());

                                UserInfo user = new UserInfo();
                                // The recruit is given a user whose nick is empty.
                                user.setNick("");
                                recruit.setUser(user);
                                WebRecruitActivity.start(context, "from_moments_detail",
                                        "https://www.site.example/hiring/m/detail/" + momentTarget.getId(),
                                        "招聘详情", 1, recruit);
                            }
                        });
                        break;
                    case "news":
                        targetLayout.setVisibility(View.VISIBLE);
                        hiringCompany.setVisibility(View.GONE);
                        title.setText(momentTarget.getName());
                        if (momentTarget.getPic() != null && !"".equals(momentTarget.getPic())) {
                            Picasso.with(context).load(momentTarget.getPic()).into(pic);
                        } else {
                            Picasso.with(context).load(R.drawable.news_default).into(pic);
                        }

                        targetLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                News news = new News();
                                news.setId(Integer.parseInt(momentTarget.getId()));
                                news.setDescription(momentTarget.getExtras().getDescription());
                                news.setTitle(momentTarget.getName());
                                news.setPic(momentTarget.getPic());
                                // The static news and shareable settings of WebActivity are set
                                // before start.
                                WebActivity.setNews(news, 1);
                                WebActivity.setShareable(true);

                                AuthSession session = new AuthSession(context);
                                try {
                                    // The current user's nick is URL-encoded as UTF-8 into the
                                    // query. The catch only satisfies the checked exception, since
                                    // UTF-8 is always supported.
                                    String host = "https://www.site.example/news/mdetail/" + news.getId() + "?nick="
                                            + URLEncoder.encode(session.getCurrentUser().getNick(), "utf-8");

                                    WebActivity.start(context, "from_news", host, news.getTitle(),
                                            host, news.getPic(), news.getTitle(), news.getDescription());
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
                            Picasso.with(context).load(momentTarget.getPic()).into(pic);
                        } else {
                            Picasso.with(context).load(R.drawable.news_default).into(pic);
                        }

                        targetLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final News news = new News();
                                news.setId(Integer.parseInt(momentTarget.getId()));
                                news.setDescription(momentTarget.getExtras().getDescription());
                                news.setTitle(momentTarget.getName());
                                news.setPic(momentTarget.getPic());
                                WebActivity.setNews(news, 1);

                                AuthSession session = new AuthSession(context);
                                try {
                                    String host = "https://www.site.example/enterprise/m/new/detail/" + news.getId()
                                            + "?nick=" + URLEncoder.encode(session.getCurrentUser().getNick(), "utf-8");

                                    WebActivity.setShareable(true);
                                    WebActivity.start(context, "from_company_news", host, news.getTitle(),
                                            host, news.getPic(), news.getTitle(), news.getDescription());
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case "enterpriseshop":
                        targetLayout.setVisibility(View.VISIBLE);
                        hiringCompany.setVisibility(View.GONE);
                        title.setText(momentTarget.getName() + " 的招商品种");
                        // Unlike the types above, the picture here is loaded without a null check
                        // and shows the logo as a placeholder.
                        Picasso.with(context).load(momentTarget.getPic()).placeholder(R.drawable.logo).into(pic);

                        targetLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openCompany(moment);
                            }
                        });
                        break;
                    case "personalshop":
                        targetLayout.setVisibility(View.VISIBLE);
                        hiringCompany.setVisibility(View.GONE);
                        // The title is built from extras: the sku name and the sku count.
                        title.setText(extras.getSkuName() + " 等" + extras.getSkuNum() + "个品种火热招商中");
                        Picasso.with(context).load(momentTarget.getPic()).placeholder(R.drawable.personal_shop_default).into(pic);

                        targetLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openUserSku(moment);
                            }
                        });
                        break;
                    case "activity":
                        targetLayout.setVisibility(View.VISIBLE);
                        hiringCompany.setVisibility(View.GONE);
                        title.setText(momentTarget.getName());
                        Picasso.with(context).load(momentTarget.getPic()).placeholder(R.drawable.active_default).into(pic);

                        targetLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openActive(moment);
                            }
                        });
                        break;
                    default:
                        break;
                }
            } else {
                targetLayout.setVisibility(View.GONE);
                hiringCompany.setVisibility(View.GONE);
            }

            // The praise icon is blue when isBlue is set and the default icon otherwise.
            praiseNum.setText(moment.getPraiseNum().toString());
            praise.setImageResource(moment.isBlue() ? R.drawable.ic_good_blue : R.drawable.ic_good_default);

            replyNum.setText(moment.getReplyNum().toString());

            // Each render attaches the shared watcher and the focus listener to the input again.
            commentReply.addTextChangedListener(commentWatcher);
            commentReply.setOnFocusChangeListener(commentFocusListener);

            // The location row is hidden when the open area's name equals the literal checked
            // here, and otherwise shows that name.
            llLocation.setVisibility(moment.getOpenarea().getName().equals("全国") ? View.GONE : View.VISIBLE);
            tvLocation.setText(moment.getOpenarea().getName());

            // The praise label is shown only when the count is above 0.
            tvPraise.setVisibility(moment.getPraiseNum() > 0 ? View.VISIBLE : View.GONE);

            if (moment.getPraise() != null && moment.getPraise().size() > 0) {
                String praiseStr = "";
                // Only the first three names are joined, each after a comma, and the loop runs
                // over the rest without adding them. For example, [a,b,c,d] builds ",a,b,c",
                // substring(1) removes the leading comma, and the total count of 4 is appended.
                for (int i = 0; i < moment.getPraise().size(); i++) {
                    String pr = moment.getPraise().get(i);
                    praiseStr = i < 3 ? praiseStr + ("," + pr) : praiseStr;
                }
                if (moment.getPraise().size() > 3) {
                    tvPraiseUsers.setText(praiseStr.substring(1) + "...等" + moment.getPraise().size() + "人");
                } else {
                    tvPraiseUsers.setText(praiseStr.substring(1));
                }
                llPraiseUsers.setVisibility(View.VISIBLE);
            } else {
                llPraiseUsers.setVisibility(View.GONE);
            }
        }

        // Opens the per-area moment list for this moment's open area.
        llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MomentForAreaActivity.class);
                intent.putExtra("com.melmeria.nmp.moments.OPEN_AREA", moment.getOpenarea());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Sets up the adapter and paging. In the shown code loadMoments is called only from this
     * listener's a(), so the PagingListView drives every page request.
     */
    private void initList() {
        adapter = new MomentDetailAdapter(context);
        momentList.setAdapter(adapter);
        momentList.setHasMoreItems(true);
        momentList.a(false);
        momentList.setPagingableListener(new PagingListView.b_2() {
            @Override
            public void a() {
                loadMoments();
            }
        });

        momentList.setOnItemClickListener(itemClickListener);
    }

    /**
     * Hides any earlier empty message, then requests the current page. It uses the moment's id
     * when a moment is known, and momentId with startDetailById otherwise.
     */
    private void loadMoments() {
        if (emptyText.getVisibility() == View.VISIBLE) {
            emptyText.setVisibility(View.GONE);
        }

        if (moment != null) {
            MomentService.startDetail(context, moment.getId(), page, new Messenger(momentsHandler));
        } else {
            MomentService.startDetailById(context, momentId, page, 1, new Messenger(momentsHandler));
        }
    }

    /**
     * Only afterTextChanged does anything. The publish button is enabled and coloured when the
     * trimmed text is non-empty, and greyed out otherwise.
     */
    TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (commentReply.getText().toString().trim().length() > 0) {
                publish.setEnabled(true);
                publish.setTextColor(context.getResources().getColor(R.color.actionbar_background));
            } else {
                publish.setEnabled(false);
                publish.setTextColor(context.getResources().getColor(R.color.grey));
            }
        }
    };

    /**
     * Tapping a reply row starts a reply to that row's author, with the row's id as the parent.
     * getItemAtPosition accounts for the header offset.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Moment tappedItem = (Moment) momentList.getItemAtPosition(position);
            replyTo(tappedItem.getUser().getNick(), tappedItem.getId());
        }
    };

    /**
     * Ignores the tap when the user is not logged in, when the tapped nick is the current user's
     * own, or when the input already holds text. Otherwise it stores the parent id and lets
     * toggleReply switch mode.
     */
    public void replyTo(String replyToNick, Integer replyParentId) {
        if (!checkLogin() || new AuthSession(context).getCurrentUser().getNick().equals(replyToNick)
                || !"".equals(commentReply.getText().toString().trim())) {
            return;
        }

        this.replyParentId = replyParentId;
        toggleReply(replyToNick);
    }

    /**
     * Choosing the nick already being replied to clears all three reply fields, so the id stored
     * by replyTo falls back to 0. Choosing a different nick sets the prefix, hint, focus and
     * keyboard. For example, tapping A's row twice with an empty box enters and then leaves
     * reply-to-A mode.
     */
    private void toggleReply(String nick) {
        if(replyToNick.equals(nick)) {
            commentReply.setHint(getString(R.string.new_comment));
            commentReply.clearFocus();
            hideKeyboard();
            replyToNick = "";
            replyParentId = 0;
            replyPrefix = "";
        } else {
            String prefix = "回复" + nick + ":";
            replyPrefix = "[[" + nick + "]]";
            commentReply.setHint(prefix);
            commentReply.requestFocus();
            showKeyboard();
            replyToNick = nick;
        }
    }

    /**
     * Status 201 is a new praise and 202 means already praised. Any other status does nothing. A
     * new praise updates the icon and count, prepends the current nick to the praise list, sets
     * isBlue, renders again and posts the update.
     */
    @OnClick(R.id.praise_layout)
    public void praise() {
        if (moment == null) {
            return;
        }
        MomentService.startPraise(context, moment.getId(), new Messenger(MessageHandlers.create(this,
                new MessageHandlers.MessageCallback() {
                    @Override
                    public void onSuccess(Message msg) {
                        PraiseResult result = (PraiseResult) msg.obj;
                        if (201 == result.getStatus() || 202 == result.getStatus()) {
                            if (202 == result.getStatus()) {
                                showSnackbar("已经点过赞了哟！");
                            } else {
                                praise.setImageResource(R.drawable.ic_good_blue);
                                // The count shown here is the old count plus 1. renderMoment then
                                // shows the same value from the incremented field.
                                praiseNum.setText(String.valueOf(moment.getPraiseNum() + 1));

                                // Flags the moment before it goes out through EventBus.
                                moment.setFromMomentDetail(true);

                                AuthSession session = new AuthSession(context);
                                moment.setPraiseNum(moment.getPraiseNum() + 1);
                                if (moment.getPraise() == null) {
                                    List<String> praisers = new ArrayList<>();
                                    praisers.add(0, session.getCurrentUser().getNick());
                                    moment.setPraise(praisers);
                                } else {
                                    moment.getPraise().add(0, session.getCurrentUser().getNick());
                                }
                                moment.setIsBlue(true);
                                renderMoment(moment);
                                postMomentUpdate(moment);
                            }
                        }
                    }

                    @Override
                    public void onError(Message msg) {
                        handleError((ErrorBean) msg.obj);
                    }
                })));
    }

    /**
     * Every successful page renders and wires the main moment again when the page includes it.
     * This is how the id-only path gets its header. A non-blank next string tells the list more
     * pages exist.
     */
    private Handler momentsHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback(){
        @Override
        public void onSuccess(Message msg) {
            MomentDetail momentDetail = (MomentDetail) msg.obj;
            List<Moment> moments = momentDetail.momentsList;

            if (momentDetail.getMain() != null) {
                Moment moment = momentDetail.getMain();
                renderMoment(moment);
                bindMomentActions(moment);
            }

            if (momentDetail.next != null && !"".equals(momentDetail.next.trim())) {
                momentList.a(true, moments);
            } else {
                momentList.a(false, moments);
            }

            // The empty-state footer is added only when the first page has no replies.
            if (page == 1 && moments.size() == 0) {
                momentList.addFooterView(noResultView, null, false);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(getString(R.string.no_comment));
            }
            page++;
        }

        @Override
        public void onError(Message msg) {
            handleError((ErrorBean) msg.obj);
        }
    });

    /**
     * Fills the returned SkuItem with the name, advantages, specs and factory from the moment's
     * target, then opens the sku web page with the owner's nick encoded in the query. It reads the
     * moment field, which renderMoment set when the card was drawn.
     */
    private Handler skuHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            SkuItem skuItem = (SkuItem) msg.obj;

            MomentExtras extras = moment.getMomentTarget().getExtras();
            skuItem.setAdva(extras.getAdva());
            skuItem.setName(moment.getMomentTarget().getName());
            skuItem.setSpecs(extras.getSpecs());
            skuItem.setFactory(extras.getFactory());
            WebActivity.setShareable(true);
            WebSkuActivity.start(context, "from_moments_detail",
                    "https://www.site.example/sku/m/detail/" + skuItem.getId() +
                        "?owner=" + CommonUtils.urlEncode(skuItem.getUser().getNick()),
                    skuItem.getName(), 1, skuItem);
        }

        @Override
        public void onError(Message msg) {
            handleError((ErrorBean) msg.obj);
        }
    });

    /**
     * Always posts MomentPublishEvent. It also posts MomentAreaEvent or MomentRefreshEvent when
     * the screen was launched from MomentForAreaActivity or ChannelDetailsActivity. A null
     * sourceContext after launchById matches neither check.
     */
    private void postMomentUpdate(Moment moment) {
        de.greenrobot.event.EventBus.getDefault().post(new MomentPublishEvent(moment, 1));

        if (sourceContext instanceof MomentForAreaActivity) {
            de.greenrobot.event.EventBus.getDefault().post(new MomentAreaEvent(moment, 1));
        } else if (sourceContext instanceof ChannelDetailsActivity) {
            de.greenrobot.event.EventBus.getDefault().post(new MomentRefreshEvent(moment, 1));
        }
    }

    private void showSnackbar(String message) {
        // -1 is the value of Snackbar.LENGTH_SHORT.
        Snackbar snackbar = Snackbar.make(llDetail, message, -1);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();

        snackbarLayout.setBackgroundColor(DialogBuilder.getColor(context, R.color.actionbar_background));
        TextView textView = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);
        textView.setTextColor(DialogBuilder.getColor(context, R.color.white));
        snackbar.b();
    }

    /**
     * On success it clears the input and reply state, increments the reply count, prepends
     * "nick:text" to the moment's reply list, renders again, appends a local reply row built from
     * the session, and posts the update.
     */
    private Handler replyHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            ToastHelper.showToast(context, getResources().getString(R.string.publish_success), R.drawable.toast_ok, 3000);

            if (moment != null) {
                // renderMoment, called below, overwrites this text with the incremented reply
                // count.
                replyNum.setText(String.valueOf(Integer.parseInt(moment.getPraiseNum().toString()) + 1));
            }

            commentReply.setText("");
            commentReply.setHint(getResources().getString(R.string.new_comment));
            commentReply.clearFocus();
            publish.setEnabled(false);
            replyPrefix = "";
            replyToNick = "";
            replyParentId = 0;
            hideKeyboard();

            moment.setFromMomentDetail(true);
            AuthSession session = new AuthSession(context);
            moment.setReplyNum(moment.getReplyNum() + 1);
            if (moment.getCommentReply() == null) {
                List<String> replies = new ArrayList<>();
                replies.add(0, session.getCurrentUser().getNick() + ":" + replyContent);
                moment.setCommentReply(replies);
            } else {
                moment.getCommentReply().add(0, session.getCurrentUser().getNick() + ":" + replyContent);
            }
            renderMoment(moment);

            // Builds a local row from the session's nick, large avatar, the sent text and the
            // current time, so the new reply shows without reloading. The empty message is hidden,
            // but the footer added for an empty first page is not removed.
            Moment item = new Moment();
            UserInfo user = new UserInfo();
            user.setNick(session.getCurrentUser().getNick());
            user.setAvatar(session.getCurrentUser().getAvatarLg());
            item.setUser(user);
            item.setContent(replyContent);
            item.setCreateTime(CommonUtils.getCurrentTime());
            adapter.addItem(item);
            emptyText.setVisibility(View.GONE);
            postMomentUpdate(moment);
        }

        @Override
        public void onError(Message msg) {
            handleError((ErrorBean) msg.obj);
        }
    });

    /**
     * Leaves reply-to-person mode and focuses the input for a comment on the moment itself.
     */
    @OnClick(R.id.reply_layout)
    public void newComment() {
        commentReply.setHint(getResources().getString(R.string.new_comment));
        replyPrefix = "";
        replyToNick = "";
        replyParentId = 0;
        commentReply.requestFocus();
        showKeyboard();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home button finishes the screen. Every item returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    /**
     * Unregisters the receiver, dismisses the dialog if it is showing, and clears the static
     * field.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareReceiver != null) {
            unregisterReceiver(shareReceiver);
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareDialog = null;
    }

    /**
     * Fetches the company by its numeric target id, then opens its detail screen.
     */
    public void openCompany(Moment moment) {
        moment.getMomentTarget().getId();
        CompanyService.startDetailById(this, Integer.parseInt(moment.getMomentTarget().getId()),
                new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
            @Override
            public void onSuccess(Message msg) {
                Company company = (Company) msg.obj;
                CompanyDetailActivity.start(context, company);
            }

            @Override
            public void onError(Message msg) {
                handleError((ErrorBean) msg.obj);
            }
        })));
    }

    /**
     * Fetches the target user by the id string, then opens that user's sku list with their eid,
     * nick and avatar.
     */
    public void openUserSku(Moment moment) {
        moment.getMomentTarget().getId();
        UserIntentService.startGetTargetUser(context, moment.getMomentTarget().getId(),
                new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
                    @Override
                    public void onSuccess(Message msg) {
                        UserInfo userInfo = (UserInfo) msg.obj;

                        SkuOfUserActivity.start(context, userInfo.getEid(), userInfo.getNick(),
                                userInfo.getAvatar());
                    }

                    @Override
                    public void onError(Message msg) {
                        handleError((ErrorBean) msg.obj);
                    }
                })));
    }

    public void openActive(Moment moment) {
        ActiveDetailActivity.launch(context, Integer.parseInt(moment.getMomentTarget().getId()));
    }

    /**
     * An inner class, so it can reach the activity's static dialog. A missing "status" extra
     * counts as false and leaves the dialog open.
     */
    public class MomentShareReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Boolean status = intent.getBooleanExtra("status", false);
            if (status && shareDialog != null) {
                shareDialog.dismiss();
            }
        }
    }
}
