/*
 * Lists the user's activities on two swipeable pages, with a tab label above each. The pages are
 * inflated by hand and served by a small PagerAdapter, and tab clicks and page changes keep the
 * label colours in step. The first page's list loads server results page by page through
 * ActiveService. A shared page counter moves forward on each success and goes back to 1 on
 * refresh, on a tab click or on a refresh event. EventBus events drive sharing and notices, and
 * the options menu either closes the screen or shows a dialog that onDestroy dismisses.
 */
package com.melmeria.nmp.active;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.customWidget.Dialogs;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.event.ActiveActionEvent;
import com.melmeria.nmp.event.ActiveRefreshEvent;
import com.melmeria.nmp.news.CustomNewsPager;
import com.melmeria.nmp.wxapi.ShareDialog;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.util.ArrayList;
import java.util.List;

public class ActiveMineActivity extends ToolBarActivity {

    /* ItemAdapter */
    private ActiveMineAdapter inviteAdapter;
    private ActiveStartMineAdapter startAdapter;
    @Bind(R.id.view_pager)
    CustomNewsPager mViewPager;
    @Bind(R.id.tab_invite)
    TextView tabInvite;
    @Bind(R.id.tab_start)
    TextView tabStart;

    private PagingListView inviteList;
    private PagingListView startList;
    private TextView inviteEmptyText;
    private ImageView inviteEmptyImage;
    private TextView startEmptyText;
    private ImageView startEmptyImage;
    /* 页数 */
    private int page = 1;
    private PagerAdapter pagerAdapter;
    /**
     * Holds both page views in tab order, and the pager adapter indexes into it, so its order must
     * match positions 0 and 1.
     */
    private ArrayList<View> pages = new ArrayList<>();
    /**
     * The last dialog shown from the menu, kept so onDestroy can cancel it.
     */
    private AlertDialog dialog;

    protected ShareDialog shareDialog;

    public static void start(Context context) {
        Intent starter = new Intent(context, ActiveMineActivity.class);
        starter.setAction("com.melmeria.nmp.action.MINE");
        context.startActivity(starter);
    }

    /**
     * CLEAR_TOP reuses an instance already in the task and finishes the activities above it,
     * instead of stacking a new copy.
     */
    public static void startClearTop(Context context) {
        Intent intent = new Intent(context, ActiveMineActivity.class);
        intent.setAction("com.melmeria.nmp.action.MINE");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.my_action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        getIntent();
        // Order matters: initViews creates the lists, initListeners creates the adapters, and only
        // after both can initListViews attach the invite adapter.
        initViews();
        initListeners();
        initListViews();
    }

