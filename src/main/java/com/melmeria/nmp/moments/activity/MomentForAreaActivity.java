/*
 * Shows a paged feed of moments for one area under a banner header, with a toolbar that fades in
 * as the banner scrolls away. onCreate finds the views and fills the header, and initData reads
 * the area from the intent and calls setupList. setupList attaches the adapter, refresh and
 * paging, and each paging request runs loadMoments, which fetches the current page number and
 * advances it on success. Row actions arrive as TargetIndex events and are routed to the praise,
 * share, exhibit or recruit handlers. fromDetail and selectedMoment hold a moment praised on the
 * detail screen, so a later tap on that row opens the updated copy.
 */
package com.melmeria.nmp.moments.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.Area2;
import com.melmeria.nmp.channel.api.MomentApi;
import com.melmeria.nmp.channel.bean.ExpoDetailInfo;
import com.melmeria.nmp.channel.bean.Moment;
import com.melmeria.nmp.channel.bean.MomentsPage;
import com.melmeria.nmp.channel.bean.PraiseResponse;
import com.melmeria.nmp.event.TargetIndex;
import com.melmeria.nmp.moments.adapter.MomentAdapter;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.recruit.api.RecruitApi;
import com.melmeria.nmp.recruit.model.JobPosting;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.user.model.UserProfile;
import com.melmeria.nmp.web.activity.WebRecruitActivity;
import com.melmeria.nmp.web.activity.WebSkuActivity;
import com.melmeria.nmp.share.WXShareDialog;
import com.netease.nim.uikit.R;
import com.galvovik.listview.PagingListView;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;

public class MomentForAreaActivity extends ToolBarActivity {

