/*
 * Shows the user's activities in a two-page pager: page 0 lists the activities the user enrolled
 * in, loaded page by page from the server, and page 1 holds a second list with its own adapter.
 * Tab clicks and page swipes both reset the tab colors and then highlight the chosen tab; a tab
 * click also resets the enrollment paging. onCreate binds views, builds the pages, creates
 * adapters and listeners, and then wires the enrollment list, because each step uses fields the
 * step before it set. The list's load-more callback calls loadActives, which sends and then
 * advances pageIndex; resetPaging and the refresh event put it back to 1 and clear the adapter.
 */
package com.melmeria.nmp.active.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.active.adapter.ActiveMineAdapter;
import com.melmeria.nmp.active.adapter.ActiveStartMineAdapter;
import com.melmeria.nmp.active.model.ActiveInfo;
import com.melmeria.nmp.active.model.MyActiveItem;
import com.melmeria.nmp.active.model.MyActiveListResponse;
import com.melmeria.nmp.activity.api.ActivityApi;
import com.melmeria.nmp.customWidget.CustomDialog;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.event.ActiveLabel;
import com.melmeria.nmp.event.ActiveRefreshEvent;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.news.model.CustomNewsPager;
import com.melmeria.nmp.share.WXShareDialog;
import com.netease.nim.uikit.R;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import java.util.ArrayList;
import java.util.List;

public class ActiveMineActivity extends ToolBarActivity {
    @Bind(R.id.view_pager)
    CustomNewsPager mViewPager;
    @Bind(R.id.tab_invite)
    TextView tabInvite;
    @Bind(R.id.tab_start)
    TextView tabStart;

    /**
     * Pager pages in tab order: index 0 is the enrollment page, index 1 the started page, matching
     * the setCurrentItem values used by the tabs.
     */
    private ArrayList<View> pageViews;
    private ActiveMineAdapter mineAdapter;
    private ActiveStartMineAdapter startedAdapter;
    private PagerAdapter pagerAdapter;
    private PagingListView activeList;
    private PagingListView startedList;
    /**
     * One-based page number sent with the next enrollment request. Each successful load advances
     * it, and a reset puts it back to 1 so the list refills from the first page.
     */
    private int pageIndex = 1;
    private TextView startEmptyView;
    private ImageView startEmptyIcon;
    private TextView inviteEmptyView;
    private ImageView inviteEmptyIcon;
    /**
     * Supplies the auth header and account sent with every enrollment request; it must be created
     * before the first load.
     */
    private AuthPrefs queryParams;

    protected WXShareDialog shareDialog;

