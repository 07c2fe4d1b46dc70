/*
 * Runs a sign-in screen that logs a user in either with account and password or through WeChat,
 * then stores the session and leaves. Text watchers and click listeners keep the account and
 * password fields and the shared loginParams map current. validateInput fills the map for a
 * password login, while onEventMainThread fills it with mode and unionid for a WeChat login.
 * loginWithParams posts the map, and handleLoginResult saves the token and user. syncSkuList then
 * fetches collected items only when none are cached, and returnToCaller opens the callback intent
 * or the main screen. A delayed loading dialog with a timeout runs on two static handlers, and
 * cancelLoading clears it on stop and destroy.
 */
package com.melmeria.nmp.auth.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;
import com.melmeria.nmp.user.api2.UserApi;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.melmeria.nmp.user.bean.WechatUserInfo;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.broadcast.ChatNoticeSender;
import com.melmeria.nmp.chat.custom.helper.ChatAlarm;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.event.TextEvent;
import com.melmeria.nmp.main.activity.MainActivity;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.user.model.UserProfile;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalvolia.core.CacheHelper;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.ViewHelper.LoadingView;
import com.dalvolia.core.WeakActivityHandler;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;
import app.util.AppUtils2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Login Activity, you can use login with password or wechat.
 */
public class LoginActivity extends ToolBarActivity {

    /**
     * These stay null until ButterKnife.bind runs in onCreate, so nothing may touch them before
     * that call.
     */
    @Bind(R.id.et_account) EditText etAccount;
    @Bind(R.id.et_password) EditText etPassword;
    @Bind(R.id.btn_login_login) BootstrapButton btnLogin;
    @Bind(R.id.tip) TextView tips;
    @Bind(R.id.btn_login_reg) TextView btnReg;
    @Bind(R.id.btn_login_forget) TextView btnForget;
    @Bind(R.id.btn_weixin_login) LinearLayout btnWxLogin;
    @Bind(R.id.iv_clear_account) ImageView ivClearAccount;
    @Bind(R.id.iv_clear_password) ImageView ivClearPassword;

    /**
     * A new dialog is created on each showLoadingDialog call, and cancelLoading dismisses only the
     * most recent one.
     */
    private Dialog loadingDialog;
    /**
     * Static, so every instance shares these handlers; each showLoadingDialog call replaces both,
     * and cancelLoading removes whatever callbacks they hold.
     */
    private static Handler delayHandler;
    private static Handler timeoutHandler;

    /**
     * The intent opened after a successful login; when it is null, returnToCaller falls back to
     * MainActivity.
     */
    private Intent callbackIntent;
    /**
     * Set only through the KICKOUT extra, which startForKickout sets to true; when true,
     * initWidget shows a notice above the form.
     */
    private boolean kickedOut = false;

    private AuthPrefs userSession;
    private AppPrefs userManager;
    /**
     * Request body for the login call; validateInput removes mode and unionid before it adds
     * account and password.
     */
    private HashMap<String, String> loginParams;
    /**
     * Kept in step with the text fields by the watchers and the clear buttons; TextUtils.isEmpty
     * treats null like empty, so a null saved account from initData is handled the same way.
     */
    private String account = "", password = "";

    private IWXAPI wxApi = null;

    //~ -------------------------Init functions -----------------------------

    @Override protected int getLayoutResource() {
        return R.layout.activity_login;
    }

    private void initData() {
        // The same app id string is passed to createWXAPI and to registerApp.
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        loginParams = new HashMap<>(); userSession = new AuthPrefs(mContext);
        // Prefills from the saved session; initWidget writes only the account back into its field,
        // while the saved password is just held in the field variable.
        account = userSession.getAccount();
        password = userSession.getPassword();

        // Extras are missing when the activity is started without start or startForKickout; then
        // callbackIntent stays null and kickedOut stays false.
        Bundle bundle = getIntent().getExtras();
        if(null != bundle) {
            callbackIntent = (Intent)bundle.get("com.melmeria.nmp.auth.extra.CALLBACK");
            kickedOut = bundle.getBoolean("com.melmeria.nmp.auth.extra.KICKOUT", false);
        }
    }

