/*
 * Shows a paged list of one user's moments, the user being taken from the launching intent, under
 * a header with that user's avatar. onCreate binds the views, reads the user and wires up the
 * list. Each load-more request calls loadMoments, and its reply in momentsHandler adds the items,
 * says whether more pages exist and advances page. Tapping a moment opens its detail, while the
 * adapter calls the public open methods: some launch a screen directly, others start a service
 * whose reply reaches a handler, and the SKU and recruit paths share selectedMoment. The
 * new-moment and notices menu appears only when the shown user is the signed-in user.
 */
package com.melmeria.nmp.moments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.active.ActiveDetailActivity;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.auth.AuthResponse;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.chat.NoticeListActivity;
import com.melmeria.nmp.company.Company;
import com.melmeria.nmp.company.CompanyDetailActivity;
import com.melmeria.nmp.company.CompanyService;
import com.melmeria.nmp.recruit.Recruit;
import com.melmeria.nmp.recruit.RecruitService;
import com.melmeria.nmp.sku.SkuItem;
import com.melmeria.nmp.sku.SkuOfUserActivity;
import com.melmeria.nmp.user.UserInfo;
import com.melmeria.nmp.user.UserIntentService;
import com.melmeria.nmp.web.WebRecruitActivity;
import com.melmeria.nmp.web.WebSkuActivity;
import com.galvovik.listview.PagingListView;
import com.squareup.picasso.Picasso;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.util.List;

public class MyMomentActivity extends ToolBarActivity {
    /**
     * Request code passed when opening the new-moment screen; onActivityResult matches the reply
     * by result code alone.
     */
    private static final Integer requestCodeNew = 1;
    private BootstrapCircleThumbnail avatarView;
    private LinearLayout noticeLayout;
    private MyMomentAdapter adapter;
    private UserInfo user;
    private LayoutInflater inflater;
    private View headerView;

    /**
     * True only when the intent's user has the same eid as the stored auth response; it decides
     * the title and whether the menu is inflated.
     */
    private boolean ownMoments;
    /**
     * Set just before a SKU or recruit lookup starts, and read by that lookup's handler when it
     * replies. A second tap before the reply overwrites it, and the earlier reply is then dropped.
     */
    private Moment selectedMoment;
    /**
     * Next page to request, starting at 1; momentsHandler raises it after each successful reply
     * and resetList puts it back to 1.
     */
    private int page = 1;