    /**
     * Opens the detail screen for the tapped enrollment. getItemAtPosition is called on the list
     * itself, so the position is the one the list reports, not an index into mineAdapter.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MyActiveItem item = (MyActiveItem) activeList.getItemAtPosition(position);
            ActiveMineDetailActivity.start(mContext, item);
        }
    };

    AdapterView.OnItemClickListener startedListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both tabs are greyed first, so only the tab matched below ends up highlighted.
            resetTabColors();
            switch (v.getId()) {
                case R.id.tab_invite:
                    resetPaging();
                    // If the pager is already on this page, onPageSelected does not fire, so the
                    // highlight is also set here rather than left to the page listener.
                    mViewPager.setCurrentItem(0);
                    tabInvite.setTextColor(getResources().getColor(R.color.colorPrimary));
                    break;
                case R.id.tab_start:
                    resetPaging();
                    mViewPager.setCurrentItem(1);
                    tabStart.setTextColor(getResources().getColor(R.color.colorPrimary));
                    break;
            }

        }
    };

    /**
     * Starts this screen with a fixed action string so it can be told apart from other ways of
     * opening it.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ActiveMineActivity.class);
        intent.setAction("com.melmeria.nmp.action.MINE");
        context.startActivity(intent);
    }

    public static void launchClearTop(Context context) {
        Intent intent = new Intent(context, ActiveMineActivity.class);
        intent.setAction("com.melmeria.nmp.action.MINE");
        // With CLEAR_TOP, an instance already in the task is brought forward and the activities
        // above it are finished, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_active_mine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before initWidget, which calls setAdapter on the bound pager.
        ButterKnife.bind(this);
        queryParams = new AuthPrefs(mContext);
        getIntent();

        initWidget();
        initEvents();


        // Runs last because it attaches mineAdapter, which initEvents has just created.
        setupListViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_invite, menu);
        return true;
    }

    private void initWidget() {

        pageViews = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(this);
        View activeMineView, activeStartView;
        // Both pages are inflated once and kept for the life of the activity; the pager adds and
        // removes these same view objects rather than creating new ones.
        activeMineView = inflater.inflate(R.layout.include_active_invite_list, null);
        activeStartView = inflater.inflate(R.layout.include_active_start_list, null);
        activeList = (PagingListView) activeMineView.findViewById(R.id.active_list);
        startedList = (PagingListView) activeStartView.findViewById(R.id.act_list);
        inviteEmptyView = (TextView) activeMineView.findViewById(R.id.empty_view);
        inviteEmptyIcon = (ImageView) activeMineView.findViewById(R.id.id_7f09077f);
        startEmptyView = (TextView) activeStartView.findViewById(R.id.empty_view);
        startEmptyIcon = (ImageView) activeStartView.findViewById(R.id.id_7f090782);

        pageViews.add(activeMineView);
        pageViews.add(activeStartView);
        // Adapter over a fixed pair of pre-built views: instantiateItem attaches the stored view
        // and returns it as its own key, so isViewFromObject only needs an identity check.
        pagerAdapter = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Detaches the view but keeps it in pageViews, so it can be attached again when
                // the page comes back.
                container.removeView(pageViews.get(position));
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = pageViews.get(position);
                container.addView(v);
                return v;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        mViewPager.setAdapter(pagerAdapter);
    }

    private void initEvents() {
        mineAdapter = new ActiveMineAdapter(mContext);
        startedAdapter = new ActiveStartMineAdapter(mContext);
        tabInvite.setOnClickListener(tabClickListener);
        tabStart.setOnClickListener(tabClickListener);
        activeList.setOnItemClickListener(itemClickListener);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes and tab clicks both end here whenever the page actually changes, so the
                // tab highlight is recomputed on each change.
                resetTabColors();
                switch (position) {
                    case 0:
                        mViewPager.setCurrentItem(0);
                        // An empty adapter with the empty message still hidden means no load has
                        // yet reported an empty result, so the list is set up again to start
                        // paging. Otherwise the adapter is reattached and the empty message
                        // follows what the adapter holds.
                        if (mineAdapter.isEmpty() && View.GONE == inviteEmptyView.getVisibility()){
                            inviteEmptyView.setVisibility(View.GONE);
                            inviteEmptyIcon.setVisibility(View.GONE);
                            setupListViews();
                        } else {
                            activeList.setAdapter(mineAdapter);
                            inviteEmptyView.setVisibility(mineAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                        tabInvite.setTextColor(getResources().getColor(R.color.colorPrimary));
                        break;
                    case 1:
                        mViewPager.setCurrentItem(1);
                        // Same test for the started page, but here it only hides the empty views
                        // and does not set up the list again.
                        if (startedAdapter.isEmpty() && View.GONE == startEmptyView.getVisibility()) {
                            startEmptyIcon.setVisibility(View.GONE);
                            startEmptyView.setVisibility(View.GONE);
                        } else {
                            startedList.setAdapter(startedAdapter);
                            startEmptyView.setVisibility(startedAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                        tabStart.setTextColor(getResources().getColor(R.color.colorPrimary));
                        break;

                }
            }

            @Override
            public void onPageScrolled(int position, float locationOffset, int locationOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int positionOffsetPixels) {

            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
            // Creating an activity is not possible here; the dialog shows a fixed message and one
            // button that only dismisses it.
            case R.id.add_enroll:
                new CustomDialog.Builder(this)
                        .setMessage("创建活动请登录www.portal.example")
                        .setNegativeButton("好的", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(android.content.DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
        }
        // Returns true for every item, so the menu event is treated as handled even for ids not
        // matched above.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void resetTabColors() {
        tabInvite.setTextColor(getResources().getColor(R.color.grey));
        tabStart.setTextColor(getResources().getColor(R.color.grey));
    }

    /**
     * Restarts the enrollment list from page 1. Unlike resetPaging, it does not touch the tabs or
     * the pager position.
     */
    public void onEventMainThread(ActiveRefreshEvent event) {
        pageIndex = 1;
        mineAdapter.removeAllItems();
        activeList.setHasMoreItems(true);
    }

