/*
 * Drives the first active-detail tab. It reads the active from the host activity, sets up the join
 * or pay button from the enroll and time states, and loads messages page by page through
 * ActiveService. Results come back on two Handlers: listHandler fills or appends to the adapter
 * and advances pageIndex, and joinHandler takes the reply to a sent message and reloads from page
 * 1. EventBus events for sending a message and for a finished enrollment arrive through the
 * onEventMainThread methods. initView must set active before any request or event handler reads
 * its id.
 */
package com.melmeria.nmp.active;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;
import com.melmeria.nmp.event.ActiveActionEvent;
import com.melmeria.nmp.event.ActiveMsgSentEvent;
import com.melmeria.nmp.event.SendMsgEvent;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.core.bean.ResultBean;
import com.dalvolia.util.ColorUtils;
import com.dalvolia.util.CommonUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * First tab of the active detail screen: the join/pay button and a paged list of messages. The
 * list is set up once per view, only when the view exists, the tab is visible and the host activity is
 * attached.
 */
public class ActiveDetailFirstFragment extends LazyBaseFragment {
    /**
     * Set in onAttach from the base class's hostActivity; lazyLoad will not build the view while
     * it is null.
     */
    private ActiveDetailActivity activity;
    private ActiveItem active;
    private ActiveMsgAdapter msgAdapter;
    private boolean viewCreated = false;
    private boolean dataLoaded = false;
    /**
     * Records whether an analytics page start is open, so start and end calls stay paired when the
     * visibility callback repeats.
     */
    private boolean pageStarted = false;
    /**
     * Page number of the next message request. It starts at 1, is reset to 1 for a new view or
     * after a message is sent, and advances only on a non-empty response.
     */
    private Integer pageIndex = 1;
    /**
     * True when the last non-empty response carried a non-empty next value; the loading listener
     * reads it to decide whether to request another page.
     */
    private boolean hasMore = false;

    @Bind(R.id.rv_msg)
    XRecyclerView lvMsg;
    @Bind(R.id.tv_join)
    BootstrapButton tvJoin;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;


    private Handler listHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            lvMsg.s();
            ActiveMsgResult data = (ActiveMsgResult) msg.obj;
            // An empty page returns before pageIndex is incremented, so the same page is requested
            // again next time. The hint appears only while the join button is gone, which is the
            // case where updateJoinButton made the list visible.
            if (data == null || data.getCount() == 0 || CommonUtils.isEmpty(data
                    .getActiveMsgList())) {
                if (tvJoin.getVisibility() == View.GONE) {
                    tvNoResult.setText("暂无留言，快快抢占沙发...");
                    tvNoResult.setVisibility(View.VISIBLE);
                }
                return;
            }
            List<ActiveMsg> tempList = data.ActiveMsgList;
            List<ActiveMsg> lvData = msgAdapter.getData();
            hasMore = !TextUtils.isEmpty(data.next);

