/*
 * Application entry point that initializes the SDKs in a fixed order. It stores the application
 * context, opens the local database, then starts the NIM client with any saved login returned by
 * loadLoginInfo. The UI kit, pinyin, the notification toggle, BroadcastManager and a Wi-Fi state
 * receiver are set up only in the main process. Crash reporting, push and analytics are set up in
 * every process.
 */
package com.melmeria.nmp;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.beardedhen.androidbootstrap.TypefaceProvider;
import com.melmeria.nmp.chat.custom.helper.ContactHelper;
import com.melmeria.nmp.chat.custom.helper.DbFactory;
import com.melmeria.nmp.chat.preferences.Preferences;
import com.melmeria.nmp.chat.preferences.UserPreferences;
import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.location.LocationHelper;
import com.melmeria.nmp.account.AuthPrefs;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.contact.core.query.PinYin;
import com.netease.nim.util.sys.SystemUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.melmeria.nmp.mix.NetWorkReceiver;

import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.umeng.analytics.MobclickAgent;

public class NmpApplication extends android.support.multidex.MultiDexApplication {
    public static LocationHelper locationHelper;
    private static Context appContext;

    private UIKitOptions buildUiKitOptions() {
        UIKitOptions options = new UIKitOptions();
        String appCacheDir = NimConfig.getAppCacheDir(this) + "/app";
        options.appCacheDir = appCacheDir;
        return options;
    }

    // 返回已保存的登录信息，没有则返回 null
    private static LoginInfo loadLoginInfo() {
        // Login info from AuthPrefs takes priority. Only when it is absent is the Preferences
        // account/token pair used, and both must be non-empty, so an account with an empty token
        // yields null.
        AuthPrefs accountHelper = AuthPrefs.create(appContext);
        LoginInfo loginInfo = accountHelper.getNimLoginInfo();
        if (loginInfo != null) {
            NimUIKit.setAccount(loginInfo.getAccount());
            return loginInfo;
        }
        final String account = Preferences.getUserAccount();
        final String token = Preferences.getUserToken();

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            // AppContextHolder receives the lower-cased account, while NimUIKit and the returned
            // LoginInfo keep the account as stored.
            AppContextHolder.setAccount(account.toLowerCase());
            NimUIKit.setAccount(account);
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    private void initUiKit() {
        // 初始化 NimUIKit
        NimUIKit.init(this, buildUiKitOptions());
        SessionHelper.init();
        ContactHelper.init();
    }

    /**
     * Compares the package name with the current process name; only the default process has a name
     * equal to the package.
     */
    public boolean isMainProcess() {
        return getPackageName().equals(SystemUtil.getProcessName(this));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // appContext must be set before loadLoginInfo runs below, because that static method
        // builds AuthPrefs from it.
        appContext = getApplicationContext();
        DbFactory.getDb(appContext);
        TypefaceProvider.registerDefaultIconSets();

        AuthPrefs.create(this);
        // This must come before BroadcastManager.setEnabled, which reads the context back from
        // AppContextHolder.
        AppContextHolder.init(this);
        NIMClient.init(this, loadLoginInfo(), NimConfig.getSdkOptions(this));

        if (NIMUtil.isMainProcess(this)) {
            // 以下初始化只在主进程中进行
            PinYin.init(this);
            PinYin.validate();
            initUiKit();

            // 初始化消息提醒
            NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

            BroadcastManager.getInstance().setEnabled(true);
            // Wi-Fi state changes reach the screens as Warmup/Offset events (a manifest entry no longer gets them).
            registerReceiver(new NetWorkReceiver(), new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
        // Only the main process uploads crash reports; the other processes still initialize the
        // reporter.
        strategy.setUploadProcess(isMainProcess());
        CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", false, strategy);
        JPushInterface.setDebugMode(false);    // 关闭调试日志
        JPushInterface.init(this);            // 初始化 JPush
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setLogEnabled(false);
        MobclickAgent.setAutoTrackEnabled(true);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            // On Jelly Bean and older, AsyncTask's internal handler binds to the thread that first
            // loads the class, so loading it here at startup ties it to the main thread.
            try {
                Class.forName("android.os.AsyncTask");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

}
