/*
 * Logs in again with the stored account and password after a 403 response and reports the outcome
 * as an event on EventBus. All four methods share one flow: mark the user logged out, log in on
 * the io scheduler with the result observed on the main thread, and on status 1 store the new
 * token, user and nickname before posting. They differ in which login call they make and which
 * event class they post, each built with 0, with 1 plus the user, or with 2. Any code other than
 * 403 does nothing.
 */
package com.melmeria.nmp.mix.service;

import android.content.Context;

import com.melmeria.nmp.holder.CountedEntry;
import com.melmeria.nmp.holder.CountedItem;
import com.melmeria.nmp.holder.CountedRef;
import com.melmeria.nmp.holder.LinkedRef;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.user.api2.UserApi;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.dalvolia.core.bean.StatusResult;

import java.util.HashMap;

public class LoginHelper {
    /**
     * Posts LinkedRef. The login goes through UserApi.login from RetrofitClient.create2, with a
     * form map holding account and password.
     */
    public static void refreshSession(AuthPrefs prefs, int code) {
        // The logged-out flag is cleared before the attempt; nothing in this class sets it back to
        // true.
        if (code == 403) {
            prefs.setLoggedIn(false);
            String account = prefs.getAccount();
            String password = prefs.getPassword();
            // Both credentials must be non-null and non-empty; otherwise no request is made and
            // outcome 2 is posted at once on the calling thread.
            if (account != null && !"".equals(account) && password != null && !"".equals(password)) {
                HashMap<String, String> data = new HashMap<>();
                data.put("account", account);
                data.put("password", password);

                // Because the observer runs on the main thread, the prefs writes and the event
                // post also happen there.
                RetrofitClient.getInstance().create2(UserApi.class).login(data)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingObserver<UserInfo2>() {
                            @Override
                            public void onSuccess(UserInfo2 userInfo) {
                                // Status 0 maps to outcome 0, status 1 to outcome 1 with the user,
                                // and any other status to 2.
                                if (userInfo.getStatus() == 0) {
                                    de.greenrobot.event.EventBus.getDefault().post(new LinkedRef(0));
                                } else if (userInfo.getStatus() == 1) {
                                    // The token, user and nickname are stored before the event is
                                    // posted, so subscribers reading prefs see the new session.
                                    prefs.setToken(userInfo.getToken());
                                    prefs.setAuthUser(userInfo);
                                    prefs.setNiceName(userInfo.getNick());
                                    de.greenrobot.event.EventBus.getDefault().post(new LinkedRef(1, userInfo));
                                } else {
                                    de.greenrobot.event.EventBus.getDefault().post(new LinkedRef(2));
                                }
                            }

                            // Errors delivered to handleError map to outcome 2, the same as an
                            // unknown status.
                            @Override
                            public void handleError(StatusResult info) {
                                de.greenrobot.event.EventBus.getDefault().post(new LinkedRef(2));
                            }
                        });
            } else {
                de.greenrobot.event.EventBus.getDefault().post(new LinkedRef(2));
            }
        }
    }

    /**
     * Same flow and outcome codes as refreshSession, but posts CountedRef.
     */
    public static void refreshSessionByApi(Context context, AuthPrefs prefs, int code) {
        if (code == 403) {
            prefs.setLoggedIn(false);
            String account = prefs.getAccount();
            String password = prefs.getPassword();
            // The map is filled before the credential check, so it can hold null values, but it is
            // only sent once both values pass the check.
            HashMap<String, String> data = new HashMap<>();
            data.put("account", account);
            data.put("password", password);
            if (account != null && !"".equals(account) && password != null && !"".equals(password)) {
                RetrofitClient.getInstance().create2(UserApi.class).login(data)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingObserver<UserInfo2>() {
                            @Override
                            public void onSuccess(UserInfo2 userInfo) {
                                if (userInfo.getStatus() == 0) {
                                    de.greenrobot.event.EventBus.getDefault().post(new CountedRef(0));
                                } else if (userInfo.getStatus() == 1) {
                                    prefs.setToken(userInfo.getToken());
                                    prefs.setAuthUser(userInfo);
                                    prefs.setNiceName(userInfo.getNick());
                                    de.greenrobot.event.EventBus.getDefault().post(new CountedRef(1, userInfo));
                                } else {
                                    de.greenrobot.event.EventBus.getDefault().post(new CountedRef(2));
                                }
                            }

                            @Override
                            public void handleError(StatusResult info) {
                                de.greenrobot.event.EventBus.getDefault().post(new CountedRef(2));
                            }
                        });
            } else {
                de.greenrobot.event.EventBus.getDefault().post(new CountedRef(2));
            }
        }
    }

    /**
     * Logs in through the api2 LoginHelper.login(context, account, password) instead of UserApi,
     * and posts CountedEntry with the same 0/1/2 outcomes.
     */
    public static void refreshSessionWithEvent(final Context context, AuthPrefs prefs, int code) {
        if (code == 403) {
            prefs.setLoggedIn(false);
            String account = prefs.getAccount();
            String password = prefs.getPassword();
            if (account != null && !"".equals(account) && password != null && !"".equals(password)) {
                com.melmeria.nmp.user.api2.LoginHelper.login(context, account, password)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingObserver<UserInfo2>() {
                            @Override
                            public void onSuccess(UserInfo2 userInfo) {
                                // Stores the session in a new AuthPrefs built from context rather
                                // than in the prefs argument.
                                AuthPrefs prefs = new AuthPrefs(context);
                                if (userInfo.getStatus() == 0) {
                                    de.greenrobot.event.EventBus.getDefault().post(new CountedEntry(0));
                                } else if (userInfo.getStatus() == 1) {
                                    //登录成功
                                    prefs.setToken(userInfo.getToken());
                                    prefs.setAuthUser(userInfo);
                                    prefs.setNiceName(userInfo.getNick());
                                    de.greenrobot.event.EventBus.getDefault().post(new CountedEntry(1, userInfo));
                                } else {
                                    de.greenrobot.event.EventBus.getDefault().post(new CountedEntry(2));
                                }
                            }

                            @Override
                            public void handleError(StatusResult info) {
                                // A failed request reports outcome 2, just as missing credentials
                                // do.
                                de.greenrobot.event.EventBus.getDefault().post(new CountedEntry(2));
                            }
                        });
            } else {
                de.greenrobot.event.EventBus.getDefault().post(new CountedEntry(2));
            }
        }

    }

    /**
     * Same as refreshSessionWithEvent, including the new AuthPrefs on success, but posts
     * CountedItem.
     */
    public static void refreshSessionByLogin(final Context context, AuthPrefs prefs, int code) {
        if (code == 403) {
            prefs.setLoggedIn(false);
            String account = prefs.getAccount();
            String password = prefs.getPassword();
            if (account != null && !"".equals(account) && password != null && !"".equals(password)) {
                com.melmeria.nmp.user.api2.LoginHelper.login(context, account, password)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingObserver<UserInfo2>() {
                            @Override
                            public void onSuccess(UserInfo2 userInfo) {
                                AuthPrefs prefs = new AuthPrefs(context);
                                if (userInfo.getStatus() == 0) {
                                    de.greenrobot.event.EventBus.getDefault().post(new CountedItem(0));
                                } else if (userInfo.getStatus() == 1) {
                                    //登录成功
                                    prefs.setToken(userInfo.getToken());
                                    prefs.setAuthUser(userInfo);
                                    prefs.setNiceName(userInfo.getNick());
                                    de.greenrobot.event.EventBus.getDefault().post(new CountedItem(1, userInfo));
                                } else {
                                    de.greenrobot.event.EventBus.getDefault().post(new CountedItem(2));
                                }
                            }

                            @Override
                            public void handleError(StatusResult info) {
                                de.greenrobot.event.EventBus.getDefault().post(new CountedItem(2));
                            }
                        });
            } else {
                // Missing credentials post outcome 2 synchronously, before any network work.
                de.greenrobot.event.EventBus.getDefault().post(new CountedItem(2));
            }
        }
    }
}
