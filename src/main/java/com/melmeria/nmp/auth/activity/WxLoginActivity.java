/*
 * Screen that links a social-login user (nick, avatar, unionid), passed in as an extra, to a
 * phone-number account and then logs in. onCreate binds views, reads the extras and seeds a shared
 * params map, which the bind button completes with the account and a mode before bindWechat
 * registers. A registration status of "200" swaps params for a unionid login; a 400 error saying
 * the number is already registered reveals the SMS-code and captcha rows, so the next press sends
 * mode "bind" with a code. sendSmsCode relies on the captchaId that loadCaptcha sets. On login
 * status 1, the token and user are saved, the mobile number is fetched in the background, and the
 * callback intent or the main screen opens.
 */
package com.melmeria.nmp.auth.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.melmeria.nmp.main.activity.MainActivity;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.api.SmsApi;
import com.melmeria.nmp.user.model.UserProfile;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.ViewHelper.LoadingView;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Random;

public class WxLoginActivity extends ToolBarActivity {
    /**
     * Extra keys shared by start, which writes both, and readExtras, which reads them back.
     */
    private static final String EXTRA_PARAM = "com.melmeria.nmp.auth.activity.WxLoginActivity.EXTRA_PARAM";
    private static final String EXTRA_CALLBACK = "com.melmeria.nmp.auth.activity.WxLoginActivity.EXTRA_CALLBACK";
    /**
     * Replaced on every showLoading call, so dismissLoading only reaches the most recent dialog.
     */
    private Dialog loadingDialog;
    /**
     * Stays null until a login succeeds; it is created before loadMobile is called, because that
     * method's callback writes the mobile number into it.
     */
    private AuthPrefs userSession;

    /**
     * One mutable request body shared by the bind button and bindWechat: initData seeds it, each
     * press adds to it, and a successful registration clears it and refills it for login.
     */
    private HashMap<String, String> params;
    private WechatUserInfo wechatUser;
    private Intent callbackIntent;

    /**
     * Assigned by the generated view binder and null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.et_account)EditText etAccount;
    @Bind(R.id.btn_wx_bind)BootstrapButton btnWxBind;
    @Bind(R.id.et_code) EditText etCode;
    @Bind(R.id.ll_verify_code)LinearLayout llVerifyCode;
    @Bind(R.id.btn_code)BootstrapButton btnCode;

    /**
     * Found with findViewById in initData, not bound by ButterKnife.
     */
    private EditText etImageCode;
    private ImageView ivCaptcha;
    private LinearLayout llCaptcha;

    /**
     * Set only when a captcha image loads, so it names the image on screen; null until the first
     * load succeeds, and it is passed to the SMS request.
     */
    private String captchaId;