    /**
     * Null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.my_moment_list_view) PagingListView lv;
    @Bind(R.id.tv_no_result) TextView tvNoResult;

    @Override
    protected int getLayoutId() {
        return R.layout.my_moment_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(context);
        // The header is inflated without a parent and added as a non-selectable row, so
        // onItemClick reads rows through getItemAtPosition rather than indexing the adapter.
        headerView = inflater.inflate(R.layout.my_moments, null);
        // Must come before lv is used on the next line, since the field is null until bound.
        ButterKnife.bind(this);
        lv.addHeaderView(headerView, null, false);
        avatarView = (BootstrapCircleThumbnail) findViewById(R.id.iv_me_avatar);
        noticeLayout = (LinearLayout) findViewById(R.id.ll_notice_ist);
        noticeLayout.setVisibility(View.GONE);
        ImageView imTop = (ImageView) headerView.findViewById(R.id.iv_m_top);
        imTop.setImageResource(R.drawable.moments_bg_default);
        // Must run before the menu is built, because onCreateOptionsMenu reads ownMoments.
        loadUserFromIntent();
        setupListView();
    }

    private void loadUserFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, user stays null, ownMoments stays false and the title is
            // left unchanged.
            user = (UserInfo) intent.getSerializableExtra("com.melmeria.nmp.setting.USER");
            if (user != null) {
                // A null or whitespace-only large avatar falls back to the bundled default image.
                if (user.getAvatarLg() != null &&  !"".equals(user.getAvatarLg().trim()) ) {
                    Picasso.with(context).load(user.getAvatarLg()).into(avatarView);
                } else {
                    Picasso.with(context).load(R.drawable.avatar).into(avatarView);
                }
                AuthSession session = new AuthSession(context);
                AuthResponse resp = session.getAuthResponse();
                // With no stored auth response, or with differing eids, the list is treated as
                // another user's and its title is built from that user's nick.
                if (resp != null && user.getEid().equals(resp.getEid())) {
                    ownMoments = true;
                    setTitle("我的医药圈");
                } else {
                    ownMoments = false;
                    setTitle(user.getNick() + "的医药圈");
                }
            }
        }
    }

    private void setupListView() {
        if (adapter == null) {
            adapter = new MyMomentAdapter(context, this);
        }

        lv.setAdapter(adapter);
        lv.setDividerHeight(0);

        // onCreate never calls loadMoments directly, so the first page is requested only through
        // the pageable listener set below.
        lv.setHasMoreItems(true);

        lv.a(false);

        //to handle events when the list needs to load more data
        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadMoments();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows were added as non-selectable, so a click is expected to land on a
                // Moment row.
                Moment it = (Moment) lv.getItemAtPosition(position);
                MomentDetailActivity.launchById(context, it.getId());
            }
        });
    }

    public void openSkuFromMoment(Moment item) {
        selectedMoment = item;
        // The reply passes through messengerFor, so only a reply for the latest selection reaches
        // skuHandler.
        MomentService.startSku(context, item.getMomentTarget().getId(), messengerFor(item, skuHandler));
    }

    public void openRecruitFromMoment(Moment item) {
        selectedMoment = item;
        RecruitService.startRecruitUser(this, item.getMomentTarget().getId(), messengerFor(item, recruitHandler));
    }

    /**
     * Each request gets its own wrapper Handler that captures the tapped item. The check is by
     * reference, so even a different Moment object with equal content counts as a new selection.
     */
    private Messenger messengerFor(final Moment item, final Handler target) {
        return new Messenger(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (item == selectedMoment) {
                    target.handleMessage(msg);
                }
            }
        });
    }

    private void loadMoments() {
        // Clears the empty-state text before each request; momentsHandler shows it again only when
        // the first page comes back empty.
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        MomentService.startMyList(context, user, page, new Messenger(momentsHandler));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (ownMoments) {
            getMenuInflater().inflate(R.menu.menu_my_moment, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_moments_new:
                // If this screen returns result code 1, onActivityResult resets the list.
                startActivityForResult(new Intent(context, MomentsNewActivity.class), requestCodeNew);
                break;
            case R.id.action_moments_news_list:
                startActivity(new Intent(context, NoticeListActivity.class));
                break;
            default:
                break;
        }

        // Every item, including unknown ones, is reported as handled.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, so any screen started for a result that returns 1 triggers
        // a reset, whatever its request code.
        switch(resultCode) {
            case 1:
                resetList();
                break;
            default:
                break;
        }
    }

    private void resetList() {
        // Going back to page 1 and clearing the items before turning paging on again makes the
        // next load-more fetch from the first page.
        page = 1;
        adapter.removeAllItems();
        lv.setHasMoreItems(true);
    }

    public void openUserShop(Moment item) {
        item.getMomentTarget().getId();
        // The target id is sent as a string; the reply's UserInfo supplies eid, nick and avatar
        // for the user's SKU screen, and errors go to showError.
        UserIntentService.startGetTargetUser(context, String.valueOf(item.getMomentTarget().getId()),
                new Messenger(MessageHandlers.createHandler(this, new MessageHandlers.MessageCallback() {
            @Override
            public void onSuccess(Message msg) {
                UserInfo userinfo = (UserInfo) msg.obj;
                SkuOfUserActivity.start(context, userinfo.getEid(), userinfo.getNick(), userinfo.getAvatar());
            }

            @Override
            public void onError(Message msg) {
                ErrorBean error = (ErrorBean) msg.obj;
                showError(error);
            }
        })));
    }

    public void openCompanyDetail(Moment item) {
        item.getMomentTarget().getId();
        // The target id must parse as an integer; a non-numeric id throws NumberFormatException
        // before any request starts.
        CompanyService.startDetailById(this, Integer.parseInt(item.getMomentTarget().getId()),
                new Messenger(MessageHandlers.createHandler(this, new MessageHandlers.MessageCallback() {
            @Override
            public void onSuccess(Message msg) {
                Company company = (Company) msg.obj;
                CompanyDetailActivity.start(context, company);
            }

            @Override
            public void onError(Message msg) {
                ErrorBean error = (ErrorBean) msg.obj;
                showError(error);
            }
        })));
    }

    public void openActiveDetail(Moment item) {
        String aid = item.getMomentTarget().getId();
        // As with the company path, a non-numeric target id throws NumberFormatException here.
        ActiveDetailActivity.launch(context, Integer.valueOf(Integer.parseInt(aid)));

    }

    /**
     * Built during construction with this activity, before onCreate runs. It reads selectedMoment
     * and relies on messengerFor to drop replies for earlier taps. The fetched SkuItem gets its
     * name, adva, specs and factory from the moment target before the web page opens.
     */
    private Handler skuHandler = MessageHandlers.createHandler(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            SkuItem item = (SkuItem) msg.obj;
            MomentExtras extras = selectedMoment.getMomentTarget().getExtras();
            item.setAdva(extras.getAdva());
            item.setName(selectedMoment.getMomentTarget().getName());
            item.setSpecs(extras.getSpecs());
            item.setFactory(extras.getFactory());
            WebActivity.setFlag(true);
            // The page address appends the SKU id and the URL-encoded nick of the item's user as
            // the owner query value.
            WebSkuActivity.start(context, "from_moments_mine", "https://www.medcircle.example/sku/m/detail/" + item.getId() + "?owner=" + CommonUtils.urlEncode(item.getUser().getNick()), item.getName(), Integer.valueOf(1), item);
        }

        @Override
        public void onError(Message msg) {
            ErrorBean error = (ErrorBean) msg.obj;
            showError(error);
        }
    });

    /**
     * Like skuHandler, it fills the fetched Recruit with job name, company, area, degree and job
     * type from the selected moment's target before opening the recruit web page, titled from a
     * string resource.
     */
    private Handler recruitHandler = MessageHandlers.createHandler(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            Recruit item = (Recruit) msg.obj;
            String title = context.getString(R.string.web_recruit_title);
            item.setJobName(selectedMoment.getMomentTarget().getName());
            MomentExtras extras = selectedMoment.getMomentTarget().getExtras();
            item.setCompany(extras.getCompany());
            item.setArea(new Area(extras.getAreaName()));
            item.setDegree(extras.getDegree());
            item.setJobType(extras.getJobType());
            WebRecruitActivity.start(context, "from_moments_mine", "https://www.medcircle.example/hiring/m/detail/" + item.getId(), title, Integer.valueOf(1), item);
        }

        @Override
        public void onError(Message msg) {
            ErrorBean error = (ErrorBean) msg.obj;
            showError(error);
        }
    });

    private Handler momentsHandler = MessageHandlers.createHandler(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            MomentDetail result = (MomentDetail) msg.obj;
            List<Moment> momentList = result.momentsList;
            // A non-blank next value means more pages remain; null or whitespace-only tells the
            // list to stop paging.
            if (result.next != null && !"".equals(result.next.trim()) ) {
                lv.onFinishLoading(true, momentList);
            }else {
                lv.onFinishLoading(false, momentList);
            }
            // Only an empty first page shows the empty-state text; an empty later page just ends
            // paging.
            if (page == 1) {
                if (momentList.size() == 0) {
                    tvNoResult.setVisibility(View.VISIBLE);
                }
            }
            // Raised on every success: after the first reply page is 2, so the next load-more asks
            // for page 2. Errors leave page unchanged.
            page++;
        }

        @Override
        public void onError(Message msg) {
            ErrorBean error = (ErrorBean) msg.obj;
            showError(error);
        }
    });
}
