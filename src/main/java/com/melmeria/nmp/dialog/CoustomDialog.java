/*
 * A centered, wrap-content dialog that fetches a customer-service contact for the given user and
 * shows its avatar, WeChat ID and hotline. onCreate binds the views and starts the request. The
 * result fills the views and installs two handlers: one copies the WeChat ID and opens WeChat, the
 * other opens the dialer. The running request is kept in contactRequest so that onStop can dispose
 * of it and onStart can repeat it.
 */
package com.melmeria.nmp.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.user.api.UserApi;
import com.melmeria.nmp.user.model.ContactInfo;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.bean.StatusResult;

public class CoustomDialog extends Dialog {
          @Bind(R.id.btn_wx)
          BootstrapButton btnWX;
          @Bind(R.id.iv_avatar)
          BootstrapCircleThumbnail ivAvatar;
          @Bind(R.id.tv_wechat)
          TextView tvWechat;
          @Bind(R.id.tv_bottom)
          TextView tvBottom;

          private String userId;

          private Context context;

          /**
           * Non-null only while a contact request is running. It is set when the request
           * subscribes and cleared in both result callbacks and when onStop disposes of it.
           */
          private Disposable contactRequest;

          /**
           * Set by onStop when it cancels an unfinished request, so the next onStart repeats the
           * load. If the request already finished, the flag stays false and nothing reloads.
           */
          private boolean reloadOnStart;

          public CoustomDialog(Context context, String userId) {
                    super(context);
                    this.context = context;
                    this.userId = userId;
          }

          private void setupWindow() {
                    Window window = getWindow();
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                    // The back key may cancel the dialog. Dismissal runs onStop, which disposes of
                    // any pending request.
                    setCancelable(true);
                    window.setGravity(Gravity.CENTER);
                    window.setAttributes(lp);
          }

          @Override
          protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    requestWindowFeature(Window.FEATURE_NO_TITLE);
                    setContentView(R.layout.layout_wx_contact);
                    ButterKnife.bind(this);
                    setupWindow();
                    // The first load happens here, not in onStart, because onStart runs on every
                    // later show and reloads only when reloadOnStart is set.
                    loadContact();
          }

          @Override
          protected void onStart() {
                    super.onStart();
                    if (reloadOnStart) {
                              reloadOnStart = false;
                              loadContact();
                    }
          }

          @Override
          protected void onStop() {
                    // Disposing keeps callbacks from reaching the views of a dialog that is no
                    // longer shown; the flag records that the data never arrived.
                    if (contactRequest != null) {
                              contactRequest.dispose();
                              contactRequest = null;
                              reloadOnStart = true;
                    }
                    super.onStop();
          }

          private void loadContact() {
                    // The request runs on the IO scheduler and delivers its result on the main
                    // thread, where showContact updates the views. The second argument is the
                    // account stored in AuthPrefs.
                    RetrofitClient.getInstance().create(UserApi.class)
                            .getServiceStaff(userId, AuthPrefs.create(context).getAccount())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .doOnSubscribe(new Consumer<Disposable>() {
                                      @Override
                                      public void accept(Disposable d) throws Exception {
                                                // doOnSubscribe runs as soon as subscribe is called,
                                                // before any result, so contactRequest is already
                                                // set whenever onStop might need it.
                                                contactRequest = d;
                                      }
                            })
                            .subscribe(new ErrorHandlingObserver<ContactInfo>() {
                                      @Override
                                      public void onSuccess(ContactInfo data) {
                                                contactRequest = null;
                                                showContact(data);
                                      }

                                      @Override
                                      public void handleError(StatusResult error) {
                                                contactRequest = null;
                                                // A failure leaves the views as inflated and only
                                                // shows a toast built from the application context.
                                                // Because contactRequest is now null, reloadOnStart
                                                // stays false and no later start retries the load.
                                                ToastUtils.showCompoundIconToast(context.getApplicationContext(), "获取数据失败,请重试", R.drawable.tips_fail,
                                                        3000);
                                      }
                            });
          }

          private void showContact(final ContactInfo contactInfo) {
                    // The avatar is loaded only for a non-null, non-empty URL; otherwise ivAvatar
                    // keeps its layout image. Picasso fills the view asynchronously.
                    if (contactInfo.getAvatar() != null && !contactInfo.getAvatar().equals("")) {
                              Picasso.with(context)
                                      .load(contactInfo.getAvatar())
                                      .into(ivAvatar);
                    }
                    tvWechat.setText("微信号" + contactInfo.getWechat());
                    tvBottom.setText("客服热线：" + contactInfo.getMobile());
                    // Listeners are installed only after the data arrives. Until then this class
                    // gives the WeChat button no click listener, and tv_bottom keeps the binder's
                    // listener that calls phone().
                    btnWX.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                        try {
                                                  ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                                  Intent intent = new Intent(Intent.ACTION_MAIN);
                                                  ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                                  // The ID is copied before the launch is attempted,
                                                  // so it stays on the clipboard even when WeChat is
                                                  // not installed.
                                                  cm.setText(contactInfo.getWechat());
                                                  intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                                  // NEW_TASK is required because context may not be an
                                                  // Activity, and starting an activity from a
                                                  // non-Activity context needs this flag.
                                                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                  intent.setComponent(cmp);
                                                  context.startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                                  // Reached when no activity matches the explicit
                                                  // WeChat launcher component. The dialog is still
                                                  // dismissed below.
                                                  Toast.makeText(context, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
                                        }
                                        dismiss();
                              }
                    });
                    // This replaces the binder's debounced listener on the same view, so once
                    // contact data has loaded, phone() is no longer called.
                    tvBottom.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                        // ACTION_DIAL only opens the dialer with the number filled
                                        // in, so no call permission is needed. For example, a
                                        // mobile value of 12345 gives the URI tel:12345.
                                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactInfo.getMobile()));
                                        context.startActivity(callIntent);
                                        dismiss();
                              }
                    });
          }

          @OnClick(R.id.tv_bottom)
          public void phone() {
          }
}
