/*
 * Shows one user's moments as a paged list under a header, with actions that open the screen a
 * moment points to. onCreate attaches the header, then reads the user from the intent to set the
 * title and whether this is the signed-in user's own profile. initData then attaches the adapter
 * and the paging listener. Each load fetches the page held in page, hands the items to the list
 * and advances the counter; resetPaging rewinds it. The public open methods take a moment and
 * launch the screen for its target, fetching the target first except for activities.
 */
package com.melmeria.nmp.moments.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.active.activity.ActiveDetailActivity;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.channel.api.MomentApi;
import com.melmeria.nmp.channel.bean.ExpoDetailInfo;
import com.melmeria.nmp.channel.bean.Moment;
import com.melmeria.nmp.channel.bean.MomentsPage;
import com.melmeria.nmp.chat.custom.activity.ChatUserDetailActivity;
import com.melmeria.nmp.chat.custom.activity.NoticeListActivity;
import com.melmeria.nmp.company.activity.CompanyDetailActivity;
import com.melmeria.nmp.company.model.Company;
import com.melmeria.nmp.enterprise.api.EnterpriseRepository;
import com.melmeria.nmp.moments.adapter.MyMomentAdapter;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.recruit.api.RecruitApi;
import com.melmeria.nmp.recruit.model.JobPosting;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.user.api.UserApi;
import com.melmeria.nmp.user.model.UserProfile;
import com.melmeria.nmp.web.activity.WebRecruitActivity;
import com.melmeria.nmp.web.activity.WebSkuActivity;
import com.galvovik.listview.PagingListView;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的朋友圈
 */

public class MyMomentActivity extends ToolBarActivity {
    /**
     * Request code for the new-moment screen, used both by the header's publish row and by the
     * menu item.
     */
    private static final Integer REQUEST_CREATE_MOMENT = 1;

    @Bind(R.id.msg_list_view)
    PagingListView lv;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;

    private AuthPrefs authParams;
    private UserProfile user;
    private MyMomentAdapter adapter;
    private View headerView;
    /**
     * Set by loadUserInfo. onCreateOptionsMenu uses it to decide whether to inflate the
     * own-profile menu.
     */
    private boolean isOwnProfile;
    private LayoutInflater inflater;
    private BootstrapCircleThumbnail avatarView;
    private LinearLayout userInfoLayout;