    private void initWidget() {
        // The prefill happens before accountWatcher is attached, so it neither resets the hint
        // color nor shows the clear icon.
        if(!TextUtils.isEmpty(account)) etAccount.setText(account);
        etAccount.addTextChangedListener(accountWatcher);
        etAccount.setOnFocusChangeListener(accountFocusListener);

        etPassword.addTextChangedListener(passwordWatcher);
        etPassword.setOnFocusChangeListener(passwordFocusListener);

        if(kickedOut) {
            tips.setText(R.string.tip_login_kickout);
            tips.setVisibility(View.VISIBLE);
        }

        btnLogin.setBootstrapBrand(new com.beardedhen.androidbootstrap.CustomBootstrapBrand(mContext));
        btnLogin.setOnClickListener(loginClickListener);

        btnReg.setOnClickListener(navClickListener);
        btnForget.setOnClickListener(navClickListener);
        // The WeChat button gets both this click listener and the touch listener below; that touch
        // listener returns false, so clicks still reach navClickListener.
        btnWxLogin.setOnClickListener(navClickListener);

        ivClearAccount.setOnClickListener(navClickListener);
        ivClearPassword.setOnClickListener(navClickListener);

        btnWxLogin.setOnTouchListener(wxTouchListener);
    }

    //~ --------------------------Button Events -------------------------------

