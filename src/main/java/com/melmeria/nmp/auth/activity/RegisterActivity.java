/*
 * Runs the sign-up screen, where a user enters a phone number, nickname, password, optional invite
 * code, an SMS code and an image captcha answer, then submits. Text watchers copy each trimmed
 * field into a String field and re-evaluate which buttons are enabled. The SMS request must carry
 * the current captcha answer and the picId of the captcha image on screen, so loadCaptcha has to
 * run before requestSmsCode can succeed. On submit, the field values are validated locally, then
 * sent to the register endpoint; success opens the success screen with the credentials, and
 * failures are shown as a numbered toast.
 */
package com.melmeria.nmp.auth.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.CustomBootstrapBrand;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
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
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;
import okhttp3.Call;
import net.jalvovia.HttpClient;
import net.jalvovia.builder.RequestBuilder;
import net.jalvovia.callback.BitmapCallback;
import net.jalvovia.request.RequestCall;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Screen that holds the form state in its own fields and enables or disables the send-code and
 * register buttons from that state.
 */
public class RegisterActivity extends ToolBarActivity {

    /**
     * Starts this screen from any Context without passing extras.
     */
    public static void activityStart(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_register;
    }

    /**
     * Starts true, so the register button depends only on the input fields until the checkbox
     * fires a change.
     */
    private boolean agreed = true;//默认同意注册协议

    private EditText accountInput;
    private EditText nickInput;
    private EditText passwordInput;
    private EditText repasswordInput;
    private EditText inviteInput;
    private EditText codeInput;
    private EditText picCodeInput;
    private BootstrapButton sendCodeButton;
    private BootstrapButton registerButton;
    private ImageView captchaImage;
    private CheckBox agreeCheckBox;
    private TextView agreementLink;
    private TextView privacyLink;

    /**
     * Trimmed copies of the inputs, written by InputWatcher; they stay null until the first edit,
     * which is why every check tests for both null and "".
     */
    private String phone; // 手机
    private String nick; // 昵称
    private String password; // 密码
    private String repassword; // 重复密码
    private String inviteCode; // 邀请码
    private String code; // 短信验证码
    private String picCode; // 图形验证码
    /**
     * Random id sent as picID when fetching the captcha image and again with the SMS request, so
     * the answer is checked against that image.
     */
    private String picId; // 图形id

    /**
     * One watcher per EditText; fieldName selects which String field receives the trimmed text,
     * and the invite field has no watcher.
     */
    private class InputWatcher implements TextWatcher {

        private String fieldName;

        private InputWatcher(String fieldName) {
            this.fieldName = fieldName;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Only the account case also refreshes the send-code button, because that button
            // depends on the phone field alone.
            switch (fieldName) {
                case "account":
                    phone = editable.toString().trim();
                    updateSendCodeButton();
                    break;
                case "nick":
                    nick = editable.toString().trim();
                    break;
                case "password":
                    password = editable.toString().trim();
                    break;
                case "repassword":
                    repassword = editable.toString().trim();
                    break;
                case "code":
                    code = editable.toString().trim();
                    break;
                case "picCode":
                    picCode = editable.toString().trim();
                    break;
            }

            // Runs after every case, so any edit can enable or disable registration.
            updateRegisterButton();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initWidget();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_help:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Binds the views, attaches listeners, loads the first captcha, and sets the initial button
     * states.
     */
    private void initWidget() {

        accountInput = (EditText) findViewById(R.id.input_account);
        nickInput = (EditText) findViewById(R.id.input_nick);
        passwordInput = (EditText) findViewById(R.id.input_password);
        repasswordInput = (EditText) findViewById(R.id.input_repassword);
        inviteInput = (EditText) findViewById(R.id.input_invite_code);
        codeInput = (EditText) findViewById(R.id.input_code);
        picCodeInput = (EditText) findViewById(R.id.input_pic_code);
        sendCodeButton = (BootstrapButton) findViewById(R.id.btn_get_captcha);
        registerButton = (BootstrapButton) findViewById(R.id.btn_register);
        captchaImage = (ImageView) findViewById(R.id.img_captcha);
        agreeCheckBox = (CheckBox) findViewById(R.id.checkbox_agreeAgreement);
        agreementLink = (TextView) findViewById(R.id.txt_registerAgreement);
        privacyLink = (TextView) findViewById(R.id.txt_registerPrivacy);

        // 应用品牌
        sendCodeButton.setBootstrapBrand(new CustomBootstrapBrand(mContext));
        registerButton.setBootstrapBrand(new CustomBootstrapBrand(mContext));

        // 输入监听
        accountInput.addTextChangedListener(new InputWatcher("account"));
        // The keys passed here must match the case labels in afterTextChanged, or that field's
        // value is never stored.
        nickInput.addTextChangedListener(new InputWatcher("nick"));
        passwordInput.addTextChangedListener(new InputWatcher("password"));
        repasswordInput.addTextChangedListener(new InputWatcher("repassword"));
        codeInput.addTextChangedListener(new InputWatcher("code"));
        picCodeInput.addTextChangedListener(new InputWatcher("picCode"));

        // 初始化图形验证码
        loadCaptcha("https://www.service.example/identifycode");

        // 图形验证码
        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the image fetches a new captcha with a new picId, which also makes any
                // earlier in-flight response be ignored.
                loadCaptcha("https://www.service.example/identifycode");
            }
        });

