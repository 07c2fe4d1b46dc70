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
    public static void refreshSession(AuthPrefs prefs, int code) {
        if (code == 403) {
            prefs.setLoggedIn(false);
            String account = prefs.getAccount();
            String password = prefs.getPassword();
            if (account != null && !"".equals(account) && password != null && !"".equals(password)) {
                HashMap<String, String> data = new HashMap<>();
                data.put("account", account);
                data.put("password", password);

                RetrofitClient.getInstance().create2(UserApi.class).login(data)
                        .b(f.a.u.a_2.a()).a(f.a.n.b.a_2.a())
                        .a(new ErrorHandlingObserver<UserInfo2>() {
                            @Override
                            public void onSuccess(UserInfo2 userInfo) {
                                if (userInfo.getStatus() == 0) {
                                    e.a.a.c_2.b().a(new LinkedRef(0));
                                } else if (userInfo.getStatus() == 1) {
                                    prefs.setToken(userInfo.getToken());
                                    prefs.setAuthUser(userInfo);
                                    prefs.setNiceName(userInfo.getNick());
                                    e.a.a.c_2.b().a(new LinkedRef(1, userInfo));
                                } else {
                                    e.a.a.c_2.b().a(new LinkedRef(2));
                                }
                            }

                            @Override
                            public void handleError(StatusResult info) {
                                e.a.a.c_2.b().a(new LinkedRef(2));
                            }
                        });
            } else {
                e.a.a.c_2.b().a(new LinkedRef(2));
            }
        }
    }

    public static void refreshSessionByApi(Context context, AuthPrefs prefs, int code) {
        if (code == 403) {
            prefs.setLoggedIn(false);
            String account = prefs.getAccount();
            String password = prefs.getPassword();
            HashMap<String, String> data = new HashMap<>();
            data.put("account", account);
            data.put("password", password);
            if (account != null && !"".equals(account) && password != null && !"".equals(password)) {
                RetrofitClient.getInstance().create2(UserApi.class).login(data)
                        .b(f.a.u.a_2.a()).a(f.a.n.b.a_2.a())
                        .a(new ErrorHandlingObserver<UserInfo2>() {
                            @Override
                            public void onSuccess(UserInfo2 userInfo) {
                                if (userInfo.getStatus() == 0) {
                                    e.a.a.c_2.b().a(new CountedRef(0));
                                } else if (userInfo.getStatus() == 1) {
                                    prefs.setToken(userInfo.getToken());
                                    prefs.setAuthUser(userInfo);
                                    prefs.setNiceName(userInfo.getNick());
                                    e.a.a.c_2.b().a(new CountedRef(1, userInfo));
                                } else {
                                    e.a.a.c_2.b().a(new CountedRef(2));
                                }
                            }

                            @Override
                            public void handleError(StatusResult info) {
                                e.a.a.c_2.b().a(new CountedRef(2));
                            }
                        });
            } else {
                e.a.a.c_2.b().a(new CountedRef(2));
            }
        }
    }

    public static void refreshSessionWithEvent(final Context context, AuthPrefs prefs, int code) {
        if (code == 403) {
            prefs.setLoggedIn(false);
            String account = prefs.getAccount();
            String password = prefs.getPassword();
            if (account != null && !"".equals(account) && password != null && !"".equals(password)) {
                com.melmeria.nmp.user.api2.LoginHelper.login(context, account, password)
                        .b(f.a.u.a_2.a()).a(f.a.n.b.a_2.a())
                        .a(new ErrorHandlingObserver<UserInfo2>() {
                            @Override
                            public void onSuccess(UserInfo2 userInfo) {
                                AuthPrefs prefs = new AuthPrefs(context);
                                if (userInfo.getStatus() == 0) {
                                    e.a.a.c_2.b().a(new CountedEntry(0));
                                } else if (userInfo.getStatus() == 1) {
                                    //登录成功
                                    prefs.setToken(userInfo.getToken());
                                    prefs.setAuthUser(userInfo);
                                    prefs.setNiceName(userInfo.getNick());
                                    e.a.a.c_2.b().a(new CountedEntry(1, userInfo));
                                } else {
                                    e.a.a.c_2.b().a(new CountedEntry(2));
                                }
                            }

                            @Override
                            public void handleError(StatusResult info) {
                                e.a.a.c_2.b().a(new CountedEntry(2));
                            }
                        });
            } else {
                e.a.a.c_2.b().a(new CountedEntry(2));
            }
        }

    }

    public static void refreshSessionByLogin(final Context context, AuthPrefs prefs, int code) {
        if (code == 403) {
            prefs.setLoggedIn(false);
            String account = prefs.getAccount();
            String password = prefs.getPassword();
            if (account != null && !"".equals(account) && password != null && !"".equals(password)) {
                com.melmeria.nmp.user.api2.LoginHelper.login(context, account, password)
                        .b(f.a.u.a_2.a()).a(f.a.n.b.a_2.a())
                        .a(new ErrorHandlingObserver<UserInfo2>() {
                            @Override
                            public void onSuccess(UserInfo2 userInfo) {
                                AuthPrefs prefs = new AuthPrefs(context);
                                if (userInfo.getStatus() == 0) {
                                    e.a.a.c_2.b().a(new CountedItem(0));
                                } else if (userInfo.getStatus() == 1) {
                                    //登录成功
                                    prefs.setToken(userInfo.getToken());
                                    prefs.setAuthUser(userInfo);
                                    prefs.setNiceName(userInfo.getNick());
                                    e.a.a.c_2.b().a(new CountedItem(1, userInfo));
                                } else {
                                    e.a.a.c_2.b().a(new CountedItem(2));
                                }
                            }

                            @Override
                            public void handleError(StatusResult info) {
                                e.a.a.c_2.b().a(new CountedItem(2));
                            }
                        });
            } else {
                e.a.a.c_2.b().a(new CountedItem(2));
            }
        }
    }
}
