/*
 * Shows the channel passed in the launching intent: a header with the channel's image and
 * subscribe toggle above a paging list of its moments. A toolbar fades in as the header scrolls
 * away, and share dialogs serve the channel and single moments. loadMoments fetches pages, and the
 * shared momentsCallback appends them to the list view and to the local moments list. The pin,
 * unpin and delete actions rely on that list's indexes and on the position field. Events carrying
 * a moment are dispatched by index to praise, share, open-target or reload handlers.
 * Pull-to-refresh, unpin and event 5 all go through resetMoments, which restarts paging from page
 * 1.
 */
package com.melmeria.nmp.moments.channel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.active.activity.ActiveDetailActivity;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.channel.api.MomentApi;
import com.melmeria.nmp.channel.bean.Channel;
import com.melmeria.nmp.channel.bean.ExpoDetailInfo;
import com.melmeria.nmp.channel.bean.Moment;
import com.melmeria.nmp.channel.bean.MomentsPage;
import com.melmeria.nmp.channel.bean.PraiseResponse;
import com.melmeria.nmp.chat.custom.activity.ChatUserDetailActivity;
import com.melmeria.nmp.company.activity.CompanyDetailActivity;
import com.melmeria.nmp.company.model.Company;
import com.melmeria.nmp.enterprise.api.EnterpriseRepository;
import com.melmeria.nmp.event.TargetIndexR;
import com.melmeria.nmp.moments.activity.MomentDetailActivity;
import com.melmeria.nmp.moments.activity.MomentsNewActivity;
import com.melmeria.nmp.moments.adapter.MomentAdapter;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.recruit.api.RecruitApi;
import com.melmeria.nmp.recruit.model.JobPosting;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.user.api.UserApi;
import com.melmeria.nmp.user.model.UserProfile;
import com.melmeria.nmp.user.model.UserSummary;
import com.melmeria.nmp.web.activity.WebRecruitActivity;
import com.melmeria.nmp.web.activity.WebSkuActivity;
import com.melmeria.nmp.share.WXShareDialog;
import com.netease.nim.uikit.R;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;
import app.util.AppUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道详情页
 */
public class ChannelDetailsActivity extends ToolBarActivity {

    /**
     * Read from the intent extra in onCreate. The subscribe listener and initShareDialog write
     * back into this same object.
     */
    private Channel channel;

    @Bind(R.id.pageListView)
    PagingListView pageListView;

    private MomentAdapter adapter;
    /**
     * Next page number to request. Starts at 1, is advanced by loadMoments as soon as a request is
     * sent, and is set back to 1 by resetMoments.
     */
    private int page = 1;
    /**
     * Every loaded moment in arrival order, appended by momentsCallback. The menu, pin and delete
     * actions look items up here by index rather than through the adapter.
     */
    private List<Moment> moments = new ArrayList<>();
    /**
     * Whether the server reported a further page. It is recomputed on each successful load and
     * handed to the list with onFinishLoading.
     */
    private boolean hasMore = true;

    @Bind(R.id.ll_toolbar)
    RelativeLayout llToolBar;

    @Bind(R.id.back)
    ImageView ivBack;

    private ChannelDetailsHeadView headView;

    private AuthPrefs userHelper;

    private WXShareDialog momentShareDialog;
    private WXShareDialog channelShareDialog;

    @Bind(R.id.channel_name)
    TextView channelName;

    @Bind(R.id.share)
    TextView share;

    private ImageView headerImage;

    /**
     * Set when a praise event comes back for a moment opened from the detail screen. Item clicks
     * then prefer selectedMoment for the matching row. resetMoments clears both fields.
     */
    private boolean fromMomentDetail = false;
    private Moment selectedMoment;

    @Bind(R.id.srLayout)
    SwipeRefreshLayout srLayout;