        // 获取短信验证码
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSmsCode();
            }
        });

        // 点击注册
        registerButton.setOnClickListener(registerClickListener);

        // 协议选项
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Stores the new checked state and rechecks the register button, since agreement
                // is one of its conditions.
                agreed = b;
                updateRegisterButton();
            }
        });

        // 用户协议
        agreementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mobile parameter comes from the stored AuthPrefs account, not from the phone
                // number typed on this screen.
                String targetUrl = "https://www.service.example/html/m/register?mobile=" + AuthPrefs.create(mContext).getAccount();
                openAgreement(targetUrl);
            }
        });

        // 隐私政策
        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appending the current time in milliseconds makes each opened URL differ.
                WebActivity.activityStartShare(mContext, "http://static.service.example/ys.html?s=" + System.currentTimeMillis(), "隐私政策", false);
            }
        });

        // Sets both buttons before any input arrives; with every field still null, both start
        // disabled.
        updateSendCodeButton();
        updateRegisterButton();
    }


    /**
     * 请求短信验证码
     */
    private void requestSmsCode() {

        // Stops with a warning toast when the phone is missing, before any network call.
        if (phone == null || "".equals(phone)) {

            ToastUtils.showCompoundIconToast(getApplicationContext(), "请填写手机号。", R.drawable.complex_o_warn, 3000);
            return;
        }

        // Requires exactly 11 digits; for example "1380013800" (10 digits) fails and shows the
        // format error.
        if (!phone.matches("^\\d{11}$")) {

            ToastUtils.showCompoundIconToast(getApplicationContext(), "手机号格式错误。", R.drawable.complex_o_error, 3000);
            return;
        }

        // A captcha answer is required because the SMS request sends picCode together with picId.
        if (picCode == null || "".equals(picCode)) {

            ToastUtils.showCompoundIconToast(getApplicationContext(), "请填写图形码", R.drawable.complex_o_warn, 3000);
            return;
        }

        // The lifecycle transformer ties the request to this activity, so the observer is released
        // when the activity is destroyed.
        RetrofitClient.getInstance().create2(SmsApi.class)
                .fetchSmsUsage("reg", phone, picCode, picId)
                .compose(new LifecycleTransformers<StatusInfo>().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {

                    // Only a successful response starts the 60-second countdown, stepping by 1, on
                    // the send-code button; a failure leaves the button free to retry.
                    @Override
                    public void onSuccess(StatusInfo statusInfo) {

                        // 启动发送验证码倒计时
                        new CountDownButtonHelper(sendCodeButton, "获取验证码", 60, 1).start();
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {
                        showRestError(statusResult);
                    }
                });
    }

    /**
     * 获取验证码点击状态及注册点击状态控制
     */
    private void updateSendCodeButton() {

        // Only requires a non-empty phone; the 11-digit format is checked later, when the button
        // is clicked.
        if (phone == null || "".equals(phone)) {

            sendCodeButton.setEnabled(false);
        } else {
            sendCodeButton.setEnabled(true);
        }
    }

    /**
     * Enabled only when phone, nick, password, repassword, code and picCode are all non-empty and
     * agreed is true; the invite code is optional.
     */
    private void updateRegisterButton() {

        if (phone == null || "".equals(phone)
                || nick == null || "".equals(nick)
                || password == null || "".equals(password)
                || repassword == null || "".equals(repassword)
                || code == null || "".equals(code)
                || agreed == false
                || picCode == null || "".equals(picCode)) {

            registerButton.setEnabled(false);
        } else {
            registerButton.setEnabled(true);
        }
    }

    /**
     * 图形验证码
     */
    public void loadCaptcha(String url) {

        // Builds picId as the current millisecond time followed by three random numbers from 100
        // to 999, so the suffix is always nine digits; e.g. prefix 1234 with draws 105, 999, 300
        // gives "1234105999300".
        String prefix = String.valueOf(System.currentTimeMillis());
        String suffix = "";
        for (int i = 0; i < 3; i++) {
            int num = new Random().nextInt(900) + 100;
            suffix += String.valueOf(num);
        }
        this.picId = prefix + suffix;
        // Captured for the callbacks so each one can tell whether its image is still the latest
        // one requested.
        final String requestPicId = this.picId;

        RequestBuilder requestBuilder = HttpClient.newRequestBuilder();
        // The server receives the same id that requestSmsCode later sends, which links the captcha
        // answer to this image.
        requestBuilder.setUrl(url + "?picID=" + this.picId);
        // Tags the request with this activity.
        requestBuilder.setTag(this);
        RequestCall requestCall = requestBuilder.build();

        // Connect, read and write timeouts are each set to 20 seconds.
        requestCall.setConnectTimeout(20 * 1000);
        requestCall.setReadTimeout(20 * 1000);
        requestCall.setWriteTimeout(20 * 1000);

        requestCall.enqueue(new BitmapCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {

                // If the user tapped for a new captcha while this request was pending, picId has
                // changed and this stale failure is not shown.
                if (requestPicId.equals(RegisterActivity.this.picId)) {
                    ToastUtils.showCompoundIconToast(getApplicationContext(), "图形码加载失败，请点击图片重试。", R.drawable.complex_o_error, 3000);
                }
            }

            @Override
            public void onSuccess(Bitmap bitmap, int id) {

                // Only shows the image whose picId is still current, so a slow older response
                // cannot replace a newer captcha.
                if (requestPicId.equals(RegisterActivity.this.picId)) {
                    RegisterActivity.this.captchaImage.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * 用户协议
     */
    private void openAgreement(String url) {

        // Opens the agreement page in the web screen under the title "注册协议", passing false as the
        // last flag.
        WebActivity.activityStartShare(mContext, url, "注册协议", false);
    }

    /**
     * 注册点击事件
     */
    private View.OnClickListener registerClickListener = new View.OnClickListener() {

        // Reads the invite code here because it has no watcher, then checks every field and
        // collects all problems at once instead of stopping at the first.
        @Override
        public void onClick(View view) {

            // 输入检查
            inviteCode = inviteInput.getText().toString().trim();

            List<String> messages = new ArrayList<>();
            String emitMessage = "";

            // 手机号
            if (phone != null && !"".equals(phone)) {

                if (!phone.matches("^\\d{11}$")) {
                    messages.add("手机号格式错误。");
                }
            } else {
                messages.add("请填写手机号。");
            }

            // 昵称
            if (nick != null && !"".equals(nick)) {

                // Length is checked before the character rules, so a 13-character nickname reports
                // only the length message.
                if (nick.length() > 12 || nick.length() < 2) {
                    messages.add("昵称2~12个字符。");
                } else {

                    if (!nick.matches("^([\u4e00-\u9fa5]|[A-Za-z0-9])+$")) {

                        messages.add("昵称只能由数字、字母和中文组成。");
                    } else if (nick.matches("(?i)^.*(?:admin|kuaijie|快洁|运营|管理员|系统)+.*$")) {

                        messages.add("昵称包含非法字符。");
                    }
                }
            } else {
                messages.add("请填写昵称。");
            }

            // 检查密码
            if (password != null && !"".equals(password)) {

                // The match with repassword is only checked once the length is at least 6, so a
                // short password yields just the length message.
                if (password.length() < 6) {

                    messages.add("密码至少6位");
                } else {
                    if (!password.equals(repassword)) {
                        messages.add("二次密码不一致。");
                    }
                }
            } else {
                messages.add("请填写密码。");
            }

            // 验证码
            if (code == null || "".equals(code)) {
                messages.add("请填写验证码");
            }

            // 图形码
            if (picCode == null || "".equals(picCode)) {
                messages.add("请填写图形码");
            }

            // Numbers the messages and joins them with line breaks; two errors give
            // "1、请填写手机号。\n2、请填写昵称。".
            for (int i = 0; i < messages.size(); i++) {

                if (i == 0) {
                    emitMessage += (i + 1) + "、" + messages.get(i);
                } else {
                    emitMessage += "\n" + (i + 1) + "、" + messages.get(i);
                }
            }

            // Registers only when no message was collected; otherwise all problems are shown in
            // one warning toast.
            if (messages.size() > 0) {

                ToastUtils.showCompoundIconToast(getApplicationContext(), emitMessage, R.drawable.complex_o_warn, 3000);
            } else {

                register();
            }
        }
    };

    /**
     * 注册
     */
    private void register() {

        // Sends phone, nick, password, invite code and SMS code; the captcha answer and picId are
        // only used for the SMS request.
        RetrofitClient.getInstance().create2(UserApi.class)
                .register(phone, nick, password, inviteCode, code)
                .compose(new LifecycleTransformers<StatusInfo>().bindUntilDestroy(this))
                .subscribe(new ApiObserver<StatusInfo>() {

                    @Override
                    public void onSuccess(StatusInfo statusInfo) {

                        // Moves to the success screen with the phone and password only when the
                        // body status is 200; any other status in a success response does nothing
                        // visible.
                        if (statusInfo.getStatus() == HttpURLConnection.HTTP_OK) {

                            RegSuccessActivity.startWithCredentials(mContext, phone, password);
                        }
                    }

                    @Override
                    public void handleError(AccountLookup accountLookup) {

                        // A 400 status carries details about the fields; any other status shows
                        // the server's getDec text as an error toast.
                        if (accountLookup.getStatus() == HttpURLConnection.HTTP_BAD_REQUEST) {

                            String emitMessage = "";
                            List<String> messages = new ArrayList<String>();

                            // A non-empty account list is reported as the account being taken, and
                            // a non-empty nick list as the nickname being taken.
                            if (accountLookup.getAccount() != null && accountLookup.getAccount().size() > 0) {

                                messages.add("该账号已被注册。");
                            }

                            if (accountLookup.getNick() != null && accountLookup.getNick().size() > 0) {

                                messages.add("该昵称已被注册。");
                            }

                            // Server-supplied nick and code texts are added to the message list as
                            // they are, if non-empty.
                            AccountLookup.AccountDetail accountDetail = accountLookup.getDetail();
                            if (accountDetail != null) {

                                if (accountLookup.getDetail().getNick() != null && !"".equals(accountLookup.getDetail().getNick())) {

                                    messages.add(accountLookup.getDetail().getNick());
                                }

                                if (accountLookup.getDetail().getCode() != null && !"".equals(accountLookup.getDetail().getCode())) {

                                    messages.add(accountLookup.getDetail().getCode());
                                }
                            }

                            for (int i = 0; i < messages.size(); i++) {

                                if (i == 0) {
                                    emitMessage += (i + 1) + "、" + messages.get(i);
                                } else {
                                    emitMessage += "\n" + (i + 1) + "、" + messages.get(i);
                                }
                            }
                            // If the 400 response carried no usable detail, the list is empty and
                            // a generic failure message is shown instead.
                            if ("".equals(emitMessage)) {
                                emitMessage = "注册失败，请重试。";
                            }

                            ToastUtils.showCompoundIconToast(getApplicationContext(), emitMessage, R.drawable.complex_o_warn, 3000);
                        } else {

                            ToastUtils.showCompoundIconToast(getApplicationContext(), accountLookup.getDec(), R.drawable.complex_o_error, 3000);
                        }
                    }
                });
    }
}
