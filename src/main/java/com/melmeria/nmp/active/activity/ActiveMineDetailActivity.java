/*
 * Shows one of the user's enrolled activities, received as a MyActiveItem extra, and lets the user
 * cancel the enrollment or go on to pay. onCreate binds the views and creates the AuthPrefs.
 * initData then sets up the grid, title and cover picture and requests the enrollment status.
 * enrollCallback fills the grid with non-empty column values, lists any tickets and calls
 * updateActionButtons, which styles the cancel, pay and enter buttons from enrollState and
 * timeState. Cancelling goes through a confirmation dialog to cancelEnroll, whose result reaches
 * cancelCallback.
 */
package com.melmeria.nmp.active.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.active.adapter.ActiveMineDetailAdapter;
import com.melmeria.nmp.active.model.ActiveEnrollStatus;
import com.melmeria.nmp.active.model.ColumnValue;
import com.melmeria.nmp.active.model.MyActiveItem;
import com.melmeria.nmp.active.model.ProductItem;
import com.melmeria.nmp.activity.api.ActivityApi;
import com.melmeria.nmp.customWidget.CustomDialog;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.event.ActiveRefreshEvent;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.ViewHelper.NoScrollGridView;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.SnackbarUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * mContext, toolbar, the loading dialog methods and showRestError are inherited; none of them is
 * declared in this class.
 */
public class ActiveMineDetailActivity extends ToolBarActivity {

    /**
     * start stores the MyActiveItem under this key and initData reads it back, so both must use
     * the same key.
     */
    private static final String ACTION_EXTRA = "com.melmeria.nmp.action.EXTRA";
    private static final String ACTION_MINE_DETAIL = "com.melmeria.nmp.action.MINE_DETAIL";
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

    private ActiveMineDetailAdapter adapter;
    private AuthPrefs presenter;
    /**
     * Set by initData from the launching intent; the click listeners and cancelEnroll read its
     * activity id.
     */
    private MyActiveItem selectedActive;
    /**
     * enrollState and timeState hold the raw codes from the last status response.
     * updateActionButtons compares them with string codes such as "1" and "4", so null matches
     * none of them.
     */
    private String enrollState;
    private String timeState;
    private List<ColumnValue> items = new ArrayList<>();

    /**
     * Handles the enrollment status response. Both state codes are stored in fields first, because
     * updateActionButtons reads them from there.
     */
    private ErrorHandlingObserver<ActiveEnrollStatus> enrollCallback = new
            ErrorHandlingObserver<ActiveEnrollStatus>() {
                @Override
                public void onSuccess(ActiveEnrollStatus activeEnrollStatus) {

                    List<ColumnValue> columnValue = activeEnrollStatus.getColumnValue();
                    enrollState = activeEnrollStatus.getEnrollState();
                    timeState = activeEnrollStatus.getTimeState();
                    // If neither state is present, only the loading dialog is dismissed and no
                    // button is configured.
                    if (enrollState == null && timeState == null) {
                        dismissLoadingDialog();
                        return;
                    } else {
                        List<ColumnValue> list = new ArrayList<ColumnValue>();
                        List<ProductItem> enrollTickets = activeEnrollStatus.getEnrollTickets();
                        // Only entries whose value equals the empty string are dropped; a null
                        // value is kept. The adapter gets the filtered list only when the response
                        // had at least one column value, so an empty or null list leaves the grid
                        // as it was.
                        if (columnValue != null && columnValue.size() > 0) {
                            for (ColumnValue item : columnValue) {
                                if (!"".equals(item.getValue())) {
                                    list.add(item);
                                }
                            }
                            adapter.setItems(list);

                        }
                        // Tickets are shown only when the list is non-empty, which showTickets
                        // relies on when it reads the first ticket's role.
                        if (!AppUtils2.isListEmpty(enrollTickets)) {
                            showTickets(enrollTickets);
                        }
                        // updateActionButtons runs only on this path. After an error, or when both
                        // states are null, the buttons keep their layout defaults.
                        dismissLoadingDialog();
                        updateActionButtons();
                    }

                }

                @Override
                public void handleError(StatusResult error) {
                    // On failure the loading dialog is closed and the error is shown; no button is
                    // configured.
                    dismissLoadingDialog();
                    showRestError(error);
                }
            };
    /**
     * Handles the result of cancelEnroll. A failed request shows an error toast for 3000 ms; a
     * response whose status is not 200 shows nothing.
     */
    private ErrorHandlingObserver<StatusInfo> cancelCallback = new
            ErrorHandlingObserver<StatusInfo>() {

                @Override
                public void handleError(StatusResult error) {
                    ToastUtils.showCompoundIconToast(getApplicationContext(), "取消报名失败",
                            R.drawable.ic_toast_error, 3000);
                }

                @Override
                public void onSuccess(StatusInfo statusInfo) {
                    if (200 == statusInfo.getStatus().intValue()) {
                        ToastUtils.showCompoundIconToast(getApplicationContext(), "已取消报名",
                                R.drawable.ic_successful,
                                3000);
                        // Closes this screen, reopens the list of the user's activities, and posts
                        // ActiveRefreshEvent on the EventBus. The same steps run when the server
                        // already reports enrollState "0".
                        ActiveMineDetailActivity.this.finish();
                        ActiveMineActivity.launch(mContext);
                        EventBus.getDefault().post(new ActiveRefreshEvent());
                    }
                }
            };

