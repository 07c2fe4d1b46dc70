/*
 * Shows a paged list of moments with a header carrying the user's avatar, a notice bar, a cover
 * image and a banner slider. Lazy loading only proceeds after onCreate has set the context and
 * preferences and onCreateView has bound the views. For a logged-in user it then fills the header,
 * makes sure areas are cached (fetching them first if needed), and installs the paging and click
 * listeners. Each page request sends the shared page counter, and momentsHandler appends the rows
 * and banners and advances that counter. Event methods route praise, share, refresh and
 * open-target actions into the same list and adapter state, including the highlight fields used by
 * item clicks.
 */
package com.melmeria.nmp.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.melmeria.nmp.R;
import com.melmeria.nmp.active.ActiveDetailActivity;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.AreaIntentService;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.events.MomentEvents;
import com.melmeria.nmp.events.ProfileEvents;
import com.melmeria.nmp.events.SliderEvents;
import com.melmeria.nmp.chat.ChatRecordStore;
import com.melmeria.nmp.chat.NoticeListActivity;
import com.melmeria.nmp.company.Company;
import com.melmeria.nmp.company.CompanyDetailActivity;
import com.melmeria.nmp.company.CompanyService;
import com.melmeria.nmp.mix.SkuChangedEvent;
import com.melmeria.nmp.moments.Moment;
import com.melmeria.nmp.moments.MomentAdapter;
import com.melmeria.nmp.moments.MomentChannel;
import com.melmeria.nmp.moments.MomentDetail;
import com.melmeria.nmp.moments.MomentDetailActivity;
import com.melmeria.nmp.moments.MomentService;
import com.melmeria.nmp.moments.MyMomentActivity;
import com.melmeria.nmp.moments.MomentDialog;
import com.melmeria.nmp.moments.channel.ChannelDetailsActivity;
import com.melmeria.nmp.moments.discoveryBanner.GestureSwipeRefreshLayout;
import com.melmeria.nmp.moments.MomentBanner;
import com.melmeria.nmp.moments.MomentExtras;
import com.melmeria.nmp.moments.MomentResponse;
import com.melmeria.nmp.news.News;
import com.melmeria.nmp.news.NewsService;
import com.melmeria.nmp.preference.AreaGuideState;
import com.melmeria.nmp.recruit.Recruit;
import com.melmeria.nmp.recruit.RecruitService;
import com.melmeria.nmp.sku.SkuOfUserActivity;
import com.melmeria.nmp.sku.SkuService;
import com.melmeria.nmp.sku.SkuItem;
import com.melmeria.nmp.user.UserInfo;
import com.melmeria.nmp.user.UserIntentService;
import com.melmeria.nmp.web.WebRecruitActivity;
import com.melmeria.nmp.web.WebSkuActivity;
import com.melmeria.nmp.wxapi.ShareDialog;
import com.galvovik.listview.PagingListView;
import com.squareup.picasso.Picasso;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.util.DialogBuilder;
import com.dalvolia.core.BannerSliderView;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;

/**
 * 发现圈子主列表
 */

public class DiscoveryFragment extends LazyBaseFragment implements BaseSliderView.OnSliderClickListener {
    /**
     * Set from getActivity in onCreate and used by nearly every later call, so nothing here may
     * run before onCreate.
     */
    private Context context;
    private BootstrapCircleThumbnail avatarView;
    private LinearLayout noticeLayout;
    private TextView noticeNum;
    /**
     * Created only in onResume for a logged-in user. updateNoticeBar reads it, so that method is
     * only reached after onResume has set it.
     */
    private ChatRecordStore noticeManager;

    /**
     * Pairs registerReceiver in onResume with unregisterReceiver in onPause. This keeps the
     * receiver from being registered twice or unregistered when it is not registered.
     */
    private boolean receiverRegistered = false;
    private ImageView bmImage;

    private MomentAdapter momentAdapter;
    public static final Integer pageLimit = 4;

    /**
     * One-based page number sent with the next request. clearAdapter resets it to 1, and it
     * advances only after a successful reply that is not an empty first page.
     */
    private Integer page = 1;

    /**
     * Both highlight fields are set together when a praise event comes from the detail screen.
     * They let an item click reuse the saved, already-updated moment, and reloadMoments and
     * refreshMoments clear them.
     */
    private boolean hasHighlight = false;
    private Moment highlightedMoment;
    private AuthSession authManager;
    private AreaGuideState preferences;
    /**
     * Static, so it is shared by every instance of this fragment. onDestroy dismisses it if it is
     * still showing.
     */
    private static MomentDialog guideDialog;
    /**
     * Replaced by each shareMoment call and set to null in onDestroy after being dismissed.
     */
    private static ShareDialog shareDialog; //分享对话框
    private boolean viewCreated = false; //是否已调用过onCreateView()
    /**
     * Set by onLazyLoad and again by every successful page reply. Once it is true, onLazyLoad
     * returns early, so the header and listeners are set up once per instance.
     */
    private boolean dataLoaded = false; //数据是否已加载（实现懒加载）
    private boolean tracked = false; //是否已发送visible统计

