/*
 * Runs a password reset screen where five text inputs are copied into string fields by a shared
 * text watcher, which also enables the send-code and submit buttons as the fields fill. A captcha
 * image is fetched under a freshly generated id, and that id is sent with the typed image code
 * when an SMS code is requested. Submitting checks the phone number, password and codes locally
 * and shows any problems as one numbered toast. If all checks pass, it posts account, password and
 * SMS code through the user API and opens a success screen on success. initWidget loads the first
 * captcha before either button can be enabled, so picId is already set when sendCode reads it.
 */
package com.melmeria.nmp.auth.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;
import com.melmeria.nmp.api.SmsApi;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.net.ApiObserver;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.user.api.UserApi;
import com.melmeria.nmp.user.model.AccountLookup;
import com.dalvolia.core.CountDownButtonHelper;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class ResetPwdActivity extends ToolBarActivity {

    private EditText accountInput;
    private EditText passwordInput;
    private EditText repasswordInput;
    private EditText codeInput;
    private EditText picCodeInput;

    private BootstrapButton sendCodeButton;
    private BootstrapButton submitButton;

    private ImageView captchaView;

    /**
     * Trimmed copies of the input texts, written only by FieldWatcher; each stays null until its
     * field is first edited, and the validation code treats null and empty alike.
     */
    private String account;
    private String password;
    private String repassword;
    private String code;
    /**
     * Id of the most recently requested captcha image, replaced on every loadCaptcha call and sent
     * with picCode by sendCode.
     */
    private String picId;
    private String picCode;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_reset_pwd;
    }

    /**
     * Builds an explicit intent for this screen; callers pass only a context because the screen
     * needs no extras.
     */
    public static void activityStart(Context context) {
        Intent i = new Intent(context, ResetPwdActivity.class);
        context.startActivity(i);
    }

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Errors are collected rather than returned early, so one toast can report every
            // problem at once.
            List<String> errors = new ArrayList<>();
            if (account != null && !"".equals(account)) {
                // Requires exactly eleven digits and nothing else, so "1380013800" (ten digits) or
                // "138-0013-8000" both fail.
                if (!account.matches("^\\d{11}$")) {
                    errors.add("手机号格式错误。");
                }
            } else {
                errors.add("请填写手机号。");
            }

            if (password != null && !"".equals(password)) {
                // Length is checked on the trimmed text, and a mismatch with repassword is only
                // reported once the length passes.
                if (password.length() < 6) {
                    errors.add("密码至少6位");
                } else if (!password.equals(repassword)) {
                    errors.add("二次密码不一致。");
                }
            } else {
                errors.add("请填写密码。");
            }

            if (code == null || "".equals(code)) {
                errors.add("请填写验证码");
            }

            if (picCode == null || "".equals(picCode)) {
                errors.add("请填写图形码");
            }

            // Joins the errors as a numbered list, one per line; two errors A and B become
            // "1、A\n2、B".
            if (errors.size() > 0) {
                String err = "";
                for(int i = 0; i < errors.size() ;i++){
                    if(i == 0){
                        err += (i+1)+"、"+errors.get(i);
                    }else{
                        err += "\n"+(i+1)+"、"+errors.get(i);
                    }
                }
                ToastUtils.showCompoundIconToast(getApplicationContext(), err, R.mipmap.error_icon, 3000);
            } else {

                // Only account, password and the SMS code are put into the request body.
                HashMap<String, String> params = new HashMap<>();
                params.put("account", account);
                params.put("password", password);
                params.put("code", code);

                RetrofitClient.getInstance().create2(UserApi.class).resetPassword(params)
                        .compose(new LifecycleTransformers().bindUntilDestroy(ResetPwdActivity.this))
                        .subscribe(new ApiObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo result) {
                        // Only a successful reset opens the success screen; on error the user
                        // stays here to correct the input.
                        RegSuccessActivity.startWithSuccessType(mContext);
                    }

                    @Override
                    public void handleError(AccountLookup error) {
                        List<String> errors = new ArrayList<>();
                        String err = "";
                        // A 404 status gets a fixed account-not-found message, and a 400 status
                        // uses the server's code detail text only when it is present and
                        // non-empty.
                        if (error.getStatus() == 404) {
                            errors.add("此手机号不存在。");
                        } else if (error.getStatus() == 400) {
                            if (error.getDetail() != null && error.getDetail().getCode() != null && !"".equals(error.getDetail().getCode())) {
                                errors.add(error.getDetail().getCode());
                            }
                        }
                        for(int i = 0; i < errors.size() ;i++){
                            if(i == 0){
                                err += (i+1)+"、"+errors.get(i);
                            }else{
                                err += "\n"+(i+1)+"、"+errors.get(i);
                            }
                        }
                        // Falls back to the error's own description when neither status case
                        // produced a message, for example a 500 status leaves errors empty and err
                        // blank.
                        if (TextUtils.isEmpty(err)) {
                            err = error.getDec();
                        }
                        ToastUtils.showCompoundIconToast(getApplicationContext(), err, R.mipmap.error_icon, 3000);
                    }
                });
            }
        }
    };

    private void initWidget() {
        accountInput = findViewById(R.id.account_input);
        passwordInput = findViewById(R.id.input_password);
        repasswordInput = findViewById(R.id.input_repassword);
        codeInput = findViewById(R.id.input_code);
        picCodeInput = findViewById(R.id.input_pic_code);
        sendCodeButton = findViewById(R.id.send_code_button);
        submitButton = findViewById(R.id.submit_button);
        captchaView = findViewById(R.id.verification_image);

        // Both buttons get the same custom brand built from the current context.
        sendCodeButton.setBootstrapBrand(new com.beardedhen.androidbootstrap.CustomBootstrapBrand(mContext));
        submitButton.setBootstrapBrand(new com.beardedhen.androidbootstrap.CustomBootstrapBrand(mContext));

        // Each watcher carries the name of the field it updates, so one watcher class serves all
        // five inputs.
        accountInput.addTextChangedListener(new FieldWatcher("account"));
        passwordInput.addTextChangedListener(new FieldWatcher("password"));
        repasswordInput.addTextChangedListener(new FieldWatcher("repassword"));
        codeInput.addTextChangedListener(new FieldWatcher("code"));
        picCodeInput.addTextChangedListener(new FieldWatcher("picCode"));

        // Fetches the first captcha at start-up, and tapping the image requests a new one under a
        // new id.
        loadCaptcha("https://www.service.example/identifycode");
        captchaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCaptcha("https://www.service.example/identifycode");
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });

        submitButton.setOnClickListener(submitClickListener);

        // All fields are still null here, so both buttons start disabled; these calls must follow
        // the findViewById lookups because they touch the buttons.
        updateSendCodeButton();
        updateSubmitButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWidget();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the menu is reported as created but holds nothing
        // from this screen.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class FieldWatcher implements TextWatcher {

        private String fieldName;

        private FieldWatcher(String name) {
            fieldName = name;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each case writes one string field; only an account change also refreshes the
            // send-code button, and every change, including an unmatched name, refreshes the
            // submit button.
            switch (fieldName) {
                case "account":
                    account = s.toString().trim();
                    updateSendCodeButton();
                    break;
                case "password":
                    password = s.toString().trim();
                    break;
                case "repassword":
                    repassword = s.toString().trim();
                    break;
                case "code":
                    code = s.toString().trim();
                    break;
                case "picCode":
                    picCode = s.toString().trim();
                    break;
            }
            updateSubmitButton();
        }
    }

    private void updateSendCodeButton() {
        // The send-code button only needs a non-empty account; the phone format and image code are
        // checked in sendCode when it is clicked.
        if (account != null && !"".equals(account)) {
            sendCodeButton.setEnabled(true);
        } else {
            sendCodeButton.setEnabled(false);
        }
    }

    private void updateSubmitButton() {
        // Submit is enabled only when all five fields are non-empty; format and length rules are
        // left to the click handler.
        if (account != null && !"".equals(account) && password != null && !"".equals(password) && repassword != null && !"".equals(repassword)
                && code != null && !"".equals(code) && picCode != null && !"".equals(picCode)) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    public void loadCaptcha(String url) {
        // Captcha id: current time in milliseconds followed by three random three-digit numbers
        String nonce = String.valueOf(System.currentTimeMillis());
        // Each part is 100 plus a value from 0 to 899, so it always has three digits and the
        // suffix is nine digits; a 13-digit millisecond value gives a 22-character id.
        String codeRandom = "";
        for (int i = 0; i < 3; i++) {
            codeRandom += String.valueOf(100 + new Random().nextInt(900));
        }
        picId = nonce + codeRandom;
        // Captures this request's id so a late response can be compared against the current picId.
        final String requestPicId = picId;

        net.jalvovia.builder.RequestBuilder requestBuilder = net.jalvovia.HttpClient.newRequestBuilder();
        requestBuilder.setUrl(url + "?picID=" + picId);
        requestBuilder.setTag(this);
        net.jalvovia.request.RequestCall call = requestBuilder.build();
        // Connect, read and write timeouts are each 20000 milliseconds.
        call.setConnectTimeout(20000L);
        call.setReadTimeout(20000L);
        call.setWriteTimeout(20000L);
        call.enqueue(new net.jalvovia.callback.BitmapCallback() {
            @Override
            public void onSuccess(Bitmap result, int id) {
                // A tap before the previous image arrives replaces picId, so the older response no
                // longer matches and is ignored; this keeps the shown image paired with the id
                // that sendCode sends.
                if (requestPicId.equals(picId)) {
                    captchaView.setImageBitmap(result);
                }
            }

            @Override
            public void onError(okhttp3.Call failedCall, Exception e, int id) {
                // Failures show a toast regardless of which request failed, and the old image
                // stays in place until a tap loads a new one.
                ToastUtils.showCompoundIconToast(getApplicationContext(), "图形码加载失败，请点击图片重试。", R.mipmap.error_icon, 3000);
            }
        });
    }

    private void sendCode() {
        // The checks run in order and stop at the first failure, so only one message is shown,
        // unlike the numbered list on submit.
        if (account == null || "".equals(account)) {
            ToastUtils.showCompoundIconToast(getApplicationContext(), "请填写手机号。", R.mipmap.error_icon, 3000);
        } else if (!account.matches("^\\d{11}$")) {
            ToastUtils.showCompoundIconToast(getApplicationContext(), "手机号格式错误。", R.mipmap.error_icon, 3000);
        } else if (picCode == null || "".equals(picCode)) {
            ToastUtils.showCompoundIconToast(getApplicationContext(), "请填写图形码", R.mipmap.error_icon, 3000);
        } else {

            // The purpose string, phone number, typed image code and current picId are sent
            // together, so the image code is paired with the id of the most recently requested
            // captcha.
            RetrofitClient.getInstance().create2(SmsApi.class).fetchSmsUsage("pwd", account, picCode, picId)
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                        @Override
                        public void onSuccess(StatusInfo result) {
                            // The countdown helper is started only on success, so a failed request
                            // leaves the button as it was.
                            new CountDownButtonHelper(sendCodeButton, "获取验证码", 60, 1).start();
                        }

                        @Override
                        public void handleError(StatusResult error) {
                            // Error display is handed to showRestError, not the numbered toast
                            // used on submit.
                            showRestError(error);
                        }
                    });
        }
    }
}
