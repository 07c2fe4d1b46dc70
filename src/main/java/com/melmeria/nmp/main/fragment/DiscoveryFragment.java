/*
 * Runs the discovery feed. Once the fragment is visible and logged in, onVisible loads the profile
 * header and wires the listeners. It then either sets up the paged list at once or first fetches
 * the area list, from cache or network. Each load-more callback from the PagingListView calls
 * loadMoments with the shared pageIndex, and momentsCallback rebuilds the banner slider, appends
 * moments and advances the page. onEventMainThread handlers route item actions (praise, share,
 * detail screens), reloads, banner stops and avatar changes into this class. A broadcast receiver,
 * live between onResume and onPause, refreshes the unread-notice bar.
 */
package com.melmeria.nmp.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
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
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.active.activity.ActiveDetailActivity;
import com.melmeria.nmp.area2.AreaService;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.Area2;
import com.melmeria.nmp.news.api.NewsApi;
import com.melmeria.nmp.channel.dialog.ChannelDialog;
import com.melmeria.nmp.channel.api.MomentApi;
import com.melmeria.nmp.channel.bean.BannerItem;
import com.melmeria.nmp.channel.bean.Channel;
import com.melmeria.nmp.channel.bean.ExpoDetailInfo;
import com.melmeria.nmp.channel.bean.Moment;
import com.melmeria.nmp.channel.bean.MomentsPage;
import com.melmeria.nmp.channel.bean.PraiseResponse;
import com.melmeria.nmp.chat.custom.activity.ChatUserDetailActivity;
import com.melmeria.nmp.chat.custom.activity.NoticeListActivity;
import com.melmeria.nmp.chat.custom.helper.ChatDb;
import com.melmeria.nmp.company.activity.CompanyDetailActivity;
import com.melmeria.nmp.company.model.Company;
import com.melmeria.nmp.enterprise.api.EnterpriseRepository;
import com.melmeria.nmp.event.AreaReloadEvent;
import com.melmeria.nmp.event.BannerStopEvent;
import com.melmeria.nmp.event.TargetIndexS;
import com.melmeria.nmp.event.MomentRefreshEvent;
import com.melmeria.nmp.event.NoticeBadgeEvent;
import com.melmeria.nmp.event.ProfileEvent;
import com.melmeria.nmp.moments.activity.ChannelActivity;
import com.melmeria.nmp.moments.activity.MomentDetailActivity;
import com.melmeria.nmp.moments.activity.MomentsNewActivity;
import com.melmeria.nmp.moments.activity.MyMomentActivity;
import com.melmeria.nmp.moments.adapter.MomentAdapter;
import com.melmeria.nmp.moments.channel.ChannelDetailsActivity;
import com.melmeria.nmp.moments.discoveryBanner.GestureSwipeRefreshLayout;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.news.model.News;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.recruit.api.RecruitApi;
import com.melmeria.nmp.recruit.model.JobPosting;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.user.api.UserApi;
import com.melmeria.nmp.user.model.UserProfile;
import com.melmeria.nmp.web.activity.WebRecruitActivity;
import com.melmeria.nmp.web.activity.WebSkuActivity;
import com.melmeria.nmp.share.WXShareDialog;
import com.google.gson.reflect.TypeToken;
import com.galvovik.listview.PagingListView;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.ViewHelper.CaptionSliderView;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusResult;

import com.umeng.analytics.MobclickAgent;
import app.util.AppUtils;
import app.util.AppUtils2;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;

/**
 * Discovery feed screen: a list header holds the avatar, the publish entry, the channel entry, the
 * unread-notice bar and the banner slider, and the list below pages through moments. It implements
 * BaseSliderView.OnSliderClickListener so that banner slides call back into onSliderClick.
 */
public class DiscoveryFragment extends LazyBaseFragment implements BaseSliderView.OnSliderClickListener {
    /**
     * Set from getActivity() in onCreate and used afterwards for the adapter, Picasso, dialogs,
     * strings and activity launches.
     */
    private Context context;
    /**
     * Supplies the account and auth header sent with the requests, plus the logged-in user's nick,
     * avatar and eid.
     */
    private AuthPrefs sessionManager;
    private RelativeLayout publishLayout;
    private BootstrapCircleThumbnail avatarView;
    private TextView channelText, noticeText;
    private LinearLayout noticeLayout;
    private MomentAdapter momentAdapter;

    @Bind(com.melmeria.nmp.R.id.rl_discovery)
    RelativeLayout rlDiscovery;
    @Bind(com.melmeria.nmp.R.id.sr_layout)
    GestureSwipeRefreshLayout srLayout;
    @Bind(com.melmeria.nmp.R.id.lv)
    PagingListView lv;
    @Bind(com.melmeria.nmp.R.id.tv_no_result)
    TextView tvNoResult;
    @Bind(com.melmeria.nmp.R.id.ll_channel_add_num)
    LinearLayout ll_channel_add_num;
    @Bind(com.melmeria.nmp.R.id.tv_add_num)
    TextView tv_add_num;
    @Bind(com.melmeria.nmp.R.id.btn_refresh)
    FloatingActionButton btnRefresh;
    @Bind(com.netease.nim.uikit.R.id.top)
    FloatingActionButton btnTop;


