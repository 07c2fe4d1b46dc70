/*
 * Handles a WeChat user's first login: the WeChat identity is bound to a phone account, then the
 * user is logged in with it. start passes the WxUserInfo and an optional callback Intent as
 * extras, and onCreate reads them and seeds the shared request params with nick, avatar and
 * unionid. Pressing bind sends the phone number, plus an SMS code once the code row is shown, to
 * AuthIntentService. wxAuthHandler either reveals the code row when the phone is already
 * registered or, on status "200", starts a wechat-mode login. loginHandler stores that login's
 * result and opens the next screen, while a full-screen dialog covers each wait.
 */
package com.melmeria.nmp.auth;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AccountDataInitializer;
import com.melmeria.nmp.chat.ChatManager;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.main.MainActivity;
import com.melmeria.nmp.sms.SmsIntentService;
import com.dalvolia.core.LoadingView;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.util.HashMap;

/**
 * 第一次以微信登陆本系统，需绑定的页面
 */
public class WxLoginActivity extends ToolBarActivity {
    /**
     * The callback Intent is started instead of the main screen after a successful login, and it
     * may be null.
     */
    public static void start(Context context, WxUserInfo user, Intent callback) {
        Intent intent = new Intent(context, WxLoginActivity.class);
        intent.putExtra(EXTRA_PARAM, user);
        intent.putExtra(EXTRA_CALLBACK, callback);
        context.startActivity(intent);
    }
    @Bind(R.id.et_account)
    EditText etAccount;
    @Bind(R.id.btn_wx_bind)
    BootstrapButton btnWxBind;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.ll_verify_code)
    LinearLayout llVerifyCode;
    @Bind(R.id.btn_code)
    BootstrapButton btnCode;

    private Intent callbackIntent;
    private WxUserInfo wxUser;
    private Dialog loadingDialog;
    /**
     * Requires exactly eleven digits and nothing else, so "13800000000" matches while ten digits
     * or a leading "+" do not.
     */
    private final String phoneRegex = "^\\d{11}$";
    private static final String EXTRA_PARAM = "com.melmeria.nmp.auth.WxLoginActivity" +
            ".EXTRA_PARAM";
    private static final String EXTRA_CALLBACK = "com.melmeria.nmp.auth.WxLoginActivity" +
            ".EXTRA_CALLBACK";
    /**
     * Shared by the bind and login requests: setupViews fills the WeChat fields, the bind click
     * adds account, mode and code, and a successful bind clears it down to unionid and mode.
     */
    private HashMap<String,String> params;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_weixin_bind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupViews, which uses the bound buttons.
        ButterKnife.bind(this);
        loadExtras();
        setupViews();
    }

    /**
     * setupViews reads wxUser right after this, so the activity has to be started with the user
     * extra, as start does.
     */
    private void loadExtras(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            wxUser = (WxUserInfo) bundle.get(EXTRA_PARAM);
            callbackIntent = (Intent) bundle.get(EXTRA_CALLBACK);
        }
    }
    private void setupViews(){
        params = new HashMap<>();
        params.put("nick",wxUser.getNick());
        params.put("avatar", wxUser.getAvatar());
        params.put("unionid",wxUser.getUnionid());

        btnWxBind.setBootstrapBrand(new com.beardedhen.androidbootstrap.b_2(context));
        btnCode.setBootstrapBrand(new com.beardedhen.androidbootstrap.b_2(context));
        btnWxBind.setOnClickListener(bindClickListener);
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsCode();
            }
        });
    }

    private void sendSmsCode(){
        // Blank or whitespace-only input gives a notice, and other input is trimmed before the
        // digit check, so " 13800000000 " passes.
        if(etAccount.getText() != null && !"".equals(etAccount.getText().toString().trim())){
            if(!etAccount.getText().toString().trim().matches(phoneRegex)){
                ToastHelper.show(context,"手机号格式错误。", R.drawable.toast_erro,3000);
            } else {
                // The reply handler only reacts to an ErrorBean, and any other reply object is
                // ignored.
                SmsIntentService.startRegister(context, etAccount.getText().toString().trim(),
                        new Messenger(new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                Object o = msg.obj;
                                if (o instanceof ErrorBean) {
                                    showError((ErrorBean) o);
                                }
                            }
                        })
                );
                // The code button stays disabled for 10000 ms after a send, so a new code can't be
                // requested within ten seconds.
                btnCode.setEnabled(false);
                btnCode.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnCode.setEnabled(true);
                    }
                },10000);
            }
        } else {
            ToastHelper.show(context,"请填写手机号。",R.drawable.toast_notice,3000);
        }
    }

    private View.OnClickListener bindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(etAccount.getText() != null && !"".equals(etAccount.getText().toString())) {
                // nick and avatar are written again because a successful bind followed by a failed
                // login leaves params holding only unionid and mode.
                params.put("account",etAccount.getText().toString().trim());
                params.put("nick",wxUser.getNick());
                params.put("avatar", wxUser.getAvatar());
                // The code row is shown only after the server reported the phone as already
                // registered, so a visible row means binding to that existing account with the
                // code, otherwise mode "reg".
                if(llVerifyCode.getVisibility() == View.VISIBLE){
                    if(etCode.getText() == null || "".equals(etCode.getText().toString())){
                        ToastHelper.show(context, "请输入验证码。", R.drawable.toast_notice,3000);
                        return;
                    }
                    params.put("code", etCode.getText().toString().trim());
                    params.put("mode","bind");
                } else {
                    params.put("mode","reg");
                }
                // The dialog stays up across both the bind and the following login request, and
                // each failure path dismisses it.
                showLoading();
                AuthIntentService.startWxRegister(context, params, new Messenger(wxAuthHandler));
            } else {
                ToastHelper.show(context, "请输入手机号。", R.drawable.toast_notice, 3000);
            }

        }
    };

    /**
     * Compares status with the string "200", so any other value or type is treated as a failed
     * bind.
     */
    private Handler wxAuthHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            HashMap map = (HashMap) msg.obj;
            Object status = map.get("status");
            if("200".equals(status)){
                params.clear();
                params.put("unionid", wxUser.getUnionid());
                params.put("mode","wechat");
                Log.e("WxLogin", "unionid = " + wxUser.getUnionid());
                AuthIntentService.startLoginWithParams(context, params, new Messenger(loginHandler));
            } else {
                dismissLoading();
                ToastHelper.show(context, "绑定失败，请重试。", R.drawable.toast_erro, 3000);
            }
        }

        @Override
        public void onFailure(Message msg) {
            ErrorBean errorBean = (ErrorBean) msg.obj;
            dismissLoading();
            // An already-registered phone reveals the code row and locks the phone field, so the
            // next bind click sends that same number with an SMS code in "bind" mode.
            if("手机号已注册".equals(errorBean.getDetail())){
                llVerifyCode.setVisibility(View.VISIBLE);
                etAccount.setEnabled(false);
            } else {
                showError(errorBean);
            }
        }
    });
    /**
     * Status 0 shows the server's info text and keeps the user here, status 1 stores the session
     * and leaves, and any other status only removes the dialog.
     */
    private Handler loginHandler =  MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            dismissLoading();
            AuthResponse auth = (AuthResponse) msg.obj;

            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            if (auth.getStatus() == 0) {//登陆失败
                ToastHelper.show(context, auth.getInfo(), R.drawable.toast_notice, 3000);
            } else if (auth.getStatus() == 1) {

                //将返回的网易云relogin令牌写入存储
                AuthSession session = new AuthSession(context);
                // The token is saved together with the WeChat unionid, and the chat login details
                // are stored separately before account data and chat are initialised.
                session.saveToken(auth.getToken(), wxUser.getUnionid());
                session.saveAuth(auth);
                AuthStore.saveLoginInfo(auth.getAccid(), auth.getNtoken());
                AccountDataInitializer.init(context);
                ChatManager.setup(context, false);
                if(callbackIntent != null){
                    startActivity(callbackIntent);
                } else {
                    // mainactivity
                    MainActivity.startClearTop(context);
                }
                // Finishing removes this bind screen, so going back from the next screen does not
                // return here.
                finish();
            }
        }

        @Override
        public void onFailure(Message msg) {
            loadingDialog.setCancelable(true);
            dismissLoading();
            showError((ErrorBean)msg.obj);
        }
    });

    private void showLoading() {
        // 生成并展示加载条
        loadingDialog = new Dialog(context, R.style.bg_dialog);
        LoadingView view = new LoadingView(
                context, R.layout.login_loading
        );
        loadingDialog.setContentView(view);

        Window window = loadingDialog.getWindow();
        // Gets the window of the current dialog
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lparams = window.getAttributes();
        // Gets the default parameters of the current window
        lparams.width = WindowManager.LayoutParams.MATCH_PARENT;
        lparams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Sets the full screen
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lparams); // 屏幕居中
        // Not cancelable, so the back key can't close the dialog while a request is pending.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    private void dismissLoading(){
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a still-showing dialog before the activity goes away, so its window is not left
        // attached to a destroyed activity.
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the screen, and true is returned for every item, so no item
        // reaches the superclass handler.
        switch (item.getItemId()){
            case android.R.id.home://返回
                finish();
                break;
        }
        return true;
    }

}
