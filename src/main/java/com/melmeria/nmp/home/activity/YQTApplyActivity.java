/*
 * Shows a form for applying for VIP membership (real name, company and phone number) and sends it
 * to the server. onCreate binds the fields and loads the stored account through AuthPrefs. Each
 * submit click first checks that all three trimmed fields are filled. It then posts them with the
 * auth header and account through UserApi.applyCompanyVip. The reply decides the outcome: status
 * 200 shows a success toast and closes the screen, any other status shows the server's detail
 * text, and the error callback shows a generic failure toast.
 */
package com.melmeria.nmp.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.user.api.UserApi;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

/**
 * vip会员申请
 */

public class YQTApplyActivity extends ToolBarActivity {


    @Bind(R.id.et_real_name)
    EditText etRealName;
    @Bind(R.id.et_company)
    EditText etCompany;
    @Bind(R.id.et_phone_num)
    EditText etPhoneNum;
    /**
     * Assigned in onCreate and read on every submit for the auth header and account mobile.
     */
    AuthPrefs accountInfo;

    /**
     * Opens the form with no extras; everything the request needs comes from the fields and
     * AuthPrefs.
     */
    public static void start(Context mContext) {
        Intent starter = new Intent(mContext, YQTApplyActivity.class);
        mContext.startActivity(starter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_yqt_apply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three EditText fields stay null until this bind, and onViewClicked reads all of
        // them.
        ButterKnife.bind(this);
        accountInfo = new AuthPrefs(mContext);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are inflated; returning true still lets the menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button closes the form. Every item is reported as handled, because true is
        // returned for any id.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }

    @OnClick(R.id.tv_submit)

    public void onViewClicked() {
        // Each value is trimmed first, so whitespace-only input counts as empty. For example, a
        // company of "  " leads to the warning toast and no request.
        if (!TextUtils.isEmpty(etCompany.getText().toString().trim()) && !TextUtils.isEmpty(etPhoneNum.getText().toString().trim()) && !TextUtils.isEmpty(etRealName.getText().toString().trim())) {

            // The values are read and trimmed again here. The stored account is sent as the mobile
            // query parameter after the phone number the user typed.
            RetrofitClient.getInstance().create2(UserApi.class).applyCompanyVip(accountInfo.getAuthHeader(), etRealName.getText().toString().trim(), etCompany.getText().toString().trim(), etPhoneNum.getText().toString().trim(), accountInfo.getAccount())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                        @Override
                        public void onSuccess(StatusInfo result) {
                            // The status comes from the response body. A status of 200 shows a
                            // toast for 2000 ms and then closes the form.
                            if (result.getStatus() == 200) {
                                ToastUtils.showImageToast(mContext, "申请已提交", R.drawable.icon_success, 2000);
                                finish();
                            } else {
                                // Any other status, for example 400, shows the server's detail
                                // text and leaves the form open so the user can correct it and
                                // resubmit.
                                ToastUtils.showImageToast(mContext, result.getDetail(), R.drawable.icon_error, 2000);
                            }
                        }

                        @Override
                        public void handleError(StatusResult status) {
                            // Failures that reach the error callback get one fixed message, with
                            // no server detail.
                            ToastUtils.showImageToast(mContext, "提交失败", R.drawable.icon_error, 2000);
                        }
                    });
        } else {
            // Reached when any of the three fields is empty after trimming; nothing is sent.
            ToastUtils.showImageToast(mContext, "请填写完整的信息", R.drawable.icon_waring, 2000);
        }
    }
}