    public void onEventMainThread(ActiveLabel event) {
        ActiveInfo info = event.getActiveInfo();
        // Unknown labels do nothing. "share" opens the share dialog for the activity carried by
        // the event; the other three labels only show a toast with a done icon and do not call the
        // server.
        switch (event.getLabel()) {
            case "share":
                showShareDialog(info);
                break;
            case "cancel":
                ToastUtils.showCompoundIconToast(getApplicationContext(), "取消活动", R.drawable.ic_action_done,
                        3000);
                break;
            case "open":
                ToastUtils.showCompoundIconToast(getApplicationContext(), "公开私密活动", R.drawable.ic_action_done, 3000);
                break;
            case "hid":
                ToastUtils.showCompoundIconToast(getApplicationContext(), "隐藏报名列表", R.drawable.ic_action_done, 3000);
                break;
        }
    }

    private void loadActives() {
        // Hides any earlier empty-state message before the request, so a reload after an empty
        // result does not keep showing it.
        if (inviteEmptyView.getVisibility() == View.VISIBLE) {
            inviteEmptyView.setVisibility(View.GONE);
            inviteEmptyIcon.setVisibility(View.GONE);
        }
        RetrofitClient.getInstance().create(ActivityApi.class)
                .getMyEnrollments(queryParams.getAuthHeader(), pageIndex, queryParams.getAccount())
                .compose(new LifecycleTransformers().<MyActiveListResponse>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<MyActiveListResponse>() {
                    @Override
                    public void onSuccess(MyActiveListResponse response) {
                        List<MyActiveItem> list = response.myActiveList;
                        String next = response.next;
                        // A non-blank next value means the server has more pages. For example,
                        // next = "  " trims to empty, so the list is told no more items remain and
                        // stops asking.
                        if (next != null && !"".equals(next.trim())) {
                            activeList.onFinishLoading(true, list);
                        } else {
                            activeList.onFinishLoading(false, list);
                        }

                        // The empty state is shown only when the first page comes back with
                        // nothing. An empty later page just ends paging and leaves the loaded rows
                        // on screen.
                        if (pageIndex == 1 && list.size() == 0) {
                            inviteEmptyView.setVisibility(View.VISIBLE);
                            inviteEmptyIcon.setVisibility(View.VISIBLE);
                            inviteEmptyView.setText("休闲的时候参加个活动吧");
                        }

                        // Advanced only on success, so after an error the next load asks for the
                        // same page again.
                        pageIndex++;
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });
    }

    private void setupListViews() {
        activeList.setAdapter(mineAdapter);
        // Divider height is given in pixels, as setDividerHeight takes it.
        activeList.setDividerHeight(17);
        // Setting has-more to true lets the list ask for items through onLoadMoreItems, which is
        // the only place loadActives is called.
        activeList.setHasMoreItems(true);
        activeList.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadActives();
            }
        });

        activeList.setCanReflash(true);
        activeList.setReflashListener(new PagingListView.ReflashListener() {
            @Override
            public void onReflash() {
                // Pull-to-refresh only clears the rows and resets the page number, then ends the
                // refresh at once; the new rows come from the list's next load-more call.
                resetPaging();
                activeList.reflashComplete();
            }
        });
    }

    /**
     * Shared by tab clicks and pull-to-refresh. It does not clear startedAdapter, so only the
     * enrollment list restarts.
     */
    private void resetPaging() {
        pageIndex = 1;
        mineAdapter.removeAllItems();
        activeList.setHasMoreItems(true);

    }

    public void showShareDialog(ActiveInfo info) {
        // A new dialog replaces the stored one on each call. The link is built from the activity's
        // id, and its cover, title and summary fill the share card.
        shareDialog = new WXShareDialog(mContext, true);
        shareDialog.setWebpageData("https://www.events.example/activity/detail/" + info.getId(), info.getCoverPic(), info.getTitle(), info.getSummary());
        shareDialog.show();
    }
}
