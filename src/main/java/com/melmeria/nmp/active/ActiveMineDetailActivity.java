/*
 * Shows the details of one of the user's activity enrollments and lets the user pay, cancel or
 * open the activity. start passes a MyActiveItem in the intent. onCreate binds the views, then
 * loadData sets up the grid, cover and title and asks ActiveService for the enrollment info, with
 * a Messenger around detailHandler. detailHandler stores enrollState and timeState and fills the
 * grid with filled-in columns and the ticket list; updateButtons then configures the cancel, pay
 * and enter controls from those two states. Cancelling goes through a confirmation dialog and
 * ActiveService.startCancel, whose reply arrives at cancelHandler.
 */
package com.melmeria.nmp.active;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.customWidget.Dialogs;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.event.ActiveRefreshEvent;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.NoScrollGridView;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.core.bean.ResultBean;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.util.DialogBuilder;
import com.dalvolia.util.MessageUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ActiveMineDetailActivity extends ToolBarActivity {
    @Bind(R.id.tv_enter)
    TextView tvEnter;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.gv)
    NoScrollGridView gv;
    @Bind(R.id.iv_top)
    ImageView ivTop;
    @Bind(R.id.tv_role)
    TextView tvRole;
    @Bind(R.id.ll_add)
    LinearLayout llAdd;
    @Bind(R.id.ll_price)
    LinearLayout llPrice;
    @Bind(R.id.tv_pay)
    TextView tvPay;
    @Bind(R.id.ll_shadow)
    LinearLayout llShadow;
    private List<ColumnValue> items;
    private ActiveMineDetailAdapter adapter;
    private MyActiveItem enrollItem;
    /**
     * enrollState and timeState are written by detailHandler and read by updateButtons; both stay
     * null until the enrollment info arrives.
     */
    private String enrollState;
    private String timeState;


    public ActiveMineDetailActivity() {
        items = new ArrayList<>();
    }

    /**
     * The item goes in under the extra key that loadData reads back with getSerializableExtra, so
     * both ends must use the same key.
     */
    public static void start(Context context, MyActiveItem item) {
        Intent starter = new Intent(context, ActiveMineDetailActivity.class);
        starter.setAction("com.melmeria.nmp.action.MINE_DETAIL");
        starter.putExtra("com.melmeria.nmp.action.EXTRA", item);
        context.startActivity(starter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_active_mine_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        loadData();
    }

    private void loadData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The loading view appears before the request and is hidden in detailHandler once the
            // reply comes back.
            showLoading(R.layout.simple_loading, 0, true);
            LayoutAnimationController animationController = new LayoutAnimationController(
                    AnimationUtils.loadAnimation(this, R.anim.zoom_in));
            animationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
            gv.setLayoutAnimation(animationController);
            gv.startLayoutAnimation();
            // The adapter is created once and attached before any data arrives; detailHandler
            // later hands it the filtered columns.
            if (adapter == null) {
                adapter = new ActiveMineDetailAdapter(context);
            }
            gv.setAdapter(adapter);
            enrollItem = (MyActiveItem) intent.getSerializableExtra("com.melmeria.nmp.action.EXTRA");
            // With no item in the intent, only a message is shown and no request is sent, so the
            // buttons are never configured.
            if (enrollItem == null) {
                MessageUtil.show(activity, "获取活动信息失败！", 3);
            } else {
                setTitle(enrollItem.getActivity().getTitle());
                if (enrollItem.getActivity().getCoverPicLg() != null && !"".equals(enrollItem.getActivity().getCoverPicLg())) {
                    Picasso.with(context).load(enrollItem.getActivity().getCoverPicLg()).into(ivTop);
                }
                // The reply is posted to detailHandler through this Messenger. It carries a
                // MyActiveDetail on success and an ErrorBean on failure, as the casts in the
                // callbacks require.
                ActiveService.startEnrollInfo(context, enrollItem.getActivity().getId(), new Messenger(detailHandler));
            }
        }
    }

    private Handler detailHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            MyActiveDetail myActiveDetail = (MyActiveDetail) msg.obj;
            List<ColumnValue> list = myActiveDetail.getColumnValue();
            enrollState = myActiveDetail.getEnrollState();
            timeState = myActiveDetail.getTimeState();
            // When the reply has neither state, the screen only drops the loading view, and no
            // columns, tickets or buttons are set up.
            if (enrollState == null && timeState == null) {
                hideLoading();
                return;
            }
            List<ColumnValue> localItems = new ArrayList<>();
            List<EnrollTicket> localTickets = myActiveDetail.getEnrollTickets();

            // only columns that were filled in are shown
            if (list != null && list.size() > 0) {
                for (ColumnValue item : list) {
                    // Only an empty string is dropped: a null value passes this check and is kept.
                    if (!"".equals(item.getValue())) {
                        localItems.add(item);
                    }
                }
                adapter.setItems(localItems);
            }

            if (!CommonUtils.isEmpty(localTickets)) {
                showTickets(localTickets);
            }
            hideLoading();
            // updateButtons runs after the states are stored, because every branch in it reads
            // enrollState and timeState.
            updateButtons();
        }

        @Override
        public void onFailure(Message msg) {
            hideLoading();
            showError((ErrorBean) msg.obj);
        }
    });

    /**
     * The checks run in sequence and are not exclusive, so a later one overwrites an earlier
     * configureCancelButton call. timeState "4" comes last and therefore wins over every
     * enrollState. For example, enrollState "1" with timeState "2" gives the grey, disabled
     * str_no_pay button, while timeState "1" gives the red, enabled cancel button.
     */
    private void updateButtons() {
        tvCancel.setVisibility(View.VISIBLE);
        if ("1".equals(enrollState) && "1".equals(timeState)) {
            tvPay.setVisibility(View.VISIBLE);
        }
        if ("4".equals(timeState)) {
            llShadow.setVisibility(View.GONE);
        } else {
            llShadow.setVisibility(View.VISIBLE);
        }
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ActiveDetailActivity.launch(context, enrollItem.getActivity().getId());
            }
        });
        if ("1".equals(enrollState)) {
            if ("1".equals(timeState)) {
                configureCancelButton(R.drawable.border_red, R.string.str_cancel_join, R.color.red, true);
            } else {
                configureCancelButton(R.drawable.border_grey_raudis, R.string.str_no_pay, R.color.red, false);
            }
        }

        if ("4".equals(enrollState)) {
            configureCancelButton(R.drawable.border_grey_raudis, R.string.str_drawback, R.color.text_color_normal, false);
        }
        // enrollState "0" opens a dialog whose confirm closes this screen, reopens
        // ActiveMineActivity and posts an ActiveRefreshEvent on the default EventBus for its
        // subscribers.
        if ("0".equals(enrollState)) {
            Dialogs.MessageDialog messageDialog = new Dialogs.MessageDialog(context);
            messageDialog.setMessage("活动报名已取消");
            messageDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                    ActiveMineActivity.start(context);
                    EventBus.getDefault().post(new ActiveRefreshEvent());
                }
            });
            messageDialog.create().show();
        }
        if ("3".equals(enrollState)) {
            if ("1".equals(timeState)) {
                configureCancelButton(R.drawable.border_red, R.string.str_cancel_join, R.color.red, true);
            } else {
                configureCancelButton(R.drawable.border_grey_raudis, R.string.str_is_participated, R.color.text_color_normal, false);
            }
        }
        if ("5".equals(enrollState)) {
            configureCancelButton(R.drawable.border_grey_raudis, R.string.str_drawback_failed, R.color.text_color_normal, false);
        }

        if ("4".equals(timeState)) {
            configureCancelButton(R.drawable.border_grey_raudis, R.string.str_is_cancel, R.color.text_color_normal, false);
        }

        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActiveJoinPayActivity.start(context, enrollItem.getActivity().getId(), 2);
            }
        });
        // The listener is set in every case, but where configureCancelButton passed false, the
        // disabled view delivers no clicks.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialogs.MessageDialog messageDialog = new Dialogs.MessageDialog(context);
                messageDialog.setMessage("确定要取消报名吗?");
                messageDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes right after the request is sent; cancelHandler reports
                        // the outcome.
                        ActiveService.startCancel(context, enrollItem.getActivity().getId(), new Messenger(cancelHandler));
                        dialog.dismiss();
                    }
                });
                messageDialog.setNegativeButton("点错了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                messageDialog.create().show();
            }
        });
    }

    /**
     * Applies the background, text and text color from resource ids and sets whether the cancel
     * button accepts clicks.
     */
    private void configureCancelButton(int drawable_id, int text_id, int text_color_id, boolean enable) {
        tvCancel.setBackgroundResource(drawable_id);
        tvCancel.setText(getString(text_id));
        tvCancel.setTextColor(DialogBuilder.getColor(context, text_color_id));
        tvCancel.setEnabled(enable);
    }

    private void showTickets(List<EnrollTicket> tickets) {
        // Clearing first keeps a repeated call from stacking a second set of ticket rows.
        llAdd.removeAllViews();
        llPrice.setVisibility(View.VISIBLE);
        for (int j = 0; j < tickets.size(); j++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_active_mine_detail, null);
            TextView tvType = (TextView) view.findViewById(R.id.tv_type);
            TextView tvSum = (TextView) view.findViewById(R.id.tv_sum);

            tvType.setText(tickets.get(j).getName());
            tvSum.setText(tickets.get(j).getPrice() + "元");
            llAdd.addView(view);

        }

        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) tvRole.getLayoutParams();
        // Sets 45 dp per ticket row. For example, 3 tickets give 135 dp.
        para.height = dpToPx(45 * tickets.size());
        tvRole.setLayoutParams(para);
        // The role text comes from the first ticket only. get(0) stays in range because
        // detailHandler calls this only for a non-empty list.
        tvRole.setText(tickets.get(0).getRole());
    }

    public int dpToPx(float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: at density 2.0, 135 dp
        // becomes 270.5 and then 270 pixels.
        return (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    private Handler cancelHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            // Only a status of 200 counts as success. Any other status in a successful reply
            // leaves the screen open with no message.
            if (200 == ((ResultBean) msg.obj).getStatus().intValue()) {
                ToastHelper.show(context, "已取消报名", R.drawable.toast_ok, 3000);
                // Closes this screen, opens the list again and posts ActiveRefreshEvent, the same
                // steps as the confirm of the cancelled-enrollment dialog.
                finish();
                ActiveMineActivity.start(context);
                EventBus.getDefault().post(new ActiveRefreshEvent());
            }
        }

        @Override
        public void onFailure(Message msg) {
            ToastHelper.show(context, "取消报名失败", R.drawable.toast_erro, 3000);
        }
    });

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled by returning true, and only the toolbar home item has
        // an effect: it closes the screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
}
