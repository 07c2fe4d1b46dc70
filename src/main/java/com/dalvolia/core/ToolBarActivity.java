/*
 * Abstract base activity that inflates the subclass layout, sets an optional R.id.toolbar as the
 * action bar with an up button, locks portrait except for ChatRoomActivity and stays registered
 * with EventBus for its lifetime. Each lifecycle callback pushes an ActivityEvent into a
 * BehaviorSubject so RxLifecycle transformers can end subscriptions. It also offers fragment add
 * and replace helpers and a delayed loading dialog that dismissLoadingDialog can cancel before it
 * appears. A runtime-permission flow shares the callback, request code and granted list between
 * checkPermission and onRequestPermissionsResult, and two helpers map StatusResult codes to user
 * messages.
 */
package com.dalvolia.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import app.util.AppUtils;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.auth.activity.LoginActivity;
import com.melmeria.nmp.chat.chatroom.activity.ChatRoomActivity;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.event.Warmup;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.dalvolia.core.ViewHelper.LoadingView;
import com.dalvolia.core.bean.StatusResult;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Activity with toolbar | Fragment switcher, which layout root id is content
 */
public abstract class ToolBarActivity extends AppCompatActivity {
    /**
     * DELAY_SHORT also serves as the toast duration in showCollectToast and showCollectToastFail.
     */
    protected static final int DELAY_NO = 0;
    protected static final int DELAY_SHORT = 1000;

    protected static final String TAG_ACTIVITY_LOADING = "TAG_ACTIVITY_LOADING";
    protected static final int DEFAULT_LAYOUT = 2131427951;

    protected static final String EXTRA_WEB_TITLE = "com.dalvolia.core.extra.WEB_TITLE";
    protected static final String EXTRA_WEB_URL = "com.dalvolia.core.extra.WEB_URL";
    protected static final String EXTRA_WEB_MEETING_UUID = "com.dalvolia.core.extra.EXTRA_WEB_MEETING_UUID";
    protected static final String EXTRA_WEB_MEETING_DETAIL = "com.dalvolia.core.extra.EXTRA_WEB_MEETING_DETAIL";
    protected static final String EXTRA_WEB_ICON_CLOSED = "com.dalvolia.core.extra.WEB_ICON_CLOSED";
    protected static final String EXTRA_WEB_PARAM = "com.dalvolia.core.extra.WEB_PARAM";

    /**
     * Set to this in onCreate and null before then.
     */
    protected Context mContext;
    /**
     * One per instance, so dismissLoadingDialog drops only this activity's pending dialog shows.
     */
    protected Handler handlerLoading = new Handler();
    /**
     * Replaced by each showLoadingDialog call; the previous dialog is cancelled first if it is
     * showing.
     */
    protected Dialog loadingDialog;
    /**
     * Null when the layout has no R.id.toolbar, and setSubTitle and setActionBarIcon need it
     * present.
     */
    protected Toolbar toolbar;

    /**
     * 权限授予失败的tag
     */
    private final int DENIED = -1;

    /**
     * 当前activity的tag
     */
    protected String tag = "";

    ViewGroup content;

    /**
     * Stored by checkPermission and invoked either there, when everything is already granted, or
     * later from onRequestPermissionsResult.
     */
    private ToolBarActivity.PermissionCallback onGetPermissionResult;

    /**
     * 请求权限时传入的确定的值，使用场景，当用户同时调用了多个checkPermission方法（同一个地方，或相隔很近），只响应当前请求
     * 0为默认状态，即为没有发请求。使用时注意，当名字匹配onRequestPermission后要赋值为0，即重置为默认状态
     */
    private int requestCode;

    /**
     * 请求成功的权限名
     */
    private List<String> successPermission;
    /**
     * Set only after super.onDestroy and read by isDestroyedCompatible below API 17.
     */
    private boolean destroyed = false;