    /**
     * Same reset as resetInvitePaging: page goes back to 1, the items are cleared and more items
     * are allowed again.
     */
    public void onEventMainThread(ActiveRefreshEvent event) {
        this.page = 1;
        inviteAdapter.clearItems();
        inviteList.setHasMoreItems(true);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View pageView1 = inflater.inflate(R.layout.action_invite_list, null);
        View pageView2 = inflater.inflate(R.layout.action_start_list, null);

        inviteList = (PagingListView) pageView1.findViewById(R.id.invite_list);
        startList = (PagingListView) pageView2.findViewById(R.id.start_list);

        inviteEmptyText = (TextView) pageView1.findViewById(R.id.tv_no_result);
        inviteEmptyImage = (ImageView) pageView1.findViewById(R.id.no_join_action);
        startEmptyText = (TextView) pageView2.findViewById(R.id.tv_no_result);
        startEmptyImage = (ImageView) pageView2.findViewById(R.id.no_pub_action);

        pages.add(pageView1);
        pages.add(pageView2);

        // The pages are created once and only added to or removed from the container, so each view
        // keeps its list and state across swipes.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // instantiateItem returns the page view itself, so an identity check is enough.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = pages.get(position);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pages.get(position));
            }
        };
        mViewPager.setAdapter(pagerAdapter);
    }

    private void initListeners() {
        inviteAdapter = new ActiveMineAdapter(context);
        startAdapter = new ActiveStartMineAdapter(context);

        tabInvite.setOnClickListener(tabClickListener);
        tabStart.setOnClickListener(tabClickListener);
        inviteList.setOnItemClickListener(inviteItemClickListener);

        mViewPager.a(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both labels turn grey first, then the selected page's label is recoloured below.
                resetTabColors();
                switch (position) {
                    case 0:
                        mViewPager.setCurrentItem(0);
                        // With no invite items and the empty notice hidden, the list setup runs
                        // again to restart loading. Otherwise the adapter is reattached and the
                        // notice is shown only when the adapter has no items.
                        if (inviteAdapter.isEmpty() && View.GONE == inviteEmptyText.getVisibility()) {
                            inviteEmptyText.setVisibility(View.GONE);
                            inviteEmptyImage.setVisibility(View.GONE);
                            initListViews();
                        } else {
                            inviteList.setAdapter(inviteAdapter);
                            inviteEmptyText.setVisibility(inviteAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                        tabInvite.setTextColor(getResources().getColor(R.color.actionbar_background));
                        break;
                    case 1:
                        mViewPager.setCurrentItem(1);
                        // On the second page, an empty adapter with the notice hidden only keeps
                        // the empty views hidden; no load is started from here.
                        if (startAdapter.isEmpty() && View.GONE == startEmptyText.getVisibility()) {
                            startEmptyImage.setVisibility(View.GONE);
                            startEmptyText.setVisibility(View.GONE);
                        } else {
                            startList.setAdapter(startAdapter);
                            startEmptyText.setVisibility(startAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                        tabStart.setTextColor(getResources().getColor(R.color.actionbar_background));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initListViews() {
        // Sets up paging on the invite list; when the list calls the b_2 callback, the next page
        // is fetched through loadInvites.
        inviteList.setAdapter(inviteAdapter);
        inviteList.setDividerHeight(17);
        inviteList.setHasMoreItems(true);
        inviteList.setPagingableListener(new PagingListView.b_2() {
            @Override
            public void a() {
                loadInvites();
            }
        });
        inviteList.a(true);
        // On refresh the paging is reset before inviteList.a() is called, so the next fetch starts
        // again at page 1.
        inviteList.setReflashListener(new PagingListView.a_2() {
            @Override
            public void a() {
                resetInvitePaging();
                inviteList.a();
            }
        });
    }

    /**
     * Must run before a reload, because startHandler appends to the adapter and uses page == 1 to
     * decide whether to show the empty state.
     */
    private void resetInvitePaging() {
        page = 1;
        inviteAdapter.clearItems();
        inviteList.setHasMoreItems(true);
    }

    AdapterView.OnItemClickListener inviteItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The cast relies on this list being filled with MyActiveItem results from
            // startHandler.
            MyActiveItem item = (MyActiveItem) inviteList.getItemAtPosition(position);
            ActiveMineDetailActivity.start(context, item);
        }
    };

    AdapterView.OnItemClickListener startItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };


    private Handler inviteHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message message) {
            ActiveListResponse mee = (ActiveListResponse) message.obj;
            List<ActiveItem> entryList = mee.getActiveList();
            if (mee.next == null || "".equals(mee.next.trim())) {
                startList.a(false, entryList);
            } else {
                startList.a(true, entryList);
            }
            if (page == 1 && entryList.size() == 0) {
                startEmptyText.setVisibility(View.VISIBLE);
                startEmptyImage.setVisibility(View.VISIBLE);
                startEmptyText.setText("登录www.portal.example发个活动吧");
            }
            page++;
        }

        @Override
        public void onFailure(Message message) {
            ErrorBean err = (ErrorBean) message.obj;
            ActiveMineActivity.this.showError(err);
        }
    });

    private void loadInvites() {
        // Hides an earlier empty notice before fetching, so it doesn't stay on top of newly
        // arriving rows.
        if (inviteEmptyText.getVisibility() == View.VISIBLE) {
            inviteEmptyText.setVisibility(View.GONE);
            inviteEmptyImage.setVisibility(View.GONE);
        }
        // The results come back on startHandler, which fills inviteList.
        Messenger m = new Messenger(startHandler);
        ActiveService.startMine(context, page, m);
    }

    /**
     * Handles one page of the user's activities. The flag given to inviteList.a is false when next
     * is null or blank, and true otherwise. For example, page 1 with no items shows the empty
     * notice, while page 1 with ten items and a non-blank next passes true and moves page to 2.
     */
    private Handler startHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message message) {
            MyActiveResponse mee = (MyActiveResponse) message.obj;
            List<MyActiveItem> entryList = mee.myActiveList;
            if (mee.next == null || "".equals(mee.next.trim())) {
                inviteList.a(false, entryList);
            } else {
                inviteList.a(true, entryList);
            }
            if (page == 1 && entryList.size() == 0) {
                inviteEmptyText.setVisibility(View.VISIBLE);
                inviteEmptyImage.setVisibility(View.VISIBLE);
                inviteEmptyText.setText("休闲的时候参加个活动吧");
            }
            // Moves forward on every success, even for an empty page, so the next request asks for
            // the following page.
            page++;
        }

        @Override
        public void onFailure(Message message) {
            ErrorBean err = (ErrorBean) message.obj;
            ActiveMineActivity.this.showError(err);
        }
    });


    /**
     * Either tab resets the first list's paging before switching pages. setCurrentItem then
     * triggers onPageSelected when the page actually changes, and that recolours the labels again.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resetTabColors();
            switch (v.getId()) {
                case R.id.tab_invite:
                    resetInvitePaging();
                    mViewPager.setCurrentItem(0);
                    tabInvite.setTextColor(getResources().getColor(R.color.actionbar_background));
                    break;
                case R.id.tab_start:
                    resetInvitePaging();
                    mViewPager.setCurrentItem(1);
                    tabStart.setTextColor(getResources().getColor(R.color.actionbar_background));
                    break;
            }
        }
    };

    private void resetTabColors() {
        tabInvite.setTextColor(getResources().getColor(R.color.grey));
        tabStart.setTextColor(getResources().getColor(R.color.grey));
    }

    /**
     * The action string picks the response: share opens the share dialog for the event's item, the
     * other three known actions only show a notice, and any other action is ignored.
     */
    public void onEventMainThread(ActiveActionEvent event) {
        ActiveItem activeItem = event.getActiveItem();
        switch (event.getAction()) {
            case "share":
                showShareDialog(activeItem);
                break;
            case "cancel":
                ToastHelper.show(context, "取消活动", R.drawable.toast_notice, 3000);
                break;
            case "open":
                ToastHelper.show(context, "公开私密活动", R.drawable.toast_notice, 3000);
                break;
            case "hid":
                ToastHelper.show(context, "隐藏报名列表", R.drawable.toast_notice, 3000);
                break;
        }
    }


    /**
     * The share link is built from the item's id, and the dialog also uses the cover picture and
     * title, so the item must not be null.
     */
    public void showShareDialog(ActiveItem item) {
        shareDialog = new ShareDialog(context, true);
        shareDialog.setShareContent("https://www.company.example/activity/detail/" + item.getId(), item.getCoverPic(), item.getTitle(), "");
        shareDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Cancelling a dialog that is still showing before super.onDestroy keeps its window from
        // outliving the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_action_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            case R.id.action_new:
                // The created dialog is stored in the dialog field so onDestroy can close it if
                // the screen goes away while it is open.
                Dialogs.MessageDialog md = new Dialogs.MessageDialog(this);
                md.setMessage("创建活动请登录www.portal.example");
                md.setPositiveButton("好的", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = md.create();
                dialog = alertDialog;
                alertDialog.show();

                break;
        }
        // Returns true for every item, so unknown items are consumed as well.
        return true;
    }
}
