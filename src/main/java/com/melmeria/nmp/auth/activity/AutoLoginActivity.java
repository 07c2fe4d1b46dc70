/*
 * Signs the user back in on launch from credentials saved in AuthPrefs, showing progress while the
 * request runs. onCreate tries account and password first, then a saved union id in wechat mode,
 * and otherwise hands off to LoginActivity. login sends the chosen parameters through UserApi and
 * reports to loginCallback. On status 1 the callback stores the session and opens the callback
 * intent or MainActivity; any other status goes to LoginActivity, and both paths finish this
 * screen. A request error leaves the screen open with a failure message.
 */
package com.melmeria.nmp.auth.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.broadcast.ChatNoticeSender;
import com.melmeria.nmp.chat.custom.helper.ChatAlarm;
import com.melmeria.nmp.main.activity.MainActivity;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.user.api2.UserApi;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.melmeria.nmp.account.AuthPrefs;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;
import app.util.AppUtils2;

import java.util.HashMap;

public class AutoLoginActivity extends ToolBarActivity {
    private TextView statusText;
    private ProgressBar progressBar;
    private AuthPrefs session;
    private HashMap<String, String> credentials;
    private Intent callbackIntent;

    /**
     * onCreate reads the callback back from this extra. A null callback means MainActivity is
     * opened after a successful sign-in.
     */
    public static void start(Context context, Intent callback) {
        Intent intent = new Intent(context, AutoLoginActivity.class);
        intent.putExtra("com.melmeria.nmp.auth.extra.CALLBACK", callback);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so this activity is not closed here; MainActivity is opened
        // instead.
        MainActivity.start(mContext);
    }

    private ErrorHandlingObserver<UserInfo2> loginCallback = new ErrorHandlingObserver<UserInfo2>() {
        @Override
        public void onSuccess(UserInfo2 result) {
            // Only status 1 counts as signed in; any other status sends the user to manual login
            // with the same callback.
            if (result.getStatus() == 1) {
                session.setToken(result.getToken());
                session.setAuthUser(result);
                session.setNiceName(result.getNick());
                ChatNoticeSender.sendChatNotice(mContext);
                ChatAlarm.startChatRotate(mContext, false);
                if (callbackIntent != null) {
                    startActivity(callbackIntent);
                } else {
                    MainActivity.start(mContext);
                }
                String roomKey = AppUtils2.joinWithComma(result.getChatRooms(), ",");
                session.setRoomKey(roomKey);
            } else {
                LoginActivity.start(mContext, callbackIntent);
            }
            finish();
        }

        @Override
        public void handleError(StatusResult data) {
            statusText.setText(getString(R.string.login_fail));
            progressBar.setVisibility(View.GONE);
            Drawable drawable = AppUtils.getDrawableCompat(mContext, R.mipmap.ic_error);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            statusText.setCompoundDrawables(drawable, null, null, null);
            statusText.setCompoundDrawablePadding(10);
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_auto_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // 初始化相应的变量
        statusText = (TextView) findViewById(R.id.status_text);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        statusText.setText(R.string.logging_in);
        session = new AuthPrefs(mContext);
        session.setLoggedIn(false);
        credentials = new HashMap<>();
        String mAccount = session.getAccount();
        String pwd = session.getPassword();
        String unionId = session.getUnionId();
        callbackIntent = (Intent) bundle.get("com.melmeria.nmp.auth.extra.CALLBACK");
        // 跳转条件
        if (!TextUtils.isEmpty(mAccount) && !TextUtils.isEmpty(pwd)) {
            // Account and password win when both are non-empty; a stored union id is tried only
            // otherwise. For example, an account that is set with an empty password falls through
            // to the union id.
            credentials.put("account", mAccount);
            credentials.put("password", pwd);
            login(credentials);
        } else {
            if (!TextUtils.isEmpty(unionId)) {
                credentials.put("unionid", unionId);
                credentials.put("mode", "wechat");
                login(credentials);
            } else {
                // With nothing saved there is nothing to send, so manual login takes over and this
                // screen closes.
                LoginActivity.start(mContext, callbackIntent);
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so no option items are added.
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

    private void login(HashMap<String, String> params) {
        // Sends the parameter map as the login request and routes its outcome to loginCallback's
        // onSuccess or handleError.
        RetrofitClient.getInstance().create2(UserApi.class)
                .login(params)
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(loginCallback);
    }
}