   /**
    * Must run after readExtras, because it dereferences wechatUser, and after ButterKnife.bind,
    * because it configures the bound buttons.
    */
   private void initData(){
       etImageCode = (EditText) findViewById(R.id.et_image_code);
       ivCaptcha = (ImageView) findViewById(R.id.iv_captcha);
       llCaptcha = (LinearLayout) findViewById(R.id.ll_captcha);

       params = new HashMap<>();
       params.put("nick", wechatUser.getNick());
       params.put("avatar",wechatUser.getAvatar());
       params.put("unionid",wechatUser.getUnionid());

        btnWxBind.setBootstrapBrand(new com.beardedhen.androidbootstrap.CustomBootstrapBrand(mContext));
        btnCode.setBootstrapBrand(new com.beardedhen.androidbootstrap.CustomBootstrapBrand(mContext));

        btnWxBind.setOnClickListener(onBindClickListener);

        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsCode();
            }
        });

       // The first captcha is requested as soon as the screen opens; tapping the image asks for a
       // new one under a fresh id.
       loadCaptcha("https://www.app-server.example/identifycode");
       ivCaptcha.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               loadCaptcha("https://www.app-server.example/identifycode");
           }
       });
   }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_wx_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: views are bound and extras read before initData uses both.
        ButterKnife.bind(this);
        readExtras();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Closes any visible loading dialog while the window still exists, before the base class
        // tears down the activity.
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the screen; every item returns true, so all selections count as handled
        // here.
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Validates the inputs in order (account, then image code if the captcha row is shown, then
     * SMS code if its row is shown) and stops at the first empty one with a toast.
     */
    private View.OnClickListener onBindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Only an empty field is rejected here; text made only of spaces passes and becomes an
            // empty account after the trim below.
            if (etAccount.getText() == null || "".equals(etAccount.getText().toString())) {
                ToastUtils.showCompoundIconToast(getApplicationContext(),
                        "请输入手机号。", R.drawable.ic_warning, 3000);
                return;
            }
            params.put("account", etAccount.getText().toString().trim());
            // Re-added on each press because a successful registration clears params, leaving only
            // unionid and mode.
            params.put("nick", wechatUser.getNick());
            params.put("avatar", wechatUser.getAvatar());

            if(llCaptcha.getVisibility()==View.VISIBLE){
                if(etImageCode.getText()==null||"".equals(etImageCode.getText().toString())){
                    ToastUtils.showCompoundIconToast(getApplicationContext(),
                            "请输入图形码。", R.drawable.ic_warning, 3000);
                    return;
                }
            }

            // The verify row is shown only after the "already registered" error, so a press with
            // it visible sends mode "bind" with the code; otherwise the mode is "reg".
            if(llVerifyCode.getVisibility()==View.VISIBLE){
                if (etCode.getText()==null||"".equals(etCode.getText().toString())) {
                    ToastUtils.showCompoundIconToast(getApplicationContext(),
                            "请输入验证码。", R.drawable.ic_warning, 3000);
                    return;
                }
                params.put("code", etCode.getText().toString().trim());
                params.put("mode", "bind");
            }else {
                params.put("mode", "reg");
            }

            // Shown before the request; bindWechat's observer dismisses it on both the success and
            // error paths.
            showLoading();

            bindWechat();
        }
    };

    /**
     * Requests an SMS code for the trimmed phone number. It rejects an empty value, then anything
     * other than exactly 11 digits ("13800000000" passes, a 10-digit or lettered value fails),
     * then an empty image code.
     */
    private void sendSmsCode() {
        if(etAccount.getText()==null||"".equals(etAccount.getText().toString().trim())){
            ToastUtils.showCompoundIconToast(getApplicationContext(),
                    "请填写手机号。", R.drawable.ic_warning, 3000);
            return ;
        }

        if(!etAccount.getText().toString().trim().matches("^\\d{11}$")){
            ToastUtils.showCompoundIconToast(getApplicationContext(),
                    "手机号格式错误。", R.drawable.ic_error, 3000);
            return;
        }

        if(etImageCode==null||"".equals(etImageCode.getText().toString().trim())){
            ToastUtils.showCompoundIconToast(getApplicationContext(),
                    "请填写图形码", R.drawable.ic_warning, 3000);
            return;
        }

        // Sends purpose "reg", the phone number, the image code and the current captchaId; an
        // error is shown to the user, and a successful result leaves the screen unchanged.
        RetrofitClient.getInstance().create2(SmsApi.class).fetchSmsUsage("reg",
                etAccount.getText().toString().trim(),
                etImageCode.getText().toString().trim(),
                captchaId)
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void handleError(StatusResult statusResult) {
                        showRestError(statusResult);
                    }

                    @Override
                    public void onSuccess(StatusInfo statusInfo) {

                    }
                });
    
        // The re-enable is posted right after subscribing, so the button stays off for 10 seconds
        // whether the request succeeds, fails or is still running.
        btnCode.setEnabled(false);
        btnCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                btnCode.setEnabled(true);
            }
        }, 10000);
    }

    /**
     * Builds a new full-screen loading dialog that the user cannot cancel, and stores it in
     * loadingDialog so it can be dismissed later.
     */
    private void showLoading() {
        loadingDialog = new Dialog(mContext, R.style.Base_Theme_AppCompat_Dialog);
        View loadingView = new LoadingView(mContext, R.layout.layout_wx_bind_loading);
        loadingDialog.setContentView(loadingView);
        Window window = loadingDialog.getWindow();
        // Removing the decor padding and using MATCH_PARENT for both sides makes the loading view
        // cover the whole screen.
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
     * Fetches the user's profile and stores the mobile number as the saved account when one is
     * present. It runs on the io scheduler without lifecycle binding and ignores errors, so the
     * screen can finish before it completes.
     */
    private void loadMobile(String token) {
        // The concatenation yields "Token", two spaces, then the token: for token "abc" the header
        // is "Token  abc".
        final String header = "Token "+" " + token;
        RetrofitClient.getInstance().create2(com.melmeria.nmp.user.api.UserApi.class).getMine(header)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ErrorHandlingObserver<UserProfile>() {
                    @Override
                    public void onSuccess(UserProfile userProfile) {
                        if (userProfile.getMobile() != null) {
                            userSession.setAccount(userProfile.getMobile());
                        }
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {

                    }
                });
    }

    /**
     * When the intent has no extras, wechatUser and callbackIntent both stay null.
     */
    private void readExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            wechatUser = (WechatUserInfo) extras.get(EXTRA_PARAM);
            callbackIntent = (Intent) extras.get(EXTRA_CALLBACK);
        }
    }

    /**
     * Entry point for other screens; the intent argument is opened after a successful login in
     * place of the main screen.
     */
    public static void start(Context context, WechatUserInfo wechatUserInfo, Intent intent) {
        Intent starter = new Intent(context, WxLoginActivity.class);
        starter.putExtra(EXTRA_PARAM, wechatUserInfo);
        starter.putExtra(EXTRA_CALLBACK, intent);
        context.startActivity(starter);
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds a new captcha id from the current millisecond time plus three random three-digit
     * numbers, then requests the image for it with 20-second connect, read and write timeouts. A
     * 13-digit time followed by 123, 456 and 789 gives a 22-character id ending "123456789".
     */
    public void loadCaptcha(String url){
        String currentTime = String.valueOf(System.currentTimeMillis());

        String ran = "";
        for (int i = 0; i < 3; i++) {
            // nextInt(900) gives 0 to 899, so adding 100 always yields a three-digit value from
            // 100 to 999.
            ran += String.valueOf(new Random().nextInt(900) + 100);
        }
        final String newCaptchaId = currentTime + ran;

        net.jalvovia.builder.RequestBuilder builder = net.jalvovia.HttpClient.newRequestBuilder();
        builder.setUrl(url+"?picID="+newCaptchaId)
                .setTag(this);
        net.jalvovia.request.RequestCall requestCall = builder.build();
        requestCall.setConnectTimeout(20000);
        requestCall.setReadTimeout(20000);
        requestCall.setWriteTimeout(20000);

        requestCall.enqueue(new net.jalvovia.callback.BitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap, int i) {
                // The id is adopted only with its image, so a failed load keeps the previous id
                // and the image still on screen.
                captchaId = newCaptchaId;
                ivCaptcha.setImageBitmap(bitmap);
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int i) {

            }
        });
    }

    /**
     * Registers with params, and if that returns status "200", logs in by unionid in the same
     * chain; the observer then handles both outcomes.
     */
    private void bindWechat() {
        // A one-element array so the anonymous classes can change it; true means registration
        // succeeded, so a later error came from the login call.
        final boolean[] isReged = new boolean[1];
        isReged[0] = false;
        RetrofitClient.getInstance().create2(UserApi.class).registerWechat(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new io.reactivex.functions.Function<HashMap<String, String>, Observable<UserInfo2>>() {
                    @Override
                    public Observable<UserInfo2> apply(HashMap<String, String> stringStringHashMap) throws Exception {
                        String status = stringStringHashMap.get("status");
                        if ("200".equals(status)) {
                            // The registration fields are dropped so that the login request
                            // carries only the unionid and mode "wechat".
                            params.clear();
                            params.put("unionid", wechatUser.getUnionid());
                            params.put("mode", "wechat");
                            isReged[0] = true;
                            Log.e("WxLogin", "unionid = " + wechatUser.getUnionid());

                            return RetrofitClient.getInstance().create2(UserApi.class)
                                    .login(params);
                        }

                        // Any other status is a failed registration: a status-0 result carries the
                        // message to the observer, which shows it and closes the loading dialog.
                        UserInfo2 failed = new UserInfo2();
                        failed.setStatus(0);
                        failed.setInfo("绑定失败，请重试。");
                        return Observable.just(failed);
                    }
                })
                .filter(new io.reactivex.functions.Predicate<UserInfo2>() {
                    @Override
                    public boolean test(UserInfo2 loginResult) throws Exception {
                        if (loginResult != null) {
                            return true;
                        }
                        return false;
                    }
                })
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<UserInfo2>() {
                    @Override
                    public void onSuccess(UserInfo2 loginResult) {
                        // Both checks close the current dialog; the second one finds it already
                        // gone.
                        dismissLoading();
                        if (loadingDialog!=null&&loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        // Status 0 is either the failed-registration result built above or a
                        // failed login, and its info is shown; status 1 logs the user in; any
                        // other status only closes the dialog.
                        if(loginResult.getStatus()==0){
                            ToastUtils.showCompoundIconToast(getApplicationContext(),
                                    loginResult.getInfo(), R.drawable.ic_warning, 3000);
                        } else if(loginResult.getStatus()==1){
                            // 登录成功
                            userSession = new AuthPrefs(mContext);
                            // The session is created here so that loadMobile, called next, has
                            // somewhere to store the mobile number.
                            userSession.saveTokenWithUnionId(loginResult.getToken(), wechatUser.getUnionid());
                            userSession.setAuthUser(loginResult);
                            userSession.setNiceName(loginResult.getNick());

                            loadMobile(loginResult.getToken());

                            ChatNoticeSender.sendChatNotice(mContext);
                            ChatAlarm.startChatRotate(mContext, false);

                            // Opens the caller's intent if one was passed to start; otherwise it
                            // opens the main screen, and in both cases this screen then finishes.
                            if (callbackIntent != null) {
                                startActivity(callbackIntent);
                            } else {
                                MainActivity.start(mContext);
                            }

                            finish();
                        }
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {
                        dismissLoading();

                        // Only a registration error with status 400 and exactly this detail text
                        // starts the second step: it reveals the code and captcha rows and locks
                        // the phone field, so the next press resends the same account in mode
                        // "bind".
                        if(!isReged[0]&&statusResult.getStatus()==400&&"手机号已注册".equals(statusResult.getDetail())){
                            // 执行二次验证绑定
                            llVerifyCode.setVisibility(View.VISIBLE);
                            llCaptcha.setVisibility(View.VISIBLE);
                            etAccount.setEnabled(false);
                        }else if(isReged[0]){
                            loadingDialog.setCancelable(true);
                            showRestError(statusResult);
                        }else{
                            showRestError(statusResult);
                        }
                    }
                });
    }
}
