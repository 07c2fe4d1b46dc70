/*
 * Shows the message list and the join or pay button for one activity, whose details come from the
 * hosting ActiveDetailActivity. onCreateView binds the views and resets paging. The first time the
 * view exists and the fragment is visible, onVisible calls initList, which reads the detail, sets
 * up the button through updateJoinButton and requests page 1. Later pages come from the list's
 * load-more callback, and responseCallback replaces or appends messages and advances pageIndex.
 * The viewCreated, dataLoaded and statsReported flags are shared by onVisible and onInvisible, so
 * loading runs once per view and analytics page start and end calls come in pairs.
 */
package com.melmeria.nmp.active.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand;
import com.melmeria.nmp.R;
import com.melmeria.nmp.active.activity.ActiveDetailActivity;
import com.melmeria.nmp.active.activity.ActiveJoinActivity;
import com.melmeria.nmp.active.activity.ActiveJoinPayActivity;
import com.melmeria.nmp.active.adapter.ActiveMsgAdapter;
import com.melmeria.nmp.active.model.ActiveInfo;
import com.melmeria.nmp.active.model.ActiveMsg;
import com.melmeria.nmp.active.model.ActiveMsgListResponse;
import com.melmeria.nmp.activity.api.ActivityApi;
import com.melmeria.nmp.event.ActiveLabel;
import com.melmeria.nmp.event.Provider;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;
import app.util.AppUtils2;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ActiveDetailFirstFragment extends LazyBaseFragment {


    /**
     * Cast from the base class's mActivity in onAttach. onVisible only loads when this is
     * non-null, and loadMessages reads the session's auth header and account from it.
     */
    private ActiveDetailActivity activity;

    @Bind(R.id.lv_msg)
    XRecyclerView lvMsg;
    @Bind(R.id.tv_join)
    BootstrapButton tvJoin;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;
    private ActiveMsgAdapter msgAdapter;
    private ActiveInfo detail;

    private boolean viewCreated = false;
    /**
     * Reset to false in onCreateView, so a recreated view loads its list again; onVisible sets it
     * to true after initList.
     */
    private boolean dataLoaded = false;
    /**
     * True between an analytics page start and its matching page end.
     */
    private boolean statsReported = false;
    /**
     * The next page to request, counted from 1. It is reset to 1 for each view and grows only
     * after a non-empty page arrives, so an empty or failed page is requested again on the next
     * load-more.
     */
    private Integer pageIndex = 1;
    /**
     * Set from the last successful response's next field. While it is false, load-more only tells
     * the list there is nothing more to load.
     */
    private boolean hasMore = false;

    public static ActiveDetailFirstFragment newInstance() {

        Bundle args = new Bundle();

        ActiveDetailFirstFragment fragment = new ActiveDetailFirstFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the fragment is already visible when the activity is created, the lazy load starts
        // here instead of waiting for a visibility change.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not an ActiveDetailActivity throws ClassCastException here.
        activity = (ActiveDetailActivity) mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        // A new view gets fresh bindings, so the load flag and page are reset as well, and
        // onVisible rebuilds the list from page 1.
        viewCreated = true;
        dataLoaded = false;
        pageIndex = 1;
        return rootView;
    }

    @Override
    protected int getLayoutResource() {
        return 2131427555;
    }

    public void onEventMainThread(Provider event) {
        event.getText();
        // this handler always ends in a NullPointerException
        throw null;
    }
    //判断活动状态，来设置控件
    private void updateJoinButton() {
        // Needs detail to be set, which initList does before calling this. If either state string
        // is null, the button keeps its layout state. Time state 3 with any enroll state other
        // than 3 gives a disabled button. Otherwise, enroll state 0 offers joining, 1 or 2 offers
        // paying, and any other value hides the button and shows the message list.
        String enrollState = detail.getEnrollState();
        if (enrollState == null || detail.getTimeState() == null) return;

        if (detail.getTimeState().equals("3") && !enrollState.equals("3")) {
            tvJoin.setText(getString(2131624891));
            tvJoin.setEnabled(false);
            tvJoin.setBootstrapBrand(DefaultBootstrapBrand.REGULAR);
            tvJoin.setVisibility(View.VISIBLE);
        } else {
            tvJoin.setEnabled(true);
            tvJoin.setBackgroundResource(2131230896);
            tvJoin.setTextColor(AppUtils.getColorCompat(activity, com.netease.nim.uikit.R.color.white));

            if ("0".equals(enrollState)) {
                // 活动未报名
                tvJoin.setText(getString(2131624876));
                tvJoin.setBootstrapBrand(new com.beardedhen.androidbootstrap.CustomBootstrapBrand(activity));
                tvJoin.setVisibility(View.VISIBLE);
                tvJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActiveJoinActivity.start(mContext, detail.getId());
                    }
                });

                // Today is formatted as yyyy-MM-dd and compared with the enroll end time. If the
                // end time is missing or compareDateStrings(today, end, false) returns a positive
                // value, the button says enrolment is closed, becomes unclickable and gets a flat
                // background colour.
                String dateStr = new SimpleDateFormat("yyyy-MM-dd")
                        .format(new Date(System.currentTimeMillis()));
                if (detail.getEnrollEndTime() == null ||
                        AppUtils2.compareDateStrings(dateStr, detail.getEnrollEndTime(), false) > 0) {
                    tvJoin.setText("报名已截止");
                    tvJoin.setClickable(false);
                    tvJoin.setBackgroundColor(AppUtils.getColorCompat(activity, 2131099713));
                }
                // While the button asks the user to join or pay, the message list stays hidden.
                lvMsg.setVisibility(View.GONE);
            } else if (enrollState.equals("1") || enrollState.equals("2")) {
                //活动未付款
                tvJoin.setText(getString(2131624878));
                tvJoin.setVisibility(View.VISIBLE);
                tvJoin.setBootstrapBrand(new com.beardedhen.androidbootstrap.CustomBootstrapBrand(activity));
                tvJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActiveJoinPayActivity.start(mContext, detail.getId(), 2);
                    }
                });
                lvMsg.setVisibility(View.GONE);
            } else {
                tvJoin.setVisibility(View.GONE);
                lvMsg.setVisibility(View.VISIBLE);
            }

            // This runs after the enroll branches, so time state 4 overrides them. For example,
            // enroll state 0 with time state 4 ends with a disabled button using the regular
            // brand, even though a join listener was attached.
            if ("4".equals(detail.getTimeState())) {
                tvJoin.setText(getString(2131624889));
                tvJoin.setEnabled(false);
                tvJoin.setBootstrapBrand(DefaultBootstrapBrand.REGULAR);
                tvJoin.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Runs once per view, guarded by dataLoaded. It reads detail from the host first, because
     * the first request needs its id.
     */
    private void initList() {
        detail = activity.getActiveInfo();
        updateJoinButton();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        lvMsg.setLayoutManager(mLayoutManager);
        // Pull-to-refresh is off and onRefresh is empty, so the list grows only through load-more
        // paging.
        lvMsg.setPullRefreshEnabled(false);
        lvMsg.setLoadingMoreProgressStyle(0);
        msgAdapter = new ActiveMsgAdapter(getActivity());
        lvMsg.setAdapter(msgAdapter);
        lvMsg.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    loadMessages();
                } else
                    lvMsg.noMoreLoading();
            }
        });

        // Requests the page at pageIndex, which is 1 for a freshly created view.
        loadMessages();
    }

    private void loadMessages() {
        // The empty-state notice is hidden before each request; onSuccess shows it again if the
        // page comes back empty.
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }


        // Sends the auth header, the activity id, the current page and the account. The result
        // goes to the shared responseCallback.
        RetrofitClient.getInstance().createService(ActivityApi.class)
                .listActivityMessages(activity.getUserSession().getAuthHeader(), detail.getId(), pageIndex, activity.getUserSession().getAccount())
                .compose(new LifecycleTransformers<ActiveMsgListResponse>().bindUntilDestroy(this))
                .subscribe(responseCallback);
    }

    /**
     * Serves every page request. It reads pageIndex when the result arrives to decide whether to
     * replace or append.
     */
    private ErrorHandlingObserver<ActiveMsgListResponse> responseCallback
            = new ErrorHandlingObserver<ActiveMsgListResponse>() {

        @Override
        public void onSuccess(ActiveMsgListResponse response) {
            // Ends the list's load-more indicator whatever the response contains.
            lvMsg.loadMoreComplete();
            // A null response, a zero count or an empty list shows the no-messages notice only
            // while the join button is hidden, that is, while the list is meant to be visible.
            // pageIndex and hasMore stay unchanged.
            if (response == null || response.getCount() == 0 || AppUtils2.isListEmpty(response.getActiveMsgList())) {
                if (tvJoin.getVisibility() == View.GONE) {
                    tvNoResult.setText("暂无留言，快快抢占沙发...");
                    tvNoResult.setVisibility(View.VISIBLE);
                }
                return;
            }
            List<ActiveMsg> mList = response.ActiveMsgList;
            List<ActiveMsg> currentList = msgAdapter.getMessages();
            hasMore = !TextUtils.isEmpty(response.next);
            // Page 1 replaces the adapter's contents and scrolls to the top; later pages append.
            // Example: 10 messages on page 1 leave 10 shown and pageIndex 2, and 5 more on page 2
            // leave 15 shown and pageIndex 3.
            if (pageIndex == 1) {
                currentList.clear();
                currentList.addAll(mList);
                msgAdapter.setMessages(currentList);
                lvMsg.scrollToPosition(0);
            } else {
                currentList.addAll(mList);
                msgAdapter.setMessages(currentList);
            }
            pageIndex++;
        }

        @Override
        public void handleError(StatusResult statusResult) {
            // A failure also ends load-more and leaves pageIndex unchanged, so the next load-more
            // asks for the same page.
            lvMsg.loadMoreComplete();
            showRestError(statusResult);
        }
    };


    @Override
    protected void onVisible() {
        // The first block loads at most once per view and needs the host. The second starts the
        // analytics page at most once until onInvisible ends it.
        if (viewCreated && visibleToUser && !dataLoaded && activity != null) {
            initList();
            dataLoaded = true;
        }
        if (viewCreated && visibleToUser && !statsReported) {
            MobclickAgent.onPageStart(getFragmentName());
            statsReported = true;
        }
    }

    @Override
    protected void onInvisible() {
        // Checks visibleToUser again. While visible, it starts the page if it is not yet started;
        // while hidden, it ends a started page, so each start is followed by at most one end.
        if (viewCreated) {
            if (visibleToUser) {
                if (!statsReported) {
                    MobclickAgent.onPageStart(getFragmentName());
                    statsReported = true;
                }
            } else {
                if (statsReported) {
                    MobclickAgent.onPageEnd(getFragmentName());
                    statsReported = false;
                }
            }
        }
    }

    /**
     * Puts the button in the same pay state as the enroll 1 or 2 branch, whatever detail's state
     * fields say. The click handler reads detail, so it relies on initList having run.
     */
    public void onEventMainThread(ActiveLabel.EmptyMarker emptyMarker) {
        if (emptyMarker != null) {
            tvJoin.setText(getString(2131624878));
            tvJoin.setVisibility(View.VISIBLE);
            tvJoin.setBootstrapBrand(new com.beardedhen.androidbootstrap.CustomBootstrapBrand(activity));
            tvJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActiveJoinPayActivity.start(mContext, detail.getId(), 2);
                }
            });
            lvMsg.setVisibility(View.GONE);
        }
    }

}