    /**
     * Next page to request, starting at 1. loadMoments increments it after each successful page,
     * and resetPaging sets it back to 1.
     */
    private int page =1;
    private RelativeLayout publishLayout;
    private void initData() {
        // Reuses an existing adapter, so a repeated call keeps the loaded items.
        if(adapter==null) {
            adapter = new MyMomentAdapter(mContext, this);
        }
        lv.setAdapter(adapter);
        lv.setDividerHeight(0);
        lv.setHasMoreItems(true);
        lv.setCanReflash(false);
        // The paging list calls back here for more items, so every page, including the first,
        // comes through loadMoments.
        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadMoments();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looked up through the list with the raw position, which counts the header row
                // added in onCreate.
                Moment moment = (Moment) lv.getItemAtPosition(position);
                MomentDetailActivity.startById(mContext,moment.getId());
            }
        });
        publishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same action and request code as the menu's new-moment item.
                Intent intent = new Intent(mContext, MomentsNewActivity.class);
                intent.setAction("com.melmeria.nmp.moment.ACTION_FROM_MINE");
                startActivityForResult(intent,REQUEST_CREATE_MOMENT);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == REQUEST_CREATE_MOMENT) {
            resetPaging();
        }
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_msg_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authParams = new AuthPrefs(mContext);
        inflater = LayoutInflater.from(mContext);
        // The header is inflated before binding and added before initData sets the adapter.
        headerView = inflater.inflate(R.layout.msg_list_header, null);
        ButterKnife.bind(this);
        // The false argument makes the header row non-selectable, so it is not treated as a list
        // item.
        lv.addHeaderView(headerView, null, false);
        avatarView = (BootstrapCircleThumbnail) findViewById(R.id.user_avatar);
        userInfoLayout = (LinearLayout) findViewById(R.id.msg_tab);
        userInfoLayout.setVisibility(View.GONE);

        ImageView ivIcon = (ImageView) headerView.findViewById(R.id.tab_icon);
        TextView tvTitle = (TextView) headerView.findViewById(R.id.tab_title);
        // This header row serves as the publish button. initData attaches its click listener, so
        // it must be looked up before initData runs.
        publishLayout = (RelativeLayout) headerView.findViewById(R.id.jobs_tab);
        tvTitle.setVisibility(View.INVISIBLE);
        ivIcon.setImageResource(R.drawable.ic_flash);
        // Runs before initData, so user is set before any page request reads its eid.
        loadUserInfo();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if(isOwnProfile) {
            getMenuInflater().inflate(R.menu.menu_moment_mine, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case R.id.action_newMoment:
                Intent intent = new Intent(mContext, MomentsNewActivity.class);
                intent.setAction("com.melmeria.nmp.moment.ACTION_FROM_MINE");
                startActivityForResult(intent, REQUEST_CREATE_MOMENT);
                break;
            case R.id.action_messages:
                Intent intentMessage = new Intent(mContext,NoticeListActivity.class);
                startActivity(intentMessage);
                break;
            case android.R.id.home: finish();
                break;
        }
        // Every item is reported as handled, including ids not listed above.
        return true;
    }

    private void loadUserInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            user = (UserProfile) intent.getSerializableExtra("com.melmeria.nmp.setting.USER");
            // With no user extra, the method stops here: isOwnProfile stays false and no avatar or
            // title is set.
            if (user == null)
                return;
            // A null or blank large-avatar URL falls back to the bundled default avatar.
            if (user.getAvatarLg() != null && !"".equals(user.getAvatarLg().trim())) {
                Picasso.with(mContext).load(user.getAvatarLg()).into(avatarView);
            } else {
                Picasso.with(mContext).load(R.drawable.user_default_avatar).into(avatarView);
            }

            UserInfo2 authUser = new AuthPrefs(mContext).getAuthUser();
            // Own profile means the intent user's eid equals the signed-in user's eid. With no
            // signed-in user, the feed is titled with the intent user's nickname.
            if (authUser != null && user.getEid().equals(authUser.getEid())) {
                this.isOwnProfile = true;
                this.setTitle("我的医药圈");
            } else {
                this.isOwnProfile = false;
                this.setTitle(user.getNick() + "的医药圈");
            }
        }
    }

    private void loadMoments() {
        // Hides the empty-state text left over from an earlier empty first page.
        if(tvNoResult.getVisibility()== View.VISIBLE)
            tvNoResult.setVisibility(View.GONE);
        try {
            MomentApi api = RetrofitClient.getInstance().create2(MomentApi.class);
            // Requests the intent user's moments for the current page. If the intent had no user,
            // user.getEid() throws, and the catch below turns that into an empty final page.
            api.getUserMoments(authParams.getAuthHeader(), user.getEid(),page,authParams.getAccount())
                    .compose(new LifecycleTransformers().bindUntilDestroy(MyMomentActivity.this))
                    .subscribe(new ErrorHandlingObserver<MomentsPage>() {
                        @Override
                        public void onSuccess(MomentsPage result) {
                            List<Moment> items = result.momentsList;
                            String next = result.next;
                            // A non-blank next value means more pages exist. For example, page 1
                            // with next set keeps paging on and moves page to 2; a null or blank
                            // next passes false along with these items.
                            if (next!=null&&!"".equals(next.trim())) {
                                lv.onFinishLoading(true, items );
                                } else {
                                lv.onFinishLoading(false, items );
                            }
                            // The empty-state text appears only when the very first page comes
                            // back empty.
                            if(page==1&&items.size()==0) {
                                tvNoResult.setVisibility(View.VISIBLE);
                            }
                            page++;
                        }

                        @Override
                        public void handleError(StatusResult errorResponse) {
                            // page is not advanced on error, so a later load asks for the same
                            // page again.
                            showRestError(errorResponse);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Reached only by exceptions thrown while building or subscribing to the request; it
            // reports no more items and an empty page.
            lv.onFinishLoading(false, new ArrayList<Moment>());
        }

    }

    private void resetPaging() {
        // Restarts the feed: back to page 1, the adapter emptied, and paging re-enabled.
        page = 1;
        adapter.removeAllItems();
        lv.setHasMoreItems(true);
    }

    public void openJobDetail(final Moment moment) {

        RecruitApi recruitApi = RetrofitClient.getInstance().create2(RecruitApi.class);
        // Fetches the job by the moment target's id. It then fills the job's name from the target,
        // and its company, area, degree and job type from the target's extras, before launching
        // the job web page.
        recruitApi.getJobDetail(moment.getMomentTarget().getId(), authParams.getAccount()).compose(new LifecycleTransformers().bindUntilDestroy(MyMomentActivity.this))
                .subscribe(new ErrorHandlingObserver<JobPosting>() {

                    @Override
                    public void onSuccess(JobPosting result) {
                        String jobDetailTitle = mContext.getString(R.string.title_activity_job_detail);
                        JobPosting job = result;
                        job.setJobName(moment.getMomentTarget().getName());
                        ExpoDetailInfo extras = moment.getMomentTarget().getExtras();
                        job.setCompany(extras.getCompany());
                        job.setArea(new Area(extras.getAreaName()));
                        job.setDegree(extras.getDegree());
                        job.setJobType(extras.getJobType());
                        // The page address ends with the fetched job's id and the account as the
                        // mobile parameter.
                        String jobUrl = "https://www.medapp.example/hiring/m/detail/" + job.getId() + "?mobile=" + authParams.getAccount();
                        WebRecruitActivity.launch(mContext, "from_moments_mine", jobUrl, jobDetailTitle, Integer.valueOf(1), job);
                    }


                    @Override
                    public void handleError(StatusResult errorResponse) {
                        showRestError(errorResponse);
                    }
                });

    }

    public void openSkuDetail(final Moment moment) {
        MomentApi api = RetrofitClient.getInstance().create2(MomentApi.class);
        api.getSkuDetail(moment.getMomentTarget().getId(), authParams.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(MyMomentActivity.this))
                .subscribe(new ErrorHandlingObserver<Sku>() {

                    @Override
                    public void onSuccess(Sku result) {
                         // The fetched Sku takes its name from the moment target, and its adva,
                         // specs and factory from the target's extras. The web page address is
                         // built from the Sku's uuid and the account.
                         Sku sku = result;
                        ExpoDetailInfo extras = moment.getMomentTarget().getExtras();
                        sku.setAdva(extras.getAdva());
                        sku.setName(moment.getMomentTarget().getName());
                        sku.setSpecs(extras.getSpecs());
                        sku.setFactory(extras.getFactory());
                        // Turns on the bridge setting in WebActivity's static setter before the
                        // Sku web page opens.
                        WebActivity.setBridgeEnabled(true);
                        WebSkuActivity.startSkuWeb(mContext, "from_moments_mine", "https://www.medapp.example/sku/m/detail/v2/" + sku.getUuid() + "?mobile=" + authParams.getAccount(), sku.getName(), Integer.valueOf(1), sku);
                    }

                    @Override
                    public void handleError(StatusResult errorResponse) {
                        showRestError(errorResponse);
                    }
                });

    }

    public void openChatUser(Moment moment) {
        moment.getMomentTarget().getId();
        UserApi userApi = RetrofitClient.getInstance().create2(UserApi.class);
        // Sends the target id as a string. The chat detail screen receives the fetched profile's
        // eid, not the target id, with 0 as the last argument.
        userApi.getUserDetail(authParams.getAuthHeader(), String.valueOf(moment.getMomentTarget().getId()), authParams.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(MyMomentActivity.this))
                .subscribe(new ErrorHandlingObserver<UserProfile>() {

                    @Override
                    public void onSuccess(UserProfile result) {
                        ChatUserDetailActivity.startChatUserDetailActivity(mContext, result.getEid(), 0);
                    }

                    @Override
                    public void handleError(StatusResult errorResponse) {
                        showRestError(errorResponse);
                    }
                });

    }

    public void openCompanyDetail(Moment moment) {
        moment.getMomentTarget().getId();
        // The target id must be a decimal integer; anything else makes parseInt throw
        // NumberFormatException before any request is made.
        int id = Integer.parseInt(moment.getMomentTarget().getId());
        EnterpriseRepository.getEnterpriseDetail(this, id).compose(new LifecycleTransformers().bindUntilDestroy(MyMomentActivity.this))
                .subscribe(new ErrorHandlingObserver<Company>() {
                    @Override
                    public void onSuccess(Company result) {
                        CompanyDetailActivity.startCompanyDetail(mContext, result);
                    }

                    @Override
                    public void handleError(StatusResult errorResponse) {
                        showRestError(errorResponse);
                    }
                });
    }

    /**
     * 打开活动详情界面
     * @param moment
     */
    public void openActiveDetail(Moment moment) {
        // Opens the activity detail directly, without a fetch. Like openCompanyDetail, it throws
        // NumberFormatException for a non-numeric target id.
        String id = moment.getMomentTarget().getId();
        ActiveDetailActivity.start(mContext,Integer.valueOf(Integer.parseInt(id)));
    }
}