    /**
     * Package-visible so the generated binder can assign it. ButterKnife.bind in onCreateView
     * fills it, and that must happen before any use of these views.
     */
    @Bind(R.id.rl_discovery)
    RelativeLayout rlDiscovery;
    @Bind(R.id.sr_layout)
    GestureSwipeRefreshLayout srLayout;
    @Bind(R.id.moment_list_view)
    PagingListView lv;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;
    @Bind(R.id.ll_channel_add_num)
    LinearLayout ll_channel_add_num;
    @Bind(R.id.tv_add_num)
    TextView tv_add_num;
    @Bind(R.id.refresh)
    FloatingActionButton btnRefresh;
    @Bind(R.id.top)
    FloatingActionButton btnTop;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    /**
     * The header layout is inflated with no parent and added to the list here. This happens before
     * loadUserInfo calls setAdapter, which older ListView versions require.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        View myView = inflater.inflate(R.layout.my_moments, null);
        // Binds the root view. It must come before lv and btnTop are touched just below.
        ButterKnife.bind(this, view);
        avatarView = (BootstrapCircleThumbnail) myView.findViewById(R.id.iv_me_avatar);
        noticeLayout = (LinearLayout) myView.findViewById(R.id.ll_notice_ist);
        noticeNum = (TextView) myView.findViewById(R.id.tv_notice_num);
        topImage = (ImageView) myView.findViewById(R.id.iv_m_top);
        // Uses the context field, which onCreate has already set because onCreate runs before
        // onCreateView.
        topImage.setImageBitmap(
                CommonUtils.decodeBitmap(context, R.drawable.moments_bg_default));
        bmImage = (ImageView) myView.findViewById(R.id.iv_bm);
        // The header is marked not selectable, so clicks on it never reach the item click
        // listener. It still occupies list position 0, so the first moment sits at position 1.
        lv.addHeaderView(myView, null, false);
        btnTop.setVisibility(View.GONE);

        bannerSlider=(SliderLayout) myView.findViewById(R.id.slider_descovery);
        // Set last, so onLazyLoad and trackVisibility only proceed once every header view is
        // assigned.
        viewCreated = true;
        return view;
    }

    /**
     * 新闻详情url，已登录时附带昵称
     */

