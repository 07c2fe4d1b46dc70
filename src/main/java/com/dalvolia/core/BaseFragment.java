/*
 * Base class for the app's fragments. It inflates the layout a subclass names and mirrors each
 * lifecycle callback into a BehaviorSubject that RxLifecycle transformers bind to. It registers
 * the instance on the default EventBus from onCreate to onDestroy, so a Warmup event can trigger
 * reload. onAttach must run before onCreate, because the cache and the login check use the context
 * it stores. Runtime permission requests keep their callback and request code in fields until
 * onRequestPermissionsResult delivers them. A loading dialog is built on each call and shown
 * through a delayed handler post, and REST status results are turned into toast messages.
 */
package com.dalvolia.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.auth.activity.AutoLoginActivity;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.event.Warmup;
import com.melmeria.nmp.main.activity.MainActivity;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalvolia.core.ViewHelper.LoadingView;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;
import app.util.CacheStore;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public abstract class BaseFragment extends Fragment {


    /**
     * Captured in onAttach. getParentActivity falls back to it when getActivity returns null, for
     * example after the fragment is detached.
     */
    protected Activity mActivity;
    public CacheStore cache;
    public Gson gson;
    protected Context mContext;
    /**
     * Set by checkPermission, then called either there or later from onRequestPermissionsResult.
     */
    private PermissionCallback onGetPermissionResult;
    /**
     * Code of the request in flight. Results with any other code are ignored, and it is reset to 0
     * once a result is delivered.
     */
    private int requestCode;
    /**
     * Same value as PackageManager.PERMISSION_DENIED, the grant result the framework reports for a
     * refused permission.
     */
    private final int DENIED = -1;
    /**
     * Created lazily and never cleared, so grants from earlier requests of this instance are still
     * in the list passed to later callbacks.
     */
    private List<String> successPermission;

    public interface PermissionCallback {
        void onResult(boolean allPermission, List<String> successPermission, List<String> rationalePermission, List<String> deniedPermission);
    }

    /* ******************** config part ******************** */

    protected static final int DEFAULT_LAYOUT = R.layout.common_loading_layout;

    /**
     * Delays in milliseconds for showLoadingDialog: DELAY_NO posts the show with no wait,
     * DELAY_SHORT after one second.
     */
    protected static final int DELAY_NO = 0;
    protected static final int DELAY_SHORT = 1000;

    /**
     * Replaced on every showLoadingDialog call, and read again by the delayed show runnable when
     * it runs.
     */
    protected Dialog loadingDialog;

    /**
     * One per instance, made by the first showLoadingDialog, so a dismiss cancels every pending show.
     */
    protected Handler handlerLoading;

    /**
     * Holds the latest lifecycle event and replays it to each new subscriber, which lets
     * bindToLifecycle pick the matching end event even when the subscription comes late.
     */
    private final io.reactivex.subjects.BehaviorSubject<FragmentEvent> lifecycleSubject = io.reactivex.subjects.BehaviorSubject.create();
    protected static final String TAG_FRAGMENT_LOADING = "TAG_FRAGMENT_LOADING";

    /**
     * Mirrors getUserVisibleHint after each setUserVisibleHint call and starts out false.
     */
    protected boolean isVisible;

    public BaseFragment() {
    }

    protected abstract int getLayoutResource();

    protected void reload() {
    }

    /**
     * Subclasses return false to skip the MobclickAgent page start and end calls in onResume and
     * onPause.
     */
    protected boolean isMobPage() {
        return true;
    }

    protected Activity getParentActivity() {
        if (getActivity() != null) {
            return getActivity();
        }
        return mActivity;
    }

    /* ******************** doesn't config part ******************** */

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // This cast means attaching to a context that is not an Activity throws
        // ClassCastException.
        mActivity = (Activity) context;
        // Setup events are emitted after the superclass call, while the teardown callbacks below
        // emit before it, so subscribers bound to an end event stop before the framework tears the
        // fragment down.
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        // greenrobot EventBus rejects a subscriber with no onEvent methods, and onEventMainThread
        // below gives every subclass one. Registering twice also throws, so this stays in a
        // once-per-instance callback paired with the unregister in onDestroy.
        registerEventbus(true);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
        // Depends on mContext from onAttach, which runs before onCreate.
        cache = CacheStore.get(mContext, "COM_MELMERIA_NMP_CACHE");

        // Maps camelCase fields to lower-case underscored JSON keys, e.g. userName to user_name,
        // and parses dates written with a T separator and no zone or milliseconds.
        gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResource(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
        // The page name comes from getFragmentName, so onPause ends the same page this call
        // starts.
        if (isMobPage() && !isFragmentContainer()) {
            com.umeng.analytics.MobclickAgent.onPageStart(getFragmentName());
        }

    }

    /**
     * Matches only the exact simple names MessageFragment and MomentsFragment and leaves those out
     * of page tracking; a subclass of either has another simple name and is tracked.
     */
    private boolean isFragmentContainer() {
        String fragmentName = getClass().getSimpleName();

        HashSet<String> fragmentSet = new HashSet<String>();
        fragmentSet.add("MessageFragment");
        fragmentSet.add("MomentsFragment");

        return fragmentSet.contains(fragmentName);
    }

    public final Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    /**
     * The transformer ends the stream when the subject emits the given event, e.g.
     * FragmentEvent.PAUSE for work that must stop once the fragment leaves the foreground.
     */
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {

        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindToLifecycle() {

        // Chooses the end event from the latest event: subscribed after CREATE it ends at DESTROY,
        // after START at STOP, after RESUME at PAUSE.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        if (isMobPage() && !isFragmentContainer()) {
            com.umeng.analytics.MobclickAgent.onPageEnd(getFragmentName());
        }

        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        dismissLoadingDialog();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Drops every pending post on handlerLoading, including a delayed dialog show that would
        // otherwise run after destruction.
        clearHandler(new Handler[]{handlerLoading});
        registerEventbus(false);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the stored hint back rather than using the parameter.
        if (getUserVisibleHint()) {
            isVisible = true;
        } else {
            isVisible = false;
        }

    }

    protected void registerEventbus(boolean register) {
        if (register)
            EventBus.getDefault().register(this);
        else
            EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(Warmup event) {
        // Reloads only when AppUtils reports a network type above 0; a null event is ignored.
        if (event != null && AppUtils.getNetworkType(getContext()) > 0) {
            reload();
        }
    }

    protected boolean requiredLogin() {
        // When not logged in, it opens AutoLoginActivity with the host activity's intent and
        // finishes the host. The false return tells the caller to stop its own setup.
        if (!new AuthPrefs(AppContextHolder.getAppContext()).isLoggedIn()) {
            AutoLoginActivity.start(mContext, mActivity.getIntent());
            mActivity.finish();
            return false;
        } else {
            return true;
        }
    }

    /*********************************permission**********************************/

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other codes belong to other requests.
        if (this.requestCode != requestCode) {
            return;
        }

        if (successPermission == null) {
            successPermission = new ArrayList<>();
        }

        List<String> rationalePermissions = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            // Any result other than DENIED counts as granted.
            if (grantResults[i] != DENIED) {
                successPermission.add(permissions[i]);
                continue;
            }

            // Below Android M a denied permission goes into neither list, so it does not stop
            // allPermission from being true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // permission denied , Contains perm
                boolean allowed = shouldShowRequestPermissionRationale(permissions[i]);
                // user has check 'not ask'
                if (!allowed) {
                    deniedPermissions.add(permissions[i]);
                } else {
                    rationalePermissions.add(permissions[i]);
                }
            }
        }

        // True only when the rationale and denied lists are both empty. For example, grants {0,
        // -1} with a rationale available give false, with one entry in rationalePermissions.
        boolean allPermission = rationalePermissions.size() > 0 || deniedPermissions.size() > 0 ? false : true;
        onGetPermissionResult.onResult(allPermission, successPermission, rationalePermissions, deniedPermissions);
        // Resetting the code makes a repeated result with the same code be ignored until
        // checkPermission sets it again, unless that code is itself 0.
        this.requestCode = 0;
    }

    private void setOnGetPermissionResult(PermissionCallback onGetPermissionResult) {

        this.onGetPermissionResult = onGetPermissionResult;
    }

    protected void checkPermission(PermissionCallback onGetPermissionResult, @NonNull String[] permissionArgs, int requestCode) {
        setOnGetPermissionResult(onGetPermissionResult);
        // Before Android M, permissions are granted at install time, so the callback fires at once
        // with the requested list and null rationale and denied lists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            List<String> list = Arrays.asList(permissionArgs);
            this.onGetPermissionResult.onResult(true, list, null, null);
            return;
        }
        this.requestCode = requestCode;
        // When granted holds as many entries as were requested, the callback fires here. Otherwise the
        // result arrives later in onRequestPermissionsResult.
        List<String> granted = AppUtils.checkAndRequestPermissions(this, permissionArgs, requestCode);
        if (granted != null && granted.size() > 0) {
            if (successPermission == null) {
                successPermission = new ArrayList<>();
            }
            successPermission.addAll(granted);
        }
        if (granted.size() == permissionArgs.length) {
            this.onGetPermissionResult.onResult(true, successPermission, null, null);
        }
    }

    protected void showKeyboard() {
        //打开软键盘
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT is only a request, and nothing is asked for when no view has focus.
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    protected void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Also sets the window's soft input state to hidden so the keyboard is not reopened
            // when the window regains focus.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    /**
     * Dismisses any showing dialog and builds a new one, then posts the show after delayTime
     * milliseconds, so clearing handlerLoading before then prevents the show.
     */
    protected void showLoadingDialog(Context context, int layout, int delayTime) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = new Dialog(context, R.style.dialog_loading);
        View loadingView = initLoadingDialog(layout);
        loadingDialog.setContentView(loadingView);
        Window dialogWindow = loadingDialog.getWindow();
        // Zero decor padding and WRAP_CONTENT sizes keep the window as small as the loading view
        // and centred.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        //获得dialog的window窗口
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        ;//设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ;//设置高度
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        // Cancelable lets the back key dismiss the dialog.
        loadingDialog.setCancelable(true);

        if (handlerLoading == null) {
            handlerLoading = MessageHandlers.createFragmentHandler(this);
        }
        handlerLoading.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the field when it runs, so after two quick calls both posts show the
                // second dialog.
                loadingDialog.show();
            }
        }, delayTime);

    }

    protected View initLoadingDialog(int layout) {
        // Subclasses can override this to supply another content view for the dialog.
        return new LoadingView(getContext(), layout);
    }

    protected void dismissLoadingDialog() {
        // Matches exact simple class names, so for other fragments neither this method nor onStop
        // dismisses anything, and the dialog stays until onDestroy.
        if (getFragmentName().equals("MeFragment") || getFragmentName().equals("MeetFragment")) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            clearHandler(new Handler[]{handlerLoading});
        }
    }

    protected String getFragmentName() {
        // Overriding this changes both the analytics page name and the dismissLoadingDialog match.
        return getClass().getSimpleName();
    }


    protected void showRestError(StatusResult result) {

        String error;
        // 401 or 403 give the re-login message, other 4xx give the detail when it is not blank,
        // 5xx a fixed unreachable message, -1 to -3 the detail as given, and 2xx nothing. For
        // example, 404 with detail x shows x, while 302 falls to the generic message.
        if (result.getStatus() == 401 || result.getStatus() == 403) {
            error = "未认证,重新登录再重试";
        } else if (result.getStatus() >= 400 && result.getStatus() < 500) {
            if (result.getDetail() != null && !"".equals(result.getDetail().trim())) {
                error = result.getDetail();
            } else {
                error = "访问数据出错。";
            }
        } else if (result.getStatus() >= 500 && result.getStatus() < 600) {
            error = "无法访问";
        } else if (result.getStatus() == -1 || result.getStatus() == -3 || result.getStatus() == -2) {
            error = result.getDetail();
        } else if (result.getStatus() >= 200 && result.getStatus() < 300) {
            return;
        } else {
            error = "出错啦。";
        }

        // The no-network text from dealRestException is not toasted while the host is
        // MainActivity.
        if (getActivity() != null && error.equals("网络异常，请检查网络") && getActivity() instanceof MainActivity) {
            return;
        }

        ToastUtils.showCompoundIconToast(getActivity(), error, R.drawable.toast_fail, 3000);

    }


    /**
     * removeCallbacksAndMessages(null) drops every pending runnable and message of each non-null
     * handler.
     */
    private void clearHandler(Handler[] handlerArgs) {
        if (handlerArgs != null && handlerArgs.length > 0) {
            for (Handler handler : handlerArgs) {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            }
        }
    }
}
