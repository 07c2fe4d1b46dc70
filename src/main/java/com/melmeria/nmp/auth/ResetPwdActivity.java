/*
 * Runs a password-reset form for an account identified by phone number. FormFieldWatcher trims
 * each edit into the matching String field and re-evaluates the reset button. The code button
 * checks the phone and asks SmsIntentService.startPassword for a code. The reset button checks
 * phone, password and code and shows all failures in one numbered toast; otherwise it calls
 * UserIntentService.startResetPassword. Replies arrive through a Messenger-wrapped Handler that
 * chooses success, collected server messages or a generic failure from the type of message.obj.
 */
package com.melmeria.nmp.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.sms.SmsIntentService;
import com.melmeria.nmp.user.ErrorResponse;
import com.melmeria.nmp.user.UserIntentService;
import com.dalvolia.core.ButtonCountdown;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.core.bean.ResultBean;

import java.util.ArrayList;
import java.util.List;

public class ResetPwdActivity extends ToolBarActivity {

    /**
     * Opens the form with an explicit Intent carrying no extras, so nothing is prefilled.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ResetPwdActivity.class);
        context.startActivity(starter);
    }

    private EditText accountEdit, passwordEdit, rePasswordEdit, codeEdit;
    private BootstrapButton codeButton, resetButton;
    /**
     * Trimmed copies of the inputs, set only by FormFieldWatcher; each is null until its field is
     * first edited, so every check tests for both null and empty.
     */
    private String phone, password, rePassword, code;

