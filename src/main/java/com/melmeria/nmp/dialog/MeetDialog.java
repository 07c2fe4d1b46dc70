/*
 * Shows a full-width dialog at the bottom of the screen where the user enters a real name, phone
 * number and quantity, then submits an order. Submit checks the three fields in turn and sends
 * them, with the stored auth header and account, through ChatApi.createOrder on an IO thread. On
 * the main thread it hands the returned order to WeChat payment and closes the dialog, or just
 * closes it on error. The apply button passes control to whatever ApplyListener the caller has
 * set.
 */
package com.melmeria.nmp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.service.ChatApi;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.share.WXPayOrder;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils2;

public class MeetDialog extends Dialog {


    /**
     * Optional callback for the apply button; while it is null, tapping apply does nothing.
     */
    private ApplyListener applyListener;
    private Context context;
    public interface ApplyListener{
        void apply();
    }


    @Bind(R.id.tv_apply)
    TextView tvApply;
    @Bind(R.id.et_real_name)
    EditText etRealName;
    @Bind(R.id.et_phone_num)
    EditText etPhoneNum;
    @Bind(R.id.et_number)
    EditText etNumber;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;

    public MeetDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.meet_dialog);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and bindListeners relies on these fields being set.
        ButterKnife.bind(this);
        setupWindow();
        bindListeners();



    }

    /**
     * Width matches the parent, height wraps the content and gravity pins the window to the bottom
     * edge; the changed attributes take effect only through the final setAttributes call.
     */
    private void setupWindow() {
        Window window = getWindow();
        //去除 padding，使得 diag 可以全屏
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);//canceledOnTouchOutside == false when setCancelable(false);
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wlp);
    }

    private void bindListeners() {
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != applyListener){
                    applyListener.apply();
                }
            }
        });
    }


    public void setApplyListener(ApplyListener applyListener){
        this.applyListener = applyListener;
    }

    /**
     * Checks name, phone and quantity in that order and stops at the first empty one with a
     * 3-second warning toast. Because values are trimmed, input of only spaces counts as empty.
     * The quantity is sent as trimmed text with no numeric check.
     */
    private void submitOrder() {
        if (TextUtils.isEmpty(etRealName.getText().toString().trim())) {
            ToastUtils.showCompoundIconToast(context.getApplicationContext(), "请填写真是姓名",R.drawable.ic_warning_txt_14dp,3000);
            return;
        }
        if (TextUtils.isEmpty(etPhoneNum.getText().toString().trim())) {
            ToastUtils.showCompoundIconToast(context.getApplicationContext(), "电话号码不能为空", R.drawable.ic_warning_txt_14dp, 3000);
            return;
        }
        if (TextUtils.isEmpty(etNumber.getText().toString().trim())) {
            ToastUtils.showCompoundIconToast(context.getApplicationContext(), "请填写购买数量", R.drawable.ic_warning_txt_14dp, 3000);
            return;
        }
        // The request runs on the IO scheduler and its result arrives on the main thread, so the
        // callbacks below may touch views and start other screens.
        RetrofitClient.getInstance().create(ChatApi.class)
                .createOrder(new AuthPrefs(context).getAuthHeader(), "APP", etRealName.getText().toString().trim(), etPhoneNum.getText().toString().trim(), etNumber.getText().toString().trim(), new AuthPrefs(context).getAccount())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<WXPayOrder>() {
                    @Override
                    public void onSuccess(WXPayOrder wxPayOrder) {
                        ToastUtils.showImageToast(context, "即将跳转微信支付", R.drawable.ic_success_txt_14dp, 3000);
                        AppUtils2.startWechatPay(context, null, wxPayOrder);
                        // The dialog closes only after the order has been handed to
                        // AppUtils2.startWechatPay.
                        dismiss();
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {
                        // A failed request also closes the dialog, so the user has to open it
                        // again to retry.
                        dismiss();
                    }
                });
    }

}