    private void initData() {
        // Does nothing when there is no intent. Otherwise the loading dialog opens first, and
        // enrollCallback closes it once the request returns.
        Intent intent = getIntent();
        if (intent != null) {
            showLoadingDialog(R.layout.dialog_loading, 0, true);
            //设置GridView单元部分出现的动画
            Animation anim = AnimationUtils.loadAnimation(this,
                    R.anim.grid_detail_left_in);

            // Grid cells appear with the grid_detail_left_in animation in normal order, first cell
            // first.
            LayoutAnimationController controller = new LayoutAnimationController(anim);

            controller.setOrder(LayoutAnimationController.ORDER_NORMAL);

            gv.setLayoutAnimation(controller);
            gv.startLayoutAnimation();

            // The adapter is created once and reused if initData runs again.
            if (adapter == null) {
                adapter = new ActiveMineDetailAdapter(mContext);
            }
            gv.setAdapter(adapter);
            selectedActive = (MyActiveItem) intent.getSerializableExtra(ACTION_EXTRA);
            // Without the extra, a snackbar reports the failure and no status request is made.
            if (selectedActive == null) {
                SnackbarUtils.showSnackbar(toolbar, "获取活动信息失败！", 3);
                return;
            } else {
                setTitle(selectedActive.getActivity().getTitle());
            }
            // The cover picture is loaded only when its URL is neither null nor empty.
            if (selectedActive.getActivity().getCoverPicLg() != null && !"".equals(selectedActive
                    .getActivity()
                    .getCoverPicLg())) {
                Picasso.with(mContext).load(selectedActive.getActivity().getCoverPicLg()).into
                        (ivTop);
            }
            // Requests the enrollment status with the auth header, the activity id and the
            // account. The call passes through bindUntilDestroy with this activity, and
            // enrollCallback receives the result.
            RetrofitClient.getInstance().create(ActivityApi.class)
                    .getEnrollStatus(presenter.getAuthHeader(), selectedActive.getActivity()
                            .getId(), presenter.getAccount())
                    .compose(new LifecycleTransformers().<ActiveEnrollStatus>bindUntilDestroy
                            (this))
                    .subscribe(enrollCallback);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_active_mine_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound and presenter is created before initData, which uses gv and reads the
        // auth header and account from presenter.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        presenter = new AuthPrefs(mContext);
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home button is acted on, and it finishes the screen; true is returned for every
        // item.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    //根据报名状态和时间状态设置按钮
    private void updateActionButtons() {

        // The checks run in order, and later ones overwrite earlier button styles. timeState "4"
        // is tested last, so it turns the cancel button into a disabled end button whatever
        // enrollState is. For example, enrollState "1" with timeState "4" first gets the disabled
        // repeat style, then the end style replaces it. The cancel button is made visible even for
        // states that no branch matches.
        tvCancel.setVisibility(View.VISIBLE);
        if ("1".equals(enrollState) && "1".equals(timeState)) {
            // The pay button is only ever shown here, never hidden, so it appears only for
            // enrollState "1" together with timeState "1".
            tvPay.setVisibility(View.VISIBLE);
        }
        // The shadow layout is hidden only when timeState is "4"; every other value, including
        // null, shows it.
        if ("4".equals(timeState)) {
            llShadow.setVisibility(View.GONE);
        } else {
            llShadow.setVisibility(View.VISIBLE);
        }
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActiveDetailActivity.start(mContext, selectedActive.getActivity().getId());
            }
        });
        // Only enrollState "1" or "3" with timeState "1" leaves the cancel button enabled. The
        // other matched states disable it, so the click listener set below does not fire for them.
        if ("1".equals(enrollState)) {
            if ("1".equals(timeState)) {
                setCancelButton(R.drawable.bg_login_btn, R.string.cancel, R.color.white, true);
            } else {
                setCancelButton(R.drawable.bg_gray_btn, R.string.repeat, R.color.white, false);
            }

        }
        if ("4".equals(enrollState)) {
            setCancelButton(R.drawable.bg_gray_btn, R.string.camber, R.color.white_gray, false);
        }
        // For enrollState "0", a message dialog is shown instead of restyling the cancel button,
        // which keeps its layout style.
        if ("0".equals(enrollState)) {
            CustomDialog.Builder builder = new CustomDialog.Builder
                    (mContext);
            builder.setMessage("活动报名已取消");
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            ActiveMineDetailActivity.this.finish();
                            ActiveMineActivity.launch(mContext);
                            EventBus.getDefault().post(new ActiveRefreshEvent());
                        }
                    });
            builder.create().show();
        }
        if ("3".equals(enrollState)) {
            if ("1".equals(timeState)) {
                setCancelButton(R.drawable.bg_login_btn, R.string.cancel, R.color.white, true);
            } else {
                setCancelButton(R.drawable.bg_gray_btn, R.string.past, R.color.white_gray, false);
            }
        }
        if ("5".equals(enrollState)) {
            setCancelButton(R.drawable.bg_gray_btn, R.string.already_remove, R.color.white_gray, false);
        }
        if ("4".equals(timeState)) {
            setCancelButton(R.drawable.bg_gray_btn, R.string.end, R.color.white_gray, false);
        }
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActiveJoinPayActivity.start(mContext, selectedActive.getActivity().getId(), 2);
            }
        });
        // Cancelling needs a second confirmation. Only the positive button calls cancelEnroll; the
        // negative button just closes the dialog.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                builder.setMessage("确定要取消报名吗?");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                cancelEnroll();
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton("点错了",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });
    }


    /**
     * Launches this screen with the item stored as a serializable extra under ACTION_EXTRA, which
     * initData casts back to MyActiveItem.
     */
    public static void start(Context context, MyActiveItem item) {
        Intent intent = new Intent(context, ActiveMineDetailActivity.class);
        intent.setAction(ACTION_MINE_DETAIL);
        intent.putExtra(ACTION_EXTRA, item);
        context.startActivity(intent);
    }

    //取消报名
    private void cancelEnroll() {
        // Sends the cancel request with the same header, activity id and account as the status
        // request; cancelCallback handles the result.
        RetrofitClient.getInstance().create(ActivityApi.class)
                .cancelActivityEnroll(presenter.getAuthHeader(), selectedActive.getActivity()
                        .getId(), presenter.getAccount())
                .compose(new LifecycleTransformers().<StatusInfo>bindUntilDestroy
                        (this))
                .subscribe(cancelCallback);
    }

    //取消按钮的样式设置
    private void setCancelButton(int res_backgroud, int res_text, int
            res_textColor, boolean isClickable) {
        // Applies a background, a string resource, a color resource resolved through
        // AppUtils.getColorCompat, and the enabled flag to the cancel button in one step.
        tvCancel.setBackgroundResource(res_backgroud);
        tvCancel.setText(getString(res_text));
        tvCancel.setTextColor(AppUtils.getColorCompat(mContext, res_textColor));
        tvCancel.setEnabled(isClickable);
    }

    //显示票库信息
    private void showTickets(List<ProductItem> items) {
        // Existing rows are removed first, so a second call replaces the ticket list instead of
        // adding to it.
        llAdd.removeAllViews();
        llPrice.setVisibility(View.VISIBLE);
        for (int i = 0; i < items.size(); i++) {
            // Each ticket gets one inflated row showing its name and its price followed by 元.
            View view = LayoutInflater.from(mContext).inflate(R.layout.listview_price_item, null);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvName.setText(items.get(i).getName());
            tvPrice.setText(items.get(i).getPrice() + "元");
            llAdd.addView(view);
        }
        // The height follows the tickets: each row is 45 dp; for example, 3 rows at density 2.0
        // give 270 px.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvRole.getLayoutParams();
        params.height = dp2px(items.size() * 45);
        tvRole.setLayoutParams(params);
        // Requires at least one ticket, which the caller checks; the role label shows only the
        // first ticket's role.
        tvRole.setText(items.get(0).getRole());
    }

    /**
     * Converts dp to pixels using the screen density and rounds to the nearest pixel by adding 0.5
     * before truncating. For example, 45 dp at density 1.5 gives 67.5, which becomes 68.
     */
    public int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
