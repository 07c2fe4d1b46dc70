/*
 * Full-screen white dialog offering six publish destinations. onCreate inflates dialog_free_pub,
 * binds the views and click handlers, and stretches the window. It then schedules a message that
 * hides the soft keyboard on the host activity 200 ms later. Each click handler starts its target
 * screen from the stored context and then dismisses the dialog; all handlers except the two
 * PicActivity entries log an analytics event first.
 */
package com.melmeria.nmp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.mix.activity.PicActivity;
import com.melmeria.nmp.proxy.ProxyMangerActivity;
import com.melmeria.nmp.recruit.activity.RecruitNewActivity;
import com.melmeria.nmp.sku.activity.SelectSkuTypeActivity;
import com.melmeria.nmp.tender.activity.TenderPubActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 首页发布
 */
public class FreePubDialog extends Dialog {

    @Bind(R.id.tv_sku)
    TextView tvSku;
    @Bind(R.id.tv_hiring)
    TextView tvHiring;
    @Bind(R.id.tv_proxy)
    TextView tvProxy;
    @Bind(R.id.tv_mine)
    TextView tvMine;
    @Bind(R.id.tv_active)
    TextView tvActive;
    @Bind(R.id.tv_tender)
    TextView tvTender;
    @Bind(R.id.iv_close)
    ImageView ivClose;

    /**
     * Used to start activities and log events. The delay handler casts it to Activity, so the
     * dialog needs an Activity context.
     */
    private Context context;
    Handler delayHandler;

    public FreePubDialog(final Context context) {
        super(context);
        this.context = context;
        // The Handler uses the looper of the thread that builds the dialog. Its callback hides the
        // keyboard on the activity window whatever message code it receives.
        delayHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams
                        .SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                return false;
            }
        });
    }

    private void setFullScreen() {
        Window window = getWindow();
        // Zero decor padding and MATCH_PARENT in both directions make the dialog cover the whole
        // screen instead of the default inset frame.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawableResource(android.R.color.white);
        // The width and height changes take effect once the attributes are passed back through
        // setAttributes.
        window.setAttributes(lp);
    }

    @OnClick(R.id.iv_close)
    public void close() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android throws if a feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_free_pub);
        // Binding needs the content view to be set first, because the binder looks up the ids in
        // it.
        ButterKnife.bind(this);
        setFullScreen();
        // The message code 0 is ignored by the callback; only the 200 ms delay matters.
        delayHandler.sendEmptyMessageDelayed(0, 200);
    }

    @OnClick(R.id.tv_sku)
    public void pubSku() {
        MobclickAgent.onEvent(context, "home_free_pub_sku");
        SelectSkuTypeActivity.activityStart(context);
        dismiss();
    }

    @OnClick(R.id.tv_hiring)
    public void pubHiring() {
        MobclickAgent.onEvent(context, "home_free_pub_hiring");
        context.startActivity(new Intent(context, RecruitNewActivity.class));
        dismiss();
    }

    @OnClick(R.id.tv_proxy)
    public void pubProxy() {
        MobclickAgent.onEvent(context, "home_free_pub_proxy");
        context.startActivity(new Intent(context, ProxyMangerActivity.class));
        dismiss();
    }

    @OnClick(R.id.tv_mine)
    public void pubMe() {
        PicActivity.launch(context, "HOME_ABOUT_ME");
        dismiss();
    }

    @OnClick(R.id.tv_active)
    public void pubActive() {
        PicActivity.launch(context, "HOME_ACTIVE");
        dismiss();
    }

    @OnClick(R.id.tv_tender)
    public void pubTender() {
        MobclickAgent.onEvent(context, "home_free_pub_tender");
        // HomePubNewDialog.tender logs the same event and passes the same string to
        // TenderPubActivity.start.
        TenderPubActivity.start(context, "com.melmeria.nmp.tender.FROM_HOME");
        dismiss();
    }
}
