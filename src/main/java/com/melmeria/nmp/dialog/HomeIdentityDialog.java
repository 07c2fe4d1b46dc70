/*
 * Centered popup that asks the user to pick an identity. It is shown and hidden through toggle,
 * which dims the host activity window while the popup is up. Choosing manager or proxy starts the
 * matching screen at once and then reports the choice to the server through updateMine; closing
 * reports code 0. The popup stays open until that request returns, and the dismiss listener set in
 * initView undoes the dimming whichever path closes it.
 */
package com.melmeria.nmp.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.proxy.ProxyMangerActivity;
import com.melmeria.nmp.sku.activity.SelectSkuTypeActivity;
import com.melmeria.nmp.user.api.UserApi;
import com.melmeria.nmp.user.model.NickRequest;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils2;

/**
 * 选择身份
 */
public class HomeIdentityDialog extends PopupWindow {

    private Activity activity;
    /**
     * Holds the flag read by isShowIdentityDialog, which checkSessionAndDismiss clears after a
     * successful report.
     */
    private AppPrefs session;

    public HomeIdentityDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        session = new AppPrefs(activity);
        // initView runs in the constructor, so the content, size and dismiss listener are in place
        // before toggle is first called.
        initView();
    }

    /**
     * Closing also reports a type, 0. The popup closes once the server replies.
     */
    @OnClick(R.id.iv_close)
    public void close() {
        updateUserType(0);
    }

    @OnClick(R.id.ll_manager)
    public void manager() {
        SelectSkuTypeActivity.activityStart(activity);
        // The screen is started before the request is sent, so it opens even if the report later
        // fails.
        updateUserType(1);
    }

    @OnClick(R.id.ll_proxy)
    public void proxy() {
        activity.startActivity(new Intent(activity, ProxyMangerActivity.class));
        updateUserType(2);
    }

    /**
     * The userType codes are 0 for close, 1 for manager and 2 for proxy. The popup is dismissed
     * whether the request succeeds or fails.
     */
    private void updateUserType(Integer userType) {
        NickRequest req = new NickRequest();
        req.setUserType(userType);

        // The auth header and account are read from stored prefs when the call is made. Both go to
        // updateMine along with the request body.
        AuthPrefs authPrefs = new AuthPrefs(activity);
        RetrofitClient.getInstance().create(UserApi.class)
                .updateMine(authPrefs.getAuthHeader(), req, authPrefs.getAccount())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo info) {
                        // Only status 200 shows the success toast. A reply with any other status
                        // that reaches onSuccess still closes the popup.
                        if (info.getStatus() == 200) {
                            ToastUtils.showImageToast(activity, "设置成功",
                                    R.drawable.vic_ture, 3000);
                        }
                        checkSessionAndDismiss();
                    }

                    @Override
                    public void handleError(StatusResult status) {
                        // The error path dismisses without touching session, so the stored flag is
                        // cleared only after a successful reply.
                        HomeIdentityDialog.this.dismiss();
                    }
                });
    }

    private void initView() {
        final View view = LayoutInflater.from(activity).inflate(R.layout.popup_identity, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // The width is a fixed 250 dp converted to pixels for this device; the height follows the
        // content.
        setWidth(AppUtils2.dpToPx(activity, 250.0F));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside the popup do not close it.
        setOutsideTouchable(false);
        update();

        // A transparent background, so only the layout's own drawing is visible.
        this.setBackgroundDrawable(new ColorDrawable(0));

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity and removes the dim flag that toggle added, so the
                // activity window does not stay dimmed after any dismiss.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    private void checkSessionAndDismiss() {
        if (session.isShowIdentityDialog()) {
            session.clearShowIdentityDialog();
        }
        this.dismiss();
    }

    public void toggle(View parent) {
        if (this.isShowing()) {
            this.dismiss();
        } else {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Setting alpha 0.4 on the activity's own window makes the screen behind the popup
            // look dimmed; onDismiss resets it to 1.
            lp.alpha = 0.4f;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }
}