    private View.OnTouchListener wxTouchListener = new View.OnTouchListener() {
        // ACTION_DOWN sets the active background, and every other action, including moves,
        // restores the normal one. Returning false leaves the event unconsumed.
        public boolean onTouch (View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                btnWxLogin.setBackgroundResource(R.drawable.selector_bubble_wx_active);
            } else {
                btnWxLogin.setBackgroundResource(R.drawable.selector_bubble_wx_normal);
            }
            return false;
        }
    };

    /**
     * Acts only when focus is gained, and losing focus leaves the icon as it was. It reads the
     * account field rather than the EditText.
     */
    private View.OnFocusChangeListener accountFocusListener = new View.OnFocusChangeListener() {
        @Override public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus) {
                if(!TextUtils.isEmpty(account)) {
                    ivClearAccount.setVisibility(View.VISIBLE);
                } else ivClearAccount.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Unlike the account listener, this one reads the EditText directly instead of the password
     * field.
     */
    private View.OnFocusChangeListener passwordFocusListener = new View.OnFocusChangeListener() {
        @Override public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus) {
                if(!TextUtils.isEmpty(etPassword.getText())) {
                    ivClearPassword.setVisibility(View.VISIBLE);
                } else ivClearPassword.setVisibility(View.GONE);
            }
        }
    };

    private TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Resetting the hint color undoes the red that validateInput sets when the account is
            // submitted empty.
            account = s.toString();
            etAccount.setHintTextColor(AppUtils.getColorCompat(mContext, R.color.colorPrimaryDark6));
            if(TextUtils.isEmpty(account)) {
                ivClearAccount.setVisibility(View.GONE);
            } else ivClearAccount.setVisibility(View.VISIBLE);
        }
    };

    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Resetting the hint color undoes the red that validateInput sets when the password is
            // submitted empty.
            password = s.toString();
            etPassword.setHintTextColor(AppUtils.getColorCompat(mContext, R.color.colorPrimaryDark6));
            if(TextUtils.isEmpty(password)) {
                ivClearPassword.setVisibility(View.GONE);
            } else ivClearPassword.setVisibility(View.VISIBLE);
        }
    };

    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            // isFastClick drops rapid repeat taps. validateInput both checks the input and fills
            // loginParams, so it must run before loginWithParams.
            if(AppUtils2.isFastClick()) return;
            if(!validateInput()) return;
            // A null info marks a password login, so handleLoginResult later saves the account and
            // password.
            loginWithParams(loginParams, null);
        }
    };

    private View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override public void onClick(View view) {
            switch(view.getId()) {
                case R.id.btn_login_reg:
                    RegisterActivity.activityStart(mContext);
                    break;
                case R.id.btn_login_forget:
                    ResetPwdActivity.activityStart(mContext);
                    break;
                case R.id.iv_clear_account:
                    // setText below also fires accountWatcher, which sets account to "" and hides
                    // the icon too; the explicit steps give the same end state either way.
                    account = "";
                    etAccount.setText("");
                    ivClearAccount.setVisibility(View.GONE);
                    break;
                case R.id.iv_clear_password:
                    password = "";
                    etPassword.setText("");
                    ivClearPassword.setVisibility(View.GONE);
                    break;
                case R.id.btn_weixin_login:
                    startWechatLogin();
                    break;
                default:
                    break;
            }
        }
    };

    //~ ---------------------------Handle Events -------------------------------

    @Override public boolean onCreateOptionsMenu(Menu menu) { return true; }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.action_settings) { return true; }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back always opens MainActivity and finishes this screen instead of returning to the previous
     * one.
     */
    @Override public void onBackPressed() {
        MainActivity.start(mContext);
        finish();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding must precede initWidget, which uses the bound views, and initData must precede
        // it too, since initWidget reads account and kickedOut.
        ButterKnife.bind(this);
        userManager = new AppPrefs(mContext);
        initData();
        initWidget();
    }

    @Override protected void onDestroy() {
        // Clears pending show and timeout callbacks so neither runs after the activity is gone.
        cancelLoading();
        super.onDestroy();
    }

    @Override protected void onStop() {
        super.onStop();
        // Also runs when returnToCaller starts another screen, which drops any dialog and pending
        // callbacks.
        cancelLoading();
    }

    //~ -----------------------EventBus override functions -----------------------

    public void onEventMainThread(TextEvent holder) {
        // Receives a TextEvent whose text is sent to wechatAuth. A null event is ignored, and an
        // empty text shows a toast saying WeChat authorization failed.
        if(null == holder) return;

        String text = holder.getText();
        if(TextUtils.isEmpty(text)) {
            ToastUtils.showCompoundIconToast(getApplicationContext(), "获取微信授权失败，请重试",
                    2131231689, 1000);
            return;
        }
        RetrofitClient.getInstance().create2(UserApi.class).wechatAuth(text)
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<WechatUserInfo>() {
                    @Override public void onSuccess(WechatUserInfo info) {
                        if(null == info) return;
                        // A known WeChat user logs in with mode "wechat" and the unionid;
                        // otherwise the info and callbackIntent are handed to WxLoginActivity.
                        if(info.isExists()) {                // 微信登陆
                            loginParams.put("mode", "wechat");
                            loginParams.put("unionid", info.getUnionid());
                            // Shown before the request starts, so the dialog appears only if the
                            // login takes longer than 1.5 seconds.
                            showLoadingDialog(R.string.loading_wait);
                            loginWithParams(loginParams, info);
                        } else {
                            WxLoginActivity.start(mContext, info, callbackIntent);
                        }
                    }
                    @Override public void handleError(StatusResult error) { showRestError(error); }
                });
    }

    //~ ---------------------------Login functions -------------------------------

    /** 点击登陆按钮，校验用户输入的用户名和密码是否合法 */
    private boolean validateInput() {
        // Reads from the EditTexts rather than the fields, so the values sent are exactly what is
        // on screen.
        account = etAccount.getText().toString();
        password = etPassword.getText().toString();
        // The account is checked first, so when both fields are empty only the account hint turns
        // red.
        if(TextUtils.isEmpty(account)) {
            etAccount.setHintTextColor(AppUtils.getColorCompat(mContext, R.color.redPrimary));
            return false;
        }
        if(TextUtils.isEmpty(password)) {
            etPassword.setHintTextColor(AppUtils.getColorCompat(mContext, R.color.redPrimary));
            return false;
        }

        loginParams.remove("mode");
        loginParams.remove("unionid");
        loginParams.put("account", account);
        loginParams.put("password", password);
        return true;
    }

    /** 发送登陆请求，请求成功后处理返回结果 */
    private void loginWithParams(HashMap<String, String> params, final WechatUserInfo info) {
        // Disabled for the whole request and re-enabled in both callbacks, which blocks repeated
        // submissions.
        btnLogin.setEnabled(false);
        RetrofitClient.getInstance().create2(UserApi.class).login(params)
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<UserInfo2>() {
                    @Override public void onSuccess( UserInfo2 userInfo) {
                        btnLogin.setEnabled(true);
                        // The user type is a boxed value that may be null, hence the check before
                        // comparing; types 1 and 2 clear the stored identity-dialog flag.
                        if(null != userInfo.getUserTYpe() &&
                                (userInfo.getUserTYpe() == 1 || userInfo.getUserTYpe() == 2)) {
                            userManager.clearShowIdentityDialog();
                        }
                        // wechat userinfo not null indicate wechat login
                        if(null != info) {
                            // For a WeChat login the profile is fetched as well, so the mobile
                            // number can be saved as the account.
                            handleLoginResult(userInfo, info);
                            loadUserProfile(userInfo.getToken());
                        } else handleLoginResult(userInfo, null);
                    }
                    @Override public void handleError(StatusResult error) {
                        btnLogin.setEnabled(true);
                        cancelLoading();
                        showRestError(error);
                    }
                });
    }

    private void loadUserProfile(String token) {
        String authHeader = "Token  " + token;
        // Runs on the io scheduler with no lifecycle binding; errors are ignored, and success
        // updates the saved account only when a mobile number is present.
        RetrofitClient.getInstance().create2(com.melmeria.nmp.user.api.UserApi.class).getMine(authHeader)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ErrorHandlingObserver<UserProfile>() {
                    @Override public void onSuccess(UserProfile profile) {
                        if(profile.getMobile() != null) userSession.setAccount(profile.getMobile());
                    }
                    @Override public void handleError(StatusResult error) {
                    }
                });
    }

    /**
     * Status 0 shows the server's info text as a toast, and status 1 stores the session and
     * continues. Any other status only dismisses the dialog.
     */
    private void handleLoginResult(UserInfo2 user, WechatUserInfo info) {
        cancelLoading();
        if(user.getStatus() == 0) {
            ToastUtils.showCompoundIconToast(getApplicationContext(),
                    user.getInfo(), 2131231690, 1000);
        } else if(user.getStatus() == 1) {
            // A WeChat login stores the token with the unionid; a password login stores it with
            // the account and password.
            if(info != null) userSession.saveTokenWithUnionId(user.getToken(), info.getUnionid());
            else userSession.saveCredentials(user.getToken(), account, password);
            userSession.setAuthUser(user);
            userSession.setNiceName(user.getNick());

            ChatNoticeSender.sendChatNotice(mContext);
            ChatAlarm.startChatRotate(mContext, false);

            // When cached ids exist, syncSkuList finishes the activity at once, so the dialog
            // shown next never appears: its delayed callback checks isFinishing.
            syncSkuList();

            showLoadingDialog(R.string.loading_bind_user_identity);
            // Saves the user's chat rooms as one comma-joined string under the room key.
            String roomKey = AppUtils2.joinWithComma(user.getChatRooms(), ","); // 保存当前用户的聊天室信息
            userSession.setRoomKey(roomKey);
        }
    }

    private void syncSkuList() {
        CacheHelper helper = CacheHelper.getInstance(mContext);
        // The cache is keyed by the user's nick; an empty set means nothing is cached for this
        // user, so the list is fetched from the server.
        final HashSet<Integer> skuIds = helper.loadIntSet(userSession.getAuthUser().getNick());
        if(skuIds.isEmpty()) {
            RetrofitClient.getInstance().create2(SkuService.class)
                    .listCollectedSkuItems(userSession.getAuthHeader(), userSession.getAccount())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<List<Sku>>() {
                        @Override public void onSuccess(List<Sku> list) {
                            if(!AppUtils2.isListEmpty(list)) {
                                // Adds each returned id to the set loaded from the cache, then
                                // saves it back under the same nick.
                                for(Sku sku : list) skuIds.add(sku.getId());
                                helper.saveIntSet(userSession.getAuthUser().getNick(), skuIds);
                            }
                            // The refresh is posted even when the list is empty; on error it is
                            // skipped, but the screen is still left.
                            de.greenrobot.event.EventBus.getDefault().post(new FilterState.Refresh());
                            returnToCaller();
                        }
                        @Override public void handleError(StatusResult error) {
                            returnToCaller();
                        }
                    });
        } else {
            // 本地已经有了数据，直接返回
            returnToCaller();
        }
    }

    private void returnToCaller() {
        // Finishing after starting the next screen keeps back navigation from returning to the
        // login form.
        if(callbackIntent != null) {
            startActivity(callbackIntent);
            finish();
        } else {
            MainActivity.start(mContext);
            finish();
        }
    }

    private void startWechatLogin() {
        if(wxApi.isWXAppInstalled()) {
            // The request asks for the snsapi_userinfo scope and carries a fixed state string.
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "weixin_login_state";
            wxApi.sendReq(req);
        } else {
            ToastUtils.showCompoundIconToast(getApplicationContext(), "请安装微信客户端", 2131231690, 1000);
        }
    }

    private void cancelLoading() {
        // Each step checks for null first, so this can run before any dialog or handler exists, as
        // onStop and onDestroy may.
        if(null!=loadingDialog && loadingDialog.isShowing()) loadingDialog.dismiss();
        if(null != delayHandler) delayHandler.removeCallbacksAndMessages(null);
        if(null != timeoutHandler) timeoutHandler.removeCallbacksAndMessages(null);
    }

    //~ -------------------------Start functions -----------------------------------

    public static void startForKickout(Context context, Intent intent) {
        // NEW_TASK lets a non-activity Context start this screen; the two starters differ only in
        // the KICKOUT flag.
        Intent i = new Intent(context, LoginActivity.class);
        i.putExtra("com.melmeria.nmp.auth.extra.CALLBACK", intent);
        i.putExtra("com.melmeria.nmp.auth.extra.KICKOUT", true);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static void start(Context context, Intent intent) {
        Intent i = new Intent(context, LoginActivity.class);
        i.putExtra("com.melmeria.nmp.auth.extra.CALLBACK", intent);
        i.putExtra("com.melmeria.nmp.auth.extra.KICKOUT", false);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    // 加载对话框延迟1.5秒弹出，弹出后30秒仍未结束则提示超时
    private void showLoadingDialog(int messageId) {
        // The dialog fills the screen with no decor padding and cannot be cancelled, so only
        // cancelLoading or the timeout closes it.
        loadingDialog = new Dialog(mContext, R.style.dialog_untran);
        final View view = new LoadingView(mContext, R.layout.custom_loading_layout);
        final TextView msg = (TextView) view.findViewById(R.id.progress_msg);
        msg.setText(getString(messageId));
        loadingDialog.setContentView(view);
        Window window = loadingDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wl);
        loadingDialog.setCancelable(false);

        delayHandler = new ActivityHandler(this);
        timeoutHandler = new ActivityHandler(this);

        // Example: a login that ends within 1500 ms calls cancelLoading, which removes this
        // callback before the dialog shows. A slower one shows the dialog at 1500 ms, and if it is
        // still pending 30000 ms later, at 31500 ms in all, the timeout closes it and shows a
        // toast.
        delayHandler.postDelayed(new Runnable() {
            @Override public void run() {
                // If the activity is already finishing, nothing is shown and no timeout is
                // scheduled.
                if(!isFinishing()) {
                    loadingDialog.show();
                    timeoutHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoading();
                            ToastUtils.showCompoundIconToast(LoginActivity.this, "连接超时，请重试！", 2131231689, 3000);
                        }
                    }, 30000);
                }
            }
        }, 1500);
    }

    /**
     * Both handlers ignore messages and serve only to run posted Runnables; the activity is passed
     * to WeakActivityHandler.
     */
    private static class ActivityHandler extends WeakActivityHandler {
        public ActivityHandler(Activity activity) { super(activity); }
        @Override protected void handleBeanMessage(Activity act, Message message) {}
        @Override protected void handleActivityMessage(Activity act, Message message) {}
    }
}
