/*
 * Shows the result screen after a registration or password reset and lets the user go on to log
 * in. The SUCCESS_TYPE extra picks the title and tip text: 1 for registration, 2 for reset. The
 * optional EXTRA_PARAMS array supplies account and password. With both present, the button logs in
 * directly through AuthIntentService, whose reply reaches handleLoginResult through
 * messageHandler; otherwise it opens LoginActivity. A non-cancelable loading dialog covers the
 * request until a reply arrives.
 */
package com.melmeria.nmp.auth;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AccountDataInitializer;
import com.melmeria.nmp.chat.ChatManager;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.main.MainActivity;
import com.dalvolia.core.LoadingView;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.util.HashMap;

/**
 *  注册或重置密码成功以后的页面
 *  可直接登录，或者进入登录页
 */
public class RegSuccessActivity extends ToolBarActivity {

    private TextView tipsView;
    private BootstrapButton goLoginButton;
    /**
     * Filled only from EXTRA_PARAMS; null when started as a reset success.
     */
    private String account;
    private String password;
    private Dialog loadingDialog;

    /**
     * Registration path: passes the credentials as a two-element array with type 1, so the button
     * can log in without retyping them.
     */
    public static void startWithCredentials(Context context, String account, String password) {
        Intent intent = new Intent(context, RegSuccessActivity.class);
        intent.setClassName("com.melmeria.nmp", "com.melmeria.nmp.auth.RegSuccessActivity");
        intent.putExtra("com.melmeria.nmp.auth.extra.EXTRA_PARAMS", new Object[]{account, password});
        intent.putExtra("com.melmeria.nmp.auth.extra.SUCCESS_TYPE", 1);
        context.startActivity(intent);
    }

    /**
     * Reset path: type 2 and no credentials, so the button opens LoginActivity.
     */
    public static void startAsResetSuccess(Context context) {
        Intent intent = new Intent(context, RegSuccessActivity.class);
        intent.putExtra("com.melmeria.nmp.auth.extra.SUCCESS_TYPE", 2);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reg_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().a(false);

        Bundle bundle = getIntent().getExtras();
        // Both start methods put SUCCESS_TYPE, so missing extras mean some other caller started
        // this; it fails at once.
        if(bundle == null)
            throw new IllegalArgumentException("未传递参数");

        tipsView = (TextView) findViewById(R.id.tv_success_tips);
        // getInt returns 0 for a missing key, which falls to default and leaves the title and tip
        // unchanged.
        switch (bundle.getInt("com.melmeria.nmp.auth.extra.SUCCESS_TYPE")) {
            case 1:
                setTitle(R.string.title_activity_reg_success);
                tipsView.setText(R.string.reg_success_tips);
                break;
            case 2:
                setTitle(R.string.title_activity_reset_password);
                tipsView.setText(R.string.reset_success_tips);
                break;
            default:
                break;
        }

        // Both elements must be non-null; String.valueOf then turns each into text.
        Object[] arr = (Object[]) bundle.get("com.melmeria.nmp.auth.extra.EXTRA_PARAMS");
        if(arr != null && arr[0] != null && arr[1] != null) {
            account = String.valueOf(arr[0]);
            password = String.valueOf(arr[1]);
        }

        goLoginButton = (BootstrapButton) findViewById(R.id.btn_go_login);
        goLoginButton.setBootstrapBrand(new com.beardedhen.androidbootstrap.b_2(context));
        goLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or missing credentials fall back to the login screen with no callback, so
                // a login there ends on the main screen.
                if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                    HashMap<String, String> loginParams = new HashMap<>();
                    loginParams.put("account", account);
                    loginParams.put("password", password);
                    AuthIntentService.startLoginWithParams(context, loginParams, new Messenger(messageHandler));
                    showLoading(R.string.str_login_loading);
                } else {
                    LoginActivity.startForCallback(context, null);
                }
            }
        });
    }

    /**
     * On failure the dialog becomes cancelable and is closed, then the error is shown.
     */
    private Handler messageHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message message) {
            AuthResponse response = (AuthResponse) message.obj;
            handleLoginResult(response);
        }

        @Override
        public void onFailure(Message message) {
            loadingDialog.setCancelable(true);
            dismissLoading();
            showError((ErrorBean) message.obj);
        }
    });

    /**
     * Status 0 shows the server message and stays on this screen. Status 1 saves the token,
     * credentials and auth data, initializes account and chat data, and opens the main screen.
     * Unlike the login screen, it skips the SKU preload and any callback intent.
     */
    private void handleLoginResult(AuthResponse response) {
        dismissLoading();
        if(response.getStatus() == 0) {
            ToastHelper.show(context, response.getInfo(),
                    R.drawable.toast_notice, 3000);
        } else if(response.getStatus() == 1) {
            // save auth info
            AuthSession session = new AuthSession(context);
            session.saveLogin(response.getToken(), account, password);
            session.saveAuth(response);
            AuthStore.save(response.getAccid(), response.getNtoken());

            // load some data
            AccountDataInitializer.init(context);
            ChatManager.init(context, false);

            // enter main activity
            MainActivity.startClearTop(context);
            finish();
        }
    }

    /**
     * Shows the dialog immediately, with no delay and no timeout; it stays until a reply dismisses
     * it.
     */
    private void showLoading(int id) {
        loadingDialog = new Dialog(context, R.style.bg_dialog);
        LoadingView loadingView = new LoadingView(context, R.layout.login_loading);

        TextView tv = (TextView) loadingView.findViewById(R.id.tv_loading);
        tv.setText(getString(id));

        loadingDialog.setContentView(loadingView);
        Window dialogWindow = loadingDialog.getWindow();

        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    private void dismissLoading() {
        if(loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Returns true without inflating anything, so no menu items appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
