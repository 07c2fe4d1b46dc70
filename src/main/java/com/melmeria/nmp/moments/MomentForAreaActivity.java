/*
 * Shows a paged, scrollable list of moments for one area, with a header that holds the area's
 * picture and name and the signed-in user's avatar. onCreate finds the views, then loadArea reads
 * the area from the intent and sets up the list. The list's paging listener calls loadMoments,
 * which sends the current page and area id to MomentService, and handler appends each reply and
 * advances page. Swipe-to-refresh resets page, the detail state and the adapter. MomentEvent
 * objects are dispatched by type to praise, share, SKU or recruit actions. The toolbar background
 * fades in as the header scrolls away.
 */
package com.melmeria.nmp.moments;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.Area2;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.c.k.MomentEvent;
import com.melmeria.nmp.recruit.Recruit;
import com.melmeria.nmp.recruit.RecruitService;
import com.melmeria.nmp.sku.SkuItem;
import com.melmeria.nmp.user.UserInfo;
import com.melmeria.nmp.web.WebRecruitActivity;
import com.melmeria.nmp.web.WebSkuActivity;
import com.melmeria.nmp.wxapi.ShareDialog;
import com.galvovik.listview.PagingListView;
import com.squareup.picasso.Picasso;
import com.dalvolia.a.CommonUtils;
import com.dalvolia.a.DialogBuilder;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;

public class MomentForAreaActivity extends ToolBarActivity {
    /**
     * Next page number to request. It starts at 1, goes up by one after each successful list
     * reply, and goes back to 1 on refresh.
     */
    private Integer page = 1;
    private MomentAdapter adapter;
    private PagingListView listView;
    private LayoutInflater inflater;
    private View headerView;
    private RelativeLayout rootLayout;
    private FloatingActionButton topButton;
    private ImageView bmImage;
    private BootstrapCircleThumbnail avatarView;
    private LinearLayout noticeLayout;
    private LinearLayout toolLayout;
    private ImageView backIcon;
    private TextView areaNameView;
    private SwipeRefreshLayout refreshLayout;
    private ImageView topImage;
    private Area2 area;
    /**
     * Static, so it is shared by every instance of this activity; onDestroy dismisses it if
     * showing and sets it to null.
     */
    private static ShareDialog shareDialog;
    /**
     * Set together with fromDetail when a praise event comes from the detail page, so a later
     * click at the same position opens this updated copy. Both are cleared by resetList.
     */
    private Moment detailMoment;
    private boolean fromDetail = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_for_area_moments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = LayoutInflater.from(context);
        // Inflated without a parent because it is attached below as the list header.
        headerView = inflater.inflate(R.layout.my_moments, null);

        listView = (PagingListView) findViewById(R.id.my_moment_list_view);
        rootLayout = (RelativeLayout) findViewById(R.id.ll_area_moments);

        // The header is added as non-selectable, so clicks on it are not handled as moment clicks.
        listView.addHeaderView(headerView, null, false);

        bmImage = (ImageView) headerView.findViewById(R.id.iv_bm);
        topImage = (ImageView) headerView.findViewById(R.id.iv_m_top);

