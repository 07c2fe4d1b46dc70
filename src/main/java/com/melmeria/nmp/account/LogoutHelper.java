/*
 * Ends the user's session from one place, either after the user is kicked out or for an ordinary
 * logout and restart. performLogout() stops the chat alarm, sends a server logout, and clears
 * stored credentials along with chat, chat-room and cache state. It then logs out of the chat SDK,
 * stops push after a short delay and opens the login screen. The two public entry points differ
 * only in which login-screen start method runs at the end.
 */
package com.melmeria.nmp.account;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.SessionLauncher;
import com.melmeria.nmp.user.api2.UserApi;
import com.melmeria.nmp.auth.activity.LoginActivity;
import com.melmeria.nmp.chat.chatroom.helper.ChatRoomHelper;
import com.melmeria.nmp.chat.custom.helper.ChatAlarm;
import com.melmeria.nmp.chat.custom.helper.ChatUserCache;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.RetrofitClient;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

public class LogoutHelper {

    public static void logoutAfterKickout() {
        performLogout(true);
    }

    public static void logoutAndRestart() {
        performLogout(false);
    }

    private static void performLogout(boolean kickout) {
        final Context context = AppContextHolder.getAppContext();

        final AuthPrefs authPrefs = new AuthPrefs(context);

        //stop alarm
        ChatAlarm.stopChatRotate(context);
        // The header and account are read here, before clearSession() removes the token below, so
        // the request still carries the token. Both callbacks are empty, so the logout goes ahead
        // whatever the server answers.
        RetrofitClient.getInstance().create(UserApi.class)
                .logout(authPrefs.getAuthHeader(), authPrefs.getAccount())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo statusInfo) {

                    }

                    @Override
                    public void handleError(StatusResult statusResult) {

                    }
                });

        // 清理缓存&注销监听&清除状态
        authPrefs.clearSession();

        NimUIKit.logout();
        DropManager.getInstance().destroy();
        SessionLauncher.clearCache();
        ChatRoomHelper.logout();
        AppContextHolder.clearAccount();

        // Writing null removes the chat SDK account and token, so getNimLoginInfo() returns null
        // from then on.
        authPrefs.clearNimAccount();
        ChatUserCache.getInstance().clear();
        LoginSyncDataStatusObserver.getInstance().reset();
        NIMClient.getService(AuthService.class).logout();

        //延迟停止jpush
        if (!JPushInterface.isPushStopped(context)) {
            // Handler() binds to the calling thread's Looper, so performLogout must run on a
            // thread that has one, such as the main thread. The stop runs 500 ms later, and only
            // if push was still running.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("Logout", "=====jpush to stop");
                    JPushInterface.stopPush(context);
                }
            }, 500);
        }

        // 启动登录
        if (kickout) {
            LoginActivity.startForKickout(context, null);
        } else {
            LoginActivity.start(context, null);
        }
    }
}