    private WXShareDialog shareDialog;
    private ImageView bannerPlaceholder;
    private boolean receiverRegistered = false;
    private SliderLayout bannerSlider;
    /**
     * Next page to request. It starts at 1, resetMomentList puts it back to 1, and momentsCallback
     * increments it after every page except an empty first page.
     */
    private Integer pageIndex = 1;

    private ChannelDialog loadingDialog;

    /**
     * Set together with pendingMoment when a praise arrives from the detail screen. Item clicks
     * then reopen pendingMoment for its own row; resetAndReload and resetListView clear both.
     */
    private boolean fromMomentDetail = false;


    /**
     * Becomes true only at the end of onCreateView. setUserVisibleHint, onVisible and onInvisible
     * check it first, because bannerSlider and the header views are null before then.
     */
    private boolean viewCreated = false;
    /**
     * Set after any successful page, even an empty one. From then on onVisible does no further
     * loading and reload() no longer resets the list.
     */
    private boolean listLoaded = false;
    /**
     * Pairs MobclickAgent.onPageStart with onPageEnd so each is sent once per visibility change.
     */
    private boolean pageTracked = false;

    /**
     * Copy of the moment praised on the detail screen, whose counts were already updated here.
     * onItemClick opens it instead of the list item at the same position.
     */
    private Moment pendingMoment;
    //记录firstVisibleItem, lastVisibileItem
    private int firstVisibleIndex, lastVisibleIndex;



    /**
     * Recreated on every onResume. refreshNoticeBadge reads from it, and the receiver is
     * registered in the same onResume, so it is set before any broadcast can call
     * refreshNoticeBadge.
     */
    private ChatDb chatDb;
    /**
     * Holds the first-visit and channel-selected flags and the stored moments area per account.
     */
    private AppPrefs momentPermissionManager;


