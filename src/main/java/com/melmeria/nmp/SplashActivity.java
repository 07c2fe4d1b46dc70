/*
 * Splash screen that gates startup on a privacy-agreement dialog. It then waits for three steps
 * before moving on: an automatic login with stored credentials, and two area lists, each read from
 * a local cache or fetched over the network. Each step, whether it succeeds or fails, calls
 * tryNavigate. The third call schedules navigateToNext, which opens either the advertisement
 * screen or the app guide depending on whether the guide was already shown for this version.
 * initAndPrefetch creates cacheStore and gson, so the prefetch must not run before it.
 */
package com.melmeria.nmp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.melmeria.nmp.advertisement.activity.AdvertisementActivity;
import com.melmeria.nmp.appboot.AppGuideActivity;
import com.melmeria.nmp.area2.AreaService;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.Area2;
import com.melmeria.nmp.prefs2.PowerOrderPrefs;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.user.api2.UserApi;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ui.dialog.QxAlertDialog;
import com.trello.rxlifecycle2.components.RxActivity;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils2;
import app.util.CacheStore;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class SplashActivity extends RxActivity {
    /**
     * Static so that onDestroy can clear its pending callbacks. It is created only after all three
     * steps have reported.
     */
    private static Handler delayHandler;
    private Context context;


    private AuthPrefs accountHelper;
    /**
     * Counts finished startup steps; tryNavigate proceeds only when the count reaches 3.
     */
    private Integer readyStepCount = 0;
    private CacheStore cacheStore;
    private Gson gson;

    private void prefetchAreaLists() {
        // Records whether each list came from the network: index 0 for news areas, index 1 for
        // moment areas. A final array lets the inner classes set the flags, and only network
        // results are written back to the cache.
        final boolean[] fromNetwork = new boolean[2];
        final AuthPrefs authPrefs = new AuthPrefs(context);
        Observable.just("com.melmeria.nmp.area.cache.NEWS_AREA_LIST").subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new io.reactivex.functions.Function<String, Observable<List<Area>>>() {
                    @Override
                    public Observable<List<Area>> apply(String key) throws Exception {
                        // A non-empty cached string is parsed using the TypeToken's generic list
                        // type. Otherwise the list is requested from AreaService and the flag is
                        // set so that onSuccess stores it.
                        if (!TextUtils.isEmpty(cacheStore.getAsString(key))) {
                            Type type = new TypeToken<List<Area>>(){}.getType();
                            return Observable.just((List<Area>) gson.fromJson(cacheStore.getAsString(key), type));
                        } else {
                            fromNetwork[0] = true;
                            return RetrofitClient.getInstance().create2(AreaService.class)
                                    .getAreas();
                        }
                    }
                })
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<List<Area>>() {
                    @Override
                    public void onSuccess(List<Area> areas) {
                        // A failed fetch still counts toward navigation through handleError.
                        tryNavigate();
                        if (fromNetwork[0]) {
                            // The JSON is stored under the same key it is read from, so later
                            // launches read it from the cache while getAsString still returns it.
                            cacheStore.put("com.melmeria.nmp.area.cache.NEWS_AREA_LIST", gson.toJson(areas), 7200);
                        }
                    }

                    @Override
                    public void handleError(StatusResult e) {
                        tryNavigate();
                    }
                });

        Observable.just("com.melmeria.nmp.area.cache.MOMENT_AREA_LIST").subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new io.reactivex.functions.Function<String, Observable<List<Area2>>>() {
                    @Override
                    public Observable<List<Area2>> apply(String key) throws Exception {
                        if (!TextUtils.isEmpty(cacheStore.getAsString(key))) {
                            Type type = new TypeToken<List<Area2>>(){}.getType();
                            return Observable.just((List<Area2>) gson.fromJson(cacheStore.getAsString(key), type));
                        } else {
                            fromNetwork[1] = true;
                            // Unlike the news list, this request is parameterized by the area
                            // value stored in AuthPrefs.
                            return RetrofitClient.getInstance().create2(AreaService.class)
                                    .getMomentAreas(authPrefs.getAreaParam());
                        }
                    }
                })
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<List<Area2>>() {
                    @Override
                    public void onSuccess(List<Area2> areas) {
                        tryNavigate();
                        if (fromNetwork[1]) {
                            cacheStore.put("com.melmeria.nmp.area.cache.MOMENT_AREA_LIST", gson.toJson(areas), 7200);
                        }
                    }

                    @Override
                    public void handleError(StatusResult e) {
                        tryNavigate();
                    }
                });
    }


    private void showPrivacyDialog(){
        // A stored value of 1 means the user already agreed, so the dialog is skipped. Any other
        // value shows it.
        if(PowerOrderPrefs.getPowerOrder(this.getApplicationContext(),"main_qx_dialog")==1){
            initAndPrefetch();
            return;
        }
        final QxAlertDialog alertDialog = new QxAlertDialog(this);
        alertDialog.setTitle("使用协议和隐私政策");
        alertDialog.setMessage("\t请你务必审慎阅读、充分理解'使用协议'和'隐私政策'各条款，包括但不限于：" +
                "为了向你提供个性化推荐、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。" +
                "你可以在你可以阅读《新势力使用协议》和《新势力隐私政策》了解详细信息。如你同意，请点击'同意'开始接受我们的服务。");
        alertDialog.addPositiveButton("同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement is saved before startup continues, so the next launch goes
                // straight to initAndPrefetch.
                PowerOrderPrefs.setPowerOrder(getApplicationContext(),"main_qx_dialog",1);
                alertDialog.dismiss();
                initAndPrefetch();
            }
        });
        alertDialog.addNegativeButton("暂不使用", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the splash without starting any step, so nothing navigates
                // onward.
                SplashActivity.this.finish();
            }
        });
        alertDialog.tvShowProtocalListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement page URL carries the account stored in AuthPrefs; the privacy page
                // URL adds the current time, which makes each request distinct.
                WebActivity.activityStartShare(SplashActivity.this,
                        "https://www.medapp.example/html/m/register?mobile="+ AuthPrefs.create(SplashActivity.this.getApplicationContext()).getAccount()
                        , "新势力使用协议", false);
            }
        };
        alertDialog.tvShowPrivacyListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.activityStartShare(SplashActivity.this,
                        "http://static.medapp.example/ys.html?s="+System.currentTimeMillis()
                        ,"新势力隐私政策",false);
            }
        };
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        showPrivacyDialog();
    }

    @Override
    protected void onDestroy() {
        // Removing the handler's callbacks drops a queued navigateToNext if the activity is
        // destroyed after all steps have reported.
        AppUtils2.removeHandlerCallbacks(delayHandler);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(context);
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(context);
        MobclickAgent.onResume(context);
    }

    private void autoLogin() {
        accountHelper = new AuthPrefs(getApplicationContext());
        // A login request is sent only when AuthPrefs reports no active login and both the stored
        // account and password are non-empty. Each branch reports to tryNavigate.
        if (!accountHelper.isLoggedIn()) {
            String account = accountHelper.getAccount();
            String password = accountHelper.getPassword();
            if (account != null && !"".equals(account)
                    && password != null && !"".equals(password)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("account", account);
                params.put("password", password);

                RetrofitClient.getInstance().create2(UserApi.class).login(params)
                        .compose(new LifecycleTransformers().bindUntilDestroy(this))
                        .subscribe(new ErrorHandlingObserver<UserInfo2>() {
                            @Override
                            public void onSuccess(UserInfo2 user) {
                                handleLoginResult(user);
                            }

                            @Override
                            public void handleError(StatusResult e) {
                                tryNavigate();
                            }
                        });
            } else {
                tryNavigate();
            }
        } else {
            tryNavigate();
        }
    }

    /**
     * Takes the activity in its constructor but keeps no reference to it, so a queued message does
     * not hold the activity.
     */
    private static class ActivityHandler extends Handler {
        ActivityHandler(SplashActivity activity) {
        }
    }

    // 自动登录和两个地区列表都完成后才跳转
    private void tryNavigate() {
        // Example: login finishes (count 1), then news areas (2), then moment areas (3). Only the
        // third call gets past the check, whatever order the steps finish in.
        readyStepCount += 1;
        if (readyStepCount < 3) {
            return;
        }

        delayHandler = new ActivityHandler(this);
        // Posting to the decor view defers the work until the window's view is attached. The inner
        // post goes through delayHandler, so onDestroy can remove it.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                delayHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        navigateToNext();
                    }
                });
            }
        });
    }

    private void initAndPrefetch() {
        cacheStore = CacheStore.get(SplashActivity.this, "COM_MELMERIA_NMP_CACHE");
        // The lower-case-with-underscores policy maps a field such as areaName to the JSON key
        // area_name for both cache reads and writes.
        gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
        autoLogin();
        prefetchAreaLists();
    }

    private void navigateToNext() {
        final AppPrefs prefs = new AppPrefs(getApplicationContext());
        // The guide is skipped only when the saved guide version is non-empty and equals the
        // current version name. For example, saved 1.2.0 with current 1.2.0 opens the
        // advertisement screen. A first install, or an update to 1.3.0, saves the new version and
        // shows the guide instead.
        if (AppUtils2.getVersionName(getApplicationContext()).equals(prefs.getAppGuideVersion())
                && !prefs.getAppGuideVersion().equals("")) {
            Intent intent = new Intent(context, AdvertisementActivity.class);
            // NEW_TASK with CLEAR_TASK starts the advertisement screen as the root of a fresh
            // task, removing the splash and anything below it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(R.anim.splash_in, R.anim.splash_out);
        } else {
            prefs.saveAppGuideVersion(AppUtils2
                    .getVersionName(getApplicationContext()));
            startActivity(new Intent(SplashActivity.this, AppGuideActivity.class));
        }
        // The splash finishes on both paths, so pressing Back does not return to it.
        finish();
    }

    private void handleLoginResult(UserInfo2 user) {
        // Only status 1 stores the token, user and nickname. A null user, a null status or any
        // other status still counts as a finished step.
        if (user != null && user.getStatus() != null) {
            if (user.getStatus() == 1) {
                accountHelper.setToken(user.getToken());
                accountHelper.setAuthUser(user);
                accountHelper.setNiceName(user.getNick());
            }

            tryNavigate();
        } else {
            tryNavigate();
        }
    }

}
