/*
 * Runs the login screen, where users sign in with account and password or through WeChat
 * authorization. On success the session is stored and the app moves on to a callback intent or to
 * the main screen. Both paths hand a parameter map to AuthIntentService and get the reply back
 * through a Messenger that wraps a Handler, so results arrive on this activity's message
 * callbacks. The WeChat path first trades the authorization code from a WxAuthEvent for user info.
 * It then logs in with mode and unionid, or passes a new user on to WxLoginActivity. loginParams,
 * the account and password fields, and the loading dialog with its delay and timeout handlers are
 * shared by all these callbacks.
 */
package com.melmeria.nmp.auth;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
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
import com.melmeria.nmp.account.AccountDataInitializer;
import com.melmeria.nmp.event.CollectEvents;
import com.melmeria.nmp.event.WxAuthEvent;
import com.melmeria.nmp.chat.ChatManager;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.main.MainActivity;
import com.melmeria.nmp.sku.SkuService;
import com.melmeria.nmp.sku.SkuItem;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.util.DialogBuilder;
import com.dalvolia.core.CollectCache;
import com.dalvolia.core.LoadingView;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class LoginActivity extends ToolBarActivity {

    @Bind(R.id.et_login_account)
    EditText etAccount;
    @Bind(R.id.et_login_password)
    EditText etPassword;

    /**
     * Supplies the saved account and password in initData and stores the token and auth data after
     * a successful login.
     */
    private AuthSession session;
    @Bind(R.id.btn_login_login)
    BootstrapButton btnLogin;
    @Bind(R.id.tv_login_tips)
    TextView tips;

    @Bind(R.id.btn_login_reg)
    TextView btnReg;
    @Bind(R.id.btn_login_forget)
    TextView btnForget;
    @Bind(R.id.btn_weixin_login)
    LinearLayout btnWxLogin;
    @Bind(R.id.iv_clear_account)
    ImageView ivClearAccount;
    @Bind(R.id.iv_clear_password)
    ImageView ivClearPassword;

    /**
     * Request parameters shared by both login paths. validateInput puts account and password and
     * removes mode and unionid. The WeChat path only adds mode and unionid, so it keeps any
     * account and password left from an earlier attempt.
     */
    private HashMap<String, String> loginParams;
    /**
     * Intent to open after login, taken from the CALLBACK extra. openNextScreen follows it only
     * when it resolves to an activity in this package.
     */
    private Intent callbackIntent;
    /**
     * Set from the KICKOUT extra; when true, setupViews shows the kickout tip.
     */
    private boolean kickout = false;

    /**
     * Follow the field contents: the watchers update them on every edit, validateInput reads them
     * again, and the clear icons reset them.
     */
    private String account = "";
    private String password = "";
    private IWXAPI wxApi = null;
    private Dialog loadingDialog;

    /**
     * Starts the screen in a new task, which is needed when context is not an activity, with
     * KICKOUT false so no tip shows. A null callbackIntent sends the user to the main screen after
     * login.
     */
    public static void startForCallback(Context context, Intent callbackIntent) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("com.melmeria.nmp.auth.extra.CALLBACK", callbackIntent);
        intent.putExtra("com.melmeria.nmp.auth.extra.KICKOUT", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as startForCallback, but KICKOUT is true, which makes setupViews show the kickout tip.
     */
    public static void startWithKickout(Context context, Intent callbackIntent) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("com.melmeria.nmp.auth.extra.CALLBACK", callbackIntent);
        intent.putExtra("com.melmeria.nmp.auth.extra.KICKOUT", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupViews, which uses the bound fields.
        ButterKnife.bind(this);

        // initData fills account and kickout, which setupViews then reads, so this order is
        // required.
        initData();
        setupViews();
    }

    private void initData() {
        // Creates the WeChat API client and registers the app id, so startWeixinLogin can send
        // authorization requests.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        loginParams = new HashMap<>();
        session = new AuthSession(context);

        // Loads the last saved credentials; setupViews puts only the account into its field.
        account = session.getAccount();
        password = session.getPassword();

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // Both extras are optional. With no extras, callbackIntent stays null and kickout
            // stays false.
            callbackIntent = (Intent) bundle.get("com.melmeria.nmp.auth.extra.CALLBACK");
            kickout = bundle.getBoolean("com.melmeria.nmp.auth.extra.KICKOUT", false);
        }

    }

    private void setupViews() {
        // The text is set before accountWatcher is attached, so prefilling does not run it. The
        // clear icon stays hidden until the field gains focus.
        if(!TextUtils.isEmpty(account))
            etAccount.setText(account);

        etAccount.addTextChangedListener(accountWatcher);
        etAccount.setOnFocusChangeListener(accountFocusListener);

        etPassword.addTextChangedListener(passwordWatcher);
        etPassword.setOnFocusChangeListener(passwordFocusListener);

        if(kickout) {
            tips.setText(R.string.kickout);
            tips.setVisibility(View.VISIBLE);
        }

        btnLogin.setBootstrapBrand(new com.beardedhen.androidbootstrap.b_2(context));
        btnLogin.setOnClickListener(loginClickListener);
        btnReg.setOnClickListener(actionClickListener);
        btnForget.setOnClickListener(actionClickListener);
        btnWxLogin.setOnClickListener(actionClickListener);


        ivClearAccount.setOnClickListener(actionClickListener);
        ivClearPassword.setOnClickListener(actionClickListener);

        // The touch listener only swaps backgrounds and returns false, so the click listener still
        // gets the tap.
        btnWxLogin.setOnTouchListener(wxTouchListener);
    }

    /**
     * Checks the fields in order and stops at the first empty one, tinting its hint as a warning.
     * With both empty, only the account hint changes. When both are filled it prepares loginParams
     * for a password login by removing any WeChat mode and unionid left from an earlier try.
     */
    private boolean validateInput() {
        boolean valid = false;
        account = etAccount.getText().toString();
        password = etPassword.getText().toString();
        if(TextUtils.isEmpty(account)) {
            etAccount.setHintTextColor(DialogBuilder.getColor(context, R.color.actionbar_background));
        } else if(TextUtils.isEmpty(password)) {
            etPassword.setHintTextColor(DialogBuilder.getColor(context, R.color.actionbar_background));
        } else {
            loginParams.put("account", account);
            loginParams.put("password", password);
            loginParams.remove("mode");
            loginParams.remove("unionid");
            valid = true;
        }
        return valid;
    }

    private void startWeixinLogin() {
        // Without the WeChat app installed, no request is sent and only a toast is shown.
        // Otherwise showLoading starts the delayed dialog and its timeout while the request is
        // pending.
        if(wxApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "weixin_login_state";
            wxApi.sendReq(req);
            showLoading(R.string.str_wait);
        } else {
            ToastHelper.show(context, "请安装微信客户端", R.drawable.toast_notice, 1000);
        }
    }

    /**
     * Status 0 shows the server's info message. Status 1 stores the session, keyed by unionid for
     * a WeChat login or by the typed account and password otherwise, then initializes account and
     * chat data and continues in loadSkuThenEnter. Any other status only closes the loading
     * dialog.
     */
    private void handleLoginResult(AuthResponse response, WxUserInfo wxUser) {
        cancelLoading();
        if(response.getStatus() == 0) {
            ToastHelper.show(context, response.getInfo(), R.drawable.toast_notice, 1000);
        } else if(response.getStatus() == 1) {
            if(wxUser != null)
                session.saveWxLogin(response.getToken(), wxUser.getUnionid());
            else
                session.saveLogin(response.getToken(), account, password);

            session.saveAuth(response);
            AuthStore.save(response.getAccid(), response.getNtoken());
            // load some data
            AccountDataInitializer.init(context);
            ChatManager.init(context, false);
            loadSkuThenEnter();
            // loadSkuThenEnter may already have finished the activity when the SKU cache was full.
            // The delayed show checks isFinishing, so in that case this dialog never appears.
            showLoading(R.string.str_wait);
        }
    }

    private void openNextScreen() {
        // Falls back to the main screen when there is no callback or it does not resolve inside
        // this package.
        if(callbackIntent != null && targetsOwnActivity(callbackIntent)) {
            startActivity(callbackIntent);
        } else {
            MainActivity.startClearTop(context);
        }
        this.finish();
    }

    /**
     * Resolves the intent and accepts it only if the handling activity belongs to this app's
     * package. When accepted, it pins the intent to that component and clears the four
     * URI-permission grant flags, so the forwarded intent grants no URI access. The passed intent
     * itself is changed.
     */
    private boolean targetsOwnActivity(Intent intent) {
        ComponentName component = intent.resolveActivity(getPackageManager());
        if(component == null || !getPackageName().equals(component.getPackageName()))
            return false;
        intent.setComponent(component);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return true;
    }

    /**
     * Uses the current user's nick as the cache key. With no cached ids it asks SkuService for the
     * collected items, caches their ids, posts a RefreshEvent and then enters; on failure it
     * enters without caching. If the service returns an empty list, nothing is stored and the
     * fetch repeats at the next login.
     */
    private void loadSkuThenEnter() {
        final CollectCache cache = CollectCache.getInstance(context);
        final HashSet<String> ids = cache.get(session.getUser().getNick());
        if(ids.isEmpty()) {
            Messenger messenger = new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
                @Override
                public void onSuccess(Message message) {
                    List<SkuItem> items = (List<SkuItem>) message.obj;
                    if(!CommonUtils.isEmpty(items)) {
                        for(SkuItem item : items) {
                            ids.add(item.getId());
                        }
                        cache.put(session.getUser().getNick(), ids);
                    }
                    EventBus.getDefault().post(new CollectEvents.RefreshEvent());
                    openNextScreen();
                }

                @Override
                public void onFailure(Message message) {
                    openNextScreen();
                }
            }));
            SkuService.startSkuCollect(context, messenger);
        } else {
            openNextScreen();
        }

    }

    /**
     * 微信授权回调
     * @param event
     */
    public void onEventMainThread(final WxAuthEvent event) {
        // greenrobot EventBus delivers onEventMainThread handlers on the main thread while the
        // activity is registered.
        if(event == null)
            return;

        String code = event.getCode();
        // An empty code leaves nothing to exchange, so only an error toast is shown.
        if(TextUtils.isEmpty(code))
            ToastHelper.show(context, "获取微信授权失败，请重试", R.drawable.toast_erro, 1000);
        else {
            Messenger messenger = new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
                @Override
                public void onSuccess(Message message) {
                    final WxUserInfo data = (WxUserInfo) message.obj;
                    if(data != null) {
                        // A known WeChat user logs in here with mode and unionid added to
                        // loginParams. A new user goes to WxLoginActivity with the same
                        // callbackIntent, and this screen closes.
                        if(data.isExists()) {
                            loginParams.put("mode", "wechat");
                            loginParams.put("unionid", data.getUnionid());
                            showLoading(R.string.str_login_loading);
                            Messenger messenger = new Messenger(MessageHandlers.create(LoginActivity.this, new MessageHandlers.MessageCallback() {
                                        @Override
                                        public void onSuccess(Message message) {
                                            AuthResponse response = (AuthResponse) message.obj;
                                            handleLoginResult(response, data);
                                        }

                                        @Override
                                        public void onFailure(Message message) {
                                            cancelLoading();
                                            showError((ErrorBean) message.obj);
                                        }
                                    }
                            ));
                            AuthIntentService.startLoginWithParams(context, loginParams, messenger);

                        } else {
                            WxLoginActivity.start(context, data, callbackIntent);
                            LoginActivity.this.finish();
                        }
                    }

                }

                @Override
                public void onFailure(Message message) {
                    showError((ErrorBean) message.obj);
                }
            }));

            AuthIntentService.startWxAuth(context, code, messenger);
        }
    }

    /**
     * Shows the account clear icon on focus only when there is text; losing focus leaves the icon
     * as it was.
     */
    private View.OnFocusChangeListener accountFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus) {
                if(!TextUtils.isEmpty(account))
                    ivClearAccount.setVisibility(View.VISIBLE);
                else
                    ivClearAccount.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Same rule for the password field, but it checks the field's text directly instead of the
     * cached password.
     */
    private View.OnFocusChangeListener passwordFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus) {
                if(!TextUtils.isEmpty(etPassword.getText()))
                    ivClearPassword.setVisibility(View.VISIBLE);
                else
                    ivClearPassword.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Only afterTextChanged acts. It keeps account in step with the field, resets the hint colour
     * that validateInput may have turned to the warning colour, and shows or hides the clear icon.
     */
    private TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            account = s.toString();
            etAccount.setHintTextColor(DialogBuilder.getColor(context, R.color.hint_text_color));
            if(TextUtils.isEmpty(account))
                ivClearAccount.setVisibility(View.GONE);
            else
                ivClearAccount.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Password counterpart of accountWatcher.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            password = s.toString();
            etPassword.setHintTextColor(DialogBuilder.getColor(context, R.color.hint_text_color));
            if(TextUtils.isEmpty(password))
                ivClearPassword.setVisibility(View.GONE);
            else
                ivClearPassword.setVisibility(View.VISIBLE);
        }
    };

    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Nothing is sent while a field is empty; the reply goes to messageHandler.
            if(validateInput()) {
                Messenger msg = new Messenger(messageHandler);
                AuthIntentService.startLoginWithParams(context, loginParams, msg);
            }
        }
    };

    /**
     * Handles replies to password logins. On failure, a showing loading dialog becomes cancelable
     * before the error appears, so the user can dismiss it.
     */
    private Handler messageHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message message) {
            AuthResponse result = (AuthResponse) message.obj;
            handleLoginResult(result, null);
        }

        @Override
        public void onFailure(Message message) {
            if(loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.setCancelable(true);

            showError((ErrorBean) message.obj);
        }
    });

    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_login_reg:
                    RegisterActivity.start(context);
                    break;
                case R.id.btn_login_forget:
                    ResetPwdActivity.start(context);
                    break;
                case R.id.btn_weixin_login:
                    startWeixinLogin();
                    break;
                case R.id.iv_clear_account:
                    account = "";
                    etAccount.setText("");
                    ivClearAccount.setVisibility(View.GONE);
                    break;
                case R.id.iv_clear_password:
                    password = "";
                    etPassword.setText("");
                    ivClearPassword.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Static, so each showLoading call replaces them; cancelLoading removes all their pending
     * callbacks.
     */
    private static Handler dialogHandler;
    private static Handler timeoutHandler;

    /**
     * Builds a full-screen, non-cancelable dialog with the given message but shows it only after
     * 1.5 s, so quick replies finish without it. Once shown, a 30 s timer cancels it and shows a
     * timeout toast. Each call replaces loadingDialog and both handlers.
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

        dialogHandler = MessageHandlers.createDefault(LoginActivity.this);
        timeoutHandler = MessageHandlers.createDefault(LoginActivity.this);
        dialogHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips showing when the activity is finishing, for example after openNextScreen
                // ran within the 1.5 s delay.
                if(!isFinishing()) {
                    loadingDialog.show();
                    timeoutHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoading();
                            ToastHelper.show(LoginActivity.this, "连接超时，请重试！", R.drawable.toast_erro, 3000);
                        }
                    }, 30 * 1000); //30s超时
                }

            }
        }, 1500);  // 延迟显示dialog

    }

    /**
     * Dismisses the dialog if it is visible and removes the pending delayed show and timeout, so
     * neither fires after a result, stop or destroy.
     */
    private void cancelLoading() {
        if(loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();

        if(dialogHandler != null)
            dialogHandler.removeCallbacksAndMessages(null);

        if(timeoutHandler != null)
            timeoutHandler.removeCallbacksAndMessages(null);
    }

    private View.OnTouchListener wxTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Uses the pressed background while the finger is down and the normal one for any
            // other action, such as up, move or cancel.
            if(event.getAction() == MotionEvent.ACTION_DOWN)
                btnWxLogin.setBackgroundResource(R.drawable.border_solid_light_success);
            else
                btnWxLogin.setBackgroundResource(R.drawable.border_solid_success);
            return false;
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen cancels any pending loading dialog and its timeout.
        cancelLoading();
    }

    @Override
    public void onBackPressed() {
        // Back always opens the main screen and closes this one; callbackIntent is not used here.
        MainActivity.startClearTop(context);

        this.finish();
    }

    @Override
    protected void onDestroy() {
        cancelLoading();
        super.onDestroy();
    }

    /**
     * Returns true without inflating anything, so the menu has no items.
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