    private ImageView  momentsBadge;
    /**
     * Only an extra value of 2 refreshes the badge. A missing extra reads as 0 and is ignored.
     */
    private BroadcastReceiver noticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int refreshType = intent.getIntExtra("com.melmeria.nmp.chat.extra.NOTIFY_NOTICE", 0);
            if (refreshType == 2){
                refreshNoticeBadge();
            }
        }
    };


    @Override
    public String getFragmentName(){
        return "DiscoveryFragment";
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_discovery;
    }

    /**
     * onVisible returns early while viewCreated is false, so this call gives the first load
     * another chance once the view exists and the fragment is already visible.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Creates the prefs and the adapter before the view exists, so onCreateView can attach the
        // adapter at once.
        super.onCreate(savedInstanceState);
        context = getActivity();
        sessionManager = new AuthPrefs(context);
        momentPermissionManager = new AppPrefs(context);
        momentAdapter = new MomentAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The header is inflated with no parent because it is handed to the list as a header. Its
        // children are then found with findViewById, since the ButterKnife binder covers only the
        // fragment's own layout.
        View headerView = inflater.inflate(R.layout.header_moments, null);

        // Must run before lv and btnTop are used a few lines below, because the binder is what
        // assigns them.
        ButterKnife.bind(this, view);
        avatarView = (BootstrapCircleThumbnail) headerView.findViewById(R.id.iv_avatar);
        publishLayout = (RelativeLayout) headerView.findViewById(R.id.rl_publish);
        channelText = (TextView) headerView.findViewById(R.id.tv_channel);
        noticeLayout = (LinearLayout) headerView.findViewById(R.id.ll_notice);
        noticeText = (TextView) headerView.findViewById(R.id.tv_notice);


        bannerPlaceholder = (ImageView) headerView.findViewById(R.id.iv_banners);
        // Shows a static placeholder in the banner area until momentsCallback swaps in the slider.
        bannerPlaceholder.setImageBitmap(AppUtils2.decodeRawBitmap(context, R.drawable.placeholder_banner));

        momentsBadge = (ImageView) headerView.findViewById(R.id.iv_moments_badge);
        lv.setAdapter(momentAdapter);
        // The header is not selectable and takes list position 0, so moments start at position 1.
        // getItemAtPosition and Moment.setPosition both use these list positions, not adapter
        // indexes.
        lv.addHeaderView(headerView, null, false);
        // Stays hidden until the scroll listener sees the list stop away from the header.
        btnTop.setVisibility(View.GONE);
        bannerSlider = (SliderLayout) headerView.findViewById(R.id.slider);
        // Set last, after every header view has been found, because the visibility callbacks use
        // the flag to decide whether those views can be touched.
        viewCreated = true;
        return view;
    }





    @Override
    public void onDestroy() {
        // Dismisses open dialogs so they do not outlive the activity window they were shown in.
        super.onDestroy();
        if (null != shareDialog && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The bitmap is recycled and then detached from the view in the same pass, so the view
        // never draws a recycled bitmap.
        recycleImage(bannerPlaceholder);
        bannerPlaceholder.setImageBitmap(null);
    }

    /**
     * Fetches the areas again; passing false makes loadAreaList finish with resetAndReload rather
     * than a fresh initListView.
     */
    public void onEventMainThread(AreaReloadEvent event){
        loadAreaList(false);
    }


    @Override
    public void onPause() {
        // The flag keeps unregister paired with the register in onResume. unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered.
        super.onPause();
        if (receiverRegistered) {
            getActivity().unregisterReceiver(noticeReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!receiverRegistered) {
            getActivity().registerReceiver(noticeReceiver, new IntentFilter("com.melmeria.nmp.chat.session.action.NOTIFY_NOTICE"));
            receiverRegistered = true;
        }
        // A new ChatDb is built on every resume before the badge is read, so the count reflects
        // the current state of the store.
        chatDb = new ChatDb(getActivity());
        refreshNoticeBadge();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-cycling follows onStart and onStop. setUserVisibleHint and the scroll listener also
        // toggle it in between.
        bannerSlider.startAutoCycle();
    }

    @Override
    public void onStop() {
        super.onStop();
        bannerSlider.stopAutoCycle();
    }

    @Override
    protected void reload() {
        // Resets only while nothing has been shown yet: the adapter is empty and no page has
        // loaded. After the first successful page this is a no-op.
        if (momentAdapter != null && momentAdapter.isEmpty() && !listLoaded)
            resetListView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated) {
            if (isVisibleToUser) {
                bannerSlider.startAutoCycle();
            } else {
                bannerSlider.stopAutoCycle();
            }
        }
    }

    /**
     * Requests the page in pageIndex for the current account. The result goes to the shared
     * momentsCallback, and bindUntilDestroy ends the subscription with the fragment.
     */
    private void loadMoments() {
        // Clears an earlier "no records" message before each request, so it only shows again if
        // page 1 comes back empty.
        if (tvNoResult.getVisibility() == View.VISIBLE)
            tvNoResult.setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pageIndex));
        params.put("mobile", sessionManager.getAccount());
        RetrofitClient.getInstance().create(MomentApi.class)
                .getMomentsListPaged(sessionManager.getAuthHeader(), params)
                .compose(new LifecycleTransformers().<MomentsPage>bindUntilDestroy(this))
                .subscribe(momentsCallback);
    }



    /**
     * One observer serves every page request. It reads and advances pageIndex, so it assumes the
     * pages arrive one at a time.
     */
    private ErrorHandlingObserver<MomentsPage> momentsCallback = new ErrorHandlingObserver<MomentsPage>() {

        @Override
        public void onSuccess(MomentsPage result) {
            List<Moment> momentList = result.getMomentsList();
            List<BannerItem> bannerList = result.getBannerList();
            //初始化banner
            if (!AppUtils2.isListEmpty(bannerList)) {
                // Clears the old slides first so a later page with banners does not duplicate
                // them.
                bannerSlider.removeAllSliders();
                // The slider stays hidden behind the placeholder while the new slides load their
                // images, for the 3000 ms delay below.
                bannerSlider.setVisibility(View.GONE);
                bannerPlaceholder.setVisibility(View.VISIBLE);
                for (BannerItem item : bannerList) {
                    CaptionSliderView sliderView = new CaptionSliderView(getActivity(), false);
                    sliderView.image(item.getPicLg());
                    sliderView.setScaleType(BaseSliderView.ScaleType.Fit);
                    Bundle bundle = new Bundle();
                    // Slide clicks go to onSliderClick on this fragment.
                    sliderView.setOnSliderClickListener(DiscoveryFragment.this);
                    sliderView.bundle(bundle);
                    // The banner travels in the slide's bundle under "extra". onSliderClick reads it back
                    // with the same key, so the two must stay in step.
                    sliderView.getBundle().putSerializable("extra", item);
                    bannerSlider.addSlider(sliderView);
                    bannerSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                }
                // After 3000 ms the placeholder is hidden and the slider shown, whatever state the
                // images are in by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bannerPlaceholder.setVisibility(View.GONE);
                        bannerSlider.setVisibility(View.VISIBLE);
                    }
                }, 3000);
            }
            //初始化文章
            if (!AppUtils2.isListEmpty(momentList)) {
                // An empty "next" value marks the last page. onFinishLoading(false, ...) appends
                // the items and stops further load-more calls; true keeps paging on.
                if (TextUtils.isEmpty(result.getNext())) {
                    lv.onFinishLoading(false, momentList);
                } else {
                    lv.onFinishLoading(true, momentList);
                }
            } else {
                // A response without moments also stops paging, whatever its "next" field holds.
                lv.onFinishLoading(false, null);
            }

            // Only an empty first page shows the no-records text. Any other response advances the
            // page: page 1 with 10 moments moves pageIndex to 2, and an empty page 3 still moves
            // it to 4, though paging already stopped above.
            if (pageIndex == 1 && momentList.size() == 0) {
                tvNoResult.setVisibility(View.VISIBLE);
                tvNoResult.setText("暂无记录，试试点击右上角按钮抢占第一排...");
                btnTop.setVisibility(View.GONE);
            } else {
                pageIndex++;
                // Jumps to position 0, which is the header with the banner.
                btnTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lv.setSelection(0);
                    }
                });

            }
            listLoaded = true;
        }

        @Override
        public void handleError(StatusResult error) {
            // Besides showing the error, paging is stopped so the list does not keep asking for
            // the failed page.
            showRestError(error);
            btnRefresh.setVisibility(View.GONE);
            lv.onFinishLoading(false, null);
        }
    };



    /**
     * A positive unread count shows the bar with the count, posts NoticeBadgeEvent(true) and makes
     * the bar open NoticeListActivity, posting NoticeBadgeEvent(false) on tap. A count of 0 hides
     * the bar and posts nothing.
     */
    private void refreshNoticeBadge() {
        Integer noticeCount = chatDb.getUnReadCommentNotifyCount();
        if (noticeCount > 0) {
            noticeLayout.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new NoticeBadgeEvent(true));
            noticeText.setText(chatDb.getUnReadCommentNotifyCount() + "条新消息");
            noticeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DiscoveryFragment.this.getActivity(), NoticeListActivity.class);
                    DiscoveryFragment.this.startActivity(intent);
                    EventBus.getDefault().post(new NoticeBadgeEvent(false));
                }
            });
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Puts pageIndex back to 1, empties the adapter and re-enables paging, so the next load-more
     * callback fills the empty list from page 1.
     */
    private void resetMomentList() {
        if (momentAdapter == null)
            momentAdapter = new MomentAdapter(context);
        pageIndex = 1;
        if (!momentAdapter.isEmpty()) momentAdapter.removeAllItems();
        lv.setHasMoreItems(true);
    }

    public void onEventMainThread(MomentRefreshEvent event){
        resetAndReload();
    }


    /**
     * There are two paths. A praise already done on the detail screen only refreshes the row on
     * screen and remembers the moment. A praise from the list is sent to the server and, on
     * success, updates the counts locally.
     */
    private void praiseMoment(final Moment moment) {
        // 如果是在详情页点赞的
        if (moment.isFromMomentDetail()) {
            int index = moment.getPosition();
            // Converts the list position into a child index among the visible rows. Example:
            // position 7 with first visible position 5 gives child 2; a row scrolled above the top
            // gives a negative index and is skipped.
            int visibleIdx = index - lv.getFirstVisiblePosition();
            if (visibleIdx >= 0) {
                View view = lv.getChildAt(visibleIdx);
                momentAdapter.updateItem(moment);
                momentAdapter.bindCountViews(view, moment, index);
            }
            pendingMoment = moment;
            fromMomentDetail = true;
        } else {
            // Repeated taps within MomentDetailActivity's fast-click window return without sending
            // a request.
            if (MomentDetailActivity.isFastClick()) {
                return;
            }
            RetrofitClient.getInstance().create(MomentApi.class)
                    .praiseMomentAdd(sessionManager.getAuthHeader(), moment.getId(), sessionManager.getAccount())
                    .compose(new LifecycleTransformers().bindUntilDestroy(DiscoveryFragment.this))
                    .subscribe(new ErrorHandlingObserver<PraiseResponse>() {
                        @Override
                        public void onSuccess(PraiseResponse response) {
                            // A 202 status is treated as already praised: a snackbar is shown and
                            // the moment is left unchanged.
                            if (202 == response.getStatus()) {
                                showSnackbar("已经点过赞了哟！");
                            } else {
                                //更新数据
                                moment.setPraiseNum(moment.getPraiseNum() + 1);
                                // The current user's nick goes to the front of the praise list,
                                // which is created when it is still null.
                                if (moment.getPraise() == null) {
                                    List<String> nicks = new ArrayList<>();
                                    nicks.add(0, sessionManager.getAuthUser().getNick());
                                    moment.setPraise(nicks);
                                } else {
                                    moment.getPraise().add(0, sessionManager.getAuthUser().getNick());
                                }
                                // Marks the moment as praised by this user. updateItem stores the
                                // change and notifyDataSetChanged redraws the rows.
                                moment.setIsBlue(true);
                                momentAdapter.updateItem(moment);
                                momentAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void handleError(StatusResult error) {
                            showRestError(error);
                        }
                    });
        }
    }



    /**
     * Runs only on a first visit before any channel has been chosen. If none of the returned
     * channels is subscribed, a non-cancelable ChannelDialog asks the user to choose. Otherwise
     * the choice is recorded so the check stops. An empty list returns without recording anything,
     * so the check runs again on the next setup.
     */
    private void checkSubscribeStatus() {
        //初始化刚进入动态
        if (!momentPermissionManager.isChannelSelectOnce() && momentPermissionManager.isFirstInDiscovery()) {
            RetrofitClient.getInstance().create(MomentApi.class)
                    .getChannel(sessionManager.getAuthHeader(), sessionManager.getAccount())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<java.util.List<Channel>>() {
                        @Override
                        public void onSuccess(List<Channel> channels) {
                            if (AppUtils2.isListEmpty(channels)) return;
                            boolean isSubed = false;
                            for (Channel channel : channels) {
                                // getIsSub is a Boolean that can be null; null counts as not
                                // subscribed.
                                if (channel.getIsSub() != null && channel.getIsSub()) {
                                    isSubed = true;
                                    break;
                                }
                            }
                            if (!isSubed) {
                                loadingDialog = new ChannelDialog(context,
                                        com.melmeria.nmp.R.style.MelmeriaChannelDialog);
                                loadingDialog.setCancelable(false);
                                // Skips showing on a finishing activity, where the window token is
                                // no longer valid for a dialog.
                                if (!getActivity().isFinishing()) loadingDialog.show();
                            } else {
                                momentPermissionManager.markChannelSelectOnce();
                            }
                        }

                        @Override
                        public void handleError(StatusResult error) {
                            showRestError(error);
                        }
                    });
        }
    }




    /**
     * Called from onVisible each time it passes its guards. Every setter replaces the previous
     * listener, so repeated calls do not stack handlers.
     */
    private void bindListeners() {
        lv.setOnScrollListener(scrollListener);
        avatarView.setOnClickListener(myMomentClickListener);
        srLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        srLayout.setOnRefreshListener(new GestureSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden right after the reset is issued, without waiting for the
                // new page to arrive.
                DiscoveryFragment.this.resetAndReload();
                srLayout.setRefreshing(false);
            }
        });
        publishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DiscoveryFragment.this.getActivity(), MomentsNewActivity.class);
                intent.setAction("com.melmeria.nmp.moment.ACTION_FROM_MAIN");
                startActivity(intent);
            }
        });
        channelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DiscoveryFragment.this.getActivity(), ChannelActivity.class);
                startActivity(intent);
            }
        });
    }

    private void loadProfile() {
        // An empty avatar URL falls back to a bundled drawable.
        if (TextUtils.isEmpty(sessionManager.getAuthUser().getAvatarLg())) {
            Picasso.with(context)
                    .load(R.drawable.android_logo_test)
                    .into(avatarView);
        } else {
            Picasso.with(context)
                    .load(sessionManager.getAuthUser().getAvatarLg())
                    .into(avatarView);
        }
        // Shows the moments badge only when the user's isBmMoments flag is set.
        momentsBadge.setVisibility(sessionManager.getAuthUser().isBmMoments() ? View.VISIBLE : View.GONE);
        String account = sessionManager.getAuthUser().getNick();
        // The stored area is keyed by the user's nick. When one exists the list is set up at once;
        // otherwise the area list is fetched first and loadAreaList(true) then calls initListView.
        if (null != momentPermissionManager.getMomentsAreaFor(account)) {
            initListView();
        } else {
            loadAreaList(true);
        }
    }

    @Override
    protected void onVisible() {
        // Loading happens only once the view exists, the first page has not yet loaded, and the
        // fragment is visible. It also needs an attached activity and a logged-in session.
        if (!viewCreated || listLoaded || !visibleToUser) return;
        if (mActivity == null) return;
        if (!requiredLogin()) return;
        loadProfile();
        bindListeners();
    }

    @Override
    protected void onInvisible() {
        if (!viewCreated) return;
        if (visibleToUser) {
            if (!pageTracked) {
                MobclickAgent.onPageStart(getFragmentName());
                pageTracked = true;
            }
        } else {
            if (pageTracked) {
                MobclickAgent.onPageEnd(getFragmentName());
                pageTracked = false;
            }
        }
    }

    public void shareMoment(Moment moment) {
        String title = moment.getContent();
        // The share title is the moment text, or the author's nick when that text is exactly
        // empty.
        if ("".equals(title)) {
            title = moment.getUser().getNick();
        }
        String content = moment.getContent();
        // Text over 50 characters is cut to its first 50 plus a string resource; for example, 80
        // characters become 50 plus that suffix.
        if (content.length() > 50) {
            content = moment.getContent().substring(0, 50) + context.getString(com.melmeria.nmp.R.string.btn_share_extra);
        }
        shareDialog = new WXShareDialog(context);
        // A moment without a small picture is shared with the launcher icon through setImageData;
        // one with a picture uses setWebpageData with that picture.
        if ("".equals(moment.getPicSm()) || moment.getPicSm() == null) {
            shareDialog.setImageData("https://www.medapp.example/comment/m/moments/" + moment.getId(),
                    R.drawable.ic_launcher, content, title);
        } else {
            shareDialog.setWebpageData("https://www.medapp.example/comment/m/moments/" + moment.getId(),
                    moment.getPicSm(), content, title);
        }
        shareDialog.show();
        // Hides the chat option only after the dialog is shown.
        shareDialog.hideChatLayout();
    }

    public void onEventMainThread(TargetIndexS event) {
        Moment moment = event.getTarget();
        // Index codes: 1 praise, 2 share, 3 SKU detail, 4 job detail, 5 reset and reload, 6
        // company, 7 user, 8 activity; any other index is ignored.
        switch (event.getIndex()) {
            case 1: {  //点赞
                praiseMoment(moment);
                break;
            }
            case 2: {
                shareMoment(moment);
                break;
            }
            case 3: {
                openSkuDetail(moment);
                break;
            }
            case 4: {
                openRecruitDetail(moment);
                break;
            }
            case 5: {
                resetAndReload();
                break;
            }
            case 6: {
                openCompanyDetail(moment);
                break;
            }

            case 7: {
                openUserDetail(moment);
                break;
            }
            case 8: {
                openActiveDetail(moment);
                break;
            }
            default: {
                break;
            }
        }
    }

    public void openCompanyDetail(final Moment moment) {
        String companyId = moment.getMomentTarget().getId();
        // The target id must be a decimal integer string, or Integer.parseInt throws before any
        // request is made.
        EnterpriseRepository.getEnterpriseDetail(mActivity, Integer.parseInt(companyId))
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<Company>() {
                    @Override
                    public void onSuccess(Company company) {
                         CompanyDetailActivity.startCompanyDetail(context,company);
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });
    }


    public void openUserDetail(final Moment moment) {
        // Fetches the target user's profile first, then opens the chat user screen with the
        // profile's eid and 0.
        final String uuid = String.valueOf(moment.getMomentTarget().getId());
        RetrofitClient.getInstance().create(UserApi.class)
                .getUserDetail(sessionManager.getAuthHeader(),
                        uuid, sessionManager.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<UserProfile>() {

                    @Override
                    public void onSuccess(UserProfile profile) {
                       ChatUserDetailActivity.startChatUserDetailActivity(context,profile.getEid(),0);
                    }


                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });
    }

    public void openRecruitDetail(final Moment moment) {
        RetrofitClient.getInstance().create(RecruitApi.class)
                .getJobDetail(moment.getMomentTarget().getId(), sessionManager.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<JobPosting>() {

                    @Override
                    public void onSuccess(JobPosting job) {
                        String title = context.getString(R.string.recent_name_recruit);
                        job.setJobName(moment.getMomentTarget().getName());
                        ExpoDetailInfo info = moment.getMomentTarget().getExtras();
                        job.setCompany(info.getCompany());
                        job.setArea(new Area(info.getAreaName()));
                        job.setDegree(info.getDegree());
                        job.setJobType(info.getJobType());

                        WebRecruitActivity.launch(context, "from_recruit_mine",
                                "https://www.medapp.example/hiring/m/detail/" + job.getId() + "?mobile=" + sessionManager.getAccount(),
                                title, 1, job
                        );
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });
    }

    /**
     * Builds the news page URL from the id and account. The nick is appended, URL-encoded, only
     * for a logged-in session; for example "a b" becomes "&nick=a+b". If the encoding throws, the
     * URL is returned without the nick.
     */
    private String buildNewsUrl(int id_news) {
        AuthPrefs sessionManager = new AuthPrefs(context);
        String url = "https://www.medapp.example/news/mdetail/" + id_news + "?mobile=" + sessionManager.getAccount();
        if (!sessionManager.isLoggedIn()) {
            return url;
        }
        String userNick = sessionManager.getAuthUser().getNick();
        try {
            url = url + "&nick=" + URLEncoder.encode(userNick, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Runs the channel check, then turns on paging with loadMoments as the load-more callback. The
     * list's own refresh is disabled because the swipe layout handles pull-to-refresh.
     */
    private void initListView() {
        checkSubscribeStatus();
        //标记是否有更多item可加载
        lv.setHasMoreItems(true);
        lv.setCanReflash(false);
        //初始化获取动态
        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadMoments();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Each normal click stores the list position on the moment, so a later praise from
                // the detail screen can find its row. While a detail praise is pending, clicking
                // that same position reopens the updated pendingMoment instead of the list's copy.
                if (!fromMomentDetail) {
                    Moment moment = (Moment) lv.getItemAtPosition(position);
                    moment.setPosition(position);
                    MomentDetailActivity.start(context, moment, "DiscoveryFragment");
                } else {
                    if (position != pendingMoment.getPosition()) {
                        Moment moment = (Moment) lv.getItemAtPosition(position);
                        moment.setPosition(position);
                        MomentDetailActivity.start(context, moment, "DiscoveryFragment");
                    } else {
                        MomentDetailActivity.start(context, pendingMoment, "DiscoveryFragment");
                    }
                }
            }
        });
    }

    /**
     * Fetches the SKU, overlays name, advantages, specs, factory and picture from the moment's
     * target, and turns on the web bridge before opening the SKU page built from the SKU's uuid.
     */
    public void openSkuDetail(final Moment moment) {
        RetrofitClient.getInstance().create(MomentApi.class)
                .getSku(moment.getMomentTarget().getId(), sessionManager.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<Sku>() {
                    @Override
                    public void onSuccess(Sku sku) {
                        ExpoDetailInfo extParams = moment.getMomentTarget().getExtras();
                        sku.setAdva(extParams.getAdva());
                        sku.setName(moment.getMomentTarget().getName());
                        sku.setSpecs(extParams.getSpecs());
                        sku.setFactory(extParams.getFactory());
                        sku.setPic(moment.getMomentTarget().getPic());
                        WebActivity.setBridgeEnabled(true);
                        WebSkuActivity.startSkuWeb(context, "from_moments",
                                "https://www.medapp.example/sku/m/detail/v2/" + sku.getUuid() + "?mobile=" + sessionManager.getAccount(),
                                sku.getName(), 1, sku);
                    }

                    @Override
                    public void handleError(StatusResult e) {
                        showRestError(e);
                    }
                });
    }

    /**
     * Clears the pending detail-praise state first, so item clicks go back to the list's own
     * items, then empties the list and restarts paging from page 1.
     */
    public void resetAndReload() {
        fromMomentDetail = false;
        pendingMoment = null;
        resetMomentList();
    }

    public void onEventMainThread(BannerStopEvent event) {
        // bannerSlider is null until onCreateView has run, so an early event is ignored.
        if (event != null && bannerSlider != null) {
            bannerSlider.stopAutoCycle();
        }
    }


    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Reads the banner stored under "extra" when the slide was built. An empty content type
        // does nothing. "sku" and "activity" open at once with the content id; "news", "channel"
        // and "hiring" fetch the item first and open it on success. Any other type is ignored.
        BannerItem banner = (BannerItem) slider.getBundle().getSerializable("extra");
        if (TextUtils.isEmpty(banner.getContentType())) return;
        switch (banner.getContentType()) {
            case "sku":
                WebSkuActivity.startSkuWebById(context, "from_moments",
                        "https://www.medapp.example/sku/m/detail/v2/" + banner.getContentTypeId() + "?mobile=" + sessionManager.getAccount(),"",1, banner.getContentTypeId());
                break;
            case "activity":
                ActiveDetailActivity.start(context,banner.getContentTypeId());
                break;
            case "news":
                RetrofitClient.getInstance().create(NewsApi.class)
                        .fetchDetail(banner.getContentTypeId(), sessionManager.getAccount())
                        .compose(new LifecycleTransformers().bindUntilDestroy(this))
                        .subscribe(new ErrorHandlingObserver<News>() {
                            @Override
                            public void onSuccess(News news) {
                                // The news item and bridge flag are set on WebActivity before it
                                // is started.
                                WebActivity.setCurrentNews(news);
                                WebActivity.setBridgeEnabled(true);
                                WebActivity.activityStartWithParams(context, "from_news",
                                        buildNewsUrl(news.getId()),
                                        news.getTitle(),
                                        buildNewsUrl(news.getId()),
                                        news.getPic(),
                                        news.getTitle(),
                                        news.getDescription()
                                );
                            }

                            @Override
                            public void handleError(StatusResult error) {
                                showRestError(error);
                            }
                        });
                break;
            case "channel":
                RetrofitClient.getInstance().create(MomentApi.class)
                        .getChannelDetail(sessionManager.getAuthHeader(), banner.getContentTypeId(), sessionManager.getAccount())
                        .compose(new LifecycleTransformers().bindUntilDestroy(this))
                        .subscribe(new ErrorHandlingObserver<Channel>() {
                            @Override
                            public void onSuccess(Channel channel) {
                                ChannelDetailsActivity.start(getActivity(), channel);
                            }

                            @Override
                            public void handleError(StatusResult error) {
                                showRestError(error);
                            }
                        });
                break;
            case "hiring":
                RetrofitClient.getInstance().create(RecruitApi.class)
                        .getJobDetail(banner.getContentTypeId(), sessionManager.getAccount())
                        .compose(new LifecycleTransformers().bindUntilDestroy(this))
                        .subscribe(new ErrorHandlingObserver<JobPosting>() {

                            @Override
                            public void onSuccess(JobPosting job) {
                                WebRecruitActivity.launch(getActivity(), "from_recruit_list",
                                        "https://www.medapp.example/hiring/m/detail/" + job.getId() + "?mobile=" + sessionManager.getAccount(),
                                        context.getString(R.string.recent_name_recruit), 1, job
                                );
                            }

                            @Override
                            public void handleError(StatusResult error) {
                                showRestError(error);
                            }
                        });
                break;
            default:
                break;
        }
    }


    //监听滑动出按钮事件
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Records the visible range, with lastVisibleIndex one past the last row; for example
            // first 4 with 6 visible rows gives 10.
            firstVisibleIndex = firstVisibleItem;
            lastVisibleIndex = firstVisibleIndex + visibleItemCount;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 滑动停止时
            if (scrollState == SCROLL_STATE_IDLE) {
                // Position 0 is the header holding the banner. Away from it, the top button is
                // shown and the slider gets the same stopAutoCycle() call as onStop. Back at the top it gets
                // startAutoCycle().
                if (lv.getFirstVisiblePosition() != 0) {
                    btnTop.setVisibility(View.VISIBLE);
                    // 暂停广告滚动
                    bannerSlider.stopAutoCycle();
                } else {
                    // 开启广告滚动
                    bannerSlider.startAutoCycle();
                }

            } else {
                // While the list moves, the top button is hidden and the slider gets stopAutoCycle().
                btnTop.setVisibility(View.GONE);
                bannerSlider.stopAutoCycle();
            }

        }
    };


    /**
     * Shows a short snackbar anchored on rlDiscovery, with a red background and white text found
     * through the library's snackbar_text id.
     */
    private void showSnackbar(String text) {
        Snackbar snackbar = Snackbar.make(rlDiscovery, text, Snackbar.LENGTH_SHORT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar
                .getView();
        snackbarLayout.setBackgroundColor(AppUtils.getColorCompat(context,
                R.color.snack_bar_red));
        ((TextView) snackbarLayout.findViewById(com.netease.nim.uikit.R.id.snackbar_text))
                .setTextColor(AppUtils.getColorCompat(context,
                        com.netease.nim.uikit.R.color.white));
        snackbar.show();
    }

    /**
     * Clears the pending detail-praise state and runs initListView again, which repeats the
     * channel check and re-enables paging without emptying the adapter.
     */
    public void resetListView() {
        fromMomentDetail = false;
        pendingMoment = null;
        initListView();
    }


    /**
     * Applies the same avatar fallback as loadProfile, but also treats a whitespace-only URL as
     * empty.
     */
    public void onEventMainThread(ProfileEvent.AvatarChanged event) {
        if (event != null) {
            if (sessionManager.getAuthUser().getAvatarLg() == null || "".equals(sessionManager.getAuthUser().getAvatarLg().trim())) {
                Picasso.with(context)
                        .load(R.drawable.android_logo_test)
                        .into(avatarView);
            } else {
                Picasso.with(context)
                        .load(sessionManager.getAuthUser().getAvatarLg())
                        .into(avatarView);
            }
        }
    }

    //释放图片防止OutOfMemory
    public static void recycleImage(ImageView view) {
        // Does nothing for a null view. Only a bitmap from a BitmapDrawable that is not already
        // recycled is recycled; other drawables are left alone.
        if (null == view) return;
        Drawable drawable = view.getDrawable();
        if (null != drawable && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        System.gc();
    }

    public void openActiveDetail(final Moment moment) {
        // Opens the activity screen directly, with no request. The target id must parse as an int.
        ActiveDetailActivity.start(context,Integer.parseInt(moment.getMomentTarget().getId()));
    }



    private View.OnClickListener myMomentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only clicks on the avatar view act. They open MyMomentActivity with a UserProfile
            // holding the current user's avatar and eid.
            int i = v.getId();
            if (i == com.melmeria.nmp.R.id.iv_avatar) {
                UserProfile item = new UserProfile();
                item.setAvatarLg(sessionManager.getAuthUser().getAvatarLg());
                item.setEid(sessionManager.getAuthUser().getEid());
                Intent intent = new Intent(DiscoveryFragment.this.mActivity, MyMomentActivity.class);
                intent.putExtra("com.melmeria.nmp.setting.USER", item);
                startActivity(intent);
            }
        }
    };


    // 区域列表优先取缓存，缓存为空时请求接口并缓存两小时
    private void loadAreaList(final boolean initList) {
        // A one-element array lets the inner function set a flag the observer reads later. It is
        // set only on the network path, so data read from the cache is not written back.
        final boolean[] shouldCache = new boolean[1];
        // The cache key is wrapped in an Observable and subscribed on the io scheduler, so the
        // cache read happens off the calling thread.
        Observable.just("com.melmeria.nmp.area.cache.MOMENT_AREA_LIST")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<String, Observable<List<Area2>>>() {

                    @Override
                    public Observable<List<Area2>> apply(String key) throws Exception {
                        if (!TextUtils.isEmpty(cache.getAsString(key))) {
                            Type areaType = new TypeToken<List<Area2>>() {
                            }.getType();
                            return Observable.just(
                                    (List<Area2>) gson.fromJson(cache.getAsString(key), areaType)
                            );
                        } else {
                            shouldCache[0] = true;
                            return RetrofitClient.getInstance().create(AreaService.class)
                                    .getCommentAreas(sessionManager.getAuthHeader());
                        }
                    }
                })
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<List<Area2>>() {
                    @Override
                    public void onSuccess(List<Area2> result) {
                        if (shouldCache[0])
                            cache.put("com.melmeria.nmp.area.cache.MOMENT_AREA_LIST",
                                    gson.toJson(result), 7200);
                        // Every successful result, cached or fresh, is passed to
                        // AppUtils.assignChannel before the list work.
                        AppUtils.assignChannel(context, result);
                        // true comes from loadProfile's first setup and runs initListView. false
                        // comes from AreaReloadEvent and empties and reloads the list instead.
                        if (initList)
                            initListView();
                        else
                            resetAndReload();
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });
    }
}