    /**
     * True while the header row is the first visible item. onResume uses it to choose between
     * recomputing the fade and keeping the toolbar opaque.
     */
    private boolean toolbarAtTop = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before binding and initialisation because checkManager, the header view and
        // initShareDialog all use the channel. The key must match the one start puts.
        channel = (Channel) getIntent().getSerializableExtra("com.melmeria.nmp.extra.channel.details");
        ButterKnife.bind(this);
        userHelper = new AuthPrefs(mContext);
        // Setting even a null listener marks the toolbar clickable, so taps on it are consumed
        // instead of reaching the list underneath.
        llToolBar.setOnClickListener(null);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //频道分享
                channelShareDialog.show();
                channelShareDialog.hideChatLayout();
            }
        });
        // Must run before any tap on share, because the share listener above calls
        // channelShareDialog without a null check.
        initShareDialog(channel);
        initViews();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each open dialog and the popup are closed here so none stays attached to the finished
        // activity's window.
        if (momentShareDialog != null && momentShareDialog.isShowing()) {
            momentShareDialog.dismiss();
        }
        if (channelShareDialog != null && channelShareDialog.isShowing()) {
            channelShareDialog.dismiss();
        }
        if (null != dialog && dialog.isShowing()) {
            dialog.cancel();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_channel_details;
    }

    /**
     * Dispatches on the event's index: 1 praise, 2 share, 3 SKU detail, 4 job posting, 5 reload
     * the list, 6 company, 7 user, 8 active detail. Any other index is ignored.
     */
    public void onEventMainThread(TargetIndexR event) {
        Moment moment = event.getTarget();
        switch (event.getIndex()) {
            case 1:
                praiseMoment(moment);
                break;
            case 2:
                shareMoment(moment);
                break;
            case 3:
                openSkuDetail(moment);
                break;
            case 4:
                openRecruitDetail(moment);
                break;
            case 5:
                resetMoments();
                break;
            case 6:
                openCompanyDetail(moment);
                break;
            case 7:
                openUserDetail(moment);
                break;
            case 8:
                openActiveDetail(moment);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the toolbar background on return, because the scroll listener is the only other
        // place that sets its alpha.
        if (toolbarAtTop) {
            updateToolbarAlpha();
        } else {
            llToolBar.getBackground().mutate().setAlpha(255);
        }
    }

    /**
     * Bound to the post button by ButterKnife, and opens the new-moment screen with this channel
     * preset.
     */
    @OnClick(R.id.ll_post)
    public void replace(View view) {
        MomentsNewActivity.startFromChannel(mContext, channel);
    }

    /**
     * Fades the toolbar background by how far the header image sits from just below the status
     * bar. If the dimension resolves to 200 px and y is -50, alpha is round(50 / 200 × 255) = 64.
     * At 200 px or more the toolbar is opaque; at 0 it is transparent.
     */
    private void updateToolbarAlpha() {
        int alphaOffSet = mContext.getResources().getDimensionPixelOffset(R.dimen.h100);
        int[] local = new int[2];
        headerImage.getLocationOnScreen(local);
        // y is zero when the image top lies right under the status bar. Only its magnitude is used
        // afterwards, so scrolling up and down by the same amount gives the same alpha.
        int y = local[1] - getStatusBarHeight();
        if (Math.abs(y) <= 0) {
            // mutate keeps the alpha change from spreading to other views that share the same
            // drawable state.
            llToolBar.getBackground().mutate().setAlpha(0);
        } else if (Math.abs(y) > 0 && Math.abs(y) < alphaOffSet) {
            int alpha = Math.round((float) (Math.abs(y) - 0) / alphaOffSet * 255.0f);
            llToolBar.getBackground().mutate().setAlpha(alpha);
        } else if (Math.abs(y) >= alphaOffSet) {
            llToolBar.getBackground().mutate().setAlpha(255);
        }

        // The channel name title appears only once the header has moved more than 150 px, measured
        // on the same y.
        channelName.setVisibility((Math.abs(y) > 150) ? View.VISIBLE : View.GONE);
    }

    /**
     * 删除频道详情页内容
     */
    private void removeSelectedMoment() {
        // Uses the index stored by deleteMoment. The adapter is then emptied and the whole
        // remaining list is handed back to the paging list to rebuild the rows.
        moments.remove(position);
        if (!adapter.isEmpty()) {
            adapter.removeAllItems();
        }
        pageListView.onFinishLoading(hasMore, moments);
    }

    /**
     * 置顶功能的后续操作
     */
    private void moveSelectedMomentToTop() {
        // position was stored by setMomentTop. The moment is flagged pinned and moved to index 0,
        // e.g. index 3 of [a,b,c,d] gives [d,a,b,c], then the rows are rebuilt from the reordered
        // list.
        Moment moment = moments.get(position);
        moment.setIsTop(true);
        moments.remove(position);
        moments.add(0, moment);
        if (!adapter.isEmpty()) {
            adapter.removeAllItems();
        }
        pageListView.onFinishLoading(hasMore, moments);
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        Rect r = new Rect();
        ChannelDetailsActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // The top edge of the window's visible frame is the height taken by the status bar above
        // the content.
        return r.top;
    }

    private void initViews() {
        // headerImage is kept because updateToolbarAlpha measures its screen position on every
        // scroll and resume.
        headView = new ChannelDetailsHeadView(getLayoutInflater(), this, channel);
        headerImage = (ImageView) headView.getView().findViewById(R.id.image);
        headView.setSubscribeListener(new ChannelDetailsHeadView.SubscribeListener() {
            @Override
            public void onSubscribeChanged(boolean isSubscribed) {
                // Keeps the channel object's subscribed flag in step with the header's toggle.
                channel.setIsSub(isSubscribed);
            }
        });
        // isManager is computed once here from the channel's manager list and not recomputed
        // later.
        checkManager();
        adapter = new MomentAdapter(this);
        pageListView.setAdapter(adapter);
        pageListView.addHeaderView(headView.getView());
        pageListView.setHasMoreItems(true);//默认状态
        pageListView.setCanReflash(false);
        pageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        initRefreshLayout();

        // Each time the paging list asks for more, the next page is fetched; loadMoments handles
        // the page numbering.
        pageListView.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadMoments();
            }
        });
        pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count header views, so taps on the header are ignored. The position
                // stored on the moment therefore includes the header count, which matches what
                // refreshMomentItem compares with getFirstVisiblePosition.
                if (position < pageListView.getHeaderViewsCount()) {
                    return;
                }
                if (!fromMomentDetail) {
                    Moment item = (Moment) pageListView.getItemAtPosition(position);
                    item.setPosition(position);
                    MomentDetailActivity.start(mContext, item, "ChannelDetailsActivity");
                } else {
                    // After a praise came back from the detail screen, the row whose position
                    // matches selectedMoment opens that updated object instead of the adapter's
                    // copy.
                    if (position == selectedMoment.getPosition()) {
                        MomentDetailActivity.start(mContext, selectedMoment, "ChannelDetailsActivity");
                    } else {
                        Moment item = (Moment) pageListView.getItemAtPosition(position);
                        item.setPosition(position);
                        MomentDetailActivity.start(mContext, item, "ChannelDetailsActivity");
                    }
                }
            }
        });
        pageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While the header row is first visible, its offset decides the alpha. Once it
                // scrolls off, the toolbar is forced opaque.
                if (0 == firstVisibleItem) {
                    updateToolbarAlpha();
                    toolbarAtTop = true;
                } else {
                    llToolBar.getBackground().mutate().setAlpha(255);
                    toolbarAtTop = false;
                }
            }
        });
        channelName.setText(channel.getName());
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initRefreshLayout() {
        srLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        srLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is hidden at once and does not wait for new data.
                resetMoments();
                srLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Sends one request for the current page with the channel id, page number and account, and
     * routes the result to the shared momentsCallback.
     */
    private void loadMoments() {
        Map<String, String> map = new HashMap<>();
        map.put("channel", "" + channel.getId());
        map.put("page", "" + page);
        map.put("mobile", userHelper.getAccount());

        RetrofitClient.getInstance().create(MomentApi.class)
                .getChannelMoments(userHelper.getAuthHeader(), map)
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(momentsCallback);
        // page advances when the request is sent, not when it succeeds. A later request therefore
        // asks for the following page even if this one failed.
        page += 1;
    }

    /**
     * Clears both the local list and the adapter and reopens paging with page 1 next. It sends no
     * request itself.
     */
    private void resetMoments() {
        page = 1;
        hasMore = true;
        moments.clear();
        fromMomentDetail = false;
        selectedMoment = null;
        if (!adapter.isEmpty()) {
            adapter.removeAllItems();
        }
        pageListView.setHasMoreItems(true);
    }

    /**
     * Works as a toggle: if the dialog is already showing, it is dismissed and nothing else
     * happens. Callers therefore call it once before a request and again in each result handler to
     * hide it.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            return;
        }
        progressDialog.setMessage(getString(R.string.wait_progress));
        progressDialog.show();
    }

    /**
     * Index into moments of the item being deleted or pinned. It is set before the request and
     * read by removeSelectedMoment or moveSelectedMomentToTop on success, and a second action
     * started before the first returns overwrites it.
     */
    private int position;

    /**
     * The popup and its four text items are created once and reused. The listeners are reassigned
     * on every call so they act on the latest index.
     */
    public void showMomentMenu(final int index) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.share_popup_window, null);
            topItemView = (TextView) view.findViewById(R.id.pengyouquan);
            cancelItemView = (TextView) view.findViewById(R.id.cancel_btn);
            deleteItemView = (TextView) view.findViewById(R.id.copy_link);
            untopItemView = (TextView) view.findViewById(R.id.haoyou);
            untopItemView.setVisibility(View.GONE);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.share_view);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.AnimBottom);
        }

        // index must be within moments, or get throws.
        Moment moment = moments.get(index);
        // A pinned item at index 0 shows only unpin, and a pinned item elsewhere shows both pin
        // and unpin. An unpinned item shows only pin.
        if (moment != null && moment.isTop()) {//当前内容已置顶，显示取消置顶
            untopItemView.setVisibility(View.VISIBLE);
            if (index == 0) {//第一条，只显示取消置顶
                topItemView.setVisibility(View.GONE);
            } else {//其余，显示取消置顶和置顶
                topItemView.setVisibility(View.VISIBLE);
            }
        } else {
            untopItemView.setVisibility(View.GONE);
            topItemView.setVisibility(View.VISIBLE);
        }

        if (topItemView != null || cancelItemView != null || deleteItemView != null || untopItemView != null) {
            topItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //置顶
                    popupWindow.dismiss();
                    setMomentTop(index);
                }
            });
            // Delete leaves the popup open behind the confirmation; it is dismissed only when
            // deletion is confirmed.
            deleteItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除
                    confirmDeleteMoment(index);
                }
            });
            cancelItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            untopItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取消置顶
                    popupWindow.dismiss();
                    cancelMomentTop(index);
                }
            });
        }

        // 在底部显示
        popupWindow.showAtLocation((View) this.findViewById(R.id.main), Gravity.BOTTOM, 0, 0);

    }

    /**
     * 获取是否为频道管理员
     */
    public boolean isChannelManager() {
        return isManager;
    }

    /**
     * 删除频道内指定内容
     */
    public void deleteMoment(int postion) {
        // An empty list returns before any lookup, but a non-empty list with an out-of-range index
        // still throws.
        if (AppUtils2.isListEmpty(moments)) {
            return;
        }

        Moment item = moments.get(postion);
        position = postion;
        showProgress();
        RetrofitClient.getInstance().create(MomentApi.class)
                .deleteMoment(userHelper.getAuthHeader(), item.getId(), channel.getId(), userHelper.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo data) {
                        //刷新列表
                        showProgress();
                        removeSelectedMoment();
                    }

                    @Override
                    public void handleError(StatusResult result) {
                        showRestError(result);
                        showProgress();
                    }
                });
    }

    /**
     * The title is the full content, or the author's nickname when the content is empty.
     */
    public void shareMoment(Moment moment) {
        String title;
        String detail = moment.getContent();
        if ("".equals(detail)) {
            title = moment.getUser().getNick();
        } else {
            title = detail;
        }

        // Content must be non-null here because length is called on it. For example, 80 characters
        // become the first 50 followed by the share suffix, while the title keeps the full text.
        if (detail.length() > 50) {
            detail = moment.getContent().substring(0, 50) + mContext.getString(R.string.share_content_suffix);
        }

        // A new dialog is built for each moment share and replaces the previous reference.
        momentShareDialog = new WXShareDialog(mContext);
        // With a small picture the share carries that image; otherwise the launcher icon is used.
        if (!"".equals(moment.getPicSm()) && null != moment.getPicSm()) {
            momentShareDialog.setWebpageData("https://www.portal.example/comment/m/moments/" + moment.getId(),
                    moment.getPicSm(), detail, title);
        } else {
            momentShareDialog.setImageData("https://www.portal.example/comment/m/moments/" + moment.getId(),
                    R.drawable.ic_launcher, detail, title);
        }
        momentShareDialog.show();
        momentShareDialog.hideChatLayout();
    }

    /**
     * The extra key here is the one onCreate reads, and the channel travels as a Serializable
     * extra.
     */
    public static void start(Context context, Channel channel) {
        Intent i = new Intent(context, ChannelDetailsActivity.class);
        i.setAction("com.melmeria.nmp.action.channel.details");
        i.putExtra("com.melmeria.nmp.extra.channel.details", channel);
        context.startActivity(i);
    }

    /**
     * 置顶
     */
    public void setMomentTop(int postion) {
        // No empty-list check here, so the index must be valid before the request is sent.
        Moment item = moments.get(postion);
        position = postion;
        showProgress();
        RetrofitClient.getInstance().create(MomentApi.class)
                .setMomentTop(userHelper.getAuthHeader(), item.getId(), channel.getId(), userHelper.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo data) {
                        showProgress();
                        moveSelectedMomentToTop();
                    }

                    @Override
                    public void handleError(StatusResult result) {
                        showRestError(result);
                        showProgress();
                    }
                });
    }

    /**
     * 取消置顶
     */
    public void cancelMomentTop(int postion) {
        // Only a moment currently flagged pinned is sent. Its flag is cleared first and restored
        // if the request fails. On success the whole list is reset rather than reordered locally,
        // and no progress dialog is shown.
        final Moment item = moments.get(postion);
        if (item != null && item.isTop()) {//已经是置顶了
            position = postion;
            item.setIsTop(false);

            RetrofitClient.getInstance().create(MomentApi.class)
                    .cancelMomentTop(userHelper.getAuthHeader(), item.getId(), channel.getId(), userHelper.getAccount())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                        @Override
                        public void onSuccess(StatusInfo data) {
                            resetMoments();
                        }

                        @Override
                        public void handleError(StatusResult result) {
                            item.setIsTop(true);
                            showRestError(result);
                        }
                    });
        }
    }

    /**
     * 点赞
     */
    private void praiseMoment(final Moment moment) {
        // A praise already done in the detail screen only refreshes the visible row and remembers
        // the moment for later item clicks, with no request sent. Otherwise the request is skipped
        // while isFastClick reports a recent tap.
        if (moment.isFromMomentDetail()) {
            refreshMomentItem(moment);
            selectedMoment = moment;
            fromMomentDetail = true;
        } else {
            if (!MomentDetailActivity.isFastClick()) {
                RetrofitClient.getInstance().create(MomentApi.class)
                        .praiseMoment(userHelper.getAuthHeader(), moment.getId(), userHelper.getAccount())
                        .compose(new LifecycleTransformers().bindUntilDestroy(this))
                        .subscribe(new ErrorHandlingObserver<PraiseResponse>() {
                            @Override
                            public void onSuccess(PraiseResponse data) {
                                // Status 202 counts as already praised and changes nothing. Any
                                // other successful status adds one to the count and puts the
                                // current user's nickname first in the praise list, creating the
                                // list if it is null.
                                if (202 == data.getStatus()) {
                                    showSnackbar("已经点过赞了哟！");
                                } else {
                                    AuthPrefs prefs = new AuthPrefs(mContext);
                                    moment.setPraiseNum(moment.getPraiseNum() + 1);
                                    if (null == moment.getPraise()) {
                                        List<String> temp = new ArrayList<String>();
                                        temp.add(0, prefs.getAuthUser().getNick());
                                        moment.setPraise(temp);
                                    } else {
                                        moment.getPraise()
                                                .add(0, prefs.getAuthUser().getNick());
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
    }

    private void refreshMomentItem(Moment moment) {
        int postion = moment.getPosition();
        // Converts the list position into an index among visible rows: position 7 with first
        // visible 5 gives child 2. A negative result means the row is scrolled above the screen
        // and is skipped.
        int firstVisibleItem = postion - pageListView.getFirstVisiblePosition();
        if (firstVisibleItem >= 0) {
            View view = pageListView.getChildAt(firstVisibleItem);
            adapter.updateItem(moment);
            adapter.bindCountViews(view, moment, postion);
        }
    }

    public void openCompanyDetail(final Moment moment) {
        // The target id must parse as an int, or Integer.parseInt throws NumberFormatException
        // before any request.
        EnterpriseRepository.getEnterpriseDetail(this,
                Integer.parseInt(moment.getMomentTarget().getId()))
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<Company>() {
                    @Override
                    public void onSuccess(Company data) {
                        CompanyDetailActivity.startCompanyDetail(mContext, data);
                    }

                    @Override
                    public void handleError(StatusResult result) {
                        showRestError(result);
                    }
                });
    }

    public void openRecruitDetail(final Moment moment) {
        RetrofitClient.getInstance().create(RecruitApi.class)
                .getJobPosting(moment.getMomentTarget().getId(), userHelper.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<JobPosting>() {
                    @Override
                    public void onSuccess(JobPosting data) {
                        String title = mContext.getString(R.string.recruit_title);
                        // The fetched posting is overwritten with name, company, area, degree and
                        // job type from the moment's target extras. The web page then opens with
                        // the posting id and the account as the mobile parameter.
                        data.setJobName(moment.getMomentTarget().getName());
                        ExpoDetailInfo extras = moment.getMomentTarget().getExtras();
                        data.setCompany(extras.getCompany());
                        data.setArea(new Area(extras.getAreaName()));
                        data.setDegree(extras.getDegree());
                        data.setJobType(extras.getJobType());
                        String url = "https://www.portal.example/hiring/m/detail/" + data.getId()
                                + "?mobile=" + userHelper.getAccount();

                        WebRecruitActivity.launch(mContext, "from_recruit_mine", url,
                                title, 1, data);
                    }

                    @Override
                    public void handleError(StatusResult result) {
                        showRestError(result);
                    }
                });
    }

    private void showSnackbar(String snack) {
        // Anchored to the list and restyled with a green background and white text.
        Snackbar snackbar = Snackbar.make(pageListView, snack, Snackbar.LENGTH_SHORT);
        Snackbar.SnackbarLayout snackbarView = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarView.setBackgroundColor(AppUtils.getColorCompat(mContext,
                R.color.color_57B92B));
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(AppUtils.getColorCompat(mContext, R.color.white));
        snackbar.show();
    }

    public void openSkuDetail(final Moment moment) {
        RetrofitClient.getInstance().create(MomentApi.class)
                .getMomentSku(moment.getMomentTarget().getId(), userHelper.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<Sku>() {
                    @Override
                    public void onSuccess(Sku data) {
                        // Fields from the moment's target override the fetched SKU, and the web
                        // bridge is switched on before the SKU page opens, keyed by the SKU's
                        // uuid.
                        ExpoDetailInfo extras = moment.getMomentTarget().getExtras();
                        data.setAdva(extras.getAdva());
                        data.setName(moment.getMomentTarget().getName());
                        data.setSpecs(extras.getSpecs());
                        data.setFactory(extras.getFactory());
                        data.setPic(moment.getMomentTarget().getPic());

                        WebActivity.setBridgeEnabled(true);
                        String url = "https://www.portal.example/sku/m/detail/v2/" + data.getUuid()
                                + "?mobile=" + userHelper.getAccount();
                        WebSkuActivity.startSkuWeb(mContext, "from_channel_detail", url,
                                data.getName(), 1, data);
                    }

                    @Override
                    public void handleError(StatusResult result) {
                        showRestError(result);
                    }
                });
    }

    private void confirmDeleteMoment(final int index) {
        AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(mContext);
        builder.setMessage("确定删除该贴？");
        // Not cancelable, so only the two buttons close it. The dialog is kept in a field so the
        // positive button and onDestroy can close it.
        builder.setCancelable(false);
        builder.setPositiveButton("点错了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ChannelDetailsActivity.this.dialog.cancel();
            }
        });
        builder.setNegativeButton("是的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming closes the menu left open earlier, then runs the delete with the
                // captured index.
                popupWindow.dismiss();
                deleteMoment(index);
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    public void openActiveDetail(final Moment moment) {
        // Like openCompanyDetail, this needs a target id that parses as an int.
        ActiveDetailActivity.start(mContext, Integer.parseInt(moment.getMomentTarget().getId()));
    }

    private void initShareDialog(Channel channel) {
        // Built once here and reused on every tap of the share button.
        channelShareDialog = new WXShareDialog(mContext, false);
        String vitle = channel.getName();
        // A missing summary is replaced on the channel object itself, so later readers of the
        // channel no longer see null.
        if (null == channel.getSummary()) {
            channel.setSummary("");
        }
        String detail = channel.getSummary();
        String url = "https://www.portal.example/comment/m/channel/" + channel.getId() + "/comment/detail/";
        if (null != channel.getCoverPic()) {
            channelShareDialog.setWebpageData(url, channel.getCoverPic(), vitle, detail);
        } else {
            channelShareDialog.setImageData(url, R.drawable.ic_launcher, vitle, detail);
        }
    }

    private boolean isManager = false;

    /**
     * The current user counts as a manager when their nickname equals any manager's nickname, and
     * the loop stops at the first match. A null channel or an empty or null list gives false.
     */
    private void checkManager() {
        if (null == channel) {
            isManager = false;
            return;
        }
        List<UserSummary> managers = channel.getManagers();
        AuthPrefs prefs = new AuthPrefs(mContext);
        if (managers != null && managers.size() > 0) {
            for (int i = 0; i < managers.size(); i++) {
                if (prefs.getAuthUser().getNick().equals(managers.get(i).getNick())) {
                    isManager = true;
                    break;
                }
            }
        } else {
            isManager = false;
        }
    }

    public Channel getChannel() {
        return channel;
    }

    /**
     * One observer instance is shared by every page request, so results are applied in the order
     * they arrive.
     */
    private ErrorHandlingObserver<MomentsPage> momentsCallback = new ErrorHandlingObserver<MomentsPage>() {
        @Override
        public void onSuccess(MomentsPage data) {
            List<Moment> moments = data.momentsList;
            // next counts only when it is non-null and not blank; "  " gives false.
            hasMore = (data.next != null) && !"".equals(data.next.trim());
            pageListView.onFinishLoading(hasMore, moments);
            // The outer field is named explicitly because the local variable shadows it.
            ChannelDetailsActivity.this.moments.addAll(moments);
        }

        @Override
        public void handleError(StatusResult result) {
            showRestError(result);
            // A failed page turns off further loading until resetMoments reopens it.
            pageListView.setHasMoreItems(false);
        }
    };

    public void openUserDetail(final Moment moment) {
        // The target id is sent as a string, and the returned profile's eid opens the chat user
        // screen.
        RetrofitClient.getInstance().create(UserApi.class)
                .getUserDetail(userHelper.getAuthHeader(), String.valueOf(moment.getMomentTarget().getId()),
                        userHelper.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<UserProfile>() {
                    @Override
                    public void onSuccess(UserProfile data) {
                        ChatUserDetailActivity
                                .startChatUserDetailActivity(mContext,
                                        data.getEid(), 0);
                    }

                    @Override
                    public void handleError(StatusResult result) {
                        showRestError(result);
                    }
                });
    }

    /**
     * The menu popup and its items are created lazily by showMomentMenu. The progress and
     * confirmation dialogs are fields so onDestroy can close whichever is open.
     */
    private PopupWindow popupWindow;
    TextView topItemView = null;
    TextView untopItemView = null;
    TextView cancelItemView = null;
    TextView deleteItemView = null;
    private ProgressDialog progressDialog;
    private android.app.AlertDialog dialog;

}
