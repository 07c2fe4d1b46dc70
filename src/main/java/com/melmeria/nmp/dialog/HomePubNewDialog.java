/*
 * Bottom-anchored dialog offering five publish destinations over a transparent window background.
 * onCreate inflates the layout, binds the click methods and then sets up the window. Each handler
 * starts its screen from the stored context and then dismisses the dialog. The sku, tender,
 * recruit and proxy handlers log the same event names as the matching FreePubDialog handlers.
 */
package com.melmeria.nmp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.company.activity.CompanyActivity;
import com.melmeria.nmp.proxy.ProxyMangerActivity;
import com.melmeria.nmp.recruit.activity.RecruitNewActivity;
import com.melmeria.nmp.sku.activity.SelectSkuTypeActivity;
import com.melmeria.nmp.tender.activity.TenderPubActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 首页发布
 */
public class HomePubNewDialog extends Dialog {

    private Context context;

    public HomePubNewDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void setupWindow() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full width but only as tall as its content; the gravity set below anchors it to the
        // bottom of the screen.
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The animation style is part of the attributes, so it applies only after setAttributes at
        // the end of this method.
        wlp.windowAnimations = R.style.pop_up_in_out;
        // With a transparent window background, only the layout's own background is drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Back presses dismiss the dialog.
        setCancelable(true);
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wlp);
    }

    @OnClick(R.id.iv_close)
    public void close() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_home_pub_new);
        ButterKnife.bind(this);
        // Window setup runs after setContentView, while requestWindowFeature above has to come
        // before that call.
        setupWindow();
    }

    @OnClick(R.id.ll_pub_sku)
    public void sku() {
        MobclickAgent.onEvent(context, "home_free_pub_sku");
        SelectSkuTypeActivity.activityStart(context);
        dismiss();
    }

    @OnClick(R.id.ll_pub_tender)
    public void tender() {
        MobclickAgent.onEvent(context, "home_free_pub_tender");
        TenderPubActivity.start(context, "com.melmeria.nmp.tender.FROM_HOME");
        dismiss();
    }

    @OnClick(R.id.ll_pub_recruit)
    public void recruit() {
        MobclickAgent.onEvent(context, "home_free_pub_hiring");
        context.startActivity(new Intent(context, RecruitNewActivity.class));
        dismiss();
    }

    @OnClick(R.id.ll_pub_proxy)
    public void proxy() {
        MobclickAgent.onEvent(context, "home_free_pub_proxy");
        context.startActivity(new Intent(context, ProxyMangerActivity.class));
        dismiss();
    }

    @OnClick(R.id.ll_pub_company)
    public void company() {
        // This is the only entry in this dialog that logs no analytics event.
        context.startActivity(new Intent(context, CompanyActivity.class));
        dismiss();
    }
}