        avatarView = (BootstrapCircleThumbnail) findViewById(R.id.iv_me_avatar);
        noticeLayout = (LinearLayout) findViewById(R.id.ll_notice_ist);
        toolLayout = (LinearLayout) findViewById(R.id.ll_tool);
        backIcon = (ImageView) findViewById(R.id.back);
        areaNameView = (TextView) findViewById(R.id.area_name);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr_layout);
        topButton = (FloatingActionButton) findViewById(R.id.top);

        noticeLayout.setVisibility(View.GONE); // 默认隐藏notice
        // mutate() gives this background its own drawable state, so later alpha changes don't
        // affect other views that share the same drawable.
        toolLayout.getBackground().mutate().setAlpha(0); // 透明度为0


        loadAvatar();
        // loadArea must run before any paging callback, because loadMoments reads area.getId()
        // without a null check.
        loadArea();
        initListeners();
    }

    private void initListeners() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The back-to-top button is shown only while the list is idle and is hidden during
                // any scroll.
                topButton.setVisibility(scrollState == SCROLL_STATE_IDLE ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateToolbarAlpha();
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 透明度动画效果
     */
    private void updateToolbarAlpha() {
        // Alpha grows with how far the header picture has moved from the status bar. For example,
        // if headHeight is 200 px and offset is -50, then |offset| is 50 and alpha is round(50 /
        // 200 * 255) = 64. An offset of 0 gives 0, and any |offset| of 200 or more gives 255.
        int headHeight = context.getResources().getDimensionPixelOffset(R.dimen.head);
        int[] location = new int[2];
        topImage.getLocationOnScreen(location);

        int offset = location[1] - getStatusBarHeight();

        if (Math.abs(offset) <= 0) {
            toolLayout.getBackground().mutate().setAlpha(0);
        } else if (Math.abs(offset) > 0 && Math.abs(offset) < headHeight) {
            int v = Math.round(((float) (Math.abs(offset) - 0) / headHeight) * 255);
            toolLayout.getBackground().mutate().setAlpha(v);
        } else if (Math.abs(offset) >= headHeight) {
            toolLayout.getBackground().mutate().setAlpha(255);
        }
    }

    private int getStatusBarHeight() {
        Rect rect = new Rect();
        // The top of the window's visible display frame is used as the status bar height, so that
        // offset is measured from just below it.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        return rect.top;
    }

    /**
     * 将自己的头像加载进来, 同时根据当前登录的用户确定是否显示bm图标
     */
    private void loadAvatar() {
        final AuthSession session = new AuthSession(context);

        // A null or blank large-avatar URL falls back to the bundled default avatar.
        if (session.getUser().getAvatarLg() == null || "".equals(session.getUser().getAvatarLg().trim())) {
            Picasso
                    .with(context)
                    .load(R.drawable.avatar)
                    .into(avatarView);
        } else {
            Picasso
                    .with(context)
                    .load(session.getUser().getAvatarLg())
                    .into(avatarView);
        }

        // The bm icon shows only when the session user has isBmMoments set.
        bmImage.setVisibility(session.getUser().isBmMoments() ? View.VISIBLE : View.GONE);

        avatarView.setOnClickListener(avatarClickListener);
    }

    /**
     * Opens MyMomentActivity with a UserInfo that carries only the session user's large avatar
     * URL.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AuthSession session = new AuthSession(context);

            UserInfo userInfo = new UserInfo();
            userInfo.setAvatarLg(session.getUser().getAvatarLg());

            Intent intent = new Intent(context, MyMomentActivity.class);
            intent.putExtra("com.melmeria.nmp.setting.USER", userInfo);
            startActivity(intent);
        }
    };

    private void loadArea() {
        Intent intent = getIntent();

        // The OPEN_AREA extra wins over AREA. One of the two must hold an Area2, because area is
        // used below without a null check.
        if (intent.getSerializableExtra("com.melmeria.nmp.moments.OPEN_AREA") != null) {
            area = (Area2) intent.getSerializableExtra("com.melmeria.nmp.moments.OPEN_AREA");
        } else {
            area = (Area2) intent.getSerializableExtra("com.melmeria.nmp.moments.AREA");
        }

        areaNameView.setText(area.getName());

        Picasso.with(context)
                .load(area.getPic())
                .placeholder(R.drawable.moments_bg_default)
                .error(R.drawable.moments_bg_default)
                .into(topImage);

        initListView();
    }

    private void initListView() {
        // The adapter is created once and kept on later calls.
        if (adapter == null) {
            adapter = new MomentAdapter(context, this);
        }

        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setHasMoreItems(true);

        initTopButton();
        initRefresh();

        listView.a(false);

        // Each paging callback requests whatever page currently holds. The handler moves page
        // forward only when a reply succeeds.
        listView.setPagingableListener(new PagingListView.b_2() {
            @Override
            public void a() {
                loadMoments();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A moment praised from the detail page is opened from detailMoment when its
                // stored position is clicked, so the newer praise state is shown. Every other
                // click records the item's list position on the Moment so later events can find
                // its row.
                if (!fromDetail) {
                    Moment moment = (Moment) listView.getItemAtPosition(position);
                    moment.setPosition(position);
                    MomentDetailActivity.start(context, moment);
                } else {
                    if (position == detailMoment.getPosition()) {
                        MomentDetailActivity.start(context, detailMoment);
                    } else {
                        Moment moment = (Moment) listView.getItemAtPosition(position);
                        moment.setPosition(position);
                        MomentDetailActivity.start(context, moment);
                    }
                }
            }
        });
    }

    private void initTopButton() {
        topButton.setVisibility(View.VISIBLE);
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the header, so this scrolls back to the very top.
                listView.setSelection(0);
            }
        });
    }

    private void loadMoments() {
        // The request sends the page number and the area id under "oa". The reply is delivered to
        // handler through a Messenger.
        Integer id = area.getId();

        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("oa", String.valueOf(id));

        MomentService.listMoments(context, params, new Messenger(handler));
    }

    /**
     * 滑动到顶部,刷新
     */
    private void initRefresh() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once. This listener only resets state and does not
                // wait for a reply.
                resetList();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void resetList() {
        page = 1;
        fromDetail = false;
        detailMoment = null;
        // clearAll is called only when the adapter already holds items.
        if (!(adapter.isEmpty())) {
            adapter.clearAll();
        }

        listView.setHasMoreItems(true);
    }

    /**
     * On success, the first argument to listView.a is false when the reply's next link is null or
     * blank, and true otherwise. The reply's momentsList is passed along with it. page is then
     * raised, for example from 1 to 2 after the first batch.
     */
    private Handler handler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            MomentDetail detail = (MomentDetail) msg.obj;

            List<Moment> momentList = detail.momentsList;

            if (detail.next == null || "".equals(detail.next.trim())) {
                listView.a(false, momentList);
            } else {
                listView.a(true, momentList);
            }

            page = page + 1;
        }

        @Override
        public void onFailure(Message msg) {
            ErrorBean e = (ErrorBean) msg.obj;

            MomentForAreaActivity.this.showError(e);
        }
    });

    /**
     * 根据当前操作moment的选项分发动作
     */
    public void onEventMainThread(MomentEvent e) {
        Moment moment = e.getMoment();

        switch (e.getType()) {
            case 1:
                praise(moment);
                break;
            case 2:
                share(moment);
                break;
            case 3:
                openSku(moment);
                break;
            case 4:
                openRecruit(moment);
                break;
            default:
                break;
        }
    }

    /**
     * 更新当前待点赞的moment
     */
    private void refreshPraisedItem(Moment moment) {
        // The child index is the list position minus the first visible position. For example,
        // position 7 with first visible 5 gives child 2. A negative difference means the row has
        // scrolled above the screen, so nothing is updated.
        int position = moment.getPosition();
        int firstVisible = listView.getFirstVisiblePosition();

        if (position - firstVisible >= 0) {
            View v = listView.getChildAt(position - firstVisible);

            adapter.updateMoment(moment);

            adapter.updateItemView(v, moment, position);
        }
    }

    /**
     * 点赞: 来自详情页时只刷新界面, 否则请求服务端
     */
    private void praise(final Moment moment) {
        // When the event comes from the detail page, no request is sent. The row is redrawn, and
        // the moment is remembered for later clicks at its position.
        if (moment.isFromMomentDetail()) {
            refreshPraisedItem(moment);

            detailMoment = moment;
            fromDetail = true;
        } else {
            MomentService.praiseMoment(context, moment.getId(), new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
                @Override
                public void onSuccess(Message msg) {
                    MomentResponse m = (MomentResponse) msg.obj;

                    // Status 202 shows a snackbar and leaves the moment unchanged. Any other
                    // status adds one to the praise count, puts the user's nick first in the
                    // praise list (creating the list if it is null), marks the moment blue and
                    // refreshes the whole adapter.
                    if (202 == m.getStatus()) {
                        MomentForAreaActivity.this.showSnackbar("\u5df2\u7ecf\u70b9\u8fc7\u8d5e\u4e86\u54df\uff01");
                    } else {
                        AuthSession session = new AuthSession(context);

                        moment.setPraiseNum(moment.getPraiseNum() + 1);

                        if (moment.getPraise() == null) {
                            List<String> userName = new ArrayList<>();
                            userName.add(0, session.getUser().getNick());

                            moment.setPraise(userName);
                        } else {
                            moment.getPraise().add(0, session.getUser().getNick());
                        }

                        moment.setIsBlue(true);
                        adapter.updateMoment(moment);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Message msg) {
                    ErrorBean e = (ErrorBean) msg.obj;

                    MomentForAreaActivity.this.showError(e);
                }
            })));
        }
    }

    private void showSnackbar(String text) {
        // The snackbar is anchored to the root layout, and its default background and text colours
        // are replaced with app colours.
        Snackbar sb = Snackbar.make(rootLayout, text, Snackbar.LENGTH_SHORT);

        Snackbar.SnackbarLayout sl = (Snackbar.SnackbarLayout) sb.getView();
        sl.setBackgroundColor(DialogBuilder.getColor(context, R.color.actionbar_background));

        TextView tv = (TextView) sl.findViewById(R.id.snackbar_text);
        tv.setTextColor(DialogBuilder.getColor(context, R.color.white));

        sb.show();
    }

    public void share(Moment moment) {
        // The title is the full content, or the author's nick when the content is empty. The
        // description is cut to 50 characters plus the three-dot string. For example, 80
        // characters of content give a title of all 80 and a description of the first 50 plus the
        // dots.
        String temp = moment.getContent();
        String title;

        if (!"".equals(temp)) {
            title = temp;
        } else {
            title = moment.getUser().getNick();
        }

        if (temp.length() > 50) {
            temp = moment.getContent().substring(0, 50) + context.getString(R.string.three_dot);
        }

        // A new dialog replaces the static reference on each share.
        shareDialog = new ShareDialog(context);

        // The small picture URL is shared when it is non-empty. Otherwise the bundled share
        // drawable is passed as a resource id.
        if (!("".equals(moment.getPicSm())) && moment.getPicSm() != null) {
            shareDialog.setShareContent("https://www.moments-app.example/comment/m/moments/" + moment.getId(),
                    moment.getPicSm(),
                    temp,
                    title
            );
        } else {
            shareDialog.setShareContent("https://www.moments-app.example/comment/m/moments/" + moment.getId(),
                    Integer.valueOf(R.drawable.share),
                    temp,
                    title
            );
        }

        // setupButtons is called after show().
        shareDialog.show();
        shareDialog.setupButtons();
    }

    public void openSku(final Moment moment) {
        MomentService
                .getSku(context, moment.getMomentTarget().getId(), new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
                    @Override
                    public void onSuccess(Message msg) {
                        SkuItem skuItem = (SkuItem) msg.obj;

                        MomentExtras mte = moment.getMomentTarget().getExtras();
                        skuItem.setAdva(mte.getAdva());
                        skuItem.setName(moment.getMomentTarget().getName());
                        skuItem.setSpecs(mte.getSpecs());
                        skuItem.setFactory(mte.getFactory());
                        skuItem.setPic(moment.getMomentTarget().getPic());

                        // This static mode flag on WebActivity is set before the SKU page starts.
                        WebActivity.setSkuMode(true);

                        WebSkuActivity.start(context,
                                "from_moments_area",
                                "https://www.moments-app.example/sku/m/detail/" + skuItem.getId() + "?owner=" + CommonUtils.encodeUrl(skuItem.getUser().getNick()),
                                skuItem.getName(),
                                Integer.valueOf(1),
                                skuItem
                        );
                    }

                    @Override
                    public void onFailure(Message msg) {
                        ErrorBean e = (ErrorBean) msg.obj;

                        MomentForAreaActivity.this.showError(e);
                    }
                })));
    }

    public void openRecruit(final Moment moment) {
        RecruitService
                .getRecruit(context, moment.getMomentTarget().getId(), new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
                    @Override
                    public void onSuccess(Message msg) {
                        Recruit recruit = (Recruit) msg.obj;

                        String title = context.getString(R.string.web_recruit_title);

                        recruit.setJobName(moment.getMomentTarget().getName());

                        MomentExtras mte = moment.getMomentTarget().getExtras();
                        recruit.setCompany(mte.getCompany());
                        // Only the area name from the extras is carried over, wrapped in a new
                        // Area.
                        recruit.setArea(new Area(mte.getAreaName()));
                        recruit.setDegree(mte.getDegree());
                        recruit.setJobType(mte.getJobType());

                        WebRecruitActivity.start(context,
                                "from_recruit_mine",
                                "https://www.moments-app.example/hiring/m/detail/" + recruit.getId(),
                                title,
                                Integer.valueOf(1),
                                recruit
                        );
                    }

                    @Override
                    public void onFailure(Message msg) {
                        ErrorBean e = (ErrorBean) msg.obj;

                        MomentForAreaActivity.this.showError(e);
                    }
                })));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recomputed on resume so the toolbar alpha matches the current scroll position.
        updateToolbarAlpha();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A showing dialog is dismissed before the static reference is dropped.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareDialog = null;
    }
}