    /**
     * Exactly eleven ASCII digits: a 10-digit entry or one with a plus sign fails.
     */
    private final String PHONE_PATTERN = "^\\d{11}$";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews looks up views by id, so it is called only after super.onCreate.
        initViews();
    }

    private void initViews() {
        accountEdit = (EditText) findViewById(R.id.et_account);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        rePasswordEdit = (EditText) findViewById(R.id.et_re_password);
        codeEdit = (EditText) findViewById(R.id.et_code);
        codeButton = (BootstrapButton) findViewById(R.id.btn_code);
        resetButton = (BootstrapButton) findViewById(R.id.btn_reset);

        codeButton.setBootstrapBrand(new com.beardedhen.androidbootstrap.b_2(context));
        resetButton.setBootstrapBrand(new com.beardedhen.androidbootstrap.b_2(context));

        // Keys must match the cases in FormFieldWatcher.afterTextChanged; a mismatched key would
        // leave its field null and keep reset disabled.
        accountEdit.addTextChangedListener(new FormFieldWatcher("account"));
        passwordEdit.addTextChangedListener(new FormFieldWatcher("password"));
        rePasswordEdit.addTextChangedListener(new FormFieldWatcher("repassword"));
        codeEdit.addTextChangedListener(new FormFieldWatcher("code"));

        codeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendVerifyCode();
            }
        });

        resetButton.setOnClickListener(resetClickListener);
        // All fields are still null here, so both buttons start disabled; the watchers keep them
        // current from then on.
        updateCodeButton();
        updateResetButton();
    }

    /**
     * An empty or badly formatted phone gets a toast and no service call. The countdown starts
     * only when the reply's obj is not an ErrorBean, so a failed request leaves the button
     * clickable.
     */
    private void sendVerifyCode() {
        if (phone == null || "".equals(phone))
            ToastHelper.show(context, "请填写手机号。", R.drawable.toast_notice, 3000);
        else if (!phone.matches(PHONE_PATTERN)) {
            ToastHelper.show(context, "手机号格式错误。", R.drawable.toast_notice, 3000);
        } else {
            // The Handler binds to the main thread's Looper, so handleMessage may update
            // codeButton directly.
            SmsIntentService.startPassword(context, phone, new Messenger(new Handler() {
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    if (message.obj instanceof ErrorBean)
                        handleError((ErrorBean) message.obj);
                    else {
                        new ButtonCountdown(codeButton, "获取验证码", 60, 1).start();
                    }
                }
            }));
        }
    }

    /**
     * Collects failures from all fields before reporting. For each field only the first failing
     * rule is kept: for example, an empty password reports only the missing-password message, not
     * the length or match messages.
     */
    private View.OnClickListener resetClickListener = new View.OnClickListener() {
        public void onClick(View view) {

            List<String> errorMessages = new ArrayList<>();
            if (phone == null || "".equals(phone))
                errorMessages.add("请填写手机号。");
            else if (!phone.matches(PHONE_PATTERN))
                errorMessages.add("手机号格式错误。");

            // Length is measured after trimming; a null rePassword makes equals return false and
            // is reported as a mismatch.
            if (password == null || "".equals(password))
                errorMessages.add("请填写密码。");
            else if (password.length() < 6)
                errorMessages.add("密码至少6位");
            else if (!password.equals(rePassword))
                errorMessages.add("二次密码不一致。");

            if (code == null || "".equals(code))
                errorMessages.add("请填写验证码");

            // Three failures give lines starting "1、", "2、" and "3、", separated by newlines, in
            // the order the checks ran.
            if (errorMessages.size() > 0) {
                String message = "";
                for (int i = 0; i < errorMessages.size(); i++) {
                    if (i == 0) {
                        message += (i + 1) + "、" + errorMessages.get(i);
                    } else {
                        message += "\n" + (i + 1) + "、" + errorMessages.get(i);
                    }
                }
                ToastHelper.show(context, message, R.drawable.toast_notice, 3000);
            } else {
                // On a ResultBean reply, RegSuccessActivity is opened through startAsResetSuccess
                // and no credentials are passed on.
                UserIntentService.startResetPassword(context, phone, password, code, new
                        Messenger(new Handler() {
                            public void handleMessage(Message message) {
                                super.handleMessage(message);
                                if (message.obj instanceof ResultBean) {
                                    RegSuccessActivity.startAsResetSuccess(context);
                                } else if (message.obj instanceof ErrorResponse) {
                                    List<String> errorMessages = new ArrayList<>();
                                    ErrorResponse errorResponse = (ErrorResponse) message.obj;
                                    // Status 404 is reported as an unknown phone number. The
                                    // status and detail checks are independent, so both messages
                                    // can appear in one toast.
                                    if (errorResponse.getStatus() == 404)
                                        errorMessages.add("此手机号不存在。");
                                    if (errorResponse.getDetail() != null && errorResponse
                                            .getDetail().getCode() != null && !"".equals
                                            (errorResponse.getDetail().getCode()))
                                        errorMessages.add(errorResponse.getDetail().getCode());

                                    String message_ = "";
                                    for (int i = 0; i < errorMessages.size(); i++) {
                                        if (i == 0) {
                                            message_ += (i + 1) + "、" + errorMessages.get(i);
                                        } else {
                                            message_ += "\n" + (i + 1) + "、" + errorMessages.get
                                                    (i);
                                        }
                                    }
                                    // Falls back to reset_password_failed when neither check
                                    // produced a message, so the toast is never blank.
                                    if ("".equals(message_))
                                        message_ = context.getResources().getString(R.string
                                                .reset_password_failed);
                                    ToastHelper.show(context, message_, R.drawable.toast_notice, 3000);
                                } else if (message.obj instanceof ErrorBean) {
                                    // Status -1 goes to handleError; other ErrorBean statuses, and
                                    // any reply obj of an unexpected type, share the generic
                                    // reset-failure toast.
                                    if (((ErrorBean) message.obj).getStatus() == -1) {
                                        handleError((ErrorBean) message.obj);
                                    } else {
                                        String errorMessage = context.getResources().getString(R.string
                                                .reset_password_failed);
                                        ToastHelper.show(context, errorMessage, R.drawable.toast_erro,
                                                3000);
                                    }
                                } else {
                                    String errorMessage = context.getResources().getString(R.string
                                            .reset_password_failed);
                                    ToastHelper.show(context, errorMessage, R.drawable.toast_erro, 3000);
                                }
                            }
                        }));
            }
        }
    };

    /**
     * Requires only non-empty fields; phone format, password length and matching are left to the
     * click handler, so an enabled button can still produce a validation toast.
     */
    private void updateResetButton() {
        if (phone == null || "".equals(phone) || password == null || "".equals(password) ||
                rePassword == null || "".equals(rePassword) || code == null || "".equals(code)) {
            resetButton.setEnabled(false);
        } else
            resetButton.setEnabled(true);
    }

    /**
     * Enabled whenever phone is non-empty, whether or not it has the right format.
     */
    private void updateCodeButton() {
        if (phone == null || "".equals(phone)) {
            codeButton.setEnabled(false);
        } else
            codeButton.setEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu resource, so this class adds no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_settings is consumed with no action; every other item goes to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * One instance per field, told apart by a string key; every edit writes the trimmed text into
     * the matching field.
     */
    private class FormFieldWatcher implements TextWatcher {

        private String fieldKey;

        private FormFieldWatcher(String fieldKey) {
            this.fieldKey = fieldKey;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // An unknown key updates no field but still reaches the reset-button refresh below.
            switch (fieldKey) {
                case "account":
                    phone = editable.toString().trim();
                    // Only phone affects the code button, so only this branch refreshes it.
                    updateCodeButton();
                    break;
                case "password":
                    password = editable.toString().trim();
                    break;
                case "repassword":
                    rePassword = editable.toString().trim();
                    break;
                case "code":
                    code = editable.toString().trim();
                    break;
                default:
                    break;
            }
            // Runs after each edit whatever the key, so the reset button follows the latest
            // values.
            updateResetButton();
        }
    }
}