    private MomentAdapter adapter;
    private PagingListView listView;
    private View header;
    private ImageView bmBadge;
    private LayoutInflater inflater;
    private ImageView areaImage;
    /**
     * Next page to request from the server. It starts at 1, goes up after each successful load and
     * is set back to 1 by resetList.
     */
    private Integer pageNumber = 1;
    private AuthPrefs userManager;
    private LinearLayout headerPlaceholder;
    private BootstrapCircleThumbnail avatar;
    private LinearLayout hintLayout;
    private RelativeLayout rootLayout;
    private LinearLayout toolbarLayout;
    private ImageView backButton;
    private TextView titleText;
    private Area2 area;
    private SwipeRefreshLayout refreshLayout;
    private FloatingActionButton topButton;
    /**
     * 是否从详情页返回
     */
    private boolean fromDetail = false;
    /**
     * 点击过的Moment
     */
    private Moment selectedMoment;
    /**
     * Kept so onDestroy can dismiss the dialog that shareMoment last opened.
     */
    private WXShareDialog shareDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userManager = new AuthPrefs(mContext);
        inflater = LayoutInflater.from(mContext);
        // Inflated with a null parent so it can be added as a list header; the banner image, badge
        // and placeholder are looked up from it rather than from the activity layout.
        header = inflater.inflate(R.layout.moment_area_header, null);
        listView = (PagingListView) findViewById(R.id.listview);
        rootLayout = (RelativeLayout) findViewById(R.id.root_view_moment_for_area);
        // The header is added here, before setupList calls setAdapter, because older ListView
        // versions reject headers added after an adapter is set; passing false makes the header
        // row unselectable.
        listView.addHeaderView(header, null, false);
        bmBadge = (ImageView) header.findViewById(R.id.bm_icon);
        areaImage = (ImageView) header.findViewById(R.id.area_image);
        headerPlaceholder = (LinearLayout) header.findViewById(R.id.header_placeholder);
        // The avatar, hint, toolbar and the other views below belong to the activity layout, not
        // to the header.
        avatar = (BootstrapCircleThumbnail) findViewById(R.id.avatar);
        hintLayout = (LinearLayout) findViewById(R.id.hint_layout);
        toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_area);
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.title_text);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        topButton = (FloatingActionButton) findViewById(R.id.top);
        hintLayout.setVisibility(View.GONE);
        // mutate gives this background its own drawable state, so the alpha changes here and in
        // the scroll handlers don't alter other views that share the drawable; alpha 0 leaves the
        // toolbar transparent over the banner.
        toolbarLayout.getBackground().mutate().setAlpha(0);
        headerPlaceholder.setVisibility(View.GONE);
        // The header content is set first, then the data and list, then the scroll and back
        // handlers.
        setupHeader();
        initData();
        initToolBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A share dialog that is still showing is dismissed, so its window does not outlive the
        // destroyed activity.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     * 通过事件总线回传数据
     *
     * @param target
     */
    public void onEventMainThread(TargetIndex target) {
        Moment moment = target.getTarget();
        int type = target.getIndex();
        switch (type) {
            case 1:
                //点赞
                praiseMoment(moment);
                break;
            case 2:
                //分享
                shareMoment(moment);
                break;
            case 3:
                //展品
                openSku(moment);
                break;
            case 4:
                //招聘
                openRecruit(moment);
                break;
            default:
                break;
        }
    }

    /**
     * Opens MyMomentActivity for the signed-in user, passing a UserProfile that carries only the
     * large avatar URL.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AuthPrefs authPrefs = new AuthPrefs(mContext);
            UserProfile u = new UserProfile();
            u.setAvatarLg(authPrefs.getAuthUser().getAvatarLg());
            Intent intent = new Intent(mContext, MyMomentActivity.class);
            intent.putExtra("com.melmeria.nmp.setting.USER", u);
            startActivity(intent);
        }
    };

    private void initData() {
        Intent intent = getIntent();
        // An area passed under OPEN_AREA takes precedence over the AREA extra. The chosen value
        // must not be null, because its name and picture are read straight away.
        if (intent.getSerializableExtra("com.melmeria.nmp.moments.OPEN_AREA") != null) {
            area = (Area2) intent.getSerializableExtra("com.melmeria.nmp.moments.OPEN_AREA");
        } else {
            area = (Area2) intent.getSerializableExtra("com.melmeria.nmp.moments.AREA");
        }
        titleText.setText(area.getName());
        // The banner drawable serves both as the placeholder while the picture loads and as the
        // fallback if it fails.
        Picasso.with(mContext).load(area.getPic()).placeholder(R.drawable.banner_foreground).error(R.drawable.banner_foreground).into(areaImage);
        setupList();
    }

    private void initToolBar() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // The scroll-to-top button is visible only while the list is at rest and hides
                // during any scroll or fling.
                topButton.setVisibility(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // i is the first visible position. Position 0 is the header, so any other value
                // means the banner is off screen and the toolbar becomes fully opaque; while the
                // header is visible, the alpha follows its offset.
                if (i != 0) {
                    toolbarLayout.getBackground().mutate().setAlpha(255);
                } else {
                    updateToolbarAlpha();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void loadMoments() {
        Integer id = area.getId();
        HashMap<String, String> options = new HashMap<>();
        // The query carries the page number, the area id under oa and the account's mobile number.
        options.put("page", String.valueOf(pageNumber));
        options.put("oa", String.valueOf(id));
        options.put("mobile", userManager.getAccount());
        // Successes go to onSuccess and failures are shown through showRestError.
        RetrofitClient.getInstance().createService(MomentApi.class)
                .listMoments(userManager.getAuthHeader(), options)
                .compose(new LifecycleTransformers().forActivity(this))
                .subscribe(new ErrorHandlingObserver<MomentsPage>() {
                    @Override
                    public void onSuccess(MomentsPage momentsPage) {
                        List<Moment> moments = momentsPage.momentsList;
                        String nextPage = momentsPage.next;
                        // A null or blank next link marks the last page, so the list is told that
                        // no more items remain; otherwise it stays ready to request more when
                        // scrolled to the end.
                        if (nextPage == null || "".equals(nextPage.trim())) {
                            listView.onFinishLoading(false, moments);
                        } else {
                            listView.onFinishLoading(true, moments);
                        }
                        // Advanced only on success, so after a failed request the next load asks
                        // for the same page again.
                        pageNumber++;
                    }

                    @Override
                    public void handleError(StatusResult result) {
                        showRestError(result);
                    }
                });
    }

    private void setupList() {
        // The adapter is created once and reused; its items remain until resetList clears them.
        if (adapter == null) {
            adapter = new MomentAdapter(mContext, this);
        }
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Marking more items as available lets the list call onLoadMoreItems. In this class
        // loadMoments is reached only from there, so the first page is loaded the same way.
        listView.setHasMoreItems(true);
        setupTopButton();
        setupRefresh();
        listView.setCanReflash(false);
        listView.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadMoments();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside the returned-from-detail state, the tapped item is stamped with its list
                // position, which counts the header just as getFirstVisiblePosition does, so that
                // refreshItemView can find its row later.
                if (!fromDetail) {
                    Moment moment = (Moment) listView.getItemAtPosition(position);
                    moment.setPosition(position);
                    MomentDetailActivity.start(mContext, moment, "MomentForAreaActivity");
                } else if (position == selectedMoment.getPosition()) {
                    //从详情页点赞返回的Moment
                    MomentDetailActivity.start(mContext, selectedMoment, "MomentForAreaActivity");
                } else {
                    // Any other row opens its own item, stamped with its position in the same way.
                    Moment moment = (Moment) listView.getItemAtPosition(position);
                    moment.setPosition(position);
                    MomentDetailActivity.start(mContext, moment, "MomentForAreaActivity");
                }

            }
        });
    }

    /**
     * 重置列表
     */
    private void resetList() {
        // Returns to the first page and drops any moment remembered from the detail screen.
        pageNumber = 1;
        fromDetail = false;
        selectedMoment = null;
        if (!adapter.isEmpty()) {
            adapter.removeAllItems();
        }
        // Turns paging back on so the emptied list can request page 1 again.
        listView.setHasMoreItems(true);
    }

    private void updateToolbarAlpha() {
        // The header height resource sets the scroll distance over which the toolbar fades from
        // transparent to opaque.
        int alphaDistance = mContext.getResources().getDimensionPixelOffset(R.dimen.moment_area_header);
        int[] location = new int[2];
        areaImage.getLocationOnScreen(location);
        // value is the distance between the banner top and the bottom of the status bar; its
        // magnitude is the scroll offset.
        int value = location[1] - getStatusBarHeight();
        if (Math.abs(value) <= 0) {
            toolbarLayout.getBackground().mutate().setAlpha(0);
        } else if (Math.abs(value) > 0 && Math.abs(value) < alphaDistance) {
            // Alpha grows linearly with the offset. For example, with alphaDistance 200 and an
            // offset of 50, m is 0.25 and alpha rounds 63.75 to 64.
            float f = (Math.abs(value) - 0);
            float m = (f / alphaDistance);
            int alpha = Math.round(m * 255);
            toolbarLayout.getBackground().mutate().setAlpha(alpha);
        } else if (Math.abs(value) >= alphaDistance) {
            // At or beyond the fade distance the toolbar is fully opaque.
            toolbarLayout.getBackground().mutate().setAlpha(255);
        }
    }

    private void setupTopButton() {
        topButton.setVisibility(View.VISIBLE);
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps straight to position 0, the header, without animation.
                listView.setSelection(0);
            }
        });
    }

    private void setupRefresh() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // resetList starts no request of its own, so the spinner is stopped at once rather
                // than when data arrives.
                resetList();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void setupHeader() {
        AuthPrefs authPrefs = new AuthPrefs(mContext);
        // A null or blank large-avatar URL falls back to the bundled default avatar.
        if (authPrefs.getAuthUser().getAvatarLg() == null || "".equals(authPrefs.getAuthUser().getAvatarLg().trim())) {
            Picasso.with(mContext).load(R.drawable.avatar_3).into(avatar);
        } else {
            Picasso.with(mContext).load(authPrefs.getAuthUser().getAvatarLg()).into(avatar);
        }
        // The badge is shown only when the signed-in user has isBmMoments set.
        bmBadge.setVisibility(authPrefs.getAuthUser().isBmMoments() ? View.VISIBLE : View.GONE);
        avatar.setOnClickListener(avatarClickListener);
    }

    private int getStatusBarHeight() {
        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // The top of the window's visible display frame is used as the status bar height, which
        // updateToolbarAlpha subtracts from the banner's screen position.
        return rectangle.top;
    }

    public void openSku(final Moment moment) {
        RetrofitClient.getInstance().createService(MomentApi.class)
                .getSku(moment.getMomentTarget().getId(), userManager.getAccount())
                .compose(new LifecycleTransformers().forActivity(this))
                .subscribe(new ErrorHandlingObserver<Sku>() {
                    @Override
                    public void onSuccess(Sku sku) {
                        // Before it is handed to the web page, the fetched sku is filled in with
                        // the name, picture and detail fields from the moment's target and its
                        // extras.
                        ExpoDetailInfo expoDetailInfo = moment.getMomentTarget().getExtras();
                        sku.setAdva(expoDetailInfo.getAdva());
                        sku.setName(moment.getMomentTarget().getName());
                        sku.setSpecs(expoDetailInfo.getSpecs());
                        sku.setFactory(expoDetailInfo.getFactory());
                        sku.setPic(moment.getMomentTarget().getPic());
                        WebActivity.setBridgeEnabled(true);
                        WebSkuActivity.startSkuWeb(mContext, "from_moments_area",
                                "https://www.host.example/sku/m/detail/v2/" + sku.getUuid() + "?mobile=" + userManager.getAccount(),
                                sku.getName(), Integer.valueOf(1), sku);
                    }

                    @Override
                    public void handleError(StatusResult result) {
                        showRestError(result);
                    }
                });
    }

    public void shareMoment(final Moment moment) {
        String content = moment.getContent();
        String description;
        // When the moment has no text, the description falls back to the author's nickname; the
        // title stays the content, shortened below if it is long.
        if (!"".equals(content)) {
            description = content;
        } else {
            description = moment.getUser().getNick();
        }
        // Titles longer than 50 characters are cut: an 80-character text becomes its first 50
        // characters plus the ellipsis string. The description keeps the full text.
        if (content.length() > 50) {
            content = moment.getContent().substring(0, 50) + mContext.getString(R.string.ellipsis);
        }
        shareDialog = new WXShareDialog(mContext);
        // Without a small picture, the share uses the bundled moment drawable as its image; with
        // one, the picture URL is sent along with the page link.
        if ("".equals(moment.getPicSm()) || moment.getPicSm() == null) {
            shareDialog.setImageData("https://www.host.example/comment/m/moments/" + moment.getId(), R.drawable.moment, content, description);
        } else {
            shareDialog.setWebpageData("https://www.host.example/comment/m/moments/" + moment.getId(), moment.getPicSm(), content, description);
        }
        shareDialog.show();
        shareDialog.hideChatLayout();
    }

    private void showSnackbar(String message) {
        // Anchored to the root layout, with a themed background and white message text in place of
        // the default styling.
        Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.default_background_color));
        TextView text = (TextView) layout.findViewById(R.id.snackbar_text);
        text.setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.white));
        snackbar.show();
    }

    /**
     * 点赞
     */
    private void praiseMoment(final Moment moment) {
        //从详情页返回的点赞
        if (moment.isFromMomentDetail()) {
            // A praise already made on the detail screen needs no request. The row is redrawn from
            // the returned moment, and that moment is remembered so a later tap on the same row
            // opens it instead of the list's copy.
            refreshItemView(moment);
            selectedMoment = moment;
            fromDetail = true;
        } else {
            // Taps that come too soon after a previous one are dropped, using the detail screen's
            // shared guard.
            if (MomentDetailActivity.isFastClick()) {
                return;
            }
            RetrofitClient.getInstance().createService(MomentApi.class)
                    .praise(userManager.getAuthHeader(), moment.getId(), userManager.getAccount())
                    .compose(new LifecycleTransformers().forActivity(this))
                    .subscribe(new ErrorHandlingObserver<PraiseResponse>() {
                        @Override
                        public void onSuccess(PraiseResponse response) {
                            // Status 202 means the praise was already recorded, so only a notice
                            // is shown and the moment is left unchanged.
                            if (response.getStatus() == 202) {
                                showSnackbar("已经点过赞了哟！");
                            } else {
                                AuthPrefs authPrefs = new AuthPrefs(mContext);
                                // On success the count goes up by one and the current user's
                                // nickname goes first in the praiser list, which is created if the
                                // moment had none; the moment is then marked and the list redrawn.
                                moment.setPraiseNum(moment.getPraiseNum() + 1);
                                if (moment.getPraise() == null) {
                                    List<String> list = new ArrayList<>();
                                    list.add(0, authPrefs.getAuthUser().getNick());
                                    moment.setPraise(list);
                                } else {
                                    moment.getPraise().add(0, authPrefs.getAuthUser().getNick());
                                }
                                moment.setIsBlue(true);
                                adapter.updateItem(moment);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void handleError(StatusResult result) {
                            showRestError(result);
                        }
                    });
        }
    }

    /**
     * 刷新item的显示。
     */
    private void refreshItemView(Moment moment) {
        //得到当前点击的Moment在adapter中的位置
        int position = moment.getPosition();
        //需要更新的View在ListView中的位置
        int itemIndex = position - listView.getFirstVisiblePosition();
        // Only rows at or below the first visible position are rebound. For example, a moment
        // stamped at position 5 with first visible position 3 maps to child 2; rows above the top
        // are skipped.
        if (itemIndex >= 0) {
            View view = listView.getChildAt(itemIndex);
            adapter.updateItem(moment);
            // Rebinds that single row view in place instead of notifying the whole adapter.
            adapter.bindCountViews(view, moment, position);
        }
    }

    public void openRecruit(final Moment moment) {
        RetrofitClient.getInstance().createService(RecruitApi.class)
                .getJob(moment.getMomentTarget().getId(), userManager.getAccount())
                .compose(new LifecycleTransformers().forActivity(this))
                .subscribe(new ErrorHandlingObserver<JobPosting>() {
                    @Override
                    public void onSuccess(JobPosting jobPosting) {
                        // The job page is filled in from the moment's target name and extras, with
                        // the area given as an Area built from the area name.
                        String title = mContext.getString(R.string.title_job);
                        jobPosting.setJobName(moment.getMomentTarget().getName());
                        ExpoDetailInfo expoDetailInfo = moment.getMomentTarget().getExtras();
                        jobPosting.setCompany(expoDetailInfo.getCompany());
                        jobPosting.setArea(new Area(expoDetailInfo.getAreaName()));
                        jobPosting.setDegree(expoDetailInfo.getDegree());
                        jobPosting.setJobType(expoDetailInfo.getJobType());
                        WebRecruitActivity.launch(
                                mContext,
                                "from_recruit_mine",
                                "https://www.host.example/hiring/m/detail/" + jobPosting.getId() + "?mobile=" + userManager.getAccount(),
                                title,
                                Integer.valueOf(1),
                                jobPosting);
                    }

                    @Override
                    public void handleError(StatusResult result) {
                        showRestError(result);
                    }
                });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_moment_for_area;
    }
}
