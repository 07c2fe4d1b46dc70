/*
 * Runs a sign-up form keyed on a phone number. On every edit, FormFieldWatcher trims each watched
 * field into its String field and then re-evaluates which buttons are enabled. The code button
 * checks the phone and asks SmsIntentService for a verification code. The register button checks
 * every field and shows all failures as one numbered toast; otherwise it calls UserIntentService.
 * Service replies come back through a Messenger that wraps a Handler, whose handleMessage chooses
 * success or an error path from the type of message.obj.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.sms.SmsIntentService;
import com.melmeria.nmp.user.ErrorResponse;
import com.melmeria.nmp.user.UserIntentService;
import com.dalvolia.core.ButtonCountdown;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.core.bean.ResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Form state lives in instance fields shared by the watchers, the checkbox listener, the click
 * handlers and the two button-state methods, so any new input field has to be wired into all of
 * them.
 */
public class RegisterActivity extends ToolBarActivity {

    /**
     * Opens the form with a plain explicit Intent and no extras, so nothing is prefilled.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RegisterActivity.class);
        context.startActivity(starter);
    }

    private EditText accountEdit, nickEdit, passwordEdit, rePasswordEdit, nameEdit, codeEdit;
    private BootstrapButton codeButton, registerButton;
    private CheckBox protocolCheckBox;
    private TextView protocolTextView;
    /**
     * Trimmed copies of the inputs, written by FormFieldWatcher and read by validation and the
     * button-state checks. Each stays null until its field is first edited, which is why every
     * check tests for both null and empty. name has no watcher and is read from nameEdit only when
     * register is clicked.
     */
    private String phone, nick, password, rePassword, name, code;
    /**
     * Starts true so that, until the checkbox is toggled, only the text fields decide whether
     * register is enabled; after that the checkbox listener keeps it matched to the box.
     */
    private boolean protocolAccepted = true;

