/*
 * Tries to sign the user in without input, using saved credentials. onCreate marks the session
 * logged out, then asks AuthIntentService to log in with the stored account and password, or else
 * with the stored WeChat unionid, or else opens LoginActivity and closes. loginHandler receives
 * the reply. On status 1 it saves the token and auth data, sets up account data and chat, then
 * opens the callback Intent or MainActivity. Any other status opens LoginActivity instead. A
 * network error leaves the screen open with a warning.
 */
package com.melmeria.nmp.auth;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AccountDataInitializer;
import com.melmeria.nmp.chat.ChatManager;
import com.melmeria.nmp.main.MainActivity;
import com.dalvolia.util.DialogBuilder;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;

import java.util.HashMap;

public class AutoLoginActivity extends ToolBarActivity {
    private TextView messageView;
    private ProgressBar progressBar;
    private AuthSession authStore;
    private HashMap<String, String> loginParams;
    private Intent callbackIntent;

    /**
     * callback is the Intent to open after a successful login; when it is null the handler opens
     * MainActivity instead.
     */
    public static void start(Context context, Intent callback) {
        Intent intent = new Intent(context, AutoLoginActivity.class);
        intent.putExtra("com.melmeria.nmp.auth.extra.CALLBACK", callback);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auto_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extra = getIntent().getExtras();
        getSupportActionBar().a(false);
        messageView = (TextView) findViewById(R.id.video_item_label);
        progressBar = (ProgressBar) findViewById(R.id.video_item_image);
        messageView.setText(R.string.loading_auto_login);

        authStore = new AuthSession(this.context);
        authStore.setLoginState(false);

        loginParams = new HashMap<>();

        String account = authStore.getAccount();
        String password = authStore.getPassword();
        String unionid = authStore.getUnionid();
        // start always adds this extra, even for a null callback, so getExtras has a value when
        // launched through start.
        callbackIntent = (Intent) extra.get("com.melmeria.nmp.auth.extra.CALLBACK");

        // Account and password win: when both are saved, unionid is ignored. With either one
        // empty, a saved unionid is tried with mode wechat; with nothing saved the user goes
        // straight to LoginActivity.
        if ((!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password))) {
            loginParams.put("account", account);
            loginParams.put("password", password);
            AuthIntentService.startLoginWithParams(this.context, loginParams, new Messenger(loginHandler));
        } else {
            if (!TextUtils.isEmpty(unionid)) {
                loginParams.put("unionid", unionid);
                loginParams.put("mode", "wechat");
                AuthIntentService.startLoginWithParams(this.context, loginParams, new Messenger(loginHandler));
            } else {
                LoginActivity.startForCallback(this.context, callbackIntent);
                finish();
            }
        }
    }

    private Handler loginHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            AuthResponse data = (AuthResponse) msg.obj;
            // Any status other than 1, e.g. 0, counts as a failed login and sends the user to
            // manual login with the same callback.
            if (data.getStatus() != 1) {
                LoginActivity.startForCallback(AutoLoginActivity.this.context, callbackIntent);
            } else {
                // The token, auth data and chat account are stored first, then account data is
                // initialised and chat connected.
                authStore.saveToken(data.getToken());
                authStore.saveAuth(data);
                AuthStore.saveChatAccount(data.getAccid(), data.getNtoken());
                AccountDataInitializer.init(AutoLoginActivity.this.context);
                ChatManager.connect(AutoLoginActivity.this.context, false);
                if (callbackIntent != null) {
                    startActivity(callbackIntent);
                } else {
                    MainActivity.startClearTop(AutoLoginActivity.this.context);
                }
            }
            // Closes this screen after either outcome of a reply that arrived.
            finish();
        }

        @Override
        public void onError(Message msg) {
            // On error the screen stays open: the spinner is hidden and the message becomes a
            // warning shown with an icon.
            messageView.setText(getString(R.string.net_un_reach));
            progressBar.setVisibility(View.GONE);
            Drawable d = DialogBuilder.getDrawable(context, R.drawable.ic_warn);
            // setCompoundDrawables draws nothing without bounds, so the icon is sized to its
            // minimum width and height.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            messageView.setCompoundDrawables(d, null, null, null);
            messageView.setCompoundDrawablePadding(10);
        }
    });

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity with clear-top instead of just finishing this screen.
        MainActivity.startClearTop(context);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