    /**
     * context-aware component subscribe its lifecycle by this subject
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * hide() keeps callers from emitting events. Because this is a BehaviorSubject, a new
     * subscriber first receives the latest event.
     */
    public final Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    /**
     * return the context-aware component that subscribed by the activity
     */
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // RxLifecycleAndroid ends the stream at the event opposite the latest one. A subscription
        // made while resumed ends on PAUSE, and one made right after onCreate ends on DESTROY.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    public LifecycleTransformer bindUntilEvent(Object event) {
        // The argument is cast to ActivityEvent, so any other type throws ClassCastException.
        return bindUntilEvent((ActivityEvent) event);
    }

    /**
     * bind to the activity lifecycle until the given event occurs
     */
    public final <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    public TFragment switchContent(TFragment fragment) {
        return switchContent(fragment, false);
    }

    /**
     * Returns the given fragment, or whichever fragment already sits in its container, in which
     * case the given one is not added.
     */
    public TFragment addFragment(TFragment fragment) {
        List<TFragment> fragmentList = new ArrayList<>(1);
        fragmentList.add(fragment);
        return addFragments(fragmentList).get(0);
    }

    /**
     * Result entries match input positions, each being the input fragment, newly added, or the
     * fragment already found in its container id. Example: two inputs where the first container is
     * empty and the second is occupied give [first input, existing fragment] and one add.
     */
    public List<TFragment> addFragments(List<TFragment> fragmentList) {
        List<TFragment> resultList = new ArrayList<>(fragmentList.size());
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        boolean add = false;

        for (int i = 0; i < fragmentList.size(); i++) {
            TFragment f = fragmentList.get(i);
            int containerId = f.getContainerId();
            TFragment fragment = (TFragment) fm.findFragmentById(containerId);
            if (fragment == null) {
                ft.add(containerId, f);
                fragment = f;
                add = true;
            }
            resultList.add(i, fragment);
        }
        if (add) {
            // Commit runs only if something was added. An exception from commit, such as the one
            // thrown after state is saved, is caught and the list is still returned.
            try {
                ft.commit();
            } catch (Exception e) {

            }
        }
        return resultList;
    }

    /**
     * Replaces whatever occupies the fragment's container, and addToBackStack adds an unnamed
     * back-stack entry so Back restores the previous fragment. The fragment is returned even if
     * commit threw.
     */
    protected TFragment switchContent(TFragment fragment, boolean addToBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(fragment.getContainerId(), fragment);
        if (addToBackStack) {
            ft.addToBackStack((String) null);
        }
        try {
            ft.commit();
        } catch (Exception e) {

        }
        return fragment;
    }

    protected abstract int getLayoutResource();

    private void initToolbar() {
        // Runs after setContentView, since the views must be inflated for findViewById to find
        // them.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        content = (ViewGroup) findViewById(android.R.id.content);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed so the toolbar back animation is used for the exit.
        overridePendingTransition(R.anim.toolbar_back_enter, R.anim.toolbar_back_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start-side events are emitted after the super call and teardown events (pause, stop,
        // destroy) before it. Bound streams therefore start on a ready activity and end before the
        // framework tears it down.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        // Window features must be requested before setContentView, which follows.
        supportRequestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);

        mContext = this;
        tag = getClass().getSimpleName();
        setContentView(getLayoutResource());
        initToolbar();

        // ChatRoomActivity and its subclasses keep their own orientation setting, while every
        // other subclass is forced to portrait.
        if (!(mContext instanceof ChatRoomActivity)) {
            // 禁止横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // 注册eventbus
        registerEventbus(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        // Activities named in isFragmentActivity skip page start and end here. Session tracking
        // through onResume and onPause still runs for all of them.
        if (!isFragmentActivity()) {
            MobclickAgent.onPageStart(getClass().getSimpleName());
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        if (!isFragmentActivity()) {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
        }
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        // Cancels the dialog and removes pending delayed shows before EventBus unregistration and
        // the super call.
        dismissLoadingDialog();

        registerEventbus(false);
        super.onDestroy();

        destroyed = true;
    }

    public boolean isDestroyedCompatible() {
        // From API 17 the framework flag is used. Earlier, the own flag or isFinishing is used
        // instead, so a finishing activity already counts as destroyed there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyedCompatible17();
        } else {
            return destroyed || super.isFinishing();
        }
    }

    @TargetApi(17)
    private boolean isDestroyedCompatible17() {
        return super.isDestroyed();
    }

    /**
     * Below Marshmallow, permissions are granted at install, so the callback reports all requested
     * names as passed at once. Otherwise the request code is stored for matching and
     * AppUtils.checkAndRequestPermissions is called. Its result must be non-null because its size
     * is read without a guard.
     */
    protected void checkPermission(ToolBarActivity.PermissionCallback permissionCallback, String[] permissionsArray, int requestCode) {
        setOnGetPermissionResult(permissionCallback);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            List<String> list = Arrays.asList(permissionsArray);
            onGetPermissionResult.onPermissionResult(true, list, null, null);
            return;
        }
        this.requestCode = requestCode;
        List<String> list = AppUtils.checkAndRequestPermissions(this, permissionsArray, requestCode);
        if (list != null && list.size() > 0) {
            if (successPermission == null) {
                successPermission = new ArrayList<String>();
            }
            // successPermission is only ever appended to, so it also carries names from earlier
            // requests.
            successPermission.addAll(list);
        }
        // When the returned list is as long as the request, the callback fires here with all-pass;
        // otherwise nothing is reported here. Example: asking for two names and getting two back
        // reports true at once.
        if (list.size() == permissionsArray.length) {
            onGetPermissionResult.onPermissionResult(true, successPermission, null, null);
        }
    }

    /**
     * 设置获取权限结果的回调的callback
     */
    private void setOnGetPermissionResult(ToolBarActivity.PermissionCallback onGetPermissionResult) {
        this.onGetPermissionResult = onGetPermissionResult;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            ActivityCompat.finishAfterTransition(this);
            overridePendingTransition(R.anim.toolbar_back_enter, R.anim.toolbar_back_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void showLoadingDialog(int layout, final int delayMilliseconds, boolean cancelable) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        loadingDialog = new Dialog(mContext, 2131689949);
        View view = initLoadingDialog(layout);
        loadingDialog.setContentView(view);
        Window dialogWindow = loadingDialog.getWindow();
        // Zero decor padding, wrap-content size and center gravity keep the window sized to the
        // loading view.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

        loadingDialog.setCancelable(cancelable);
        // The show is always posted, even with DELAY_NO, so dismissLoadingDialog can remove it
        // first. With DELAY_SHORT, work that finishes within 1000 ms never shows the dialog. The
        // isFinishing check keeps it off a closing activity.
        handlerLoading.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext != null && !((Activity) mContext).isFinishing()) {
                    loadingDialog.show();
                }
            }
        }, delayMilliseconds);
    }

    protected View initLoadingDialog(int layout) {
        return new LoadingView(mContext, layout);
    }

    protected void dismissLoadingDialog() {
        // Cancel is skipped once the activity counts as destroyed, but the pending posts are
        // removed either way.
        if (loadingDialog != null && !isDestroyedCompatible()) {
            loadingDialog.cancel();
        }

        clearHandler(handlerLoading);
    }

    private void clearHandler(Handler... handlers) {
        if (handlers != null && handlers.length > 0) {
            for (Handler handler : handlers) {
                if (handler != null) {
                    // A null token removes every callback and message on the handler.
                    handler.removeCallbacksAndMessages(null);
                }
            }
        }
    }

    /**
     * 权限申请结果回调的封装
     */
    public interface PermissionCallback {
        /**
         * 当检查权限回调生成时回调，当全部的权限授权成功才是检查权限通过
         *
         * @param sucList      请求成功的权限的列表
         * @param showList     需要解释的列表
         * @param deniedAlways 用户勾选并禁止拒绝请求的列表，在库的内部不会有处理，需要开发者自己去处理权限授权失败的情况
         */
        void onPermissionResult(boolean isAllPass, List<String> sucList, List<String> showList, List<String> deniedAlways);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other code are ignored, including ones that arrive after requestCode was
        // reset to 0.
        if (this.requestCode != requestCode) {
            // 判定请求的权限申请是否当前请求
            return;
        }
        if (successPermission == null) {
            successPermission = new ArrayList<String>();
        }
        List<String> showRationableList = new ArrayList<>();
        List<String> deniedAlwaysList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // Denied names are split by rationale: when the system would not show one, the name
            // goes to deniedAlwaysList, otherwise to showRationableList. Granted names join
            // successPermission.
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // 只要有一个没有授权成功，则判定权限授权失败
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        deniedAlwaysList.add(permissions[i]);
                    } else {
                        showRationableList.add(permissions[i]);
                    }
                }
            } else {
                successPermission.add(permissions[i]);
            }
        }
        // All-pass only when both denied lists are empty. Example: CAMERA granted and LOCATION
        // denied with a rationale give successPermission containing CAMERA, showRationableList
        // [LOCATION] and false.
        boolean isAllPass = (showRationableList.size() > 0 || deniedAlwaysList.size() > 0) ? false : true;
        onGetPermissionResult.onPermissionResult(isAllPass, successPermission, showRationableList, deniedAlwaysList);
        // Resetting after the callback means a repeated delivery for the same code is ignored.
        this.requestCode = 0;
    }

    /**
     * greenrobot EventBus delivers to onEventMainThread on the main thread, and any Warmup event
     * calls the dealNetChange hook.
     */
    public void onEventMainThread(Warmup warmupEvent) {
        if (warmupEvent != null) {
            dealNetChange();
        }
    }

    protected void dealNetChange() {
    }

    /**
     * onCreate passes true and onDestroy passes false, so an override must handle both to keep
     * registration paired.
     */
    protected void registerEventbus(boolean isRegister) {
        if (isRegister) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 401 and 403 show nothing. 4xx shows the detail when it has non-blank text, else a generic
     * message, and 5xx shows a fixed unavailable message. -1, -2 and -3 show the detail as is, 250
     * shows an account-restricted message, other 2xx return silently, and anything else shows a
     * generic error. Example: 404 with detail " " trims to empty and gets the generic message.
     */
    protected void showRestError(StatusResult statusResult) {
        if (statusResult.getStatus() == 401
                || statusResult.getStatus() == 403) {
            // unauthorized statuses show no toast here
        } else {
            String errorMsg;
            if (statusResult.getStatus() >= 400 && statusResult.getStatus() < 500) {
                if (statusResult.getDetail() != null && !"".equals(statusResult.getDetail().trim())) {
                    errorMsg = statusResult.getDetail();
                } else {
                    errorMsg = "访问数据出错。";
                }
            } else if (statusResult.getStatus() >= 500 && statusResult.getStatus() < 600) {
                errorMsg = "无法访问";
            } else if (statusResult.getStatus() == -1 || statusResult.getStatus() == -3 || statusResult.getStatus() == -2) {
                errorMsg = statusResult.getDetail();
            } else if (statusResult.getStatus() >= 200 && statusResult.getStatus() < 300) {
                if (statusResult.getStatus() == 250) {
                    errorMsg = "账号访问被限制，请联系客服";
                } else {
                    return;
                }
            } else {
                errorMsg = "出错啦。";
            }
            ToastUtils.showCompoundIconToast(getApplicationContext(), errorMsg, 2131231689, 3000);
        }
    }

    /**
     * Differs from showRestError: 401, 403 and every 2xx return the status as text, so 403 gives
     * "403". -1 and -2 return a fixed network message rather than the detail, and -3 falls through
     * to the generic message.
     */
    protected String getRestErr(StatusResult statusResult) {
        if (statusResult.getStatus() == 401
                || statusResult.getStatus() == 403) {
            return String.valueOf(statusResult.getStatus());
        }
        String errorMsg;
        if (statusResult.getStatus() >= 400 && statusResult.getStatus() < 500) {
            if (statusResult.getDetail() != null && !"".equals(statusResult.getDetail().trim())) {
                errorMsg = statusResult.getDetail();
            } else {
                errorMsg = "访问数据出错。";
            }
        } else if (statusResult.getStatus() >= 500 && statusResult.getStatus() < 600) {
            errorMsg = "无法访问";
        } else if (statusResult.getStatus() == -1 || statusResult.getStatus() == -2) {
            errorMsg = "网络异常，请检查网络";
        } else if (statusResult.getStatus() >= 200 && statusResult.getStatus() < 300) {
            return String.valueOf(statusResult.getStatus());
        } else {
            errorMsg = "出错啦。";
        }
        return errorMsg;
    }

    /**
     * 如果用户没有登入，跳转到登入界面
     *
     * @return true 已经登入, false 未登入
     */
    protected boolean requiredLogin() {
        // When not logged in, LoginActivity receives this activity's intent and this activity
        // finishes, so callers should stop their work on false.
        AuthPrefs authPrefs = new AuthPrefs(mContext);
        if (!authPrefs.isLoggedIn()) {
            LoginActivity.start(mContext, this.getIntent());
            this.finish();

            return false;
        } else {
            return true;
        }
    }

    /**
     * Each of these share methods logs one fixed analytics event id through MobclickAgent.
     */
    protected void shareMobileMobclickAgent() {
        MobclickAgent.onEvent(mContext, "share_mobile_android");
    }

    protected void shareProxyMobclickAgent() {
        MobclickAgent.onEvent(mContext, "share_agent_android");
    }

    protected void shareHiringMobclickAgent() {
        MobclickAgent.onEvent(mContext, "share_hiring_android");
    }

    protected void shareSkuMobclickAgent() {
        MobclickAgent.onEvent(mContext, "share_sku_android");
    }

    protected void shareSkuListMobclickAgent() {
        MobclickAgent.onEvent(mContext, "share_sku_list_android");
    }

    protected void shareNewsMobclickAgent() {
        MobclickAgent.onEvent(mContext, "share_news_android");
    }

    protected void setSubTitle(String message) {
        toolbar.setSubtitle(message);
    }

    protected void setActionBarIcon(int iconRes) {
        toolbar.setNavigationIcon(iconRes);
    }

    /**
     * 显示键盘
     */
    protected void showKeyboard() {
        InputMethodManager imm;
        View view = this.getCurrentFocus();
        // Without a focused view there is nothing to attach input to, so nothing happens.
        if (view != null) {

            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 关闭键盘
     */
    protected void hideKeyboard() {
        InputMethodManager imm;
        View view = this.getCurrentFocus();

        if (view != null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(
                    view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private boolean isFragmentActivity() {
        String activityName = getClass().getSimpleName();
        // The set is rebuilt on each call and matched on the exact simple name, so subclasses of
        // these activities do not match.
        HashSet<String> fragmentActivity = new HashSet<String>();
        fragmentActivity.add("MainActivity");
        fragmentActivity.add("NewsListActivity");
        fragmentActivity.add("CompanyDetailActivity");
        fragmentActivity.add("ActiveDetailActivity");
        fragmentActivity.add("PurchaseManageActivity");

        return fragmentActivity.contains(activityName);
    }

    protected void showCollectToast(String msg) {
        // The success and failure toasts differ only in their icon resource.
        ToastUtils.showImageToast(getApplicationContext(), msg, 2131231011, DELAY_SHORT);
    }

    protected void showCollectToastFail(String msg) {
        ToastUtils.showImageToast(getApplicationContext(), msg, 2131231010, DELAY_SHORT);
    }
}