    /**
     * Exactly eleven ASCII digits and nothing else: a 10-digit or 12-digit entry fails, and so
     * does one with a plus sign or inner spaces.
     */
    private final String PHONE_PATTERN = "^\\d{11}$";
    /**
     * One or more characters, each a CJK ideograph in the range U+4E00 to U+9FA5 or an ASCII
     * letter or digit; a single space, punctuation mark or emoji makes the whole nick fail.
     */
    private final String NICK_PATTERN = "^([\u4e00-\u9fa5]|[A-Za-z0-9])+$";
    // Nicknames containing reserved words are rejected
    private final String FORBIDDEN_PATTERN = "^(?i).*(?:admin|sampleco|样例|运营|管理员|系统)+.*$";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews looks up views by id, so it is called only after super.onCreate.
        initViews();
    }

    private void initViews() {
        accountEdit = (EditText) findViewById(R.id.et_account);
        nickEdit = (EditText) findViewById(R.id.et_nick);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        rePasswordEdit = (EditText) findViewById(R.id.et_re_password);
        nameEdit = (EditText) findViewById(R.id.et_name);
        codeEdit = (EditText) findViewById(R.id.et_code);
        codeButton = (BootstrapButton) findViewById(R.id.btn_code);
        registerButton = (BootstrapButton) findViewById(R.id.btn_reg);
        protocolCheckBox = (CheckBox) findViewById(R.id.cb_protocol);
        protocolTextView = (TextView) findViewById(R.id.tv_show_protocol);

        codeButton.setBootstrapBrand(new com.beardedhen.androidbootstrap.b_2(context));
        registerButton.setBootstrapBrand(new com.beardedhen.androidbootstrap.b_2(context));

        // Each watcher gets a key that says which field it mirrors; nameEdit gets none, so name
        // never affects button state.
        accountEdit.addTextChangedListener(new FormFieldWatcher("account"));
        nickEdit.addTextChangedListener(new FormFieldWatcher("nick"));
        passwordEdit.addTextChangedListener(new FormFieldWatcher("password"));
        rePasswordEdit.addTextChangedListener(new FormFieldWatcher("repassword"));
        codeEdit.addTextChangedListener(new FormFieldWatcher("code"));

        // Stays disabled until phone is non-empty (see updateCodeButton); the phone format is
        // checked again in sendVerifyCode before any request is made.
        codeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendVerifyCode();
            }
        });

        registerButton.setOnClickListener(registerClickListener);

        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Unchecking disables register even when every text field is filled.
                protocolAccepted = isChecked;
                updateRegisterButton();
            }
        });
        protocolTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the terms page in WebActivity under a fixed title.
                openProtocolPage("https://www.sample-app.example/html/m/register");
            }
        });
        // Initial evaluation: all fields are still null, so both buttons start disabled; after
        // this the watchers and the checkbox listener keep them current.
        updateCodeButton();
        updateRegisterButton();
    }

    /**
     * Checks the phone in the same two steps as registration (empty, then PHONE_PATTERN) and shows
     * a toast instead of calling the service when either step fails. The countdown starts only on
     * a reply whose obj is not an ErrorBean, so a failed send leaves the button usable.
     */
    private void sendVerifyCode() {
        if (phone == null || "".equals(phone))
            ToastHelper.show(context, "请填写手机号。", R.drawable.toast_notice, 3000);
        else if (!phone.matches(PHONE_PATTERN)) {
            ToastHelper.show(context, "手机号格式错误。", R.drawable.toast_erro, 3000);
        } else {
            // new Handler() binds to the calling thread's Looper, here the main thread, so
            // handleMessage can touch views; the service replies by sending a Message through this
            // Messenger.
            SmsIntentService.startRegister(context, phone, new Messenger(new Handler() {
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
     * Checks every field and reports all failures together instead of stopping at the first.
     * Within one field the else-if chain keeps only the first rule that fails: for example, nick
     * "!" reports the length rule, not the character rule.
     */
    private View.OnClickListener registerClickListener = new View.OnClickListener() {
        public void onClick(View view) {

            // name has no watcher, so it is read here at click time; it is trimmed but not
            // validated and may be empty.
            name = nameEdit.getText().toString().trim();

            List<String> errorMessages = new ArrayList<>();
            if (phone == null || "".equals(phone))
                errorMessages.add("请填写手机号。");
            else if (!phone.matches(PHONE_PATTERN))
                errorMessages.add("手机号格式错误。");

            // Order matters: length is checked before NICK_PATTERN, and the reserved-word check
            // runs only on nicks already made of allowed characters. Length counts UTF-16 units,
            // so 12 ideographs pass and 13 fail.
            if (nick == null || "".equals(nick))
                errorMessages.add("请填写昵称。");
            else if (nick.length() > 12 || nick.length() < 2)
                errorMessages.add("昵称2~12个字符。");
            else if (!nick.matches(NICK_PATTERN))
                errorMessages.add("昵称只能由数字、字母和中文组成。");
            else if (nick.matches(FORBIDDEN_PATTERN))
                errorMessages.add("昵称包含非法字符。");


            // Works on the stored trimmed values, so leading and trailing spaces do not count
            // toward the six-character minimum. A null rePassword makes equals return false and is
            // reported as a mismatch.
            if (password == null || "".equals(password))
                errorMessages.add("请填写密码。");
            else if (password.length() < 6)
                errorMessages.add("密码至少6位");
            else if (!password.equals(rePassword))
                errorMessages.add("二次密码不一致。");

            if (code == null || "".equals(code))
                errorMessages.add("请填写验证码");

            // Joins the messages as a numbered list. Two errors give "1、" plus the first message,
            // a newline, then "2、" plus the second; only the first entry has no newline before it.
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
                // Sends the trimmed values to the service. The reply handler tells apart a
                // ResultBean, an ErrorResponse and an ErrorBean, and treats any other obj as a
                // failure.
                UserIntentService.startRegister(context, phone, nick, password, name, code, new Messenger(new Handler() {
                    public void handleMessage(Message message) {
                        super.handleMessage(message);
                        if (message.obj instanceof ResultBean) {
                            // On success, the phone and password are passed on to
                            // RegSuccessActivity.
                            RegSuccessActivity.startWithCredentials(context, phone, password);
                        } else if (message.obj instanceof ErrorResponse) {
                            List<String> errorMessages = new ArrayList<>();
                            ErrorResponse errorResponse = (ErrorResponse) message.obj;
                            // A non-empty account or nick list becomes a fixed message. Only the
                            // list's presence matters; its contents are not shown.
                            if (errorResponse.getAccount() != null && errorResponse.getAccount().size() > 0)
                                errorMessages.add("该账号已被注册。");
                            if (errorResponse.getNick() != null && errorResponse.getNick().size() > 0)
                                errorMessages.add("该昵称已被注册。");

                            // Detail strings from the response are added word for word when
                            // non-empty.
                            if (errorResponse.getDetail() != null) {
                                if (errorResponse.getDetail().getNick() != null && !"".equals(errorResponse.getDetail().getNick()))
                                    errorMessages.add(errorResponse.getDetail().getNick());
                                if (errorResponse.getDetail().getCode() != null && !"".equals(errorResponse.getDetail().getCode()))
                                    errorMessages.add(errorResponse.getDetail().getCode());
                            }

                            String message_ = "";
                            for (int i = 0; i < errorMessages.size(); i++) {
                                if (i == 0) {
                                    message_ += (i + 1) + "、" + errorMessages.get(i);
                                } else {
                                    message_ += "\n" + (i + 1) + "、" + errorMessages.get(i);
                                }
                            }
                            // If the response held nothing recognised, the list is empty, so the
                            // generic reg_failed string is shown instead of a blank toast.
                            if ("".equals(message_))
                                message_ = context.getResources().getString(R.string.reg_failed);
                            ToastHelper.show(context, message_, R.drawable.toast_notice, 3000);
                        } else if (message.obj instanceof ErrorBean) {
                            // Status -1 goes to handleError; every other ErrorBean status falls
                            // back to the generic failure toast.
                            if (((ErrorBean) message.obj).getStatus() == -1)
                                handleError((ErrorBean) message.obj);
                            else {
                                String errorMessage = context.getResources().getString(R.string.reg_failed);
                                ToastHelper.show(context, errorMessage, R.drawable.toast_erro, 3000);
                            }
                        } else {
                            String errorMessage = context.getResources().getString(R.string.reg_failed);
                            ToastHelper.show(context, errorMessage, R.drawable.toast_erro, 3000);
                        }
                    }
                }));
            }
        }
    };

    /**
     * Enables register only when phone, nick, password, rePassword and code are all non-empty and
     * the protocol is accepted. name is not required and formats are not checked here, so a click
     * can still fail validation.
     */
    private void updateRegisterButton() {
        if (phone == null || "".equals(phone) || nick == null || "".equals(nick) ||
                password == null || "".equals(password) || rePassword == null || "".equals(rePassword)
                || code == null || "".equals(code) || !protocolAccepted) {
            registerButton.setEnabled(false);
        } else
            registerButton.setEnabled(true);
    }

    /**
     * Depends only on phone being non-empty; it is re-run from initViews and from the account
     * branch of the watcher.
     */
    private void updateCodeButton() {
        if (phone == null || "".equals(phone)) {
            codeButton.setEnabled(false);
        } else
            codeButton.setEnabled(true);
    }

    private void openProtocolPage(String url) {
        WebActivity.start(context, url, "注册协议", false);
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
     * One instance per field, told apart by a string key; afterTextChanged writes the trimmed text
     * into the matching field, then refreshes the register button for every key.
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
            // Keys must match the strings passed in initViews exactly; an unknown key falls to
            // default, which updates no field but still refreshes the register button.
            switch (fieldKey) {
                case "account":
                    phone = editable.toString().trim();
                    // Only phone affects the code button, so only this branch refreshes it.
                    updateCodeButton();
                    break;
                case "nick":
                    nick = editable.toString().trim();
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
            // Runs after every edit, whatever the key, so register's enabled state follows the
            // latest values.
            updateRegisterButton();
        }
    }
}