    private String buildNewsUrl(int newsId){
        // Builds the news detail address from the id and appends the login nickname as a
        // URL-encoded query when the user is logged in. If encoding throws, the plain address is
        // returned. For id 12 with no login, the result is just the detail path ending in 12. Each
        // call creates its own AuthSession.
        AuthSession auth = new AuthSession(context);
        String url = "https://www.medshop.example/news/mdetail/"+newsId;
        if(auth.isLoggedIn()){
            String nick =auth.getUser().getNick();
            try {
                url+="?nick="+URLEncoder.encode(nick, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        };
        return url;
    }

    /**
     * 提示新增加的频道
     */
    private void showAddedCount(int addCount) {
        // The bar is shown first and hidden at once when the count is zero. For a count of 3, it
        // shows the message with 3 and schedules the hide 3000 ms later.
        ll_channel_add_num.setVisibility(View.VISIBLE);
        if (addCount == 0) {
            ll_channel_add_num.setVisibility(View.GONE);
        } else {
            tv_add_num.setText("新增加了" + addCount + "个频道！");
            addNumHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    /**
     * Any message hides the new-channel bar; the message content is ignored. It is created with
     * the fragment, so it runs on the thread that built the fragment.
     */
    private Handler addNumHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ll_channel_add_num.setVisibility(View.GONE);
            super.handleMessage(msg);
        }
    };

    private ImageView topImage;

    /**
     * Re-fetches the area list, saves it, and then resets the moment list. The reset makes no
     * request itself, because loadNextPage is only called from the list's paging callback.
     */
    public void onEventMainThread(ProfileEvents.AreaRefreshEvent event) {
        MessageHandlers.MessageCallback callback = new MessageHandlers.MessageCallback() {
            @Override
            public void onSuccess(Message result) {
                List<Area> data = (List<Area>) result.obj;
                DialogBuilder.saveAreas(context, data);
                // 刷新界面
                refreshMoments();
            }

            @Override
            public void onError(Message error) {
                handleError((ErrorBean) error.obj);
            }
        };
        // The reply goes through a handler built for the current activity, so getActivity must not
        // be null when this event arrives.
        AreaIntentService.getAreas(getActivity(), new Messenger(MessageHandlers.createForActivity(getActivity(), callback)));
    }

        /**
         * Creates the auth session and area preferences that loadUserInfo and checkSubscription
         * read later.
         */
        @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        authManager = new AuthSession(context);
        preferences = new AreaGuideState(context);
    }

    /**
     * viewCreated, visibleToUser and hostActivity must all be ready. dataLoaded blocks any repeat.
     */
    @Override
    protected void onLazyLoad() {
        // 判断是否启动懒加载，不启用 /已加载数据 /缺少依赖 情况下不再加载
        if (!viewCreated || dataLoaded || !visibleToUser || hostActivity == null)
            return;

        // For a logged-out user nothing is loaded and no listeners are installed, yet dataLoaded
        // still becomes true. Later visibility changes therefore do not retry.
        if (isLogin()) {
            loadUserInfo();
            initListeners();
        }

        dataLoaded = true;
    }

    /**
     * Sends one page-start when the fragment becomes visible and one page-end when it stops being
     * visible. The tracked flag stops repeated hints from sending the same call twice.
     */
    @Override
    protected void trackVisibility() {
        if (!viewCreated) return;

        if (visibleToUser) {
            if (!tracked) { //页面可见
                com.umeng.analytics.MobclickAgent.onPageStart(getFragmentName());
                tracked = true;
            }
        } else {
            if (tracked) { //页面不可见
                com.umeng.analytics.MobclickAgent.onPageEnd(getFragmentName());
                tracked = false;
            }
        }
    }

    /**
     * Covers a visibility hint that was already true before the view existed. In that case
     * onLazyLoad's guard would have returned early when the hint was first set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 对用户可见时手动触发懒加载
        if (getUserVisibleHint()) {
            onLazyLoad();
        }
    }

    /**
     * Fills the header and attaches the adapter, then chooses between fetching areas and setting
     * up the list right away. The adapter is created only once and reused on later calls.
     */
    private void loadUserInfo() {
        // A large-avatar URL that is blank after trimming counts as missing, so the default avatar
        // drawable is loaded instead.
        if (authManager.getUser().getAvatarLg() != null && !"".equals(
                authManager.getUser().getAvatarLg().trim())) {
            Picasso.with(context).load(authManager.getUser().getAvatarLg()).into(avatarView);
        } else {
            Picasso.with(context).load(R.drawable.avatar).into(avatarView);
        }
        bmImage.setVisibility(authManager.getUser().isBmMoments() ? View.VISIBLE : View.GONE);

        if (momentAdapter == null) {
            momentAdapter = new MomentAdapter(context);
        }
        // Requires this fragment to be nested in a MomentsFragment; any other parent makes this
        // cast throw.
        MomentsFragment momentsFragment = (MomentsFragment) getParentFragment();
        View layoutNav = momentsFragment.getNavButton();
        navImage = (ImageView) layoutNav.findViewById(R.id.iv_nav);

        lv.setAdapter(momentAdapter);
        String userId = authManager.getUser().getNick();
        // The cached area is keyed by the user's nickname. Without one, areaHandler saves the
        // fetched areas and then calls setupListView.
        if (preferences.getArea(userId) == null) {
            // 无地区缓存时先获取地区列表
            AreaIntentService.getAreas(getActivity(), new Messenger(areaHandler));
        } else {
            setupListView();
        }
    }

    /**
     * Runs only while the channel guide is enabled and not yet done. It fetches the channel list
     * to decide between showing the guide and marking it done.
     */
    private void checkSubscription() {
        if (!preferences.isChannelGuideDone() && preferences.isGuideEnabled()) {
            MomentService.getChannels(context, new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
                @Override
                public void onSuccess(Message result) {
                    List<MomentChannel> data = (List<MomentChannel>) result.obj;
                    // An empty or null channel list does nothing, so the guide check runs again on
                    // the next setupListView.
                    if ((!CommonUtils.isEmpty(data))) {
                        boolean flag = false;
                        for (MomentChannel channel : data) {
                            // A null subscription flag counts as not subscribed. A single
                            // subscribed channel is enough to mark the guide done.
                            if (channel.getIsSub() != null && channel.getIsSub()) {
                                flag = true;
                                break;
                            }
                        }

                        // The guide dialog cannot be cancelled, so the user must go through it.
                        if (!flag) {
                            guideDialog = new MomentDialog(context, R.style.bg_dialog);
                            guideDialog.setCancelable(false);
                            guideDialog.show();
                        } else {
                            preferences.setChannelGuideDone();
                        }
                    }
                }

                @Override
                public void onError(Message error) {
                    handleError((ErrorBean) error.obj);
                }
            })));
        }
    }

    /**
     * Keeps the back-to-top button and the banner slider in step with the list's scroll state.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
            // In the idle state the button is shown only away from the top. The first visible
            // position counts the header, so position 0 means the header is at the top.
            if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {//不滚动
                if (lv.getFirstVisiblePosition() != 0) { //不在顶部
                    btnTop.setVisibility(View.VISIBLE);

                    bannerSlider.b();
                } else {                                 //首位
                    bannerSlider.a();
                }
            } else {//滚动或触屏滚动
                // Any scrolling or touch scrolling hides the button until the list settles again.
                btnTop.setVisibility(View.GONE);
                bannerSlider.b();
            }
        }

        private int firstVisible, lastVisible;

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            firstVisible = firstVisibleItem;
            lastVisible = firstVisible + visibleItemCount;
        }
    };

    /**
     * Installs the scroll, avatar and pull-to-refresh listeners. It is called only from
     * onLazyLoad, after the header exists.
     */
    private void initListeners() {
        // SDK_INT greater than 9 means API level 10 or later, where setOverScrollMode exists.
        if (Build.VERSION.SDK_INT > 9) {
            lv.setOverScrollMode(View.OVER_SCROLL_NEVER); // 禁用ListView边缘光芒效果
        }
        lv.setOnScrollListener(scrollListener);

        avatarView.setOnClickListener(avatarClickListener);

        srLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // A pull both resets the list and refetches channels. refreshHandler then counts the new
        // channels and shows the new-channel bar.
        srLayout.setOnRefreshListener(new GestureSwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                refreshMoments();
                MomentService.getChannels(hostActivity, new Messenger(refreshHandler));
                // The spinner is stopped right away, without waiting for either request to answer.
                srLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Shows the bar with the unread count and opens the notice list on tap, or hides the bar when
     * the count is zero. It needs noticeManager, which onResume sets.
     */
    private void updateNoticeBar() {
        if (noticeManager.getNoticeCount() > 0) {
            noticeLayout.setVisibility(View.VISIBLE);
            noticeNum.setText(noticeManager.getNoticeCount() + "条新消息");
            noticeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), NoticeListActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Active only between onResume and onPause, because that is when it is registered.
     */
    private BroadcastReceiver noticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            // A missing extra reads as 0. Only type 2 refreshes the notice bar, and every other
            // type is ignored.
            int type = intent.getIntExtra("com.melmeria.nmp.chat.extra.NOTIFY_NOTICE", 0);
            switch (type) {
                case 2:
                    updateNoticeBar();
                    break;
                default:
            }
        }
    };

    /**
     * Opens the user's own moments screen. The id check makes this listener act only for the
     * avatar view.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_me_avatar:
                    // Only the large avatar and the eid are copied into the extra; no other user
                    // fields are sent.
                    UserInfo info = new UserInfo();
                    info.setAvatarLg(authManager.getUser().getAvatarLg());
                    info.setEid(authManager.getUser().getEid());
                    Intent intent = new Intent(hostActivity, MyMomentActivity.class);
                    intent.putExtra("com.melmeria.nmp.setting.USER", info);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public String getFragmentName() {
        return "DiscoveryFragment";
    }

    /**
     * Reloads only when an adapter exists and holds no rows. A filled list is left as it is.
     */
    @Override
    protected void lazyRefresh() {
        if (momentAdapter != null) { //非空判断
            if (momentAdapter.isEmpty()) {
                reloadMoments();
            }
        }
    }

    /**
     * Does nothing for a logged-out user, so the notice bar and receiver are set up only after
     * login.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isLogin()) {
            if (!receiverRegistered) {
                // Listens for the notice broadcast action; the receiver reads the type from the
                // intent extra.
                getActivity().registerReceiver(noticeReceiver, new IntentFilter(
                        "com.melmeria.nmp.chat.session.action.NOTIFY_NOTICE"));
                receiverRegistered = true;
            }
            // A fresh store is created on every resume before the bar is updated, so the count is
            // read again each time.
            noticeManager = new ChatRecordStore(getActivity());
            updateNoticeBar();
        }
    }

    /**
     * Undoes the registration made in onResume, guarded by the flag so it never unregisters twice.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (receiverRegistered) {
            getActivity().unregisterReceiver(noticeReceiver);
            receiverRegistered = false;
        }
    }


    /**
     * Closes any dialog still showing before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        // Only the share dialog reference is cleared; the static guide dialog reference is kept.
        shareDialog = null;
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
    }

    /**
     * Receives the item fetched for a "sku" banner click. A null result is ignored.
     */
    private Handler skuHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message result) {
            if (result.obj != null) {
                SkuItem item = (SkuItem) result.obj;
                // The owner nickname is encoded before being placed in the query string.
                String url = "https://www.medshop.example/sku/m/detail/" + item.getId() + "?owner="
                        + CommonUtils.encode(item.getUser().getNick());
                WebSkuActivity.startSku(context, "from_moments", url, item.getName(),
                        Integer.valueOf(1), item);
            }
        }

        @Override
        public void onError(Message error) {
            handleError((ErrorBean) error.obj);
        }
    });

    /**
     * Opens the channel detail screen for a "channel" banner click when a channel is returned.
     */
    private Handler channelHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message result) {
            if (result.obj != null) {
                ChannelDetailsActivity.start(getActivity(), (MomentChannel) result.obj);
            }
        }

        @Override
        public void onError(Message error) {
            handleError((ErrorBean) error.obj);
        }
    });

    /**
     * Opens the hiring detail page for a "hiring" banner click, titled with the recruit title
     * string.
     */
    private Handler recruitHandler = MessageHandlers.create(this,
            new MessageHandlers.MessageCallback() {
                @Override
                public void onSuccess(Message result) {
                    if (result.obj != null) {
                        Recruit item = (Recruit) result.obj;
                        String url = "https://www.medshop.example/hiring/m/detail/" + item.getId();
                        WebRecruitActivity.startRecruit(getActivity(), "from_recruit_list", url,
                                context.getString(R.string.web_recruit_title),
                                Integer.valueOf(1), item);
                    }
                }

                @Override
                public void onError(Message error) {
                    handleError((ErrorBean) error.obj);
                }
            });

    /**
     * Opens the news page for a "news" banner click. The page address is built twice, once as the
     * page and once as the share link.
     */
    private Handler newsHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message result) {
            if (result.obj != null) {
                News item = (News) result.obj;
                // These static settings on WebActivity are set before start, so the new screen can
                // read them.
                WebActivity.setNews(item);
                WebActivity.setShareEnabled(true);
                WebActivity.start(context, "from_news", buildNewsUrl(item.getId()),
                        item.getTitle(), buildNewsUrl(item.getId()), item.getPic(),
                        item.getTitle(), item.getDescription());
            }
        }

        @Override
        public void onError(Message error) {
            handleError((ErrorBean) error.obj);
        }
    });

    /**
     * Fetches the item behind a moment's target. Before opening it, the code overwrites the name,
     * picture, advantages, specs and factory with the moment target's values.
     */
    public void openSkuTarget(final Moment moment) {
        MomentService.getSkuOfMoment(getActivity(), (moment.getMomentTarget().getId()),
                new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
                    @Override
                    public void onSuccess(Message result) {
                        SkuItem item = (SkuItem) result.obj;
                        // The extras must be present on the target, because each field copied
                        // below is read from them.
                        MomentExtras extras = moment.getMomentTarget().getExtras();
                        item.setAdva(extras.getAdva());
                        item.setName(moment.getMomentTarget().getName());
                        item.setSpecs(extras.getSpecs());
                        item.setFactory(extras.getFactory());
                        item.setPic(moment.getMomentTarget().getPic());
                        WebActivity.setShareEnabled(true);
                        WebSkuActivity.startSku(context, "from_moments",
                                "https://www.medshop.example/sku/m/detail/" + item.getId() + "?owner="
                                        + CommonUtils.encode(item.getUser().getNick()), item.getName(),
                                Integer.valueOf(1), item);
                    }

                    @Override
                    public void onError(Message error) {
                        handleError((ErrorBean) error.obj);
                    }
                })));
    }

    /**
     * Fetches the recruit behind a moment's target and overwrites the job name, company, area,
     * degree and job type from the target before opening the hiring page.
     */
    public void openRecruitTarget(final Moment moment) {
        RecruitService.getRecruitOfMoment(getActivity(), (moment.getMomentTarget().getId()),
                new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
                    @Override
                    public void onSuccess(Message result) {
                        Recruit recruit = (Recruit) result.obj;
                        String title = context.getString(R.string.web_recruit_title);
                        recruit.setJobName(moment.getMomentTarget().getName());
                        MomentExtras extras = moment.getMomentTarget().getExtras();
                        recruit.setCompany(extras.getCompany());
                        // Builds the area from the area name alone; no other area field is set.
                        recruit.setArea(new Area(extras.getAreaName()));
                        recruit.setDegree(extras.getDegree());
                        recruit.setJobType(extras.getJobType());
                        String url = "https://www.medshop.example/hiring/m/detail/" + recruit.getId();
                        WebRecruitActivity.startRecruit(context, "from_recruit_mine", url, title,
                                Integer.valueOf(1), recruit);
                    }

                    @Override
                    public void onError(Message error) {
                        handleError((ErrorBean) error.obj);
                    }
                })));
    }

    /**
     * The target id must be a decimal integer string. Otherwise Integer.parseInt throws before any
     * request is sent.
     */
    public void openCompany(final Moment moment) {
        String companyId = moment.getMomentTarget().getId();
        // Opens the company detail screen with the company returned by the service.
        CompanyService.getCompany(hostActivity, Integer.parseInt(moment.getMomentTarget().getId()),new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
            @Override
            public void onSuccess(Message result) {
                Company item = (Company) result.obj;
                CompanyDetailActivity.start(context, item);
            }

            @Override
            public void onError(Message error) {
                handleError((ErrorBean) error.obj);
            }
        })));
    }

    /**
     * Fetches the user with the target id as a string and opens that user's item list.
     */
    public void openUser(final Moment moment) {
        String userId = moment.getMomentTarget().getId();
        UserIntentService.getUserInfo(context,String.valueOf(moment.getMomentTarget().getId()),new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
            @Override
            public void onSuccess(Message result) {
                UserInfo item = (UserInfo) result.obj;

                SkuOfUserActivity.start(context,item.getEid(),item.getNick(),item.getAvatar());
            }

            @Override
            public void onError(Message error) {

            }
        })));
    }

    /**
     * Like openCompany, the target id must parse as an int.
     */
    public void openActive(Moment moment){
        ActiveDetailActivity.start(context, Integer.parseInt(moment.getMomentTarget().getId()));
    }

    /**
     * 重新加载圈子
     */
    public void reloadMoments() {
        // Clears the highlight and reinstalls the guide check and the list listeners. It leaves
        // the adapter rows and the page counter as they are.
        hasHighlight = false;
        highlightedMoment = null;
        setupListView();
    }

    /**
     * 圈子通知刷新
     */
    public void refreshMoments() {
        // Clears the highlight, the rows and the page counter but keeps the existing listeners.
        // The next page is requested by the list's paging callback.
        hasHighlight = false;
        highlightedMoment = null;
        clearAdapter();
    }

    /**
     * 统计新增频道，并显示提示
     *
     * @param data 频道列表
     */
    private void countNewMoments(List<MomentChannel> data) {
        // Counts the channels flagged new and writes false into any null flag, so the list is
        // changed in place. For the flags true, null, false, true, the count is 2 and the null
        // becomes false.
        int addCount = 0;
        for (MomentChannel channel : data) {
            if (channel.getIsNew() == null) {
                channel.setIsNew(false);
            }
            if (channel.getIsNew()) {
                addCount++;
            }
        }

        showAddedCount(addCount);
    }

    /**
     * Handles the channel reply from a pull-to-refresh.
     */
    private Handler refreshHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message result) {
            List<MomentChannel> data = (List<MomentChannel>) result.obj;
            // Acts only when the context is a MomentActivity and the list is not empty. The
            // channels are stored on the activity and counted from the activity's copy.
            if (context instanceof MomentActivity ) {
                if (!CommonUtils.isEmpty(data)) {
                    MomentActivity activity = (MomentActivity) hostActivity;
                    activity.setMoments(data);
                    countNewMoments(activity.getMoments());
                }
            }
        }

        @Override
        public void onError(Message error) {
            handleError((ErrorBean) error.obj);
        }
    });


    /**
     * Saves the fetched areas and then sets up the list. This is the deferred path taken by
     * loadUserInfo when no area is cached.
     */
    private Handler areaHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message result) {
            List<Area> data = (List<Area>) result.obj;
            DialogBuilder.saveAreas(context, data);
            // 保存地区后初始化列表
            setupListView();
        }

        @Override
        public void onError(Message error) {
            handleError((ErrorBean) error.obj);
        }
    });

    /**
     * Creates the adapter if it is missing, resets the page to 1, and empties the rows. It then
     * marks the list as having more items.
     */
    private void clearAdapter() {
        if (momentAdapter == null) {
            momentAdapter = new MomentAdapter(context);
        }
        page = 1;
        if (momentAdapter == null) {
            momentAdapter = new MomentAdapter(context);
        }
        if (!momentAdapter.isEmpty()) {
            momentAdapter.clearMoments();
        }
        lv.setHasMoreItems(true);
    }

    /**
     * Each call replaces the paging and click listeners, so calling it again does not stack
     * listeners.
     */
    private void setupListView() {
        checkSubscription();

        lv.setHasMoreItems(true);
        lv.a(false);
        // The paging callback is the only place loadNextPage is called from.
        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void a() {
                loadNextPage();
            }
        });

        // Click positions include the header, so the first moment is at position 1. That same
        // position is stored on the moment and later used by updateMomentItem.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 无高亮，直接进入详情
                if (!hasHighlight) {
                    // Records the clicked position on the moment before opening the detail screen,
                    // so events coming back from that screen can find the row.
                    Moment moment = (Moment) lv.getItemAtPosition(i);
                    moment.setPosition(i);
                    MomentDetailActivity.start(context, moment);
                } else {
                    // 有高亮（来自详情页）
                    if (i == highlightedMoment.getPosition()) // 高亮项使用保存的动态
                    {
                        // Opens the saved highlighted moment, which holds the praise update,
                        // instead of the row held by the adapter.
                        MomentDetailActivity.start(context, highlightedMoment);
                    } else {
                        Moment object = (Moment) lv.getItemAtPosition(i);
                        object.setPosition(i);
                        MomentDetailActivity.start(context, object);
                    }
                }
            }
        });
    }

    /**
     * Sends the current page number as a string parameter. The counter is advanced only by
     * momentsHandler after a reply.
     */
    private void loadNextPage() {
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }

        HashMap<String, String> params = new HashMap<>();
        // The parameter is rebuilt on each call from the shared counter, so two requests sent
        // before a reply would carry the same page.
        params.put("page", String.valueOf(page));
        MomentService.getMoments(getActivity(), params, new Messenger(momentsHandler));
    }

    /**
     * Appends a page of moments, refills the banner slider when banners are returned, and advances
     * the page.
     */
    private Handler momentsHandler =
            MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
                @Override
                public void onSuccess(Message result) {
                    MomentDetail data=(MomentDetail)result.obj;
                    List<Moment> newData = data.momentsList;
                    List<MomentBanner> newBanner=data.bannerList;
                    // The banner slider is rebuilt only when the reply carries banners. While it
                    // is refilled it stays hidden behind the cover image.
                    if (!CommonUtils.isEmpty(newBanner)) {
                        bannerSlider.c();
                        bannerSlider.setVisibility(View.GONE);
                        topImage.setVisibility(View.VISIBLE);
                        for (MomentBanner banner:newBanner
                             ) {
                            BannerSliderView textSliderView = new BannerSliderView(getActivity(),false);
                            // initialize a SliderLayout
                            textSliderView
                                    .b(banner.getPicLg())
                                    .a(BaseSliderView.ScaleType.Fit)
                                    .a(DiscoveryFragment.this);

                            //add your extra information
                            textSliderView.a(new Bundle());
                            // The banner is stored under the key "extra", the same key
                            // onSliderClick reads it back from.
                            textSliderView.f().putSerializable("extra", banner);
                            bannerSlider.a(textSliderView);
                            bannerSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                        }

                        // After 3000 ms the cover image is swapped for the filled slider.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                topImage.setVisibility(View.GONE);
                                bannerSlider.setVisibility(View.VISIBLE);
                                //延迟执行的代码
                            }
                        }, 3000); // 3秒后执行
                    }
                    // Passes false to the list when the reply's next value is null or blank after
                    // trimming, and true otherwise.
                    if (data.next == null || "".equals(data.next.trim())) {
                        lv.a(false, newData);
                    } else {
                        lv.a(true, newData);
                    }

                    // For example, an empty first page shows the no-result text and leaves the
                    // page at 1. A first page with 4 rows moves the page to 2.
                    if (page == 1 && newData.size() == 0) { // 首页无结果
                        tvNoResult.setVisibility(View.VISIBLE);
                        tvNoResult.setText("暂无记录，试试点击右上角按钮抢占第一排...");
                        btnTop.setVisibility(View.GONE);
                    } else {
                        // Also runs for an empty reply to a later page, so the counter still
                        // advances in that case.
                        page++;
                        btnTop.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                lv.setSelection(0);
                            }
                        });
                    }

                    // 加载结束
                    dataLoaded = true;
                }

                // On failure, the refresh button is hidden and false is passed to the list with no
                // rows.
                @Override
                public void onError(Message error) {
                    handleError((ErrorBean) error.obj);
                    btnRefresh.setVisibility(View.GONE);
                    lv.a(false, null);
                }
            });

    private ImageView navImage;

    /**
     * A posted refresh event resets the list in the same way as type 5 of the publish event.
     */
    public void onEventMainThread(MomentEvents.MomentRefresh event) {
        refreshMoments();
    }

    /**
     * The type codes map as follows: 1 praise, 2 share, 3 item target, 4 hiring target, 5 refresh,
     * 6 company, 7 user and 8 activity. Any other code is ignored.
     */
    public void onEventMainThread(MomentEvents.MomentPublishEvent event) {
        Moment moment = event.getMoment();
        switch (event.getType()) {
            case 1:
                praiseMoment(moment);
                break;
            case 2:
                shareMoment(moment);
                break;
            case 3:
                openSkuTarget(moment);
                break;
            case 4:
                openRecruitTarget(moment);
                break;
            case 5:
                refreshMoments();
                break;
            case 6:
                openCompany(moment);
                break;
            case 7:
                openUser(moment);
                break;
            case 8:
                openActive(moment);
                break;
            default:
                break;
        }
    }

    /**
     * Turns the stored list position into a child index by subtracting the first visible position.
     * For example, position 7 with position 5 first visible redraws child 2.
     */
    private void updateMomentItem(Moment moment) {
        int index = moment.getPosition();
        // ListView中第一个可见项的索引（非视图索引）
        int startPosition = lv.getFirstVisiblePosition();
        // Positions above the first visible one are skipped, so no adapter update happens for rows
        // scrolled off the top.
        if (index - startPosition >= 0) {
            // 可见范围内，调用getView重绘即可
            View target = lv.getChildAt(index - startPosition);
            momentAdapter.updateMoment(moment);
            momentAdapter.refreshView(target, moment, index);
        }
    }

    /**
     * A praise from the detail screen is applied locally and remembered as the highlight. A praise
     * from the list is sent to the server first.
     */
    private void praiseMoment(final Moment moment) {
        // Detail-screen praises do not send a request here, only the local row update.
        if (moment.isFromMomentDetail()) {
            updateMomentItem(moment);
            highlightedMoment = moment;
            hasHighlight = true;
        } else {
            // 发送点赞请求（首页）
            MomentService.praise(context, moment.getId(), new Messenger(MessageHandlers.create(this,
                    new MessageHandlers.MessageCallback() {
                        @Override
                        public void onSuccess(Message result) {
                            MomentResponse response = (MomentResponse) result.obj;
                            // A status of 202 shows the already-praised message and leaves the
                            // moment unchanged.
                            if (202 == response.getStatus()) {
                                showSnackbar("已经点过赞了哟！");
                            } else {
                                // Increments the count and puts the current nickname first in the
                                // praise list, creating that list when it is null. The row is then
                                // marked and redrawn.
                                moment.setPraiseNum(moment.getPraiseNum() + 1);
                                if (moment.getPraise() == null) {
                                    List<String> nicks = new ArrayList<>();
                                    nicks.add(0, authManager.getUser().getNick());
                                    moment.setPraise(nicks);
                                } else {
                                    moment.getPraise().add(0, authManager.getUser().getNick());
                                }
                                moment.setIsBlue(true);
                                momentAdapter.updateMoment(moment);
                                momentAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(Message error) {
                            handleError((ErrorBean) error.obj);
                        }
                    })));
        }
    }

    /**
     * Shows a short message anchored to the root layout, with the action-bar colour as background
     * and white text.
     */
    private void showSnackbar(String msg) {
        Snackbar snackbar = Snackbar.make(rlDiscovery, msg, Snackbar.LENGTH_SHORT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.a();
        snackbarLayout.setBackgroundColor(DialogBuilder.getColor(context, R.color.actionbar_background));
        TextView tv = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);
        tv.setTextColor(DialogBuilder.getColor(context, R.color.white));
        snackbar.b();
    }

    /**
     * Builds a share dialog for the moment's page, using the small picture when there is one and
     * the default share drawable otherwise.
     */
    public void shareMoment(Moment moment) {
        String title = moment.getContent();
        String content;
        // An empty content text makes the description fall back to the author's nickname, while
        // the title stays empty.
        if (!"".equals(title)) {
            content = title;
        } else {
            content = moment.getUser().getNick();
        }
        // Only the title is shortened. For example, a 60-character text becomes its first 50
        // characters plus the three-dot string, and the description keeps all 60.
        if (title.length() > 50) {
            title = moment.getContent().substring(0, 50) + context.getString(R.string.three_dot);
        }
        shareDialog = new ShareDialog(context);
        // A null or empty small picture takes the drawable branch.
        if (!"".equals(moment.getPicSm()) && moment.getPicSm() != null) //有图片
        {
            shareDialog.setContentWithPicUrl("https://www.medshop.example/comment/m/moments/" + moment.getId(), moment.getPicSm(), title, content);
        } else {
            shareDialog.setContentWithPicRes("https://www.medshop.example/comment/m/moments/" + moment.getId(), R.drawable.share, title, content);
        }
        shareDialog.show();
        shareDialog.setupWindow();
    }

    /**
     * Acts only when the event is non-null and the slider has been bound.
     */
    public void onEventMainThread(SliderEvents.SliderEvent sliderEvent){
        if(sliderEvent!=null&&bannerSlider!=null){
            bannerSlider.b();
        }
    }

    /**
     * Assigned from the header in onCreateView and used by onStart, onStop, the scroll listener
     * and momentsHandler.
     */
    private SliderLayout bannerSlider;
        /**
         * Relies on onCreateView having set the slider before the fragment starts.
         */
        @Override
        public void onStart() {
            super.onStart();

            bannerSlider.a();
        }

        /**
         * Calls the slider as the fragment stops, mirroring the call in onStart.
         */
        @Override
        public void onStop() {
            super.onStop();
            bannerSlider.b();
        }




        /**
         * Reads back the banner stored by momentsHandler and dispatches on its content type. A
         * null or empty type does nothing, and an unlisted type is ignored.
         */
        @Override
        public void onSliderClick(BaseSliderView slider) {
            // Relies on every slider view carrying a bundle with the banner under "extra", as
            // momentsHandler sets up.
            MomentBanner mBanner=(MomentBanner)slider.f().getSerializable("extra");
            // sku, article
            if (!TextUtils.isEmpty(mBanner.getContentType()))
            {
                // The sku, news, channel and hiring cases fetch their target first, and their
                // handlers open the screen. The activity case opens its screen directly.
                switch (mBanner.getContentType())
                {
                    case "sku":
                        // The id is turned into a string by concatenation for the item lookup.
                        SkuService.getSku(context, mBanner.getContentTypeId() + "", new Messenger(skuHandler));
                        break;
                    case "activity":
                        ActiveDetailActivity.start(context, mBanner.getContentTypeId());
                        break;
                    case "news":
                        NewsService.getNews(context, mBanner.getContentTypeId(), new Messenger(
                                newsHandler));
                        break;
                    case "channel":
                        MomentService.getChannel(context, Integer.valueOf(mBanner.getContentTypeId()), new Messenger(channelHandler));
                        break;
                    case "hiring":
                        RecruitService.getRecruit(context, Integer.valueOf(mBanner.getContentTypeId()), new Messenger(recruitHandler));
                        break;

                }
            }
        }

        /**
         * 刷新头像
         */
        public void onEventMainThread(SkuChangedEvent.SkuRefreshEvent getSkuRefresh) {
            // Reloads the header avatar with the same blank check used in loadUserInfo. A null
            // event is ignored.
            if (getSkuRefresh != null) {
                if (authManager.getUser().getAvatarLg() != null && !"".equals(
                        authManager.getUser().getAvatarLg().trim())) {
                    Picasso.with(context).load(authManager.getUser().getAvatarLg()).into(avatarView);
                } else {
                    Picasso.with(context).load(R.drawable.avatar).into(avatarView);
                }
            }
        }
}
