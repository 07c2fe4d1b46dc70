/*
 * Shows a result screen after registration (type 1) or after a private domain is opened (type 2),
 * with the type chosen by an int extra. A type 1 launch also carries the account and password, and
 * the login button then logs in with them. On success it stores the credentials and user, starts
 * the chat notice and rotation, and opens MainActivity. Without credentials the button opens
 * LoginActivity instead. A full-screen loading dialog covers the login request and is dismissed on
 * both the success and error paths.
 */
package com.melmeria.nmp.auth.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.melmeria.nmp.broadcast.ChatNoticeSender;
import com.melmeria.nmp.chat.custom.helper.ChatAlarm;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.main.activity.MainActivity;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.user.api2.UserApi;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.ViewHelper.LoadingView;
import com.dalvolia.core.bean.StatusResult;

import java.util.HashMap;
import java.util.Map;

public class RegSuccessActivity extends ToolBarActivity {
    /**
     * These are set only when the launch extras hold both values. If they stay null, the login
     * button sends the user to LoginActivity.
     */
    private String account, password;
    private TextView messageView;
    private BootstrapButton loginButton;
    /**
     * Replaced by a new dialog on each showLoadingDialog3 call, and null until the first login
     * attempt.
     */
    private Dialog loadingDialog;

    /**
     * The credentials travel as a two-element Object[] in EXTRA_PARAMS, with the account at index
     * 0 and the password at index 1. onCreate reads them back in that order.
     */
    public static void startWithCredentials(Context pkg, String useAccount, String usePsw) {
        Intent i = new Intent(pkg, RegSuccessActivity.class);
        i.setClassName("com.melmeria.nmp", "com.melmeria.nmp.auth.activity.RegSuccessActivity");
        i.putExtra("com.melmeria.nmp.auth.extra.EXTRA_PARAMS", new Object[]{useAccount, usePsw});
        i.putExtra("com.melmeria.nmp.auth.extra.SUCCESS_TYPE", 1);
        pkg.startActivity(i);
    }

    /**
     * This launch carries no EXTRA_PARAMS, so account and password stay null and the login button
     * falls back to LoginActivity.
     */
    public static void startWithSuccessType(Context pkg) {
        Intent i = new Intent(pkg, RegSuccessActivity.class);
        i.putExtra("com.melmeria.nmp.auth.extra.SUCCESS_TYPE", 2);
        pkg.startActivity(i);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_reg_success;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu is shown empty.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Launching without any extras throws, so callers must use one of the two start methods.
        Bundle extra = getIntent().getExtras();
        if(extra != null) {
            messageView = (TextView) findViewById(R.id.messageInfo);
            // A missing type reads as 0, which matches neither case, so the title and message stay
            // as the layout defines them.
            int type = extra.getInt("com.melmeria.nmp.auth.extra.SUCCESS_TYPE");
            // 1: registered with credentials, 2: private domain opened
            switch(type) {
                case 1:
                    setTitle(R.string.action_reg);
                    messageView.setText(R.string.info_reg_msg);
                    break;
                case 2:
                    setTitle(R.string.action_open_private_domain);
                    messageView.setText(R.string.info_open_private_success);
                    break;
            }
            // Both elements must be non-null for the credentials to be kept, and each is converted
            // with String.valueOf.
            Object[] pair = (Object[]) extra.get("com.melmeria.nmp.auth.extra.EXTRA_PARAMS");
            if(pair != null && pair[0] != null && pair[1] != null) {
                this.account = String.valueOf(pair[0]);
                this.password = String.valueOf(pair[1]);
            }
        } else {
            throw new IllegalArgumentException("未传递参数");
        }


        loginButton = (BootstrapButton) findViewById(R.id.loginButton);
        loginButton.setBootstrapBrand(new com.beardedhen.androidbootstrap.CustomBootstrapBrand(mContext));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // With both values present the user is logged in directly; otherwise LoginActivity
                // is opened with null as its second argument.
                if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("account", account);
                    data.put("password", password);
                    RetrofitClient.getInstance().create2(UserApi.class)
                            .login(data)
                            .compose(new LifecycleTransformers().<UserInfo2>bindUntilDestroy(RegSuccessActivity.this))
                            .subscribe(new ErrorHandlingObserver<UserInfo2>() {
                                @Override
                                public void onSuccess(UserInfo2 userInfo) {
                                    onRegisterResult(userInfo);
                                }

                                @Override
                                public void handleError(StatusResult t) {
                                    // The dialog is made cancelable before it is dismissed,
                                    // undoing the setCancelable(false) from showLoadingDialog3.
                                    loadingDialog.setCancelable(true);
                                    dismissLoadingDialog2();
                                    showRestError(t);
                                }
                            });
                    // The dialog is shown after the request is subscribed. It cannot be cancelled
                    // while the request is in flight.
                    showLoadingDialog3(R.string.app_login_progress);
                } else {
                    LoginActivity.start(mContext, null);
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id) {
            // action_settings is consumed without doing anything, and other items go to the
            // superclass.
            case R.id.action_settings:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Status 0 shows the server's info text as a toast and keeps the screen open. Status 1 saves
     * the token and credentials, caches the user and nickname, starts the chat notice and
     * rotation, opens MainActivity and finishes. Any other status only dismisses the dialog.
     */
    private void onRegisterResult(UserInfo2 data) {
        dismissLoadingDialog2();
        if(data.getStatus() == 0) {
            ToastUtils.showCompoundIconToast(getApplicationContext(), data.getInfo(), R.drawable.toast_social_dont_care, 3000);
        } else if(data.getStatus() == 1) {
            AuthPrefs pref = new AuthPrefs(mContext);
            pref.saveCredentials(data.getToken(), account, password);
            pref.setAuthUser(data);
            pref.setNiceName(data.getNick());
            ChatNoticeSender.sendChatNotice(mContext);
            ChatAlarm.startChatRotate(mContext, false);
            MainActivity.start(mContext);
            finish();
        }
    }

    /**
     * Wraps a LoadingView showing the given string resource in a dialog. The decor padding is
     * zeroed and the width and height are set to MATCH_PARENT so the dialog fills the window.
     */
    private void showLoadingDialog3(int message) {
        loadingDialog = new Dialog(mContext, R.style.full_screen_dialog);
        View view = new LoadingView(mContext, R.layout.loading_view_finance_detail);
        TextView messageView = (TextView) view.findViewById(R.id.loading_text);
        messageView.setText(getString(message));
        loadingDialog.setContentView(view);
        Window window = loadingDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Does nothing when no dialog has been created yet or it is already hidden, so both result
     * paths can call it unconditionally.
     */
    private void dismissLoadingDialog2() {
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