            // Page 1 replaces the adapter's list, for example after joinHandler resets pageIndex;
            // later pages are appended. Traced: the first load uses page 1 and leaves pageIndex at
            // 2, and the next request asks for page 2 and leaves it at 3.
            if (pageIndex == 1) {
                lvData.clear();
                lvData.addAll(tempList);
                msgAdapter.setData(lvData);
                lvMsg.a(0);
            } else {
                lvData.addAll(tempList);
                msgAdapter.setData(lvData);
            }
            pageIndex++;
        }

        @Override
        public void onFailure(Message msg) {
            lvMsg.s();
            // A failure leaves pageIndex unchanged, so the next request retries the same page.
            showError((ErrorBean) msg.obj);
        }
    });


    private Handler joinHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            ResultBean resultBean = (ResultBean) msg.obj;
            // Only status 200 triggers the reload; other statuses do nothing here. Resetting
            // pageIndex first makes the reply replace the list, so the new message appears in a
            // fresh first page, and ActiveMsgSentEvent informs other subscribers.
            if (resultBean.getStatus() == 200) {
                pageIndex = 1;
                requestMessages();
                EventBus.getDefault().post(new ActiveMsgSentEvent());
            }
        }

        @Override
        public void onFailure(Message msg) {
            showError((ErrorBean) msg.obj);
        }
    });


    public static ActiveDetailFirstFragment newInstance() {
        Bundle args = new Bundle();
        ActiveDetailFirstFragment fragment = new ActiveDetailFirstFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        this.activity = (ActiveDetailActivity) hostActivity;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_active_detail_first;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Also resets pageIndex, so a recreated view's list is fetched again from the first page.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        viewCreated = true;
        dataLoaded = false;
        pageIndex = 1;
        return view;
    }


    @Override
    protected void lazyLoad() {
        // Runs at most once per view. dataLoaded is set only after initView has run.
        if (!viewCreated || !userVisible || dataLoaded) return;
        // initView reads the active from the activity, so loading waits until onAttach has stored
        // it.
        if (activity == null) return;
        initView();
        dataLoaded = true;
    }


    @Override
    protected void onVisibilityChanged() {
        if (!viewCreated) return;
        if (userVisible) {
            if (!pageStarted) {
                com.umeng.analytics.MobclickAgent.onPageStart(getPageName());
                pageStarted = true;
            }
        } else {
            if (pageStarted) {
                com.umeng.analytics.MobclickAgent.onPageEnd(getPageName());
                pageStarted = false;
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a tab that is already visible when the activity is created; lazyLoad's guards
        // make the call do nothing once data is loaded.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }


    private void initView() {
        // Must run first, since updateJoinButton and requestMessages both read active.
        this.active = activity.getActive();

        // 无论何时都要check是否显示报名按钮
        updateJoinButton();

        // init lv
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        lvMsg.setLayoutManager(layoutManager);
        // Pull-to-refresh is off, so new data comes only from the loading listener and from the
        // reload after a message is sent.
        lvMsg.setPullRefreshEnabled(false);
        lvMsg.setLoadingMoreProgressStyle(0);

        msgAdapter = new ActiveMsgAdapter(getActivity());
        lvMsg.setAdapter(msgAdapter);
        lvMsg.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
                // b requests the next page only when the last response had a next value; otherwise
                // it calls lvMsg.u() and sends no request.
                if (hasMore) {
                    requestMessages();
                } else {
                    lvMsg.u();
                }
            }
        });

        requestMessages();
    }


    private void updateJoinButton() {
        String state = active.getEnrollState();
        String timeState = active.getTimeState();

        // 状态缺失时直接返回
        if (state == null || active.getTimeState() == null) {
            // If either state is missing, the button keeps its layout defaults and the list
            // visibility is left unchanged.
            return;
        } else if (timeState.equals("3") && !state.equals("3")) { // 已结束
            tvJoin.setText(getString(R.string.str_is_finished));
            tvJoin.setEnabled(false);
            tvJoin.setBootstrapBrand(com.beardedhen.androidbootstrap.a.b.b_2.REGULAR);
            tvJoin.setVisibility(View.VISIBLE);
        } else { // 还有活动呢
            tvJoin.setEnabled(true);
            tvJoin.setBackgroundResource(R.drawable.border_solid_vertical_blue_round);
            tvJoin.setTextColor(ColorUtils.getColor(activity, R.color.white));

            // State 0 offers joining and hides the message list, states 1 and 2 offer payment and
            // also hide it, and any other state hides the button and shows the list.
            if ("0".equals(state)) { // 未报名
                tvJoin.setText(getString(R.string.str_go_join));
                tvJoin.setBootstrapBrand(new com.beardedhen.androidbootstrap.b_2(activity));
                tvJoin.setVisibility(View.VISIBLE);
                tvJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActiveJoinActivity.start(hostContext, active.getId());
                    }
                });

                // 是否超过报名截止期限
                String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
                // enrollEndTime 可能为空
                if (active.getEnrollEndTime() == null || CommonUtils.compareDate(now, active
                        .getEnrollEndTime()) > 0) {
                    // Reached when CommonUtils.compareDate returns a positive value for today's
                    // yyyy-MM-dd date against enrollEndTime, or when the end time is missing.
                    tvJoin.setText("报名已截止");
                    // This must follow setOnClickListener, because setting a listener makes the
                    // view clickable again.
                    tvJoin.setClickable(false);
                    tvJoin.setBackgroundColor(ColorUtils.getColor(activity, R.color.bootstrap_gray_disabled));
                }
                lvMsg.setVisibility(View.GONE);
            } else if (state.equals("1") || state.equals("2")) { // 待支付
                tvJoin.setText(getString(R.string.str_go_pay));
                tvJoin.setVisibility(View.VISIBLE);
                tvJoin.setBootstrapBrand(new com.beardedhen.androidbootstrap.b_2(activity));

                tvJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActiveJoinPayActivity.start(hostContext, active.getId(), 2);
                    }
                });
                lvMsg.setVisibility(View.GONE);
            } else {
                tvJoin.setVisibility(View.GONE);
                lvMsg.setVisibility(View.VISIBLE);
            }


            // 活动已取消
            if ("4".equals(active.getTimeState())) {
                // Checked after the enroll-state branches so that a cancelled active overrides
                // their text and enabled state; the list visibility chosen above stays as it is.
                tvJoin.setText(getString(R.string.str_is_cancel));
                tvJoin.setEnabled(false);
                tvJoin.setBootstrapBrand(com.beardedhen.androidbootstrap.a.b.b_2.REGULAR);
                tvJoin.setVisibility(View.VISIBLE);
            }
        }
    }


    private void requestMessages() {
        // The hint is hidden before each request; listHandler shows it again if the page comes
        // back empty.
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        // Sends the current pageIndex; the reply reaches listHandler through the Messenger.
        ActiveService.startMsgList(getContext(), active.getId(), pageIndex, new Messenger(listHandler));
    }


    // region -- eventbus
    public void onEventMainThread(SendMsgEvent event) {
        String msg = event.getContent();
        // The reply goes to joinHandler, which reloads messages from page 1 on status 200.
        ActiveService.startMsgSend(getActivity(), active.getId(), msg, new Messenger(joinHandler));
    }

    public void onEventMainThread(ActiveActionEvent.EnrolledEvent event) {
        // Switches the button to the pay state, as updateJoinButton does for enroll states 1 and
        // 2, without reloading the active.
        if (event != null) {
            tvJoin.setText(getString(R.string.str_go_pay));
            tvJoin.setVisibility(View.VISIBLE);
            tvJoin.setBootstrapBrand(new com.beardedhen.androidbootstrap.b_2(activity));
            tvJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActiveJoinPayActivity.start(hostContext, active.getId(), 2);
                }
            });
            lvMsg.setVisibility(View.GONE);
        }
    }

    // endregion
}
