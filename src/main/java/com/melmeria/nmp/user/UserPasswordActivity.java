/*
 * Changes the logged-in user's password. Each of the three inputs has a watcher that stores its
 * trimmed text in a field and calls updateSaveButton, which enables the save button only while all
 * three are non-empty. On click, the new password is checked for length and for matching the
 * repeat before UserIntentService is asked to change it. On success, handler stores the new
 * password in AuthSession and closes the screen; on failure it shows the error.
 */
package com.melmeria.nmp.user;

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
import com.beardedhen.androidbootstrap.CustomBootstrapBrand;
import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

public class UserPasswordActivity extends ToolBarActivity {
    private EditText oldPwdInput;
    private EditText newPwdInput;
    private EditText rePwdInput;

    private BootstrapButton saveButton;
    /**
     * These mirror the inputs' trimmed text; each stays null until its field is first edited, and
     * updateSaveButton treats null like empty.
     */
    private String oldPassword;
    private String newPassword;
    private String rePassword;

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // newPassword is non-null here because the button is enabled only after all three
            // fields hold text. The checks run in order and only the first failure is shown: a new
            // password of "abc12" (5 characters) gets the too-short message, while "abcdef" with a
            // repeat of "abcdeg" gets the mismatch message. The old password is only passed to the
            // service.
            if (newPassword.length() < 6){
                ToastHelper.show(context, context.getResources().getString(R.string.password_num_lest),R.drawable.toast_notice,3000);
            }else if (!newPassword.equals(rePassword)){
                ToastHelper.show(context, context.getResources().getString(R.string.password_diff),R.drawable.toast_notice,3000);
            } else {
                UserIntentService.startChangePassword(context, oldPassword, newPassword, new Messenger(handler));
            }
        }
    };

    private Handler handler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            // AuthSession is updated only after the service reports success, so a failed request
            // leaves it untouched.
            new AuthSession(context).savePassword(newPassword);
            onBackPressed();
            finish();
        }
        @Override
        public void onFailure(Message msg) {
            showError((ErrorBean)msg.obj);
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are set up only after checkLogin passes; otherwise the button and watchers are
        // never created.
        if (checkLogin()){
            initViews();
        }
    }

    private void initViews(){
        oldPwdInput = (EditText) findViewById(R.id.et_old_pwd);
        newPwdInput = (EditText) findViewById(R.id.et_new_pwd);
        rePwdInput = (EditText) findViewById(R.id.et_re_pwd);
        saveButton = (BootstrapButton)findViewById(R.id.btn_me_password);
        // The button starts disabled because all three fields start empty.
        saveButton.setEnabled(false);
        saveButton.setBootstrapBrand(new CustomBootstrapBrand(this));
        oldPwdInput.addTextChangedListener(oldPwdWatcher);
        newPwdInput.addTextChangedListener(newPwdWatcher);
        rePwdInput.addTextChangedListener(rePwdWatcher);
        saveButton.setOnClickListener(saveClickListener);
    }

    private TextWatcher oldPwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            oldPassword = s.toString().trim();
            updateSaveButton();
        }
    };

    private TextWatcher newPwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            newPassword = s.toString().trim();
            updateSaveButton();
        }
    };

    private TextWatcher rePwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            rePassword = s.toString().trim();
            updateSaveButton();
        }
    };

    private void updateSaveButton(){
        // Whitespace-only input counts as empty, since the watchers trim before storing.
        if (oldPassword != null && oldPassword.length()>0 && newPassword != null && newPassword.length() >0
                && rePassword != null && rePassword.length() > 0){
            saveButton.setEnabled(true);
        }else {
            saveButton.setEnabled(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        // The home arrow acts like Back, and the settings item is consumed without any action.
        if (id == android.R.id.home){
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
